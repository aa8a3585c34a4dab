// Stand-in for the GSDK's toast helper.
package gsdk.library.tt_sdk_account_impl;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void init(Context context) {
    }

    public static void t(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
