package com.dream.cy.conf

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * An empty subclass of Glide's AppGlideModule that adds no options of its own. Its annotation
 * makes Glide's annotation processor generate GlideApp.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()
