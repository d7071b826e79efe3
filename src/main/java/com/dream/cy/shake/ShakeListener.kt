/*
 * start() registers this object for accelerometer readings, onSensorChanged turns each reading
 * into a multiple of gravity and calls the one callback when it counts as a shake, and stop()
 * unregisters it.
 */
package com.dream.cy.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock

/**
 * Listens to the accelerometer between start() and stop() and reports a shake when the
 * acceleration passes 2.5 g, at most once every half second.
 */
class ShakeListener(private val context: Context) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var callBack: OnShakeListenerCallBack? = null
    /**
     * Starting at minus the gap lets the first strong reading pass: now - (-500) is at least 500.
     */
    private var lastShake = -SHAKE_GAP

    interface OnShakeListenerCallBack {
        fun onShake()
    }

    fun setOnShakeListener(callBack: OnShakeListenerCallBack) {
        this.callBack = callBack
    }

    fun start() {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        // With no accelerometer nothing is registered and no shake is ever reported.
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // A reading of (20, 15, 10) gives sqrt(725), about 26.9, or about 2.75 g; a phone at rest
        // gives about 1 g.
        val g = Math.sqrt((x * x + y * y + z * z).toDouble()) / SensorManager.GRAVITY_EARTH
        val now = SystemClock.elapsedRealtime()
        // lastShake moves only on a reported shake.
        if (g < SHAKE_G || now - lastShake < SHAKE_GAP) return
        lastShake = now
        callBack?.onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val SHAKE_G = 2.5
        private const val SHAKE_GAP = 500L
    }
}
