/*
 * Gates RlrwMainActivity.showMainNeedPermission behind five runtime permissions. The check
 * function runs it at once when all are held; otherwise it asks the system, and
 * onRequestPermissionsResult later routes the answer to the granted, denied or never-ask handler.
 */
package com.dream.cy.appMoudle.rlrwClient

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Request code 3 ties the system callback to this request; results with any other code are
 * ignored.
 */
private const val REQUEST_SHOWMAINNEEDPERMISSION = 3

private val PERMISSION_SHOWMAINNEEDPERMISSION = arrayOf("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE")

fun RlrwMainActivity.showMainNeedPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWMAINNEEDPERMISSION)) {
        showMainNeedPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SHOWMAINNEEDPERMISSION, REQUEST_SHOWMAINNEEDPERMISSION)
    }
}

fun RlrwMainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWMAINNEEDPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showMainNeedPermission()
            } else {
                // After a denial, a false rationale flag means further prompts are blocked, so the
                // never-ask handler runs instead of the plain denial one.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWMAINNEEDPERMISSION)) {
                    showMainNeverAskForPermission()
                } else {
                    showMainDeniedForPermission()
                }
            }
        }
    }
}
