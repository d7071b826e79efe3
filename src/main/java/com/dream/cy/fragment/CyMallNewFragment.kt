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

/**
 * A simple [Fragment] subclass.
 * Use the [CyMallNewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CyMallNewFragment : Fragment() {
    private var mallAdapter:CommentMallListNewAdapter?=null
    private var sellerBean:SellerBean?=null
    var midMsg = ArrayList<String>()
    var redPackageMsg = ArrayList<String>()
    private var activeAdapter: BaseAdapter<Any>? = null
    private var toTop: Runnable = Runnable {
        val pos = IntArray(2)
        // Reads the banner's on-screen position and scrolls by its y offset. This runs only while
        // the view exists, because view!! throws after onDestroyView.
        view!!.findViewById<Banner>(R.id.headBanner)!!.getLocationOnScreen(pos)
        scrollByDistance(pos[1])
    }

    private var recomentAdapter: BaseRecycleAdapter<VHRecommend>? = null
    private var nestedScrollViewTop: Int = 0
    private var sellerMenuListAdapter:SellerMenuListAdapter?=null


    private var recommentItemAdapter: BaseRecycleAdapter<VHRecommendItem>? = null
    private var discountAdapter:CySellerDiscountListNewAdapter?=null
    private var sellerOtherAdapter: SellerOtherAdapter? = null
    fun getSellerBean(): SellerBean? {
        return sellerBean
    }

    fun setSellerBean(sellerBean: SellerBean?) {
        this.sellerBean = sellerBean
    }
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

    fun getToTop(): Runnable {
        return toTop
    }

    fun setToTop(toTop: Runnable) {
        this.toTop = toTop
    }
    private var isLoad: Boolean = true
    var sellerId: String = ""

    private var isOpen: Boolean = false
    private var isOpenSeller = false
    private var isToLoacation = false
    /**
     * 自定义定位小蓝点的Marker
     */
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * Default city shown until a location fix arrives.
     */
    private var address = "成都市"
    private var bannerImg = ""
    lateinit var mActivity: Activity
    private var mGeocoderSearch: GeocodeSearch? = null


    private var discountList = ArrayList<DiscountBean>()
    private val images = ArrayList<String>()
    private val groupBuy = ArrayList<String>()
    private val goodBuy = ArrayList<String>()
    private var coverList = ArrayList<BanBean>()
    private val covers = ArrayList<String>()
    private var banRecomList = ArrayList<BanBean>()
    private var discountCommodityList = ArrayList<DiscountBean>()
    private var QuickState: Void? = null

    private var isCollect = false
    private val headPosition = ArrayList<ImageView>()
    private val midPosition = ArrayList<ImageView>()
    private var isHome: String? = null
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()



    /**
     * Built while the fragment is being constructed, before it is attached, so activity is
     * normally null here; the handler is given whatever that cast yields.
     */
    private val mHandler: BaseHandler = object : BaseHandler(activity as Activity?) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                1 -> {
                    // Message 1 is sent from the location callback when isLoad is false. The title
                    // text view is looked up again on every message because the view may have
                    // changed since the fix arrived.
                    if (view!!.findViewById<TextView>(R.id.tvTitleAddress) == null) {
                        return
                    }
                    if (android.text.TextUtils.isEmpty(address)) {
                        address = "成都市"
                    }
                    // city is the companion-level value that the location callback fills with the
                    // AOI name; an empty name falls back to 成都市 so the title is never blank.
                    if (android.text.TextUtils.isEmpty(city)) {
                        city = "成都市"
                    }
                    view!!.findViewById<TextView>(R.id.tvTitleAddress).text = city
                    // Needs MyApp.latLng to be set before message 1 arrives, otherwise the !!
                    // throws inside the handler.
                    recomSellers(MyApp.latLng!!.latitude.toString(), MyApp.latLng!!.longitude.toString())
                }
            }
        }
    }
    private var sid: String? = null
    private var goodlist = ArrayList<JingPinBean>()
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
            // An errorCode of 0 is a successful fix; any other code is only logged below.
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
                MyApp.addcode = location.adCode
                // isHome comes from the fragment arguments in onCreate; a null value here throws,
                // so the fragment is expected to be created through newInstance. Only a non-empty
                // isHome lets this fragment overwrite the app-wide address, area name and city.
                if (isHome!!.length > 0) {
                    MyApp.address = location.aoiName//定位bean的名称
                    // Area name is stored as "province,city,district", for example "四川省,成都市,武侯区".
                    MyApp.areaname = location.province + "," + location.city + "," + location.district
                    MyApp.city = location.city
                }
                this.address = location.aoiName//定位bean的名称
                // Written to the companion object, so every instance of this fragment sees the
                // latest AOI name.
                CyMallNewFragment.city = location.aoiName
                // While isLoad is true the position goes to setLatLon; otherwise the handler
                // refreshes the title and reloads recommended sellers.
                if (isLoad) {
                    setLatLon(LatLng(location.latitude, location.longitude), location.city)
                } else {
                    // "定位中..." is treated like an empty address and replaced with the AOI name.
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
    private var mLocationOption: AMapLocationClientOption? = null;


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            sid = arguments!!.getString(ARG_PARAM1)
            isHome = arguments!!.getString(ARG_PARAM2)


        }

    }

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
    private val otherNames = arrayOf("招贤", "分享商家")
    private val otherImages = arrayOf(R.mipmap.s_recruit, R.mipmap.s_download)
    private val otherCategorys = ArrayList<CategoryBean>()
    /**
     * init() is wrapped so an exception during setup is printed rather than crashing the screen;
     * parts of the view may then stay unpopulated.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    var isTop=true
    var isclick = false
    private var recomSellerList=ArrayList<CytjShopBean>()


    override fun onResume() {
        super.onResume()

    }
    companion object {


        /**
         * Shared by all instances; it holds the last AOI name from a location fix, or an empty
         * string before any fix.
         */
        var city: String = ""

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
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
