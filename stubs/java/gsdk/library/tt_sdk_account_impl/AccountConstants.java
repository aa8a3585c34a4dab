// Stand-in for the GSDK account module's constants.
package gsdk.library.tt_sdk_account_impl;

public class AccountConstants {
    public static final String CURRENT_ACCOUNT = "current_account";
}
