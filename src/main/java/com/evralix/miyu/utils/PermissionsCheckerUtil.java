package com.evralix.miyu.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionsCheckerUtil {
    /**
     * 缺少其中任一权限时返回 true
     */
    public static boolean lacksPermissions(String[] permissions, Context context) {
        // Stops at the first denied permission. An empty array returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
