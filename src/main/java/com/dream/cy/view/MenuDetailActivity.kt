/*
 * Shows one menu item and lets the user change how many of it are in the cart. init reads the item
 * id and current count from the launching intent, then shopDetail fetches the item. The result is
 * stored in menuDetail and then drawn by mHandler. The plus and minus buttons call addCart or
 * delCart with the count one above or below the shown number. The shown count only changes when
 * the server reports success. Both cart calls read the seller and order type from
 * DianCanActivity.instance, so that activity must already exist.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.os.Message
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.jaeger.library.StatusBarUtil

import kotlinx.android.synthetic.main.activity_menu_detail.*

class MenuDetailActivity : Activity() {

    // Written by shopDetail before message 0 is sent, so mHandler finds the data already set when
    // it draws.
    private var menuDetail: MenuBean? = null

    var id: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_detail)
        StatusBarUtil.setLightMode(this)
        MyApp.instance.addActivity(this)
        init()
    }

    fun getMenuDetail(): MenuBean? {
        return menuDetail
    }

    fun setMenuDetail(menuDetail: MenuBean?) {
        this.menuDetail = menuDetail
    }

    fun init() {
        // The id from the intent is used both for the detail request and for every cart add or
        // remove.
        id = intent.getStringExtra("id")
        val num = intent.getIntExtra("num", 0);
        tvNumber.text = "$num"
        shopDetail(id)
        //返回
        linBack.setOnClickListener { finish() }
        // The minus button and count become visible only when the item is already in the cart; at
        // zero they keep their layout visibility.
        if (tvNumber.text.toString().toInt() > 0) {
            imgReduce.visibility = View.VISIBLE
            tvNumber.visibility = View.VISIBLE
        }
        //商品+购物车 加号
        imgAdd.setOnClickListener {
            // The new count comes from the text on screen; for example, 2 becomes 3, which is
            // shown only after addCart succeeds.
            val unum: Int = tvNumber.text.toString().toInt() + 1
            addCart(id.toString(), unum)
        }
        //商品-购物车 减号
        imgReduce.setOnClickListener {
            val unum: Int = tvNumber.text.toString().toInt() - 1
            delCart(id.toString(), unum)
        }
    }

    @SuppressLint("SetTextI18n")
    @SuppressWarnings("HandlerLeak")
    private val mHandler: BaseHandler = object : BaseHandler(this@MenuDetailActivity) {
        // Only message 0 is handled; every field falls back to "null" text or null when menuDetail
        // is null.
        override fun handleMessage(thisActivity: Activity, msg: Message) {
            if (msg.what == 0) {
                ImageLoader.loadImg3(this@MenuDetailActivity, menuPhoto, menuDetail?.picture.toString())
                tvMenuName.text = menuDetail?.name
                tvVolume.text = "销量:" + menuDetail?.commoditySales
                tvShopPrice.text = "¥" + AppUtils.forTwo(menuDetail?.nowPrice) + "+" + menuDetail?.voucher + "券"
                tvIntroduce.text = menuDetail?.description
            }
        }
    }

    private fun shopDetail(id: String) {
        HttpManager.retrofit.shopDetail(id)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(null) {
                    // A response that is not a success shows the server message.
                    override fun onSuccess(bean: ResultBean<MenuBean>) {
                        if (bean.isSuccess) {
                            setMenuDetail(bean.data)
                            mHandler.sendEmptyMessage(0)
                        } else {
                            ToastUtils.showShort(bean?.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    private fun addCart(id: String, num: Int) {
        // Only the id, seller and order type are sent; each success raises the shown count by one. The
        // !! operators throw if DianCanActivity.instance or its orderType is null.
        HttpManager.retrofit.addShopCart(id, DianCanActivity.instance!!.sellerID.toString(), DianCanActivity.instance!!.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(this) {
                    override fun onSuccess(bean: ResultBean<MenuBean>) {
                        var data = bean?.data
                        if (bean.isSuccess) {
                            tvNumber.visibility = View.VISIBLE
                            imgReduce.visibility = View.VISIBLE
                            tvNumber.text = "${tvNumber.text.toString().toInt() + 1}"
                        } else {
                            ToastUtils.showShort(bean?.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    private fun delCart(id: String, num: Int) {
        HttpManager.retrofit.removeShopCart(id, DianCanActivity.instance!!.sellerID.toString(), DianCanActivity.instance!!.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuBean>>(this) {
                    override fun onSuccess(bean: ResultBean<MenuBean>) {
                        var data = bean?.data
                        if (bean.isSuccess) {
                            // Each success lowers the shown count by one; for example, minus at
                            // 1 leaves 0, which hides the minus button and the count again.
                            val left = tvNumber.text.toString().toInt() - 1
                            if (left > 0) {
                                tvNumber.visibility = View.VISIBLE
                                imgReduce.visibility = View.VISIBLE
                            } else {
                                tvNumber.visibility = View.GONE
                                imgReduce.visibility = View.GONE
                            }
                            tvNumber.text = "$left"
                        } else {
                            ToastUtils.showShort(bean?.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    // Caps the font scale at 1, so a system scale of 1.3 becomes 1.0 while smaller scales are
    // kept. This keeps the layout from growing with large system fonts.
    override fun getResources(): Resources {
        val resources: Resources = super.getResources()
        val configuration = resources.configuration
        // 字体缩放最大为 1
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1F
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending message 0, so the handler does not draw into views after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

}
