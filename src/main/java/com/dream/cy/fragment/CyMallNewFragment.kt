package com.dream.cy.fragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.geocoder.GeocodeSearch
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.adapter.CommentMallListNewAdapter
import com.dream.cy.adapter.CySellerDiscountListNewAdapter
import com.dream.cy.adapter.SellerMenuListAdapter
import com.dream.cy.adapter.SellerOtherAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.CytjShopBean
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.JingPinBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.utils.LOG
import com.youth.banner.Banner
import java.util.ArrayList
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp.Companion.userBean
import com.dream.cy.appMoudle.sellerClient.FruitMainActivity
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.NoticeView
import com.dream.cy.custom.UserDialog
import com.dream.cy.custom.library.CardPageTransformer
import com.dream.cy.custom.library.conf.OnPageTransformerListener
import com.dream.cy.custom.viewpager.BaseFragmentPagerAdapter
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.DensityUtil
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.JumpUtils.jumpToLogin
import com.dream.cy.utils.MapUtils
import com.dream.cy.utils.PermissionUtils
import com.dream.cy.utils.ShareDialog
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils
import com.dream.cy.utils.WXMiniProgramUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.FastPaymentActivity
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.NewMallDetailsActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.PaiHaoActivity
import com.dream.cy.view.RedPacketNewActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.SearchFoodsActivity
import com.dream.cy.view.SellerJobListActivity
import com.dream.cy.view.SellerTuanGouActivity
import com.dream.cy.view.WebLoadActivity
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_cy_mall_new.*

/**
 * A simple [Fragment] subclass.
 * Use the [CyMallNewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CyMallNewFragment : Fragment() {
    private var mallAdapter:CommentMallListNewAdapter?=null
    // Null until sellerDetail succeeds. Several click handlers read it with !!, but only after
    // checking isOpenSeller, and isOpenSeller can only become true in setDetails from this bean.
    // That order keeps those reads from running while it is still null.
    var sellerBean:SellerBean?=null
    // Notice texts for noticeView and noticeRed. midMsg and redPackageMsg clear these lists and
    // refill each with one entry on every setDetails call, then hand them to their views.
    var midMsg = ArrayList<String>()
    var redPackageMsg = ArrayList<String>()
    // Adapter for the horizontal row of discounted goods. setActiveGoods creates it and
    // sellerDiscountMenus fills it with discountCommodityList, which its bind and click callbacks
    // read by position.
    private var activeAdapter: BaseAdapter<Any>? = null
    // Reads the head banner's current screen y and scrolls by its distance from the scroll view's
    // top. For example, with the banner at y -900 (scrolled off) and the scroll view's top at 150,
    // scrollByDistance gets -900 and scrolls up by 1050 px, which brings the banner's top back to
    // y 150.
    private var toTop: Runnable = Runnable {
        val pos = IntArray(2)
        view!!.findViewById<Banner>(R.id.headBanner)!!.getLocationOnScreen(pos)
        scrollByDistance(pos[1])
    }

    // Adapter of the recommended-seller list. setRecommnentRootList builds it once and reuses it,
    // and recomSellers resets its item count to 0 before each refill.
    private var recomentAdapter: BaseRecycleAdapter<VHRecommend>? = null
    // Cached screen y of the scroll view, measured on the first scrollByDistance call. A value of
    // 0 means it has not been measured yet; once set, the value is reused for later scrolls.
    private var nestedScrollViewTop: Int = 0
    private var sellerMenuListAdapter:SellerMenuListAdapter?=null


    /**
     * 纵向RecyclerView适配器
     */
    private var recommentItemAdapter: BaseRecycleAdapter<VHRecommendItem>? = null
    private var discountAdapter:CySellerDiscountListNewAdapter?=null
    // Adapter for the two-column grid of extra seller actions, built in setOrdermenu from
    // otherCategorys.
    private var sellerOtherAdapter: SellerOtherAdapter? = null
    fun getMallAdapter(): CommentMallListNewAdapter? {
        return mallAdapter
    }

    fun setMallAdapter(mallAdapter: CommentMallListNewAdapter?) {
        this.mallAdapter = mallAdapter
    }

    fun getActiveAdapter(): BaseAdapter<Any>? {
        return activeAdapter
    }

    fun setActiveAdapter(activeAdapter: BaseAdapter<Any>?) {
        this.activeAdapter = activeAdapter
    }

    // ivTop posts whatever this returns, so a Runnable passed to setToTop replaces the back-to-top
    // behaviour for all later taps.
    fun getToTop(): Runnable {
        return toTop
    }

    fun setToTop(toTop: Runnable) {
        this.toTop = toTop
    }
    // True until a location fix has been applied. While it is true, the location listener passes
    // fixes to setLatLon; once it is false, the listener only posts message 1. setLatLon sets it
    // to false, and sets it back to true when address or city ends up empty. The city-search
    // result (request 2) can also set it.
    private var isLoad: Boolean = true
    // Copied from the sid argument in init. It is the key for every seller request and the id
    // extra of the screens this page opens.
    var sellerId: String = ""

    // Whether the extra-actions panel linSellerOther is expanded; each imgSellerOpen tap flips it.
    private var isOpen: Boolean = false
    // Set in setDetails from storePeriodState == 1. The gated buttons show a closed toast while it
    // is false, and it is also false before the detail response arrives.
    private var isOpenSeller = false
    private var isToLoacation = false
    /**
     * 自定义定位小蓝点的Marker
     */
    private lateinit var myLocationStyle: MyLocationStyle
    // Address text for the title. It starts as the default city and may be replaced by the saved
    // address in init, by the fix's aoiName in the location listener, or by a trimmed city name in
    // setLatLon.
    private var address = "成都市"
    // First cover image from coverList, passed to FastPaymentActivity. It stays empty if the cover
    // request fails or returns no items.
    private var bannerImg = ""
    // Set in onAttach. Because it is lateinit, reading it before attachment throws; the banner,
    // location and request code all read it.
    lateinit var mActivity: Activity
    private lateinit var mGeocoderSearch: GeocodeSearch


    // active classic
    private var discountList = ArrayList<DiscountBean>()
    /**
     * banner
     */
    private val images = ArrayList<String>()
    // Image lists for the two card pagers. Only their sizes are read, to set each pager's
    // offscreenPageLimit, and each holds a single empty string when its source list is empty.
    private val groupBuy = ArrayList<String>()
    private val goodBuy = ArrayList<String>()
    //覆盖图
    private var coverList = ArrayList<BanBean>()
    // Image URLs handed to headBanner, one per coverList entry in the same order, so a banner page
    // index is also a coverList index. It holds one empty string when there are no covers, so the
    // banner still has a page.
    private val covers = ArrayList<String>()
    // Entries of the middle banner, replaced on each successful bannerList response. Entries
    // without an image stay here but are left out of images.
    private var banRecomList = ArrayList<BanBean>()
    // Goods of the currently selected discount tab. sellerDiscountMenus replaces them, and
    // activeAdapter reads them by position.
    private var discountCommodityList = ArrayList<DiscountBean>()
    private var QuickState: Void? = null

    // Collection state. The llCollect handler flips it before calling collect, and collect flips
    // it back when the request fails or is rejected, so it ends at the last state the server
    // accepted.
    private var isCollect = false
    // Indicator views of the top and middle banners. Each is rebuilt with one view per banner
    // entry, and the view at index i marks page i.
    private val headPosition = ArrayList<ImageView>()
    private val midPosition = ArrayList<ImageView>()
    // Home-mode flag from the arguments. Empty or null shows the details title bar and skips
    // location. Any other value shows the home title, lets init start location, and lets location
    // results write MyApp's address fields.
    private var isHome: String? = null
    // Group-buy items from sellerTuangouList; initGroupBuy builds one card fragment for each.
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()



    /**
     * Built on first use, once the fragment is attached, so the handler is given its activity.
     */
    private val mHandler by lazy { object : BaseHandler(activity) {
        /**
         * Message 1 is sent after a location fix, a city choice or a setLatLon dialog choice. It
         * fills an empty address and city with the default city and shows the companion city (not
         * address) in the title. It then reloads recommended sellers using MyApp.latLng, and
         * returns early if the title view cannot be found.
         */
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                1 -> {
                    if (view!!.findViewById<TextView>(R.id.tvTitleAddress) == null) {
                        return
                    }
                    if (android.text.TextUtils.isEmpty(address)) {
                        address = "成都市"
                    }
                    if (android.text.TextUtils.isEmpty(city)) {
                        city = "成都市"
                    }
                    view!!.findViewById<TextView>(R.id.tvTitleAddress).text = city
                    recomSellers(MyApp.latLng!!.latitude.toString(), MyApp.latLng!!.longitude.toString())
                }
            }
        }
    } }
    private var sid: String? = null
    // Items from sellerGoodList; initGoodGroupBuy builds one JingPinItemFragment card for each.
    private var goodlist = ArrayList<JingPinBean>()
    //判断精品还是新品
    private var excellent = "1"
    /**
     * 定位客户端
     */
    private lateinit var mLocationClient: AMapLocationClient

    /**
     * 定位回调
     */
    private var mLocationListener: AMapLocationListener = AMapLocationListener { location ->
        if (null != location) {
            LOG.E("cy定位信息：", location.aoiName)
            // Error code 0 marks a successful fix. Any other code is only logged, and nothing on
            // the page changes.
            if (location.errorCode == 0) {
                val locationType: Int = location.locationType
                val latitude: Double = location.latitude
                val longitude: Double = location.longitude
                val accuracy: Float = location.accuracy
                val address = location.address
                val country = location.country
                val province = location.province
                val city = location.city
                val district = location.district
                val street = location.street
                val streetNum = location.streetNum
                val cityCode = location.cityCode
                val adCode = location.adCode
                // adCode is stored in MyApp in either mode, while the address fields below are
                // only written on the home page.
                MyApp.addcode = location.adCode
                if (isHome!!.length > 0) {
                    MyApp.address = location.aoiName//定位bean的名称
                    MyApp.areaname = location.province + "," + location.city + "," + location.district
                    MyApp.city = location.city
                }
                // The local val address above shadows the field, so this.address is needed to
                // reach the field; a lambda does not change what this refers to.
                this.address = location.aoiName//定位bean的名称
                // The companion city, which message 1 shows in the title, gets the
                // area-of-interest name rather than location.city.
                CyMallNewFragment.city = location.aoiName
                // While isLoad is true, the fix goes through setLatLon, which may ask the user to
                // switch cities. After that, later fixes only refresh the title and recommended
                // sellers through message 1.
                if (isLoad) {
                    setLatLon(LatLng(location.latitude, location.longitude), location.city)
                } else {
                    if (android.text.TextUtils.isEmpty(this.address) || this.address == "定位中...") {
                        this.address = location.aoiName
                    }
                    if (mHandler != null) {
                        mHandler?.sendEmptyMessage(1)
                    }
                }
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.errorCode + ", errInfo:"
                        + location.errorInfo)
            }
        }
    }

    /**
     * 定位参数设置
     */
    private lateinit var mLocationOption: AMapLocationClientOption


    // Reads the seller id and home flag from the arguments. Without arguments both stay null, and
    // the sid!! in init then throws. onViewCreated catches that, so the click handlers and
    // requests that follow in init are all skipped.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            sid = arguments!!.getString(ARG_PARAM1)
            isHome = arguments!!.getString(ARG_PARAM2)


        }

    }

    // Only inflates the layout. All setup waits for onViewCreated, because init reads the views
    // through view!!.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cy_mall_new, container, false)
    }


    /**
     * 商家其他信息
     */
    // Paired by index with otherImages; both must keep the same length and order, and the click
    // handler maps position 0 to recruiting and 1 to sharing.
    private val otherNames = arrayOf("招贤", "分享商家")
    private val otherImages = arrayOf(R.mipmap.s_recruit, R.mipmap.s_download)
    // Grid entries that setOrdermenu builds from the two arrays, one CategoryBean per name in
    // array order; the click handler relies on that order.
    private val otherCategorys = ArrayList<CategoryBean>()
    // Runs init inside a try block. Any exception it throws is printed, and the steps after the
    // failing one are skipped, leaving the page partly set up instead of crashing the host.
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Set by the scroll listener to whether the scroll view is at its top (scrollY <= 0).
    var isTop=true
    var isclick = false
    /**
     * 主页面数据
     */
    private var recomSellerList=ArrayList<CytjShopBean>()


    override fun onResume() {
        super.onResume()

    }
    //核心
    @RequiresApi(26)
    fun init() {
        // Sets the top bar's height to the status bar height, so the title content starts below
        // the status bar.
        view!!.findViewById<LinearLayout>(R.id.llBar).setLayoutParams(
                view!!.findViewById<LinearLayout>(R.id.llBar).getLayoutParams().apply {
                    height = StatusBarUtils.getStateBar2(getActivity()!!)
                })


        // A previously saved address is shown before any new fix arrives.
        if (!TextUtils.isEmpty(SPUtil.get("address", "") as String?)) {
            address = SPUtil.get("address", "") as String
            view!!.findViewById<TextView>(R.id.tvTitleAddress).setText(address)
        }
        //是否是首页，区分渲染视图
        if (TextUtils.isEmpty(isHome)) {
            // Details mode: only the title bar with the back button is shown, and no location is
            // requested.
            view!!.findViewById<RelativeLayout>(R.id.rlDetailsTitle).setVisibility(View.VISIBLE)
            view!!.findViewById<LinearLayout>(R.id.llHomeTitle).setVisibility(View.GONE)
        } else {
            // Home mode: the address title is shown. On the first load, location starts right away
            // if GPS is on; otherwise a dialog offers to open the location settings.
            view!!.findViewById<RelativeLayout>(R.id.rlDetailsTitle).setVisibility(View.GONE)
            view!!.findViewById<LinearLayout>(R.id.llHomeTitle).setVisibility(View.VISIBLE)

            if (isLoad) {
                //判断时是否开启定位
                if (PermissionUtils.isOPen(getActivity()!!)) {
                    //开启后定位

                    address()

                } else {
                    //没开定位去开启定位
                    UserDialog().showAskDialog(getActivity()!!, "您未打开GPS，请先去设置中打开GPS？", "打开", object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            var intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // Request code 0 returns to onActivityResult, which starts location
                            // only if GPS is now on; the result code is not checked.
                            startActivityForResult(intent, 0) // 此为设置完成后返回到获取界面
                        }
                    })
                }
            }
        }

        //初始化
        sellerId = sid!!

        // The flag is flipped first so collect receives the requested state; collect restores it
        // if the server rejects the change or the request fails.
        view!!.findViewById<LinearLayout>(R.id.llCollect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                isCollect = !isCollect
                collect(isCollect)
            }
        })
        view!!.findViewById<ImageView>(R.id.ivPhone).setOnClickListener(ContactSellerClickListener(this))
        // Navigation needs both seller coordinates. The first of the two map packages found
        // installed is used. For the first, the coordinates are converted with
        // MapUtils.gaoDeToBaidu, whose array holds latitude then longitude; for the second, they
        // are passed unchanged. Coordinates that are not numbers make parseDouble throw inside
        // this handler.
        view!!.findViewById<ImageView>(R.id.iv_nav).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (sellerBean != null && sellerBean?.latitude != null && sellerBean?.longitude != null) {
                    if (MapUtils.isAvilible(getActivity()!!, "com.baidu.BaiduMap")) {
                        val arr =
                                MapUtils.gaoDeToBaidu(java.lang.Double.parseDouble(sellerBean?.latitude!!), java.lang.Double.parseDouble(sellerBean?.longitude!!))
                        val latitude = arr[0]
                        val longitude = arr[1]
                        Log.e("mapnav", latitude.toString() + "," + longitude.toString())
                        MapUtils.openBaiduNavi(getActivity()!!, sellerBean?.address ?: "", latitude, longitude) // 从我的位置到某地的驾车路线
                    } else if (MapUtils.isAvilible(getActivity()!!, "com.autonavi.minimap")) {
                        MapUtils.openGaoDeNavi(getActivity()!!, sellerBean?.latitude.toString(), sellerBean?.longitude.toString(), sellerBean?.address ?: "") // 从我的位置到某地的驾车路线
                    } else {
                        ToastUtils.showShort("请先安装高德或百度地图")
                    }
                }

            }
        })

        view!!.findViewById<ImageView>(R.id.ivBack).setOnClickListener{activity!!.finish()}

        // titleAction shows once scrollY passes midAction's top and hides again at or above it.
        // For a midAction top of 600, scrollY 601 shows it and 600 hides it. Visibility is only
        // set when it actually changes, so a stream of scroll events does not keep resetting it.
        view!!.findViewById<NestedScrollView>(R.id.scroll).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            isTop = scrollY <= 0
            //判断scroll的Y值
            if (scrollY > view!!.findViewById<LinearLayout>(R.id.midAction).getTop()) {                    //标题栏显示
                if (view!!.findViewById<LinearLayout>(R.id.titleAction).getVisibility() === View.GONE) {
                    view!!.findViewById<LinearLayout>(R.id.titleAction).setVisibility(View.VISIBLE)
                }
            } else {
                //标题栏消失
                if (view!!.findViewById<LinearLayout>(R.id.titleAction).getVisibility() === View.VISIBLE) {
                    view!!.findViewById<LinearLayout>(R.id.titleAction).setVisibility(View.GONE)
                }
            }
        })

        // The Runnable is posted, so it runs from the scroll view's queue after pending layout,
        // when the banner's screen position is current.
        view!!.findViewById<ImageView>(R.id.ivTop).setOnClickListener { view!!.findViewById<NestedScrollView>(R.id.scroll).post(getToTop()) }
        // Needs a logged-in user and an open seller. The setup below runs before sellerDetail
        // responds, so isOpenSeller stays false and a tap shows the closed toast until then.
        // bannerImg can still be empty if the cover request has not returned.
        view!!.findViewById<ImageView>(R.id.iv_quickpay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (MyApp.userBean != null) {
                    if (isOpenSeller) {
                        startActivity(Intent(context, FastPaymentActivity::class.java).putExtra("sellerId", sellerId).putExtra("sellName", sellerBean?.name).putExtra("bannerImg", bannerImg))
                    } else {
                        ToastUtils.showShort("该商家未营业")
                    }
                } else {
                    ToastUtils.showShort("请先登录")
                    JumpUtils.jumpToLogin(getActivity()!!)
                }

            }
        })
        //查询商家详情
        sellerDetail(sellerId)
        //绑定二级菜单滚动系列方法
        setMenuClick()
        //加载商家菜单
        setOrdermenu()

    }

    fun setOrdermenu() {
        // Two-column grid of extra actions. Taps are handled by position, so positions 0 and 1
        // must keep matching the order of otherNames.
        rvSellerOther2.layoutManager = GridLayoutManager(activity, 2)
        for (i in 0 until otherNames.size) {
            val bean: CategoryBean = CategoryBean()
            bean.img = otherImages.get(i)
            bean.name = otherNames.get(i)
            otherCategorys.add(bean)
        }
        sellerOtherAdapter = SellerOtherAdapter(activity!!, otherCategorys)
        rvSellerOther2.adapter = sellerOtherAdapter

        sellerOtherAdapter?.setOnItemClickListener(object : OnItemClickListener {
            // Position 0 opens the job list for this store. Position 1 shares the store when a
            // user is logged in, building the share text and link from sellerBean's name and id
            // and the user's uid; without a user it goes to login.
            override fun onClick(position: Int) {
                when (position) {
                    0 -> {

                        startActivity(
                            Intent(activity, SellerJobListActivity::class.java)
                                .putExtra("storeId", sellerId)
                        )
                    }
                    1 -> {
                        if (MyApp.getUserBean() != null) {
                            ShareDialog.showShare(
                                activity!!, sellerBean?.name.toString(),
                                "我正在使用易食坊的“" + sellerBean?.name + "”商家点餐，下载链接 http://order-app.example/cy/register?storeId=" + sellerBean?.id,
                                "http://order-app.example/cy/register?storeId=" + sellerBean?.id + "&id=" + MyApp.getUserBean()!!.uid
                            )
                        } else {
                            ToastUtils.showShort("请先登录")
                            JumpUtils.jumpToLogin(activity!!)
                        }

                    }

                }
            }

        })
        // Toggles the extra-actions panel. Collapsing hides the panel at once, plays
        // cancel_animation on it and turns the arrow from 180 to 360 degrees. Expanding shows the
        // panel with a slide-in and turns the arrow from 0 to 180. Each turn takes 1000 ms around
        // the arrow's centre, and fillAfter keeps the end angle, so the arrow points one way while
        // the panel is open and the other way when it is closed.
        imgSellerOpen.setOnClickListener {
            if (isOpen) {
                isOpen = false
                linSellerOther.visibility = View.GONE
                val animation =
                    AnimationUtils.loadAnimation(activity, R.anim.cancel_animation)
                linSellerOther.startAnimation(animation)
                val rate = RotateAnimation(
                    180f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                //设置 rate 的时长 单位ms
                rate.setDuration(1000)
                rate.setFillAfter(true) // keep the final rotation
                imgSellerOpen.startAnimation(rate)
            } else {
                isOpen = true
                linSellerOther.visibility = View.VISIBLE
                val animation: Animation =
                    AnimationUtils.makeInAnimation(activity, true)
                linSellerOther.startAnimation(animation)
                val rate = RotateAnimation(
                    0f, 180f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )
                //设置 rate 的时长 单位ms
                rate.setDuration(1000)
                rate.setFillAfter(true) // keep the final rotation
                imgSellerOpen.startAnimation(rate)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        // The synthetic property can be null once the view is gone. While the view exists, pausing
        // stops any running rotation or slide, so none continue off screen.
        if(imgSellerOpen!=null){
            imgSellerOpen.clearAnimation()
            linSellerOther.clearAnimation()
        }
    }

    @SuppressLint("ResourceType")
    fun setMenuClick() {
        // The feedback and search entries skip every check. The paihao, dingzuo, waimai and
        // diancan entries and llMidTuancan first require a user, sending the user to login
        // otherwise, and then require isOpenSeller, showing a closed toast otherwise.
        view!!.findViewById<CircleImageView>(R.id.iv_feedback).setOnClickListener {
            startActivity(
                Intent(activity, FeedbackActivity::class.java)
                    .putExtra("storeId", sellerId)
            )
        }
        // PaiHaoActivity gets type 0 from llPaihao and llMidPaihao and type 1 from llDingzuo and
        // llMidDingzuo. mallName reads sellerBean!!, which is already set by the time isOpenSeller
        // can be true.
        view!!.findViewById<LinearLayout>(R.id.llPaihao).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 0)
                            .putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidPaihao).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 0)
                            .putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        // Mid-page group-buy entry. It checks isOpenSeller, while llTuancan below checks only the
        // login, so llTuancan opens the list even for a closed seller.
        view!!.findViewById<LinearLayout>(R.id.llMidTuancan).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity!!, SellerTuanGouActivity::class.java)
                            .putExtra("id", sellerId)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        // DianCanActivity gets type 0 from llWaimai and llMidWaimai, and type 1 from llDiancan,
        // llMidDiancan, tvGoodGroupBuyMore and the banner clicks.
        view!!.findViewById<LinearLayout>(R.id.llWaimai).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 0)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidWaimai).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 0)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llDingzuo).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 1).putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidDingzuo).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 1)
                            .putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llDiancan).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 1)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llTuancan).setOnClickListener {
            if (userBean != null) {
                startActivity(
                    Intent(activity!!, SellerTuanGouActivity::class.java)
                        .putExtra("id", sellerId)
                )
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidDiancan).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 1)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            startActivity(Intent(activity, SearchFoodsActivity::class.java).putExtra("seller_id", sellerId))
        }
        // Request code 2: the chosen city, or a request to locate again, comes back in
        // onActivityResult.
        view!!.findViewById<TextView>(R.id.tvTitleAddress).setOnClickListener {
            startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
        }
        view!!.findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
            startActivity(Intent(activity, SearchFoodsActivity::class.java).putExtra("seller_id", sellerId))
        }
        // Opens RedPacketNewActivity, then clears MyApp's activity list and finishes the host, so
        // going back does not return to this page.
        view!!.findViewById<LinearLayout>(R.id.llRedPackage).setOnClickListener {
            val intent = Intent(activity, RedPacketNewActivity::class.java)
            startActivity(intent)
            MyApp.instance.clearActivity()
            activity?.finish()
        }
        // With a user, MyApp.instance.jump(activity, 1) takes over navigation and the host is
        // cleared and finished. Without a user, only the login screen opens.
        view!!.findViewById<ImageView>(R.id.ivOrderList).setOnClickListener {
            if (userBean != null) {
                MyApp.instance.jump(activity!!, 1)
                MyApp.instance?.clearActivity()
                activity!!.finish()
            } else jumpToLogin(activity!!)
        }
        // Serializes sellerBean with a cast, so this assumes SellerBean is Serializable; a null
        // sellerBean leaves the details screen unopened.
        view!!.findViewById<TextView>(R.id.tvDetails).setOnClickListener {
            if (sellerBean == null) return@setOnClickListener
            activity!!.startActivity(
                Intent(
                    activity,
                    NewMallDetailsActivity::class.java
                )
                    .putExtra("mall", (sellerBean) as Serializable)
            )
        }
        view!!.findViewById<ImageView>(R.id.ivMenu).setOnClickListener(MenuPopupClickListener(this))
        // Opens DianCanActivity with type 1 for an open seller; the isOpen extra here is false,
        // whereas the diancan entries pass isOpenSeller.
        view!!.findViewById<TextView>(R.id.tvGoodGroupBuyMore).setOnClickListener {
            if (isOpenSeller)
                startActivity(
                    Intent(activity, DianCanActivity::class.java)
                        .putExtra("id", sellerId)
                        .putExtra("type", 1)
                        .putExtra("isOpen", false)
                )
            else
                ToastUtils.showShort("该商家未营业")
        }
        view!!.findViewById<TextView>(R.id.tvGroupBuyMore).setOnClickListener {
            if (isOpenSeller)
                startActivity(
                    Intent(
                        activity!!,
                        SellerTuanGouActivity::class.java
                    ).putExtra("id", sellerId)
                )
            else
                ToastUtils.showShort("该商家未营业")
        }
    }

    //滚动滑动
    fun scrollByDistance(dy: Int) {
        // The scroll view's screen top is measured once and reused; only a measured top of 0
        // causes it to be measured again.
        if (nestedScrollViewTop == 0) {
            val location = IntArray(2)
            requireView().findViewById<NestedScrollView>(R.id.scroll).getLocationOnScreen(location)
            nestedScrollViewTop = location[1]
        }
        // dy is a screen y, so subtracting the scroll view's screen top gives the distance inside
        // the view. fling receives this value as a velocity and smoothScrollBy as a distance, and
        // a negative value scrolls up.
        val toScroll = dy - nestedScrollViewTop
        requireView().findViewById<NestedScrollView>(R.id.scroll).fling(toScroll)
        requireView().findViewById<NestedScrollView>(R.id.scroll).smoothScrollBy(0, toScroll)
    }

    private fun setDetails() {

        // Only called after sellerDetail succeeds, so sellerBean is set; collect!! throws if the
        // response leaves that field null.
        requireView().findViewById<TextView>(R.id.tvTitle).text = sellerBean!!.name.toString()


        isCollect = sellerBean?.collect!!
        // storePeriodState 1 sets isOpenSeller to true; any other value, or null, leaves the gated
        // buttons showing the closed toast.
        isOpenSeller = sellerBean?.storePeriodState == 1

        if (isCollect) {
            ImageLoader.loadImg2(activity!!, requireView().findViewById(R.id.ivCollect), R.mipmap.icon_new_collect)
            requireView().findViewById<TextView>(R.id.tvCollect).text = "收藏"
        } else {
            ImageLoader.loadImg2(activity!!, requireView().findViewById(R.id.ivCollect), R.mipmap.icon_new_un_collect)
            requireView().findViewById<TextView>(R.id.tvCollect).text = "未收藏"
        }

        requireView().findViewById<TextView>(R.id.tvMallName).text = "${sellerBean?.name}"
        // Names shorter than 4 characters get a fixed underline of 41 x 7 dp, with a 10 dp left
        // margin and a top margin of half its pixel height. At density 2 that is 82 x 14 px with a
        // 7 px top margin. Longer names keep the layout's own size.
        if (sellerBean?.name?.length!! < 4) {
            val lineWidth = StringUtils.dip2px(activity!!, 41f).toInt()
            val lineHeight = StringUtils.dip2px(activity!!, 7f).toInt()
            val layoutParams = RelativeLayout.LayoutParams(lineWidth, lineHeight)
            layoutParams.leftMargin = StringUtils.dip2px(activity!!, 10f).toInt()
            layoutParams.topMargin = layoutParams.height / 2
            requireView().findViewById<ImageView>(R.id.ivTitleLine).layoutParams = layoutParams
        }
        //二级行业
        requireView().findViewById<TextView>(R.id.tvTag).text ="${sellerBean?.secondTradeName}"
        //均价
        requireView().findViewById<TextView>(R.id.tvAvePrice).text = "人均 ${HttpUrls.RMB}${sellerBean?.aveprice}"
        //地址
        requireView().findViewById<TextView>(R.id.tvLocation).text = "${sellerBean?.address}"

        //营业时间
        requireView().findViewById<TextView>(R.id.tvTime).text = "营业时间: ${sellerBean?.businesshours}"

        // Order matters: setActiveGoods creates activeAdapter, and sellerTuangouList's chain
        // (sellerDiscount, then sellerDiscountMenus) fills it through !!, so it must exist before
        // that chain can finish.
        midMsg()
        redPackageMsg()
        setActiveGoods()
        sellerTuangouList(sellerId)



        // Both goods requests run alongside the group-buy request, and each response fills only
        // its own section.
        sellerGoodList(sellerId)
        sellerGoodListceshi(sellerId)

    }


    // ACTION_CALL dials at once instead of opening the dialer, so it needs the call permission;
    // the lint check is suppressed here, and starting the call without the permission throws a
    // SecurityException.
    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {//拨打电话
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        activity!!.startActivity(intent)
    }




    /*****滚动页中部广告*/
    private fun midMsg() {
        // One notice line, shown for 2000 ms with a 500 ms switch animation. Clearing the list
        // first keeps repeat calls from stacking entries.
        midMsg.clear()
        midMsg.add("分享APP赚更多电子券")
        requireView().findViewById<NoticeView>(R.id.noticeView).setNoticeDuration(2000)
        requireView().findViewById<NoticeView>(R.id.noticeView).setAnimationDuration(500)
        requireView().findViewById<NoticeView>(R.id.noticeView).setNoticeList(midMsg)

    }

    /*****滚动页中部广告*/
    private fun redPackageMsg() {
        // Same setup as midMsg, but for the noticeRed view and its own list.
        redPackageMsg.clear()
        redPackageMsg.add("分享APP赚更多电子券")
        requireView().findViewById<NoticeView>(R.id.noticeRed).setNoticeDuration(2000)
        requireView().findViewById<NoticeView>(R.id.noticeRed).setAnimationDuration(500)
        requireView().findViewById<NoticeView>(R.id.noticeRed).setNoticeList(redPackageMsg)

    }


    private fun initSellerBan() {
        // Rebuilds the top banner from coverList. The indicators are removed and recreated: the
        // first is a wide 11 x 4 dp line and the rest are 4 x 4 dp dots, each with a 5 px right
        // margin.
        covers.clear()
        headPosition.clear()
        requireView().findViewById<LinearLayout>(R.id.llHeadPositin).removeAllViews()
        if (coverList.isNotEmpty()) {
            coverList.forEachIndexed { index, banBean ->
                covers.add(banBean.images!!)
                if (index == 0) {
                    val imageView = ImageView(activity)
                    imageView.setImageResource(R.drawable.icon_banner_line)
                    val width = DensityUtil.dip2px(mActivity, 11f)
                    val height = DensityUtil.dip2px(mActivity, 4f)
                    val params = LinearLayout.LayoutParams(width, height)
                    params.rightMargin = 5
                    imageView.layoutParams = params
                    requireView().findViewById<LinearLayout>(R.id.llHeadPositin).addView(imageView)
                    headPosition.add(imageView)
                } else {
                    val imageView = ImageView(mActivity)
                    imageView.setImageResource(R.drawable.icon_banner_point)
                    val width = DensityUtil.dip2px(mActivity, 4f)
                    val height = DensityUtil.dip2px(mActivity, 4f)
                    val params = LinearLayout.LayoutParams(width, height)
                    params.rightMargin = 5
                    imageView.layoutParams = params
                    requireView().findViewById<LinearLayout>(R.id.llHeadPositin).addView(imageView)
                    headPosition.add(imageView)
                }
            }
        } else {
            // With no covers, a single empty entry keeps the banner from being empty. headPosition
            // stays empty, which onPageSelected checks for.
            covers.add("")
        }

        // The banner's own indicator is turned off because headPosition draws one. Pages change
        // every 5000 ms.
        requireView().findViewById<Banner>(R.id.headBanner).setBannerStyle(BannerConfig.NOT_INDICATOR)
        requireView().findViewById<Banner>(R.id.headBanner).setImageLoader(GlideImageLoaderRound())
        requireView().findViewById<Banner>(R.id.headBanner).setImages(covers)
        requireView().findViewById<Banner>(R.id.headBanner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.headBanner).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.headBanner).setIndicatorGravity(BannerConfig.CENTER)
        requireView().findViewById<Banner>(R.id.headBanner).setOnBannerListener(object : OnBannerListener {
            // Clicks act on coverList[position]. urlType 1 opens the URL in WebLoadActivity, and 2
            // hands it to WXMiniProgramUtils. Type 3 opens this seller's ordering screen when a
            // commodity id is set, and otherwise another store by storeMerchantNum. Any other type
            // does nothing, and with no covers the placeholder page ignores clicks.
            override fun OnBannerClick(position: Int) {
                if (coverList.isNotEmpty()) {
                    val bannerInfo = coverList[position]
                    Log.e("ramon", "type:${bannerInfo.urlType} url:${bannerInfo.url}")
                    when (bannerInfo.urlType) {
                        1 -> {
                            startActivity(Intent(getContext(), WebLoadActivity::class.java).putExtra("url", bannerInfo.url))
                        }
                        2 -> {
                            WXMiniProgramUtils.toMiniPrograms(getContext(), bannerInfo.url)
                        }
                        3 -> {
                            if (!TextUtils.isEmpty(bannerInfo.commodityId)) {
                                startActivity(Intent(getActivity(), DianCanActivity::class.java)
                                        .putExtra("id", sellerId)
                                        .putExtra("type", 1)
                                        .putExtra("isOpen", isOpenSeller))
                            } else if (!TextUtils.isEmpty(bannerInfo.storeMerchantNum)) {
                                // A positive newRetail opens FruitMainActivity. Otherwise
                                // SellerMainActivity opens, but only for a store other than this
                                // one, so a banner pointing back to this store does nothing.
                                if (bannerInfo.newRetail != null && bannerInfo.newRetail!! > 0) {
                                    activity!!.startActivity(Intent(getActivity(), FruitMainActivity::class.java).putExtra("id", "${bannerInfo.storeMerchantNum}"))
                                } else {
                                    if (bannerInfo.storeMerchantNum != sellerId) {
                                        activity!!.startActivity(Intent(getActivity(), SellerMainActivity::class.java).putExtra("id", "${bannerInfo.storeMerchantNum}"))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        requireView().findViewById<Banner>(R.id.headBanner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Resets every indicator to a 4 dp dot, then widens the selected one into an 11 dp
            // line. With 3 covers and page 2 selected, indicators 0 and 1 are dots and 2 is the
            // line.
            override fun onPageSelected(position: Int) {
                if(headPosition.size == 0)return
                for (i in 0 until headPosition.size) {
                    headPosition[i].setImageResource(R.drawable.icon_banner_point)
                    var layoutParams = headPosition[i].layoutParams
                    layoutParams.width = DensityUtil.dip2px(mActivity, 4f)
                    headPosition[i].layoutParams = layoutParams
                }
                headPosition[position].setImageResource(R.drawable.icon_banner_line)

                var layoutParams = headPosition[position].layoutParams
                layoutParams.width = DensityUtil.dip2px(mActivity, 11f)
                headPosition[position].layoutParams = layoutParams
            }
        })
        requireView().findViewById<Banner>(R.id.headBanner).start()

    }

    private fun initBan() {
        // Rebuilds the middle banner from banRecomList in the same way as initSellerBan, except
        // that entries without an image are left out of images.
        images.clear()
        midPosition.clear()
        llMidPositin.removeAllViews()
        if (banRecomList.isNotEmpty()) {
            banRecomList.forEachIndexed { index, bannerModel ->
                if (TextUtils.isEmpty(bannerModel.images).not()) {
                    images.add(bannerModel.images!!)
                }
                // banner计数点
                if (index == 0) {
                    val view = ImageView(requireActivity())
                    view.setImageResource(R.drawable.icon_banner_line)
                    val mWidth: Int = DensityUtil.dip2px(mActivity, 11f)
                    val size: Int = DensityUtil.dip2px(mActivity, 4f)
                    val layoutParams =
                        LinearLayout.LayoutParams(mWidth, size)
                    layoutParams.rightMargin = 5
                    view.layoutParams = layoutParams
                    llMidPositin.addView(view)
                    midPosition.add(view)
                } else {
                    val view = ImageView(requireActivity())
                    view.setImageResource(R.drawable.icon_banner_point)
                    val mWidth: Int = DensityUtil.dip2px(mActivity, 4f)
                    val size: Int = DensityUtil.dip2px(mActivity, 4f)
                    val layoutParams =
                        LinearLayout.LayoutParams(mWidth, size)
                    layoutParams.height = DensityUtil.dip2px(mActivity, 4f)
                    layoutParams.rightMargin = 5
                    view.layoutParams = layoutParams
                    llMidPositin.addView(view)
                    midPosition.add(view)
                }
            }
        } else {
            // With no entries, a single empty page is shown and midPosition stays empty.
            images.add("")
        }
        // Pages turn every 3000 ms with a DepthPage animation. The banner's own indicator is off
        // because midPosition draws one.
        midBanner
            .setBannerStyle(BannerConfig.NOT_INDICATOR)
            .setImageLoader(GlideImageLoader(true))
            .setImages(images)
            .setBannerAnimation(Transformer.DepthPage)
            .isAutoPlay(true)
            .setDelayTime(3000)
            .setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    if (banRecomList.isNotEmpty()) {
                        // Pages were built only from entries with an image, so the position is
                        // looked up in the same filtered list. With entries A (image), B (none)
                        // and C (image), page 1 maps to C. An out-of-range position returns
                        // without any action.
                        val banner = banRecomList.filter { b -> TextUtils.isEmpty(b.images).not() }.getOrNull(position) ?: return
                        when (banner.urlType) {
                            1 -> startActivity(
                                Intent(
                                    context!!,
                                    WebLoadActivity::class.java
                                ).putExtra("url", banner.url)
                            )
                            2 -> {
                                WXMiniProgramUtils.toMiniPrograms(context, banner.url)
                            }
                            3 -> {
                                // Same urlType 3 rules as the top banner. A commodity id opens
                                // this seller's ordering screen; otherwise newRetail decides
                                // between FruitMainActivity and SellerMainActivity, and
                                // SellerMainActivity only opens for another store.
                                if (TextUtils.isEmpty(banner.commodityId).not()) {
                                    startActivity(
                                        Intent(
                                            requireActivity(),
                                            DianCanActivity::class.java
                                        ).putExtra("id", sellerId).putExtra("type", 1)
                                            .putExtra(
                                                "isOpen",
                                                isOpenSeller
                                            )
                                    )
                                } else if (TextUtils.isEmpty(banner.storeMerchantNum).not()) {
                                    LOG.E("storeMerchantNum", banner.storeMerchantNum)
                                    if (banner.newRetail != null && banner.newRetail!! > 0) {
                                        // 新零售
                                        requireActivity().startActivity(
                                            Intent(
                                                requireActivity(),
                                                FruitMainActivity::class.java
                                            ).putExtra("id", banner.storeMerchantNum.toString()))
                                        return
                                    }
                                    if (banner.storeMerchantNum != sellerId) {
                                        requireActivity().startActivity(
                                            Intent(
                                                requireActivity(),
                                                SellerMainActivity::class.java
                                            ).putExtra("id", banner.storeMerchantNum.toString()))
                                    }
                                }
                            }
                        }
                    }
                }
            })
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
                // Leaves every indicator as a 4 dp dot except the one at position, which becomes
                // an 11 dp line.
                override fun onPageSelected(position: Int) {
                    for (i in midPosition.indices) {
                        for (j in midPosition.indices) {
                            val mImageView = midPosition[j]
                            mImageView.setImageResource(R.drawable.icon_banner_point)
                            val layoutParams = mImageView.layoutParams
                            layoutParams.width = DensityUtil.dip2px(mActivity, 4f)
                            mImageView.layoutParams = layoutParams
                        }
                        midPosition[position].setImageResource(R.drawable.icon_banner_line)
                        val layoutParams1 = midPosition[position].layoutParams
                        layoutParams1.width = DensityUtil.dip2px(mActivity, 11f)
                        midPosition[position].layoutParams = layoutParams1
                    }
                }
            })
        midBanner.start()
    }


    /**
     * initGoodGroup
     */
    private fun initGoodGroupBuy() {
        goodBuy.clear()
        // goodBuy only receives non-empty pictures, or a single empty string when goodlist is
        // empty.
        if (goodlist.isNotEmpty()) {
            goodlist.forEach {
                if (TextUtils.isEmpty(it.picture).not()) {
                    goodBuy.add(it.picture!!)
                }
            }
        } else {
            goodBuy.add("")
        }
        // The synthetic pager is null once the view is gone, for example when the response arrives
        // after the view was destroyed; nothing is built then.
        if (bannerGoodGroup != null) {
            // The limit keeps that many pages alive on each side of the current one. With 3
            // pictures it is 6, so no card fragment is dropped while swiping.
            bannerGoodGroup.offscreenPageLimit = goodBuy.size * 2
            val mFragmentList: MutableList<JingPinItemFragment> = mutableListOf()
            // One card per item, whether or not the item has a picture, and each card is given the
            // seller's open state when it is built.
            goodlist.forEach {
                mFragmentList.add(
                    JingPinItemFragment.newInstance(
                        "",
                        it,
                        isOpenSeller
                    ))
            }
            bannerGoodGroup.setPageTransformer(
                true, CardPageTransformer.getBuild()
                    .setRotation(0f)
                    .setViewType(3)
                    .setOnPageTransformerListener(OnPageTransformerListener { _, _ -> })
                    .setTranslationOffset(35)
                    .setScaleOffset(80)
                    .create(bannerGoodGroup)
            )
            // The adapter uses childFragmentManager, so the card fragments are owned by this
            // fragment.
            bannerGoodGroup.adapter =
                BaseFragmentPagerAdapter(childFragmentManager, mFragmentList, null)
            bannerGoodGroup.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // only the selected card shows its back side
                override fun onPageSelected(position: Int) {
                    mFragmentList.forEachIndexed { index, fragment -> fragment.setBack(index == position) }
                }
            })
            // The first card starts with its back shown, to match page 0. With no items, both the
            // header and the pager of this section are hidden.
            if (goodlist.size > 0) {
                mFragmentList[0].setBack(true)
            } else {
                llGoodGroup.visibility = View.GONE
                rlGoodGroup.visibility = View.GONE
            }
        }
    }

    /**
     * initGroupBuy
     */
    private fun initGroupBuy() {
        // Same construction as initGoodGroupBuy, but from list with GroupBuyItemFragment cards;
        // these cards are not given the open state.
        groupBuy.clear()
        if (list.isNotEmpty()) {
            list.forEach {
                if (TextUtils.isEmpty(it.groupGoodsImg).not()) {
                    groupBuy.add(it.groupGoodsImg!!)
                }
            }
        } else {
            groupBuy.add("")
        }
        if (bannerGroup != null) {
            bannerGroup.offscreenPageLimit = groupBuy.size * 2
            val mFragmentList: MutableList<GroupBuyItemFragment> = mutableListOf()
            list.forEach {
                mFragmentList.add(
                    GroupBuyItemFragment.newInstance(
                        "",
                        it
                    ))
            }
            bannerGroup.setPageTransformer(
                true, CardPageTransformer.getBuild()
                    .setRotation(0f)
                    .setViewType(3)
                    .setOnPageTransformerListener(OnPageTransformerListener { _, _ -> })
                    .setTranslationOffset(35)
                    .setScaleOffset(80)
                    .create(bannerGroup)
            )
            // This pager also uses childFragmentManager.
            bannerGroup.adapter =
                BaseFragmentPagerAdapter(childFragmentManager, mFragmentList, null)
            bannerGroup.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // only the selected card shows its back side
                override fun onPageSelected(position: Int) {
                    mFragmentList.forEachIndexed { index, fragment -> fragment.setBack(index == position) }
                }
            })
            // With no items, the group-buy header and pager are hidden.
            if (list.size > 0) {
                mFragmentList[0].setBack(true)
            } else {
                llGroup.visibility = View.GONE
                rlGroup.visibility = View.GONE
            }
        }
    }

    private fun getActiveClassic() {

        // With no activities, the card is hidden and no tab list is built; the null check covers a
        // response that arrives after the view is gone.
        if (discountList.isNotEmpty()) {
            cdActive.visibility = View.VISIBLE
        } else {
            if (cdActive == null) return
            cdActive.visibility = View.GONE
            return
        }

        rcActiveTab.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        // The selected tab index lives in this local, which both callbacks capture. A click stores
        // the new index, rebinds all tabs through setmList so the highlight moves, and loads that
        // activity's goods.
        var choosePosition = 0
        val activeClaAdapter = BaseAdapter<DiscountBean>(requireActivity())
        activeClaAdapter.bindView(R.layout.item_cy_new_mall_active_classic)
        activeClaAdapter.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(itemView: View?, position: Int, bean: Any?) {
                val classTxt = itemView!!.findViewById<TextView>(R.id.tvMainClass)
                val lineTag = itemView.findViewById<View>(R.id.line)
                // The selected tab shows its underline and dark 14 sp text. The others hide the
                // underline (INVISIBLE keeps its space) and use grey 13 sp text.
                if (choosePosition == position) {
                    lineTag.visibility = View.VISIBLE
                    classTxt.setTextColor(Color.parseColor("#333333"))
                    classTxt.textSize = 14F
                } else {
                    lineTag.visibility = View.INVISIBLE
                    classTxt.setTextColor(Color.parseColor("#999999"))
                    classTxt.textSize = 13F
                }
                classTxt.text = discountList[position].activityName.toString()
            }

            override fun onItemClickListener(position: Int) {
                choosePosition = position
                activeClaAdapter.setmList(discountList)
                sellerDiscountMenus(discountList[position].id.toString())
            }
        })
        rcActiveTab.adapter = activeClaAdapter
        // Filling the adapter shows tab 0 highlighted, which matches the first activity whose
        // goods sellerDiscount loads.
        activeClaAdapter.setmList(discountList)
    }

    // The active goods list, collecting a seller, and the loading of banners, seller goods and group buys.
    fun setActiveGoods() {
        // Builds the empty discounted-goods row. Its data arrives later through
        // sellerDiscountMenus, which reads activeAdapter with !!, so this must run before that
        // request can succeed.
        view!!.findViewById<RecyclerView>(R.id.rvActive).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        activeAdapter = BaseAdapter(activity!!)
        activeAdapter!!.bindView(R.layout.item_cy_active_layout)
        activeAdapter!!.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(view: View?, position: Int, bean: Any?) {
                val tvName = view!!.findViewById<TextView>(R.id.tvName)
                val tvOldPrice = view.findViewById<TextView>(R.id.tvOldPrice)
                val tvPrice = view.findViewById<TextView>(R.id.tvPrice)
                val ivActive = view.findViewById<ImageView>(R.id.ivActive)

                // Binds by position into discountCommodityList, so the adapter's list and that
                // field must hold the same items; sellerDiscountMenus hands this same list to the
                // adapter.
                GlideApp.with(mActivity).load(discountCommodityList[position].commodityPicture).placeholder(R.drawable.no_banner).error(R.drawable.no_banner).into(ivActive)
                tvName.text = "${discountCommodityList[position].commodityName}"
                tvOldPrice.text = "原价${HttpUrls.RMB}${discountCommodityList[position].commodityOriginalPrice}"
                val textPaint = tvOldPrice.paint
                // Adds strike-through while keeping the existing paint flags.
                textPaint.flags = textPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                // Shows the current price plus the ticket count; for example, price 20 with 5
                // tickets ends in 20+5 followed by the coupon word.
                tvPrice.text = " 现价${HttpUrls.RMB}${discountCommodityList[position].commodityCurrentPrice}+${discountCommodityList[position].commodityTicket}券"
            }

            override fun onItemClickListener(position: Int) {
                if (MyApp.userBean == null) {
                    ToastUtils.showShort("请先登录")
                    JumpUtils.jumpToLogin(mActivity)
                    return
                }
                // An open seller's goods go to OrderPayActivity as order type 4, with the price
                // text, the store id, and the ticket count as voucher.
                if (isOpenSeller) {
                    startActivity(Intent(mActivity, OrderPayActivity::class.java)
                            .putExtra("id", "${discountCommodityList[position].id}")
                            .putExtra("orderType", 4)
                            .putExtra("price", "${discountCommodityList[position].commodityCurrentPrice}+${discountCommodityList[position].commodityTicket} 券")
                            .putExtra("storeId", "${sellerId}")
                            .putExtra("voucher","${discountCommodityList[position].commodityTicket}")
                    )
                } else {
                    ToastUtils.showShort("该商家未营业")
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rvActive).adapter = activeAdapter!!
    }

    private fun collect(status: Boolean) {
        // status is the new state, already stored in isCollect. On success the toast follows
        // status and the icon follows isCollect. On a rejected or failed request, isCollect is set
        // back to !status and the icon keeps showing the old state; for example, tapping an
        // uncollected store sets isCollect to true, and a refusal returns it to false.
        HttpManager.retrofit.collect(sellerId, status).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(mActivity) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            if(status){
                                ToastUtils.showShort("收藏成功")
                            }else{
                                ToastUtils.showShort("已取消收藏")
                            }
                            if (isCollect) {
                                ImageLoader.loadImg2(mActivity, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_new_collect)
                                view!!.findViewById<TextView>(R.id.tvCollect).text = "收藏"
                            } else {
                                ImageLoader.loadImg2(mActivity, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_new_un_collect)
                                view!!.findViewById<TextView>(R.id.tvCollect).text = "未收藏"
                            }
                        } else {
                            isCollect = !status
                            ToastUtils.showShort("${t.message}")

                        }
                    }

                    override fun onFaild(msg: String) {
                        isCollect = !status
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 覆盖图
     */
    private fun coverList() {
        // Requests type "3" banners for this seller. On success the first image becomes bannerImg,
        // the top banner is rebuilt, and only then is the middle banner requested, so a failed
        // cover request leaves the middle banner unloaded.
        HttpManager.retrofit.banners("3",sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(mActivity) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        val data = t.data
                        if (t.isSuccess && data != null) {
                            if(data.isNotEmpty()){
                                bannerImg = data[0].images!!
                            }
                            coverList.clear()
                            for(bean in data){
                                coverList.add(bean)
                            }
                            initSellerBan()
                            bannerList()

                        } else {
                            ToastUtils.showShort("${t.message}")
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 商家图
     */
    private fun bannerList() {
        // Requests type "4" banners. Success replaces banRecomList and rebuilds the middle banner;
        // failure only shows a toast.
        HttpManager.retrofit.banners("4",sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(mActivity) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        LOG.D("商家banner结果", t)
                        val data = t.data
                        if (t.isSuccess && data != null) {
                            banRecomList.clear()
                            for (bean in data){
                                banRecomList.add(bean)
                            }
                            initBan()
                        } else {
                            ToastUtils.showShort("${t.message}")
                        }
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 金品他推荐
     */
    private fun sellerGoodListceshi(sellerId: String) {
        HttpManager.retrofit.sellerGoodList1(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(mActivity) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        LOG.D("金品他推荐", t)
                        t.data
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 商家精品新品展示
     */
    private fun sellerGoodList(sellerId: String) {
        // Passes excellent as the second argument. A success with null data still clears goodlist,
        // so initGoodGroupBuy hides the section; a rejected request keeps the previous items.
        HttpManager.retrofit.sellerGoodList(sellerId,excellent)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<JingPinBean>>>(null) {
                override fun onSuccess(t: ResultBean<List<JingPinBean>>) {
                    Log.e("精品推荐菜","精品推荐菜"+t.data)
                    val data = t.data
                    if (t.isSuccess) {
                        goodlist.clear()
                        if(data != null){
                            for(bean in data){
                                goodlist.add(bean)
                            }
                        }
                        initGoodGroupBuy()
                    } else {
                        ToastUtils.showShort("${t.message}")

                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
    /**
     * 商家套餐展示
     */
    private fun sellerTuangouList(sellerId: String) {
        // Success refills list, rebuilds the group-buy pager and then requests the discount
        // activities, so discounts only load after this request succeeds.
        HttpManager.retrofit.sellerTuangouList(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<MenuTuanGouBean<MenuBean>>>>(null) {
                    override fun onSuccess(t: ResultBean<List<MenuTuanGouBean<MenuBean>>>) {
                        Log.e("团购菜单列表","团购菜单列表"+t.data)
                        val data = t.data
                        if (t.isSuccess) {
                            list.clear()
                            if(data != null){
                                for(bean in data){
                                    list.add(bean)
                                }
                            }
                            initGroupBuy()
                            sellerDiscount()
                        } else {
                            ToastUtils.showShort("${t.message}")

                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 卖家详情
     */
    private fun sellerDetail(sellerId : String) {
        // Start of the data chain, called once from init. Nothing on the page beyond the static
        // parts is filled until this succeeds.
        HttpManager.retrofit.sellerDetail(sellerId).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<SellerBean>>(mActivity){
            override fun onSuccess(t: ResultBean<SellerBean>) {
                val data = t.data
                if (t.isSuccess && data != null){
                    sellerBean = data
                    Log.e("ramon","店铺状态："+sellerBean!!.storeQuickState.toString())
                    if (sellerBean != null){
                        // A frozen store (isFreeze 1) gets a dialog, but the page still loads.
                        if (sellerBean!!.isFreeze == 1){
                            UserDialog().storeFrozen(activity!!)
                        }
                    }

                    val storeQuickState = sellerBean!!.storeQuickState
                    // rl_quickState shows only when storeQuickState is 0; null or any other value
                    // hides it.
                    if (storeQuickState != null && storeQuickState.toInt() == 0){
                        view!!.findViewById<RelativeLayout>(R.id.rl_quickState).visibility = View.VISIBLE

                    }else{
                        view!!.findViewById<RelativeLayout>(R.id.rl_quickState).visibility = View.GONE
                    }

                    when(sellerBean!!.storeQuickState){

                    }

                    // setDetails runs first, since it sets isOpenSeller and starts the section
                    // requests; the covers come next, then the recommended sellers. That last call
                    // sits in a try block because MyApp.latLng!! throws while no position is
                    // known, and the exception only skips that list.
                    setDetails()
                    coverList()
                    try {
                        recomSellers(MyApp.latLng!!.latitude.toString(),MyApp.latLng!!.longitude.toString())
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })

    }

    private fun sellerDiscount(){
        // Success replaces discountList, builds the tab row and loads the goods of the first
        // activity, matching tab 0's highlight. With no activities, the card is hidden and no
        // goods request is made.
        HttpManager.retrofit.sellerDiscount(sellerId).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(mActivity){
            override fun onSuccess(t: ResultBean<List<DiscountBean>>) {
                if (t.isSuccess){
                    val data = t.data
                    discountList.clear()
                    if (data != null){
                        for (bean in data){
                            discountList.add(bean)
                        }
                    }
                    getActiveClassic()
                    if (discountList.isNotEmpty()){
                        sellerDiscountMenus(discountList[0].id.toString())
                    }

                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun sellerDiscountMenus(discountId: String){
        // Success replaces the goods list and hands it to activeAdapter; a rejected request leaves
        // the previous tab's goods in place.
        HttpManager.retrofit.sellerDiscountMenuList(discountId).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(mActivity){
            override fun onSuccess(t: ResultBean<List<DiscountBean>>) {
                if (t.isSuccess){
                    val data = t.data
                    discountCommodityList.clear()
                    if (data != null){
                        for (bean in data){
                            discountCommodityList.add(bean)
                        }
                    }
                    activeAdapter!!.setmList(discountCommodityList)
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }
    /**
     * 设置推荐商家列表
     */
    fun setRecommnentRootList() {
        // Returns when the list view cannot be found; otherwise shows the section title. The
        // adapter and a non-scrolling layout manager are made only once, which leaves scrolling to
        // the outer NestedScrollView, and later calls only update the item count.
        view!!.findViewById<RecyclerView>(R.id.rcRecommdeList)?:return
        view!!.findViewById<RelativeLayout>(R.id.rl_Recom_title).visibility = View.VISIBLE
        if (recomentAdapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rcRecommdeList).layoutManager =
                object : LinearLayoutManager(activity!!){
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            recomentAdapter = BaseRecycleAdapter(activity as Activity)

            recomentAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VHRecommend>{
                override fun bindVh(parent: ViewGroup?): VHRecommend {
                    return VHRecommend(LayoutInflater.from(activity).inflate(R.layout.item_tjshop_list_layout,parent,false))
                }

                // Each row builds its own goods grid through setRecommentItem before the text
                // fields are filled.
                override fun bindData(vh: VHRecommend?, position: Int) {
                    setRecommentItem(vh?.itemRecycle!!,position)
                    vh.tvSellName!!.text = recomSellerList[position].storeName.toString()
                    vh.tvScore!!.text = recomSellerList[position].rating.toString()+"分"

                    vh.tvseeNum!!.text = "月售"+recomSellerList[position].allVolume
                    vh.tvSellNum!!.text = "人均"+ HttpUrls.RMB+recomSellerList[position].storeAveprice
                    vh.tvDistance!!.text = "距离"+recomSellerList[position].distance+"km"
                }

                // A row click hands storeFirsttrade and the seller id to
                // MyApp.instance.intentNewSeller.
                override fun onItemClickListener(position: Int) {
                    MyApp.instance.intentNewSeller(activity as Activity,recomSellerList[position].storeFirsttrade,recomSellerList[position].id.toString())
                }

            })
            view!!.findViewById<RecyclerView>(R.id.rcRecommdeList).adapter = recomentAdapter
        }
        recomentAdapter?.setSize(recomSellerList.size)
    }

    /**
     * 推荐商家列表
     */
    private fun recomSellers(latitude: String, longitude: String) {
        // Called after the detail request and by message 1, with the current coordinates as
        // strings. The response replaces recomSellerList, and the section is shown only when the
        // list has entries.
        HttpManager.retrofit.sellerRecoms2(sellerId, latitude, longitude)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<CytjShopBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<CytjShopBean>>) {
                        LOG.E("推荐商家列表", t.data)
                        var data = t.data
                        // The list is cleared before the success check, so a failed response still
                        // empties the shown sellers, and the adapter count is reset with it.
                        recomSellerList.clear()
                        recomentAdapter?.setSize(0)
                        if (t.isSuccess) {
                            data?.forEach {
                                recomSellerList.add(it)
                            }
                            if (!recomSellerList.isEmpty()) {
                                setRecommnentRootList()
                            }

                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })

    }

    private fun address() {
        myLocationStyle = MyLocationStyle()
        myLocationStyle.strokeWidth(0.1f)// 设置圆形的边框粗细
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        myLocationStyle.myLocationType(1)//只定位一次。
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置是否只定位一次,默认为false
        mLocationOption.isOnceLocation = false
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.interval = 300000
        //初始化定位
        mLocationClient = AMapLocationClient(mActivity)
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        mLocationClient.startLocation()//启动定位
        // Once-location is off, so the client keeps locating every 300000 ms (5 minutes). Each fix
        // reaches mLocationListener until setLatLon or onDestroy stops the client.
        mLocationClient.setLocationListener(mLocationListener)
        mGeocoderSearch = GeocodeSearch(mActivity)
        mGeocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
        //高德地图设置
    }

    /**
     * 子级RecyclerView初始化
     */
    fun setRecommentItem(recycleItem: RecyclerView, parentPosition: Int) {
        // Three-column, non-scrolling grid for one recommended seller's goods. A new adapter is
        // made on every bind and stored in recommentItemAdapter, so that field holds the adapter
        // of the row bound last.
        recycleItem.layoutManager = object : GridLayoutManager(activity!!, 3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

    recommentItemAdapter = BaseRecycleAdapter(activity!!)
    recommentItemAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VHRecommendItem> {
        override fun bindVh(parent: ViewGroup?): VHRecommendItem {
            return VHRecommendItem(LayoutInflater.from(activity!!).inflate(R.layout.item_layout_star_mall, parent, false))
        }

        override fun bindData(vh: VHRecommendItem?, position: Int) {
            // Shows each goods item's name and picture, and its current price plus voucher count
            // in the same format as the discounted-goods row.
            vh!!.tvMallinfo.text = recomSellerList[parentPosition].commodityShows!![position].name.toString()
            ImageLoader.loadImg(activity!!, vh!!.ivImg, recomSellerList[parentPosition].commodityShows!![position].commoditypicture)
            vh!!.tvcommoditysales.text = (HttpUrls.RMB + recomSellerList[parentPosition].commodityShows!![position].commoditynowPrice
                    + "+" + recomSellerList[parentPosition].commodityShows!![position].voucher + "券")
        }

        // Clicking any goods item opens the parent seller, not the item itself.
        override fun onItemClickListener(position: Int) {
            MyApp.instance.intentNewSeller(activity!!,recomSellerList[parentPosition].storeFirsttrade,recomSellerList[parentPosition].id.toString())
        }
    })

    recycleItem.adapter = recommentItemAdapter
    // The item count is set only when the seller has commodityShows.
    if (recomSellerList[parentPosition].commodityShows!=null)
    recommentItemAdapter!!.size = recomSellerList[parentPosition].commodityShows!!.size


    }

    fun setLatLon(latlon: LatLng, citys: String) {
        // An empty city name is ignored.
        if (TextUtils.isEmpty(citys)) {
            return
        }
        // If a different city was saved earlier, the user chooses. The first listener switches to
        // the fix: it stores the coordinates, trims and saves citys, and posts message 1. The
        // second keeps the saved lat, lon and address, and stops location only when address and
        // city are both non-empty. Either way the function returns after showing the dialog.
        if ((!TextUtils.isEmpty(SPUtil.get("address", "") as String)) && (SPUtil.get(
                "address",
                ""
            ) as String) != citys
        ) {
            val dialog = UserDialog()
            dialog.showApplyDialog(mActivity!!, View.OnClickListener {
                MyApp.setLatLng(LatLng(latlon.latitude, latlon.longitude))
                SPUtil.put("lat", latlon.latitude.toString())
                SPUtil.put("lon", latlon.longitude.toString())
                address = citys
                if (!TextUtils.isEmpty(address)) {
                    ShareUtils.saveStr(context!!, "address1", "address2", address)

                    // A name like A省B市 becomes B, the text between 省 and 市. A name holding both 区
                    // and 市, like B市C区, becomes B. The untrimmed value is saved through ShareUtils
                    // first.
                    if (address.contains("省")) {
                        address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))

                    }
                    if (address.contains("区") && address.contains("市")) {
                        address = address.substring(0, address.indexOf("市"))
                    }
                    SPUtil.put("address", address)
                }

                mHandler?.sendEmptyMessage(1)
            }, View.OnClickListener {
                MyApp.setLatLng(
                    LatLng(
                        (SPUtil.get("lat", "") as String).toDouble(),
                        (SPUtil.get("lon", "") as String).toDouble()
                    )
                )
                address = SPUtil.get("address", "") as String
                isLoad = false

                if (TextUtils.isEmpty(address)) {
                    address = "成都市"
                    isLoad = true
                }


                if (TextUtils.isEmpty(city)) {
                    city = "成都市"
                    isLoad = true
                }

                if (!isLoad) {
                    try {
                        if (mLocationClient != null && mLocationClient!!.isStarted)
                            mLocationClient!!.stopLocation()
                    } catch (e: Exception) {
                    }
                }
                if (!TextUtils.isEmpty(address)) {
                    mHandler?.sendEmptyMessage(1)
                }
            }, "系统检测到您现在的城市是$citys,是否切换到当前城市？")
            return
        }
        //设置坐标
        MyApp.setLatLng(LatLng(latlon.latitude, latlon.longitude))
        // Without a conflicting saved city, the fix is applied at once. The coordinates go to
        // MyApp and SPUtil, and isLoad becomes false, which stops further updates. If address or
        // city is empty, the default city is used instead and location keeps running.
        SPUtil.put("lat", latlon.latitude.toString())
        SPUtil.put("lon", latlon.longitude.toString())
        address = citys
        isLoad = false
        if (TextUtils.isEmpty(address)) {
            address = "成都市"
            isLoad = true
        }


        if (TextUtils.isEmpty(city)) {
            city = "成都市"
            isLoad = true
        }

        if (!isLoad) {
            mLocationClient.stopLocation()
        }
        if (!TextUtils.isEmpty(address)) {
            ShareUtils.saveStr(context!!, "address1", "address2", address)

            // Same trimming as in the dialog's first listener; the trimmed name is saved and shown
            // through message 1.
            if (address.contains("省")) {
                address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))

            }
            if (address.contains("区") && address.contains("市")) {
                address = address.substring(0, address.indexOf("市"))
            }
            SPUtil.put("address", address)
            mHandler?.sendEmptyMessage(1)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 0 is the return from the location settings. The result code is ignored, and
        // location starts only if GPS is now on.
        if (requestCode == 0) {
            if (PermissionUtils.isOPen(getActivity()!!)) {
                address()
            }
            return
        }
        // The remaining requests need data and RESULT_OK.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // Request 1 handles a scan result. Text containing the store-register link
                    // takes everything after the last '=' as the seller id, so text ending in =42
                    // gives 42, and opens that store unless it is this one. Any other text is
                    // parsed as QRBean JSON.
                    if (data.extras.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                        var result =
                            data.extras.getString("result_string")
                        try {
                            if (result.contains("http://shop.example/cy/register")) {
                                val sellId =
                                    result.substring(
                                        result.lastIndexOf("=") + 1,
                                        result.length
                                    )
                                if (sellId != sellerId) {
                                    startActivity(
                                        Intent(
                                            activity,
                                            SellerMainActivity::class.java
                                        ).putExtra(
                                            "id",
                                            sellId
                                        )
                                    )
                                }
                                return
                            }
                            val qrBean = Gson().fromJson(
                                result, QRBean::class.java
                            )
                            qrBean?.apply {
                                // An order id leads to OrderPayActivity as order type 3, with the
                                // sum and voucher. Otherwise a store id opens DianCanActivity with
                                // type 2 and the area id. A parse error or any other exception
                                // shows a failure toast.
                                if (!TextUtils.isEmpty(orderId)) {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            OrderPayActivity::class.java
                                        )
                                            .putExtra("orderNumber", orderId.toString())
                                            .putExtra("orderType", 3)
                                            .putExtra("price", "$sumMoney+$voucher 券")
                                            .putExtra("storeId", storeId.toString())
                                            .putExtra("voucher", voucher.toString())
                                            .putExtra(
                                                "qrtype",
                                                (if (TextUtils.isEmpty(type)) "" else type).toString()
                                            )
                                    )
                                } else if (!TextUtils.isEmpty(storeId)) {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            DianCanActivity::class.java
                                        )
                                            .putExtra("id", storeId)
                                            .putExtra(
                                                "areaId",
                                                areaId.toString()
                                            ).putExtra("type", 2)
                                    )

                                }
                            }
                        } catch (e: Exception) {
                            Log.e("home","---->商家下载链接异常"+e.toString()+"}")
                            ToastUtils.showShort("二维码解析失败")
                        }

                    } else if (data.extras.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
                2 -> {
                    try {
                        // Request 2 is the city search. If isLoad comes back true, location
                        // restarts and the next fix goes through setLatLon again. If it comes back
                        // false, a city was picked: its MyLatLng from the lat extra sets MyApp's
                        // position, address and the companion city, and message 1 refreshes the
                        // page. A missing or wrongly typed extra is ignored.
                        isLoad = data!!.getBooleanExtra("isLoad", false)
                        if (isLoad!!) {
                            isToLoacation = true
                            mLocationClient!!.stopLocation()
                            mLocationClient!!.startLocation()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (!isLoad!!) {
                        try {
                            val latlng = data?.getSerializableExtra("lat") as MyLatLng
                            if (latlng != null) {
                                MyApp.setLatLng(LatLng(latlng.latitude!!, latlng.longitude!!))
                                address = latlng.address!!
                                city = latlng.address!!
                                if (isHome!!.length > 0) {
                                    MyApp.setAddress(latlng.address!!)
                                }
                                mHandler?.sendEmptyMessage(1)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending messages are dropped, so message 1, which reads view!!, is not handled after the
        // fragment is gone. The location client is stopped and destroyed only if address() created
        // it.
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages();
        }
        if (this::mLocationClient.isInitialized) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
    }

    // Stores the attaching Activity in mActivity, which the banner, location and request code use.
    override fun onAttach(act: Activity?) {
        super.onAttach(act);
        act?.apply {
            mActivity = this
        }
    }

    // Holder for one recommended-seller row; itemRecycle hosts the goods grid that
    // setRecommentItem sets up.
    inner class VHRecommend(view: View) : RecyclerView.ViewHolder(view) {
        var itemRecycle = view.findViewById<RecyclerView>(R.id.itemRecycle)
        var ivClose = view.findViewById<ImageView>(R.id.ivClose)
        var tvSellName = view.findViewById<TextView>(R.id.tvSellName)
        var tvScore = view.findViewById<TextView>(R.id.tvScore)
        var tvseeNum = view.findViewById<TextView>(R.id.tvseeNum)
        var tvDistance = view.findViewById<TextView>(R.id.tvDistance)
        var tvSellNum = view.findViewById<TextView>(R.id.tvSellNum)
    }


    // Holder for one goods cell in a recommended seller's grid.
    inner class VHRecommendItem(view: View) : RecyclerView.ViewHolder(view) {
        var ivImg = view.findViewById<ImageView>(R.id.ivImg)
        var tvMallinfo = view.findViewById<TextView>(R.id.tvMallinfo)
        var tvcommoditysales = view.findViewById<TextView>(R.id.tvcommoditysales)
    }

    companion object {


        /**
         * Shared by all instances. Location fixes, city picks and the default fallback write it,
         * and message 1 shows it in the title.
         */
        var city: String = ""

        /**
         * Argument keys that onCreate reads back.
         */
        private const val ARG_PARAM1 = "sid"
        private const val ARG_PARAM2 = "isHome"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CyMallNewFragment.
         */
        fun newInstance(param1: String, param2: String) =
            CyMallNewFragment().apply {
                // Stores the seller id under sid and the home flag under isHome; an empty home
                // flag gives the details layout.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
