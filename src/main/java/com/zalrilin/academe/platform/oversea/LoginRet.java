/*
 * Collects login fields through setters and serializes them into a JSONObject with the keys
 * platform, gameId, partnerId, openId and token.
 */
package com.zalrilin.academe.platform.oversea;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login result handed to the game as its pf info.
 */
public class LoginRet {
    private int platform;
    /**
     * String fields start empty so an unset field still appears as an empty string; platform
     * defaults to 0.
     */
    private String gameId = "";
    private String partnerId = "";
    private String openId = "";
    private String token = "";

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Setting a field to null drops its key, since org.json removes a mapping when it is put with
     * null.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("platform", platform);
            obj.put("gameId", gameId);
            obj.put("partnerId", partnerId);
            obj.put("openId", openId);
            obj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
