/*
 * Wraps one ProgressDialog built in the constructor, so show and dismiss act on that same dialog;
 * the cancelable flag decides whether back can close it.
 */
package web.webvos3000.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while the server checks an address.
 */
public class LoadingDialog {
    private ProgressDialog dialog;

    public LoadingDialog(Context context, String title, String message, boolean cancelable) {
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
