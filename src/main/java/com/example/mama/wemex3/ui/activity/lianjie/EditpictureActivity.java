/*
 * Loads an image into two SingleTouchViews and a preview ImageView, and returns a saved copy of
 * the second touch view's bitmap to the caller. The starting image comes from a File extra named
 * filepath, and a gallery or camera pick replaces it in all three views. Every touch on the first
 * touch view copies its bitmap into the second. Saving compresses the second view's bitmap to a
 * file and sends that path back as a String extra named filepath before the activity finishes.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.utils.BitmapTofile;
import com.example.mama.wemex3.utils.MyImageView;
import com.example.mama.wemex3.utils.SelectPicture;
import com.example.mama.wemex3.utils.SingleTouchView;

import java.io.File;
import java.util.List;

public class EditpictureActivity extends BaseActivity {
    private String TAG = "EditpictureActivity";
    /**
     * The current source image: set from the launch extra, then replaced by each picked path.
     */
    private File filepath;
    private SingleTouchView singleTouchView3;
    private SingleTouchView singleTouchView;
    private SingleTouchView singleTouchView2;
    private RelativeLayout rl_editpicture;
    private ScrollView ll_content;
    private ImageView iv_linkpicture;
    private MyImageView iv_linkpicture2;
    private TextView tv_selectPicture;
    private TextView tv_save;
    private ImageView iv_close;
    /**
     * Request codes checked in onActivityResult: 3 for a gallery result carrying a list of paths,
     * 2 for a camera result carrying one path.
     */
    private static final int REQUEST_LIST_CODE = 3;
    private static final int REQUEST_CAMERA_CODE = 2;
    private ImageView iv_copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpicture);
        initView();
        initData();


    }

    private void initData() {
        Intent intent = getIntent();
        // The extra is read as a serialized File, while copypicture returns a plain String path
        // under the same key, so callers must read the two differently. The launching Intent must
        // carry extras.
        filepath = (File) intent.getExtras().getSerializable("filepath");
        Log.d(TAG, filepath + ":::::::::::");
        if (filepath != null) {
            // A null File leaves all three views empty; otherwise the same file is decoded
            // separately for each view.
            singleTouchView.setImageBitamp(BitmapFactory.decodeFile(filepath+""));
            singleTouchView2.setImageBitamp(BitmapFactory.decodeFile(filepath+""));
            iv_linkpicture.setImageBitmap(BitmapFactory.decodeFile(filepath+""));
        }
        // Both touch views get the same center, (400, 400) in pixels.
        PointF mCenterPoint = new PointF();
        mCenterPoint.x = 400;
        mCenterPoint.y = 400;
        singleTouchView.setCenterPoint(mCenterPoint);
        singleTouchView2.setCenterPoint(mCenterPoint);
        Matrix matrix=new Matrix();
        matrix.setScale(0.2f,0.2f);

        singleTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Before the action is handled, the second view takes the first view's current
                // bitmap, so the second view is the one copypicture saves.
                singleTouchView2.setImageBitamp(singleTouchView.getBitmap());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getX();
                        DownY = event.getY();
                        Log.d(TAG, "开始滑动" + "DownX:::" + DownX + "::::" + "DownY" + DownY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "滑动距离::::" + "X" + event.getX() + "::::::::" + event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        UpX = event.getX();
                        UpY = event.getY();
                        Log.d(TAG, "滑动结束::::" + "moveX" + event.getX() + "::::::::" + event.getX());
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });


    }

    /**
     * Last down and up positions of a touch on the first touch view, in that view's coordinates.
     */
    float DownX = 0;
    float DownY = 0;
    float UpX = 0;
    float UpY = 0;

    private void goscroll() {
        // Scrolls the content to the fixed offset (140, 100) in pixels.
        ll_content.scrollTo(140, 100);
    }

    private void initView() {
        ll_content = (ScrollView) findViewById(R.id.ll_content);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_selectPicture = (TextView) findViewById(R.id.tv_selectPicture);
        rl_editpicture = (RelativeLayout) findViewById(R.id.rl_editpicture);
        singleTouchView3 = (SingleTouchView) findViewById(R.id.SingleTouchView3);
        singleTouchView = (SingleTouchView) findViewById(R.id.SingleTouchView);
        singleTouchView2 = (SingleTouchView) findViewById(R.id.SingleTouchView2);
        iv_linkpicture = (ImageView) findViewById(R.id.iv_linkpicture);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            copypicture();
            }
        });
        tv_selectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
    }

    private void copypicture() {
        // Saving uses the second touch view's bitmap. If no file comes back, the activity stays
        // open with a toast and no result is set.
        File filepath=BitmapTofile.compressImage(singleTouchView2.getBitmap());
        if (filepath == null) {
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d(TAG,filepath+"::::::::::");
        Log.d(TAG,filepath.getPath()+"::::::::::");
        Intent intent=new Intent();
        intent.putExtra("filepath",filepath.getPath());
        // The caller receives RESULT_OK with the saved path, as a String, under filepath.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.register_picture_select_dialog, null);
        TextView tv_select_gallery = (TextView) view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = (TextView) view.findViewById(R.id.tv_select_camera);
        //相册选择图片
        tv_select_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicture select = new SelectPicture(EditpictureActivity.this);
                // The gallery pick is given the first touch view's current width and height.
                select.getPhoto2(singleTouchView.getWidth(),singleTouchView.getHeight());
                dialog.dismiss();
            }
        });
        //拍照选择图片
        tv_select_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicture select = new SelectPicture(EditpictureActivity.this);
                select.getCamera();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent or a code other than RESULT_OK are ignored for both request
        // codes.
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // Every returned path is loaded in turn, so with several paths the last one stays
            // shown; two paths leave the second.
            for (String path : pathList) {
                Log.d(TAG, path);
                filepath=new File(path);
                Log.d(TAG, filepath+":::::::::::::::::");

                singleTouchView.setImageBitamp(BitmapFactory.decodeFile(path));
                singleTouchView2.setImageBitamp(BitmapFactory.decodeFile(path));
                // Glide loads the preview asynchronously, while the touch views are decoded
                // immediately on this call.
                Glide.with(this).load(path).into(iv_linkpicture);
            }
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            filepath=new File(path);
            Log.d(TAG, filepath+":::::::::::::::::");
            singleTouchView.setImageBitamp(BitmapFactory.decodeFile(path));
            singleTouchView2.setImageBitamp(BitmapFactory.decodeFile(path));
            Glide.with(this).load(path).into(iv_linkpicture);
        }

    }

}
