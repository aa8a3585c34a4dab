// Stand-in for the passport SDK's account API factory.
package gsdk.library.wrapper_account;

import android.content.Context;

public class BDAccountApiFactory {
    public static BDAccountApi createBDAccountApi(Context context) {
        return new BDAccountApi();
    }
}
