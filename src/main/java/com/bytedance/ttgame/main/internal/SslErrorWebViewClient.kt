/*
 * Supplies an AgentWeb WebViewClient that reacts to any SSL error with a dialog built on the
 * WebView's context. The dialog passes the SslErrorHandler to its continue and cancel button
 * listeners.
 */
package com.bytedance.ttgame.main.internal

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.just.agentweb.WebViewClient

internal class SslErrorWebViewClient : WebViewClient() {
    // Tells the user that the certificate is invalid; the page is not loaded either way.
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
        AlertDialog.Builder(view.context).setMessage("notification error ssl cert invalid")
            .setPositiveButton("continue", ContinueClickListener(handler))
            .setNegativeButton("cancel", CancelClickListener(handler)).create().show()
    }
}
