/*
 * Callback for String results whose callback method ignores its argument.
 */
package com.dream.cy.view

import com.dream.cy.listener.OnCallback

class SellerHomeActivityOnClickCallback : OnCallback<String> {
    override fun callback(t: String) {

    }
}
