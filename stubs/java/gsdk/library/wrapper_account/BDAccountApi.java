// Stand-in for the passport SDK's account API: logout is granted at once.
package gsdk.library.wrapper_account;

import java.util.Map;

public class BDAccountApi {
    public void logout(String scene, Map<String, String> extra, LogoutCallback<LogoutResponse> callback) {
        LogoutResponse response = new LogoutResponse();
        response.success = true;
        callback.onResponse(response);
    }
}
