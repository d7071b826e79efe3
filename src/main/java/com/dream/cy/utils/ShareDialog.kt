/*
 * Opens the Umeng share board with WeChat, WeChat Moments, QQ and Qzone, then shares an image,
 * plain text or a web link to the chosen platform. Each show call stores its arguments in this
 * object's mutable fields and registers one of three board listeners. A click on a platform runs
 * share, shareText or shareWeb, which read those fields, so they see whatever the most recent show
 * call wrote. Fields are never cleared, so any value a show call doesn't set keeps its earlier
 * value. Every share reports to umShareListener, which toasts on success and prompts on install
 * errors.
 */
package com.dream.cy.utils

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.bean.SHARE_MEDIA.*
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.utils.ShareBoardlistener

object ShareDialog {
    private var mBitmap: Bitmap? = null
    private var mUrl: String? = null
    private var mActivity: Activity? = null
    //分享的标题和内容
    private var mTitle: String? = null
    private var mContent: String? = null
    //友盟+分享的监听器
    private val umShareListener = object : UMShareListener {
        // Uses the activity stored by the last show call as the toast context.
        override fun onResult(platform: SHARE_MEDIA) {
            Toast.makeText(mActivity, "分享成功啦", Toast.LENGTH_SHORT).show()
        }

        // WeChat and Moments both prompt the user to install WeChat, and QQ and Qzone both prompt
        // for QQ. Other platforms get no toast.
        override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
            // Only messages containing "安装" give an
            // install prompt.
            if (t?.message?.contains("安装") == true) {
                when (platform) {
                    WEIXIN -> ToastUtils.showShort("分享失败，请先安装微信")
                    WEIXIN_CIRCLE -> ToastUtils.showShort("分享失败，请先安装微信")
                    QQ -> ToastUtils.showShort("分享失败，请先安装QQ")
                    QZONE -> ToastUtils.showShort("分享失败，请先安装QQ")
                }
            }
            // Every error is logged under the tag throw, whether or not a toast was shown.
            Log.e("throw", "throw:" + t?.message)
        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }

        override fun onStart(share_media: SHARE_MEDIA) {

        }
    }

    /**
     * Stores the title, content, url and activity that shareWeb reads after the user picks a
     * platform.
     */
    fun showShare(activity: Activity, title: String, content: String, url: String) {
        mTitle = title
        mContent = content
        mUrl = url
        mActivity = activity
        //显示分享面板
        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setShareboardclickCallback(shareBoardWeblistener)
            .open()
    }
    /**
     * Sets only the content and activity; the title and url keep values from earlier calls.
     */
    fun showShareText(activity: Activity, content: String) {
        mContent = content
        mActivity = activity
        //显示分享面板
        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setShareboardclickCallback(shareBoardTextlistener)
            .open()
    }
    /**
     * With a null bitmap, share falls back to an image built from mUrl, which still holds the url
     * of an earlier web share, or null if there was none.
     */
    fun showShare(activity: Activity, bitmap: Bitmap?) {
        mBitmap = bitmap
        mActivity = activity
        //显示分享面板
        ShareAction(activity)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setShareboardclickCallback(shareBoardlistener)
            .open()
    }

    /**
     * 监听友盟+分享面板里的每一个元素的点击
     */
    private val shareBoardlistener = ShareBoardlistener { snsPlatform, share_media ->
        when (share_media) {
            // The board lists only these four platforms, so the else branch does nothing.
            WEIXIN -> share(WEIXIN)
            WEIXIN_CIRCLE -> share(WEIXIN_CIRCLE)
            QQ -> share(QQ)
            QZONE -> share(QZONE)
            else -> {
            }
        }
    }
    private val shareBoardTextlistener = ShareBoardlistener { snsPlatform, share_media ->
        when (share_media) {
            WEIXIN -> shareText(WEIXIN)
            WEIXIN_CIRCLE -> shareText(WEIXIN_CIRCLE)
            QQ -> shareText(QQ)
            QZONE -> shareText(QZONE)
            else -> {
            }
        }
    }
    private val shareBoardWeblistener = ShareBoardlistener { snsPlatform, share_media ->
        when (share_media) {
            WEIXIN -> shareWeb(WEIXIN)
            WEIXIN_CIRCLE -> shareWeb(WEIXIN_CIRCLE)
            QQ -> shareWeb(QQ)
            QZONE -> shareWeb(QZONE)
            else -> {
            }
        }
    }

    /**
     * Sends mContent as text along with the stored bitmap, or with an image from mUrl when there
     * is no bitmap.
     */
    private fun share(platform: SHARE_MEDIA) {
        //分享
        val image = if (mBitmap != null) {
            UMImage(mActivity, mBitmap)
        } else {
            UMImage(mActivity, mUrl)
        }
        ShareAction(mActivity).setPlatform(platform)
            .setCallback(umShareListener)
            .withText(mContent)
            .withMedia(image).share()
    }

    /**
     * The content string is used as both text and subject, since this path stores no title.
     */
    private fun shareText(platform: SHARE_MEDIA) {
        ShareAction(mActivity).setPlatform(platform)
            .setCallback(umShareListener)
            .withText(mContent)
            .withSubject(mContent).share()
    }
    /**
     * For a link share, mUrl is the target, mTitle and mContent are its title and description, and
     * the app's logo3 resource is the thumbnail.
     */
    private fun shareWeb(platform: SHARE_MEDIA) {
        val web = UMWeb(mUrl)
        web.title = mTitle
        web.description = mContent
        web.setThumb(UMImage(mActivity, R.mipmap.logo3))
        ShareAction(mActivity).setPlatform(platform)
            .setCallback(umShareListener)
            .withText(mContent)
            .withMedia(web).share()
    }
}
