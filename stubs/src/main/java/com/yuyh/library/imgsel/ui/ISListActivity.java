/*
 * Stand-in for ImageSelector's picture list (com.yuyh.library.imgsel, not served here): the
 * file paths of the device's pictures (MediaStore), newest first; tap to select (up to maxNum
 * when multiSelect), then 确定 returns ArrayList<String> extra "result" with RESULT_OK.
 */
package com.yuyh.library.imgsel.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class ISListActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView lv_images;
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean multi = getIntent().getBooleanExtra("multiSelect", false);
        maxNum = multi ? getIntent().getIntExtra("maxNum", 9) : 1;
        setTitle(getIntent().getStringExtra("title"));
        loadPaths();
        lv_images = new ListView(this);
        lv_images.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        lv_images.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, paths));
        lv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // In single-select mode a tap here only checks the row, and the picture comes back
            // only through 确定. ImageSelector returns a single pick as soon as it is tapped.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (lv_images.getCheckedItemCount() > maxNum) {
                    lv_images.setItemChecked(position, false);
                    Toast.makeText(ISListActivity.this, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button btn_confirm = new Button(this);
        btn_confirm.setText("确定");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirm();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(lv_images, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(btn_confirm);
        setContentView(root);
    }

    private void loadPaths() {
        Cursor c = null;
        try {
            c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                paths.add(c.getString(0));
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Nothing selected closes the list without a result. */
    private void confirm() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = lv_images.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                result.add(paths.get(i));
            }
        }
        if (!result.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        }
        finish();
    }
}
