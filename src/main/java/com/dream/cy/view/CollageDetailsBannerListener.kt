/*
 * Banner click listener whose click handler does nothing.
 */
package com.dream.cy.view

import com.youth.banner.listener.OnBannerListener

object CollageDetailsBannerListener :OnBannerListener{
    override fun OnBannerClick(position: Int) {

    }
}
