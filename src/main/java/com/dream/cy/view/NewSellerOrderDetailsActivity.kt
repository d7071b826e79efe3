/*
 * Shows one seller-mall order by fetching it with the id passed in the launching intent, then
 * turning its status, shipping method and gift-token fields into a label, a set of visible panels
 * and action buttons. Control runs init, loadOrderDetails, orderDetails(), then sellerDetail,
 * getSellerArea and finally setSeller. Each network reply starts the next step, so orderDetails,
 * sellerBean and newSellerBean are filled in that order and read only after. onResume and the
 * cancel and confirm actions all re-run loadOrderDetails, which redraws the whole screen from
 * fresh data, and the activity also caps the system font scale at 1.0.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerOrderDetailsGoodsAdapter
import com.dream.cy.bean.NewSellerDetailsEntity
import com.dream.cy.bean.NewSellerOrderDetailsEntity
import com.dream.cy.bean.NewSellerUserOrderListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import com.dream.cy.utils.PersonUtils
import com.dream.cy.utils.ShareDialog
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_new_seller_order_details.*

import java.math.BigDecimal
import java.text.SimpleDateFormat

class NewSellerOrderDetailsActivity : Activity() {
    /**
     * Store details from getSellerArea; setSeller reads its serviceTime and leaves it blank while
     * this is unset.
     */
    var newSellerBean: NewSellerDetailsEntity? = null
    /**
     * Goods list adapter created in init; orderDetails() feeds it the post fee and item list on
     * every refresh.
     */
    var mAdapter: NewSellerOrderDetailsGoodsAdapter? = null

    /**
     * init runs after setContentView because it reaches the inflated views directly.
     */
    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_order_details)
        StatusBarUtil.setLightMode(this)
        init()
    }

    /**
     * Read once from the "orderId" intent extra in init; every request uses it and it is shown as
     * the order number, so the requests assume it is present.
     */
    var orderId: String? = null
    /**
     * Filled by sellerDetail; setSeller and the call dialog read its name, address, distance and
     * contactWay.
     */
    var sellerBean: SellerBean? = null//商家信息
    /**
     * Last fetched order, replaced on each successful loadOrderDetails; orderDetails() and the
     * gift-ticket click both dereference it.
     */
    var orderDetails: NewSellerOrderDetailsEntity? = null
    @SuppressLint("SimpleDateFormat")
    fun init() {
        // Sizes the llBar spacer to the height StatusBarUtils.getStateBar2 reports for this
        // activity.
        val layoutParams = llBar.layoutParams
        layoutParams.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = layoutParams
        MyApp.getInstance().addActivity(this)
        orderId = intent.getStringExtra("orderId")
        // Vertical scrolling is switched off in the layout manager, so the goods list never
        // scrolls vertically on its own.
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        detailsRecycle.layoutManager = linearLayoutManager
        // The item click listener is empty, so tapping a goods row does nothing.
        mAdapter = NewSellerOrderDetailsGoodsAdapter(this).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {

                }
            })
        }
        detailsRecycle.adapter = mAdapter
        ivClose.setOnClickListener {
            finish()
        }
        //生成礼品券
        tvCreateGiftTicket.setOnClickListener {
            // Builds the share link from the order's giftToken and the user's name; Uri.encode
            // escapes the name so spaces or non-ASCII characters stay inside the nickName query
            // value. loadOrderDetails stores orderDetails before orderDetails() can make this
            // button visible.
            val url = HttpUrls.GIFT_URL + "share/gift-bag?giftToken=" + orderDetails!!.giftToken + "&nickName=" + Uri.encode(MyApp.getUserBean()!!.name)
            ShareDialog.showShare(this, "朋友分享给你一份礼品券，点击查看详情", "朋友分享给你一份礼品券，点击查看详情", url)
        }
        // First fetch of the order; onResume, which follows onCreate, fetches it again, so two
        // requests go out at launch.
        loadOrderDetails()
    }

    /**
     * Redraws the screen from orderDetails in passes, each later pass able to override
     * visibilities an earlier one set: delivery-type panels, shipped time, fixed fields and price,
     * the status switch, then the gift or shipping suffix. The label is built in addType and later
     * passes compare it by exact string, so changing any appended text changes which branch runs.
     * It also starts the seller lookup and re-attaches every button listener, replacing the
     * previous ones.
     */
    @SuppressLint("SimpleDateFormat")
    fun orderDetails() {
        //显示状态
        llState.visibility = View.GONE
        //是否为自取礼品券订单
        if (orderDetails!!.pickUpCode != null && orderDetails!!.giftToken == null) {
            // Panels are chosen by priority: a pickup code without a gift token shows the ticket
            // number, any gift token shows the create-ticket button, a full address shows the
            // contact and address block, and otherwise the status row replaces the shipped-time
            // row.
            llGetGoodsTicket.visibility = View.VISIBLE
            tvTicketNo.text = "券号：" + orderDetails!!.pickUpCode
        } else if (orderDetails!!.giftToken != null) {
            tvCreateGiftTicket.visibility = View.VISIBLE
        } else if (orderDetails!!.fullAddress != null) {
            rlPostTime.visibility = View.VISIBLE
            rlStatus.visibility = View.GONE
            llOrderAddress.visibility = View.VISIBLE
            tvUserName.text = "联系人：" + orderDetails!!.receiverName + " (" + PersonUtils.sex(orderDetails!!.receiverSex!!) + ")"
            tvPhone.text = orderDetails!!.receiverMobile.toString() + ""
            tvUserAddress.text = "收货地址:" + orderDetails!!.fullAddress
        } else {
            rlPostTime.visibility = View.GONE
            rlStatus.visibility = View.VISIBLE
        }

        //发货状态
        if (!TextUtils.isEmpty(orderDetails!!.consignTime)) {
            // Any non-empty consignTime shows the shipped-time row; the string is read as epoch
            // milliseconds with toLong and formatted as yyyy-MM-dd HH:mm:ss in the device time
            // zone.
            rlPostTime.visibility = View.VISIBLE
            rlStatus.visibility = View.GONE
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            tvOrderPostTime.text = simpleDateFormat.format(orderDetails!!.consignTime!!.toLong())
        } else {
            rlPostTime.visibility = View.GONE
        }
        //备注
        tvUserRemark.text = orderDetails!!.buyerMessage.toString() + ""
        //订单编号
        tvOrderNum.text = orderId
        //订单时间
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        tvOrderTime.text = simpleDateFormat.format(orderDetails!!.created)
        //手机号
        tvOrderPhone.text = orderDetails!!.buyerMobile.toString() + ""
        //实付金额+礼品券金额

        if (orderDetails!!.electronicCoupon == 0) {
            // Amounts are in cents: a totalPay of 1999 divided by 100 and rounded to two places
            // shows as ¥19.99. The coupon part is not rescaled, so an electronicCoupon of 500
            // gives ¥19.99+5券 and 550 gives 5.5.
            tvRealPrice.text = "¥" + BigDecimal(orderDetails!!.totalPay).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
        } else {
            tvRealPrice.text = "¥" + BigDecimal(orderDetails!!.totalPay).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP) + "+" + BigDecimal(orderDetails!!.electronicCoupon).divide(BigDecimal(100)) + "券"
        }

        mAdapter!!.setType(orderDetails!!.postFee)
        mAdapter!!.setmList(orderDetails!!.orderItemDTOList!!)
        // The seller lookup is chained here, so the seller panel refreshes each time the order
        // does.
        sellerDetail(orderDetails!!.sellerId!!)
        //订单状态文字
        val addType = StringBuffer()
        // The status switch runs only while consignTime is null; shipped orders go through the
        // shippingMethod 2 branches below instead. A status outside the listed values appends
        // nothing and leaves the buttons as they were, and if consignTime is set but
        // shippingMethod is not 2, no word is appended and the label keeps only the suffix added
        // later.
        if (orderDetails!!.consignTime == null) {

            when (orderDetails!!.status) {
                0 -> {
                    rlPostTime.visibility = View.GONE
                    rlStatus.visibility = View.VISIBLE
                    btShowCode.visibility = View.GONE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.GONE
                    btTo.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    btSure.visibility = View.GONE
                    addType.append("已取消")
                }
                10 -> {
                    llState.visibility = View.VISIBLE
                    rlPostTime.visibility = View.GONE
                    rlStatus.visibility = View.VISIBLE
                    btShowCode.visibility = View.GONE
                    btPay.visibility = View.VISIBLE
                    btCloseOrder.visibility = View.VISIBLE
                    btCommont.visibility = View.GONE
                    btTo.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    addType.append("待付款")
                    btSure.visibility = View.GONE
                }

                // Statuses 20 and 30 share their label logic: with a gift token the gift button
                // replaces the show-code button and the label is 待赠送; otherwise shippingMethod 2
                // gives 待发货 and hides the status row, while any other method gives 待提货.
                20 -> {
                    //待自取     待收货    跟已送货
                    rlPostTime.visibility = View.GONE
                    rlStatus.visibility = View.VISIBLE
                    btShowCode.visibility = View.VISIBLE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    btSure.visibility = View.GONE
                    if (orderDetails!!.giftToken != null) {
                        addType.append("待赠送")
                        btShowCode.visibility = View.GONE
                        btTo.visibility = View.VISIBLE
                    } else {
                        if (orderDetails!!.shippingMethod == 2) {
                            addType.append("待发货")
                            rlStatus.visibility = View.GONE
                        } else {
                            addType.append("待提货")
                        }
                        btTo.visibility = View.GONE
                        btShowCode.visibility = View.VISIBLE
                    }
                }
                30 -> {//待自取     待收货    跟已送货
                    rlPostTime.visibility = View.GONE
                    rlStatus.visibility = View.VISIBLE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    if (orderDetails!!.giftToken != null) {
                        addType.append("待赠送")
                        btShowCode.visibility = View.GONE
                        btTo.visibility = View.VISIBLE
                        btSure.visibility = View.GONE
                    } else {
                        if (orderDetails!!.shippingMethod == 2) {
                            addType.append("待发货")
                            rlStatus.visibility = View.GONE
                        } else {
                            addType.append("待提货")
                        }
                        btTo.visibility = View.GONE
                        btSure.visibility = View.GONE
                        btShowCode.visibility = View.VISIBLE
                    }
                }
                50 -> {
                    btShowCode.visibility = View.GONE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.GONE
                    btTo.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    btSure.visibility = View.GONE
                    addType.append("已完成")
                }
                60 -> {
                    //交易关闭
                    btShowCode.visibility = View.GONE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.GONE
                    btTo.visibility = View.GONE
                    btPostTrail.visibility = View.GONE
                    btSure.visibility = View.GONE
                    addType.append("交易关闭")
                }
                // Status 70 shows only the review button among the actions; btPostTrail keeps
                // whatever visibility it had before.
                70 -> {
                    btShowCode.visibility = View.GONE
                    btPay.visibility = View.GONE
                    btCloseOrder.visibility = View.GONE
                    btCommont.visibility = View.VISIBLE
                    btTo.visibility = View.GONE
                    btSure.visibility = View.GONE
                    addType.append("待评价")
                }
            }
        } else if (orderDetails!!.shippingMethod == 2 && orderDetails!!.status == 50) {
            // A shipped delivery order with status 50 is labelled 已完成 with every action hidden;
            // any other shipped delivery order is 已发货 and offers the logistics and confirm
            // buttons.
            rlStatus.visibility = View.GONE
            btShowCode.visibility = View.GONE
            btPay.visibility = View.GONE
            btCloseOrder.visibility = View.GONE
            btCommont.visibility = View.GONE
            btTo.visibility = View.GONE
            btPostTrail.visibility = View.GONE
            btSure.visibility = View.GONE
            addType.append("已完成")
        } else if (orderDetails!!.shippingMethod == 2) {
            rlStatus.visibility = View.GONE
            btShowCode.visibility = View.GONE
            btPay.visibility = View.GONE
            btCloseOrder.visibility = View.GONE
            btCommont.visibility = View.GONE
            btTo.visibility = View.GONE
            btPostTrail.visibility = View.VISIBLE
            btSure.visibility = View.VISIBLE
            addType.append("已发货")
        }
        if (orderDetails!!.giftToken != null) {
            //礼品券生成不生成状态
            if (addType.toString() == "已发货" || addType.toString() == "已完成") {
                // For gift orders, 已发货 or 已完成 hide the create-ticket button, and 已发货 also shows
                // the delivery address. Any shippingMethod other than 0 overwrites the label with
                // 已赠送, so status 30 with shippingMethod 1 ends as 已赠送-礼品券, while shippingMethod 0
                // keeps 待赠送-礼品券 and the create button.
                tvCreateGiftTicket.visibility = View.GONE
            }
            //显示地址
            if (addType.toString() == "已发货") {
                llState.visibility = View.VISIBLE
                llOrderAddress.visibility = View.VISIBLE
                tvUserName.text = "联系人：" + orderDetails!!.receiverName + " (" + PersonUtils.sex(orderDetails!!.receiverSex) + ")"
                tvPhone.text = orderDetails!!.receiverMobile.toString() + ""
                tvUserAddress.text = "收货地址:" + orderDetails!!.fullAddress!!
            }
            if (orderDetails!!.shippingMethod != 0) {
                tvCreateGiftTicket.visibility = View.GONE
                addType.delete(0, addType.length)
                addType.append("已赠送")
            }
            addType.append("-礼品券")
        } else {
            // Non-gift orders get a delivery suffix; method 0 adds none, and an unlisted method
            // leaves the label unchanged.
            when (orderDetails!!.shippingMethod) {
                0 -> {
                }
                1 -> {
                    addType.append("-上门自提")
                }
                2 -> {
                    btShowCode.visibility = View.GONE
                    // For delivery, the word from the status pass decides which panel is hidden;
                    // status 20 gives 待发货, hides llState and ends as 待发货-送货上门. The post fee is
                    // also in cents, so 800 shows as ¥8.00.
                    if (addType.toString() == "待发货") {
                        llState.visibility = View.GONE
                    } else if (addType.toString() == "待付款") {
                        rlStatus.visibility = View.GONE
                    } else if (addType.toString() == "已取消") {
                        rlStatus.visibility = View.GONE
                    } else {
                        llState.visibility = View.VISIBLE
                    }
                    llPostPrice.visibility = View.VISIBLE
                    tvPostPrice.text = "¥" + BigDecimal(orderDetails!!.postFee).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)
                    addType.append("-送货上门")
                }
            }
        }

        // Both status views get the same finished label.
        tvStatus.text = addType.toString()
        tvAddressStatus.text = addType.toString()
        // Forwards the "order" extra this activity was launched with, not the fetched details.
        btShowCode.setOnClickListener { startActivity(Intent(this@NewSellerOrderDetailsActivity, NewSellerSelfGetDetailsActivity::class.java).putExtra("order", intent.getSerializableExtra("order")
                ?: NewSellerUserOrderListEntity.ListBean().also { it.orderId = orderId; it.sellerId = orderDetails?.sellerId?.toLongOrNull() ?: 0 })) }
        btPay.setOnClickListener {
            // orderId and sellerId are turned into strings, so a missing value would be sent as
            // the text "null".
            startActivity(Intent(this@NewSellerOrderDetailsActivity, NewSellerPayActivityNew::class.java).putExtra("orderNo", orderId.toString() + "").putExtra("storeId", orderDetails?.sellerId.toString() + ""))
        }
        //取消订单
        btCloseOrder.setOnClickListener { cancelOrder(orderId!!) }
        //售后物流
        btPostTrail.setOnClickListener {
            startActivity(Intent(this@NewSellerOrderDetailsActivity, NewSellerMallSendDetailsActivity::class.java).putExtra("orderId", orderId))
        }
        //去赠送
        btTo.setOnClickListener {
            // Opens another instance of this same screen with the same orderId.
            startActivity(Intent(this@NewSellerOrderDetailsActivity, NewSellerOrderDetailsActivity::class.java).putExtra("orderId", orderId))
        }
        // Confirming receipt posts the order id, and sureOrder then refreshes the screen.
        btSure.setOnClickListener {
            sureOrder(orderId!!)
        }
    }

    /**
     * Needs sellerBean and uses newSellerBean when set; it is called only from getSellerArea, which
     * sellerDetail starts after storing sellerBean.
     */
    fun setSeller() {
        tvMallName.text = sellerBean!!.name.toString()
        tvUseMallName.text = sellerBean!!.name.toString()
        tvMallStartDate.text = "营业时间：" + (newSellerBean?.serviceTime ?: "")
        tvMallAddress.text = "地址：" + sellerBean!!.address
        // Distance is shown as reported, with "m" appended.
        tvDistance.text = "距您" + sellerBean!!.distance + "m"
        // Calling the store goes through a confirmation dialog; only its confirm callback dials
        // contactWay.
        ivCall.setOnClickListener {
            UserDialog().showAskDialog(this, "是否联系商家？", "是的", object : UserDialog.delOnClickListener {
                override fun delListener(objetc: Any?) {
                    callPhone(sellerBean!!.contactWay!!)
                }
            })

        }
    }

    /**
     * On a successful reply with data it stores the order and redraws via orderDetails();
     * otherwise it only toasts the server message and leaves the screen unchanged. Network
     * failures toast as well.
     */
    fun loadOrderDetails() {
        HttpManager.getRetrofit().getOrderDetails(orderId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewSellerOrderDetailsEntity>>(this) {
                    override fun onSuccess(orderDetailsEntity: ResultBean<NewSellerOrderDetailsEntity>) {
                        LOG.D(orderDetailsEntity)
                        val `object` = orderDetailsEntity.data
                        if (orderDetailsEntity.isSuccess && `object` != null) {
                            orderDetails = `object`
                            orderDetails()
                        } else {
                            ToastUtils.showShort(orderDetailsEntity.message.toString() + "")
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Loads the seller for the order. A frozen store (isFreeze 1) shows a dialog, but loading
     * still continues to getSellerArea with the same id. An unsuccessful reply stops the chain, so
     * the seller panel keeps its previous values.
     */
    private fun sellerDetail(id: String) {
        HttpManager.getRetrofit().sellerDetail(id)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<SellerBean>>(this) {
                    override fun onSuccess(sellerBeanResultBean: ResultBean<SellerBean>) {
                        LOG.D(sellerBeanResultBean)
                        val `object` = sellerBeanResultBean.data
                        if (sellerBeanResultBean.isSuccess && `object` != null) {
                            sellerBean = `object`
                            //判断门店是否被冻结
                            if (sellerBean != null && sellerBean!!.isFreeze == 1) {
                                UserDialog().storeFrozen(this@NewSellerOrderDetailsActivity)
                            }
                            getSellerArea(id)
                        } else ToastUtils.showShort(sellerBeanResultBean.message.toString() + "")
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Toasts the server message if the reply is not successful, then always refetches the order
     * and calls NewSellerMineOrderActivity.setRefresh(true); a network failure only toasts.
     */
    private fun cancelOrder(orderId: String) {
        HttpManager.getRetrofit().orderCancel(orderId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(this) {
                    override fun onSuccess(o: ResultBean<Any>) {
                        LOG.D(o)
                        o.data
                        if (!o.isSuccess)
                            ToastUtils.showShort(o.message.toString() + "")
                        loadOrderDetails()
                        NewSellerMineOrderActivity.setRefresh(true)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Calls setSeller even when the reply is unsuccessful, in which case newSellerBean keeps its
     * previous value.
     */
    internal fun getSellerArea(sellerId: String) {
        HttpManager.getRetrofit().getNewSellerDetails(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewSellerDetailsEntity>>(this) {
                    override fun onSuccess(newSellerDetails: ResultBean<NewSellerDetailsEntity>) {
                        val `object` = newSellerDetails.data
                        if (newSellerDetails.isSuccess && `object` != null) {
                            newSellerBean = `object`
                        } else {
                            ToastUtils.showShort(newSellerDetails.message.toString() + "")
                        }
                        setSeller()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Follows the same pattern as cancelOrder, except that a network failure also refetches the
     * order and sets the refresh flag.
     */
    private fun sureOrder(orderId: String) {
        HttpManager.getRetrofit().newSellerSureGet(orderId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(this) {
                    override fun onSuccess(o: ResultBean<Any>) {
                        LOG.D(o)
                        o.data
                        if (!o.isSuccess)
                            ToastUtils.showShort(o.message.toString() + "")
                        loadOrderDetails()
                        NewSellerMineOrderActivity.setRefresh(true)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        loadOrderDetails()
                        NewSellerMineOrderActivity.setRefresh(true)
                    }
                })
    }

    /**
     * Refetches each time the screen returns to the foreground, so changes made on the pay, pickup
     * or logistics screens show on return.
     */
    override fun onResume() {
        super.onResume()
        loadOrderDetails()
    }


    /**
     * ACTION_CALL starts the call directly rather than opening the dialer, and the platform
     * requires the CALL_PHONE permission for it.
     */
    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        // 用intent启动拨打电话
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNum")
        startActivity(intent)
    }

    /**
     * Caps the font scale at 1.0 every time resources are requested: a system scale of 1.3 becomes
     * 1.0 while 0.85 is kept, so enlarged system fonts do not grow this screen's text.
     * updateConfiguration writes the changed configuration back before the resources are returned.
     */
    override fun getResources(): Resources {
        val resource = super.getResources()
        val config = resource.configuration
        if (config.fontScale > 1.0f) {
            //手机系统字体放大倍数大于1时的处理
            config.fontScale = 1.0f
        }
        resource.updateConfiguration(config, resource.displayMetrics)
        return resource
    }
}
