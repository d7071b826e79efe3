package com.dream.cy.utils

import android.content.Context
import android.location.LocationManager

object PermissionUtils {

    /** Whether location is switched on: GPS or network positioning enabled. */
    fun isOPen(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
