/*
 * Builds Android dialogs for a loading spinner, a red-packet detail card, two app-update prompts
 * with download progress, star ratings and text input, and returns them unshown. Every method
 * returns null when the activity is finishing. Otherwise it inflates a layout, makes the dialog
 * non-cancelable, usually sizes the window to four-fifths of the screen width, and wires click
 * listeners that dismiss the dialog, start activities or report through OnCallback. The two update
 * dialogs run the download on a new Thread and send percent values to a Handler made on the
 * calling thread. Their listeners share the object-level timer, which alertMallUpdate also uses to
 * retry a failed download.
 */
package com.dream.cy.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Message
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.MallUpDataEntity
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.VersionBean
import com.dream.cy.bean.WaiterBean
import com.dream.cy.fragment.redpacket.RedPacketListFragment
import com.dream.cy.listener.OnCallback
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DownloadUtils
import com.dream.cy.utils.FileUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.VersionUtil
import com.dream.cy.view.NewMainWalletActivity
import com.dream.cy.view.RedPacketDetailActivity
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File
import java.util.Timer
import java.util.TimerTask

object CustomDialog {
    /**
     * Shared by every dialog of this singleton. The download listeners in both update dialogs
     * cancel and clear it on each progress report. alertMallUpdate sets it to schedule a retry and
     * clears it on dismiss. Two update dialogs active at once would share this one timer.
     */
    var timer: Timer? = null
    fun showLoading(activity: Activity): Dialog? {
        // A finishing activity can no longer host a window, so callers get null and must
        // null-check before calling show().
        if (activity.isFinishing) {
            return null
        }
        // The view is inflated with no parent, so the root's layout params are dropped;
        // setContentView below supplies MATCH_PARENT params instead.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        val layout = view.findViewById<View>(R.id.dialog_view) as LinearLayout
        val progress = view.findViewById<View>(R.id.img) as ImageView

        // The animation starts on the image now, before the dialog is shown by the caller.
        progress.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading_anim))
        val loadingDialog = Dialog(activity, R.style.loading_dialog)
        // Back and outside touches do not close it; only the caller's dismiss() does.
        loadingDialog.setCancelable(false)
        loadingDialog.setContentView(
            layout,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .MATCH_PARENT
            )
        )
        return loadingDialog
    }

    /**
     * @param context
     * @param sendType "1" opens the store page, anything else goes home
     */
    fun alertRedPacket(context: Activity, redPacketBean: RedPacketBean, redPacketNumber: RedPacketBean?, sendType: String): Dialog? {
        // Returns null for a finishing activity, like every builder here; otherwise returns the
        // sized, unshown dialog.
        if (context.isFinishing) {
            return null
        }
        // Screen size is read once here and used below to size the window.
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet_detail, null)
        val dialog_view = view.findViewById<View>(R.id.linRoot)
        val shangjia_ad1 = view.findViewById<View>(R.id.flSellerAd) as FrameLayout
        val linPrice = view.findViewById<LinearLayout>(R.id.linPrice)
        val linSee = view.findViewById<LinearLayout>(R.id.linSee)
        val linWallet = view.findViewById<LinearLayout>(R.id.linWallet)
        val linAvailable = view.findViewById<LinearLayout>(R.id.linAvailable)

        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
        val imgBan = view.findViewById<ImageView>(R.id.imgBan)
        val tvSellerName = view.findViewById<TextView>(R.id.tvSellerName)
        val tvSharePrice = view.findViewById<TextView>(R.id.tvSharePrice)
        val imgSellerHead = view.findViewById<RoundedImageView>(R.id.imgSellerHead)
        val loadingDialog = Dialog(context, R.style.loading_dialog2)
        // A non-null money shows the amount formatted by AppUtils.forTwo. A null amount hides the
        // price and wallet rows and shows the available row instead.
        if (redPacketBean.money != null) {
            tvSharePrice.text = AppUtils.forTwo(redPacketBean.money).toString()
        } else {
            linPrice.visibility = View.GONE
            linWallet.visibility = View.GONE
            linAvailable.visibility = View.VISIBLE
        }
        tvSellerName.text = redPacketBean.storeName
        ImageLoader.loadImgNotype(context, imgBan, redPacketBean.redpackAdv)
        ImageLoader.loadImgNotype(context, imgSellerHead, redPacketBean.photo)
        // Both the head image and the ad frame route the same way. The store id and first-trade
        // value come from RedPacketListFragment.redPacket, not from redPacketBean. When that field
        // is null, storeId.toString() gives the string "null".
        imgSellerHead.setOnClickListener {
            Log.e("sendType","sendType=="+sendType)
            if (sendType.equals("1")) {
                MyApp.instance.intentNewSeller(context, RedPacketListFragment.redPacket?.storeFirsttrade, RedPacketListFragment.redPacket?.storeId.toString())
            } else {
                MyApp.instance.goHome(context, 0)
            }
        }
        shangjia_ad1.setOnClickListener {
            if (sendType.equals("1")) {
                MyApp.instance.intentNewSeller(context, RedPacketListFragment.redPacket?.storeFirsttrade, RedPacketListFragment.redPacket?.storeId.toString())
            } else {
                MyApp.instance.goHome(context, 0)
            }
        }
        // The detail screen gets the id as a String extra under "id", also read from
        // RedPacketListFragment.redPacket.
        linSee.setOnClickListener {
            context.startActivity(Intent(context, RedPacketDetailActivity::class.java).putExtra("id", RedPacketListFragment.redPacket?.id.toString()))
        }
        // These listeners start activities without dismissing, so the dialog stays up behind them.
        linWallet.setOnClickListener {
            context.startActivity(Intent(context, NewMainWalletActivity::class.java))
        }

        loadingDialog.setCancelable(false)
        loadingDialog.setContentView(dialog_view)
        val dialogWindow = loadingDialog.window
        val lp = dialogWindow.attributes
        // Integer division sizes the window. For 1080×1920: width 1080 - 216 = 864, height 1920 -
        // 640 = 1280, which is about four-fifths of the width and two-thirds of the height.
        lp.width = (width - width / 5)
        lp.height = (height - height / 3)
        dialogWindow.attributes = lp
        // Because the dialog is non-cancelable, this close icon is its only dismiss path.
        imgClose.setOnClickListener {
            loadingDialog.dismiss()
        }
        return loadingDialog
    }

    /**
     * 版本更新弹框
     * @param context
     * @param versionBean
     */
    fun alertUpdate(context: Activity, versionBean: VersionBean): Dialog? {
        if (context.isFinishing) {
            return null
        }
        // Holds the download thread for this dialog. Each tap on the update button replaces it
        // with a new thread.
        var mThread: Thread? = null
        val screenWidth = ScreenUtils.getScreenWidth()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_passwd, null)
        val imgView = view.findViewById<View>(R.id.dialog_view)
        val cancelBt = view.findViewById<View>(R.id.tv_cancel) as TextView//取消
        val title = view.findViewById<View>(R.id.tv_dialog_title) as TextView//标题
        val sureBt = view.findViewById<View>(R.id.tv_sure) as TextView //确定按钮
        val tvContent = view.findViewById<View>(R.id.tvContent) as TextView //内容
        val tvVersionDetails = view.findViewById<View>(R.id.tvVersionDetails) as TextView //版本描述
        val tvUpdata = view.findViewById<View>(R.id.tvUpdata) as TextView //更新按钮
        val tvProgress = view.findViewById<View>(R.id.tvProgress) as TextView //进度
        val llProgress = view.findViewById<View>(R.id.llProgress) as LinearLayout //进度
        val cdSubmit = view.findViewById<View>(R.id.cdSubmit) as CardView //确定按钮
        val progressBar = view.findViewById<View>(R.id.progressBar) as ProgressBar //进度条
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)

        val updateDialog = Dialog(context)
        // The default theme's frame is made transparent so that only the inflated layout's own
        // background shows.
        updateDialog.window.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
        updateDialog.setCancelable(false)
        updateDialog.setContentView(imgView)
        // For a forced update both dismiss controls are hidden. The dialog is non-cancelable, so
        // nothing in it can close it then.
        if (versionBean.force) {
            cancelBt.visibility = View.GONE
            imgClose.visibility = View.GONE
        }

        val dialogWindow = updateDialog.window
        val lp = dialogWindow.attributes
        lp.width = screenWidth - screenWidth / 5
        dialogWindow.attributes = lp
        title.text = "更新提示"
        // Both text views show the same description string.
        tvContent.text = versionBean.versionDescribe.toString()
        tvVersionDetails.text = versionBean.versionDescribe.toString()

        // The Handler is bound to the creating thread's Looper, so messages from the download
        // thread update views there. Each message's what is a percent. The first message swaps the
        // submit card for the progress row; later ones only update it. For example, what = 42 sets
        // the bar to 42 and the text to "42%".
        val handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (llProgress.visibility == View.GONE) {
                    cdSubmit.visibility = View.GONE
                    llProgress.visibility = View.VISIBLE
                }
                progressBar.progress = msg!!.what
                tvProgress.text = "${msg!!.what}%"
            }
        }
        cancelBt.setOnClickListener { updateDialog.dismiss() }
        imgClose.setOnClickListener {
            // Closing with the X stores the offered version through VersionUtil; the cancel button
            // dismisses without storing it.
            VersionUtil(context).saveVersion(versionBean.version.toString())
            updateDialog.dismiss()
        }
        //更新，下载apk
        val file = File(FileUtils.getPath(), AppUtils.appName())

        // Remove a previously downloaded package
        try {
            // Any earlier package at the target path is deleted before a download can start.
            // File.delete returns false, not an exception, when the file is absent.
            file.delete()
        } catch (e: Exception) {
            Log.e("updater", "删除安装文件" + e)
        }

        // Each tap starts a new thread. An empty url ends the Runnable silently, with no toast.
        tvUpdata.setOnClickListener { v ->
            mThread = Thread(Runnable {
                if (TextUtils.isEmpty(versionBean.url))
                    return@Runnable
                versionBean.url?.let {
                    DownloadUtils.getInstance().downloadFile(context, it, object : DownloadUtils.OnDownloadListener {
                        override fun onSuccess() {
                            // Installs from the same path computed above from FileUtils.getPath()
                            // and AppUtils.appName().
                            AppUtils.jumpInstallApk(file.absolutePath)
                        }

                        override fun onProgress(progress: Int) {
                            try {
                                // A progress report cancels any pending retry timer in the shared
                                // field, even one scheduled by alertMallUpdate.
                                if (timer != null) {
                                    timer?.cancel()
                                    timer = null
                                }
                            } catch (e: Exception) {
                            }

                            // The percent travels as the message's what value, so no Message
                            // object has to be built.
                            handler.sendEmptyMessage(progress)
                        }

                        override fun onFailed(e: Exception) {
                            // Failure here only shows a toast. The user can tap update again to
                            // start a new thread.
                            ToastUtils.showShort("下载出错,请重试")

                        }
                    })
                }
            })
            mThread!!.start()
        }
        return updateDialog
    }

    /**
     * 版本更新弹框
     * @param context
     * @param app
     */
    fun alertMallUpdate(context: Activity, app: MallUpDataEntity): Dialog? {
        if (context.isFinishing) {
            return null
        }
        // The retry task below reads this variable, so it reruns the Runnable assigned on the most
        // recent tap.
        var mThread: Thread? = null
        val screenWidth = ScreenUtils.getScreenWidth()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_passwd, null)
        val imgView = view.findViewById<View>(R.id.dialog_view)
        val cancelBt = view.findViewById<View>(R.id.tv_cancel) as TextView//取消
        val title = view.findViewById<View>(R.id.tv_dialog_title) as TextView//标题
        val sureBt = view.findViewById<View>(R.id.tv_sure) as TextView //确定按钮
        val tvContent = view.findViewById<View>(R.id.tvContent) as TextView //内容
        val tvVersionDetails = view.findViewById<View>(R.id.tvVersionDetails) as TextView //版本描述
        val tvUpdata = view.findViewById<View>(R.id.tvUpdata) as TextView //更新按钮
        val tvProgress = view.findViewById<View>(R.id.tvProgress) as TextView //进度
        val llProgress = view.findViewById<View>(R.id.llProgress) as LinearLayout //进度
        val cdSubmit = view.findViewById<View>(R.id.cdSubmit) as CardView //确定按钮
        val imgClose = view.findViewById<ImageView>(R.id.imgClose)
        val progressBar = view.findViewById<View>(R.id.progressBar) as ProgressBar //进度条

        val updateDialog = Dialog(context)
        updateDialog.window.setBackgroundDrawable(ColorDrawable(context.resources.getColor(android.R.color.transparent)))
        updateDialog.setCancelable(false)
        updateDialog.setContentView(imgView)
        // force is compared as the string "1" here, while VersionBean uses a boolean.
        if (app.force == "1") {
            cancelBt.visibility = View.GONE
            imgClose.visibility = View.GONE
        }

        val dialogWindow = updateDialog.window
        val lp = dialogWindow.attributes
        lp.width = screenWidth - screenWidth / 5
        dialogWindow.attributes = lp
        title.text = "更新提示"
        tvContent.text = app.versionDescribe.toString()
        tvVersionDetails.text = app.versionDescribe.toString()

        // The lint suppression covers the inner Handler. The dismiss listener below clears its
        // queued messages.
        @SuppressLint("HandlerLeak")
        val handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                if (llProgress.visibility == View.GONE) {
                    cdSubmit.visibility = View.GONE
                    llProgress.visibility = View.VISIBLE
                }

                progressBar.progress = msg!!.what
                tvProgress.text = "${msg!!.what}%"
            }
        }
        cancelBt.setOnClickListener { updateDialog.dismiss() }
        // Unlike alertUpdate, the X here dismisses without saving the version.
        imgClose.setOnClickListener { updateDialog.dismiss() }
        //更新，下载apk
        val file = File(FileUtils.getPath(), AppUtils.appName())

        // Remove a previously downloaded package
        if (file.exists()) {
            // The existence check skips the delete when no earlier file is present.
            try {
                file.delete()
            } catch (e: Exception) {
            }
        }

        tvUpdata.setOnClickListener { v ->
            mThread = Thread(Runnable {
                if (TextUtils.isEmpty(app.url))
                    return@Runnable
                // The download URL is logged before the download starts.
                LOG.E("下载地址：", app.url)


                app.url?.let {
                    DownloadUtils.getInstance().downloadFile(context, it, object : DownloadUtils.OnDownloadListener {
                        override fun onSuccess() {
                            AppUtils.jumpInstallApk(file.absolutePath)
                        }

                        override fun onProgress(progress: Int) {
                            try {
                                if (timer != null) {
                                    timer?.cancel()
                                    timer = null
                                }
                            } catch (e: Exception) {
                            }
                            handler.sendEmptyMessage(progress)
                        }

                        override fun onFailed(e: Exception) {
                            // On failure, one retry is scheduled 3000 ms later if none is pending,
                            // so repeated failures do not stack timers. The task clears the field,
                            // then calls mThread?.run(), which runs the Runnable directly on the
                            // timer's thread rather than starting a new Thread.
                            ToastUtils.showShort("下载出错，正在重试，请稍后...")
                            if (timer == null) {
                                timer = Timer()
                                timer?.schedule(object : TimerTask() {
                                    override fun run() {
                                        timer?.cancel()
                                        timer = null
                                        mThread?.run()
                                    }
                                }, 3000)
                            }

                        }
                    })
                }
            })
            mThread!!.start()
        }
        // Dismissing drops queued progress messages and cancels any pending retry, so no late UI
        // update or restart follows.
        updateDialog.setOnDismissListener {
            handler.removeCallbacksAndMessages(null)
            timer?.cancel()
            timer = null
        }
        return updateDialog
    }

    /**
     * 评星
     */
    fun showRatting(context: Activity, callback: OnCallback<String>): Dialog? {
        if (context.isFinishing) {
            return null
        }
        val screenWidth = ScreenUtils.getScreenWidth()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_rating, null)
        val imgView = view.findViewById<View>(R.id.dialog_view)
        val cancelBt = view.findViewById<View>(R.id.tv_cancel) as TextView//取消
        val sureBt = view.findViewById<View>(R.id.tv_sure) as TextView //确定按钮
        val ratingBar = view.findViewById<View>(R.id.rating) as RatingBar //评分
        val title = view.findViewById<View>(R.id.tv_dialog_title) as TextView//标题
        val updateDialog = Dialog(context, R.style.loading_dialog)
        updateDialog.setCancelable(false)
        updateDialog.setContentView(imgView)
        val dialogWindow = updateDialog.window
        val lp = dialogWindow.attributes
        lp.width = (screenWidth - screenWidth / 5)
        dialogWindow.attributes = lp
        // Cancel reports an empty string, so callers must treat "" as no rating.
        cancelBt.setOnClickListener {
            updateDialog.dismiss()
            callback.callback("")
        }
        sureBt.setOnClickListener { v ->
            updateDialog.dismiss()
            // The rating is truncated to an integer before it becomes a string, for example 3.5
            // stars → "3". The dialog is dismissed before the callback runs.
            callback.callback(ratingBar.rating.toInt().toString())
        }
        return updateDialog
    }

    /**
     * 添加推荐人/我的推荐商家
     */
    fun recommenderId(context: Activity, isSeller: Boolean, callback: OnCallback<String>): Dialog? {
        if (context.isFinishing) {
            return null
        }
        val screenWidth = ScreenUtils.getScreenWidth()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recommender_id, null)
        val imgView = view.findViewById<View>(R.id.dialog_view)
        val cancelBt = view.findViewById<View>(R.id.tvCancel) as TextView//取消
        val sureBt = view.findViewById<TextView>(R.id.tvSure) //确定按钮
        val editPersonalID = view.findViewById<EditText>(R.id.editPersonalID) //输入框
        val title2 = view.findViewById<TextView>(R.id.tvTitle2) //标题
        val updateDialog = Dialog(context, R.style.loading_dialog)
        updateDialog.setCancelable(false)
        updateDialog.setContentView(imgView)
        // isSeller switches the input type, the hint and the label together. The validation toast
        // below follows the same flag.
        if (isSeller) {
            editPersonalID.inputType = 1
            editPersonalID.hint = "请填写商户号"
            title2.text = "推荐商户号:"
        } else {
            editPersonalID.inputType = 2
            editPersonalID.hint = "请填写推荐人ID"
            title2.text = "推荐人ID:"
        }
        val lp = updateDialog.window.attributes
        lp.width = (screenWidth - screenWidth / 5)
        updateDialog.window.attributes = lp
        cancelBt.setOnClickListener {
            updateDialog.dismiss()
            callback.callback("")
        }
        sureBt.setOnClickListener { v ->
            var idid = editPersonalID.text.toString().trim()
            // Empty input shows a toast and leaves the dialog open, so the callback never receives
            // "" from this button.
            if (TextUtils.isEmpty(idid)) {
                if (isSeller) ToastUtils.showShort("请填写商户号") else
                    ToastUtils.showShort("请填写推荐人id")
            } else {
                // Here the callback runs before dismiss, the reverse of the rating dialogs.
                callback.callback(idid)
                updateDialog.dismiss()
            }
        }
        return updateDialog
    }

    /**
     * 服务员评星
     */
    fun showWaiterRatting(context: Activity, waiter: WaiterBean?, callback: OnCallback<String>): Dialog? {
        if (context.isFinishing) {
            return null
        }
        val screenWidth = ScreenUtils.getScreenWidth()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_rating, null)
        val imgView = view.findViewById<View>(R.id.dialog_view)
        val cancelBt = view.findViewById<View>(R.id.tv_cancel) as TextView//取消
        val sureBt = view.findViewById<View>(R.id.tv_sure) as TextView //确定按钮
        val ratingBar = view.findViewById<View>(R.id.rating) as RatingBar //评分
        val title = view.findViewById<View>(R.id.tv_dialog_title) as TextView//标题
        val updateDialog = Dialog(context, R.style.loading_dialog)
        // A null waiter puts the literal "null" into the title through the safe call.
        title.text = "给 ${waiter?.staffName} 评星"
        // Precondition: waiter and its rating must be non-null, or the !! throws
        // NullPointerException before the dialog exists.
        ratingBar.rating = waiter?.rating!!.toFloat()
        updateDialog.setCancelable(false)
        updateDialog.setContentView(imgView)
        val dialogWindow = updateDialog.window
        val lp = dialogWindow.attributes
        lp.width = (screenWidth - screenWidth / 5)
        dialogWindow.attributes = lp
        // Cancel reports an empty string, as in showRatting.
        cancelBt.setOnClickListener {
            updateDialog.dismiss()
            callback.callback("")
        }
        sureBt.setOnClickListener { v ->
            updateDialog.dismiss()
            // As in showRatting, the shown rating is truncated to an integer string. It starts at
            // the waiter's current value, so an unchanged tap returns that value truncated.
            callback.callback(ratingBar.rating.toInt().toString())
        }
        return updateDialog
    }

    /**
     *  拓展，推荐人备注名
     */
    fun showRecommender(context: Activity, callback: OnCallback<String>): Dialog? {
        if (context.isFinishing) {
            return null
        }
        val screenWidth = ScreenUtils.getScreenWidth()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_view_recommender_remark, null)
        val imgView = view.findViewById<View>(R.id.dialog_view)
        val cancelBt = view.findViewById<View>(R.id.tv_cancel) as TextView//取消
        val sureBt = view.findViewById<View>(R.id.tv_sure) as TextView //确定按钮
        val edt_name = view.findViewById<View>(R.id.edt_name) as EditText //备注名
        val title = view.findViewById<View>(R.id.tv_dialog_title) as TextView//标题
        val updateDialog = Dialog(context, R.style.loading_dialog)
        updateDialog.setCancelable(false)
        updateDialog.setContentView(imgView)
        val dialogWindow = updateDialog.window
        val lp = dialogWindow.attributes
        lp.width = (screenWidth - screenWidth / 5)
        dialogWindow.attributes = lp
        cancelBt.setOnClickListener {
            updateDialog.dismiss()
            // Cancel is the only path that reports an empty string; confirm rejects blank input.
            callback.callback("")
        }
        sureBt.setOnClickListener { v ->
            val name = edt_name.text.toString().trim()
            // A blank or whitespace-only name shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请填写备注名")
            } else {
                updateDialog.dismiss()
                // The text is read and trimmed again, which gives the same value as name, since
                // nothing changes the field in between.
                callback.callback(edt_name.text.toString().trim())
            }

        }
        return updateDialog
    }
}
