// Stand-in for the game SDK's utility network client: the client the push library would send its
// requests through; no push request is sent here, so the default installed is not kept.
package gsdk.library.wrapper_utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class NetworkClient {
    public static class RequestContext {
        public boolean isPostStream;
    }

    public static void setDefault(NetworkClient client) {
    }

    public abstract String get(String url, Map<String, String> headers, RequestContext option);

    public abstract String post(String url, List<Pair<String, String>> params, Map<String, String> headers, RequestContext option);

    public abstract String post(String url, byte[] body, Map<String, String> headers, RequestContext option);

    public abstract byte[] postDataStream(String url, byte[] body, Map<String, String> headers, RequestContext option);
}
