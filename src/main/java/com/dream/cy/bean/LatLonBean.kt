/*
 * Holds one coordinate pair; either value may be null until assigned.
 */
package com.dream.cy.bean

class LatLonBean {
    var longitude: Double? = null
    var latitude: Double? = null
}
