/*
 * Implements the AMap geocode callbacks with empty bodies. Both forward and reverse geocoding
 * results and their result codes are discarded.
 */
package com.dream.cy.fragment

import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult

internal class AddressSearchListener : GeocodeSearch.OnGeocodeSearchListener {
    override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, rCode: Int) {

    }

    override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

    }
}
