package com.dream.cy.conf

import com.bumptech.glide.module.AppGlideModule

/**
 * An empty subclass of Glide's AppGlideModule that adds no options of its own.
 */
class MyAppGlideModule : AppGlideModule()
