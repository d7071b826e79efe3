/*
 * A stateless singleton page-transformer callback; its only method is empty, so pages are left as
 * they are.
 */
package com.dream.cy.fragment

import android.view.View
import com.dream.cy.custom.library.conf.OnPageTransformerListener

internal object GoodGroupBuyTransformerListener : OnPageTransformerListener {
    override fun onPageTransformerListener(view: View?, position: Float) {

    }
}
