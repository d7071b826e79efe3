/*
 * Drives a home-screen fragment that shows an ad banner, a group-buy card pager, a star-mall grid
 * and a recommended-seller list, all filled from HttpManager.retrofit calls keyed on a city and a
 * coordinate. Loading runs as chains: the banner response triggers the category load, the
 * group-buy response triggers the star-mall load for the current address, and the tab-settings
 * response rebuilds the tab list and then queries sellers for the selected tab. Location arrives
 * through locationCall, onResume or the city picker's result and is funnelled into setLatLon,
 * which stores the coordinate and city in SPUtil and MyApp and posts message 1 to the handler to
 * refresh the label and reload. The fields address, city, areaName, tabs and chooseClassic are
 * shared state read by these callbacks, so each load uses whatever values the latest location step
 * left.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.adapter.IndexMenuPagerAdpater
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.bean.GetareascreenBean
import com.dream.cy.bean.IndexGroupBuyEntity
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.UserDialog
import com.dream.cy.custom.library.CardPageTransformer
import com.dream.cy.custom.library.conf.OnPageTransformerListener
import com.dream.cy.custom.viewpager.BaseFragmentPagerAdapter
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.ListenerManager
import com.dream.cy.listener.LocationListener
import com.dream.cy.listener.OnCallback
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.PermissionUtils
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.GroupBuyIndexListActivity
import com.dream.cy.view.InviteMallActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.RecommendVideoActivity
import com.dream.cy.view.RegisterActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.WebLoadActivity
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements LocationListener so fixes are delivered through locationCall; onViewCreated registers
 * the instance with ListenerManager under its own class, the same key later passed to
 * ListenerManager.refresh.
 */
class NewIndexHomeFragmentExpire : Fragment(), LocationListener{
    companion object {
        /**
         * Label text for the location view, kept in the companion so it outlives the instance; the
         * handler and setLatLon fill it with the default city string whenever it is empty.
         */
        var city: String = ""
        /**
         * Set in onViewCreated and cleared in onDestroy, so it is non-null only between those two
         * callbacks, for the latest instance created.
         */
        var instence: NewIndexHomeFragmentExpire? = null
    }

    /**
     * Filled only when the host activity is a MainActivity; onResume uses it through a safe call,
     * so under another host the login callback is simply not installed.
     */
    public var mainAct: MainActivity? = null
    /**
     * Read once by init: any non-zero value shows a back button that finishes the activity and
     * hides the location, notice and scan controls.
     */
    private var type = 0//0 首页 1 小类商圈的布局
    /**
     * Message 1 is posted by setLatLon and by the city-picker branch of onActivityResult once a
     * new location is stored; handling it refreshes the label and, when a coordinate exists,
     * reloads categories and tab settings.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                if (requireView().findViewById<TextView>(R.id.tvLocation) != null) {
                    // The defaults are filled before the label is set, so the label never shows
                    // empty text.
                    if (TextUtils.isEmpty(address)) {
                        address = "成都市"
                    }
                    if (TextUtils.isEmpty(NewIndexHomeFragmentExpire.city)) {
                        NewIndexHomeFragmentExpire.city = "成都市"
                    }
                    requireView().findViewById<TextView>(R.id.tvLocation).setText(NewIndexHomeFragmentExpire.city)
                }
                // Reloads only once MyApp.latLng is set and address no longer equals the
                // placeholder text checked here.
                if (MyApp.latLng != null && address != "定位中...") {
                    getRecommendMallClassic()
                    appGetting()
                }
            }
        }
    }

    lateinit var supportFragmentManager: FragmentManager
    /**
     * Builder-style setter that stores the layout type and returns this; it has to run before the
     * view is created, because init reads type only once.
     */
    fun NewIndexHomeFragment(type: Int): NewIndexHomeFragmentExpire {
        this.type = type
        return this
    }

    /**
     * Image strings handed to the banner, rebuilt by initBanner from hotBanList.
     */
    var mBannerDate = java.util.ArrayList<Any>()//热门广告
    /**
     * Replaced by categoryFirstList only on a successful response; a failed response keeps the
     * previous contents.
     */
    var categorysFirst = ArrayList<FirstCateforyEntity>()
    /**
     * Star-mall entries bound by position in setStarMall's grid; recomList replaces them only when
     * the response succeeds.
     */
    var recomBanList = ArrayList<BanBean>()//明星商圈
    /**
     * Seller rows bound by position in recommendMall's adapter; findrecommended clears it on every
     * response, so a failed body empties the list.
     */
    private var recomSellerList = ArrayList<SellerBean>()//推荐商家客源
    /**
     * When true, onResume starts or reuses location; setLatLon clears it once a city is applied,
     * and it becomes true again when a default city had to be filled in or the city picker returns
     * isLoad true.
     */
    private var isLoad = true//是否需要加载定位
    /**
     * Short city name used as the region argument for recomList and persisted under the "address"
     * key; setLatLon and the picker branch trim a full administrative name down to it.
     */
    internal var address = "成都市"
    /**
     * Set by the pull-to-refresh listener and cleared by recomList, which is the step that closes
     * the refresh header.
     */
    var isRefresh = false
    /**
     * Province, city and district joined by commas; filled by locationCall or the picker branch
     * and read by findrecommended, which uses MyApp.areaname while it is empty.
     */
    private var areaName = ""//当前区域（省,市,区）
    /**
     * Holds only banner entries whose image is non-empty, so the click position reported by the
     * banner indexes it directly.
     */
    private var hotBanList = ArrayList<BanBean>()//热门广告
    /**
     * Tab labels for the seller filter; the single starting entry matches no case in getType,
     * which therefore returns 1 until appGetting rebuilds the list.
     */
    internal var tabs = arrayListOf("全部")
    internal var recommend: List<CategoryBean>? = null//推荐
    var classicAdapter: BaseAdapter<Any>? = null
    var recommendAdapter: BaseAdapter<Any>? = null
    /**
     * Index into tabs of the highlighted tab; reset to 0 when only one tab remains, so it stays in
     * range.
     */
    private var chooseClassic = 0//当前选中分类的下标
    public var indexMenuAdapter: IndexMenuPagerAdpater? = null
    /**
     * Created if needed and emptied by getRecommendMallClassic on each successful response.
     */
    var recomendTemp: ArrayList<CategoryBean>? = null//商圈
    /**
     * Page of bannerGroup last selected; onResume marks that page with setBack(true), and
     * initGroupBuy resets it to 0 with each new adapter.
     */
    private var choosePage = 0//当前选中的团购页
    public var click = HashMap<Int, Int>()

    /**
     * Group-buy entries from getGroup; initGroupBuy builds one GroupBuyItemFragment per entry.
     */
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()//拼团列表
    /**
     * Page fragments for bannerGroup, in the same order as list.
     */
    public var page = ArrayList<GroupBuyItemFragment>()//团购列表

    /**
     * Inflates the layout only; all wiring happens in onViewCreated through init, once requireView
     * can return the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_index_home, container, false)
    }

    /**
     * Records the host and the static instance, registers for location callbacks and then runs
     * init; init depends on requireView, so it cannot run before the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (getActivity() is MainActivity) {
            mainAct = getActivity() as MainActivity
        }
        instence = this
        ListenerManager.add(this.javaClass, this)
        init()
    }

    /**
     * Clears the static reference so it no longer points at this fragment after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        instence = null
    }


    /**
     * On each resume, refreshes the login-dependent header, installs a MainActivity callback that
     * switches it to the logged-in state, and retries locating while isLoad is still set.
     */
    override fun onResume() {
        super.onResume()
        if (MyApp.userBean != null) {
            // Both views are checked before toggling; the logged-in layout and the register button
            // are shown one at a time.
            if (requireView().findViewById<LinearLayout>(R.id.llIsLogin) != null && requireView().findViewById<TextView>(R.id.tvRegister) != null) {
                requireView().findViewById<LinearLayout>(R.id.llIsLogin).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tvRegister).setVisibility(View.GONE)
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.llIsLogin) != null && requireView().findViewById<TextView>(R.id.tvRegister) != null) {
                requireView().findViewById<LinearLayout>(R.id.llIsLogin).setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.tvRegister).setVisibility(View.VISIBLE)
            }
        }

        mainAct?.setCallback(object : OnCallback<Boolean> {
            override fun callback(t: Boolean) {
                if (requireView().findViewById<LinearLayout>(R.id.llIsLogin) != null && requireView().findViewById<TextView>(R.id.tvRegister) != null) {
                    requireView().findViewById<LinearLayout>(R.id.llIsLogin).setVisibility(View.VISIBLE)
                    requireView().findViewById<TextView>(R.id.tvRegister).setVisibility(View.GONE)
                }
            }
        })

        // Without a stored MyApp address a fresh locate is requested through ListenerManager;
        // otherwise the stored coordinate and city go through setLatLon, which needs MyApp.latLng
        // to be set whenever MyApp.address is non-empty.
        if (isLoad) {//当前判断有无进行过定位，无定位置点为缺省
            if (MyApp.Companion.address.length == 0) {
                ListenerManager.refresh(this.javaClass)
            } else {
                appGetting()
                setLatLon(MyApp.Companion.latLng!!, MyApp.city)
            }
        }

        // Re-applies the selected state to the page last chosen; choosePage stays in range because
        // initGroupBuy resets it to 0 whenever page is rebuilt, and onPageSelected reports only
        // existing positions.
        if (page.size > 0) {
            page.get(choosePage).setBack(true)
        }
    }

    @SuppressLint("ResourceAsColor")
    fun init() {
        // Sizes the top bar to the status-bar height; setting the same LayoutParams back is what
        // makes the new height take effect.
        requireView().findViewById<LinearLayout>(R.id.llBar).getLayoutParams().height = StatusBarUtils.getStateBar2(getActivity()!!)
        requireView().findViewById<LinearLayout>(R.id.llBar).setLayoutParams(requireView().findViewById<LinearLayout>(R.id.llBar).getLayoutParams())

        if (type != 0) {
            requireView().findViewById<ImageView>(R.id.ivBack).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.llLocation).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rlNotice).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.ivScan).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.llScan).setVisibility(View.GONE)
            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getActivity()!!.finish()
                }
            })
        }

        requireView().findViewById<ImageView>(R.id.ivAddimg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A logged-in user gets the invite page with a fixed url extra; anyone else is
                // sent to login.
                if (MyApp.userBean != null) {
                    startActivity(Intent(getActivity(), InviteMallActivity::class.java).putExtra("url", "https://blog.csdn.net"))
                } else {
                    JumpUtils.jumpToLogin(getActivity()!!)
                }
            }
        })

        //行政定位
        requireView().findViewById<LinearLayout>(R.id.llLocation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 2 comes back to onActivityResult as the city-picker result.
                startActivityForResult(Intent(getActivity(), SearchCityActivity::class.java), 2)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.llSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), CommodityListActivity::class.java))
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.rlNotice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), MessageActivity::class.java))
            }
        })

        //二维码扫描
        requireView().findViewById<ImageView>(R.id.ivScan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 1 routes the scan result to the QR branch of onActivityResult;
                // llScan below starts the same request.
                startActivityForResult(Intent(getActivity(), CaptureActivity::class.java), 1)
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.llScan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(Intent(getActivity(), CaptureActivity::class.java), 1)
            }
        })

        //注册
        requireView().findViewById<TextView>(R.id.tvRegister).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), RegisterActivity::class.java).putExtra("type", 1))
            }
        })

        //明星商圈更多
        requireView().findViewById<TextView>(R.id.tvStarMore).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), RecommendVideoActivity::class.java))
            }
        })

        //热门团购更多
        requireView().findViewById<TextView>(R.id.tvGroupBuyMore).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(getActivity(), GroupBuyIndexListActivity::class.java))
            }
        })

        // Highlights the dot in llTag whose index equals the selected menu page and greys all the
        // others; children beyond the page count never match a position, so they stay grey.
        requireView().findViewById<ViewPager>(R.id.pagerMenu).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val count = requireView().findViewById<LinearLayout>(R.id.llTag).getChildCount()
                for (i in 0 until count) {
                    if (position == i) {
                        val childAt = requireView().findViewById<LinearLayout>(R.id.llTag).getChildAt(i)
                        childAt.setBackground(ColorDrawable(Color.parseColor("#ffe000")))
                    } else {
                        val childAt = requireView().findViewById<LinearLayout>(R.id.llTag).getChildAt(i)
                        childAt.setBackground(ColorDrawable(Color.parseColor("#dddddd")))
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Shows the last saved city at once, before any location fix or network response arrives.
        if (!TextUtils.isEmpty(SPUtil.get("address", ""))) {
            address = SPUtil.get("address", "") as String
            requireView().findViewById<TextView>(R.id.tvLocation).setText(address + "")
        }

        //广告点击
        requireView().findViewById<Banner>(R.id.top_banner).setOnBannerListener(object : OnBannerListener {
            // Entries with isPlatform 0 open the seller screen only when a merchant number exists,
            // entries with 1 open their url in WebLoadActivity, and any other value is ignored.
            override fun OnBannerClick(position: Int) {
                if (hotBanList.isEmpty()) {
                    return
                }
                //0 自营商家使用商家云下载的链接 1 自定义链接
                if (hotBanList[position].isPlatform == 0) {//平台商家
                    if (!TextUtils.isEmpty(hotBanList[position].storeMerchantNum)) {
                        MyApp.instance.intentNewSeller(getActivity()!!, hotBanList[position].storeFirsttrade, hotBanList[position].storeMerchantNum.toString())
                    }
                } else if (hotBanList[position].isPlatform == 1) {//第三方链接
                    LOG.E("链接地址", hotBanList[position].url)
                    startActivity(Intent(getContext(), WebLoadActivity::class.java).putExtra("url", hotBanList[position].url ?: null))
                }
            }
        })

        // Refresh only, no load-more; the header sizes are converted from dp so they scale with
        // screen density.
        requireView().findViewById<SmartRefreshLayout>(R.id.pull).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.pull).setHeaderHeight(StringUtils.dip2px(getActivity()!!, 40F).toFloat())
        requireView().findViewById<SmartRefreshLayout>(R.id.pull).setHeaderInsetStart(StringUtils.dip2px(getActivity()!!, 13F).toFloat())
        // A pull reloads banners, group buys and tab settings; the header closes when the
        // recomList call chained from getGroup returns.
        requireView().findViewById<SmartRefreshLayout>(R.id.pull).setOnRefreshListener { it: RefreshLayout ->
            isRefresh = true
            bannerHotList()//热门广报
            getGroup()
            appGetting()
        }

        // 热门广报
        bannerHotList()
        //团购列表
        getGroup()
        //商圈
        recommendMall()

        // Fetched even before a location is known: the tab list is rebuilt, and the seller query
        // inside the callback is skipped while MyApp.latLng is null.
        appGetting()
        //定位
        if (PermissionUtils.isOPen(getActivity()!!)) {
            if (MyApp.Companion.address.length == 0) {
                ListenerManager.refresh(this.javaClass)
            } else {
                city = MyApp.Companion.address
                address = MyApp.Companion.address
                setLatLon(MyApp.Companion.latLng!!, MyApp.city)
                appGetting()
            }
        } else {//未开启GPS
            // Settings are opened with request code 0, which onActivityResult's when does not
            // match, so returning from settings triggers no reload here.
            UserDialog().showAskDialog(getActivity()!!, "您未打开GPS，请先去设置中打开GPS？", "打开", object : UserDialog.delOnClickListener {
                override fun delListener(objetc: Any?) {
                    this@NewIndexHomeFragmentExpire.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0)
                }
            })
        }
    }

    /**
     * Rebuilds the group-buy pager from list: one fragment per entry, a card transformer that
     * shows part of the neighbouring cards, and a listener that keeps exactly one page marked with
     * setBack(true).
     */
    private fun initGroupBuy() {
        // A new adapter starts the pager on page 0, so the remembered selection starts there too.
        choosePage = 0
        page.clear()
        list.forEach {
            page.add(GroupBuyItemFragment.newInstance("", it))
            page.get(0).setBack(true)
        }
        // With a limit of twice the page count every page stays attached; for example, 3 entries
        // give a limit of 6.
        requireView().findViewById<ViewPager>(R.id.bannerGroup)?.setOffscreenPageLimit(list.size * 2 )
        requireView().findViewById<ViewPager>(R.id.bannerGroup).setPageTransformer(
                true,
                CardPageTransformer.getBuild()
                        .setRotation(0f)
                        .setViewType(3)
                        .setOnPageTransformerListener(OnPageTransformerListener { page, position -> })
                        //左右两边item的可见部分值
                        .setTranslationOffset(35)
                        //左右两边item的缩放比例
                        .setScaleOffset(80)
                        .create(requireView().findViewById(R.id.bannerGroup))
        )
        // A fresh adapter is built on each call with the child fragment manager, so the page
        // fragments belong to this fragment and not to the activity.
        requireView().findViewById<ViewPager>(R.id.bannerGroup).setAdapter(BaseFragmentPagerAdapter(getChildFragmentManager(), page, null))
        requireView().findViewById<ViewPager>(R.id.bannerGroup).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Stores the position for onResume and marks only that page as selected.
            override fun onPageSelected(position: Int) {
                choosePage = position
                for (i in 0 until page.size) {
                    if (i == position) {
                        page[i].setBack(true)
                    } else {
                        page[i].setBack(false)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // An empty list hides both group-buy sections; getGroup clears list before the success
        // check, so a failed body hides them too.
        if (list.size > 0) {
            page[0].setBack(true)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.llGroup).setVisibility(View.GONE)
            requireView().findViewById<RelativeLayout>(R.id.rlGroup).setVisibility(View.GONE)
        }
        // This final pass applies choosePage, which is 0 at this point, so page 0 ends up
        // selected.
        if (!page.isEmpty()) {
            for (i in 0 until page.size) {
                if (i == choosePage) {
                    page[i].setBack(true)
                } else {
                    page[i].setBack(false)
                }
            }
        }

    }

    /**
     * Receives a location fix: the label takes the area-of-interest name, setLatLon gets the
     * coordinate and the fix's city, and areaName becomes province, city and district joined by
     * commas, for example "四川省,成都市,武侯区".
     */
    override fun locationCall(location: AMapLocation) {
        city = location.aoiName
        val locationLatLng = LatLng(location.latitude, location.longitude)
        setLatLon(locationLatLng, location.city)
        areaName = location.province + "," + location.city + "," + location.district
    }

    /**
     * This is called after each banner response. bannerHotList keeps only entries with an image,
     * so the banner index matches hotBanList.
     */
    public fun initBanner() {
        if (requireView().findViewById<Banner>(R.id.top_banner) == null) {
            return
        }

        mBannerDate.clear()
        for ((_, value) in hotBanList.withIndex()) {
            if (value.images != null && !TextUtils.isEmpty(value.images)) {
                mBannerDate.add(value.images!!)
            }
        }
        requireView().findViewById<Banner>(R.id.top_banner).setImageLoader(GlideImageLoaderRound())
        requireView().findViewById<Banner>(R.id.top_banner).setImages(mBannerDate)
        // Autoplay switches images every 5000 ms; start applies the loader and images set above,
        // so it has to come last.
        requireView().findViewById<Banner>(R.id.top_banner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.top_banner).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.top_banner).start()
    }

    /**
     * Rebuilds the star-mall grid with a fresh adapter on each call; the two-column layout refuses
     * vertical scrolling, so the grid scrolls with the surrounding page.
     */
    fun setStarMall() {
        if (requireView().findViewById<RecyclerView>(R.id.rcStar) != null) {
            requireView().findViewById<RecyclerView>(R.id.rcStar).setLayoutManager(object : GridLayoutManager(getActivity()!!, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
        }
        val mAdapter = BaseAdapter<Any>(getActivity()!!)
        mAdapter.bindView(R.layout.item_layout_star_mall)
        mAdapter.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(rootView: View?, position: Int, t: Any?) {
                val ivImg = rootView?.findViewById<ImageView>(R.id.ivImg)
                val tvMallinfo = rootView?.findViewById<TextView>(R.id.tvMallinfo)
                val tvAddress = rootView?.findViewById<TextView>(R.id.tvAddress)

                // An image that fails to load shows the no_banner drawable, and a missing store
                // name shows empty text.
                GlideApp.with(getActivity()!!).load(recomBanList[position].images).error(R.drawable.no_banner).into(ivImg!!)
                tvMallinfo?.setText(if (TextUtils.isEmpty(recomBanList[position].storeName)) "" else recomBanList[position].storeName)
                tvAddress?.setText(recomBanList[position].localtion.toString())
            }

            // Same routing rule as the top banner: isPlatform 0 needs a merchant number for the
            // seller screen, 1 opens the url, and other values do nothing.
            override fun onItemClickListener(position: Int) {
                if (recomBanList.isEmpty()) {
                    return
                }
                //0 自营商家使用商家云下载的链接 1 自定义链接
                if (recomBanList[position].isPlatform == 0) {//平台商家
                    if (!TextUtils.isEmpty(recomBanList[position].storeMerchantNum)) {
                        MyApp.instance.intentNewSeller(getActivity() as Activity, recomBanList[position].storeFirsttrade, recomBanList[position].storeMerchantNum.toString())
                    }
                } else if (recomBanList[position].isPlatform == 1) {//第三方链接
                    LOG.E("链接地址", recomBanList[position].url)
                    startActivity(Intent(getContext(), WebLoadActivity::class.java).putExtra("url", recomBanList[position].url ?: null))
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rcStar)?.adapter = mAdapter
        mAdapter.setmList(recomBanList)
    }


    /**
     * Creates the horizontal tab adapter only on the first call and afterwards just rebinds tabs,
     * so the click callback set here persists across reloads.
     */
    public fun setRecomendClassic() {
        if (requireView().findViewById<RecyclerView>(R.id.rcRecomendClassic) == null) {
            return
        }
        if (tabs.size == 1) {
            chooseClassic = 0
        }
        if (classicAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.rcRecomendClassic).setLayoutManager(LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false))
            classicAdapter = BaseAdapter<Any>(getActivity() as Activity)
            classicAdapter!!.bindView(R.layout.item_recommend_classic)
            classicAdapter!!.setCallBack(object : BaseAdapter.AdapterCallBack {
                override fun bindData(rootView: View?, position: Int, t: Any?) {
                    val tvClassic = rootView?.findViewById<TextView>(R.id.tvClassic)!!
                    tvClassic.setText(tabs[position])
                    // The tab at chooseClassic gets the highlighted background and darker text;
                    // all others get the plain style.
                    if (chooseClassic == position) {
                        tvClassic.setBackgroundResource(R.drawable.shape_20_yellow_bg_bt)
                        tvClassic.setTextColor(Color.parseColor("#333333"))
                    } else {
                        tvClassic.setBackgroundResource(R.drawable.shape_20_dark_bg_bt)
                        tvClassic.setTextColor(Color.parseColor("#666666"))
                    }
                }

                override fun onItemClickListener(position: Int) {
                    // Rebinding the same list redraws the highlight; the seller query then uses
                    // getType for the new index and is skipped while no coordinate is known.
                    chooseClassic = position
                    classicAdapter!!.setmList(tabs)
                    MyApp.latLng?.let { findrecommended(it.latitude.toString(), it.longitude.toString(), getType()) }
                    MyApp.latLng?.let { findrecommended(it.latitude.toString(), it.longitude.toString(), getType()) }
                }
            })
            requireView().findViewById<RecyclerView>(R.id.rcRecomendClassic).adapter = classicAdapter
        }
        classicAdapter!!.setmList(tabs)
    }

    /**
     * Builds the seller-list adapter with no data; rows appear once findrecommended calls
     * setmList. init calls this before any appGetting response can arrive, so the adapter exists
     * when findrecommended needs it.
     */
    fun recommendMall() {
        if (requireView().findViewById<RecyclerView>(R.id.rcRecomend) != null) {
            requireView().findViewById<RecyclerView>(R.id.rcRecomend).setLayoutManager(object : LinearLayoutManager(getActivity()) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            })
        }
        recommendAdapter = BaseAdapter<Any>(getActivity() as Activity)
        recommendAdapter?.bindView(R.layout.item_layout_near_mall)
        recommendAdapter?.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(rootView: View?, position: Int, t: Any?) {
                val ivMallHead = rootView!!.findViewById<ImageView>(R.id.ivMallHead)
                val tvMallName = rootView.findViewById<TextView>(R.id.tvName)
                val tvMallAvePrice = rootView.findViewById<TextView>(R.id.tvMallAvePrice)
                val tvMallViews = rootView.findViewById<TextView>(R.id.tvMallViews)
                val tvTags = rootView.findViewById<TextView>(R.id.tvTags)
                val tvAddres = rootView.findViewById<TextView>(R.id.tvAddress)
                val tvScore = rootView.findViewById<TextView>(R.id.tvScro)
                val tvDistant = rootView.findViewById<TextView>(R.id.tvDistant)

                // Each row shows price with the currency prefix from HttpUrls, views, tags,
                // address, rating with a 分 suffix and distance with a km suffix, all read by
                // position from recomSellerList.
                GlideApp.with(getActivity()!!).load(recomSellerList[position].storePicture).placeholder(R.drawable.no_banner).error(R.drawable.no_banner).into(ivMallHead)
                tvMallName.setText(recomSellerList[position].storeName.toString())
                tvMallAvePrice.setText("人均" + HttpUrls.RMB + recomSellerList[position].storeAveprice)
                tvMallViews.setText("浏览" + recomSellerList[position].allVolume)
                tvTags.setText(recomSellerList[position].secondTradeName.toString())
                tvAddres.setText(recomSellerList[position].storeAddress.toString())
                tvScore.setText(recomSellerList[position].rating.toString() + "分")
                tvDistant.setText(recomSellerList[position].distance.toString() + "km")
            }

            override fun onItemClickListener(position: Int) {
                MyApp.instance.intentNewSeller(getActivity()!!, recomSellerList[position].storeFirsttrade, recomSellerList[position].id.toString())
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rcRecomend).adapter = recommendAdapter
    }

    /**
     * Loads banner ads, keeps only entries with an image and redraws the banner; the category load
     * is chained after it and runs even when the body reports failure, but not when the request
     * itself fails.
     */
    private fun bannerHotList() {//热门广报
        HttpManager.retrofit.banners("1", "")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        LOG.E("baner广告", t)
                        val list = t.data
                        // On a failed body the old hotBanList is kept, so initBanner redraws the
                        // previous ads.
                        if (!t.isSuccess || list == null) {
                            ToastUtils.showShort(t.message.toString())
                        } else {
                            hotBanList.clear()
                            for ((index, value) in list.withIndex()) {
                                if (!TextUtils.isEmpty(value.images)) {
                                    hotBanList.add(value)
                                }
                            }
                        }
                        initBanner()
                        categoryFirstList()//分类（所有）
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Fetches first-level categories into categorysFirst; in this fragment it is reached only
     * through bannerHotList's success callback.
     */
    fun categoryFirstList() {//分类
        HttpManager.retrofit.categoryFirstHome()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<FirstCateforyEntity>>>(null) {
                    override fun onSuccess(t: ResultBean<List<FirstCateforyEntity>>) {
                        val list = t.data
                        if (t.isSuccess && list != null) {
                            categorysFirst.clear()
                            categorysFirst.addAll(list)
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Fetches the home group-buy list with fixed arguments, rebuilds the pager and then loads star
     * malls for the current address; that chained recomList is what closes a pull refresh.
     */
    fun getGroup() {
        HttpManager.retrofit.getIndexGroupBuy(1, 3, 1, 1)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<IndexGroupBuyEntity>>(null) {
                    override fun onSuccess(t: ResultBean<IndexGroupBuyEntity>) {
                        LOG.E(t)
                        // Cleared before the success check, so a failed body leaves an empty pager
                        // and initGroupBuy hides the section.
                        list.clear()
                        if (t.isSuccess) {
                            if (!t.data?.list!!.isEmpty()) {
                                list.addAll(t.data?.list!!)
                            }
                        }
                        initGroupBuy()
                        recomList(address)
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Loads star-mall ads for the region string ad; on success it replaces recomBanList and
     * rebuilds the grid, and both callbacks end a running pull refresh.
     */
    fun recomList(ad: String) {
        HttpManager.retrofit.platformAdverByProvince("1", ad.toString(), "2")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        LOG.E("明星店铺", t)
                        val list = t.data
                        if (t.isSuccess && list != null) {
                            recomBanList.clear()
                            for ((index, value) in list.withIndex()) {
                                recomBanList.add(value)
                            }
                            setStarMall()
                        }

                        // Only a refresh started by the pull listener is finished here; loads from
                        // other paths find isRefresh false and skip it.
                        if (isRefresh) {
                            isRefresh = false
                            requireView().findViewById<SmartRefreshLayout>(R.id.pull).finishRefresh()
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)

                        if (isRefresh) {
                            isRefresh = false
                            requireView().findViewById<SmartRefreshLayout>(R.id.pull).finishRefresh()
                        }
                    }
                })
    }

    /**
     * Stores the returned categories in recommend and prepares recomendTemp as an empty list; a
     * failed body leaves both untouched.
     */
    fun getRecommendMallClassic() {
        HttpManager.retrofit.getRecommendMallClassic()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                        val list = t.data
                        if (!t.isSuccess || list == null) {
                            return
                        }
                        recommend = list
                        if (recomendTemp == null) {
                            recomendTemp = ArrayList()
                        }
                        recomendTemp?.clear()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }


    /**
     * Loads recommended sellers. areaName falls back to MyApp.areaname when no location breakdown
     * has been built yet. Callers skip it while no coordinate is known.
     */
    private fun findrecommended(latitude: String, longitude: String, i: Int) {
        LOG.E("位置信息", i.toString())
        // Returns before the request when tabs is empty, so the type 2 that getType gives for that
        // case is never sent.
        if (tabs.size == 0) {
            return
        }
        LOG.E("areaName----", latitude + "   " + longitude)
        HttpManager.retrofit.findrecommendednew(latitude, longitude, if (areaName.length == 0) MyApp.areaname else areaName, i.toString())
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                        LOG.E("推荐商家列表", t)
                        var list = t.data
                        // Cleared before the success check, so a failed body shows an empty list;
                        // a failed request leaves the rows as they were.
                        recomSellerList.clear()
                        if (t.isSuccess && list != null) {
                            for ((index, value) in list.withIndex()) {
                                recomSellerList.add(value)
                            }
                        }
                        recommendAdapter?.setmList(recomSellerList)
                    }

                    override fun onFaild(msg: String) {

                    }
                })
    }

    /**
     * Fetches a map of tab settings and rebuilds tabs from it, then redraws the tabs and queries
     * sellers for the selected one.
     */
    fun appGetting() {
        HttpManager.retrofit.appGetting()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Map<String, GetareascreenBean>>>(null) {
                    override fun onSuccess(t: ResultBean<Map<String, GetareascreenBean>>) {
                        LOG.E("数据", t)
                        val data = t.data
                        if (!t.isSuccess || data == null) {
                            return
                        }
                        // tabs always starts as hot then nearby, matching getType's indexes 0 and
                        // 1; an entry with limit "0" and a status other than "0" removes nearby,
                        // and limit "1" removes hot. Example: turning off only the nearby entry
                        // leaves the single tab hot, and getType returns 1.
                        tabs.clear()
                        tabs.add("热门商家")
                        tabs.add("附近商家")
                        for (entry in data.entries) {
                            if (entry.value.limit == "0") {//附近商家
                                if (entry.value.status != "0") {
                                    tabs.remove("附近商家")
                                }
                            } else if (entry.value.limit == "1") {//热门商家
                                if (entry.value.status != "0") {
                                    tabs.remove("热门商家")
                                }
                            }
                        }
                        setRecomendClassic()
                        MyApp.latLng?.let { findrecommended(it.latitude.toString(), it.longitude.toString(), getType()) }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }


    // 1 热门商家 0 附近商家 2 无分类
    fun getType(): Int {
        // With two tabs, index 0 gives 1 and index 1 gives 0; with one tab its label decides; no
        // tabs give 2; anything else, such as the single starting tab, keeps the default 1.
        var type = 1
        if (chooseClassic == 0 && tabs.size == 2) {
            type = 1
        } else if (chooseClassic == 1 && tabs.size == 2) {
            type = 0
        } else if (tabs.size == 0) {
            type = 2
        } else if (tabs.size == 1 && tabs[0] == "附近商家") {
            type = 0
        } else if (tabs.size == 1 && tabs[0] == "热门商家") {
            type = 1
        }
        return type
    }


    /**
     * Applies a located city and coordinate. When a different city is already saved, a dialog asks
     * whether to switch: confirming adopts the new coordinate and city, declining restores the
     * saved ones. Otherwise the new values are stored at once, trimmed and used to reload star
     * malls. Each path that applies a non-empty address ends by posting message 1.
     */
    public fun setLatLon(latlon: LatLng, citys: String) {//通知获取经纬度
        // An empty city returns before anything changes, leaving isLoad as it was so onResume can
        // try again.
        if (TextUtils.isEmpty(citys)) {
            return
        }
        // The dialog appears only when a saved city exists and differs from citys; isLoad is
        // cleared right after it is shown, before either button is pressed.
        if (!TextUtils.isEmpty(SPUtil.get("address", "")) && (SPUtil.get("address", "") as String) != citys) {
            UserDialog().showApplyDialog(getActivity()!!,
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Confirm: the new coordinate goes into MyApp and into SPUtil as
                            // strings under "lat" and "lon", which the decline branch parses back.
                            MyApp.latLng = LatLng(latlon.latitude, latlon.longitude)
                            SPUtil.put("lat", latlon.latitude.toString())
                            SPUtil.put("lon", latlon.longitude.toString())
                            address = citys
                            city = citys
                            if (!TextUtils.isEmpty(address)) {
                                ShareUtils.saveStr(getContext()!!, "address1", "address2", address)
                                SPUtil.put("address", address)
                                handler.sendEmptyMessage(1)
                            }
                        }
                    },
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Decline: the coordinate is rebuilt from the saved "lat" and "lon"
                            // strings and address from the saved city; isLoad stays false unless a
                            // default city had to be filled in.
                            MyApp.latLng = LatLng((SPUtil.get("lat", "") as String).toDouble(), (SPUtil.get("lon", "") as String).toDouble())
                            address = SPUtil.get("address", "") as String
                            isLoad = false
                            if (TextUtils.isEmpty(address)) {
                                address = "成都市"
                                isLoad = true
                            }
                            if (TextUtils.isEmpty(NewIndexHomeFragmentExpire.city)) {
                                NewIndexHomeFragmentExpire.city = "成都市"
                                isLoad = true
                            }
                            if (!TextUtils.isEmpty(address)) {
                                handler.sendEmptyMessage(1)
                            }
                        }
                    },
                    "系统检测到您现在的城市是" + citys + ",是否切换到当前城市？")
            isLoad = false
        } else {
            // No conflicting saved city: the new values are applied directly.
            MyApp.latLng = LatLng(latlon.latitude, latlon.longitude)
            SPUtil.put("lat", latlon.latitude.toString())
            SPUtil.put("lon", latlon.longitude.toString())
            address = citys
            isLoad = false
            if (TextUtils.isEmpty(address)) {
                address = "成都市"
                isLoad = true
            }
            if (TextUtils.isEmpty(NewIndexHomeFragmentExpire.city)) {
                NewIndexHomeFragmentExpire.city = "成都市"
                isLoad = true
            }
            if (!TextUtils.isEmpty(address)) {
                ShareUtils.saveStr(getContext()!!, "address1", "address2", address)
                // This shortens the full address to the bare city name before saving. For example,
                // "四川省成都市武侯区" becomes "成都", and "成都市武侯区" becomes "成都" through the 区 branch;
                // a name with no "市" is left as it is.
                if (address.contains("省") && address.contains("市")) {
                    address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))
                }
                if (address.contains("区") && address.contains("市")) {
                    address = address.substring(0, address.indexOf("市"))
                }
                // The trimmed name is saved and passed to recomList, and message 1 then refreshes
                // the label and the tab settings.
                SPUtil.put("address", address)
                recomList(SPUtil.get("address", "") as String)
                handler.sendEmptyMessage(1)
            }
        }

    }

    /**
     * Handles the scanner result (request 1) and the city-picker result (request 2); a null
     * intent, or a result code other than -1 (Activity.RESULT_OK), does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (resultCode == -1) {//-1表示成功，0表示失败
            when (requestCode) {
                1 -> {
                    // result_type 1 means a decoded code and 2 means a decode failure. Any parse
                    // error in the scanned content is logged and reported in a toast, and no
                    // navigation happens.
                    if (data.getExtras().getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                        val content = data.getExtras().getString("result_string")//扫码取值
                        try {
                            // Content containing the fixed registration link carries the seller id
                            // after the last "="; for example, content ending in "?id=42" opens
                            // SellerMainActivity with id "42". Other content is parsed as QRBean
                            // JSON.
                            if (content!!.contains("http://merchant-host.example/cy/register")) {
                                val substring = content.substring(content.lastIndexOf("=") + 1, content.length)
                                startActivity(Intent(getActivity(), SellerMainActivity::class.java).putExtra("id", substring))
                            } else {
                                val bean = Gson().fromJson(content, QRBean::class.java)
                                if (bean != null) {
                                    // An order id opens payment with orderType 3 and a price text
                                    // joining sum and voucher, for example sumMoney 20 and voucher
                                    // 5 give "20+5 券"; without an order id, a store id opens
                                    // ordering with type 2.
                                    if (!TextUtils.isEmpty(bean.orderId)) {
                                        startActivity(Intent(getActivity(), OrderPayActivity::class.java)
                                                .putExtra("orderNumber", bean.orderId.toString())
                                                .putExtra("orderType", 3)
                                                .putExtra("price", bean.sumMoney.toString() + "+" + bean.voucher.toString() + " 券")
                                                .putExtra("storeId", bean.storeId.toString())
                                                .putExtra("voucher", bean.voucher.toString())
                                                .putExtra("qrtype", if (TextUtils.isEmpty(bean.type)) "" else bean.type.toString())
                                        )
                                    } else if (!TextUtils.isEmpty(bean.storeId)) {
                                        startActivity(Intent(getActivity(), DianCanActivity::class.java).putExtra("id", bean.storeId)
                                                .putExtra("areaId", bean.areaId.toString()).putExtra("type", 2))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("home", "---->商家下载链接异常" + e.toString() + "}")
                            ToastUtils.showShort("二维码解析失败")
                        }
                    } else if (data.getExtras().getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
                // The result of the city picker. It refreshes location according to the returned
                // isLoad, then applies the chosen coordinate and address. Errors are caught, and an
                // error while applying still refreshes the label and star malls, so a partial result
                // does not crash the screen.
                2 -> {
                    try {
                        // Read in its own try, so a failing extra does not stop the coordinate
                        // below from being applied.
                        isLoad = data.getBooleanExtra("isLoad", false)
                        if (isLoad) {
                            ListenerManager.refresh(this.javaClass)
                        }
                    } catch (e: Exception) {
                    }
                    try {
                        val lat = data.getSerializableExtra("lat") as MyLatLng?
                        if (lat != null) {
                            MyApp.Companion.latLng = LatLng(lat.latitude!!, lat.longitude!!)
                            // MyApp.address is replaced only when it already held a value; an
                            // empty one stays empty, so onResume still requests a fresh locate
                            // while isLoad is true.
                            if (MyApp.Companion.address.length > 0) {
                                MyApp.Companion.address = lat.address!!
                            }
                            address = lat.address!!
                            areaName = address
                            // Inserts a comma after 省 and then after 市: "四川省成都市武侯区" becomes
                            // "四川省,成都市,武侯区", and "成都市武侯区" becomes "成都市,武侯区"; with no 市, indexOf
                            // gives -1 and the comma goes at the front.
                            if (areaName.contains("省")) {
                                val stringBuilder = StringBuilder(areaName)
                                stringBuilder.insert(stringBuilder.indexOf("省") + 1, ",")
                                areaName = stringBuilder.toString()
                                if (areaName.contains("市")) {
                                    val stringBuilder1 = StringBuilder(areaName)
                                    stringBuilder1.insert(stringBuilder1.indexOf("市") + 1, ",")
                                    areaName = stringBuilder1.toString()
                                    Log.e("areaName", areaName)
                                }
                            } else {
                                val stringBuilder = StringBuilder(areaName)
                                stringBuilder.insert(stringBuilder.indexOf("市") + 1, ",")
                                areaName = stringBuilder.toString()
                                Log.e("areaName", areaName)
                            }
                            // city keeps the full picked name for the label, while address below
                            // is trimmed the same way as in setLatLon.
                            city = lat.address!!

                            if (address.contains("省") && address.contains("市")) {
                                address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))
                            }
                            if (address.contains("区") && address.contains("市")) {
                                address = address.substring(0, address.indexOf("市"))
                            }
                            recomList(address)

                            handler.sendEmptyMessage(1)
                        }
                    } catch (e: Exception) {
                        recomList(address)
                        handler.sendEmptyMessage(1)
                    }
                }
            }
        }
    }
}
