/*
 * Shows Android alert and progress dialogs and toasts through static helpers that keep dialogs in
 * static fields. showAlert builds a two-button alert whose negative button only dismisses it.
 * showProgress keeps at most one progress dialog in progressDialog by dismissing the previous one
 * first. dismissAll closes the progress dialog and currentDialog when they are showing.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class DialogUtil {
    /**
     * Replaced by each showAlert call and returned to its caller; dismissAll does not close it.
     */
    private static AlertDialog dialog;
    private static Dialog currentDialog;
    private static ProgressDialog progressDialog;
    /**
     * When true, showProgress shows nothing unless the context's class is the top activity of the
     * front task.
     */
    public static boolean restrictToTopActivity = false;

    public static AlertDialog showAlert(Context context, String title, String msg, String positiveText, String negativeText, DialogInterface.OnClickListener l) {
        dialog = new AlertDialog.Builder(context).create();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(msg);
        dialog.setButton(positiveText, l);
        dialog.setButton2(negativeText, new DismissClickListener());
        dialog.show();
        return dialog;
    }

    /** The callback hears onClick(true) when the positive button is pressed. */
    public static AlertDialog showAlert(Context context, String title, String msg, String positiveText, String negativeText, final AlertCallBack callBack) {
        return showAlert(context, title, msg, positiveText, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callBack.onClick(true);
            }
        });
    }

    /**
     * Each dismiss is caught on its own, so a failure on the progress dialog is printed and
     * currentDialog is still dismissed.
     */
    public static void dismissAll() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                currentDialog.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, String text) {
        ToastHelper.show(context, text);
    }

    public static void showProgress(Context activity, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        // The old dialog is dismissed and dropped even when no new one is shown afterwards.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (activity != null) {
            // "activity" is the activity service name. The class names must match exactly;
            // otherwise nothing is shown and progressDialog stays null.
            if (!restrictToTopActivity || ((ActivityManager) activity.getSystemService("activity")).getRunningTasks(1).get(0).topActivity.getClassName().equals(activity.getClass().getName())) {
                progressDialog = new ProgressDialog(activity);
                if (message != null) {
                    progressDialog.setMessage(message);
                } else {
                    progressDialog.setMessage("please wait...");
                }
                // Touching outside never cancels, and cancelable decides only the back key. A
                // given cancel listener is attached after show().
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(cancelable);
                progressDialog.show();
                if (onCancelListener != null) {
                    progressDialog.setOnCancelListener(onCancelListener);
                }
            }
        }
    }
}
