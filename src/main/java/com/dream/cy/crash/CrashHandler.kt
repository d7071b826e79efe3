package com.dream.cy.crash

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import com.dream.cy.utils.AppUtils
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's uncaught-exception handler. A crash, or a failed request passed to
 * reportOtherException, is written with the device details to renlairenwang/crash on external
 * storage and sent with BugReportUtils, which deletes the file once the server has it. After a
 * crash the previous handler still runs, so the app ends as before.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var context: Context? = null
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    companion object {
        private val instance = CrashHandler()

        fun getInstance(): CrashHandler = instance
    }

    fun init(context: Context) {
        this.context = context.applicationContext
        // A second init (a new Application in the same process) must not chain this handler to itself.
        Thread.getDefaultUncaughtExceptionHandler().takeIf { it !== this }?.let { defaultHandler = it }
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        report(writer.toString(), "crash")
        defaultHandler?.uncaughtException(t, e)
    }

    fun reportOtherException(map: Map<String, String>) {
        report(map.entries.joinToString("\n") { "${it.key}: ${it.value}" }, "request")
    }

    private fun report(detail: String, kind: String) {
        val name = kind + "_" + SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date()) + ".log"
        val info = "version: " + context?.let { AppUtils.getCurrentVersionName(it) } +
                "\nmodel: " + Build.MODEL + "\nandroid: " + Build.VERSION.RELEASE + "\n" + detail
        // A report that cannot be written or sent is only logged.
        try {
            val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/renlairenwang/crash/")
            dir.mkdirs()
            File(dir, name).writeText(info)
            BugReportUtils.upload(info, name)
        } catch (e: Exception) {
            Log.e("CrashHandler", "report not sent", e)
        }
    }
}
