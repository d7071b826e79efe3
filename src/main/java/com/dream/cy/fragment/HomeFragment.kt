/*
 * Shows the app's home screen: a location header, two image banners, two category grids, a
 * discount grid and a grid of nearby sellers. Location starts in onCreate, and onViewCreated
 * builds the lists, restores the last saved coordinate and fires the server requests. Each
 * request's success callback refills its backing list and posts a numbered message to mHandler,
 * which refreshes the matching adapter or banner and ends pull-to-refresh. A location fix or a
 * city picker result updates MyApp.latLng and address, then messages 6 and 0 redraw the address
 * label and reload nearby sellers. Scanner results open a seller page, an order payment screen or
 * an ordering screen.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeSearch
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CategoryAdapter
import com.dream.cy.adapter.FirstCategoryAdapter
import com.dream.cy.adapter.HomeRecommendAdapter
import com.dream.cy.adapter.HomeSellerListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.MyBarUtils
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.DiscountActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.NewSellerHomeActivity
import com.google.gson.Gson
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

class HomeFragment : Fragment(), View.OnClickListener {

    /**
     * Image URLs for the top banner, rebuilt from banList by initBan each time the banner list
     * arrives.
     */
    private val images = ArrayList<String>()
    /**
     * Image URLs for the discount banner, rebuilt from discounts by initRecomBan.
     */
    private val imageRecoms = ArrayList<String>()
    /**
     * Banners from the server, refilled by bannerList. A banner click maps back into the entries
     * of this list that have an image.
     */
    private var banList = ArrayList<BanBean>()
    private val firstCategoryImages = arrayOf(
        R.mipmap.home_canyin, R.mipmap.home_yule, R.mipmap.home_meifa,
        R.mipmap.home_ktv, R.mipmap.home_hotel
    )

    /**
     * First-level categories, filled by categoryFirst with at most 5 entries to match the 5-column
     * grid.
     */
    private val firstCategorys = ArrayList<CategoryBean>()
    /**
     * Second-level categories: up to 9 from the server plus one appended "全部分类" entry, so at most
     * 10 cells, which is two rows in the 5-column grid.
     */
    private val categorys = ArrayList<CategoryBean>()
    /**
     * Discount entries. They feed both the rvRecommend grid and the bannerRecom banner.
     */
    private val discounts = ArrayList<BanBean>()
    /**
     * The adapters are created in init. Handler messages 1, 3, 4 and 5 call notifyDataSetChanged
     * on them, so they must exist before any request completes.
     */
    private lateinit var homeRecommendAdapter: HomeRecommendAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var firstCategoryAdapter: FirstCategoryAdapter
    private lateinit var homeSellerListAdapter: HomeSellerListAdapter
    /**
     * Nearby sellers, cleared and refilled by homeRecomSellers. A seller click reads the id from
     * this list at the clicked position.
     */
    private var recomSellerList = ArrayList<SellerBean>()

    /**
     * city is written by the location listener and can be read as HomeFragment.city without an
     * instance.
     */
    companion object {
        //当前定位的城市
        var city = ""
    }

    /**
     * Location starts before the view exists, so a fix can arrive while the view is still being
     * created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is built on the application context rather than on the hosting activity.
        mLocationClient = AMapLocationClient(context!!.applicationContext)
        mLocationClient.setLocationListener(mLocationListener)
        mLocationClient.startLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * init runs before bannerList because it creates the adapters and views that the handler
     * messages touch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         MyBarUtils.setTitle(40f, requireView().findViewById<LinearLayout>(R.id.linHome))
        init()
        bannerList()
    }

    //高德地图
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    private var mGeocoderSearch: GeocodeSearch? = null
    /**
     * Stays true until the first successful fix is handled. The city picker result can set it back
     * to true.
     */
    private var isLoad = true
    /**
     * Text for the tvAddress label. It starts as the placeholder, then is replaced by the saved
     * address, a fix, or the city picker result.
     */
    private var address = "定位中..."
    /**
     * Sets up the four grids and their click handlers, hooks pull-to-refresh, restores the cached
     * location and starts the category and discount requests.
     */
    private fun init() {
        // Nested scrolling is turned off on each grid so it does not scroll on its own inside the
        // page.
        requireView().findViewById<RecyclerView>(R.id.rvCategory1).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvCategory1).apply {
            layoutManager = GridLayoutManager(activity, 5)
        }

        requireView().findViewById<RecyclerView>(R.id.rvCategory2).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvCategory2).apply {
            layoutManager = GridLayoutManager(activity, 5)
        }
        requireView().findViewById<RecyclerView>(R.id.rvRecommend).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvRecommend).apply {
            layoutManager = GridLayoutManager(activity, 3)
        }
        requireView().findViewById<RecyclerView>(R.id.rvSeller).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvSeller).apply {
            layoutManager = GridLayoutManager(activity, 2)
        }

        // The adapter is given firstCategorys, which categoryFirst later clears and refills in
        // place before message 5 triggers notifyDataSetChanged.
        firstCategoryAdapter = FirstCategoryAdapter(activity!!, firstCategorys)
        requireView().findViewById<RecyclerView>(R.id.rvCategory1).adapter = firstCategoryAdapter
        firstCategoryAdapter.setOnItemClickListener(object : OnItemClickListener {
            // The position is not used. Every first-level category opens the commodity list with
            // index "0".
            override fun onClick(position: Int) {
                //一级分类列表
                startActivity(
                    Intent(activity, CommodityListActivity::class.java).putExtra(
                        "index",
                        "0"
                    )
                )
            }
        })

        categoryAdapter = CategoryAdapter(activity!!, categorys)
        requireView().findViewById<RecyclerView>(R.id.rvCategory2).adapter = categoryAdapter

        homeRecommendAdapter = HomeRecommendAdapter(activity!!, discounts)
        requireView().findViewById<RecyclerView>(R.id.rvRecommend).adapter = homeRecommendAdapter
        homeRecommendAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                //打折优惠详情
                startActivity(Intent(activity, DiscountActivity::class.java))
            }
        })

        homeSellerListAdapter = HomeSellerListAdapter(activity!!, recomSellerList)
        requireView().findViewById<RecyclerView>(R.id.rvSeller).adapter = homeSellerListAdapter
        homeSellerListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                 // position indexes recomSellerList, the same list the seller adapter was built
                 // with.
                 startActivity(
                    Intent(context, NewSellerHomeActivity::class.java).putExtra(
                        "id", recomSellerList[position].id
                    )
                )
            }
        })

        // Refresh re-issues all five requests, but sellers are requested only if a coordinate is
        // already known. Every response or failure calls complete(), so the first one to arrive
        // closes the indicator.
        requireView().findViewById<PullToRefresh>(R.id.pullHome)?.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                //下拉刷新
                MyApp.latLng?.let { homeRecomSellers(it.latitude.toString(), it.longitude.toString()) }
                discountList()
                categoryFirst()
                categoryTwos()
                bannerList()
            }
            override fun onPushListener() {
            }
        })

        //读取上次保存的定位信息
        val lat = ShareUtils.getStr(context!!, "lat1", "lat2", "")
        val lon = ShareUtils.getStr(context!!, "lon1", "lon2", "")
        val savedAddress = ShareUtils.getStr(context!!, "address1", "address2", "")
        // If no address was saved this sets address to an empty string. Message 0 then shows "定位中"
        // in its place.
        address = savedAddress
        //经纬度不为空
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            // The saved strings were written from Double.toString in the location listener, so
            // they parse back as doubles.
            val latitude = lat.toDouble()
            val longitude = lon.toDouble()
            MyApp.latLng = LatLng(latitude, longitude)
            // Message 0 shows the cached address and requests nearby sellers for the cached
            // coordinate without waiting for a fresh fix.
            mHandler?.sendEmptyMessage(0)
        }

        // The seller list is not requested here. It waits for a coordinate, which arrives through
        // message 0.
        categoryFirst()
        discountList()
        categoryTwos()

        requireView().findViewById<LinearLayout>(R.id.linLocation).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linSearch).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linScan).setOnClickListener(this)
    }

    /**
     * Runs on message 2. It keeps only banners with a non-empty image, configures bannerHome and
     * restarts it.
     */
    private fun initBan() {
        images.clear()
        for (bean in banList) {
            if (bean.images != null && !TextUtils.isEmpty(bean.images)) {
                images.add(bean.images!!)
            }
        }
        requireView().findViewById<Banner>(R.id.bannerHome).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        requireView().findViewById<Banner>(R.id.bannerHome).setImageLoader(GlideImageLoader(true))
        requireView().findViewById<Banner>(R.id.bannerHome).setImages(images)
        requireView().findViewById<Banner>(R.id.bannerHome).setBannerAnimation(Transformer.DepthPage)
        requireView().findViewById<Banner>(R.id.bannerHome).isAutoPlay(true)
        // Each slide is shown for 5000 ms before the next one.
        requireView().findViewById<Banner>(R.id.bannerHome).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.bannerHome).setIndicatorGravity(BannerConfig.RIGHT)
        requireView().findViewById<Banner>(R.id.bannerHome).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(i: Int) {
                // The click index i is a position among the banList entries that have an image.
                if (!banList.isEmpty()) {
                     // Example: banList holds A (with image), B (no image) and C (with image), so
                     // images is [A, C]. A click with i = 1 picks C and passes C's storeId.
                     startActivity(
                        Intent(context, NewSellerHomeActivity::class.java).putExtra(
                            "id", banList.filter { !TextUtils.isEmpty(it.images) }[i].storeId
                        )
                    )
                }
            }
        })
        requireView().findViewById<Banner>(R.id.bannerHome).start()
    }

    /**
     * Runs on message 4. It is the same setup as initBan, applied to discounts, with rounded
     * images and a cube animation on bannerRecom.
     */
    private fun  initRecomBan() {
        imageRecoms.clear()
        for (bean in discounts) {
            if (bean.images != null && !TextUtils.isEmpty(bean.images)) {
                imageRecoms.add(bean.images!!)
            }
        }
        requireView().findViewById<Banner>(R.id.bannerRecom).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        requireView().findViewById<Banner>(R.id.bannerRecom).setImageLoader(GlideImageLoaderRound())
        requireView().findViewById<Banner>(R.id.bannerRecom).setImages(imageRecoms)
        //设置动画
        requireView().findViewById<Banner>(R.id.bannerRecom).setBannerAnimation(Transformer.CubeOut)
        requireView().findViewById<Banner>(R.id.bannerRecom).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.bannerRecom).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.bannerRecom).setIndicatorGravity(BannerConfig.RIGHT)
        requireView().findViewById<Banner>(R.id.bannerRecom).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(i: Int) {
                // The click index i is a position among the discounts entries that have an image.
                if (!discounts.isEmpty()) {
                     // Example: discounts holds X (no image) and Y (with image), so imageRecoms is
                     // [Y]. A click with i = 0 opens the seller page for Y's storeId.
                     startActivity(
                        Intent(context, NewSellerHomeActivity::class.java).putExtra(
                            "id", discounts.filter { !TextUtils.isEmpty(it.images) }[i].storeId
                        )
                    )
                }
            }
        })
        requireView().findViewById<Banner>(R.id.bannerRecom).start()
    }

    /**
     * Autoplay stops while the fragment is paused. onStart turns it back on.
     */
    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<Banner>(R.id.bannerHome) != null)
            requireView().findViewById<Banner>(R.id.bannerHome).stopAutoPlay()
        if (requireView().findViewById<Banner>(R.id.bannerRecom) != null)
            requireView().findViewById<Banner>(R.id.bannerRecom).stopAutoPlay()
    }

    override fun onStart() {
        super.onStart()
        if (requireView().findViewById<Banner>(R.id.bannerHome) != null) {
            requireView().findViewById<Banner>(R.id.bannerHome).startAutoPlay()
        }
        if (requireView().findViewById<Banner>(R.id.bannerRecom) != null) {
            requireView().findViewById<Banner>(R.id.bannerRecom).startAutoPlay()
        }
    }

    /**
     * Called at the end of every handler message and in every request failure callback.
     */
    private fun complete() {
        //结束刷新
        requireView().findViewById<PullToRefresh>(R.id.pullHome)?.onRefreshFinish()
    }

    /**
     * Handles each AMap fix. Error code 0 means success. Any other code is only logged.
     */
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            if (location.errorCode == 0) {
               //可在其中解析location获取相应内容。
                location.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                location.latitude//获取纬度
                location.longitude//获取经度
                location.accuracy//获取精度信息
                location.address//获取地址信息
                location.country//获取国家信息
                location.province//获取省信息
                location.district//获取区信息
                location.street//获取街道信息
                location.streetNum//获取街道门牌号信息
                location.cityCode//获取城市编码
                location.adCode//获取地区编码
                // First successful fix: the coordinate is stored in MyApp.latLng and saved, and
                // the area name becomes the address.
                if (isLoad) {
                    //首次定位：保存坐标和地址
                    MyApp.latLng = LatLng(location.latitude, location.longitude)
                    ShareUtils.saveStr(
                        context!!, "lat1", "lat2",
                        location.latitude.toString()
                    )
                    ShareUtils.saveStr(
                        context!!, "lon1", "lon2",
                        location.longitude.toString()
                    )
                    address = location.aoiName
                    city = location.city
                    // Only when the area name is non-empty is it saved, and messages 6 and 0 sent.
                    // Otherwise address falls back to the full street address, but no message is
                    // sent, so the label and sellers are not redrawn by this fix.
                    if (!TextUtils.isEmpty(address)) {
                        ShareUtils.saveStr(context!!, "address1", "address2", address)
                        mHandler?.sendEmptyMessage(6)
                        mHandler?.sendEmptyMessage(0)
                    } else {
                        address = location.address
                    }
                    //重置获取地址状态变成false
                    isLoad = false
                } else {
                    // Later fixes leave the coordinate alone. They fill the address only while it
                    // is still empty or the placeholder, then message 6 redraws the label.
                    if (TextUtils.isEmpty(address) || address == "定位中...") {
                        address = location.aoiName
                        city = location.city
                        mHandler?.sendEmptyMessage(6)
                    }
                }
            } else {
                //显示错误信息 ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError","location Error, ErrCode:"
                        + location.errorCode + ", errInfo:" + location.errorInfo)
            }
        }
    }

    /**
     * The request codes match onActivityResult: 2 is the city picker and 1 is the QR scanner.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linLocation -> startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
            R.id.linSearch -> startActivity(Intent(activity, CommodityListActivity::class.java))
            R.id.linScan -> startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
        }
    }

    //附近商家接口
    @SuppressLint("CheckResult")
    private fun homeRecomSellers(latitude: String, longitude: String) {
        HttpManager.retrofit.nearbySellers(latitude, longitude)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                    val data = t.data
                    // The list is cleared before isSuccess is checked, so an unsuccessful reply
                    // leaves the seller grid empty. A transport failure goes to onFaild and keeps
                    // the old list.
                    recomSellerList.clear()
                    if (t.isSuccess) {
                        if (data != null) {
                            for (bean in data) {
                                recomSellerList.add(bean)
                            }
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler?.sendEmptyMessage(1)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }

            })
    }

    //优惠接口
    @SuppressLint("CheckResult")
    private fun discountList() {
        // Loads the discount list. The "2" argument is passed unchanged to the request.
        HttpManager.retrofit.discountList("2")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<BanBean>>) {
                    val data = t.data
                    // An unsuccessful reply keeps the previous discounts. Message 4 is still sent
                    // and rebuilds the banner from them.
                    if (t.isSuccess && data != null) {
                        discounts.clear()
                        for (bean in data) {
                            discounts.add(bean)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler?.sendEmptyMessage(4)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    //获取分类 二级分类
    @SuppressLint("CheckResult")
    private fun categoryTwos() {
        HttpManager.retrofit.categoryHome()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        categorys.clear()
                        for (bean in data) {
                            // The cap is checked on every item, so the loop keeps running without
                            // adding past 9. Example: 12 items from the server give 9 entries plus
                            // the "全部分类" entry, 10 in all. An empty reply gives only the "全部分类"
                            // entry.
                            if (categorys.size < 9) {
                                categorys.add(bean)
                            }
                        }
                        val bean = CategoryBean()
                        bean.typemanageSecondtradename = "全部分类"
                        categorys.add(bean)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler?.sendEmptyMessage(3)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    //获取分类 一级分类
    @SuppressLint("CheckResult")
    private fun categoryFirst() {
        HttpManager.retrofit.categoryFirst()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        firstCategorys.clear()
                        for (bean in data) {
                            // Caps the list at 5, one row of the 5-column rvCategory1 grid.
                            // Example: 7 items give 5 entries.
                            if (firstCategorys.size < 5) {
                                firstCategorys.add(bean)
                            }
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler?.sendEmptyMessage(5)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    /**
     * Loads the top banner entries with the arguments "1" and "" and posts message 2, which
     * rebuilds the banner.
     */
    private fun bannerList() {
        HttpManager.retrofit.banners("1", "")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<BanBean>>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        banList.clear()
                        for (bean in data) {
                            banList.add(bean)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler?.sendEmptyMessage(2)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    /**
     * Created lazily on first use. Message codes: 0 shows the address and reloads sellers, 1
     * sellers, 2 top banner, 3 second-level categories, 4 discounts, 5 first-level categories, 6
     * address label only.
     */
    private val mHandler by lazy { object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    if (requireView().findViewById<TextView>(R.id.tvAddress) != null) {
                        // An empty address is shown as "定位中" and also stored back into address.
                        if (TextUtils.isEmpty(address)) address = "定位中"
                        requireView().findViewById<TextView>(R.id.tvAddress).text=(address)
                    }
                    // Every sender of message 0 sets MyApp.latLng first, so the request uses the
                    // newest coordinate.
                    homeRecomSellers(MyApp.latLng?.latitude.toString(), MyApp.latLng?.longitude.toString())
                }
                1 -> {
                    //商家列表
                    homeSellerListAdapter!!.notifyDataSetChanged()
                }
                2 -> {
                    //Banner
                    initBan()
                }
                3 -> {
                    //分类 二级
                    categoryAdapter!!.notifyDataSetChanged()
                }
                4 -> {
                    //优惠
                    initRecomBan()
                    // The banner is rebuilt before the grid is notified. Both read the discounts
                    // list.
                    homeRecommendAdapter!!.notifyDataSetChanged()
                }
                5 -> {
                    //一级分类
                    firstCategoryAdapter!!.notifyDataSetChanged()
                }
                // Message 6 only redraws the label. It does not reload sellers.
                6 -> if (requireView().findViewById<TextView>(R.id.tvAddress) != null) {
                    requireView().findViewById<TextView>(R.id.tvAddress).text=(address)
                }
                else -> {
                }
            }
            // Every message, including unknown codes, ends the pull-to-refresh state.
            complete()
        }
    } }

    /**
     * Pending handler messages are dropped, so none runs after the fragment is destroyed. The
     * location client is released only if onCreate got far enough to create it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler?.removeCallbacksAndMessages()
        if (::mLocationClient.isInitialized) mLocationClient.onDestroy()
    }

    /**
     * Results with no data, or with any code other than RESULT_OK, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // The scanner reports success or failure through "result_type". The scanned
                    // text is in "result_string".
                    if (data.extras.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                        val result = data.extras.getString("result_string")
                        try {
                            // A link that contains the app URL path opens a seller page. The id is
                            // everything after the last '=', so a link ending in "id=42" gives
                            // "42".
                            if (result.contains(HttpUrls.APPURL + "/cy/app")) {
                                val id = result.substring(
                                    result.lastIndexOf("=") + 1,
                                    result.length
                                )
                                startActivity(Intent(activity, NewSellerHomeActivity::class.java).putExtra("id", id))
                                return
                            }
                            // Any other scan result is read as QRBean JSON. Text that is not valid
                            // JSON throws and the catch below reports it in a toast.
                            val qrBean = Gson().fromJson(result, QRBean::class.java)
                            // An order id takes priority over a store id. If the JSON has neither,
                            // nothing happens.
                            if (qrBean != null) {
                                if (!TextUtils.isEmpty(qrBean.orderId)) {
                                    // Opens payment with orderType 3. The price is built as
                                    // sumMoney + "+" + voucher + "券", so sumMoney 20 and voucher 5
                                    // give "20+5券".
                                    startActivity(
                                        Intent(
                                            activity,
                                            OrderPayActivity::class.java
                                        ).putExtra("orderNumber", qrBean.orderId.toString())
                                            .putExtra("orderType", 3)
                                            .putExtra(
                                                "price",
                                                qrBean.sumMoney.toString() + "+" + qrBean.voucher + "券"
                                            )
                                            .putExtra("storeId", qrBean.storeId.toString())
                                            .putExtra("voucher", qrBean.voucher.toString())
                                    )
                                } else if (!TextUtils.isEmpty(qrBean.storeId)) {
                                    // With a store id but no order id, the ordering screen opens
                                    // with type 2 and the scanned area id.
                                    startActivity(
                                        Intent(
                                            activity,
                                            DianCanActivity::class.java
                                        ).putExtra("id", qrBean.storeId)
                                            .putExtra("areaId", qrBean.areaId.toString()).putExtra("type", 2)
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("home","---->商家下载链接异常$e}")
                            ToastUtils.showShort("二维码解析失败")
                        }

                    } else if (data.extras.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
                // Request code 2 is the city picker.
                2 -> {
                    try {
                        // The city picker decides whether the next fix is treated as a first load.
                        // The try also catches an exception thrown while starting the location
                        // client.
                        isLoad = data.getBooleanExtra("isLoad", false)
                        //继续开启定位
                        mLocationClient.startLocation()
                    } catch (e: Exception) {
                    }
                    try {
                        // A missing or wrong-typed extra throws on the cast, and the empty catch
                        // skips the update.
                        val lng = data.getSerializableExtra("lat") as MyLatLng
                        if (lng != null) {
                            // The picked place replaces the current coordinate and address.
                            // Message 6 redraws the label and message 0 reloads sellers for the
                            // new place.
                            MyApp.latLng = LatLng(lng.latitude!!, lng.longitude!!)
                            address = lng.address!!
                            mHandler?.sendEmptyMessage(6)
                            mHandler?.sendEmptyMessage(0)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
