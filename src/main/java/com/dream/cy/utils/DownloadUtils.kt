/*
 * Downloads a URL into a single file whose name comes from AppUtils.appName(), inside the
 * directory returned by FileUtils.getPath(), and reports progress, success and failure through
 * OnDownloadListener. It offers two independent paths. downloadFile hands the whole transfer to
 * xUtils with resume enabled. download uses an OkHttp asynchronous call and copies the response
 * body itself. Both paths write to the same file, and getInstance keeps one shared instance that
 * it creates on the first call.
 */
package com.dream.cy.utils

import android.content.Context
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.xutils.common.Callback
import org.xutils.common.task.PriorityExecutor
import org.xutils.http.RequestParams
import org.xutils.x
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadUtils {
    fun downloadFile(context: Context, url: String, onDownloadListener: DownloadUtils.OnDownloadListener){
        var params =  RequestParams()
        params.setUri(url)
        // The saved name comes from getNameFromUrl, which ignores the URL, so every download
        // overwrites or resumes the same file.
        params.setSaveFilePath(File(FileUtils.getPath(),getNameFromUrl()).absolutePath)
        // Auto-resume lets xUtils continue a partial file at this path, and auto-rename off keeps
        // the fixed name that other code looks up.
        params.setAutoResume(true)
        params.setAutoRename(false)
        // Each call builds a new two-thread executor instead of sharing one between downloads.
        params.setExecutor(PriorityExecutor(2, true))
        x.http().get(params, object: org.xutils.common.Callback.ProgressCallback<File>,  org.xutils.common.Callback.CommonCallback<File> {
            override fun onSuccess(result: File?) {
                onDownloadListener.onSuccess()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                onDownloadListener.onFailed(Exception())
            }

            override fun onFinished() {
            }

            override fun onWaiting() {
            }

            override fun onStarted() {
            }

            override fun onLoading(total: Long, current: Long, isDownloading: Boolean) {
                // Percentage is computed in double, then truncated: current 512 of total 2048
                // gives 25.0, reported as 25.
                var p  =  (current.toDouble() / total) * 100
                onDownloadListener.onProgress(p.toInt())
            }
        })
    }
    /**
     * A new OkHttpClient is created per call, and enqueue returns at once; the callbacks below run
     * later on an OkHttp worker thread, not the caller's thread.
     */
    fun download(url: String, onDownloadListener: OnDownloadListener) {
        val request = Request.Builder()
        request.url(url)
        val client = OkHttpClient()
        client.newCall(request.build()).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call?, e: IOException?) {
                onDownloadListener.onFailed(e ?: IOException())
            }
            override fun onResponse(call: Call?, response: Response?) {
                var `is`: InputStream? = null
                var len = 0
                var sum = 0
                var fos: FileOutputStream? = null
                try {
                    // Non-2xx responses are turned into an IOException carrying the status code,
                    // which the catch below reports through onFailed.
                    if (response?.isSuccessful != true) throw IOException("HTTP " + response?.code())
                    `is` = response.body()?.byteStream()
                    val total = response?.body()?.contentLength()
                    val file = File(FileUtils.getPath(),getNameFromUrl())
                    fos = FileOutputStream(file)
                    do {
                        // read() returns one byte as 0..255, or -1 at end of stream, which ends
                        // the loop.
                        len = `is`?.read()!!
                        if (len == -1) break
                        fos.write(len)
                        // read() returns a single byte, so count one per iteration
                        sum++
                        val progress = sum * 1.0f / total!! * 100
                        onDownloadListener.onProgress(progress.toInt())
                    } while (true)
                    fos.flush()
                    onDownloadListener.onSuccess()
                } catch (e: Exception) {
                    e.printStackTrace()
                    onDownloadListener.onFailed(e)
                } finally {
                    try {
                        `is`?.close()
                        fos?.close()
                    } catch (e: IOException) {

                    }
                }
            }
        })
    }
    /**
     * Callers receive either onSuccess or onFailed for a finished attempt, plus zero or more
     * onProgress values from 0 to 100.
     */
    interface  OnDownloadListener{
        fun onSuccess()
        fun onProgress(progress: Int)
        fun onFailed(e: java.lang.Exception)
    }
    /**
     * The name does not depend on the URL, so all downloads share one target file.
     */
    private fun getNameFromUrl(): String{
        return AppUtils.appName()
    }
    companion object Companion {
        private  var  downloadUtils :DownloadUtils? = null
        /**
         * The instance is created on the first call and the same one is returned afterwards.
         */
        fun  getInstance(): DownloadUtils{
            if (downloadUtils == null){
                downloadUtils = DownloadUtils()
            }
            return  downloadUtils!!
        }
    }
}
