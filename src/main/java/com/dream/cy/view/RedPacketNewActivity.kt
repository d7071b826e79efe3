/*
 * Hosts a ViewPager with a single RedPacketFragment and shows the user's red-packet count next to
 * the member level name. onCreate sets the layout, publishes the activity as instance, builds the
 * pager and the back listener, then sends a user who is not logged in to the login screen and
 * finishes. The count is requested in onResume, so it is fetched again each time the screen comes
 * back to the foreground.
 */
package com.dream.cy.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.GroupBuyAdapter
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.fragment.RedPacketFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.JumpUtils
import kotlinx.android.synthetic.main.activity_red_packet_new.*

class RedPacketNewActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var manager: FragmentManager
    var fragments: ArrayList<Fragment> = ArrayList()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet_new)
        // Publishing the activity lets other code call redpacketNumber on it; the reference is set
        // on every creation and cleared when this activity is destroyed.
        instance = this
        initView()
        initListener()

        // This check runs after the views are built, so a user who is not logged in is redirected
        // only after the layout has been set up.
        if (MyApp.userBean == null) {
            JumpUtils.jumpToLogin(this)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        redpacketNumber()

    }

    override fun onDestroy() {
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }


    private fun initView() {
        rp_viewpager.offscreenPageLimit = 1
        fragments.add(RedPacketFragment())
        manager = supportFragmentManager
        val mAdapter = GroupBuyAdapter(manager, fragments)
        rp_viewpager.adapter = mAdapter
        rp_viewpager.currentItem = 0
    }

    /**
     * 监听
     */
    private fun initListener() {
        linBack.setOnClickListener(this)
    }

    companion object {
        var instance: RedPacketNewActivity? = null
    }

    /**
     * 获取红包数量并显示会员名称
     */
    fun redpacketNumber() {
        HttpManager.retrofit.redpacketNumber().compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<RedPacketBean>>(null) {
                override fun onSuccess(t: ResultBean<RedPacketBean>) {
                    val listBean = t.data
                    if (t.isSuccess && listBean != null) {
                        try {

                            // The count from the server is shown unchanged, with no formatting
                            // applied.
                            tvRedPacketNum.text = listBean.count.toString()

                            // The literal text "null" is treated like an empty name, so such users
                            // see the default level 大众会员.
                            if (!TextUtils.isEmpty(MyApp.userBean!!.memberName) && MyApp.userBean!!.memberName != "null") {
                                tvVipName.text = MyApp.userBean!!.memberName.toString()
                            } else {
                                tvVipName.text = "大众会员"
                            }

                        } catch (e: Exception) {
                        }

                    }
                }

                // Failures are ignored, so the last count shown stays in place.
                override fun onFaild(msg: String) {
                }
            })
    }
}
