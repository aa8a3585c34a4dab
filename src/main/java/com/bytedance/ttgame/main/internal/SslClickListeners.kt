package com.bytedance.ttgame.main.internal

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/** Loads the page despite the certificate error. */
internal class ContinueClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.proceed()
    }
}

/** Stops loading the page with the certificate error. */
internal class CancelClickListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        handler.cancel()
    }
}
