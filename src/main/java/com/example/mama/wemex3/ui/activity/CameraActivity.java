/*
 * Shows a camera view limited to still capture and hands the shot back to the caller. On a
 * successful capture, bitmapTofile writes the bitmap to external storage under a random name, and
 * the file path goes back as the "filepath" extra with RESULT_OK. Tapping the left button, or a
 * save that leaves no file, finishes without setting a result.
 */
package com.example.mama.wemex3.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CameraActivity extends BaseActivity {
    private JCameraView jcameraview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initView();
    }

    private void initView() {
        jcameraview = findViewById(R.id.jcameraview);
        jcameraview.setTip("轻触拍照");
        //只能拍照
        jcameraview.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);

        jcameraview.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Only captureSuccess returns anything to the caller; recordSuccess just shows a toast and
        // sets no result.
        jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                Toast.makeText(getApplicationContext(), "拍照完成", Toast.LENGTH_SHORT).show();
                // Stripping the dashes from the random UUID leaves 32 hex characters, so the saved
                // name is those characters plus ".png".
                File imageFile = bitmapTofile(bitmap, UUID.randomUUID().toString().replace("-", ""));
                // bitmapTofile deletes the file when writing fails, so a missing file means the
                // save failed and the activity closes with no result.
                if (!imageFile.exists()) {
                    finish();
                    return;
                }
                String s = imageFile.getPath();
                Intent intent = new Intent();
                intent.putExtra("filepath", s);
                Log.d("图片路径", s);
                intent.putExtras(intent); //要返回的内容我放在data域中
                // 设置这个intent的Extras数据。
                setResult(RESULT_OK, intent); //setResult()方法用于设定返回码和返回intent的数据。
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                Toast.makeText(getApplicationContext(), "录像完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the File object even after a failed write has deleted it, so callers must check
     * exists() before using the path.
     */
    public static File bitmapTofile(Bitmap bitmap, String imname) {
        //图像的保存路径在外部存储设备中
        File file = new File(Environment.getExternalStorageDirectory(), imname + ".png");
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                new FileOutputStream(file));
            try {
                //通过压缩，向其输出
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)) {
                    throw new IOException("compress failed");
                }
                //刷新输入输出流缓冲
                bufferedOutputStream.flush();
            } finally {
                // Closing in finally releases the stream whether compress or flush fails.
                bufferedOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }

        return file;
    }
}
