package com.dream.cy.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object MapUtils {

    /** Whether the app with this package name is installed. */
    fun isAvilible(context: Context, packageName: String): Boolean {
        return context.packageManager.getInstalledPackages(0).any { it.packageName == packageName }
    }

    /** Driving route in AMap (Gaode) from the current position to lat,lng (AMap coordinates). */
    fun openGaoDeNavi(context: Context, lat: String, lng: String, address: String) {
        val uri = "amapuri://route/plan/?sourceApplication=${context.packageName}" +
                "&dlat=$lat&dlon=$lng&dname=${Uri.encode(address)}&dev=0&t=0"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.autonavi.minimap"))
    }

    /** Driving route in Baidu Map from the current position to lat,lng (taken as Baidu coordinates). */
    fun openBaiduNavi(context: Context, address: String, lat: Double, lng: Double) {
        val uri = "baidumap://map/direction?destination=latlng:$lat,$lng|name:${Uri.encode(address)}" +
                "&mode=driving&src=${context.packageName}"
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage("com.baidu.BaiduMap"))
    }

    /** AMap (GCJ-02) coordinates to Baidu (BD-09): returns [latitude, longitude]. */
    fun gaoDeToBaidu(lat: Double, lng: Double): DoubleArray {
        val xPi = Math.PI * 3000.0 / 180.0
        val z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi)
        val theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi)
        return doubleArrayOf(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065)
    }
}
