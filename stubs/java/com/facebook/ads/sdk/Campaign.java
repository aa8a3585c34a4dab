// Stand-in for the Facebook Business SDK's campaign (com.facebook.ads.sdk): a local value.
package com.facebook.ads.sdk;

public class Campaign {
    public enum EnumObjective { VALUE_LINK_CLICKS }

    public enum EnumStatus { VALUE_PAUSED }

    String id;
    String name;
    EnumObjective objective;
    Long spendCap;
    EnumStatus status;

    public Campaign fetch() throws APIException {
        return this;
    }

    @Override
    public String toString() {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"objective\":\"" + objective
                + "\",\"spend_cap\":" + spendCap + ",\"status\":\"" + status + "\"}";
    }
}
