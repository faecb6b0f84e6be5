/*
 * Asks at runtime, in one system request, for a fixed set of permissions on Android 6.0 and later,
 * and does nothing on older versions.
 */
package com.example.mama.wemex3.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class ShareUtil {

    // 申请运行时权限
    public static void shareData(Activity activity){
        // Below API 23 permissions are granted at install time, so no request is made there.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS } ;

            // 123 is the request code the activity receives in onRequestPermissionsResult, with
            // the grant results in the same order as mPermissionList.
            ActivityCompat.requestPermissions(activity, mPermissionList, 123);
        }
    }
}
