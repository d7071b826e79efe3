/*
 * Shows a merchant's storefront page. It reads the merchant id from the launching intent, then
 * starts a banner request and a chained pair of detail requests that fill the carousel, header,
 * web description, hours and address. The seller request stores sellerBean and only then starts
 * the second detail request, whose result is stored in newSellerBean before initMall runs, so
 * initMall can read both. The banner request runs on its own and rebuilds the carousel from
 * coverList whenever it succeeds. Scrolling switches the header background, and the font scale is
 * capped at 1.
 */
package com.dream.cy.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.NewSellerDetailsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.exception.MyException
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.MapUtils
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_mall_description.*

class NewSellerMallDescriptionActivity : AppCompatActivity() {

    private var isOpen = false
    /**商家信息是否营业中*/
    private  var isOpenSeller = false

    // Filled by getSellerArea; supplies the description HTML and the service-time text that
    // initMall reads.
    var newSellerBean: NewSellerDetailsEntity? = null
    // Filled by sellerDetail before the second request starts; its coordinates, address, phone,
    // name and picture feed the views and the address and phone click handlers.
    var sellerBean: SellerBean? = null

    // Read from the "id" intent extra; init dereferences it with !! for both requests, so the
    // extra must be present.
    var sellerId: String? = null

    // Entries from the last successful banner response; click handling indexes into it by slide
    // position.
    private var coverList = arrayListOf<BanBean>()

    // Image URLs taken from coverList for the carousel; holds a single empty string when there are
    // no entries, so the banner always has one slide.
    private val covers = mutableListOf<String>()

    private var isFirst = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mall_description)
        MyApp.instance.addActivity(this)
        init()
    }

    private fun init() {
        ImageLoader.loadImg(
            this,
            imgBg,
            R.mipmap.seller_home
        )

        // Any exception while reading the extra is swallowed, leaving sellerId null.
        try {
            sellerId = intent.getStringExtra("id")
        }catch (ignored: Exception){

        }

        ivBack.setOnClickListener {
            finish()
        }

        tvAddress.setOnClickListener {
            // Navigation starts only once the seller and both coordinates are loaded; a tap before
            // sellerDetail succeeds does nothing.
            if(sellerBean != null && sellerBean?.latitude != null && sellerBean?.longitude != null) {
                // Two map app packages are checked in this order and the first installed one is
                // used; with neither installed a toast is shown.
                if (MapUtils.isAvilible(this, "com.autonavi.minimap")) {
                    MapUtils.openGaoDeNavi(
                        this,
                        sellerBean?.latitude.toString(),
                        sellerBean?.longitude.toString(),
                        sellerBean?.address ?: ""
                    )
                } else if (MapUtils.isAvilible(this, "com.baidu.BaiduMap")) {
                    MapUtils.openBaiduNavi(
                        this,
                        sellerBean?.address ?: "", sellerBean?.latitude?.toDouble()!!,
                        sellerBean?.longitude?.toDouble()!!
                    )
                } else {
                    ToastUtils.showShort("请先安装高德或百度地图")
                }
            }
        }

        imgContact.setOnClickListener {
            try {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call; before sellerBean loads, the interpolated number is the text "null".
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:${sellerBean?.contactWay}"))
                startActivity(intent)
            }catch (e: MyException){
                e.myNullPointerException()
            }catch (e: ActivityNotFoundException){
                e.printStackTrace()
            }

        }
        // Each scroll offset goes to bgAnim, which switches the header background once the offset
        // passes llHead's height.
        scrollSeller.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (isFirst) {
                isFirst = false
            }
            LOG.E("y", scrollY)
            bgAnim(scrollY)
        })
        // The banner request and the detail chain run independently and write separate state, so
        // their responses may arrive in either order.
        coverList()
        sellerDetail(sellerId!!)
    }

    fun initMall() {

        ImageLoader.loadImg(this, imgSellerBg, sellerBean?.picture)
        ImageLoader.loadImg(this, imgHead, sellerBean?.picture)
        tvName?.text = sellerBean?.name
        tvDescribe?.text = "简介：${sellerBean?.storeRemark}"

        /**数据源*/
        val mapData :String? = if(newSellerBean?.portalDetail == null){
            "暂无商家描述"
        }else{
            newSellerBean?.portalDetail
        }

        WebViewUtils.optionUrlWebView(mapData,desweb,HttpUrls.ROOT_URL)

        tvTime?.text  = newSellerBean!!.serviceTime

        tvAddress?.text = sellerBean?.address
/*判断营业时间数据来源  并且判断是否营业中*/
        val now = DateUtils.toTime2(DateUtils.toMinute(System.currentTimeMillis()))
        // A null or empty serviceTime skips the check and leaves tvHours as the layout set it.
        if(!TextUtils.isEmpty(newSellerBean!!.serviceTime)){
            // Splitting on spaces and then on dashes means "09:00-12:00 14:00-18:00" yields two
            // ranges, checked in turn.
            val tvList: List<String?>? = newSellerBean!!.serviceTime?.split(" ")
            if (tvList!= null && tvList.isNotEmpty()){
                for (tvString in tvList){
                    if (tvString == null) continue
                    val time: List<String> = tvString.split("-")
                    for ((j, value) in time.withIndex()){
                        // Only index 1 and later pass, so a range needs at least two dash parts,
                        // and time[0] and time[1] are always the bounds compared; the bounds are
                        // strict, so exactly the start or end time does not count as open.
                        if(!TextUtils.isEmpty(value) && j >= 1) {
                            val first = DateUtils.toTime2(time[0])
                            val second = DateUtils.toTime2(time[1])
                            if(now != null && first != null && second != null){
                                if(now > first && now < second){
                                    tvHours.text = "营业中"
                                    isOpenSeller = true
                                    // Exits only the inner loop; later ranges are still examined,
                                    // though the label and flag are already set.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initSellerBan() {

        // Cleared first so a repeated banner response replaces the slides instead of appending to
        // them.
        covers.clear()
        if (coverList.isNotEmpty()) {
            for (bean in coverList) {
                // Every entry must carry images, since !! throws on one without.
                covers.add(bean.images!!)
            }
        } else {
            covers.add("")
        }

        imgSellerBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//设置样式
        imgSellerBanner.setImageLoader(GlideImageLoaderRound())//设置加载器
        imgSellerBanner.setImages(covers)//设置图片集合
        imgSellerBanner.isAutoPlay(true)//是否开启自动轮播
        imgSellerBanner.setDelayTime(5000)//设置轮播时间
        imgSellerBanner.setIndicatorGravity(BannerConfig.RIGHT)//设置指示器位置
        imgSellerBanner.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(i: Int) {
                // With coverList empty, the placeholder slide ignores clicks; an entry with
                // commodityId sends a user who is not logged in to the login screen, while an
                // entry without it but with storeMerchantNum and newRetail opens that merchant
                // through MyApp.
                if (coverList.isNotEmpty() && !TextUtils.isEmpty(coverList[i].commodityId)) {
                    if (MyApp.userBean == null) {
                        ToastUtils.showShort("请先登录")
                        JumpUtils.jumpToLogin(this@NewSellerMallDescriptionActivity)
                        return
                    }

                } else if (coverList.isNotEmpty() && !TextUtils.isEmpty(coverList[i].storeMerchantNum) && coverList[i].newRetail != null) {
                    MyApp.instance.intentNewSeller(
                        this@NewSellerMallDescriptionActivity,
                        coverList[i].storeFirsttrade,
                        coverList[i].storeMerchantNum.toString()
                    )
                }

            }
        })
        //轮播图
        imgSellerBanner.start()

    }


    private fun coverList() {
        // A response with isSuccess false or null data shows the server message and keeps the
        // previous slides.
        HttpManager.retrofit.banners("3",sellerId!!)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<BanBean>>) {
                    val data = t.data

                    if (!t.isSuccess || data == null) {
                        ToastUtils.showShort(t.message.toString())
                        return
                    } else {
                        coverList.clear()
                        for (bean in data) {
                            coverList.add(bean)
                        }
                        initSellerBan()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }
    private fun sellerDetail(id: String){
        HttpManager.retrofit.sellerDetail(id)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<SellerBean>>(this) {
                // The chain continues only on success; if this request fails, getSellerArea and
                // initMall never run and the page keeps its layout defaults.
                override fun onSuccess(t: ResultBean<SellerBean>) {
                    LOG.D("商家详情", t)
                    val data = t.data
                    if (!t.isSuccess || data == null) {
                        ToastUtils.showShort(t.message.toString())
                        return
                    } else {
                        sellerBean = data
                        getSellerArea()

                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })

    }

    private fun getSellerArea() {
        // Runs only after sellerBean is set, which is why initMall may read it without waiting.
        HttpManager.retrofit.getNewSellerDetails(sellerId!!)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<NewSellerDetailsEntity>>(this) {
                override fun onSuccess(t: ResultBean<NewSellerDetailsEntity>) {
                    val data = t.data
                    if (!t.isSuccess || data == null) {
                        ToastUtils.showShort(t.message.toString())
                        return
                    } else {
                        newSellerBean = data
                        initMall()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }


    // Below llHead's height the scroll background is fully transparent, and at or past it fully
    // opaque; with a 200px header, y=150 gives alpha 0 and y=200 gives alpha 1. The computed ratio
    // is only logged.
    fun bgAnim(y: Int) {
        if (y < llHead.height) {
            LOG.E("透明度", (y / llHead.height.toFloat()).toString())
            llScroBG.alpha = (0f)
        } else {
            llScroBG.alpha = (1f)
        }
    }


    // Caps fontScale at 1 so larger system font settings do not enlarge this screen's text, while
    // smaller scales pass through; the configuration is reapplied on every call.
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
