/*
 * Shows a store pickup order. The order passed in the launching Intent under "order" starts two
 * separate requests: one for the seller's details and one for the order's details. The seller
 * response is stored in sellerBean, and setInfo then fills the store name, hours, address and
 * distance and sets up the call button. The order response only fills the pickup code. The two
 * requests may finish in either order, because each one writes to different views.
 */
package com.dream.cy.view

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.NewSellerOrderDetailsEntity
import com.dream.cy.bean.NewSellerUserOrderListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import kotlinx.android.synthetic.main.activity_new_seller_self_get_details.*

/**
 *新版门店自提费用详情
 */
class NewSellerSelfGetDetailsActivity : BaseActivity() {

    override fun layoutID(): Int = R.layout.activity_new_seller_self_get_details

    // Assigned only by a successful sellerDetail response, and setInfo and the call dialog read it
    // with !!, so they depend on that response having arrived first.
    var sellerBean:SellerBean?=null
    var order:NewSellerUserOrderListEntity.ListBean?=null
    override fun init() {
        setToolbar("门店自提")
        MyApp.getInstance().addActivity(this)
        // A missing extra leaves order null, and the apply block below then skips both requests.
        order =intent.getSerializableExtra("order") as NewSellerUserOrderListEntity.ListBean?
        order?.apply {
            sellerDetail(order!!.sellerId.toString())
            getOrderDetails(order!!.orderId!!)

        }
    }

    // Runs only from sellerDetail, right after sellerBean is assigned. Distance is shown as
    // received with an "m" suffix, so 350 is shown as "距您350m".
    fun setInfo() {
        tvUseMallName.text = "${sellerBean!!.name}"
        tvMallStartDate.text = "(营业时间：${sellerBean!!.businesshours})"
        tvMallAddress.text = "地址：${sellerBean!!.address}"
        tvDistance.text = "距您${sellerBean!!.distance}m"

        ivCall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val userDialog = UserDialog()
                // The dialer opens only from the dialog's listener, with the seller's contactWay.
                userDialog.showAskDialog(this@NewSellerSelfGetDetailsActivity, "是否联系商家？", "是的", object : UserDialog.delOnClickListener {
                    override fun delListener(objetc: Any?) {
                        callPhone(sellerBean!!.contactWay!!)
                    }
                })
            }
        })
    }

    // Only the ticket number label depends on this response, and it shows pickUpCode. A false
    // isSuccess or null data shows the server message as a toast, and a request failure shows the
    // error text.
    fun getOrderDetails(orderId: String) {
        HttpManager.retrofit.getOrderDetails(orderId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<NewSellerOrderDetailsEntity>>(this@NewSellerSelfGetDetailsActivity) {
            override fun onSuccess(t: ResultBean<NewSellerOrderDetailsEntity>) {
                LOG.D(t)
                var data = t.data
                if (t.isSuccess && data!=null ) {
                    tvTicketNo.text="券号："+data.pickUpCode
                } else {
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort("${msg}")
            }
        })
    }

    // s is the order's sellerId turned into a string. Success with data stores the bean and
    // renders it; anything else shows a toast.
    private fun sellerDetail(s: String) {
        HttpManager.retrofit.sellerDetail(s).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<SellerBean>>(this@NewSellerSelfGetDetailsActivity) {
            override fun onSuccess(t: ResultBean<SellerBean>) {
                LOG.D(t)
                var data = t.data
                if (t.isSuccess && data!=null ) {
                    sellerBean=data
                    setInfo()
                } else {
                    ToastUtils.showShort("${t.message}")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort("${msg}")
            }
        })
    }

    // ACTION_DIAL opens the dialer with the number filled in, so no call permission is needed.
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:" + phoneNum)
        intent.data = data
        startActivity(intent)
    }

    // Caps system font scaling at 1 so enlarged system fonts do not grow this layout's text. For
    // example, 1.3 becomes 1.0, while 0.85 is left as is.
    override fun getResources(): Resources {
        var mResources = super.getResources()
        val configuration = mResources.configuration //获取设置对象
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f
        }
        mResources.updateConfiguration(configuration, mResources.displayMetrics)
        return mResources
    }
}
