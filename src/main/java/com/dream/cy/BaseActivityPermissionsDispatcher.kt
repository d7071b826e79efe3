/*
 * Runs BaseActivity's showPermission only when all seven listed runtime permissions are held. The
 * check extension calls it at once if they are; otherwise it asks the system under request code 0.
 * The activity must forward its permission callback to the result extension, which matches that
 * code and sends the outcome to the granted, denied or never-ask handler.
 */
package com.dream.cy

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWPERMISSION = 0

private val PERMISSION_SHOWPERMISSION = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.VIBRATE")

/**
 * 注解方法 显示需要权限
 */
fun BaseActivity.showPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWPERMISSION)) {
        showPermission()
    } else {


        ActivityCompat.requestPermissions(this, PERMISSION_SHOWPERMISSION, REQUEST_SHOWPERMISSION)
    }
}

/**
 * 注解方法 显示需要权限
 */
fun BaseActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWPERMISSION -> {

            if (PermissionUtils.verifyPermissions(*grantResults)) {

                showPermission()
            } else {

                // After a denial, no rationale to show for any of these permissions is treated as
                // a permanent refusal.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWPERMISSION)) {

                    showNeverAskForPermission()
                } else {

                    showDeniedForPermission()
                }
            }
        }
        else -> {
        }
    }
}
