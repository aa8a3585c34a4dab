/*
 * The "request" call copies MainProcessConfigManager.initialized into the "result" boolean of a
 * new Bundle. The flag lives in the companion object, so the answer reflects the process the
 * provider runs in. query, insert and getType return null, and delete and update report zero rows,
 * so no data is exposed.
 */
package gsdk.impl.core.DEFAULT

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

/**
 * Runs in the main process at "<package>.library.luffy.provider". Its "request" call tells a
 * sub-process whether the main process has finished its first remote config update.
 */
class LuffyConfigProvider : ContentProvider() {

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Any other method name gets null rather than a Bundle, so a caller must check for null.
        if (method != "request") {
            return null
        }
        return Bundle().apply { putBoolean("result", MainProcessConfigManager.initialized.get()) }
    }

    /**
     * There is nothing to set up; returning true reports a successful start.
     */
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
