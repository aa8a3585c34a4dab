// Stand-in for the passport SDK's logout answer.
package gsdk.library.wrapper_account;

public class LogoutResponse {
    public boolean success;
}
