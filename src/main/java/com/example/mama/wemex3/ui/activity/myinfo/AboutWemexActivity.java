/*
 * Shows an about screen with the app's label and a version line, both read from this package's own
 * PackageInfo. onCreate registers the activity with the shared application object, binds the
 * views, then fills them. The close icon only finishes the screen. A static helper reports whether
 * the running app carries the debuggable flag.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;

public class AboutWemexActivity extends BaseActivity {

    private ImageView iv_close;
    private TextView tv_appname,tv_versionnumber;
    private static final String TAG="AboutWemexActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wemex);
        MyApplication.getInstance().addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        getVersion();
    }

    private void initView() {
        tv_appname=findViewById(R.id.tv_appname);
        tv_versionnumber=findViewById(R.id.tv_versionnumber);
        iv_close=findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getVersion() {

        try {
            // If the lookup throws, only the stack trace is printed and both text views keep
            // whatever text the layout gave them.
            PackageInfo packInfo =  getApplication().getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            Log.d(TAG,""+packInfo.versionCode);
            // labelRes is the resource id of the application label, so it is resolved through this
            // activity's resources rather than used as text.
            Log.d(TAG,getResources().getString(packInfo.applicationInfo.labelRes));
            tv_appname.setText(getResources().getString(packInfo.applicationInfo.labelRes));

            // Both operands are fixed strings, so the branch never depends on runtime state. As
            // written they differ, so the line always reads 当前版本v plus versionName plus 正式版.
            if( "https://app.service.example/".equals("https://test.service.example/")){
                tv_versionnumber.setText("当前版本v"+packInfo.versionName+"_debug 测试版");
            }else{
                tv_versionnumber.setText("当前版本v"+packInfo.versionName+" 正式版");
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is one bit of flags, so any non-zero masked result means the app is
            // debuggable; any exception falls through to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
