/*
 * Keeps one location listener per class key and hands it the cached MyApp.amapLocation right away;
 * when nothing is cached it sets LocationUtils.load and calls getAddress instead, so delivery then
 * depends on LocationUtils.
 */
package com.dream.cy.listener

import com.amap.api.location.AMapLocation
import com.dream.cy.MyApp
import com.dream.cy.utils.LocationUtils

/**
 * Listener管理类
 * add 添加Listener
 * refresh刷新高德地址
 * */
class ListenerManager {
    companion object {
        /** 存放Listener的Map */
        var mLocations = HashMap<Class<*>, LocationListener>()


        /*** 添加Listener */
        fun add(activity: Class<*>, listener: LocationListener){

            // A second add for the same class replaces the earlier listener.
            mLocations.put(activity, listener)
            /** 先判断有无缓存 */
            if (MyApp.amapLocation == null){
                LocationUtils.load = true
                LocationUtils.getAddress()
            }else{
                listener.locationCall(MyApp.amapLocation!!)
            }
        }

        /**
         * Does nothing for a class that was never added.
         */
        fun refresh(activity: Class<*>){
            if (mLocations.get(activity) != null){
                if (MyApp.amapLocation == null){
                    LocationUtils.load = true
                    LocationUtils.getAddress()
                }else{
                    mLocations.get(activity)!!.locationCall(MyApp.amapLocation!!)
                }
            }
        }
    }
}
