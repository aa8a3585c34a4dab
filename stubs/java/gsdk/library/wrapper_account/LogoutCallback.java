// Stand-in for the passport SDK's logout callback.
package gsdk.library.wrapper_account;

public interface LogoutCallback<T> {
    void onResponse(T data);
}
