// Stand-in for the device camera that the QR scanner reads its frames from. There is no camera
// here: a run or a test hands it the picture the camera would see with CameraSource.feed(bitmap),
// and it passes that picture to the scanner that is open (or keeps it until one opens). It logs
// each picture it is handed (tag "CameraSource").
package com.dream.cy.scan.camera

import android.graphics.Bitmap
import android.util.Log

object CameraSource {
    private var pending: Bitmap? = null
    private var receiver: ((Bitmap) -> Unit)? = null

    @JvmStatic
    fun feed(bitmap: Bitmap) {
        Log.i("CameraSource", "frame ${bitmap.width}x${bitmap.height}")
        val r = receiver
        if (r == null) pending = bitmap else r(bitmap)
    }

    /** Starts handing frames to receiver. */
    fun open(receiver: (Bitmap) -> Unit) {
        this.receiver = receiver
        val frame = pending ?: return
        pending = null
        receiver(frame)
    }

    fun close() {
        receiver = null
    }
}
