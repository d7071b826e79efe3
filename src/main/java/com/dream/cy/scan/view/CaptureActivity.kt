package com.dream.cy.scan.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dream.cy.R
import com.dream.cy.scan.camera.CameraSource
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

/**
 * QR scanner started for a result. It decodes the frame its camera hands it and returns
 * RESULT_OK with result_type 1 and the text in result_string, or result_type 2 when the frame holds
 * no readable code. Back returns RESULT_CANCELED with no data.
 */
class CaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)
        findViewById<View>(R.id.tvCaptureBack).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        CameraSource.open { decode(it) }
    }

    override fun onPause() {
        CameraSource.close()
        super.onPause()
    }

    private fun decode(frame: Bitmap) {
        findViewById<ImageView>(R.id.ivCaptureFrame).setImageBitmap(frame)
        val pixels = IntArray(frame.width * frame.height)
        frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
        val text = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))).text
        } catch (e: ReaderException) {
            null
        }
        val bundle = Bundle()
        bundle.putInt(RESULT_TYPE, if (text == null) RESULT_FAILED else RESULT_SUCCESS)
        bundle.putString(RESULT_STRING, text ?: "")
        setResult(RESULT_OK, Intent().putExtras(bundle))
        finish()
    }

    companion object {
        const val RESULT_TYPE = "result_type"
        const val RESULT_STRING = "result_string"
        const val RESULT_SUCCESS = 1
        const val RESULT_FAILED = 2
    }
}
