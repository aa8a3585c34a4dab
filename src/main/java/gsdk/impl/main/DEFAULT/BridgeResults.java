/*
 * A success result pairs the given data with the message "success". An error result always carries
 * a new empty JSONObject as its data, never null.
 */
package gsdk.impl.main.DEFAULT;

import gsdk.library.wrapper_jsbridge.bo;

import org.json.JSONObject;

/** The results that bridge methods hand back to the page. */
public class BridgeResults {
    public static bo createSuccessResult(JSONObject data) {
        return new bo(bo.SUCCESS, "success", data);
    }

    public static bo createErrorResult(String message) {
        return new bo(bo.ERROR, message, new JSONObject());
    }
}
