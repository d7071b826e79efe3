/*
 * Forwards each Handler message to the subclass only while the Activity given at construction is
 * still reachable and not finishing.
 */
package com.dream.cy.base

import android.app.Activity
import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

abstract class BaseHandler(private var context: Activity?) : Handler() {
    private var sr: WeakReference<Activity>? = null
    init {
        context?.let {
            sr= WeakReference(it)
        }
        context = null
    }
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (sr != null) {
            val activity = sr!!.get()
            if (activity != null && !activity.isFinishing) {
                handleMessage(activity, msg)
            }
        }
    }
    abstract fun handleMessage(activity: Activity, msg: Message)
    /**
     * Clears both Activity references and all queued callbacks and messages; afterwards
     * handleMessage forwards nothing because sr is null.
     */
    fun removeCallbacksAndMessages(){
        context = null
        sr?.clear()
        sr = null
        removeCallbacksAndMessages(null)
        System.gc()
    }
}
