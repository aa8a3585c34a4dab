// Stands in for the GSDK main module's agreement addresses used before the cloud answers.
package gsdk.impl.main.DEFAULT;

import android.content.Context;

public class AgreementUrls {
    public static String getProtocolUrl(Context context) {
        return "https://gsdk.example/agreement/protocol";
    }

    public static String getPolicyUrl(Context context) {
        return "https://gsdk.example/agreement/policy";
    }
}
