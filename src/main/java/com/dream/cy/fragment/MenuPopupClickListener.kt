/*
 * Handles a tap on the ivMenu icon by opening the CustomPopChooseSpecs menu anchored on it and
 * dispatching the chosen entry by number. 1 opens MessageActivity. 3 starts CaptureActivity for a
 * result. 2 shares the seller. Scanning and sharing both need MyApp.userBean and send the user to
 * login otherwise; unknown numbers are ignored.
 */
package com.dream.cy.fragment

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.ShareDialog
import com.dream.cy.view.MessageActivity

/**
 * Opens the top-right menu. The icon shows one state while the popup is open and is restored on
 * dismiss. Used by CyMallNewFragment and DetailsFruitFragment; the share entry reads the seller of either.
 */
internal class MenuPopupClickListener(private val fragment: Fragment) : View.OnClickListener {
    /**
     * A getter, so the seller is read again each time sharing is chosen. It is null for any other
     * fragment type or when no seller is loaded, and the share strings then contain the text null.
     */
    private val sellerBean get() = (fragment as? CyMallNewFragment)?.sellerBean ?: (fragment as? DetailsFruitFragment)?.sellerBean

    override fun onClick(v: View?) {
        // The fragment must be attached and have its view; each !! here throws otherwise.
        fragment.view!!.findViewById<ImageView>(R.id.ivMenu).setImageDrawable(ContextCompat.getDrawable(fragment.context!!, R.mipmap.menu_novmal))
        val window = CustomPopChooseSpecs.openMenu(fragment.activity!!, fragment.view!!.findViewById(R.id.ivMenu), object : CustomPopChooseSpecs.choosePayType {
            override fun chooseType(type: Int) {
                when (type) {
                    1//消息中心
                    -> {
                        fragment.startActivity(Intent(fragment.activity, MessageActivity::class.java))
                    }
                    3//扫一扫
                    -> {
                        if (MyApp.userBean != null) {
                            // Request code 1 is the value the fragment's onActivityResult sees for
                            // the scan result.
                            fragment.startActivityForResult(Intent(fragment.activity, CaptureActivity::class.java), 1)
                        } else {
                            JumpUtils.jumpToLogin(fragment.activity!!)
                        }
                    }
                    2//分享
                    -> {
                        if (MyApp.userBean != null) {
                            // The text embeds only the store id. The last argument adds the
                            // current user's uid as id after the store id.
                            ShareDialog.showShare(fragment.activity!!, sellerBean?.name.toString(), "我正在使用示例商城的“" + sellerBean?.name + "”商家点餐，下载链接 http://mall.example/cy/register?storeId=" + sellerBean?.id,
                                    "http://mall.example/cy/register?storeId=" + sellerBean?.id + "&id=" + MyApp.userBean!!.uid)
                        } else {
                            JumpUtils.jumpToLogin(fragment.activity!!)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        // If openMenu returns null, no dismiss listener is set and the icon keeps the drawable set
        // above.
        window?.setOnDismissListener { fragment.view!!.findViewById<ImageView>(R.id.ivMenu).setImageDrawable(ContextCompat.getDrawable(fragment.context!!, R.mipmap.menu_select)) }
    }
}
