/*
 * The registration entry screen: the user picks a personal or a company account, and the choice is
 * sent as a "type" string to RegisterPer2Activity. The close button just finishes the screen.
 */
package com.example.mama.wemex3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;

/**
 * 注册: choose a personal ("1") or a company ("2") account, then verify the phone in RegisterPer2Activity.
 */
public class RegisterActivity extends BaseActivity {
    private TextView tv_geren;
    private TextView tv_qiye;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        tv_geren = (TextView) findViewById(R.id.tv_geren);
        tv_qiye = (TextView) findViewById(R.id.tv_qiye);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        //个人注册
        tv_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" means a personal account.
                gonextactivity("1");
            }
        });
        //企业注册
        tv_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "2" means a company account.
                gonextactivity("2");
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Passes the account type as the "type" extra and leaves this screen open underneath.
     */
    private void gonextactivity(String type) {
        Intent intent = new Intent(RegisterActivity.this, RegisterPer2Activity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
