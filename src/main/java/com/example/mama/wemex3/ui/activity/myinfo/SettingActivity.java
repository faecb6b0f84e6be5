/*
 * Builds the settings screen: initView wires each row to a confirm dialog, a sub-screen or the
 * push switch, and initData asks the server for the push flag and shows the size of the app's
 * files directory. Cache clearing runs myclearaAppCache on a worker thread and reports back
 * through handler, which toasts and recomputes the size on success. The push switch posts a toggle
 * request and then refetches through getFeiYonginfo, so the icon and NIMClient's notification
 * setting are set from the server's reply rather than flipped locally. Logout clears shared
 * preferences, logs out of the NIM auth service, opens the login screen and closes both this
 * screen and the MainActivity given to setMainActivity.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.listener.DialogUIListener;
import com.example.mama.wemex3.BaseActivity;
import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.application.MyApplication;
import com.example.mama.wemex3.ui.activity.LoginActivity;
import com.example.mama.wemex3.utils.AppConfig;
import com.example.mama.wemex3.utils.DataCleanManager;
import com.example.mama.wemex3.utils.FileUtil;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Properties;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页
 */

public class SettingActivity extends BaseActivity {
    /**
     * Clickable rows of the settings layout; each gets its listener in initView.
     */
    private LinearLayout btn_loginout, ll_about,ll_clearbite,ll_safe,ll_blacklist,ll_feiyong;
    private TextView tv_cache;
    private static final String TAG = "SettingActivity";
    /**
     * Holds the cache-clear dialog so the listener built in showDialog can dismiss it; it is
     * assigned once show() returns, before any button can be tapped.
     */
    Dialog dialog;
    AlertDialog dialogtousu2;
    /**
     * Static so setMainActivity can store it before this screen exists; logout hands it to
     * finishSingleActivity so the main screen closes along with this one.
     */
    private static MainActivity mainActivity;
    /**
     * sw_aceept is the push switch image; jiexiData picks its green or refuse icon from the
     * server's is_push value.
     */
    private ImageView iv_close,sw_aceept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registers with the application-wide activity list so MyApplication can finish this
        // screen later.
        MyApplication.getInstance().addActivity(this);
        // initView must run first because initData writes into tv_cache at once and into sw_aceept
        // when the request returns.
        initView();
        initData();
    }

    private void initData() {
        getFeiYonginfo();
        caculateCacheSize();
    }

    private void initView() {
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        btn_loginout = (LinearLayout) findViewById(R.id.btn_loginout);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_clearbite = (LinearLayout) findViewById(R.id.ll_clearbite);
        ll_safe = (LinearLayout) findViewById(R.id.ll_safe);
        ll_blacklist = (LinearLayout) findViewById(R.id.ll_blacklist);
        ll_feiyong = (LinearLayout) findViewById(R.id.ll_feiyong);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        sw_aceept = (ImageView) findViewById(R.id.sw_aceept);
        btn_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showquerenDialog();
            }
        });
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, AboutWemexActivity.class);
                startActivity(intent);
            }
        });
        ll_clearbite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        ll_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, SafeActivity.class);
                startActivity(intent);
            }
        });
        ll_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, BlackActivity.class);
                startActivity(intent);
            }
        });
        ll_feiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingActivity.this, FeiYongSetActivity.class);
                startActivity(intent);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sw_aceept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"222222");
                // The tap does not change the icon itself; setFeiYonginfo asks the server to
                // toggle and the icon is redrawn after the refetch.
                setFeiYonginfo();
            }
        });
    }

    /**
     * 显示消除缓存dialog
     */

    public void showDialog() {
        DialogUIUtils.init(this);
//基础Dialog
        DialogUIListener listener = new DialogUIListener() {

            @Override
            public void onPositive() {
                // clearAppCache returns at once; the outcome arrives later as a message to
                // handler.
                clearAppCache();
                dialog.dismiss();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }


        };
        dialog = DialogUIUtils.showMdAlert(SettingActivity.this, "", "是否清空缓存", listener).show();
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views; what 0 means the clear succeeded, 1 that it threw, and any other
     * value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplication(), "清除成功", Toast.LENGTH_SHORT).show();
                    // Refreshes the label so it shows the size left after clearing.
                    caculateCacheSize();
                    break;
                case 1:
                    Toast.makeText(getApplication(), "清除失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 计算缓存大小，并显示
     */
    private void caculateCacheSize() {
        // Only the internal files directory is measured; if getDirSize returns 0 the label keeps
        // "0KB" instead of going through formatFileSize.
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = this.getFilesDir();
        fileSize += FileUtil.getDirSize(filesDir);
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);
        tv_cache.setText(cacheSize);
    }

    /**
     * Compares the running SDK level with the argument, e.g. a device on level 23 asked about 19
     * gives true, asked about 24 gives false.
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    /**
     * 清空缓存
     */
    public void myclearaAppCache() {
        // 清除webview缓存
        DataCleanManager.cleanDatabases(this);
        // 清除数据缓存
        DataCleanManager.cleanInternalCache(this);
        // 清除应用缓存
        DataCleanManager.cleanFiles(this);
        // 清除外部缓存
        DataCleanManager.cleanExternalCache(this);
        // Walks the JVM system property keys and, for each one starting with "temp", removes that
        // key through AppConfig.
        Properties props = System.getProperties();
        for (Object key : props.keySet()) {
            String _key = key.toString();
            if (_key.startsWith("temp")) {
                removeProperty(_key);
            }
        }
    }

    /**
     * 删除特定设置
     */
    public void removeProperty(String... key) {
        // The varargs arrive as one array and are passed to AppConfig.remove as is.
        AppConfig.getAppConfig(this).remove(key);
    }

    public void clearAppCache() {
        // The clearing deletes files, so it runs off the main thread; any exception turns into
        // what = 1 and the message is posted back to handler for the UI work.
        new Thread()
        {
            public void run() {
                Message msg = new Message();
                try {
                    myclearaAppCache();
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * 获取推送设置
     */
    private void getFeiYonginfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        // Posts the stored token; a network error only toasts and logs, leaving the switch icon as
        // it was.
        OkHttpUtils.post()//
                .url("https://api.example/v1/is_push")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SettingActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "获取信息失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData(response);
                    }
                });
    }

    private void jiexiData(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            // Only code "0" changes anything; the data field is itself a JSON string and is parsed
            // again, then is_push "1" turns notifications on with the green icon and any other
            // value turns them off. A JSONException is only printed and nothing on screen changes.
            if (object.getString("code").toString().equals("0")) {
                JSONObject object2 = new JSONObject(object.getString("data").toString());
                if (object2.getString("is_push").equals("1")) {
                    NIMClient.toggleNotification(true);
                    sw_aceept.setImageResource(R.mipmap.icon_switchgreen);
                } else {
                    NIMClient.toggleNotification(false);
                    sw_aceept.setImageResource(R.mipmap.icon_switchrefuse);
                }
            } else {
                Toast.makeText(this, "获取信息失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换推送设置
     */
    private void setFeiYonginfo() {
        SharedPreferenceUtil spdata = new SharedPreferenceUtil(this);
        OkHttpUtils.post()//
                .url("https://api.example/v1/set_push")
                .addParams("token", spdata.getSharePre("token", "000000000"))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(SettingActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "设置失败");
                        // After a network error the state is fetched again so the icon matches
                        // what the server holds.
                        getFeiYonginfo();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, response);
                        jiexiData2(response);
                    }
                });
    }

    private void jiexiData2(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            // Both a success and a failure code refetch the push state; a reply that fails to
            // parse skips the refetch.
            if (object.getString("code").toString().equals("0")) {
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                getFeiYonginfo();
            } else {
                Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
                getFeiYonginfo();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示退出dialog
     */

    private void showquerenDialog() {
        // The dialog is shown before setContentView because AlertDialog installs its own layout
        // when first shown, which would replace a view set earlier.
        dialogtousu2 = new AlertDialog.Builder(this).create();
        Window w = dialogtousu2.getWindow();
        w.setGravity(Gravity.CENTER);
        dialogtousu2.setCanceledOnTouchOutside(true);
        dialogtousu2.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialogtousu2.show();
//设置dialog的布局
        View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_logout2, null);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM on its window; clearing it lets views in the
        // custom layout work with the soft keyboard.
        dialogtousu2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogtousu2.setContentView(dialogview);
        TextView tv_cancle = (TextView) dialogview.findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) dialogview.findViewById(R.id.tv_confirm);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogtousu2.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出登录
                dialogtousu2.dismiss();
                // Order matters: stored prefs, including the token, are wiped before the IM logout
                // and before the login screen opens, then the main screen and this one are
                // finished.
                SharedPreferenceUtil sp = new SharedPreferenceUtil(SettingActivity.this);
                sp.clearAllSharePre();
                NIMClient.getService(AuthService.class).logout();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                MyApplication.getInstance().finishSingleActivity(mainActivity);
                finish();

            }
        });

        WindowManager wm = w.getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        // Width is two thirds of the display width, e.g. 1080 px gives 720 px.
        p.width = d.getWidth() * 2 / 3;
        w.setAttributes(p);
    }

    /**
     * The argument is cast to MainActivity, so passing any other Activity type throws
     * ClassCastException.
     */
    public static void setMainActivity(Activity mainActivitys) {
        mainActivity = (MainActivity) mainActivitys;
    }
}
