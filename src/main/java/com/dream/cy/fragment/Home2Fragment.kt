/*
 * Runs a home screen that loads two banner lists, first-level categories, nearby sellers and a
 * red-packet count over HTTP, then paints each result by sending a numbered message to a lazily
 * built handler. Each message number maps to one UI update, and every handled message ends the
 * pull-to-refresh. Location comes first from coordinates cached in preferences at view setup, then
 * from a location client started in onCreate. Every accepted fix updates the shared address and
 * MyApp.latLng and sends message 5, which reloads nearby sellers. The scan screen and the
 * city-pick screen report back through onActivityResult under request codes 1 and 2.
 */
package com.dream.cy.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeSearch
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CategoryAdapter
import com.dream.cy.adapter.CategoryFirstAdapter
import com.dream.cy.adapter.HomeSellerAdapter
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.MyBarUtils
import com.dream.cy.view.CategoryAllActivity
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.RegisterActivity
import com.dream.cy.view.SearchCityActivity
import com.google.gson.Gson
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

import kotlinx.android.synthetic.main.fragment_home2.*

class Home2Fragment : Fragment(), View.OnClickListener {
    // Set only by redpacketNumber, just before it sends message 6, so message 6 reads the value
    // from the latest successful fetch.
    var redPacket: RedPacketBean? = null
    // Assigned by a hard cast in onViewCreated, so hosting this fragment in any activity other
    // than MainActivity fails at that cast.
    var mainAct: MainActivity? = null
    // Routes header taps. Scan and city pick start for a result with request codes 1 and 2, which
    // onActivityResult matches. Register passes type 1, and VIP asks the host to switch to
    // fragment index 2. Both notice views open the same message screen.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgScan -> {
                startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
            }

            R.id.linHomeSearch -> {
                startActivity(Intent(activity, CommodityListActivity::class.java))
            }
            R.id.linHomeLocation -> {
                startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
            }
            R.id.linRegister -> {
                startActivity(Intent(activity, RegisterActivity::class.java).putExtra("type", 1))
            }
            R.id.linHomeVip -> {
                mainAct?.switchFragment(2)
            }
            R.id.linNotice -> {
                startActivity(Intent(activity, MessageActivity::class.java))
            }
            R.id.imgNotice -> {
                startActivity(Intent(activity, MessageActivity::class.java))
            }
        }
    }

    // city is shared statically and written from each accepted location fix. instence refers to
    // the live fragment from onViewCreated until onDestroy and is null outside that span.
    companion object {
        var city: String = ""
        var instence: Home2Fragment? = null
    }

    // Built on first use, so it captures whatever activity is attached at that moment. Message
    // codes: 1 is the hot banner, 2 the category adapter, 3 the recommended banner, 4 the seller
    // list, 5 the address plus a seller reload, 6 the red packet and member name, and 7 the
    // address only.
    private val mHandler by lazy { object : BaseHandler(activity) {
        override fun handleMessage(myact: Activity, msg: Message) {
            when (msg.what) {
                1 -> {
                    initHotBanner()
                }
                2 -> {
                    categoryAdapter.notifyDataSetChanged()
                }
                3 -> {
                    initRecomBanner()
                }
                4 -> {
                    homeSellerListAdapter.notifyDataSetChanged()
                }
                5 -> {
                    // A late message can arrive after the view is gone, and the null check then
                    // skips the label. Writing the placeholder back when the address is empty
                    // keeps the label from going blank. The location listener treats that
                    // placeholder as meaning no address yet.
                    if (tvHomeAddress != null) {
                        if (TextUtils.isEmpty(address)) {
                            address = "定位中..."
                        }
                        tvHomeAddress.text = address
                    }
                    // Every time an address is applied, whether from cache, a first fix or a city
                    // pick, the nearby list is fetched again for the current MyApp.latLng. Pulling
                    // to refresh does not reload this list.
                    homeRecomSellers(
                        MyApp.latLng?.latitude.toString(),
                        MyApp.latLng?.longitude.toString()
                    )
                }
                6 -> {
                    // Both labels are filled from the bean and the user stored before this message
                    // was sent.
                    tvRedNum.text = redPacket?.count.toString()
                    tvHomeVipName.text = MyApp.Companion.userBean?.memberName.toString()
                }
                7 -> {
                    if (tvHomeAddress != null) {
                        if (TextUtils.isEmpty(address)) {
                            address = "定位中..."
                        }
                        tvHomeAddress.text = address
                    }
                }
            }
            // This runs for every message code, including 5 to 7, which do not come from a pull.
            // Any handled message therefore stops a refresh spinner that is still turning.
            complete()
        }
    } }

    // Position in notices that TimeCount shows next; it wraps back to 0 after the last entry.
    var noticeIndex = 0
    private lateinit var categoryFirstAdapter: CategoryFirstAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    // Each banner keeps the raw response list alongside a derived list of image URLs. A successful
    // response clears and refills the raw list, and the URL list is rebuilt when the banner is
    // initialised.
    private val hotBanList = ArrayList<BanBean>()
    private val imageHots = ArrayList<String>()
    private val categorys = ArrayList<CategoryBean>()
    private val categorysFirst = ArrayList<FirstCateforyEntity>()
    private val recomBanList = ArrayList<BanBean>()
    private val imageDiscount = ArrayList<String>()
    private lateinit var homeSellerListAdapter: HomeSellerAdapter
    private val recomSellers = ArrayList<CategoryBean>()
    // The adapter is given this exact list object, so updates must clear and refill it in place
    // and then notify. Assigning a new list to it would leave the adapter showing the old one.
    private val sellerList = ArrayList<SellerBean>()

    //声明AMapLocationClient类对象
    private lateinit var mLocationClient: AMapLocationClient

    //声明定位参数
    private var mLocationOption: AMapLocationClientOption? = null

    // Called from onViewCreated, once the synthetic views exist. Order matters: layout managers
    // and the adapter come first, then cached location, then the refresh listener, the first loads
    // and the click wiring.
    private fun initView() {
        // Nested scrolling is switched off on both lists so the outer scrolling container handles
        // the gesture.
        rvHomeCategory.isNestedScrollingEnabled = false
        rvHomeRecom.isNestedScrollingEnabled = false
        // Five columns fit the category list exactly: up to 9 server entries plus the appended
        // all-categories entry make 10 cells, which is two full rows.
        rvHomeCategory.layoutManager = GridLayoutManager(activity, 5)
        rvHomeRecom.layoutManager = LinearLayoutManager(activity)
        homeSellerListAdapter = HomeSellerAdapter(activity!!, sellerList)
        rvHomeRecom.adapter = homeSellerListAdapter
        homeSellerListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                MyApp.instance.intentNewSeller(
                    activity!!,
                    sellerList[position].storeFirsttrade,
                    sellerList[position].id.toString()
                )

            }
        })

        // These keys match the ones the location listener writes, and the values there come from
        // Double.toString. A cached "31.2" therefore parses back to 31.2. Both values must be
        // non-empty before they are used.
        val lat = ShareUtils.getStr(context!!, "lat1", "lat2", "")
        val lon = ShareUtils.getStr(context!!, "lon1", "lon2", "")
        address = ShareUtils.getStr(context!!, "address1", "address2", "")
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            val lati = lat!!.toDouble()
            val longT = lon!!.toDouble()
            MyApp.latLng = LatLng(lati, longT)
            // Shows the cached address and loads sellers right away, without waiting for a fresh
            // fix.
            mHandler.sendEmptyMessage(5)
        }

        // A pull reloads the hot banner, the categories and the recommended banner. It does not
        // reload sellers, which refresh only through message 5.
        var refresh: PullToRefresh? = pullHome2
        if (refresh != null) {
            refresh.setOnPullListeter(object : OnRefreshListener {
                override fun onPullListener() {
                    bannerHotList()
                    categoryFirstList()
                    recomList()
                }

                override fun onPushListener() {
                }

            })
        }
        // A marquee TextView scrolls only while selected, so this is what makes the notice text
        // move.
        tvHomeNotice.setSelected(true);

        // The first load issues the same three requests that a pull issues.
        bannerHotList()
        categoryFirstList()
        recomList()

        //搜索
        linHomeSearch.setOnClickListener(this)
        //公告
        linNotice.setOnClickListener(this)
        //注册
        linRegister.setOnClickListener(this)
        //扫一扫
        imgScan.setOnClickListener(this)
        //地址
        linHomeLocation.setOnClickListener(this)
        //会员
        linHomeVip.setOnClickListener(this)
        //通知
        imgNotice.setOnClickListener(this)
    }

    // A 20 000 ms countdown with 1 000 ms ticks. Because onFinish restarts it, it loops every 20
    // seconds once started.
    var timeCount: TimeCount = TimeCount(20 * 1000.toLong(), 1 * 1000)

    // An inner class so it can reach notices, noticeIndex and the notice view. onTick does
    // nothing, and all of the work happens when the countdown finishes.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // With 4 notices the index runs 0, 1, 2, 3 and then back to 0, because reaching 4
            // resets it.
            noticeIndex++
            if (noticeIndex >= notices.size) {
                noticeIndex = 0
            }
            tvHomeNotice.text = notices[noticeIndex]
            start()
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    // Rebuilds the image list from hotBanList, configures the hot banner with a 5 second auto-play
    // and click navigation, and starts it. Message 1 runs this after every response, including
    // unsuccessful ones.
    private fun initHotBanner() {
        imageHots.clear();
        for (bean in hotBanList) {
            // Entries with no image are skipped, so the image list can be shorter than hotBanList.
            // A clicked index is matched against only the entries that have an image.
            if (bean.images != null && !TextUtils.isEmpty(bean.images)) {
                imageHots.add(bean.images!!)
            }
        }
        bannerHotHome.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        bannerHotHome.setImageLoader(GlideImageLoaderRound())
        bannerHotHome.setImages(imageHots)
        bannerHotHome.isAutoPlay(true)
        bannerHotHome.setDelayTime(5 * 1000)
        bannerHotHome.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(index: Int) {
                if (hotBanList.isNotEmpty()) {
                    // Example: entries A (image), B (no image) and C (image) give the images [A,
                    // C]. A click on index 1 resolves to C in the filtered list, not to B.
                    var bean = hotBanList.filter { it.images != null && !TextUtils.isEmpty(it.images) }[index]
                    // Only banners that carry a store merchant number navigate. Others ignore the
                    // click.
                    if (!TextUtils.isEmpty(bean.storeMerchantNum)) {
                        MyApp.instance.intentNewSeller(
                            activity!!,
                            bean.storeFirsttrade,
                            bean.storeMerchantNum.toString()
                        )
                    }
                }
            }
        })
        bannerHotHome.start()
    }

    // Does the same as the hot banner for the recommended list, with a different image loader and
    // indicator gravity 0. It also adds a page listener that updates the page counter text.
    private fun initRecomBanner() {
        imageDiscount.clear()
        for (bean in recomBanList) {
            if (bean.images != null && !TextUtils.isEmpty(bean.images)) {
                imageDiscount.add(bean.images!!)
            }
        }
        bannerHomeDiscount.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        bannerHomeDiscount.setImageLoader(GlideImageLoader(true))
        bannerHomeDiscount.setImages(imageDiscount)
        bannerHomeDiscount.isAutoPlay(true)
        bannerHomeDiscount.setDelayTime(5 * 1000)
        bannerHomeDiscount.setIndicatorGravity(0)
        bannerHomeDiscount.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(index: Int) {
                if (recomBanList.isNotEmpty()) {
                    var bean = recomBanList.filter { it.images != null && !TextUtils.isEmpty(it.images) }[index]
                    if (!TextUtils.isEmpty(bean.storeMerchantNum)) {
                        MyApp.instance.intentNewSeller(
                            activity!!,
                            bean.storeFirsttrade,
                            bean.storeMerchantNum.toString()
                        )
                    }
                }
            }
        })

        bannerHomeDiscount.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // The page index is shown one-based against the image count. Index 2 of 5 images
                // reads "3" and "/5".
                tvBanIndex.text = "${p0 + 1}"
                tvBanTotal.text = "/${imageDiscount.size}"
            }

        })
        bannerHomeDiscount.start()
    }

    // On success the hot list is replaced. On a non-success response a toast is shown, but message
    // 1 is still sent, so the banner is redrawn with the list it had before. A failed call only
    // ends the refresh.
    private fun bannerHotList() {
        HttpManager.retrofit.banners("1", "")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<BanBean>>) {
                    LOG.E("baner广告", t)
                    var list = t.data
                    if (t.isSuccess() && list != null) {
                        hotBanList.clear()
                        for (bean in list) {
                            hotBanList.add(bean)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler.sendEmptyMessage(1)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }

            })
    }

    // Unlike the hot banner, a non-success response here shows no toast. It keeps the old list and
    // still sends message 3.
    private fun recomList() {
        HttpManager.retrofit.discountList("2")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<BanBean>>) {
                    LOG.E("明星店铺", t)
                    var list = t.data
                    if (t.isSuccess() && list != null) {
                        recomBanList.clear()
                        for (bean in list) {
                            recomBanList.add(bean)
                        }
                    }
                    mHandler.sendEmptyMessage(3)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }

            })
    }

    // Keeps at most the first 9 entries and then appends the all-categories entry. For example, 12
    // entries from the server become 10 cells. Message 2 is sent after both success and
    // non-success responses.
    fun categoryList() {
        HttpManager.retrofit.categoryHome()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                    var list = t.data
                    if (t.isSuccess() && list != null) {
                        categorys.clear()
                        for (bean in list) {
                            if (categorys.size < 9) {
                                categorys.add(bean)
                            }
                        }
                        //加上更多
                        var cate = CategoryBean()
                        cate.typemanageSecondtradename = "全部分类"

                        categorys.add(cate)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler.sendEmptyMessage(2)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }

            })
    }

    // Builds a new adapter on each successful response and attaches it directly, rather than going
    // through the handler. Its success path sends no message, so on its own it does not end the
    // pull-to-refresh.
    fun categoryFirstList() {
        HttpManager.retrofit.categoryFirstHome()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<FirstCateforyEntity>>>(activity) {
                override fun onSuccess(t: ResultBean<List<FirstCateforyEntity>>) {
                    var list = t.data
                    if (t.isSuccess() && list != null) {
                        categorysFirst.clear()
                        for (bean in list) {
                            if (categorysFirst.size < 9) {
                                categorysFirst.add(bean)
                            }
                        }
                        //加上更多
                        var cate = FirstCateforyEntity()
                        cate.typemanageFirstTrade = "全部分类"
                        categorysFirst.add(cate)
                        //分类 更多
                        categoryFirstAdapter = CategoryFirstAdapter(activity!!, categorysFirst)
                        rvHomeCategory.adapter = categoryFirstAdapter
                        categoryFirstAdapter.setOnItemClickListener(object : OnItemClickListener {
                            override fun onClick(position: Int) {
                                // The last position is always the appended all-categories entry.
                                // With 9 kept entries, position 9 opens the full category screen,
                                // and positions 0 to 8 open the commodity list with that entry's
                                // id and name.
                                if (position == categorysFirst.size - 1) {
                                    startActivity(
                                        Intent(
                                            context,
                                            CategoryAllActivity::class.java
                                        )
                                    )
                                } else {
                                    startActivity(
                                        Intent(
                                            activity,
                                            CommodityListActivity::class.java
                                        ).putExtra("index", categorysFirst[position].typemanageId.toString())
                                            .putExtra("name", categorysFirst[position].typemanageFirstTrade.toString())
                                    )
                                }
                            }
                        })
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }
            })
    }

    // Coordinates are passed as strings exactly as message 5 formats them.
    private fun homeRecomSellers(latitude: String?, longitude: String?) {
        HttpManager.retrofit.nearbySellers(latitude, longitude)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                    var list = t.data
                    // The list is cleared before success is checked, so a non-success response or
                    // null data leaves it empty. Message 4 is sent in either case.
                    sellerList.clear()
                    if (t.isSuccess()) {
                        if (list != null) {
                            for (seller in list) {
                                sellerList.add(seller)
                            }
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    mHandler.sendEmptyMessage(4)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    complete()
                }

            })
    }

    // The synthetic view can be null once the view is destroyed, and the check keeps a late
    // callback from touching it.
    fun complete() {
        val pullSell: PullToRefresh? = pullHome2
        if (pullSell != null) {
            pullSell.onRefreshFinish()
        }
    }

    // Passes null instead of the activity to the observer. Failures are silent, and message 6 is
    // sent only when there is both success and data.
    fun redpacketNumber() {
        HttpManager.retrofit.redpacketNumber()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<RedPacketBean>>(null) {
                override fun onSuccess(t: ResultBean<RedPacketBean>) {
                    val bean = t.data
                    if (t.isSuccess() && bean != null) {
                        redPacket = bean
                        mHandler.sendEmptyMessage(6)
                    }
                }

                override fun onFaild(msg: String) {
                }

            })
    }

    // The texts that TimeCount cycles through in order, one every 20 seconds.
    val notices = arrayOf(
        "现在加入示例商城有惊喜,赶快加入吧，测试显示长一点的，动起来！！！",
        "在android中，如果设置了TextView控件为单行显示，且显示的文本太长的话，默认情况下会造成显示不全的情况，这种情况下我们需要设置该控件属性如下",
        "注意上述标记颜色的3个属性，按照上述设置这3个属性，此TextView空间就会滚动显示文本内容，保证了文本的完全显示",
        "但是，上述方式只适用于界面中只有1个TextView的情况，当一个界面之中有多个TextView设置了相同属性，有且只有一个控件会滚动显示，其他TextView控件则不会滚动显示"
    )

    // Location starts before the view exists. mLocationListener already holds its object at this
    // point, because property initialisers run during construction even when declared further
    // down.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLocationClient = AMapLocationClient(context!!.applicationContext)
        mLocationClient.setLocationListener(mLocationListener)
        mLocationClient.startLocation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home2, container, false)
    }

    // instence is set here so it exists only while the view is live. The title bar is given a 40f
    // offset before initView wires up the views.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        instence = this
        mainAct = activity as MainActivity
        MyBarUtils.setTitle(40f, linHome2)
        initView()
    }

    // Chooses the header rows from MyApp.userBean on every resume. A logged-in user also triggers
    // a new red-packet count fetch.
    override fun onResume() {
        super.onResume()
        val user = MyApp.userBean
        if (user != null) {
            //登陆
            linRegister.visibility = View.GONE
            linHomeLogin.visibility = View.VISIBLE
            linHomeVip.visibility = View.VISIBLE
            linHomeNotice.visibility = View.GONE
            redpacketNumber()
            // The name is set here right away and set again by message 6 once the count arrives.
            tvHomeVipName.text = MyApp.Companion.userBean?.memberName.toString()
        } else {
            //未登录
            linRegister.visibility = View.VISIBLE
            linHomeLogin.visibility = View.GONE
            linHomeVip.visibility = View.GONE
            linHomeNotice.visibility = View.VISIBLE
        }
        // Registers a callback with the host on every resume. When it fires, the header switches
        // to the logged-in layout and the red-packet count is fetched; the Boolean argument is not
        // read.
        mainAct?.setCallback(object : OnCallback<Boolean> {

            override fun callback(t: Boolean) {
                linRegister.visibility = View.GONE
                linHomeLogin.visibility = View.VISIBLE
                linHomeVip.visibility = View.VISIBLE
                linHomeNotice.visibility = View.GONE
                redpacketNumber()
            }
        })
        // Auto-play is started again here in onResume, since onPause stops it.
        if (bannerHotHome != null) {
            bannerHotHome.startAutoPlay()
        }
        if (bannerHomeDiscount != null) {
            bannerHomeDiscount.startAutoPlay()
        }
    }

    // Auto-play stops while the fragment is paused. onStart and onResume both start it again.
    override fun onPause() {
        super.onPause()
        if (bannerHotHome != null) {
            bannerHotHome.stopAutoPlay()
        }
        if (bannerHomeDiscount != null) {
            bannerHomeDiscount.stopAutoPlay()
        }
    }

    override fun onStart() {
        super.onStart()
        if (bannerHotHome != null) {
            bannerHotHome.startAutoPlay()
        }
        if (bannerHomeDiscount != null) {
            bannerHomeDiscount.startAutoPlay()
        }
    }

    // Clears the static reference and asks the handler to drop pending messages, so no UI update
    // runs after destruction. The lateinit check covers a client that was never created.
    override fun onDestroy() {
        super.onDestroy()
        instence = null
        mHandler.removeCallbacksAndMessages()
        if (::mLocationClient.isInitialized) mLocationClient.onDestroy()
    }

    // Error code 0 means a fix was returned. The first accepted fix, while isLoad is true, saves
    // the coordinates, city and address. Later fixes only fill in an address that is still
    // unknown.
    var mLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(it: AMapLocation?) {
            if (it != null) {
                if (it.errorCode == 0) {
                    //错误码为0 表示返回定位结果成功
                    val locationType = it.locationType //定位类型
                    val latitude = it.latitude //纬
                    val longitude = it.longitude//经
                    val accuracy = it.accuracy//精度.米为单位
                    val detailAddress = it.address//地址
                    val country = it.country//国家
                    val province = it.province//省
                    val district = it.district//区/级
                    val street = it.street//街道
                    val streetNum = it.streetNum
                    val cityCode = it.cityCode
                    val adCode = it.adCode

                    // The coordinates saved here are what initView reads on the next launch to
                    // show a location before any fix arrives.
                    if (isLoad) {
                        MyApp.latLng = LatLng(it.latitude, it.longitude)
                        ShareUtils.saveStr(
                            context!!,
                            "lat1",
                            "lat2",
                            it.latitude.toString()
                        )
                        ShareUtils.saveStr(
                            context!!,
                            "lon1",
                            "lon2",
                            it.longitude.toString()
                        )
                        address = it.aoiName
                        city = it.city
                        // When the area name is empty, the coordinates and city are still kept but
                        // no message is sent. The seller list then waits for a later address.
                        if (!TextUtils.isEmpty(address)) {
                            ShareUtils.saveStr(
                                context!!,
                                "address1",
                                "address2",
                                address
                            )
                            mHandler.sendEmptyMessage(5)
                        }
                        // Cleared even when no address was found, so later fixes take the lighter
                        // branch below.
                        isLoad = false
                    } else {
                        // Fills the address only while it is empty or still the placeholder.
                        // Message 7 updates the label without reloading sellers.
                        if (TextUtils.isEmpty(address) || address == "定位中...") {
                            address = it.aoiName
                            city = it.city
                            mHandler.sendEmptyMessage(7)
                        }
                    }
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                    Log.e(
                        "AmapError",
                        "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo
                    )
                }

            }
        }
    }

    private var mGeocoderSearch: GeocodeSearch? = null
    // Shared by initView, the handler, the listener and onActivityResult. The placeholder text
    // stands for an address that is not yet known.
    private var address = "定位中..."
    // True until the first successful fix is handled. A city pick can set it back to true to redo
    // the full first-fix path.
    private var isLoad = true

    // A null Intent or any result code other than RESULT_OK is ignored for both requests.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // 处理扫描结果
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                1 -> {
                    val bundle = data.extras
                    // The scan screen reports through result_type, checked against its success and
                    // failure constants.
                    if (bundle.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                        val result = bundle.getString("result_string")
                        try {
                            // Links that match the registration prefix open the seller screen with
                            // the text after the last '='. For example, "...id=42" gives "42".
                            if (result.contains("http://shop.example/cy/register")) {
                                val id = result.substring(result.lastIndexOf("=") + 1, result.length)
                                startActivity(
                                    Intent(
                                        activity,
                                        SellerMainActivity::class.java
                                    ).putExtra("id", id)
                                )
                            } else {
                                // Text that is not valid JSON throws here and is caught below, where
                                // a toast reports it.
                                var bean = Gson().fromJson(result, QRBean::class.java)
                                //扫一扫话余额来付款
                                if (bean != null) {
                                    // A QR payload with an orderId opens payment with orderType 3
                                    // and a price of sumMoney, "+" and the voucher amount. For
                                    // example, 20 and 5 give "20+5" followed by the voucher
                                    // suffix.
                                    if (!TextUtils.isEmpty(bean.orderId)) {
                                        startActivity(
                                            Intent(
                                                activity,
                                                OrderPayActivity::class.java
                                            ).putExtra(
                                                "orderNumber", bean.orderId.toString()
                                            ).putExtra(
                                                "orderType", 3
                                            ).putExtra(
                                                "price",
                                                bean.sumMoney.toString() + "+" + bean.voucher + "券"
                                            ).putExtra("storeId", bean.storeId.toString())
                                                .putExtra("voucher", bean.voucher.toString())
                                        )

                                    } else {
                                        // With no orderId but a storeId, the ordering screen opens
                                        // with type 2. With neither, nothing happens.
                                        if (!TextUtils.isEmpty(bean.storeId)) {
                                            startActivity(
                                                Intent(
                                                    activity,
                                                    DianCanActivity::class.java
                                                ).putExtra(
                                                    "id", bean.storeId
                                                ).putExtra(
                                                    "areaId",
                                                    bean.areaId.toString()
                                                ).putExtra(
                                                    "type", 2
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            //店家链接
                            Log.e("home", "---->商家下载链接异常" + e.toString() + "}")
                            // A parse failure and a failed scan give the same toast.
                            ToastUtils.showShort("二维码解析失败")
                        }

                    } else if (bundle.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
                // A city pick can ask for a new fix through isLoad. A failure there is swallowed so
                // the chosen coordinates below are still applied.
                2 -> {
                    try {
                        // If the extra is missing, isLoad becomes false, and a restarted fix then
                        // only fills an unknown address.
                        isLoad = data.getBooleanExtra("isLoad", false)
                        mLocationClient.startLocation()
                    } catch (e: Exception) {
                    }
                    try {
                        // A missing or wrongly typed extra, or a null latitude, longitude or
                        // address, throws here and is swallowed. The previous location stays in
                        // place and message 5 is not sent.
                        var latLng = data.getSerializableExtra("lat") as MyLatLng
                        val lat = latLng.latitude
                        val lon = latLng.longitude
                        MyApp.latLng = LatLng(lat!!, lon!!)
                        address = latLng.address!!
                        mHandler.sendEmptyMessage(5)
                    } catch (e: Exception) {
                    }

                }
            }
        }
    }
}
