/*
 * Runs MainActivity's showMainNeedPermission only when all five listed permissions are held;
 * otherwise it asks the system under request code 2. The result extension must be fed from the
 * activity's permission callback, and it picks the granted, denied or never-ask handler from the
 * returned grants and rationale state.
 */
package com.dream.cy

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * This code is passed to requestPermissions and matched again in the result callback; any other
 * code falls through to the empty else branch.
 */
private const val REQUEST_SHOWMAINNEEDPERMISSION = 2

private val PERMISSION_SHOWMAINNEEDPERMISSION = arrayOf("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE")

/**
 * 注解方法 显示主要的权限
 */
fun MainActivity.showMainNeedPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWMAINNEEDPERMISSION)) {
        showMainNeedPermission()
    } else {

        ActivityCompat.requestPermissions(this, PERMISSION_SHOWMAINNEEDPERMISSION, REQUEST_SHOWMAINNEEDPERMISSION)
    }
}

/**
 * 注解方法 显示主要的权限
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWMAINNEEDPERMISSION -> {

            if (PermissionUtils.verifyPermissions(*grantResults)) {

                showMainNeedPermission()
            } else {

                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWMAINNEEDPERMISSION)) {

                    showMainNeverAskForPermission()
                } else {

                    showMainDeniedForPermission()
                }
            }
        }
        else -> {
        }
    }
}
