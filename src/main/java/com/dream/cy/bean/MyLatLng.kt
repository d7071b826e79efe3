/*
 * Holds a serializable location; city is non-null, unlike the nullable coordinates and address.
 */
package com.dream.cy.bean

import java.io.Serializable

class MyLatLng : Serializable {
    var latitude: Double? = null
    var longitude: Double? = null
    var address: String? = null
    var city: String = ""

}
