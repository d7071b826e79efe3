/*
 * Shows one of three HTML texts in a single web view, picked by the "type" intent extra: "0" loads
 * the about text, "1" the member text and "2" the stock explanation for the "UserType" extra. Each
 * loader sends one request and, on success, stores the returned text in the shared field data and
 * hands it with the webAbout view to WebViewUtils.optionHtmlWebView. Because data starts as "", a
 * response without text still renders, as an empty page.
 */
package com.dream.cy.view

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.StockStatisticsBean
import com.dream.cy.bean.VipBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils

/**
 * 公司简介,会员说明，股票持仓说明
 */
class AboutActivity : BaseActivity() {
    /**
     * Set from the "type" extra in init; a value other than "0", "1" or "2" sets no toolbar title
     * and loads nothing.
     */
    var type: String = "0"//0公司简介  1会员说明  2股权协议

    /**
     * Read only when type is "2", defaulting to 0 when the extra is absent, and passed straight to
     * getStockStatis.
     */
    var userType: Int = 0 //用户类型

    /**
     * HTML shared by all three loaders; it is overwritten only when the response carries text,
     * otherwise the earlier value is rendered again.
     */
    private var data: String = ""

    override fun layoutID(): Int = R.layout.activity_about

    override fun init() {
        type = intent.getStringExtra("type")
        if (type == "0") {
            setToolbar("公司介绍")
            about()
        } else if (type == "1") {
            setToolbar("会员介绍")
            vipDetail()
        } else if (type == "2") {
            userType = intent.getIntExtra("UserType", 0)
            setToolbar("股权协议")
            getstockStatistics()
        }
    }


    /**
     * 关于我们
     */
    private fun about() {
        HttpManager.getRetrofit().about()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        if (t.data != null) {
                            // With null data the field keeps its earlier value, yet the web view
                            // is still loaded below.
                            data = t.data!!
                        }
                        WebViewUtils.optionHtmlWebView(data, findViewById(R.id.webAbout))
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }


    /**
     * 会员介绍
     */
    private fun vipDetail() {
        HttpManager.getRetrofit().vipDetail()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<VipBean>>(this) {
                override fun onSuccess(t: ResultBean<VipBean>) {
                    if (t.isSuccess) {
                        if (t.data != null) {
                            // A null or empty memberText leaves data unchanged, so a first load
                            // with no text shows "".
                            if (!TextUtils.isEmpty(t.data?.memberText)) {
                                data = t.data?.memberText!!
                            }
                        }
                        WebViewUtils.optionHtmlWebView(data, findViewById(R.id.webAbout))
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * 股票统计
     */
    fun getstockStatistics() {
        // Unlike the other two loaders, the observer gets null rather than the activity, and its
        // failure path shows no toast.
        HttpManager.getRetrofit().getStockStatis( userType).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<StockStatisticsBean>>(null) {
                    override fun onSuccess(t: ResultBean<StockStatisticsBean>) {
                        val data = t.data
                        if (t.isSuccess) {
                            if (data?.stockIllustrate != null) {
                                this@AboutActivity.data = data?.stockIllustrate!!
                            }
                        }
                        // The page is loaded even when isSuccess is false, using whatever the
                        // field already held.
                        if (this@AboutActivity.data != null) {
                            WebViewUtils.optionHtmlWebView(this@AboutActivity.data, findViewById(R.id.webAbout))
                        }
                    }

                    override fun onFaild(msg: String) {

                    }
                })
    }
}
