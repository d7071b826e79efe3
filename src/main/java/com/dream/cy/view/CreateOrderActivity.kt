/*
 * Builds the order-confirmation screen: it loads the cart and the user's address list from the
 * server, shows the items, the totals and the chosen address, and submits the order. Both loads
 * start in init, and every server callback only stores data and posts a numbered message to
 * mHandler, which then updates the views or opens the payment screen. The store ID and order type
 * always come from the DianCanActivity instance, so that activity must still exist while this
 * screen is in use. Picking an address in AddressActivity returns through onActivityResult and
 * refreshes the same address views as the initial load.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.OrderShopListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.MenuBean2
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.PersonUtils
import java.util.HashMap

/**
 * Handles its own clicks through onClick; init registers it only on the pay button and the address
 * row, so the ivBack branch runs only if that view gets the listener elsewhere.
 */
class CreateOrderActivity : BaseActivity(), View.OnClickListener {
    private var orderShopListAdapter: OrderShopListAdapter? = null
    private val list: MutableList<MenuBean2> = ArrayList()
    /**
     * Money total and voucher total are added up from the cart in message 0, then shown on screen
     * and passed to the payment screen in message 2.
     */
    private var curPrice = 0.0
    private var voucher = 0.0
    /**
     * Request code for AddressActivity; onActivityResult reads the returned address only when this
     * code comes back with RESULT_OK.
     */
    private val RESULT_ADDRESS_CODE: Int = 1
    /**
     * Address used for the order, set from the list load or from AddressActivity; pressing pay
     * while it is still null only shows a toast and sends no request.
     */
    private var addressBean: AddressBean? = null
    /**
     * Becomes true once addressList finds an entry marked as default, which stops the fallback to
     * the first entry.
     */
    var ishaveDefault = false
    private val totalPrice: String = ""
    private var order: OrderBean? = null


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linAddress -> {
                val intent = Intent(this, AddressActivity::class.java)
                startActivityForResult(intent, RESULT_ADDRESS_CODE)
            }
            R.id.tvNextPay -> {
                // The remark is trimmed before sending, so a remark of only spaces is sent as an
                // empty string.
                val remarkStr = findViewById<EditText>(R.id.editRemark).text.toString()
                val trim = remarkStr.trim()
                addressBean?.let { addressBean ->
                    createOrder(addressBean.addressId.toString(), trim)
                } ?: ToastUtils.showShort("请添加收货地址")
            }
            R.id.ivBack -> {
                finish()
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_create_order
    }

    override fun init() {
        setToolbar("确认下单")
        val sellername = intent.getStringExtra("sellername")
        findViewById<TextView>(R.id.tvSeller).text = "$sellername"

        findViewById<RecyclerView>(R.id.rvMenus).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvMenus).layoutManager = LinearLayoutManager(this)
        orderShopListAdapter = OrderShopListAdapter(this, list)
        findViewById<RecyclerView>(R.id.rvMenus).adapter = orderShopListAdapter

        cartList()
        addressList()
        findViewById<TextView>(R.id.tvNextPay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linAddress).setOnClickListener(this)
    }

    /**
     * Asks for the cart of the current store and order type; the !! on orderType throws if the
     * DianCanActivity instance is gone.
     */
    private fun cartList() {
        HttpManager.retrofit.shopCartList2(
                DianCanActivity.getInstance()?.sellerID.toString(),
                DianCanActivity.getInstance()?.orderType!!
        )
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<MenuBean2>>>(this) {
                    override fun onSuccess(t: ResultBean<List<MenuBean2>>) {
                        val data = t.data
                        if (!t.isSuccess || data == null) {
                            ToastUtils.showShort(t.message.toString())
                        } else {
                            // The list is cleared and refilled in place because the adapter holds
                            // this same list object, and message 0 then tells the adapter to
                            // redraw.
                            list.clear()
                            for (menuBean in data) {
                                list.add(menuBean)
                            }
                            mHandler.sendEmptyMessage(0)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    /**
     * Sends the address ID, store ID, remark and order type as one form map. A successful reply
     * carries the new order number, which is kept for message 2.
     */
    private fun createOrder(addressId: String, beizhu: String) {
        val map = HashMap<String, String>()
        map["addressId"] = addressId
        map["storeId"] = DianCanActivity.getInstance()?.sellerID.toString()
        map["remark"] = beizhu
        map["orderType"] = DianCanActivity.getInstance()!!.orderType.toString()

        HttpManager.retrofit.createOrderWaimai(map)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        val data = t.data
                        if (!t.isSuccess || data == null) {
                            ToastUtils.showShort(t.message.toString())
                        } else {
                            orderNumber = t.data
                            mHandler.sendEmptyMessage(2)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)

                    }

                })
    }

    private var orderNumber: String? = null

    // 0: cart loaded, 1: address chosen, 2: order created
    private val mHandler: BaseHandler = object : BaseHandler(this) {
        // Each message refreshes one area of the screen: 0 updates the item list and totals, 1
        // updates the address, and 2 opens OrderPayActivity.
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    orderShopListAdapter?.notifyDataSetChanged()
                    if (list.isNotEmpty()) {
                        // Each item adds amount × unit price and amount × voucher. For example, 2
                        // × 12.5 plus 1 × 3.0 gives curPrice 28.0, and vouchers of 1 and 0 give
                        // 2.0, shown as "¥" plus forTwo(28.0), then "+2.0 券". nowPrice must not be
                        // null.
                        list.forEach {
                            curPrice += it.amount * it.nowPrice!!
                            voucher += it.amount * it.voucher
                        }
                    } else {
                        curPrice = 0.0
                    }
                    findViewById<TextView>(R.id.tvOrderPrice).text = "小计:¥${AppUtils.forTwo(curPrice)}+$voucher 券"
                    findViewById<TextView>(R.id.tvTotalPrice).text = "¥${AppUtils.forTwo(curPrice)}+$voucher 券"
                }
                1 -> {
                    findViewById<TextView>(R.id.tvAddress).text = "${addressBean?.address}${addressBean?.doorplate}"
                    // sex is forced non-null here, so an address without it throws when the view
                    // is refreshed.
                    findViewById<TextView>(R.id.tvUser).text = "${addressBean?.linkman}(${PersonUtils.sex(addressBean?.sex!!)})${addressBean?.phone}"
                }
                2 -> {
                    order?.price = curPrice.toString()
                    val intent = Intent(this@CreateOrderActivity, OrderPayActivity::class.java)
                    // The payment screen gets the order number, the store ID, the same price text
                    // shown here, the voucher total and an orderType of 0.
                    intent.putExtra("orderNumber", orderNumber)
                    intent.putExtra("storeId",DianCanActivity.getInstance()?.sellerID.toString())
                    intent.putExtra("price", "${AppUtils.forTwo(curPrice)}+$voucher 券")
                    intent.putExtra("voucher", voucher.toString())
                    intent.putExtra("orderType", 0)
                    startActivity(intent)
                }

            }
        }
    }

    /**
     * Chooses the address to display. An entry whose isdefault equals 0 counts as the default and
     * posts message 1. If there is no such entry, the first entry is used. An empty list leaves
     * addressBean null, so paying only shows a toast.
     */
    private fun addressList() {
        HttpManager.retrofit.addressList()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<AddressBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<AddressBean>>) {
                        val data = t.data
                        if (!t.isSuccess || data == null) {
                            ToastUtils.showShort(t.message.toString())
                        } else {
                            data.forEach {
                                if (it.isdefault == 0) {
                                    ishaveDefault = true
                                    addressBean = it
                                    mHandler.sendEmptyMessage(1)
                                }
                            }
                            if (ishaveDefault == false && !data.isEmpty()) {
                                addressBean = data[0]
                                mHandler.sendEmptyMessage(1)
                            }
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == RESULT_ADDRESS_CODE) {
                    // Expects the result intent to carry the chosen AddressBean as a Serializable
                    // extra named "address".
                    addressBean = it.getSerializableExtra("address") as AddressBean
                    if (addressBean != null) {
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending handler messages so that late server replies cannot update views or start
        // OrderPayActivity after the screen is gone.
        mHandler.removeCallbacksAndMessages(null)
    }
}
