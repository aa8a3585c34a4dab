// Stand-in for the GSDK account module's names of sign-in platforms.
package gsdk.library.tt_sdk_account_impl;

public class PlatformUtils {
    public static String getPlatformByUserType(int userType) {
        return String.valueOf(userType);
    }

    public static String getPlatformNameByUserType(int userType) {
        return String.valueOf(userType);
    }
}
