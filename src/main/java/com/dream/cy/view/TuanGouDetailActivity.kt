/*
 * Shows one group-buy item, lets the user choose a quantity, create an order and continue to
 * payment. init reads the "id" extra and requests the item detail. The response is stored in menu,
 * and handler message 0 runs initData, which fills the views and refills menuList, the list shared
 * with the adapter. Creating an order posts goodsId, storeId and quantity. On success the returned
 * order number and id are stored, and message 1 opens OrderPayActivity. The quantity, store and
 * navigation clicks read menu, so they depend on the detail request having finished.
 */
package com.dream.cy.view

import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.OrderGroupBuyAdapter
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.MapUtils
import kotlinx.android.synthetic.main.activity_tuan_gou_detail.*
import java.util.ArrayList
import java.util.HashMap

class TuanGouDetailActivity : BaseActivity(), View.OnClickListener {

    private val menuList = ArrayList<MenuBean>()
    private var orderShopListAdapter: OrderGroupBuyAdapter? = null
    private var menu: MenuTuanGouBean<MenuBean>? = null
    /**
     * The chosen quantity. It starts at 1, and the reduce button never takes it below 1. Displayed
     * prices, vouchers and the posted "num" are multiplied by it.
     */
    private var number = 1
    private var orderId: String? = null
    private var orderNum: String? = null
    /**
     * The network callbacks post 0 or 1 here. Each callback sets menu, or orderNum and orderId,
     * before sending, so the handler reads fresh values. A Handler built without a looper uses the
     * looper of the thread that creates the activity.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> initData()
                1 -> {
                    startActivity(Intent(this@TuanGouDetailActivity, OrderPayActivity::class.java)
                            .putExtra("orderNumber", orderNum)
                            .putExtra("orderType", 1)
                            .putExtra("storeId", menu?.goodsStoreId.toString())
                            .putExtra("price", "${AppUtils.forTwo(menu?.goodsCurrentPrice!!.toDouble() * number)}+${menu?.goodsVoucher!!.toInt() * number} 券")
                            .putExtra("voucher", (menu?.goodsVoucher!!.toInt() * number).toString())
                            .putExtra("orderId", orderId)
                    )
                }
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_tuan_gou_detail
    }


    private var detailId = ""
    override fun init() {
        // The activity expects the caller to pass the item id as the "id" string extra.
        detailId = intent.getStringExtra("id")

        rcMenus.isNestedScrollingEnabled = false
        rcMenus.layoutManager = LinearLayoutManager(this)
        orderShopListAdapter = OrderGroupBuyAdapter(this, menuList)
        rcMenus.adapter = orderShopListAdapter
        // Assigning flags replaces the existing paint flags, so anti-aliasing is set again
        // together with the strike-through on the original price.
        tvOrderOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The detail request starts before the click listeners are attached. Its result arrives
        // later, through the handler.
        sellerTuangouDetail(detailId)
        linBack.setOnClickListener(this)
        tvCreateOrder.setOnClickListener(this)
        imgReduce.setOnClickListener(this)
        imgAdd.setOnClickListener(this)
        llMall.setOnClickListener(this)
        llAdd.setOnClickListener(this)
    }


    private fun initData() {
        tvAddName.text = "商家地址：${menu?.storeAddress}"
        tvStoreName.text = menu?.storeName
        tvMenuName.text = menu?.groupGoodsName
        tvOrderOldPrice.text = "¥${AppUtils.forTwo(menu?.goodsOriginalPrice)}"
        // A non-empty finalMoney takes precedence: finalMoney and finalVoucher are shown as given.
        // Otherwise the current price is formatted and shown with goodsVoucher.
        if (TextUtils.isEmpty(menu?.finalMoney)) {
            tvOrderPrice.text = "¥${AppUtils.forTwo(menu?.goodsCurrentPrice)}+${menu?.goodsVoucher}券"
        } else {
            tvOrderPrice.text = "¥${menu?.finalMoney}+${menu?.finalVoucher}券"
        }

        tvValidDate.text = menu?.durationTime.toString()
        tvValidTime.text = menu?.serviceTime.toString()
        tvInfo.text = menu?.regulations.toString()


        // menuList is the adapter's backing list. It is cleared and refilled in place so the
        // adapter keeps the same reference, then the adapter is notified.
        if (menu?.lists != null) {
            menuList.clear()
            for (list in menu?.lists!!) {
                menuList.add(list)
            }
            orderShopListAdapter?.notifyDataSetChanged()
        }

        // When the remark is null or empty, a default "no description set" message is shown
        // instead.
        tvRemark.text = if (TextUtils.isEmpty(menu?.remark)) {
            "商家暂未设置描述信息"
        } else {
            menu?.remark
        }.toString()
    }

    // 团购商品详情
    private fun sellerTuangouDetail(s: String) {
        HttpManager.getRetrofit().sellerTuangouDetail(s)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<MenuTuanGouBean<MenuBean>>>(this) {
                    override fun onSuccess(t: ResultBean<MenuTuanGouBean<MenuBean>>) {
                        // Only a successful result with non-null data is stored. Otherwise the
                        // server message is toasted and menu keeps its previous value.
                        if (t.isSuccess && t.data != null) {
                            menu = t.data
                            handler.sendEmptyMessage(0)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    private fun sellerTuangouOrder(data: Map<String, String>) {
        HttpManager.getRetrofit().sellerTuangouCreateOrder(data)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            // data carries the order number and data2 the order id. The payment
                            // screen receives both.
                            orderNum = t.data
                            orderId = t.data2.toString()
                            handler.sendEmptyMessage(1)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }

            // 提交订单
            R.id.tvCreateOrder -> {
                val params = HashMap<String, String>()
                params["goodsId"] = menu?.id.toString()
                params["storeId"] = menu?.goodsStoreId.toString()
                params["num"] = number.toString()
                // No user remark is collected here, so an empty remark is always sent.
                params["remark"] = ""

                sellerTuangouOrder(params)
            }
            R.id.imgAdd -> {
                // Clicks before the detail has loaded do nothing.
                if (menu == null) return
                number += 1
                tvNums.text = number.toString()
                // These lines run only after the detail request has filled menu.
                tvOrderOldPrice.text = "¥${AppUtils.forTwo(menu?.goodsOriginalPrice!!.toDouble() * number)}"
                // Example: goodsOriginalPrice 20 at number 2 shows forTwo of 40.0. The current
                // price and the voucher count scale the same way.
                tvOrderPrice.text = "¥${AppUtils.forTwo(menu?.goodsCurrentPrice!!.toDouble() * number)}+${menu?.goodsVoucher!!.toInt() * number} 券"
            }
            R.id.imgReduce -> {
                if (menu == null) return
                // At quantity 1 the value stays 1, but the texts are still rewritten, using the
                // quantity of 1.
                if (number > 1) {
                    number -= 1
                }
                tvNums.text = number.toString()
                tvOrderOldPrice.text = "¥${AppUtils.forTwo(menu?.goodsOriginalPrice!!.toDouble() * number)}"
                tvOrderPrice.text = "¥${AppUtils.forTwo(menu?.goodsCurrentPrice!!.toDouble() * number)}+${menu?.goodsVoucher!!.toInt() * number} 券"

            }
            R.id.llMall -> {
                if (menu == null) return
                startActivity(Intent(this@TuanGouDetailActivity, SellerMainActivity::class.java)
                        .putExtra("id", menu!!.goodsStoreId.toString())
                )
            }
            R.id.llAdd -> {
                // Navigation runs only when the detail has coordinates. The Gaode map app is tried
                // first, then Baidu Maps; if neither is installed, a toast asks the user to
                // install one.
                if (menu != null && menu?.latitude != null && menu?.longitude != null)
                    if (MapUtils.isAvilible(this, "com.autonavi.minimap")) {//传入指定应用包名
                        MapUtils.openGaoDeNavi(this, menu?.latitude.toString(), menu?.longitude.toString(), menu?.storeAddress ?: "")
                    } else if (MapUtils.isAvilible(this, "com.baidu.BaiduMap")) {
                        MapUtils.openBaiduNavi(this, menu?.storeAddress ?: "", menu?.latitude!!, menu?.longitude!!)

                    } else {
                        ToastUtils.showShort("请先安装高德或百度地图")
                    }
            }
        }
    }

    //getResources()方法重新，使调整了系统字体大小对应用没有影响
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Font scales above 1.0 are clamped to 1.0, and smaller scales are left unchanged. The
        // configuration is pushed back to resources on every call.
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
