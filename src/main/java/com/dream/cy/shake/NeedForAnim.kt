package com.dream.cy.shake

import android.os.Handler
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The shake animations: the upper half of the picture moves up and back, the lower half down and
 * back. The up animation tells the screen's handler when it starts and ends.
 */
class NeedForAnim private constructor() {

    fun getUpAnim(handler: Handler): Animation {
        val anim = shift(-0.5f)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                handler.sendEmptyMessage(ShakeActivity.HAND_ANIM_START)
            }

            override fun onAnimationEnd(animation: Animation?) {
                handler.sendEmptyMessage(ShakeActivity.HAND_ANIM_END)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        return anim
    }

    val downAnim: Animation
        get() = shift(0.5f)

    private fun shift(to: Float): Animation {
        val anim = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, to)
        anim.duration = 500
        anim.repeatCount = 1
        anim.repeatMode = Animation.REVERSE
        return anim
    }

    companion object {
        private val instance = NeedForAnim()

        @JvmStatic
        fun getInstance() = instance
    }
}
