package com.dream.cy.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.SellerOtherAdapter
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.ShareDialog
import com.dream.cy.view.SellerJobListActivity
import kotlinx.android.synthetic.main.fragment_cy_mall_new.*

class CyMallNewFragment : Fragment() {

    // Tracks whether linSellerOther is expanded; the arrow rotation (0→180 on open, 180→360 on
    // close) depends on it staying in step with the panel's visibility.
    private var isOpen: Boolean = false
    // Paired by index with otherImages; both must keep the same length and order, and the click
    // handler maps position 0 to recruiting and 1 to sharing.
    private val otherNames = arrayOf("招贤","分享商家")
    private val otherImages = arrayOf<Int>(R.mipmap.s_recruit, R.mipmap.s_download)

    private val otherCategorys = ArrayList<CategoryBean>()
    var sellerBean: SellerBean? = null
    private var sellerOtherAdapter: SellerOtherAdapter? = null
    // Appends to otherCategorys on each call without clearing it, so calling it twice lists every
    // entry twice.
    fun setOrdermenu() {
        rvSellerOther2.layoutManager = GridLayoutManager(activity, 2)
        for (i in 0 until otherNames.size) {
            val bean: CategoryBean = CategoryBean()
            bean.img = otherImages.get(i)
            bean.name = otherNames.get(i)
            otherCategorys.add(bean)
        }
        // activity!! throws if the fragment is not attached when this runs.
        sellerOtherAdapter = SellerOtherAdapter(activity!!, otherCategorys)
        rvSellerOther2.adapter = sellerOtherAdapter

        sellerOtherAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                when (position) {
                    0 -> {

                        startActivity(
                            Intent(activity, SellerJobListActivity::class.java)
                                .putExtra("storeId", sellerId)
                        )
                    }
                    1 -> {
                        // The share link carries the logged-in user's uid, so sharing needs a
                        // logged-in user; otherwise the user is sent to login.
                        if (MyApp.getUserBean() != null) {
                            ShareDialog.showShare(
                                activity!!, sellerBean?.name.toString(),
                                "我正在使用易食坊的“" + sellerBean?.name + "”商家点餐，下载链接 http://order-app.example/cy/register?storeId=" + sellerBean?.id,
                                "http://order-app.example/cy/register?storeId=" + sellerBean?.id + "&id=" + MyApp.getUserBean()!!.uid
                            )
                        } else {
                            ToastUtils.showShort("请先登录")
                            JumpUtils.jumpToLogin(activity!!)
                        }

                    }

                }
            }

        })
        // Each tap flips isOpen and animates the panel and the arrow; the arrow turns 180 degrees
        // per tap over 1000 ms.
        imgSellerOpen.setOnClickListener {
            if (isOpen) {
                isOpen = false
                linSellerOther.visibility = View.GONE
                val animation =
                    AnimationUtils.loadAnimation(activity, R.anim.cancel_animation)
                linSellerOther.startAnimation(animation)
                val rate = RotateAnimation(
                    180f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                //设置 rate 的时长 单位ms
                rate.setDuration(1000)
                // Without fillAfter the arrow would snap back to its unrotated pose when the
                // animation ends.
                rate.setFillAfter(true) // keep the final rotation
                imgSellerOpen.startAnimation(rate)
            } else {
                isOpen = true
                linSellerOther.visibility = View.VISIBLE
                val animation: Animation =
                    AnimationUtils.makeInAnimation(activity, true)
                linSellerOther.startAnimation(animation)
                val rate = RotateAnimation(
                    0f, 180f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                //设置 rate 的时长 单位ms
                rate.setDuration(1000)
                rate.setFillAfter(true) // keep the final rotation
                imgSellerOpen.startAnimation(rate)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // The synthetic view is null once the view is gone, so animations are cleared only while
        // it exists.
        if(imgSellerOpen!=null){
            imgSellerOpen.clearAnimation()
            linSellerOther.clearAnimation()
        }
    }

    companion object {
        fun newInstance(param1: String, param2: String): CyMallNewFragment {
            val fragment = CyMallNewFragment()
            val bundle = Bundle()
            bundle.putString(ARG_PARAM1, param1)
            bundle.putString(ARG_PARAM2, param2)
            fragment.arguments = bundle
            return fragment
        }
    }
}
