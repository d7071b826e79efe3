/*
 * Page transformer callback that leaves each page's view unchanged during paging.
 */
package com.dream.cy.fragment

import android.view.View

import com.dream.cy.custom.library.conf.OnPageTransformerListener

object InitGroupBuyPageTransformer : OnPageTransformerListener {

    override fun onPageTransformerListener(view: View?, position: Float) {

    }

}
