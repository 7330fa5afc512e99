package com.jaltarex.enver.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.jaltarex.enver.R;

public class PermissionUtils {
    /**
     * 权限被拒绝时提示
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Toasts once, on the first denied result; an empty result array shows nothing.
        // requestCode and permissions are not read.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, R.string.permission_is_disabled, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
