// Stand-in for the GSDK account module's reading of third-party sign-in errors.
package gsdk.library.tt_sdk_account_impl;

public class AuthErrorHelper {
    public static int getAuthLoginErrorGCode(int code) {
        return code;
    }

    /** The third-party error texts are not known here, so none can be split. */
    public static ParsedErrorCodes splitOriginErrorCodes(String originErrorMessage) {
        return new ParsedErrorCodes();
    }

    public static class ParsedErrorCodes {
        public int getError() {
            return Integer.MIN_VALUE;
        }

        public String getErrorMsg() {
            return null;
        }

        public int getDetailErrorCode() {
            return Integer.MIN_VALUE;
        }

        public String getDetailErrorMsg() {
            return null;
        }
    }
}
