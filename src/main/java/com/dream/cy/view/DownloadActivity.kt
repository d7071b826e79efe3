/*
 * Downloads and installs an app update from the "url" intent extra. If the file is already at the
 * expected path, tapping the button installs it. Otherwise a background thread downloads it.
 * Progress callbacks store the percentage and post message 0, and the handler turns that into
 * button text on the UI thread. Success installs the same file path.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Message
import android.view.View
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DownloadUtils
import com.dream.cy.utils.FileUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_download.*
import java.io.File

/**
 * Description:下载界面
 */
class DownloadActivity : BaseActivity(), View.OnClickListener {
    private var url = ""
    /**
     * Last reported download percentage, written by the download callback and read by the handler.
     */
    private var currentPosition = 0

    override fun layoutID(): Int = R.layout.activity_download

    override fun init() {
        setToolbar("下载更新")
        url = intent.getStringExtra("url")

        tvInstall.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvInstall -> {
                // The same path is checked here and installed after download, so the download must
                // write to it.
                val file = File(FileUtils.getPath(), AppUtils.appName())
                if (file.exists()) {
                    AppUtils.jumpInstallApk(file.absolutePath)
                } else {
                    // The download runs off the UI thread, so progress reaches the views only
                    // through the handler.
                    Thread(Runnable {
                        DownloadUtils.getInstance().downloadFile(this@DownloadActivity, url, object : DownloadUtils.OnDownloadListener {
                            override fun onSuccess() {
                                AppUtils.jumpInstallApk(file.absolutePath)
                            }

                            override fun onProgress(progress: Int) {
                                currentPosition = progress
                                mHandler?.sendEmptyMessage(0)
                            }

                            override fun onFailed(e: Exception) {
                                ToastUtils.showShort("下载出错")
                            }

                        })
                    }).start()
                }
            }
        }
    }

    val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    // For example, progress 42 shows "正在下载%42" and keeps the button disabled. At
                    // 100 the button is enabled again with install text.
                    tvInstall.text = "正在下载%$currentPosition"
                    if (currentPosition < 100) {
                        tvInstall.isEnabled = false
                    } else {
                        tvInstall.isEnabled = true
                        tvInstall.text = "立即安装"
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued progress messages so none updates views after the screen is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
