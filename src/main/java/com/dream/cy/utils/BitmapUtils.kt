/*
 * Writes a bitmap as a full-quality JPEG into a fixed folder on external storage. It then
 * broadcasts a media-scanner request so the gallery indexes the new file. The file name comes from
 * the current time to the second, and the finally block closes the stream on every exit path.
 */
package com.dream.cy.utils

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment

import com.dream.cy.MyApp

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object BitmapUtils {
    /**
     * 保存图片到系统相册
     *
     * @param bmp           图片
     * @return 2保存成功  -1保存失败
     */
    fun saveImageToGallery(bmp: Bitmap): Int {

        // 首先保存图片
        val storePath = Environment.getExternalStorageDirectory().absolutePath + "/renlairenwang/file/"
        val appDir = File(storePath)
        if (!appDir.exists()) {
            // Creates the whole chain of folders if any part is missing.
            appDir.mkdirs()
        }
        val currentTime = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒")
        // Names go down only to the second, so two saves in the same second share one name and the
        // second write replaces the first file.
        val fileName = sdf.format(Date(currentTime)) + ".jpg"
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null

        try {
            fos = FileOutputStream(file)
            // 通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            // The flush comes before the broadcast so the data has reached the file before the
            // scanner is told about it.
            fos!!.flush()

            // 最后通知图库更新
            val localIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path)))
            MyApp.instance.sendBroadcast(localIntent)

            return 2
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return -1
        } catch (e: IOException) {
            e.printStackTrace()
            return -1
        } finally {
            try {
                if (fos != null) {
                    // A failure in close is only printed and does not change the value already
                    // returned.
                    fos!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

}
