/*
 * Resizes bitmaps and overlays one bitmap on another, returning new bitmaps instead of drawing
 * into the inputs.
 */
package com.dream.cy.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix

object RaImageUtils {
    /**
     * w and l are target pixel sizes that become scale factors. For example, a 200×100 bitmap with
     * w=100 and l=50 gives 0.5×0.5, a 100×50 result with filtering on.
     */
    fun resetBitmap(bitmap: Bitmap, w: Float, l: Float): Bitmap {
        var w = w
        var l = l
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        w /= width.toFloat()
        l /= height.toFloat()
        matrix.postScale(w, l)
        return Bitmap
            .createBitmap(
                bitmap, 0, 0, width, height,
                matrix, true
            )
    }

    /**
     * The output has pic1's size and config. pic2 is centred horizontally and placed pic2.width/4
     * from the top; a 400-wide pic1 and a 100-wide pic2 give x=150, y=25.
     */
    fun mergeBitmap(pic1: Bitmap, pic2: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(pic1.width, pic1.height, pic1.config)
        //画两个图片
        val wl = (pic1.width / 2 - pic2.width / 2).toFloat()
        val hl = pic2.width / 4.toFloat()
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(pic1, Matrix(), null)
        canvas.drawBitmap(pic2, wl, hl, null)
        return bitmap
    }




    /**
     * Same overlay, but the caller gives pic2's left and top offsets in pixels.
     */
    fun mergeBitmap(pic1: Bitmap, pic2: Bitmap, wl: Float, hl: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(pic1.width, pic1.height, pic1.config)
        //画两个图片
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(pic1, Matrix(), null)
        canvas.drawBitmap(pic2, wl, hl, null)
        return bitmap
    }
}
