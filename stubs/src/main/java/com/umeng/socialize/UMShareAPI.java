// Stand-in for the UMeng share SDK's entry point (com.umeng.socialize, not served here):
// no outside app is opened, so no share comes back through an activity result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI api;

    public static UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 分享在本地完成，没有要处理的返回结果
    }
}
