// Stand-in for the Google sign-in wrapper's sign-out service.
package gsdk.library.wrapper_account;

public interface GoogleSignOutService {
    void googleSignOut();
}
