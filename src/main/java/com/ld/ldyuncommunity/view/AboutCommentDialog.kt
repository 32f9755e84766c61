/*
 * Shows a bottom-anchored dialog with one action on a comment, labelled "删除" (delete) for the
 * user's own comment and "举报" (report) otherwise. The action runs the caller's callback, then
 * closes; cancel only closes.
 */
package com.ld.ldyuncommunity.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.ld.ldyuncommunity.R

class AboutCommentDialog(context: Context, isMyComment: Boolean, val callBack: () -> Unit) :
    Dialog(context, R.style.DialogTheme) {
    init {
        setContentView(R.layout.dialog_about_comment)
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(::dismissDialog)
        findViewById<TextView>(R.id.tv_content)!!.text = if (isMyComment) "删除" else "举报"
        findViewById<TextView>(R.id.tv_content)!!.setOnClickListener(::runCallbackAndDismiss)
        // Attributes are read, changed and written back so the full-width, bottom layout takes
        // effect; with no window, nothing changes.
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        window?.attributes = params

    }

    private fun dismissDialog(v: View) {
        cancel()
    }

    private fun runCallbackAndDismiss(v: View) {
        // The callback runs before cancel, while the dialog is still showing.
        callBack()
        cancel()

    }
}
