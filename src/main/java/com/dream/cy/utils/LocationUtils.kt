package com.dream.cy.utils

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption

/**
 * The app's AMap location: init binds one client to the callback (MyApp), getAddress asks for a
 * single fix. load says the position still has to be fetched: getAddress starts the client only
 * while it is set, a delivered fix clears it, and ListenerManager sets it again to ask anew.
 */
object LocationUtils {
    var load = true
    private var client: AMapLocationClient? = null
    private var callBack: locationCallBack? = null

    fun init(context: Context, callBack: locationCallBack) {
        this.callBack = callBack
        val option = AMapLocationClientOption()
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        option.setOnceLocation(true)
        client = AMapLocationClient(context.applicationContext)
        client?.setLocationOption(option)
        client?.setLocationListener { location ->
            if (location != null && location.errorCode == 0) {
                load = false
                this.callBack?.location(location)
            } else {
                LOG.E("定位失败", location?.errorInfo)
            }
        }
    }

    fun getAddress() {
        if (load) client?.startLocation()
    }

    interface locationCallBack {
        fun location(location: AMapLocation)
    }
}
