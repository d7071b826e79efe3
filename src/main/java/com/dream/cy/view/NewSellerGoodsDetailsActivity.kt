/*
 * Shows one product from one seller's store and lets the user pick a spec, add it to the cart or
 * go straight to ordering. onCreate reads the goods and seller ids from the intent and starts
 * three independent requests: product details, cart count and the seller's delivery info. Only a
 * successful details response stores sellerGoodsEntity and runs init, which fills the banner,
 * prices and description and wires the buttons. The spec popup writes chooseSku and goodsNum,
 * which both the add-to-cart and buy paths then read. Buying packs the choice into chooseMap for
 * the submit-order screen, while adding to the cart posts it and then opens the cart.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.res.Resources
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.bean.NewSellerDetailsEntity
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

import java.math.BigDecimal
import java.math.RoundingMode

//商品详情
class NewSellerGoodsDetailsActivity : Activity() {
    /**
     * Sent to the cart-count and seller-details requests and to the cart screen, and converted
     * with toInt() when an order item is built, so it is expected to hold a number.
     */
    var sellerId: String? = null//店铺账号
    var goodsId: String? = null
    /**
     * Stays null until the details request succeeds. init and getSpec dereference it with !!, so
     * they rely on that response having arrived.
     */
    var sellerGoodsEntity: NewSellerGoodsDetailsEntity? = null
    /**
     * Kept as a string. It starts at "1", is replaced by the popup's quantity, and is checked with
     * toInt() == 0 before adding to the cart or buying.
     */
    var goodsNum = "1"
    /**
     * Null until the user confirms a spec in the popup. While it is null, both action buttons open
     * the popup instead of acting.
     */
    var chooseSku: NewSellerGoodsDetailsEntity.SkuListBean? = null
    /**
     * Reused across calls: the list is cleared instead of being replaced, so the banner keeps the
     * same list instance.
     */
    var mBannerDate: ArrayList<String>? = null
    /**
     * Holds exactly one order item under key 0. It is cleared before each buy, so only the latest
     * selection goes to the submit-order screen.
     */
    private var chooseMap = HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        MyApp.instance.addActivity(this)
        setContentView(R.layout.activity_new_seller_goods_details)
        goodsId = intent.getStringExtra("goods_id")
        sellerId = intent.getStringExtra("sellerId")
        // The three requests run concurrently and may finish in any order. Only getGoodsDetails
        // leads on to init, so the buttons below have no listeners until it succeeds.
        getGoodsDetails()
        getCartCount()
        getSellerArea()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the badge after returning from the cart or order screens. On first start this
        // fires a second time after the call in onCreate.
        getCartCount()
    }

    /**
     * Called only from the successful details response, after sellerGoodsEntity is set.
     */
    private fun init() {

        findViewById<RelativeLayout>(R.id.llCart).setOnClickListener {
            startActivity(Intent(this, NewSellerCartsActivity::class.java).putExtra("id", sellerId))
        }
        findViewById<RelativeLayout>(R.id.rlTotle).setOnClickListener {
            // Type 0 opens the spec popup just to record the choice and update the summary, with
            // no follow-up action.
            getSpec(0)
        }

        if (sellerGoodsEntity?.images!=null){
            if (mBannerDate != null) {
                mBannerDate!!.clear()
            } else {
                mBannerDate = ArrayList()
            }
            // Joins the main image with the extra images, then splits them back into one list. For
            // example, "a.jpg" plus "b.jpg,c.jpg" gives three banner entries.
            val strings = (sellerGoodsEntity!!.mainImage + "," + sellerGoodsEntity!!.images).split(",")
            for (i in strings.indices) {
                mBannerDate!!.add(strings[i])
            }
            findViewById<Banner>(R.id.top_banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            findViewById<Banner>(R.id.top_banner).setImageLoader(GlideImageLoaderRound())
            findViewById<Banner>(R.id.top_banner).setImages(mBannerDate)
            findViewById<Banner>(R.id.top_banner).isAutoPlay(true)
            findViewById<Banner>(R.id.top_banner).setDelayTime(5000)
            findViewById<Banner>(R.id.top_banner).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(i: Int) {}
            })
            findViewById<Banner>(R.id.top_banner).start()
        }
        findViewById<TextView>(R.id.tvGoodsName).text = sellerGoodsEntity!!.title
        findViewById<TextView>(R.id.tvGoodsSrcip).text = sellerGoodsEntity!!.subTitle
        val spu = StringBuffer()
        val spu2 = StringBuffer()
        // Prices arrive as whole numbers and are divided by 100, then rounded to two decimals. For
        // example, lowestPrice 1999 and highestPrice 25000 give "¥19.99-250.00".
        spu.append("¥" + BigDecimal(sellerGoodsEntity!!.lowestPrice).divide(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toString() + "-" + BigDecimal(sellerGoodsEntity!!.highestPrice).divide(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toString())
        /**
         * 电子券面额
         *
         */
        if (sellerGoodsEntity!!.highestElectronicCouponPrice != 0) {
            spu2.append(BigDecimal(sellerGoodsEntity!!.lowestElectronicCouponPrice).divide(BigDecimal("100")).toString() + "-" + BigDecimal(sellerGoodsEntity!!.highestElectronicCouponPrice).divide(BigDecimal("100")) + "券")
        }
        findViewById<TextView>(R.id.tvGoodsNewPrice).text = spu.toString()
        findViewById<TextView>(R.id.tvGoodsOldPrice).text = "¥" + BigDecimal(sellerGoodsEntity!!.lowestOriginalPrice).divide(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toString() + "-" + BigDecimal(sellerGoodsEntity!!.highestOriginalPrice).divide(BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toString()
        findViewById<TextView>(R.id.tvGoodsOldPrice).getPaint().let { it.setFlags(it.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG) } //中划线
        findViewById<TextView>(R.id.tvTicketNum).text = spu2.toString()

        // Checks run in order: login first, then spec, then quantity. With no spec chosen, the
        // popup opens with type 1, so picking a spec then adds to the cart directly.
        findViewById<TextView>(R.id.tvAddCart).setOnClickListener {
            if (MyApp.Companion.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this@NewSellerGoodsDetailsActivity)
                return@setOnClickListener
            }
            if (chooseSku == null) {
                getSpec(1)
                return@setOnClickListener
            }
            if (goodsNum.toInt() == 0) {
                ToastUtils.showShort("请选择数量")
                return@setOnClickListener
            }
            addGoodsToCart()
        }
        // The same gates as add-to-cart, but a missing spec opens the popup with type 2, which
        // goes to ordering once a spec is chosen.
        findViewById<TextView>(R.id.tvBuy).setOnClickListener {
            if (MyApp.Companion.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this@NewSellerGoodsDetailsActivity)
                return@setOnClickListener
            }
            if (chooseSku == null) {
                getSpec(2)
                return@setOnClickListener
            }
            if (goodsNum.toInt() == 0) {
                ToastUtils.showShort("请选择数量")
                return@setOnClickListener
            }
            val carListBean = NewSellerCartsEntity.ShoppingCartSpuVOSBean()
            carListBean.number = goodsNum
            carListBean.title = sellerGoodsEntity!!.title
            carListBean.sellerId = sellerId!!.toInt()
            carListBean.skuPrice = chooseSku!!.price.toString()
            carListBean.skuTitle = chooseSku!!.title
            carListBean.skuId = chooseSku!!.skuId
            // This image is overwritten two lines below by the first entry of the product's
            // comma-separated main image.
            carListBean.mainImage = chooseSku!!.mainImage
            carListBean.newRetail = sellerGoodsEntity!!.newRetail
            val arr = sellerGoodsEntity!!.mainImage!!.split(",")
            carListBean.mainImage = if (arr.size != 0) arr[0] else ""

            chooseMap.clear()
            chooseMap[0] = carListBean

            // HashMap is Serializable, so the whole single-entry map travels as one intent extra.
            startActivity(Intent(this@NewSellerGoodsDetailsActivity, NewSellerSubmitOrderActivity::class.java)
                    .putExtra("cart_goods",chooseMap))
        }
        // Renders the product's description in the WebView, resolving it against
        // HttpUrls.ROOT_URL.
        WebViewUtils.optionUrlWebView(sellerGoodsEntity!!.description!!, findViewById<WebView>(R.id.web), HttpUrls.ROOT_URL)

    }

    //选择规格
    private fun getSpec(type: Int) {
        if (sellerGoodsEntity!!.skuList == null) {
            ToastUtils.showShort("暂无规格数据")
            return
        }
        CustomPopChooseSpecs.chooseSpecs(this@NewSellerGoodsDetailsActivity, findViewById<RelativeLayout>(R.id.rlTotle), sellerGoodsEntity!!, chooseSku, goodsNum, object : CustomPopChooseSpecs.chooseSpecs {
            override fun choose(values: NewSellerGoodsDetailsEntity.SkuListBean, num: String) {
                chooseSku = values;
                goodsNum = num;

                // Shows the chosen spec and count in the summary row, for example "Red x 2".
                findViewById<TextView>(R.id.tvTotle).text = "${chooseSku!!.title} x $goodsNum"
                if (type == 1) {//加入购物车
                    addGoodsToCart()
                } else if (type == 2) {//购买
                    // Builds the same order item as the buy button's listener, so a change to one
                    // must be made in both.
                    val carListBean = NewSellerCartsEntity.ShoppingCartSpuVOSBean()
                    carListBean.number = goodsNum
                    carListBean.title = sellerGoodsEntity!!.title
                    carListBean.sellerId = sellerId!!.toInt()
                    carListBean.skuPrice = chooseSku!!.price.toString()
                    carListBean.skuTitle = chooseSku!!.title
                    carListBean.skuId = chooseSku!!.skuId
                    carListBean.mainImage = chooseSku!!.mainImage
                    carListBean.newRetail = sellerGoodsEntity!!.newRetail
                    val arr = sellerGoodsEntity!!.mainImage!!.split(",")
                    carListBean.mainImage = if (arr.isNotEmpty()) arr[0] else ""

                    chooseMap.clear()
                    chooseMap[0] = carListBean
                    startActivity(Intent(this@NewSellerGoodsDetailsActivity, NewSellerSubmitOrderActivity::class.java)
                            .putExtra("cart_goods",chooseMap))
                }
            }
        })
    }

    /**
     * An unsuccessful response or null data only shows a toast, so init never runs and the page
     * stays unfilled.
     */
    private fun getGoodsDetails() {
        HttpManager.retrofit.getSellerGoodsDetails(goodsId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewSellerGoodsDetailsEntity>>(this@NewSellerGoodsDetailsActivity) {
                    override fun onSuccess(bean: ResultBean<NewSellerGoodsDetailsEntity>) {
                        val data = bean.data
                        LOG.D("商品详情", bean)
                        if (bean.isSuccess&&data!=null) {
                            sellerGoodsEntity = data;
                            init();
                        } else {
                            ToastUtils.showShort(bean.message.toString())
                        }
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Requires chooseSku to be set; every caller reaches this only after a spec has been chosen. A
     * successful response opens the cart screen for the same seller.
     */
    private fun addGoodsToCart() {
        HttpManager.retrofit.addCart(goodsNum, chooseSku!!.skuId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(this@NewSellerGoodsDetailsActivity) {
                    override fun onSuccess(bean: ResultBean<Any>) {
                        LOG.D("添加购物车", bean)
                        if (bean.isSuccess) {
                            ToastUtils.showShort(bean.message.toString())
                            startActivity(Intent(this@NewSellerGoodsDetailsActivity, NewSellerCartsActivity::class.java).putExtra("id", sellerId))
                        } else {
                            ToastUtils.showShort(bean.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Writes the server's count into the cart badge; a failure leaves the previous number shown.
     */
    private fun getCartCount() {
        HttpManager.retrofit.getCartCount(sellerId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Int>>(this@NewSellerGoodsDetailsActivity) {
                    override fun onSuccess(bean: ResultBean<Int>) {
                        val data = bean.data
                        if (bean.isSuccess&&data!=null) {
                            findViewById<TextView>(R.id.tvCartNum).text = data.toString()
                        } else {
                            ToastUtils.showShort(bean.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Fills the delivery range and delivery period, showing fixed placeholder text when either
     * field is null or empty.
     */
    private fun getSellerArea() {
        HttpManager.retrofit.getNewSellerDetails(sellerId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewSellerDetailsEntity>>(this@NewSellerGoodsDetailsActivity) {
                    override fun onSuccess(bean: ResultBean<NewSellerDetailsEntity>) {
                        val data = bean.data
                        if (bean.isSuccess&&data!=null) {
                            findViewById<TextView>(R.id.tvSendArea).text = (if (TextUtils.isEmpty(data.storeDeliveryRange)) "暂无配送区域" else data.storeDeliveryRange).toString()
                            findViewById<TextView>(R.id.tvSendTims).text = (if (TextUtils.isEmpty(data.storeShipmentPeriod)) "暂无配送时间" else data.storeShipmentPeriod).toString()
                        } else {
                            ToastUtils.showShort(bean.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Caps the font scale at 1.0, so a larger system font size does not enlarge this screen's
     * text, while smaller scales are kept. For example, 1.3 becomes 1.0, but 0.85 stays.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        if (configuration.fontScale > 1.0f) {
            configuration.fontScale = 1.0f
        }
        //第二个参数是屏幕参数信息，我们使用原有的不变
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
