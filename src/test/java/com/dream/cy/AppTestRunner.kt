package com.dream.cy

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import server.Server

/**
 * Robolectric with the stand-in server started before MyApp is created and shared by every test: the
 * server (and the Gson it answers with) stay outside the sandbox, and the setting points the app at it.
 */
class AppTestRunner(type: Class<*>) : RobolectricTestRunner(type) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("server").doNotAcquirePackage("com.google.gson").build()

    companion object {
        init {
            System.setProperty("cy.server", (Server.current() ?: Server.start(0)).url())
        }
    }
}
