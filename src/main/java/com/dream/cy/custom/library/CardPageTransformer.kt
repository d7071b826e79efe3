package com.dream.cy.custom.library

import android.support.v4.view.ViewPager
import android.view.View
import com.dream.cy.custom.library.conf.OnPageTransformerListener

/**
 * Card pager: the side pages are pulled in behind the centre one so translationOffset dp of each
 * shows, shrunk by scaleOffset dp and turned by rotation degrees a page. Built through getBuild().
 */
class CardPageTransformer private constructor(private val build: Build) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val density = page.resources.displayMetrics.density
        val width = page.width.toFloat()
        val p = Math.max(-1f, Math.min(1f, position))
        val scale = if (page.height > 0) 1f - Math.abs(p) * build.scaleOffset * density / page.height else 1f
        page.scaleX = scale
        page.scaleY = scale
        // The pager moves a page by its width; this brings it back to leave the offset showing.
        page.translationX = -position * (width - build.translationOffset * density - width * (1f - scale) / 2)
        page.rotationY = -p * build.rotation
        page.translationZ = -Math.abs(position)
        page.alpha = if (Math.abs(position) > 1.5f) 0f else 1f
        build.listener?.onPageTransformerListener(page, position)
    }

    class Build {
        internal var rotation = 0f
        internal var translationOffset = 0
        internal var scaleOffset = 0
        internal var listener: OnPageTransformerListener? = null

        fun setRotation(rotation: Float) = apply { this.rotation = rotation }
        // Every view type draws the cards the same way.
        fun setViewType(@Suppress("UNUSED_PARAMETER") viewType: Int) = this
        fun setTranslationOffset(offset: Int) = apply { translationOffset = offset }
        fun setScaleOffset(offset: Int) = apply { scaleOffset = offset }
        fun setOnPageTransformerListener(listener: OnPageTransformerListener) = apply { this.listener = listener }

        fun create(@Suppress("UNUSED_PARAMETER") pager: ViewPager) = CardPageTransformer(this)
    }

    companion object {
        @JvmStatic
        fun getBuild() = Build()
    }
}
