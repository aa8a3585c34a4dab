// Stand-in for the game SDK's network module (INetService): keeps the client UUID; its clients
// reach no server (every request answers null).
package com.bytedance.ttgame.main.internal.net;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.main.internal.INetService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class NetService implements INetService {
    private String clientUUID;

    @Override
    public String createNewUUID() {
        return UUID.randomUUID().toString();
    }

    @Override
    public String getClientUUID() {
        return clientUUID;
    }

    @Override
    public void setClientUUID(String uuid) {
        clientUUID = uuid;
    }

    @Override
    public INetworkClient newTTLogNetworkClient(Context context) {
        return new INetworkClient() {
            @Override
            public String get(String url, Map<String, String> headers) {
                return null;
            }

            @Override
            public String post(String url, List<Pair<String, String>> params, Map<String, String> headers) {
                return null;
            }

            @Override
            public String post(String url, byte[] body, Map<String, String> headers) {
                return null;
            }

            @Override
            public byte[] postDataStream(String url, byte[] body, Map<String, String> headers, boolean isPostStream) {
                return null;
            }
        };
    }
}
