package com.dream.cy.fragment

import android.support.v4.app.Fragment
import android.view.View

/**
 * 支持库 28 的 Fragment 没有 requireView()：取已创建的根布局
 */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
