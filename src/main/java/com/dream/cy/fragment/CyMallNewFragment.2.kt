package com.dream.cy.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.MapUtils
import com.dream.cy.utils.PermissionUtils
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.view.FastPaymentActivity
import com.valtevio.utilslib.utils.SPUtil

class CyMallNewFragment : Fragment() {
    private var isHome: String? = null
    private var sid: String? = null
    var sellerId = ""
    var sellerBean: SellerBean? = null
    private var isOpenSeller = false
    private var isCollect = false

    private var isLoad = true
    private var address = "成都市"
    private var bannerImg = ""

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        var city = ""

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CyMallNewFragment.
         */
        fun newInstance(param1: String, param2: String): CyMallNewFragment {
            val fragment = CyMallNewFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }
    }

    //核心
    @RequiresApi(26)
    fun init() {
        // The llBar height is set to the status bar height so the content below starts under the
        // status bar.
        view!!.findViewById<LinearLayout>(R.id.llBar).setLayoutParams(
                view!!.findViewById<LinearLayout>(R.id.llBar).getLayoutParams().apply {
                    height = StatusBarUtils.getStateBar2(getActivity()!!)
                })


        // The saved address replaces the default city only when it is non-empty; otherwise the
        // title keeps its existing text.
        if (!TextUtils.isEmpty(SPUtil.get("address", "") as String?)) {
            address = SPUtil.get("address", "") as String
            view!!.findViewById<TextView>(R.id.tvTitleAddress).setText(address)
        }
        //是否是首页，区分渲染视图
        if (TextUtils.isEmpty(isHome)) {
            view!!.findViewById<RelativeLayout>(R.id.rlDetailsTitle).setVisibility(View.VISIBLE)
            view!!.findViewById<LinearLayout>(R.id.llHomeTitle).setVisibility(View.GONE)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rlDetailsTitle).setVisibility(View.GONE)
            view!!.findViewById<LinearLayout>(R.id.llHomeTitle).setVisibility(View.VISIBLE)

            // Location lookup and the GPS prompt run only while isLoad is true, and only on the
            // home layout.
            if (isLoad) {
                //判断时是否开启定位
                if (PermissionUtils.isOPen(getActivity()!!)) {
                    //开启后定位

                    address()

                } else {
                    //没开定位去开启定位
                    UserDialog().showAskDialog(getActivity()!!, "您未打开GPS，请先去设置中打开GPS？", "打开", object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            var intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // Request code 0 lets the result of the location settings screen be
                            // told apart when control returns here.
                            startActivityForResult(intent, 0) // 此为设置完成后返回到获取界面
                        }
                    })
                }
            }
        }

        //初始化
        sellerId = sid!!

        view!!.findViewById<LinearLayout>(R.id.llCollect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The collect state flips on each tap and the new value is passed to collect.
                isCollect = !isCollect
                collect(isCollect)
            }
        })
        view!!.findViewById<ImageView>(R.id.ivPhone).setOnClickListener(InitClickListener(this))
        view!!.findViewById<ImageView>(R.id.iv_nav).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Navigation is skipped silently until sellerBean and both coordinates are
                // present, such as before the seller detail has loaded.
                if (sellerBean != null && sellerBean?.latitude != null && sellerBean?.longitude != null) {
                    if (MapUtils.isAvilible(getActivity()!!, "com.baidu.BaiduMap")) {
                        // Baidu Map takes precedence over Gaode; the stored latitude and longitude
                        // are converted with gaoDeToBaidu before Baidu navigation, and Gaode gets
                        // them unconverted.
                        val arr =
                                MapUtils.gaoDeToBaidu(java.lang.Double.parseDouble(sellerBean?.latitude!!), java.lang.Double.parseDouble(sellerBean?.longitude!!))
                        val latitude = arr[0]
                        val longitude = arr[1]
                        Log.e("mapnav", latitude.toString() + "," + longitude.toString())
                        MapUtils.openBaiduNavi(getActivity()!!, sellerBean?.address!!, latitude, longitude) // 从我的位置到某地的驾车路线
                    } else if (MapUtils.isAvilible(getActivity()!!, "com.autonavi.minimap")) {
                        MapUtils.openGaoDeNavi(getActivity()!!, sellerBean?.latitude.toString(), sellerBean?.longitude.toString(), sellerBean?.address!!) // 从我的位置到某地的驾车路线
                    } else {
                        ToastUtils.showShort("请先安装高德或百度地图")
                    }
                }

            }
        })

        view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener{activity!!.finish()}

        view!!.findViewById<NestedScrollView>(R.id.scroll).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            setTop(scrollY <= 0)
            //判断scroll的Y值
            if (scrollY > view!!.findViewById<LinearLayout>(R.id.midAction).getTop()) {                    //标题栏显示
                // Visibility is changed only when it differs, so repeated scroll events past
                // midAction do not keep resetting the title bar.
                if (view!!.findViewById<LinearLayout>(R.id.titleAction).getVisibility() === View.GONE) {
                    view!!.findViewById<LinearLayout>(R.id.titleAction).setVisibility(View.VISIBLE)
                }
            } else {
                //标题栏消失
                if (view!!.findViewById<LinearLayout>(R.id.titleAction).getVisibility() === View.VISIBLE) {
                    view!!.findViewById<LinearLayout>(R.id.titleAction).setVisibility(View.GONE)
                }
            }
        })

        // Scrolling to the top is posted to the scroll view, so it runs after any pending layout.
        view!!.findViewById<ImageView>(R.id.ivTop).setOnClickListener { view!!.findViewById<NestedScrollView>(R.id.scroll).post(getToTop()) }
        view!!.findViewById<ImageView>(R.id.iv_quickpay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Quick pay needs a logged-in user and an open seller; a guest is sent to login
                // instead.
                if (MyApp.userBean != null) {
                    if (isOpenSeller) {
                        startActivity(Intent(context, FastPaymentActivity::class.java).putExtra("sellerId", sellerId).putExtra("sellName", sellerBean?.name).putExtra("bannerImg", bannerImg))
                    } else {
                        ToastUtils.showShort("该商家未营业")
                    }
                } else {
                    ToastUtils.showShort("请先登录")
                    JumpUtils.jumpToLogin(getActivity()!!)
                }

            }
        })
        //查询商家详情
        sellerDetail(sellerId)
        //绑定二级菜单滚动系列方法
        setMenuClick()
        //加载商家菜单
        setOrdermenu()

    }

}
