/*
 * Declares the single callback ListenerManager uses to hand an AMapLocation to a listener.
 */
package com.dream.cy.listener

import com.amap.api.location.AMapLocation

/**
 * 高德地址回调
 * */
interface LocationListener {
    fun locationCall(location: AMapLocation)
}
