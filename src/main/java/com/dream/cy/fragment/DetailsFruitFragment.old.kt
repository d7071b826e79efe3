/*
 * Shows a seller's storefront inside a BaseFragment. The list is a single row, and binding row 0
 * inflates a header with a banner, search, category and sort controls, and share, red-packet and
 * charge buttons. initData reads a SerializeMap argument into mList, sellerId and show, which
 * decide the category mode. Binding the header starts the loads: a Bmob banner query, seller
 * details, Bmob new goods and a page of hot goods. sellerDetail and sellerClassic call each other:
 * details load categories on success, and categories first ask for details while sellerBean is
 * missing. Scrolling to the bottom loads the next hot-goods page into mAdapter.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.NewSellerMallClassicEntity
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.http.HttpUrls
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.ShareDialog
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.view.CyRedPackageNewActivity
import com.dream.cy.view.ShareLoadActivity
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import me.yokeyword.fragmentation.SupportFragment
import java.io.Serializable

/**
 * Key under which the SerializeMap is stored and read back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 */
class DetailsFruitFragment : BaseFragment() {

    /**
     * Banner source, cleared at the start of each coverList call and refilled from the query.
     */
    internal val mNearbyBannerBeans = ArrayList<NearbyBannerBean>()
    /**
     * Taken from mList.data1 in initData, and sent by the detail and new-goods requests.
     */
    var sellerId: String? = null
    /**
     * Argument map: data1 is the seller id and data2 the display mode stored in show.
     */
    var mList: SerializeMap? = null
    /**
     * Filled by the Bmob new-goods query and also extended with every category's goods in
     * sellerClassic.
     */
    private var newGoosList: MutableList<FruitsBeANewGoodsListBean>? = ArrayList()
    /**
     * Starts as the "tag" argument and is later replaced by the seller's taste text in
     * sellerDetail. It is sent as the "classic" extra.
     */
    private var tag :String?=null
    private var mBeans: List<SellerHotBean.ListBean> = ArrayList()
    var page = 1
    private var sellerBean: SellerBean? = null
    var mClassicList: MutableList<NewSellerMallClassicEntity>? = null
    var superiorId = 0

    /**
     * A value of 100 shows ll_show. Any other value is used as superiorId and shows ll_shows.
     */
    private var show: Int? = null

    lateinit var bannerView: View
    lateinit var ll_search: LinearLayout
    lateinit var ll_show: LinearLayout
    lateinit var ll_shows: LinearLayout
    lateinit var ivSortClassic_0: ImageView
    lateinit var tvSortClassic_0: TextView

    private lateinit var quickPay: ImageView
    private lateinit var quickRange: RelativeLayout
    private lateinit var tvIndexMallName: TextView

    /**
     * Frame animation of the header status line. It is started when the header is built and
     * stopped in onDestroyView.
     */
    private var anim: AnimationDrawable? = null

    override fun initViewByLayoutId(): Int {
        return R.layout.fragment_details_fruit
    }

    /**
     * Looks up the two category entries and wires both to SellerClassicSortActivity with sellerId,
     * superiorId and tag. The second also passes show as "code". It then prepares the list.
     */
    override fun setUpView() {
        ll_search = onView(R.id.public_tab_linear)
        ll_show = onView(R.id.llshow)
        ll_shows = onView(R.id.llshows)
        ll_show!!.setOnClickListener { val intent = Intent(activity, SellerClassicSortActivity::class.java)
            intent.putExtra("sellerId", sellerId)
            intent.putExtra("Id", superiorId)
            intent.putExtra("classic", tag)
            startActivity(intent) }
        ll_shows!!.setOnClickListener { val intent = Intent(activity, SellerClassicSortActivity::class.java)
            intent.putExtra("sellerId", sellerId)
            intent.putExtra("Id", superiorId)
             intent.putExtra("code", show)
             intent.putExtra("classic", tag)
            startActivity(intent) }
        ivSortClassic_0 = onView(R.id.ivSortClassic_0)
        tvSortClassic_0 = onView(R.id.tvSortClassic_0)

        // 初始化列表
        mRecyclerView.layoutManager = GridLayoutManager(activity, 1)
        // Attaches whatever mAdapter holds at this moment; initData is where it is assigned.
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator = DefaultItemAnimator()

        //滚动监听
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This fires when scrolling comes to rest while the list cannot move further down,
                // and then requests the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView!!.canScrollVertically(1)) {
                    page += 1
                    // getHotgoodsList appends to mAdapter, so each page adds rows under the
                    // previous ones.
                    getHotgoodsList()
                }
            }
        })

    }


    @SuppressLint("ValidFragment")
    inner open class ContextVH : RecyclerView.ViewHolder {
        var llContext: LinearLayout? = null

        constructor(view: View) : super(view) {
            llContext = view.findViewById(R.id.ll_context)
        }

        constructor(llContext: LinearLayout) : super(llContext) {
            this.llContext = llContext
        }
    }

    /**
     * Returns the row callback that initData passes to the adapter. Only this callback builds the
     * header.
     */
    fun setMainView(): BaseRecycleAdapter.AdapterCallBack<ContextVH> {
        return object : BaseRecycleAdapter.AdapterCallBack<ContextVH> {

            override fun bindVh(parent: ViewGroup?): ContextVH {
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_fruit_context_linear, parent, false)
                return ContextVH(view)
            }

            override fun bindData(vh: ContextVH?, position: Int) {
                // Only row 0 builds the header. All header wiring and the first loads run inside
                // this bind, and a container that already holds the header is left as it is.
                if (position == 0) {
                    // If this holder already contains the header, the bind returns. A different
                    // holder gets a new header, and all the first loads run again.
                    if (::bannerView.isInitialized && bannerView.parent === vh?.llContext) return
                    bannerView = LayoutInflater.from(activity).inflate(R.layout.layout_fruit_context, null)
                    val llHead = bannerView.findViewById<LinearLayout>(R.id.llHead)
                    val head = bannerView.findViewById<Banner>(R.id.banner)
                    val llSearch = bannerView.findViewById<LinearLayout>(R.id.public_tab_linear)
                    val llCy = bannerView.findViewById<LinearLayout>(R.id.llCy)

                    quickRange = bannerView.findViewById(R.id.fruit_quickState)
                    quickPay = bannerView.findViewById(R.id.fruit_quickpay)
                    tvIndexMallName = bannerView.findViewById<TextView>(R.id.tv_merchant_name)
                    val sliderLayout = bannerView.findViewById<LinearLayout>(R.id.sliderLayout)
                    val tvSaleNum = bannerView.findViewById<TextView>(R.id.tvSaleNum)
                    val line2 = bannerView.findViewById<ImageView>(R.id.line2)
                    val rvCouponList = bannerView.findViewById<RecyclerView>(R.id.rvCouponList)
                    val rlTasteSelect = bannerView.findViewById<TextView>(R.id.rlTasteSelect)
                    val llChooseSpec = bannerView.findViewById<RelativeLayout>(R.id.llChooseSpec)
                    val rvSpecList = bannerView.findViewById<RecyclerView>(R.id.rvSpecList)
                    val rvTasteList = bannerView.findViewById<RecyclerView>(R.id.rvTasteList)

                    val layoutParams = llHead.layoutParams
                    // The spacer at the top of the header gets the status bar height.
                    layoutParams.height = StatusBarUtils.getStateBar2(activity!!)
                    llHead.layoutParams = layoutParams

                    //设置商家状态逐帧动画
                    anim = line2.background as AnimationDrawable
                    anim?.start()

                    llSearch?.setOnClickListener { v ->
                        val intent = Intent(activity, SellerMallSearchActivity::class.java)
                        intent.putExtra("sellerId", sellerId)
                        intent.putExtra("superioId", superiorId)
                        startActivity(intent)
                    }
                    llChooseSpec.setOnClickListener { v ->
                        val intent = Intent(activity, SellerLabelListActivity::class.java)
                        // mClassicList must already be loaded, because casting null to the
                        // non-null Serializable type throws.
                        intent.putExtra("sellerId", mList!!.data1)
                        intent.putExtra("superioId", superiorId)
                        intent.putExtra("mclassicList", mClassicList as Serializable)
                        startActivity(intent)
                    }
                    llCy.setOnClickListener { v ->
                        if (MyApp.userBean?.role=="3") {
                            start(SellerOtherMessageFragment.newInstance(mList,mList, tag, page), SupportFragment.SINGLETOP)
                        } else {
                            start(SellerTwoMessageFragment.newInstance(mList,mList, tag, page), SupportFragment.SINGLETOP)
                        }
                    }


                    // The loads start here in this order. sellerDetail then loads the categories
                    // itself on success.
                    coverList(head)
                    sellerDetail(sellerId)

                    //获取新品尝鲜商品
                    getNewGoosList(rvCouponList)
                    //获取热销商家
                    getHotgoodsList()


                    val llSortPrice = bannerView.findViewById<LinearLayout>(R.id.llSortPrice)
                    val llSortSela = bannerView.findViewById<LinearLayout>(R.id.llSortSela)
                    val tvSortPrice = bannerView.findViewById<TextView>(R.id.tvSortPrice)
                    val tvSortSela = bannerView.findViewById<TextView>(R.id.tvSortSela)
                    val ivSortPrice = bannerView.findViewById<ImageView>(R.id.ivSortPrice)
                    val ivSortSela = bannerView.findViewById<ImageView>(R.id.ivSortSela)
                    // A tag of null or 1 marks a sort option as inactive. Clicking one option
                    // resets page, marks the other inactive and greys it, then highlights the
                    // clicked one if it was inactive. A second click while its tag is 0 keeps the
                    // highlight and still reloads.
                    llSortPrice.tag = 1
                    llSortPrice.setOnClickListener {
                        page = 1
                        llSortSela.tag = 1
                        tvSortSela.setTextColor(Color.parseColor("#4F4F4F"))
                        ivSortSela.setImageResource(R.mipmap.arrow_click_cn)
                        if (llSortPrice.tag == null || llSortPrice.tag.toString() == "1") {
                            tvSortPrice.setTextColor(Color.parseColor("#00a999"))
                            ivSortPrice.setImageResource(R.mipmap.icon_arrow_down_cn)
                            llSortPrice.tag = 0
                        }
                        ivSortSela.setImageResource(R.mipmap.comm_arraw_dark_down)
                        getHotgoodsList()
                    }
                    llSortSela.setOnClickListener {
                        page = 1
                        llSortPrice.tag = 1
                        // tvPriceDesc recolours the sales label and sets its icon before the lines
                        // below override the icon.
                        tvPriceDesc(tvSortSela, ivSortSela)
                        tvSortPrice.setTextColor(Color.parseColor("#4F4F4F"))
                        ivSortSela.setImageResource(R.mipmap.comm_arraw_dark_down)
                        if (llSortSela.tag == null || llSortSela.tag.toString() == "1") {
                            ivSortSela.setImageResource(R.mipmap.icon_arrow_down_cn)
                            tvSortSela.setTextColor(Color.parseColor("#00a999"))
                            llSortSela.tag = 0
                        }
                        ivSortPrice.setImageResource(R.mipmap.arrow_click_cn)
                        getHotgoodsList()
                    }

                    val llSortClassic = bannerView.findViewById<LinearLayout>(R.id.llSortClassic)
                    val ivSortClassic = bannerView.findViewById<ImageView>(R.id.ivSortClassic)
                    val tvSortClassic = bannerView.findViewById<TextView>(R.id.tvSortClassic)

                    llSortClassic.setOnClickListener { v1 ->
                        page = 1
                        // With no categories yet, the click asks for them again and shows a toast
                        // instead of a popup.
                        if (mClassicList == null) {
                            ToastUtils.showShort("正在重新获取分类，请稍后再试")
                            sellerClassic()
                        } else {
                            // The tag flips the arrow between open (1) and closed (0) on each
                            // click.
                            if (llSortClassic.tag == null || llSortClassic.tag.toString().toInt() == 0) {
                                ivSortClassic.setImageResource(R.mipmap.icon_open_class_up)
                                llSortClassic.tag = 1
                            } else if (llSortClassic.tag.toString().toInt() == 1) {
                                ivSortClassic.setImageResource(R.mipmap.comm_arraw_dark_down)
                                llSortClassic.tag = 0
                            }
                            CustomPopChooseSpecs.chooseClassic(activity!!, v1, mClassicList!!, superiorId, object : CustomPopChooseSpecs.chooseClassic {
                                override fun chooseCla(values: Int) {
                                    superiorId = values
                                    if (superiorId != 0) {
                                        // Every category whose id matches sets the label, so with
                                        // duplicate ids the last one wins. With no match the label
                                        // stays as it was.
                                        for (i in 0 until mClassicList!!.size) {
                                            if (mClassicList!![i].id == superiorId) {
                                                tvSortClassic.text = "" + mClassicList!![i].name
                                            }
                                        }
                                    } else {
                                        tvSortClassic.text = "全部"
                                    }
                                    getHotgoodsList()
                                }
                            })!!.setOnDismissListener {
                                ivSortClassic.setImageResource(R.mipmap.comm_arraw_dark_down)
                                llSortClassic.tag = 0
                                // When the popup closes, the arrow and tag are reset and the
                                // window alpha is set back to 1.
                                val activity = this@DetailsFruitFragment.activity!!
                                val lp = activity.window.attributes
                                lp.alpha = 1f
                                activity.window.attributes = lp
                            }
                        }
                    }
                    val tvShareFriend = bannerView.findViewById<TextView>(R.id.tvShareFriend)
                    tvShareFriend.setOnClickListener { v ->
                        val intent = Intent(activity, ShareLoadActivity::class.java)
                        intent.putExtra("url", HttpUrls.USER_SHARE)
                        startActivity(intent)
                    }
                    val tvShareMall = bannerView.findViewById<TextView>(R.id.tvShareMall)
                    tvShareMall.setOnClickListener { v ->
                        if (MyApp.userBean != null)
                            // The share text and link carry the seller's name and id, and the link
                            // also carries the user's uid, which is why login is required.
                            ShareDialog.showShare(activity!!, "${sellerBean?.name}", "我正在使用示例商城的“${sellerBean?.name}”商家点餐，下载链接 http://mall.example/cy/register?storeId=${sellerBean?.id}", "http://mall.example/cy/register?storeId=${sellerBean?.id}&id=${MyApp.userBean!!.uid}")
                        else {
                            ToastUtils.showShort("请先登录")
                            JumpUtils.jumpToLogin(activity!!)
                        }
                    }
                    val mGetPackage = bannerView.findViewById<TextView>(R.id.tvGetPackage)
                    mGetPackage.setOnClickListener {
                        if (MyApp.userBean != null
                                ) {
                                startActivity(Intent(activity!!, CyRedPackageNewActivity::class.java))
                        } else {
                            JumpUtils.jumpToLogin(activity!!)
                        }
                    }
                    val mCharge = bannerView.findViewById<TextView>(R.id.tvCharge)
                    mCharge.setOnClickListener {
                        if (MyApp.userBean != null) {
                            // The charge dialog starts with an empty amount. On submit it shows
                            // the amount and, if a user is still logged in, opens PayActivity with
                            // the amount as a Double and the pre-charge path.
                            val cyPayDialog = CyPayDialog(activity!!)
                                    .setNum("")
                                    .setOnCyPayClickListener(object : CyPayDialog.CyPayClickListener {
                                        override fun onConcelClick(cydialog: CyPayDialog) {
                                        }

                                        override fun onSubmitClick(cydialog: CyPayDialog, w: Float) {
                                            ToastUtils.showShort(w.toString())
                                            if (MyApp.userBean == null)
                                                ToastUtils.showShort("请先登录")
                                            else {
                                                    val intent1 = Intent(activity!!, PayActivity::class.java)
                                                    intent1.putExtra("data", w.toDouble())
                                                    intent1.putExtra("url", "/v2/pay/precharge")
                                                    startActivity(intent1)
                                            }
                                        }
                                    })
                            cyPayDialog.show()
                        } else {
                            JumpUtils.jumpToLogin(activity!!)
                        }
                    }
                    // The header is added to the row only after all its views are wired.
                    vh?.llContext?.addView(bannerView)
                }
            }

            override fun onItemClickListener(position: Int) {
            }
        }
    }

    override fun initData() {
        // 初始化adapter
        mAdapter = object : BaseRecycleAdapter<GoodsListBean>(setMainView(), mBeans) {}
        // Throws if the fragment has no arguments. The map under ARG_PARAM1 must be a SerializeMap
        // with a non-null data1.
        val bundle = this.arguments!!
        if (bundle != null) {
            mList = bundle.getSerializable(ARG_PARAM1) as SerializeMap
        }
        tag = bundle.getString("tag")
        sellerId = mList!!.data1!!
        show = mList!!.data2
        if(show==100){
            ll_show!!.visibility= View.VISIBLE
            ll_shows!!.visibility= View.GONE
        }else{
            // Any mode other than 100 is used as the category id. For example, show 12 sets
            // superiorId to 12, shows ll_shows and labels it with tag. A null show throws here.
            superiorId= show!!
            ll_show!!.visibility= View.GONE
            ll_shows!!.visibility= View.VISIBLE
            tvSortClassic_0!!.text = tag
        }
    }

    override fun setListener() {

    }

    override fun onLazyLoadOnce() {
    }

    /**
     * Each time the fragment is shown again, it resets the title to the seller name and shows the
     * cart icon. The icon opens the cart for a logged-in user and the login screen otherwise.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            tvTitle!!.text = "${sellerBean?.name}"
            tvRightTitle.visibility = View.GONE
            ivAddTocartView.visibility = View.VISIBLE
            ivNavBack.setOnClickListener(BackListener)
            if (MyApp.userBean != null) {
                ivAddTocartView.visibility = View.VISIBLE
                ivAddTocartView.setOnClickListener {
                    if (MyApp.userBean == null) {
                        ToastUtils.showShort("请先登录")
                    } else {
                            start(DetailsCartFragment(), SINGLETOP)
                    }
                }
            } else {
                ivAddTocartView.visibility = View.VISIBLE
                ivAddTocartView.setOnClickListener { JumpUtils.jumpToLogin(activity!!) }
            }
        }
    }

    /*首页分类轮播图*/
    fun coverList(mViewPager: Banner) {
        mNearbyBannerBeans.clear()
        // Loads the banners whose bannerKey is "sellerhome", oldest first. An empty result shows a
        // toast. A null list shows a toast and adds one blank bean without configuring the banner.
        // An error shows a timeout toast.
        BmobQuery<NearbyBannerBean>().addWhereEqualTo("bannerKey", "sellerhome")
                .order("createdTime")
                .findObjects(object : FindListener<NearbyBannerBean>() {
            override fun done(list: MutableList<NearbyBannerBean>?, e: BmobException?) {
                if (e == null) {
                    if (list != null) {
                        if (list.isEmpty()) {
                            ToastUtils.showShort("暂无内容")
                        } else {
                            mNearbyBannerBeans.addAll(list)
                            val sellerBean = MyGlideImageLoader2()
                            mViewPager.apply  {
                                setImages(mNearbyBannerBeans)
                                setImageLoader(sellerBean)
                                setDelayTime(5000)
                                setBannerAnimation(Transformer.DepthPage)
                                setOnBannerListener(object : OnBannerListener {

                                    override fun OnBannerClick(position: Int) {
                                        // Items that skip route by itemId: "1" or the placeholder
                                        // compared below open the notice page with detailsUrl, and
                                        // any other value opens CyTuiActivity1. itemId must then
                                        // be numeric, or toInt throws.
                                        if (mNearbyBannerBeans.get(position).isSkip == true) {
                                            if(mNearbyBannerBeans.get(position).itemId=="1" || mNearbyBannerBeans.get(position).itemId=="未设置"){
                                                val intent = Intent(activity, MessageDetailsNoticeActivity::class.java)
                                                intent.putExtra("url",  mNearbyBannerBeans.get(position).detailsUrl)
                                                startActivity(intent)
                                            }else{
                                                val intent = Intent(activity, CyTuiActivity1::class.java)
                                                intent.putExtra("id", mNearbyBannerBeans.get(position).itemId!!.toInt())
                                                startActivity(intent)
                                            }
                                        } else {
                                            // Other items route by actibityId: "1" or the
                                            // placeholder opens the notice page and "2" opens the
                                            // purse. "3" opens recharge for roles "5" and "6"
                                            // unless the click came too fast, and asks for login
                                            // otherwise. "4" opens shop recharge when logged in.
                                            // Any other value does nothing.
                                            if(mNearbyBannerBeans.get(position).actibityId=="1" || mNearbyBannerBeans.get(position).actibityId=="未设置"){
                                                val intent = Intent(activity, MessageDetailsNoticeActivity::class.java)
                                                intent.putExtra("url",  mNearbyBannerBeans.get(position).detailsUrl)
                                                startActivity(intent)
                                            }else if(mNearbyBannerBeans.get(position).actibityId=="2"){
                                                val intent = Intent(activity, PurseActivity::class.java)
                                                startActivity(intent)
                                            }else if(mNearbyBannerBeans.get(position).actibityId=="3"){
                                                if (MyApp.userBean != null  && (MyApp.userBean!!.role == "5"||MyApp.userBean!!.role == "6")) {

                                                    if (!CheckFastDoubleClick.isFastDoubleClick1()) {
                                                        val  ailpayUrl = "zfb"
                                                        val intent22 = Intent(activity, SellerRechargeActivity::class.java)
                                                        intent22.putExtra("url", ailpayUrl)
                                                        intent22.putExtra("id", "1")
                                                        intent22.putExtra("type", "0")
                                                        startActivity(intent22)
                                                    }
                                                } else {
                                                    JumpUtils.jumpToLogin(activity!!)
                                                }

                                            }else if(mNearbyBannerBeans.get(position).actibityId=="4"){
                                                if (MyApp.userBean != null ) {
                                                    startActivity(Intent(activity, CyShopRechargeActivity::class.java))
                                                } else {
                                                    JumpUtils.jumpToLogin(activity!!)
                                                }

                                            }
                                        }
                                    }
                                })
                                start()
                            }

                        }
                    } else {
                        ToastUtils.showShort("暂无内容")
                        mNearbyBannerBeans.add(NearbyBannerBean())

                    }
                } else {
                    ToastUtils.showShort("连接超时");
                }
            }
        })

    }

    /**
     * 获取商家分类新品尝鲜
     */
    fun getNewGoosList(view: RecyclerView) {
        // Clears the list, then asks Bmob for at most 2*2 = 4 of this seller's new goods, ordered
        // by createdAt. A non-empty result is shown in a two-column grid. A click opens
        // CyTuiActivity1 with detailsUrl and a numeric id in both role branches.
        newGoosList!!.clear()
        BmobQuery<FruitsBeANewGoodsListBean>().addWhereEqualTo("sellerId", sellerId)
                .order("createdAt")
                .setLimit(2*2)
                .findObjects(object : FindListener<FruitsBeANewGoodsListBean>() {
                    override fun done(list: MutableList<FruitsBeANewGoodsListBean>?, e: BmobException?) {
                        if (e == null) {
                            if (list != null) {
                                if (list.isEmpty()) {
                                    ToastUtils.showShort("暂无内容")
                                } else {
                                    newGoosList!!.addAll(list)
                                    val newBestDetailsAdapter = NewBestDetailsAdapter(mActivity, newGoosList!!)
                                    view.layoutManager = GridLayoutManager(activity, 2)
                                    view.adapter = newBestDetailsAdapter
                                    newBestDetailsAdapter.setOnItemClickListener { view, postion ->
                                        if (MyApp.userBean?.role=="3") {
                                            val intent = Intent(activity, CyTuiActivity1::class.java)
                                            intent.putExtra("url", newGoosList!![postion].detailsUrl)
                                            intent.putExtra("id", newGoosList!![postion].id!!.toInt())
                                            startActivity(intent);
                                        } else {
                                            val intent = Intent(activity, CyTuiActivity1::class.java)
                                            intent.putExtra("url", newGoosList!![postion].detailsUrl)
                                            intent.putExtra("id", newGoosList!![postion].id!!.toInt())
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }

                        } else {
                            ToastUtils.showShort("连接超时");
                        }
                    }

                })
    }


    /**
     * 获取热销商家
     */
    fun getHotgoodsList() {
        var response:String
        // A loading dialog is shown here and dismissed in both the failure and success callbacks.
        showLoadingDialog(mActivity!!)
        if (MyApp.userBean?.role == "3") {
            response="http://mall.example/SpringBoot/v2/goods/saleranking"
        } else {
            // For roles other than "3", the path carries the seller id, an offset of (page - 1) *
            // 10 and a page size of 10. For example, page 3 gives offset 20 and size 10.
            response="http://mall.example/SpringBoot/v2/goods/sellernew/saleranking/" + "$sellerId/" + ((page - 1) * 10) + "/" + 10
        }
        // The request body uses the category filter, a fixed -1 and mList.data1, which must not be
        // null.
        RxVolley.jsonPost(response, MApplication.getGoodsBody22(superiorId, -1,mList!!.data1!!), object : HttpCallback() {
            override fun onFailure(errorNo: Int, strMsg: String?) {
                super.onFailure(errorNo, strMsg)
                dismissLoadingDialog()
                ToastUtils.showShort("服务器繁忙")
            }

            override fun onDataLoaded(data: String?) {
                dismissLoadingDialog()
                val bean = GsonUtil.parseJsonToBean(data, SellerHotBean::class.java)
                if (bean != null) {
                    // Any status other than "200" shows a toast.
                    // A null parse result is ignored after the dialog is dismissed.
                    if (bean.status == "200") {
                        // Each returned entry is wrapped in a GoodsListBean and appended to
                        // mAdapter. A null list throws here.
                        if (bean.list!!.isNotEmpty()) {
                            for (i in bean.list!!.indices) {
                                var list=GoodsListBean()
                                list.listBean=bean.list!![i]
                                mAdapter?.let { mAdapter!!.addData(list,"add") }
                            }
                        }
                    } else ToastUtils.showShort("服务器繁忙")
                }
            }
        })
    }
    /**
     * 获取商家
     */
    fun sellerDetail(sellerId: String?) {
        // Role "3" uses a fixed detail endpoint, and any other role uses GET_NEW_SELLER_DETAIL.
        var response: String? = null
        if (MyApp.userBean?.role == "3") {
            response="http://mall.example/SpringBoot/v2/seller/basic"
        } else {
            response=HttpUrls.GET_NEW_SELLER_DETAIL
        }

        // sellerId must be a numeric string. toInt throws before any request is sent when it is
        // null or not a number.
        RxVolley.jsonPost(response, getSellerDetailBody(sellerId!!.toInt()), object : HttpCallback() {
            override fun onDataLoaded(data: String?) {
                val responses = GsonUtil.parseJsonToBean(data, SellerDetailBean::class.java)
                if (responses != null) {
                    if (responses.code == "200") {
                        // tag becomes the seller's taste text, with every comma-ended token of
                        // that form turned into a space-ended one.
                        tag = "" + responses.data?.item?.taste
                        tag = tag!!.replace("生,", "生 ")
                        sellerBean = responses.data?.item
                        tvTitle!!.text = "${responses.data?.item?.name}"
                        tvIndexMallName!!.text = "${responses.data?.item?.name}"
                        // The quick-pay views show only when qcLabel is exactly "1"; null or any
                        // other value hides them. The reply must carry an item, or the !! reads
                        // throw.
                        if (responses.data!!.item!!.qcLabel == null) {
                            quickRange.visibility = View.GONE
                            quickPay.visibility = View.GONE
                        } else if (responses.data!!.item!!.qcLabel == "1") {
                            quickRange.visibility = View.VISIBLE
                            quickPay.visibility = View.VISIBLE
                        } else {
                            quickRange.visibility = View.GONE
                            quickPay.visibility = View.GONE
                        }
                        // sellerBean is set before this call, so sellerClassic goes straight to
                        // the category request instead of calling back here.
                        sellerClassic()
                    } else {
                        ToastUtils.showShort(responses.msg)
                    }
                } else {
                    ToastUtils.showShort("服务器繁忙，请稍后再试")
                }
            }

            override fun onFailure(errorNo: Int, strMsg: String?) {
                super.onFailure(errorNo, strMsg)
                ToastUtils.showShort("服务器繁忙，请稍后再试")
            }
        })
    }

    /**
     * 获取分类
     */
    fun sellerClassic() {
        // Role "3" uses a fixed categories endpoint, and any other role uses
        // GET_NEW_SELLER_mGoodsList.
        var response: String? = null
        if (MyApp.userBean?.role == "3") {
            response="http://mall.example/SpringBoot/v2/goods/categories"
        } else {
            response=HttpUrls.GET_NEW_SELLER_mGoodsList
        }
        // Without sellerBean, seller details are requested first and load the categories on success.
        if (sellerBean == null) {
            sellerDetail(sellerId)
            return
        }
        RxVolley.jsonPost(response, MApplication.getOrderBody11(sellerBean?.id!!), object : HttpCallback() {
            override fun onDataLoaded(data: String?) {
                val bean = GsonUtil.parseJsonToBean(data, SellerCategoryBean::class.java)
                if (bean?.code == 200) {
                    mClassicList = bean.data
                    // With no category chosen and mode 100, the default label takes the first
                    // category's name, if there is one.
                    if (superiorId == 0 &&show == 100 && mClassicList?.isNotEmpty() == true) {
                        tvSortClassic_0.text = mClassicList!![0].name
                    }

                    // Every goods entry of every sub-category is appended to newGoosList. A
                    // category with null categories or a sub-category with null goods throws.
                    for (i in mClassicList!!) {
                        for (u in i.categories!!) {
                            newGoosList!!.addAll(u.goods!!)
                        }
                    }
                } else {
                    ToastUtils.showShort("重新获取分类失败")
                }
            }

            override fun onFailure(errorNo: Int, strMsg: String?) {
                super.onFailure(errorNo, strMsg)
                ToastUtils.showShort("重新获取分类失败")
            }
        })
    }


    /**
     * Inside a ShopHomeParentFragment, going back switches that parent's navigation to tab 0 at
     * its holdPosition. In any other case this fragment is popped.
     */
    internal var BackListener: View.OnClickListener = View.OnClickListener {
        if (parentFragment!=null){
            if(parentFragment is ShopHomeParentFragment){
                val  parentFragment=parentFragment as ShopHomeParentFragment
                parentFragment.navigationCommAdapter(0)
                parentFragment.navigation.setState(0,parentFragment.holdPosition)
            }else{
                pop()
            }
        }else{
            pop()
        }
    }


    /**
     * Marks a sort label as active with the gradient colour and the plain down arrow.
     */
    private fun tvPriceDesc(pri: TextView, img: ImageView) {
        pri.setTextColor(resources.getColor(R.color.gradient_start))
        img.setImageResource(R.mipmap.icon_arrow_down)
    }

    companion object {

        /**
         * Only param2 reaches the bundle, under ARG_PARAM1, which initData reads back as mList.
         * tag and page go under their own keys, and page must not be null.
         */
        fun newInstance(param1: SerializeMap?, param2: SerializeMap?, tag: String?,page: Int?): DetailsFruitFragment {
            val fragment = DetailsFruitFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param2)
            args.putString("tag", tag)
            args.putInt("page", page!!)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        // The animation is stopped before the view is torn down.
        anim?.stop()
        super.onDestroyView()
    }
}
