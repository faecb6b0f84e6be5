/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served here): a Dialog with a
 * cancel button, the title and a submit button over the pickers.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {

    final Context context;
    private final String title;
    private final String cancelText;
    private final String submitText;
    private OnDismissListener dismissListener;

    BasePickerView(Context context, String title, String cancelText, String submitText) {
        this.context = context;
        this.title = title;
        this.cancelText = cancelText;
        this.submitText = submitText;
    }

    /** The pickers, made afresh for each show. */
    abstract View createContent();

    /** Hands the choice to the listener. */
    abstract void submit(View v);

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        show(null);
    }

    /** v comes back to the listener. */
    public void show(final View v) {
        // Each call builds and shows a new Dialog, with no check that one is already open, unlike
        // Android-PickerView, whose show() returns early while the picker is already showing
        // outside dialog mode.
        final Dialog dialog = new Dialog(context);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText(submitText);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                submit(v);
            }
        });
        bar.addView(cancel);
        bar.addView(tv_title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(createContent());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(BasePickerView.this);
                }
            }
        });
        dialog.show();
    }

    NumberPicker addPicker(LinearLayout ll) {
        NumberPicker np = new NumberPicker(context);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ll.addView(np, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return np;
    }
}
