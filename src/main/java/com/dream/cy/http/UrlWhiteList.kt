/*
 * Holds a shared, reassignable array of URLs that starts with only HttpUrls.BUG_URL.
 */
package com.dream.cy.http

object UrlWhiteList {
    var urls = arrayOf(
            HttpUrls.BUG_URL
    )


}
