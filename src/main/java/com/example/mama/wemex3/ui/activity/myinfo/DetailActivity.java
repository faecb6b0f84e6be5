/*
 * Edits one block of long text for a caller that started it for a result. The title and the
 * optional starting text come from the Intent. Save returns the current text under "data" with
 * RESULT_OK. Close finishes without setting a result, which the caller receives as cancelled.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;

/**
 * 长文本编辑（个人简介、品牌简介、营业范围）：带入"title"和"content"，保存后以"data"返回
 */
public class DetailActivity extends BaseActivity {
    private ImageView iv_close;
    private TextView tv_title, tv_save;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        et_content = (EditText) findViewById(R.id.et_content);
        Intent intent = getIntent();
        tv_title.setText(intent.getStringExtra("title"));
        if (intent.getStringExtra("content") != null) {
            et_content.setText(intent.getStringExtra("content"));
            // Puts the cursor after the existing text so typing continues at the end.
            et_content.setSelection(et_content.getText().length());
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Empty text is still returned, so saving an empty box lets the caller clear the
                // field.
                data.putExtra("data", et_content.getText().toString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
