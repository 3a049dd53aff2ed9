/*
 * Builds and shows AlertDialogs for one Context, which must be able to host a dialog, such as an
 * activity. showAlert shows a message whose single OK button only closes it. showConfirm shows Yes
 * and No and passes the choice to a ConfirmCallback.
 */
package web.webvos3000.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {
    private Context context;

    public interface ConfirmCallback {
        void onResult(boolean confirmed);
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showAlert(String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("OK", null).show();
    }

    public void showConfirm(String title, String message, boolean cancelable, boolean canceledOnTouchOutside,
                            final ConfirmCallback callback) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so Yes gives true and No gives false; closing
                // by back or an outside touch calls neither, so the callback may never run.
                callback.onResult(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton("Yes", listener).setNegativeButton("No", listener)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
