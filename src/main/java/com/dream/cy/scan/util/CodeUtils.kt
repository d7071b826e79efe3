package com.dream.cy.scan.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** QR code pictures (zxing) for the share posters and group-buy vouchers. */
object CodeUtils {
    private const val SIZE = 400

    /** QR code of text with logo drawn in its middle, a fifth of its width. */
    fun createImage(text: String, logo: Bitmap?): Bitmap {
        val qr = createImageNew(text)
        if (logo == null) return qr
        val canvas = Canvas(qr)
        val l = SIZE * 2 / 5
        canvas.drawBitmap(logo, null, Rect(l, l, SIZE - l, SIZE - l), null)
        return qr
    }

    /** Plain QR code of text, SIZE px square, black on white. */
    fun createImageNew(text: String?): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1,
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints)
        val pixels = IntArray(SIZE * SIZE) { if (matrix.get(it % SIZE, it / SIZE)) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE)
        return bitmap
    }

    /**
     * qr drawn onto a copy of bg, centred across; mode 1 puts it near the bottom (a tenth of the
     * height above the edge), any other mode in the middle.
     */
    fun mergeBitmapMode2(bg: Bitmap, qr: Bitmap, mode: Int): Bitmap {
        val out = bg.copy(Bitmap.Config.ARGB_8888, true)
        val left = (bg.width - qr.width) / 2f
        val top = if (mode == 1) bg.height - qr.height - bg.height / 10f else (bg.height - qr.height) / 2f
        Canvas(out).drawBitmap(qr, left, top, null)
        return out
    }
}
