/*
 * Stand-in for DialogUI (com.dou361.dialogui, not served here): loading, custom and material
 * alerts and a toast, made of the framework's Dialog, AlertDialog and Toast.
 */
package com.dou361.dialogui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.listener.DialogUIListener;

public class DialogUIUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** A progress bar and the message; the four style flags are taken and ignored. */
    public static Builder showLoading(Context context, CharSequence msg, boolean flag1, boolean flag2,
                                      boolean flag3, boolean flag4) {
        LinearLayout ll = new LinearLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        ll.setPadding(pad, pad, pad, pad);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setPadding(pad, 0, 0, 0);
        ll.addView(tv);
        return showCustomAlert(context, ll);
    }

    public static Builder showCustomAlert(Context context, View view) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return new Builder(dialog);
    }

    public static Builder showMdAlert(Context context, CharSequence title, CharSequence msg,
                                      final DialogUIListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        listener.onNegative();
                    }
                })
                .create();
        return new Builder(dialog);
    }

    public static void showToast(CharSequence msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void dismiss(Dialog dialog) {
        dialog.dismiss();
    }

    /** Holds a dialog until show(). */
    public static class Builder {
        private final Dialog dialog;

        Builder(Dialog dialog) {
            this.dialog = dialog;
        }

        public Dialog show() {
            dialog.show();
            return dialog;
        }
    }
}
