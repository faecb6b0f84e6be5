package com.example.mama.wemex3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.mama.wemex3.application.MyApplication;

/**
 * Base of the app's screens: each is tracked by MyApplication so that exit() closes it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }
}
