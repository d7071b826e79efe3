/*
 * Shows one seller's storefront. The screen has a pull-down header card with the seller's details
 * and banner, and a main list with a single content row. That row holds a horizontal new-goods
 * list, a recommended-sellers list with a small goods grid in each row, and a two-column hot-goods
 * grid. sellerId is taken from the first argument in onViewCreated, before any request is sent,
 * and every HttpManager request carries it. Each reply fills a shared list
 * (NewSellerOrderDetailsList, recomSellerList or mGoodsList) and then calls the matching set*
 * method. That method builds its adapter on the first call and only resizes it on later calls.
 * onActivityResult handles a QR scan (request 1) and a city pick (request 2), and onResume
 * refreshes the cart badge.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.NewSellerMallClassicEntity
import com.dream.cy.bean.NewSellerNewGoodsListEntity
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.SpuPO
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.pullextend.helper.UIHelper
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.ListenerManager
import com.dream.cy.listener.LocationListener
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils
import com.dream.cy.utils.TimeReaderUtils
import com.dream.cy.utils.WXMiniProgramUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.NewSellerCartsActivity
import com.dream.cy.view.NewSellerGoodsDetailsActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.SearchFoodsActivity
import com.dream.cy.view.WebLoadActivity
import com.google.gson.Gson
import com.guoxiaoxing.phoenix.picker.util.ScreenUtil
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import kotlinx.android.synthetic.main.fragment_details_fruit.*

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

/** The MainView*ClickListeners name the list callback without its outer class. */
typealias MainViewCallBack = DetailsFruitFragment.MainViewCallBack

/**
 * Registered with ListenerManager under its own class in onViewCreated, so location updates and
 * refresh calls sent to that key reach this instance.
 */
class DetailsFruitFragment : Fragment(), LocationListener {

    /**
     * Filled from the arguments in onCreate. param1 must be present by onViewCreated, which reads
     * it with !! into sellerId.
     */
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Read by HeadCallBack.bindData, which leaves the header row unfilled while this is null.
     */
    internal var sellerBean: SellerBean? = null
    internal var tvIndexMallName: TextView? = null
    /**
     * Set to the first banner entry's image each time initSellerBan runs with a non-empty
     * coverList.
     */
    internal var bannerImg = ""
    /**
     * Banner entries. initSellerBan copies their images into covers, and the banner click listener
     * indexes this list by page position, so both lists must stay in the same order.
     */
    internal var coverList: ArrayList<BanBean> = ArrayList()
    /**
     * Image list handed to the Banner. It holds a single empty string when coverList is empty, so
     * the banner still has one page.
     */
    private val covers = ArrayList<String>()
    /**
     * desc, page and sortBy are sent as strings to mallGoods by getHotgoodsList; with the defaults
     * it sends "0", "1" and "2". page also decides whether a reply replaces or extends mGoodsList.
     */
    var desc = 0
    var sellerId = ""
    var page = 1
    var sortBy = 2
    /**
     * Backs the hot-goods grid. hotAdapter indexes it directly by position, so setHotSela must be
     * called after every change to keep the adapter size equal to its size.
     */
    internal var mGoodsList = mutableListOf<SpuPO.ListBean>()
    lateinit var bannerView: View
    /**
     * Latest header holder, stored by HeadCallBack.bindData even before sellerBean has arrived.
     */
    internal var headVH: HeadVH? = null
    /**
     * hotAdapter, hotMallAdapter and newAdapter are each created once, by the first call of their
     * set* method. Later calls only resize them.
     */
    private var hotAdapter: BaseRecycleAdapter<HotVh>? = null
    private var hotMallAdapter: BaseRecycleAdapter<HotMallVh>? = null
    private var newAdapter: BaseRecycleAdapter<NewVh>? = null
    /**
     * Category list from sellerClassic. It stays at its previous value, null at first, when that
     * request fails.
     */
    var mClassicList: List<NewSellerMallClassicEntity>? = null
    /**
     * Overwritten on every setRecommentItem call, so it refers only to the nested adapter built
     * most recently.
     */
    private var recommentItemAdapter: BaseRecycleAdapter<VHRecommendItem>? = null
    /**
     * 0 means no category filter. getHotgoodsList then sends null instead of "0".
     */
    var superiorId: Int = 0
    private var recomSellerList = arrayListOf<SellerBean>()
    /**
     * Null until the new-goods reply arrives. A successful reply with no data turns it into an
     * empty list, so a null value here means no successful reply yet.
     */
    var NewSellerOrderDetailsList: List<NewSellerNewGoodsListEntity>? = null
    internal var quickPay: ImageView? = null
    internal var quickRange: RelativeLayout? = null
    internal var isCollect = false
    internal var anim: AnimationDrawable? = null
    private var isOpenSeller = false
    /**
     * Instance field. Inside onActivityResult the unqualified name resolves here, not to the
     * companion's city, because a member wins over the companion.
     */
    var city = ""

    /**
     * Refreshes the cart badge every time the fragment resumes, so changes made in the cart screen
     * show up on return. On the first show onViewCreated has already asked once, so two requests
     * go out.
     */
    override fun onResume() {
        getCartCount()
        super.onResume()
    }

    /**
     * Writes the location's AOI name into the title address. It needs the fragment's view to exist
     * and throws through view!! if the callback comes after the view is gone.
     */
    override fun locationCall(location: AMapLocation) {
        LOG.E("定位信息s：", location)
        val tvAddress = view!!.findViewById<TextView>(R.id.tvTitleAddress)
        tvAddress.text = location.aoiName
    }

    /**
     * Copies the two strings that newInstance put into the arguments. Without arguments both stay
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_details_fruit, container, false)
    }

     /**
      * The order matters here. instence and the ListenerManager entry are set first, then the
      * header and bar sizes, then sellerId. Only after that do the requests start, because
      * sellerClassic, sellerDetail and getCartCount all read sellerId.
      */
     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        instence = this
        ListenerManager.add(DetailsFruitFragment::class.java, this)
        // The pull-extend header is made taller than the screen by UIHelper.dip2px(100f) pixels.
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity!!) + UIHelper.dip2px(100f))
        extenHeader?.layoutParams = lp
        val params = llBar.layoutParams
        // The status-bar spacer gets exactly the status bar height.
        params.height = StatusBarUtils.getStateBar2(activity!!)
        llBar.layoutParams = params

        val params2 = llTitleBG.layoutParams
        // The title background covers a 48dp bar plus the status bar. The float sum is truncated
        // to Int, so a 144.0 px bar plus a 72 px status bar gives 216.
        params2.height = (StringUtils.dip2px(activity!!, 48f) + StatusBarUtils.getStateBar2(activity!!)).toInt()
        llTitleBG.layoutParams = params2

        // Throws if the fragment was created without param1. Every request below sends this id.
        sellerId = param1!!

        sellerClassic()

        tvTitleAddress.setOnClickListener {
            // Request code 2 is matched in onActivityResult, which applies the chosen address.
            startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
        }

        setMainView()
        sellerDetail(sellerId)

        getCartCount()

        ivCart.setOnClickListener {
            // Without a logged-in user, shows a short toast and opens the login screen instead of
            // the cart.
            if (MyApp.getUserBean() == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(activity!!)
                return@setOnClickListener
            }
            startActivity(Intent(activity!!, NewSellerCartsActivity::class.java).putExtra("id", sellerId))
        }

        iv_feedback.setOnClickListener {
            startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("storeId", sellerId))
        }

        llSearch.setOnClickListener {
            startActivity(
                Intent(activity!!, SearchFoodsActivity::class.java).putExtra("seller_id", sellerId)
                    .putExtra("search_tag", 1)
            )
        }
        // The menu listener receives this fragment so it can reach the fragment's state.
        ivMenu.setOnClickListener(MenuPopupClickListener(this))
    }

     override fun onDestroy() {
        super.onDestroy()
        // Clears the static handle so it no longer points at a destroyed fragment.
        instence = null

    }

    /**
     * The main list always has exactly one row. Whether that row is a ContextVH or a HeadVH is
     * decided by MainViewCallBack.bindVh from the parent's tag. The header list is set up right
     * after.
     */
    fun setMainView() {
        rcContext.layoutManager = LinearLayoutManager(activity)
        // The adapter is typed Any because its callback may return either holder type.
        val mainAdapter = BaseRecycleAdapter<Any>(activity)
        mainAdapter.setCallBack(MainViewCallBack(this))
        rcContext.adapter = mainAdapter
        mainAdapter.setSize(1)
        setHead()
    }

    /**
     * Builds the pull-down header list with one row bound by HeadCallBack. If extenHeader or its
     * recyclerView is null, the adapter is created but never attached.
     */
    fun setHead() {
        extenHeader?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        val headAdapter = BaseRecycleAdapter<HeadVH>(activity)
        headAdapter.setCallBack(HeadCallBack(this))
        extenHeader?.recyclerView?.adapter = headAdapter
        headAdapter.setSize(1)
    }

    internal fun collect(status: Boolean) {
        // Sends the wanted collect status. CollectObserver receives the reply together with that
        // status and the activity.
        HttpManager.getRetrofit().collect(sellerId, status)
            .compose(MyObservableTransformer())
            .subscribe(CollectObserver(this, status, activity))

    }

    /**
     * Sets tvCartNum only when the reply succeeds and carries a count; otherwise it shows the
     * reply message as a toast. The view is looked up at reply time through view!!, so the reply
     * must arrive while the view exists.
     */
    private fun getCartCount() {
        HttpManager.getRetrofit().getCartCount(sellerId)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Int>>(activity!!) {
                override fun onSuccess(t: ResultBean<Int>) {
                    val count = t.getData()
                    if (t.isSuccess() && count != null) {
                        view!!.findViewById<TextView>(R.id.tvCartNum).text = count.toString()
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
     * Binds the single pull-down header row from the fragment's sellerBean. It keeps a reference
     * to the fragment, which must be non-null when any method runs.
     */
    class HeadCallBack : BaseRecycleAdapter.AdapterCallBack<HeadVH> {
        private var f : DetailsFruitFragment? = null
        internal constructor(f : DetailsFruitFragment){
            this.f = f
        }

        override fun bindVh(parent: ViewGroup?): HeadVH {
            return f!!.HeadVH(LayoutInflater.from(f!!.activity).inflate(R.layout.item_mall_head_layout1, parent, false))
        }

        override fun bindData(vh: HeadVH?, position: Int) {
            // The holder is kept before the null check, so the fragment has it even when the row
            // is bound before the seller details arrive.
            f!!.headVH = vh
            if (f!!.sellerBean == null) {
                return
            }
            vh!!.tvMallName.setText(f!!.sellerBean!!.storeName)
            // The branches are checked in order, so storeStatus 4 hides tvAdd whatever isNewOrder
            // is. Otherwise isNewOrder 1 shows the gray style, 0 shows the normal style, and any
            // other value hides it. For example, storeStatus 4 with isNewOrder 0 gives a hidden
            // view.
            when {
                f!!.sellerBean!!.storeStatus == 4 -> {
                    vh.tvAdd.visibility = View.GONE

                }
                f!!.sellerBean!!.isNewOrder == 1 -> {
                    vh.tvAdd.visibility = View.VISIBLE
                    vh.tvAdd.setBackgroundResource(com.dream.cy.R.drawable.open_seller_gray)
                }
                f!!.sellerBean!!.isNewOrder == 0 -> {
                    vh.tvAdd.visibility = View.VISIBLE
                    vh.tvAdd.setBackgroundResource(com.dream.cy.R.drawable.open_seller_shape)
                }
                else -> {
                    vh.tvAdd.visibility = View.GONE
                }
            }


            // The click does something only when isNewOrder is 0. A positive couponNum opens the
            // coupon screen; otherwise the open-seller screen opens. couponNum must not be null in
            // that case, or the !! throws.
            vh.tvAdd.setOnClickListener {
                if (f!!.sellerBean!!.isNewOrder == 0) {
                    if (f!!.sellerBean!!.couponNum!!>0) {
                        f!!.startActivity(Intent(f!!.activity!!, NewSellerCouponActivity::class.java).putExtra("seller_id", f!!.sellerId))
                        return@setOnClickListener
                    }
                    f!!.startActivity(Intent(f!!.activity!!, OpenSellerActivity::class.java).putExtra("sellerId", f!!.sellerId))
                }
            }

            vh.llCall.setOnClickListener {
                // The dialog gets the stored phone, and its confirm lambda calls callPhone with
                // the same number, which must not be null at that point.
                DialogUtils.instence!!.showCallDialog(f!!.activity!!, "联系店家", f!!.sellerBean!!.storePhone) {
                    f!!.callPhone(f!!.sellerBean!!.storePhone!!)
                }
            }

            // An empty or null slogan falls back to a fixed string resource.
            if (!TextUtils.isEmpty(f!!.sellerBean!!.slogan)) {
                vh.tvMallIntroduce.text = f!!.sellerBean!!.slogan
            } else {
                vh.tvMallIntroduce.setText(R.string.null_introduce);
            }

            vh.tvMallTime.text = f!!.sellerBean!!.bmStartTime + " ～ " + f!!.sellerBean!!.bmEndTime
            vh.tvMallAddress.text = f!!.sellerBean!!.storeAddress

            GlideUtil.loadFullScreenCornerImage(f!!.activity, vh.ivBg, f!!.sellerBean!!.prefecturepicture, R.dimen.w_4)
            // If the header layout contains a banner, every bind sends a new banner request for
            // it.
            vh.itemView.findViewById<Banner>(R.id.banner)?.let { f!!.coverList(it) }
        }

    }

    /**
     * Callback for the one-row main list. The fragment getter lets the menu click listeners reach
     * the fragment.
     */
    class MainViewCallBack : BaseRecycleAdapter.AdapterCallBack<Any> {
        private var f: DetailsFruitFragment? = null
        /** The fragment, for the MainView*ClickListeners. */
        val fragment: DetailsFruitFragment get() = f!!

        internal constructor(f: DetailsFruitFragment) {
            this.f = f
        }


        override fun bindVh(parent: ViewGroup?): Any {
            // A parent tagged 0 gets the content row. Any other tag, including no tag, gets a
            // HeadVH built from item_sell_head_layout. parent must not be null.
            when (parent!!.tag) {
                0 -> return f!!.ContextVH(LayoutInflater.from(f!!.activity)
                    .inflate(R.layout.item_sell_context_layout, parent, false))
            }
            return f!!.HeadVH(LayoutInflater.from(f!!.activity)
                .inflate(R.layout.item_sell_head_layout, parent, false))
        }

        @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
        override fun bindData(vh: Any?, position: Int) {
            // Only a content row does any work here; a HeadVH row is left as inflated.
            when (vh) {
                is ContextVH -> {
                    // The container is emptied before the content layout is added, so a rebind
                    // replaces the content rather than stacking a second copy.
                    vh.llContext.removeAllViews()
                    vh.llContext.addView(
                        LayoutInflater.from(f!!.activity)
                            .inflate(R.layout.item_new_seller_v4_layout, null)
                    )
                    // recycleNew and recycleHot are found in the layout just added: the row is
                    // not yet attached to the activity when it binds.
                    f!!.setNewGoodsList(vh.llContext.findViewById(R.id.recycleNew))
                    // 获取最新的商品
                    f!!.getNewGoosList(vh.llContext.findViewById(R.id.recycleNew))
                    //获取推荐商家Sellerrecommand
                    f!!.recomSellers("" + MyApp.getLatLng()?.latitude, "" + MyApp.getLatLng()?.longitude)
                    // 获取热卖商品
                    f!!.setHotSela(vh.llContext.findViewById(R.id.recycleHot))
                    // The hot-goods reply finds recycleHot through the fragment view and calls
                    // setHotSela again to resize the grid.
                    f!!.getHotgoodsList()
                }

            }
        }

    }

    /**
     * On the first call it builds a two-column grid that does not scroll by itself, so the outer
     * list does the scrolling, and attaches the adapter. Every call then sets the adapter size to
     * the current mGoodsList size.
     */
    fun setHotSela(recycleHot: RecyclerView) {
        if (hotAdapter == null) {
            recycleHot.layoutManager = object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            hotAdapter =
                BaseRecycleAdapter<HotVh>(activity)
            hotAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<HotVh> {
                override fun bindVh(parent: ViewGroup?): HotVh {
                    return HotVh(
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_hot_sela_layout, parent, false)
                    )
                }

                @SuppressLint("SetTextI18n")
                override fun bindData(vh: HotVh?, position: Int) {
                    // The row reads mGoodsList at the bound position, which holds only while the
                    // adapter size matches the list.
                    val data = mGoodsList[position]
                    ImageLoader.loadImg(activity!!, vh?.img, data.mainImage)
                    val params = vh?.img?.layoutParams

                    vh!!.tvGoodsName.text = data.title
                    vh.tvGoodsSpec.text = data.subTitle
                    vh?.tvSales?.text = "销量：${data.salesVolume}"

                    val str1 = StringBuffer()
                    val str2 = StringBuffer()
                    // Prices arrive in hundredths and are divided by 100, then rounded half up to
                    // two places. For example, 1500 becomes "¥15.00" and 1999 becomes "¥19.99".
                    str1.append("¥" + BigDecimal(data.lowestPrice).divide(BigDecimal("100"))
                        .setScale(2, BigDecimal.ROUND_HALF_UP))
                    // The coupon part is added when the highest coupon price is non-zero, but the
                    // amount shown is the lowest coupon price divided by 100, with no fixed scale.
                    // For example, 300 gives "3", so the text reads "¥15.00 + 3" followed by the
                    // coupon suffix.
                    if (data.highestElectronicCouponPrice != 0) {
                        str2.append("" + BigDecimal(data.lowestElectronicCouponPrice).divide(BigDecimal("100")) + "券")
                        vh.tvNowPrice.text = "" + str1 + " + " + str2
                    } else {
                        vh.tvNowPrice.text = str1.toString()
                    }

                    // The original price is shown as a low-high range, both ends in two-decimal
                    // units. For example, 2000 and 2500 give "¥20.00-25.00".
                    vh.tvOldPrice.text = "¥" + BigDecimal(data.lowestOriginalPrice).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP) +
                            "-" + BigDecimal(data.highestOriginalPrice).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)

                    // Group-buy goods show the countdown block. State 1 counts down to the start
                    // time and state 3 to the end time, both in epoch milliseconds. Any other
                    // state keeps mTime at 0, so the duration passed on is negative.
                    if (data.isAssemble == 1) {          //拼团
                        vh!!.rlCollageGoods.visibility = View.VISIBLE

                        var mTime = 0L
                        if (data.state == 1) {
                            vh.tvstate.text = "拼团未开始"
                            mTime = data.activitiesStartTime                  // 未开始
                        } else  if(data.state == 3){
                            vh!!.tvstate.text = "拼团进行中"
                            mTime = data.activitiesEndTime
                        }
                        // A new countdown is started on every bind, and HotSelaCountDownCallBack
                        // receives the holder whose views it updates.
                        TimeReaderUtils(activity, mTime - System.currentTimeMillis()).start(HotSelaCountDownCallBack(vh))
                    } else {
                        vh!!.rlCollageGoods.visibility = View.GONE
                    }

                }

                override fun onItemClickListener(position: Int) {
                    // Opens goods details with the goods id as a string and the current sellerId.
                    startActivity(
                        Intent(activity!!, NewSellerGoodsDetailsActivity::class.java).putExtra(
                            "goods_id",
                            mGoodsList[position].id.toString()
                        ).putExtra("sellerId", sellerId)
                    )
                }


            })
            recycleHot.adapter = hotAdapter
        }
        hotAdapter?.setSize(mGoodsList.size)

    }


    /**
     * Stores the seller's categories in mClassicList when the reply succeeds with data. Otherwise
     * it shows the message and leaves the list as it was.
     */
    internal fun sellerClassic() {
        HttpManager.getRetrofit().getSellerClassic(sellerId)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<NewSellerMallClassicEntity>>>(activity) {
                override fun onSuccess(t: ResultBean<List<NewSellerMallClassicEntity>>) {
                    LOG.D("分类数据", t)
                    val list = t.getData()
                    if (t.isSuccess() && list != null) {
                        mClassicList = list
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
     * Same once-only pattern as setHotSela, here a vertical list that does not scroll by itself.
     * The size follows recomSellerList.
     */
    fun setHotMall(recycleHotMall: RecyclerView) {
        if (hotMallAdapter == null) {
            recycleHotMall.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            hotMallAdapter =
                BaseRecycleAdapter<HotMallVh>(activity)
            hotMallAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<HotMallVh> {
                override fun bindVh(parent: ViewGroup?): HotMallVh {
                    return HotMallVh(
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_tjshop_list_layout, parent, false)
                    )
                }

                override fun bindData(vh: HotMallVh?, position: Int) {
                    // Each seller row gets its own nested goods grid, built for this row's
                    // position.
                    setRecommentItem(vh!!.itemRecycle, position)
                    vh!!.tvSellName.text = recomSellerList[position].storeName.toString()
                    // The rating, monthly sales, average spend and distance are shown with fixed
                    // prefixes and suffixes. Distance is printed as given and followed by "km".
                    vh.tvScore.text = recomSellerList[position].rating.toString() + "分"
                    vh.tvseeNum.text = "月售" + recomSellerList[position].allVolume
                    vh.tvSellNum.text = "人均" + HttpUrls.RMB + recomSellerList[position].storeAveprice
                    vh.tvDistance.text = "距离" + recomSellerList[position].distance + "km"
                }

                override fun onItemClickListener(position: Int) {
                    Log.e("ramon", "storeFirsttrade： " + recomSellerList[position].storeFirsttrade.toString())
                    // Opens the seller through MyApp using the row seller's storeFirsttrade and
                    // id.
                    MyApp.getInstance().intentNewSeller(activity!!, recomSellerList[position].storeFirsttrade, recomSellerList[position].id.toString())

                }


            })
            recycleHotMall.adapter = hotMallAdapter
        }
        hotMallAdapter?.setSize(recomSellerList.size)

    }

    /**
     * Unlike the other set* methods, this builds a fresh three-column grid and adapter on every
     * call. The callbacks capture parentPosition, so each nested item reads
     * recomSellerList[parentPosition].commodityShows at its own position.
     */
    fun setRecommentItem(recycleItem: RecyclerView, parentPosition: Int) {
        recycleItem.layoutManager = object : GridLayoutManager(activity!!, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recommentItemAdapter =
            BaseRecycleAdapter<VHRecommendItem>(activity!!)
        if (recommentItemAdapter != null) {
            recommentItemAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VHRecommendItem> {
                override fun bindVh(parent: ViewGroup?): VHRecommendItem {
                    return VHRecommendItem(
                        LayoutInflater.from(activity!!)
                            .inflate(R.layout.item_layout_star_mall, parent, false)
                    )
                }

                override fun bindData(vh: VHRecommendItem?, position: Int) {
                    vh!!.tvMallinfo.text = recomSellerList[parentPosition].commodityShows!![position].name.toString()
                    ImageLoader.loadImg(activity!!, vh.ivImg, recomSellerList[parentPosition].commodityShows!![position].commoditypicture)
                    // The price reads as the RMB prefix, the now-price, "+", the voucher amount
                    // and the coupon suffix, with no scaling.
                    vh.tvcommoditysales.text =
                        HttpUrls.RMB + recomSellerList[parentPosition].commodityShows!![position].commoditynowPrice + "+" + recomSellerList[parentPosition].commodityShows!![position].voucher + "券"
                }

                override fun onItemClickListener(position: Int) {
                    MyApp.getInstance().intentNewSeller(activity!!, recomSellerList[parentPosition].storeFirsttrade, recomSellerList[parentPosition].id.toString())

                }
            })
        }
        recycleItem.adapter = recommentItemAdapter
        // With no commodityShows the size is never set, and the nested grid shows the adapter's
        // default size.
        if (recomSellerList[parentPosition].commodityShows != null) {
            recommentItemAdapter!!.setSize(recomSellerList[parentPosition].commodityShows!!.size)
        }

    }

    /**
     * The first call builds a horizontal list and its adapter. Each call resizes to the current
     * list, 0 while the list is null.
     */
    fun setNewGoodsList(recycleNew: RecyclerView) {
        if (newAdapter == null) {
            recycleNew.layoutManager = LinearLayoutManager(
                activity!!,
                LinearLayoutManager.HORIZONTAL, false
            )
            newAdapter = BaseRecycleAdapter<NewVh>(activity)
            newAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<NewVh> {
                override fun bindVh(parent: ViewGroup?): NewVh {
                    return NewVh(
                        LayoutInflater.from(activity)
                            .inflate(R.layout.item_new_goods_layout, parent, false)
                    )
                }

                override fun bindData(vh: NewVh?, position: Int) {
                    if (NewSellerOrderDetailsList!!.size == 0) {
                        return
                    }
                    if (NewSellerOrderDetailsList == null) {
                        return
                    }
                    vh!!.tvName.text = NewSellerOrderDetailsList!![position].commodityName
                    vh!!.tvDescribe.text = NewSellerOrderDetailsList!![position].commodityInfo
                    ImageLoader.loadImg(activity!!, vh.img, NewSellerOrderDetailsList!![position].commodityMaterialUrl)
                    val lowestPrice = NewSellerOrderDetailsList!![position].lowestPrice
                    // Prices here are shown as given, without the divide by 100 used in the hot
                    // grid. A coupon price of 0 shows cash only. Otherwise a cash price of 0.0
                    // shows the coupon only, and anything else shows both, for example 12.5 and 3
                    // as "¥12.5 + 3" plus the coupon suffix.
                    if (NewSellerOrderDetailsList!![position].lowestElectronicCouponPrice == 0) {
                        vh.tvOldPrice.text = HttpUrls.RMB + NewSellerOrderDetailsList!![position].lowestPrice
                    } else if (lowestPrice == 0.0) {
                        vh.tvOldPrice.text = "" + NewSellerOrderDetailsList!![position].lowestElectronicCouponPrice + "券"
                    } else {
                        vh.tvOldPrice.text = HttpUrls.RMB + NewSellerOrderDetailsList!![position].lowestPrice + " + " + NewSellerOrderDetailsList!![position].lowestElectronicCouponPrice + "券"
                    }
                }

                override fun onItemClickListener(position: Int) {
                    // Ignores clicks at positions beyond the current list, since the list may have
                    // been replaced after binding.
                    if (position >= NewSellerOrderDetailsList!!.size) {
                        return
                    }
                    startActivity(Intent(activity!!, NewSellerGoodsDetailsActivity::class.java).putExtra("goods_id", NewSellerOrderDetailsList!![position].commodityId.toString())
                        .putExtra("sellerId", sellerId))
                }
            })
            recycleNew.adapter = newAdapter
        }
        // Before the new-goods reply the list is null and the row stays empty.
        newAdapter?.setSize(NewSellerOrderDetailsList?.size ?: 0)

    }

    /**
     * Builds the banner image list from coverList, then configures a circle indicator on the
     * right, autoplay every 5000 ms and the click routing, and starts playback. Each image must be
     * non-null, or the !! throws.
     */
    internal fun initSellerBan(imgSellerBanner: Banner) {
        covers.clear()
        if (coverList.isNotEmpty()) {
            if (coverList.size != 0) {
                bannerImg = coverList[0].images!!
            }
            for (data in coverList) {
                covers.add(data.images!!)
            }
        } else {
            covers.add("")
        }

        imgSellerBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        imgSellerBanner.setImageLoader(GlideImageLoaderRound())
        imgSellerBanner.setImages(covers)
        imgSellerBanner.isAutoPlay(true)
        imgSellerBanner.setDelayTime(5000)
        imgSellerBanner.setIndicatorGravity(BannerConfig.RIGHT)
        // The banner position i indexes coverList directly. When coverList is empty, covers holds
        // one empty page and the click is ignored.
        imgSellerBanner.setOnBannerListener { i ->
            if (!coverList.isEmpty()) {
                // An entry with a commodityId only checks login. When a user is logged in, this
                // listener does nothing more for it.
                if (!TextUtils.isEmpty(coverList[i].commodityId)) {
                    if (MyApp.getUserBean() == null) {
                        ToastUtils.showShort("请先登录")
                        JumpUtils.jumpToLogin(activity!!)
                        return@setOnBannerListener
                    }
                } else {
                    if (coverList.isEmpty()) {
                        return@setOnBannerListener
                    }
                    val info = coverList[i]
                    Log.e("ramon", "type:" + info.urlType + " url:" + info.url)
                    // Entries without a commodityId are routed by urlType. 1 opens the web page, 2
                    // goes to WXMiniProgramUtils with the url, and 3 opens the seller when
                    // storeMerchantNum is set. Other values do nothing.
                    when (info.urlType) {
                        1 ->
                            startActivity(Intent(context, WebLoadActivity::class.java).putExtra("url", info.url)); // 跳转h5
                        2 ->                         // 微信小程序
                            WXMiniProgramUtils.toMiniPrograms(context, info.url)
                        3 ->                         //跳转商户
                            if (!TextUtils.isEmpty(info.storeMerchantNum)) {
                                MyApp.getInstance().intentNewSeller(activity!!, info.storeFirsttrade!!, info.storeMerchantNum.toString())
                            }
                    }


                }
            }
        }
        imgSellerBanner.start()
    }

    /**
     * On success the reply replaces NewSellerOrderDetailsList, and null data becomes an empty
     * list. The adapter is then resized. A null or empty result hides the new-goods title and the
     * more link. A failed status leaves the list as it was.
     */
    fun getNewGoosList(recycleNew: RecyclerView) {
        HttpManager.getRetrofit().getNewSellerNewGoodsList(sellerId)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<NewSellerNewGoodsListEntity>>>() {
                override fun onSuccess(t: ResultBean<List<NewSellerNewGoodsListEntity>>) {
                    LOG.E("新品列表", t)
                    val list = t.getData()
                    if (t.isSuccess()) {
                        NewSellerOrderDetailsList = list
                        // let is called on the fragment and runs only when the list is still null
                        // after the assignment.
                        NewSellerOrderDetailsList ?: let {
                            NewSellerOrderDetailsList = arrayListOf<NewSellerNewGoodsListEntity>()
                        }
                    }
                    NewSellerOrderDetailsList?.let {
                        setNewGoodsList(recycleNew)
                    }
                    if (NewSellerOrderDetailsList == null || NewSellerOrderDetailsList!!.size == 0) {
                        view!!.findViewById<TextView>(R.id.tvAdvert).visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.rlNewMore).visibility = View.GONE
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    internal fun coverList(banner: Banner) {
        // Banner request for this seller. CoverListObserver receives the banner view to fill and
        // the activity.
        HttpManager.getRetrofit().banners("3", sellerId)
            .compose(MyObservableTransformer())
            .subscribe(CoverListObserver(this, banner, activity))

    }

    internal fun sellerDetail(s: String) {
        Log.e("ramon", "获取商家详情开始......")
        // The reply is handled by SellerDetailObserver, which receives this fragment and the
        // activity.
        HttpManager.getRetrofit().sellerDetail(s)
            .compose(MyObservableTransformer())
            .subscribe(SellerDetailObserver(this, activity))
    }

    internal fun getHotgoodsList() {
        // The arguments go in this order: desc, page, a fixed page size of "1000", sellerId,
        // sortBy, the category or null, and an empty string. With the defaults that is "0", "1",
        // "1000", id, "2", null, "".
        HttpManager.getRetrofit().mallGoods(
            desc.toString(), page.toString(),"1000",
            sellerId, sortBy.toString(), if (superiorId == 0) null else superiorId.toString(), ""
        )
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<SpuPO>>(null) {
                override fun onSuccess(t: ResultBean<SpuPO>) {
                    LOG.D("商品列表", t)
                    var list = t.getData()?.list
                    // Page 1 clears the list even when the reply then fails, so a failed first
                    // page leaves the grid empty. Later pages only append.
                    if (page == 1) {
                        mGoodsList.clear()
                    }
                    if (t.isSuccess() && list != null) {
                        mGoodsList.addAll(list)
                    }
                    this@DetailsFruitFragment.setHotSela(view!!.findViewById<RecyclerView>(R.id.recycleHot))

                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })

    }

    /**
     * On success the reply's sellers replace recomSellerList. A non-empty list builds or resizes
     * the list; an empty one hides its title and container. A failed status shows the message.
     */
    internal fun recomSellers(latitude: String, longitude: String) {
        HttpManager.getRetrofit().sellerRecoms(sellerId, latitude, longitude)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(activity) {
                override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                    val list = t.getData()
                    LOG.D("商家详情列表", t)
                    if (t.isSuccess() && list != null) {
                        recomSellerList.clear()
                        for (bean in list) {
                            recomSellerList.add(bean)
                        }

                        if (recomSellerList.size != 0) {
                            setHotMall(view!!.findViewById<RecyclerView>(R.id.recycleHotMall))
                        } else {
                            view!!.findViewById<TextView>(R.id.tvHotMall).visibility = View.GONE
                            view!!.findViewById<LinearLayout>(R.id.lltjMall).visibility = View.GONE
                        }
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
     * ACTION_CALL dials at once and needs the CALL_PHONE permission at runtime; without it
     * startActivity throws SecurityException.
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    companion object {
        /**
         * Set in onViewCreated and cleared in onDestroy, so it is non-null only between those two
         * calls.
         */
        var instence: DetailsFruitFragment? = null
        var city = ""

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DetailsFruitFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result without data is dropped, whatever the request code or result code.
        if (data == null) {
            return
        }
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // For a scan, the extras carry the result type and the scanned text. Only a
                    // success type goes on to parse; a failed type just shows a toast.
                    if (data.extras.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                        val result = data.extras.getString("result_string")
                        // A missing result string, a text that is not JSON, or any other failure
                        // in this block ends in the same failure toast, because everything here
                        // runs inside the try.
                        try {
                            if (result.contains("http://merchant.example/cy/register")) {
                                startActivity(
                                    Intent(activity, SellerMainActivity::class.java).putExtra(
                                        "id",
                                        result.substring(result.lastIndexOf("=") + 1, result.length)
                                    )
                                )
                                return
                            }
                            // Any other text is parsed as a QRBean. An order id wins and opens
                            // payment with orderType 3. Otherwise a store id opens the ordering
                            // screen with type 2. A bean with neither does nothing.
                            val qrbean = Gson().fromJson(result, QRBean::class.java)
                            qrbean?.let {
                                if (!TextUtils.isEmpty(qrbean!!.orderId)) {
                                    startActivity(
                                        Intent(activity, OrderPayActivity::class.java).putExtra(
                                            "orderNumber",
                                            qrbean!!.orderId.toString()
                                        )
                                            .putExtra("orderType", 3)
                                            .putExtra(
                                                "price",
                                                qrbean!!.sumMoney.toString() + "+" + qrbean.voucher + " 券"
                                            )
                                            .putExtra("storeId", qrbean!!.storeId.toString())
                                            .putExtra("voucher", qrbean.voucher.toString())
                                            .putExtra(
                                                "qrtype",
                                                if (TextUtils.isEmpty(qrbean.type)) "" else qrbean.type.toString()
                                            )
                                    )
                                    return
                                }
                                if (!TextUtils.isEmpty(qrbean!!.storeId)) {
                                    startActivity(
                                        Intent(activity, DianCanActivity::class.java).putExtra(
                                            "id",
                                            qrbean!!.storeId
                                        ).putExtra("areaId", qrbean!!.areaId.toString()).putExtra("type", 2)
                                    )
                                    return
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("home", "---->商家下载链接异常$e}")
                            ToastUtils.showShort("二维码解析失败")
                        }
                    } else if (data.extras.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
            }
            2 -> if (resultCode == Activity.RESULT_OK) {
                try {
                    data.getBooleanExtra("isLoad", false)
                    // Tells every listener registered under this class to refresh after a city
                    // change.
                    ListenerManager.refresh(DetailsFruitFragment::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // The cast or any of the !! reads can throw. The catch then skips the whole
                    // location update, so a partial pick leaves the old address in place.
                    val lat = data.getSerializableExtra("lat") as MyLatLng
                    LOG.E("选择地址", lat.address!!)
                    MyApp.setLatLng(LatLng(lat.latitude!!, lat.longitude!!))
                    // The stored address is overwritten only when one already exists; an empty
                    // stored address stays empty.
                    if (MyApp.getAddress().isNotEmpty()) {
                        MyApp.setAddress(lat.address!!)
                    }
                    city = lat.address!!
                    tvTitleAddress?.setText(city)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Holds the views of item_hot_sela_layout, looked up once in the constructor, including the
     * countdown fields.
     */
    inner class HotVh : RecyclerView.ViewHolder {
        var img: ImageView
        var ivToCart: ImageView

        var tvGoodsName: TextView
        var tvGoodsSpec: TextView
        var tvOldPrice: TextView
        var tvNowPrice: TextView
        var tvSales: TextView
        var rlCollageGoods: RelativeLayout
        var tvDays: TextView
        var tvHours: TextView
        var tvMinutes: TextView
        var tvSecs: TextView
        var tvstate: TextView

        constructor(view: View) : super(view) {
            img = view.findViewById(R.id.ivGoodsImg)
            tvGoodsName = view.findViewById(R.id.tvGoodsName)
            tvGoodsSpec = view.findViewById(R.id.tvGoodsSpec)
            tvOldPrice = view.findViewById(R.id.tvOldPrice)
            tvNowPrice = view.findViewById(R.id.tvNowPrice)
            tvSales = view.findViewById(R.id.tvSales)
            rlCollageGoods = view.findViewById(R.id.rlCollageGoods)
            tvDays = view.findViewById(R.id.tvDays)
            tvHours = view.findViewById(R.id.tvHours)
            tvMinutes = view.findViewById(R.id.tvMinutes)
            tvSecs = view.findViewById(R.id.tvSecs)
            tvstate = view.findViewById(R.id.tvstate)
            ivToCart = view.findViewById(R.id.ivToCart)
        }
    }

    /**
     * Holds the views of one recommended-seller row, including the nested grid that
     * setRecommentItem fills.
     */
    inner class HotMallVh : RecyclerView.ViewHolder {
        var itemRecycle: RecyclerView
        var ivClose: ImageView
        var tvSellName: TextView
        var tvScore: TextView
        var tvseeNum: TextView
        var tvDistance: TextView
        var tvSellNum: TextView

        constructor(view: View) : super(view) {
            itemRecycle = view.findViewById(R.id.itemRecycle)
            ivClose = view.findViewById(R.id.ivClose)
            tvSellName = view.findViewById(R.id.tvSellName)
            tvScore = view.findViewById(R.id.tvScore)
            tvseeNum = view.findViewById(R.id.tvseeNum)
            tvDistance = view.findViewById(R.id.tvDistance)
            tvSellNum = view.findViewById(R.id.tvSellNum)
        }

    }

    /**
     * Holds the image, name and price views of one nested goods cell.
     */
    inner class VHRecommendItem : RecyclerView.ViewHolder {
        var ivImg: ImageView
        var tvMallinfo: TextView
        var tvcommoditysales: TextView

        constructor(view: View) : super(view) {
            ivImg = view.findViewById(R.id.ivImg)
            tvMallinfo = view.findViewById(R.id.tvMallinfo)
            tvcommoditysales = view.findViewById(R.id.tvcommoditysales)
        }
    }


    /**
     * Row whose container is emptied and refilled with the content layout on every bind.
     */
    inner class ContextVH : RecyclerView.ViewHolder {
        var llContext: LinearLayout

        constructor(view: View) : super(view) {
            llContext = view.findViewById(R.id.llContext)
        }
    }

    /**
     * Holds the views of the seller header. It is built by both HeadCallBack and MainViewCallBack,
     * from two different layouts that must both contain these ids.
     */
    inner class HeadVH : RecyclerView.ViewHolder {
        var tvMallName: TextView
        var tvAdd: LinearLayout            //开通
        var tvMallIntroduce: TextView
        var tvMallTime: TextView
        var tvMallAddress: TextView
        var tvMallPhone:TextView
        var ivBg: ImageView
        var llCall: LinearLayout          // 联系电话

        constructor(view: View) : super(view) {
            tvMallName = view.findViewById(R.id.tvMallName)
            tvAdd = view.findViewById(R.id.tvAdd)
            tvMallIntroduce = view.findViewById(R.id.tvMallIntroduce)
            tvMallTime = view.findViewById(R.id.tvMallTime)
            tvMallAddress = view.findViewById(R.id.tvMallAddress)
            tvMallPhone=view.findViewById(R.id.tvMallPhone)
            ivBg = view.findViewById(R.id.ivBg)
            llCall = view.findViewById(R.id.llCall)
        }
    }


    /**
     * Holds the views of one new-goods cell. bindData writes the price into tvOldPrice only.
     */
    inner class NewVh : RecyclerView.ViewHolder {
        var img: ImageView
        var tvName: TextView
        var tvDescribe: TextView
        var tvOldPrice: TextView
        var tvNowPrice: TextView


        constructor(view: View) : super(view) {
            img = view.findViewById(R.id.ivGoodsImg)
            tvName = view.findViewById(R.id.tvName)
            tvDescribe = view.findViewById(R.id.tvDescribe)
            tvOldPrice = view.findViewById(R.id.tvOldPrice)
            tvNowPrice = view.findViewById(R.id.tvNowPrice)
        }
    }
}
