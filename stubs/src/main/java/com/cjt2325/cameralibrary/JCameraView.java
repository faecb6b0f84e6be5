/*
 * Stand-in for CJT's camera view (com.cjt2325.cameralibrary, not served here; the camera is a
 * device): a tip, a capture button (拍照) that hands the listener a plain solid bitmap, and a
 * left button.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 1;

    private TextView tv_tip;
    private ClickListener leftClickListener;
    private JCameraListener jCameraListener;

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_tip = new TextView(context);
        addView(tv_tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        Button btn_capture = new Button(context);
        btn_capture.setText("拍照");
        btn_capture.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Every capture hands over a new 480 by 640 bitmap filled with gray, not a frame
                // from the device camera as the library's view does.
                Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GRAY);
                jCameraListener.captureSuccess(bitmap);
            }
        });
        addView(btn_capture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        Button btn_left = new Button(context);
        btn_left.setText("返回");
        btn_left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                leftClickListener.onClick();
            }
        });
        addView(btn_left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
    }

    public void setTip(String tip) {
        tv_tip.setText(tip);
    }

    /** Only taking photos exists here; the value is ignored. */
    public void setFeatures(int features) {
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        jCameraListener = listener;
    }
}
