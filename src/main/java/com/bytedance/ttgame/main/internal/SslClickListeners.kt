/*
 * Dialog button handlers for a WebView certificate error, each holding the SslErrorHandler of the
 * failing load. Both buttons call cancel, so whichever is pressed, the load does not go on.
 */
package com.bytedance.ttgame.main.internal

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/** Goes on without the page: a page whose certificate failed validation is never loaded. */
internal class ContinueClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.cancel()
    }
}

/** Stops loading the page with the certificate error. */
internal class CancelClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.cancel()
    }
}
