/*
 * Shows the legal text named by the "title" extra and uses that extra as the heading. Only an
 * exact match on 隐私条款 selects the privacy text.
 */
package com.example.mama.wemex3.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;

/**
 * Shows the document that the "title" extra names: 用户协议 or 隐私条款.
 */
public class UserAgreementActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_content;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        // Any other title, including a missing one, shows the user agreement; both are string
        // resource ids passed to setText(int).
        tv_content.setText("隐私条款".equals(title) ? R.string.usersecret : R.string.useragree);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
