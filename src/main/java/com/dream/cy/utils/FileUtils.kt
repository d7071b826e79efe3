/*
 * Manages the app's picture directory on external storage and decodes, scales and saves bitmaps.
 * getPath creates the directory on demand. getIDPath, deleteFile and deleteDirWihtFile build on
 * it, so clearing the directory keeps myid.png and logo.jpg. Bitmap loading decodes twice: a
 * bounds-only pass fills outWidth/outHeight, a sample size is chosen from them, and then a second
 * pass decodes the pixels. renameFile and deleteFile do their work on a new thread and return at
 * once, so callers get no result or error from them.
 */
package com.dream.cy.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {
    /**
     * Relative folder appended to the external storage root by getPath.
     */
    val  ROOT_NAME = "rlrw/Pictures/"
    val  Division = File.separator
    /**
     * Creates any missing folders on every call before returning the path; File.getPath drops the
     * trailing separator, so callers add their own.
     */
    fun getPath(): String {
        var storageDir = Environment.getExternalStorageDirectory()
        val path: String = storageDir.getAbsolutePath() + Division + ROOT_NAME
        val file = File(path)
        if (file.exists()) {
            return file.getPath()
        }
        file.mkdirs()
        return file.getPath()
    }
    @Throws(IOException::class)
    fun  getIDPath(name: String): String{
        val path: String = getPath()+Division+name
        val file = File(path)
        if (file.exists()) {
            return file.getPath()
        }
        return path
    }
    fun isExist(path : String) : Boolean {
        val file = File(path)
        return if (file.exists()) {
            true
        } else {
            false
        }
    }
    /**
     * Names the file after the current time in milliseconds and creates it empty so the path
     * exists; two calls in the same millisecond return the same file.
     */
    fun makeTmpPhotoPath(temp_path: String): String {
        val file = File(temp_path, System.currentTimeMillis().toString() + ".jpg")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file.getAbsolutePath()
    }
    /**
     * Same naming and creation scheme as makeTmpPhotoPath.
     */
    fun makeTmpCutPath(temp_path: String): String {
        val file = File(temp_path, System.currentTimeMillis().toString() + ".jpg")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file.getAbsolutePath()
    }

    /**
     * Same naming and creation scheme as makeTmpPhotoPath.
     */
    fun makeSavePhotoPath(temp_path: String): String {
        val file = File(temp_path, System.currentTimeMillis().toString() + ".jpg")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file.getAbsolutePath()
    }

    /**
     * A null uri gives null. With no scheme or a file scheme it returns the uri path. With a
     * content scheme it reads the DATA column of the first row. Any other scheme gives null.
     */
    fun getRealFilePath(context: Context, uri: Uri?): String? {
        return if (null == uri) {
            null
        } else {
            val scheme = uri.scheme

            var data: String? = null
            if (scheme == null) {
                data = uri.path
            } else if (ContentResolver.SCHEME_FILE == scheme) {
                data = uri.path
            } else if (ContentResolver.SCHEME_CONTENT == scheme) {
                val cursor =
                    context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                // A null cursor, an empty result or a missing column all leave data as null.
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        if (index > -1) {
                            data = cursor.getString(index)
                        }
                    }

                    cursor.close()
                }

            }
            data
        }

    }

    /**
     * Takes the smaller of the rounded height and width ratios. For a 3000x4000 image with a
     * 480x800 request, the height ratio is 5 and the width ratio is round(6.25) = 6, so the result
     * is 5. An image already within the request gives 1.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        return inSampleSize
    }
    /**
     * Decodes with a sample size aimed at about 480x800, which caps memory use for large photos.
     */
    fun getSmallBitmap(filePath:String) : Bitmap{
        var options : BitmapFactory.Options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath,options)
        options.inSampleSize = calculateInSampleSize(options, 480, 800)
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(filePath,options)
    }
    @Throws(Exception::class)
    fun resizeBitmapForce(srcFilePath: String?, resampleWidth: Int, resampleHeight: Int): Bitmap {
        if (srcFilePath == null) {
            throw IllegalArgumentException("Image file path should not be null")
        }
        var bitmap: Bitmap? = null
        val newOpts = BitmapFactory.Options()
        newOpts.inPurgeable = true
        // 设置成了true,不占用内存，只获取bitmap宽高
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(srcFilePath, newOpts)
        newOpts.inJustDecodeBounds = false
        // The sample size is chosen against the larger of the two target dimensions, so the
        // decoded image is still at least that large before exact scaling.
        newOpts.inSampleSize = getClosestResampleSize(newOpts.outWidth, newOpts.outHeight, Math.max(resampleWidth, resampleHeight))
        try {
            val unscaledBitmap = BitmapFactory.decodeFile(srcFilePath, newOpts)!!
            // Resample to the target size while maintaining the aspect
            // ratio
            val matrix = Matrix()
            val wr = resampleWidth / unscaledBitmap.width.toFloat()
            val hr = resampleHeight / unscaledBitmap.height.toFloat()
            var scratch: Bitmap
            if (hr < wr) {
                scratch = Bitmap.createScaledBitmap(unscaledBitmap,
                    (hr * unscaledBitmap.width).toInt(), resampleHeight, true)
            } else {
                scratch = Bitmap
                    .createScaledBitmap(unscaledBitmap, resampleWidth,
                        (wr * unscaledBitmap.height).toInt(), true)
            }
            // The identity matrix makes this a plain copy. createBitmap may return scratch itself,
            // so scratch is only recycled when a distinct bitmap came back.
            bitmap = Bitmap.createBitmap(scratch, 0, 0, scratch.width,
                scratch.height, matrix, true)
            if (bitmap != scratch) {
                safeReleaseBitmap(scratch)
            }

        } catch (e: OutOfMemoryError) {
            android.util.Log.e("e", "resizeBitmap outofMemoryError.", e)
        }

        return bitmap!!
    }
    /**
     * Finds the largest i with i * maxDim <= max(cw, ch). For 100x200 and maxDim 50, the loop
     * passes i = 4 (200) and stops at 5 (250), returning 4. If the image is smaller than maxDim, i
     * drops to 0 and 1 is returned.
     */
    private fun getClosestResampleSize(cw: Int, ch: Int, maxDim: Int): Int {
        // Largest scaled size. i.e. if dim is 100x200, a maxdim of 50 would have
        // the largest
        // dimension scaled to 50
        val max = Math.max(cw, ch)
        var i = 1
        while (i < Integer.MAX_VALUE) {
            if (i * maxDim > max) {
                i--
                break
            }

            i++
        }
        val resampleSize = i
        if (resampleSize > 0) {
            return resampleSize
        }
        return 1
    }
    @Throws(IOException::class)
    private fun getExifOrientation(filepath: String): Int {
        var degree = 0
        var exif: ExifInterface? = null
        try {
            exif = ExifInterface(filepath)
        } catch (ex: IOException) {
            Log.e("", "cannot read exif", ex)
        }

        if (exif != null) {
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, -1)
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90

                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180

                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                }

            }
        }

        return degree
    }
    /**
     * Skips null and already recycled bitmaps, so calling it twice is harmless.
     */
    fun safeReleaseBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle()
        }
    }
    /**
     * Creates the temp_path folder but writes to savePath. It returns false for a null bitmap, an
     * empty savePath or any exception, and otherwise returns true only if the written file exists.
     */
    fun savePhotoToSDcard(temp_path: String, bitmap: Bitmap?, savePath: String): Boolean {
        if (bitmap != null) {
            if (!TextUtils.isEmpty(savePath)) {
                try {
                    val folder = File(temp_path)
                    if (!folder.exists()) {
                        folder.mkdirs()
                    }
                    val file = saveBitmap(bitmap, savePath)
                    return if (file != null && file.exists()) {
                        true
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    return false
                }

            } else {
                return false
            }
        } else {
            return false
        }
    }
    @Throws(IOException::class)
    fun saveBitmap(bmp: Bitmap?, dstFilePath: String?): File? {
        if (bmp == null) {
            throw IllegalArgumentException("Image should not be null")
        }
        if (dstFilePath == null) {
            throw IllegalArgumentException("File path should not be null")
        }

        // create if file is not existing
        val file = File(dstFilePath)
        if (!file.exists()) {
            file.createNewFile()
        }

        val fos = FileOutputStream(file)

        val bos = BufferedOutputStream(fos, 1024)
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos)
        bos.close()
        fos.close()
        return file
    }
    /**
     * Joins path and names with "/" and reports conflicts only through println. The caller cannot
     * learn whether the rename happened.
     */
    fun renameFile(path: String, oldname: String, newname: String) {
        Thread(object : Runnable {
            override fun run() {
                if (oldname != newname) {// 新的文件名和以前文件名不同时,才有必要进行重命名
                    val oldfile = File("$path/$oldname")
                    val newfile = File("$path/$newname")
                    if (!oldfile.exists()) {
                        return//重命名文件不存在
                    }
                    if (newfile.exists())
//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                        println(newname + "已经存在！")
                    else {
                        oldfile.renameTo(newfile)
                    }
                } else {
                    println("新文件名和旧文件名相同...")
                }
            }
        }).start()
    }
    /**
     * Clears the picture directory on a background thread, using the rules of deleteDirWihtFile.
     */
    fun deleteFile(){
        Thread(Runnable {
            kotlin.run {
                var file = File(getPath())
                deleteDirWihtFile(file);
            }
        }).start()
    }
    //删除该文件夹下的文件（不含子文件夹），保留 myid.png 和 logo.jpg
    fun deleteDirWihtFile(dir : File?) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        try {
            // Only direct regular files are deleted, and subfolders are left alone. If listFiles
            // returns null, the resulting exception is caught and printed.
            for (file in dir.listFiles()) {
                if (file.isFile()) {
                    // The match works because getPath is built from an absolute path, so getIDPath
                    // produces the same string as a child file's absolutePath.
                    if (file.absolutePath.equals(getIDPath("myid.png"))){
                        continue
                    }
                    if (file.absolutePath.equals(getIDPath("logo.jpg"))){
                        continue
                    }
                    file.delete()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
    /**
     * Returns null if the asset cannot be opened or decoded. The stream is only closed on the
     * success path.
     */
    fun getImageFromAssetsFile(context: Context, fileName : String) : Bitmap? {
        var image : Bitmap? = null;
        var resources : Resources = context.getResources();
        var am : AssetManager = resources.getAssets();
        try{
            var inputStream : InputStream = am.open(fileName);
            image = BitmapFactory.decodeStream(inputStream)
            inputStream.close();
        }catch (e: Exception){
            e.printStackTrace()
        }

        return image;
    }
}
