/*
 * Shows one seller's details from the SellerBean passed in the launching Intent under the key
 * "mall": picture, name, trade type, average price per person, rating, hours and address, plus the
 * store remark rendered as HTML in a web view. The phone icon opens a confirmation dialog whose
 * confirm action calls the seller's contact number, and tapping the address opens navigation in
 * the first installed of two map apps. Every handler reads the sellerBean field assigned once in
 * initView.
 */
package com.dream.cy.view

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpUrls
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.MapUtils
import kotlinx.android.synthetic.main.activity_new_mall_details.*

class NewMallDetailsActivity : MyBaseActivity() {
     var sellerBean : SellerBean? = null
    override fun setContextView() {
        setView(R.layout.activity_new_mall_details)
    }

    override fun initView(view: View) {
        setTitle("店家介绍")
        setBack()
        sellerBean = getIntent().getSerializableExtra("mall") as SellerBean

        ImageLoader.loadImg(this,ivMallImg,sellerBean?.picture);
        // Concatenating a nullable value goes through Kotlin's String?.plus, so a null field shows
        // as the text null instead of throwing; the same holds for the lines below.
        tvMallName.setText(sellerBean?.name+"")
        tvType.setText("类型："+sellerBean?.secondTradeName)
        tvAvrenge.setText("¥"+sellerBean?.aveprice+"/人")
        tvScro.setText(sellerBean?.rating.toString()+"分")
        tvTime.setText(sellerBean?.businesshours.toString() + "")
        tvAddress.setText(sellerBean?.address + "")

        ivPhone.setOnClickListener {
            UserDialog().showApplyDialog(
                    getActivity(),
                    View.OnClickListener { callPhone(sellerBean?.contactWay.toString()) },"是否联系商家", "系统提示", "是的")
        }

        tvAddress.setOnClickListener {
            if (null == sellerBean){
                return@setOnClickListener
            }
            // Both coordinates must be non-null before the !! conversions in the navigation calls
            // below.
            if (null == sellerBean?.latitude){
                return@setOnClickListener
            }
            if (null == sellerBean?.longitude){
                return@setOnClickListener
            }
            // Apps are checked by package name in this order, so the first wins when both are
            // installed; with neither, only a toast appears.
            if (MapUtils.isAvilible(this, "com.autonavi.minimap")) {
                MapUtils.openGaoDeNavi(this, sellerBean?.latitude.toString(),
                        sellerBean?.longitude.toString(), sellerBean?.address ?: "")
            } else if (MapUtils.isAvilible(this, "com.baidu.BaiduMap")) {
                MapUtils.openBaiduNavi(this, sellerBean?.address ?: "",
                        sellerBean!!.latitude!!.toDouble(), sellerBean!!.longitude!!.toDouble())
            } else {
                ToastUtils.showShort("请先安装高德或百度地图")
            }
        }

        // A missing remark is replaced by placeholder text so the web view still shows something.
        val html = if (sellerBean?.storeRemark == null) "暂无商家描述" else sellerBean?.storeRemark
        WebViewUtils.optionUrlWebView(html, web, HttpUrls.ROOT_URL);
    }
}
