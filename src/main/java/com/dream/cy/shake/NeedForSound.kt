/*
 * One shared instance holds one SoundPool; addSound stores it with the three ids, and each play
 * call looks its id up. Before addSound the pool is null and playing does nothing.
 */
package com.dream.cy.shake

import android.content.Context
import android.media.SoundPool
import com.dream.cy.R

/**
 * The shake screen's sounds: start (on a shake), end (a prize) and nothing (no prize).
 */
class NeedForSound private constructor() {
    private var pool: SoundPool? = null
    private var startId = 0
    private var endId = 0
    private var nothingId = 0

    /** Loads the three sounds once. */
    fun addSound(context: Context) {
        // Later calls return here, so repeated screens reuse the loaded sounds.
        if (pool != null) return
        val soundPool = SoundPool.Builder().setMaxStreams(3).build()
        startId = soundPool.load(context, R.raw.shake_start, 1)
        endId = soundPool.load(context, R.raw.shake_end, 1)
        nothingId = soundPool.load(context, R.raw.shake_nothing, 1)
        pool = soundPool
    }

    fun playStartSound() = play(startId)

    fun playEndSound() = play(endId)

    fun playNothingSound() = play(nothingId)

    private fun play(id: Int) {
        // Full volume on both sides, priority 0, no loop, normal rate.
        pool?.play(id, 1f, 1f, 0, 0, 1f)
    }

    companion object {
        private val instance = NeedForSound()

        @JvmStatic
        fun getInstance() = instance
    }
}
