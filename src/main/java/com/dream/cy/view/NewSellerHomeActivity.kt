/*
 * Shows one merchant's storefront screen, keyed by the merchant id passed in the launching intent.
 * init wires every click, sort and refresh handler first, then starts four independent requests:
 * cart count, seller detail, goods page and categories. Seller detail is the only chained path. On
 * success it stores sellerBean, then calls getSellerArea, which stores newSellerBean and runs
 * initMall; initMall requests both banner lists. Seller detail also fetches recommended sellers
 * near the seller's coordinates. The goods list is driven by the shared fields page, sortBy, desc
 * and superiorId, which the refresh, sort and category handlers change before calling sellerGoods.
 */
package com.dream.cy.view

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.HomeSellerAdapter
import com.dream.cy.adapter.NewSellerGoodsAdapter
import com.dream.cy.adapter.SellerOtherAdapter
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.NewSellerDetailsEntity
import com.dream.cy.bean.NewSellerMallClassicEntity
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.SpuPO
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.custom.UserDialog
import com.dream.cy.exception.MyException
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.MapUtils
import com.dream.cy.utils.ShareDialog
import com.valtevio.utilslib.utils.PermissionUtile
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener

class NewSellerHomeActivity : Activity() {

    /**
     * Set to true only inside initMall, when the current time falls strictly inside one of the
     * service-time windows; the goods branch of the lower banner refuses to navigate while it is
     * false.
     */
    private var isOpenSeller: Boolean = false
    /**
     * Filled by getSellerArea before it calls initMall; initMall dereferences it with !!, so it
     * must be non-null whenever initMall runs.
     */
    var newSellerBean : NewSellerDetailsEntity?=null
    /**
     * Filled by sellerDetail; the address, phone and share handlers read it and simply see null
     * until that request succeeds.
     */
    var sellerBean: SellerBean? = null
    val mList: java.util.ArrayList<String> = ArrayList<String>()
    /**
     * Accumulates goods across pages: sellerGoods clears it when page is 1 and appends otherwise.
     * Item clicks index into it with the adapter position, so the adapter must always show this
     * same list.
     */
    internal var mGoodsList: MutableList<SpuPO.ListBean> = ArrayList<SpuPO.ListBean>()
    /**
     * Raw entries for the upper banner; initSellerBan derives covers from it, and its click
     * handler indexes back into this list by banner position.
     */
    private var coverList: ArrayList<BanBean> = ArrayList<BanBean>()
    private val covers = java.util.ArrayList<String>()
    var sellerId = ""
    private var isHome= 0
    /**
     * Assigned in init before sellerDetail is started, so recomSellers can always reach it when
     * its response arrives.
     */
    private lateinit var homeSellerListAdapter: HomeSellerAdapter
    /**
     * True while linSellerOther is expanded; flipped on each tap of imgSellerOpen.
     */
    private var isOpen = false
    private var sellerOtherAdapter: SellerOtherAdapter? = null
    /**
     * Paired by index with otherImages and walked with otherNames.indices, so both arrays must
     * keep the same length. The order also fixes the click positions 0 to 3 handled in init.
     */
    private val otherNames = arrayOf("点赞", "反馈", "招贤", "分享商家")
    private val otherImages = arrayOf(R.mipmap.s_like, R.mipmap.s_feedback, R.mipmap.s_recruit, R.mipmap.s_download)
    private val otherCategorys = java.util.ArrayList<CategoryBean>()
    /**
     * Raw entries for the lower banner; images holds only their non-blank picture URLs.
     */
    private var banRecomList = java.util.ArrayList<BanBean>()
    private val images = java.util.ArrayList<String>()
    private var recomSellerList = java.util.ArrayList<SellerBean>()
    /**
     * One-based page sent to mallGoods with a fixed page size of 10; reset to 1 by refresh,
     * sorting and category changes, and raised by load-more.
     */
    var page = 1
    private var goodsRequest = 0

    var sortBy = 2//排序：1=销量，2=价格
    var desc = 0//排序方向：0=降序，1= 升序
    private var isFirst = true
    /**
     * Category filter for the goods list; 0 means no filter and is sent as null, and any other
     * value is the id chosen in the category picker.
     */
    var superiorId: Int = 0
    /**
     * Stays null until sellerClassic succeeds; while it is null, the category button does nothing.
     */
    var mClassicList:List<NewSellerMallClassicEntity>?=null

    /**
     * Permission prompts are issued before init; init runs last because it looks up views from the
     * layout set just above.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_seller_home)
        // Registers this screen with the application object.
        MyApp.instance.addActivity(this)
        instance = this
        PermissionUtile.getCusPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE)
        PermissionUtile.getCusPermission(this, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE)
        PermissionUtile.getFilesPermission(this)
        init()
    }

    /**
     * Handlers are attached before any request starts, so a response can never arrive before the
     * views it updates have their listeners and adapters.
     */
    fun init() {

        ImageLoader.loadImg(this,findViewById<ImageView>(R.id.imgBg),R.mipmap.seller_home)
        // If the id extra is missing, assigning the null platform string to the non-null sellerId
        // throws. The catch then leaves sellerId as "" and isHome as 0, because the isHome read is
        // skipped too.
        try {
            sellerId=intent.getStringExtra("id")
            isHome=intent.getIntExtra("isHome",0)
        } catch (e: Exception) {
        }



        /*跳转导航*/

        findViewById<TextView>(R.id.tvAddress).setOnClickListener {
            // Navigation needs a loaded seller with both coordinates; a missing address is passed
            // as an empty string.
            if (sellerBean != null && sellerBean?.latitude != null && sellerBean?.longitude != null) {
                // Installed map apps are checked by package name in a fixed order and the first
                // one found wins. The first receives coordinates as strings and the second as
                // doubles, with the address passed in a different position.
                if (MapUtils.isAvilible(this@NewSellerHomeActivity, "com.autonavi.minimap")) {
                    MapUtils.openGaoDeNavi(this@NewSellerHomeActivity, sellerBean?.latitude.toString(), sellerBean?.longitude.toString(), sellerBean?.address ?: "")
                } else if (MapUtils.isAvilible(this@NewSellerHomeActivity, "com.baidu.BaiduMap")) {
                    MapUtils.openBaiduNavi(this@NewSellerHomeActivity, sellerBean?.address ?: "", sellerBean?.latitude!!.toDouble(), sellerBean?.longitude!!.toDouble())
                } else {
                    ToastUtils.showShort("请先安装高德或百度地图")
                }
            }
        }




        /*联系电话*/
        findViewById<ImageView>(R.id.imgContact).setOnClickListener {
            try {
                // Builds a tel: URI from the seller's contact field and opens the dialer; nothing
                // is dialed without user action.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sellerBean?.contactWay))
                startActivity(intent)
            } catch (e: MyException) {
                e.myNullPointerException()
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        /*返回*/
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // The header and the avatar set in initMall both open the same description screen for this
        // seller id.
        findViewById<LinearLayout>(R.id.llHead).setOnClickListener { startActivity(Intent(this,NewSellerMallDescriptionActivity::class.java).putExtra("id",sellerId)) }

        //商品列表
        findViewById<RecyclerView>(R.id.rvSellerRecom2).layoutManager = object : GridLayoutManager(this@NewSellerHomeActivity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter starts empty; initFoods hands it mGoodsList after each goods response.
        this.mAdapter = NewSellerGoodsAdapter(this)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // position indexes mGoodsList directly, which holds only because initFoods gives
                // the adapter this same list.
                startActivity(Intent(this@NewSellerHomeActivity, NewSellerGoodsDetailsActivity::class.java).putExtra("goods_id",mGoodsList!![position].id.toString()).putExtra("sellerId",sellerId))
            }
        })
        findViewById<RecyclerView>(R.id.rvSellerRecom2).adapter = mAdapter
        /*商家推荐*/
        if (isHome==0){
            //商家推荐
        }else{
            //餐饮直营
        }
        // Same non-scrolling arrangement as the goods grid, used for the recommended-seller list.
        findViewById<RecyclerView>(R.id.rvHotMall).layoutManager = object : LinearLayoutManager(this@NewSellerHomeActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The adapter holds the recomSellerList reference, and recomSellers refills that list in
        // place and notifies. Reassigning the field would leave the adapter showing a stale list.
        this.homeSellerListAdapter = HomeSellerAdapter(this, recomSellerList)
        findViewById<RecyclerView>(R.id.rvHotMall).adapter = homeSellerListAdapter
        homeSellerListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Forwards the tapped seller's storeFirsttrade and id to the application object,
                // which opens that seller.
                MyApp.instance.intentNewSeller(this@NewSellerHomeActivity,recomSellerList[position].storeFirsttrade,recomSellerList[position].id.toString())
            }


        })



        /*我的订单*/
        findViewById<ImageView>(R.id.imgOrder).setOnClickListener {
            // Orders and the personal center require a logged-in user; otherwise the user is sent
            // to login.
            if (MyApp.userBean != null) startActivity(Intent(this@NewSellerHomeActivity, NewSellerMineOrderActivity::class.java)) else JumpUtils.jumpToLogin(this@NewSellerHomeActivity)
        }

        /*搜索*/
        findViewById<ImageView>(R.id.imgSearch).setOnClickListener { startActivity(Intent(this@NewSellerHomeActivity, SearchFoodsActivity::class.java).putExtra("seller_id",sellerId).putExtra("search_tag",1)) }
        /*个人中心*/
        findViewById<ImageView>(R.id.imgPersonal).setOnClickListener {
            // Opens the main screen with index 4.
            if (MyApp.userBean != null) startActivity(Intent(this@NewSellerHomeActivity, MainActivity::class.java).putExtra("index",4)) else JumpUtils.jumpToLogin(this@NewSellerHomeActivity)
        }
        /*跳到平台*/
        findViewById<LinearLayout>(R.id.linSellerHome).setOnClickListener {

            // Opens the platform main screen with isHome=1; the member entry below adds index 2.
            startActivity(Intent(this,RlrwMainActivity::class.java).putExtra("isHome",1))
        }

        /*跳到平台会员*/
        findViewById<LinearLayout>(R.id.linSellerVip).setOnClickListener {

            // Unlike the plain platform link, the member entry is gated on login.
            if (MyApp.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this)
                return@setOnClickListener
            }
            startActivity(Intent(this,RlrwMainActivity::class.java).putExtra("index",2).putExtra("isHome",1))

        }
        /*已有购物车列表*/
        findViewById<RelativeLayout>(R.id.llCart).setOnClickListener {

            // The cart is per seller and needs a logged-in user.
            if (MyApp.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this)
                return@setOnClickListener
            }
            startActivity(Intent(this, NewSellerCartsActivity::class.java).putExtra("id",sellerId))
        }
        //商家其他
        findViewById<RecyclerView>(R.id.rvSellerOther2).layoutManager = GridLayoutManager(this, 4)
        // Builds one CategoryBean per name/image pair. init runs once per activity, so the list is
        // not duplicated.
        for (i in otherNames.indices) {
            val bean = CategoryBean()
            bean.img = otherImages[i]
            bean.name = otherNames[i]
            otherCategorys.add(bean)
        }
        this.sellerOtherAdapter = SellerOtherAdapter(this, otherCategorys)
        findViewById<RecyclerView>(R.id.rvSellerOther2).adapter = sellerOtherAdapter
        sellerOtherAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Positions follow the order of otherNames: like, feedback, recruit, share. The
                // first three only pass this seller id as storeId.
                when (position) {
                    0 -> startActivity(Intent(this@NewSellerHomeActivity, LaudWaiterActivity::class.java).putExtra("storeId",sellerId))
                    1 -> startActivity(Intent(this@NewSellerHomeActivity, FeedbackActivity::class.java).putExtra("storeId",sellerId))
                    2 -> startActivity(Intent(this@NewSellerHomeActivity, SellerJobListActivity::class.java).putExtra("storeId",sellerId))
                    // Sharing needs a logged-in user because the link embeds the user's uid next
                    // to the seller id; the return leaves only this onClick.
                    3 -> {
                        if (MyApp.userBean == null) {
                            ToastUtils.showShort("请先登录")
                            JumpUtils.jumpToLogin(this@NewSellerHomeActivity)
                            return
                        }
                        ShareDialog.showShare(this@NewSellerHomeActivity, sellerBean?.name.toString(), "我正在使用示例平台的“" + sellerBean?.name + "”商家点餐，下载链接 http://shop.example/cy/register?storeId=" + (sellerBean?.id)
                                , "http://shop.example/cy/register?storeId=" + (sellerBean?.id) + "&id=" + MyApp.userBean?.uid)
                    }
                    else -> {
                    }
                }
            }
        })



        /*收缩商家信息*/
        findViewById<ImageView>(R.id.imgSellerOpen).setOnClickListener {
            // Collapsing hides the panel and plays the cancel animation, then turns the arrow from
            // 180 to 360 degrees. Expanding shows it with a slide-in and turns the arrow from 0 to
            // 180. fillAfter keeps the arrow at its final angle.
            if (isOpen) {
                isOpen = false
                findViewById<LinearLayout>(R.id.linSellerOther).visibility = View.GONE
                findViewById<LinearLayout>(R.id.linSellerOther).startAnimation(AnimationUtils.loadAnimation(this@NewSellerHomeActivity, R.anim.cancel_animation))
                val animation = RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                animation.duration = 1000
                animation.fillAfter = true
                findViewById<ImageView>(R.id.imgSellerOpen).startAnimation(animation)
            } else {
                isOpen = true
                findViewById<LinearLayout>(R.id.linSellerOther).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.linSellerOther).startAnimation(AnimationUtils.makeInAnimation(this@NewSellerHomeActivity, true))
                val animation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                animation.duration = 1000
                animation.fillAfter = true
                findViewById<ImageView>(R.id.imgSellerOpen).startAnimation(animation)
            }



        }



        // Load-more is enabled so the push gesture below can fetch further pages.
        findViewById<PullToRefresh>(R.id.pullHome2).setLoadMoreEnable(true)
        findViewById<PullToRefresh>(R.id.pullHome2).setHeaderViewBackgroundColor(Color.parseColor("#11000000"))
        findViewById<PullToRefresh>(R.id.pullHome2).setHeadTextColor(Color.WHITE)
        findViewById<PullToRefresh>(R.id.pullHome2).setHeadArrowPic(R.drawable.bottom_white)

        // A pull reloads page 1 and the cart count, since both responses finish the spinner. A
        // push only advances the page: after two pushes page is 3, so items 21 to 30 are
        // requested.
        findViewById<PullToRefresh>(R.id.pullHome2).setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
               page=1
                sellerGoods()
                getCartCount()
            }

            override fun onPushListener() {
                page+=1
                sellerGoods()
            }


        })
        // The price header starts tagged 1, so the first tap takes the else-if branch: up icon,
        // tag 0, desc=1. A second tap finds tag 0, so it shows the down icon, sets tag 1 and
        // desc=0.
        findViewById<LinearLayout>(R.id.llSortPrice).tag=1
        findViewById<LinearLayout>(R.id.llSortPrice).setOnClickListener {

            page=1
            findViewById<TextView>(R.id.tvSortPrice).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.tvSortNum).setTextColor(Color.parseColor("#bfbfbf"))
            findViewById<ImageView>(R.id.ivSortNum).setImageResource(R.mipmap.icon_sort_default)
            // Setting the sales header's tag to 0 makes its next tap start with descending order.
            findViewById<LinearLayout>(R.id.llSortNum).tag=0

            sortBy=2
            // The tag holds the header's current direction: 0 or null means the next tap sorts
            // descending, and 1 means the next tap sorts ascending.
            if (findViewById<LinearLayout>(R.id.llSortPrice).tag==null||findViewById<LinearLayout>(R.id.llSortPrice).tag.toString().toInt()==0){
                findViewById<ImageView>(R.id.ivSortPrice).setImageResource(R.mipmap.icon_sort_down)
                findViewById<LinearLayout>(R.id.llSortPrice).tag=1
                desc=0
            }else if (findViewById<LinearLayout>(R.id.llSortPrice).tag.toString().toInt()==1){
                findViewById<ImageView>(R.id.ivSortPrice).setImageResource(R.mipmap.icon_sort_up)
                findViewById<LinearLayout>(R.id.llSortPrice).tag=0
                desc=1
            }

            sellerGoods()
        }
        // Mirror of the price header with sortBy=1. It resets the price tag to 0, so returning to
        // price later starts descending (desc=0) rather than continuing the old direction.
        findViewById<LinearLayout>(R.id.llSortNum).setOnClickListener {

            page=1
            findViewById<TextView>(R.id.tvSortPrice).setTextColor(Color.parseColor("#bfbfbf"))
            findViewById<ImageView>(R.id.ivSortPrice).setImageResource(R.mipmap.icon_sort_default)
            findViewById<LinearLayout>(R.id.llSortPrice).tag=0
            findViewById<TextView>(R.id.tvSortNum).setTextColor(Color.parseColor("#000000"))
            sortBy=1
            if (findViewById<LinearLayout>(R.id.llSortNum).tag==null||findViewById<LinearLayout>(R.id.llSortNum).tag.toString().toInt()==0){
                findViewById<ImageView>(R.id.ivSortNum).setImageResource(R.mipmap.icon_sort_down)
                findViewById<LinearLayout>(R.id.llSortNum).tag=1
                desc=0
            }else if (findViewById<LinearLayout>(R.id.llSortNum).tag.toString().toInt()==1){
                findViewById<ImageView>(R.id.ivSortNum).setImageResource(R.mipmap.icon_sort_up)
                findViewById<LinearLayout>(R.id.llSortNum).tag=0
                desc=1
            }

            sellerGoods()
        }
        /*分类选择*/
        findViewById<LinearLayout>(R.id.llSortClassic).setOnClickListener {
            // The category list and the current id go to the picker with request code 1; the result is
            // handled in onActivityResult.
            if (mClassicList!=null) {
                startActivityForResult(Intent(this@NewSellerHomeActivity, NewSellerGoodClassicActivity::class.java).putExtra("choose", superiorId).putExtra("classic", ArrayList(mClassicList!!)), 1)
            }
        }

        // Each scroll offset is logged and passed to bgAnim, which toggles the header background.
        findViewById<NestedScrollView>(R.id.scrollSeller).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, x, y, oldX, oldY ->

            if (isFirst) {
                isFirst= false

            }

            LOG.E("y", y)

            bgAnim(y)


        })

        // The goods tab is selected by default; the two tab headers switch between goods and
        // activity panels.
        setCheckTab(0)

        findViewById<LinearLayout>(R.id.llGoodsList).setOnClickListener {

            setCheckTab(0)
        }

        findViewById<LinearLayout>(R.id.llMallActive).setOnClickListener { setCheckTab(1) }


        // These four requests run independently and may finish in any order; only sellerDetail
        // triggers further requests.
        getCartCount()

        sellerDetail(sellerId)

        sellerGoods()

        sellerClassic()

    }

    /**
     * Opens the platform main screen with no extras, unlike the header link, which passes
     * isHome=1.
     */
    fun jump(){

        startActivity(Intent(this,RlrwMainActivity::class.java))

    }


    /**
     * Reacts only to result code 101 with data. The returned position extra holds a category id,
     * not an index; 0 means all categories and shows the 全部 label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 101 && data != null) {
            superiorId= data.getIntExtra("position",0)
           if (superiorId!=0){
               // mClassicList is non-null here because the picker is launched only when it is set.
               // The name of the entry whose id matches is copied to the category label.
               for (i in 0 until mClassicList!!.size) {
                   if (mClassicList!![i].id == superiorId) {
                       findViewById<TextView>(R.id.tvSortClassic).setText(mClassicList!![i].name.toString())
                   }
               }
           }else{
               findViewById<TextView>(R.id.tvSortClassic).setText("全部")
           }
            // The goods list is reloaded with the new superiorId, keeping the current sort.
            page=1
            sellerGoods()

        }

    }

    /**
     * The cart count is refreshed on every resume, so it updates after returning from the cart or
     * goods screens. On first start this repeats the call made in init.
     */
    override fun onResume() {
        super.onResume()

        getCartCount()

        // Member name and red-packet count are shown only for a logged-in user; a logged-out user
        // keeps whatever the layout shows.
        if (MyApp.userBean!=null){
            findViewById<TextView>(R.id.tvSellerVipName).text=MyApp.userBean?.memberName.toString()
            redpacketNumber()
        }
    }



    /**
     * Stops the arrow and panel animations while the screen is not visible.
     */
    override fun onPause() {
        super.onPause()
        findViewById<ImageView>(R.id.imgSellerOpen).clearAnimation()
        findViewById<LinearLayout>(R.id.linSellerOther).clearAnimation()
    }

    /**
     * Drops the seller models when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        sellerBean = null
        newSellerBean=null
        if (instance == this) instance = null
    }

    companion object {
        /** The open store home; MyApp writes the member name into it after a login. */
        var instance: NewSellerHomeActivity? = null
    }

    /**
     * Assigned once in init; the goods click handler and initFoods both depend on it.
     */
    var mAdapter: NewSellerGoodsAdapter? = null

    /**
     * Passes the same mGoodsList reference on every call, so the adapter always reflects appends
     * and clears.
     */
    fun initFoods() {
        if (mAdapter != null) mAdapter!!.setmList(mGoodsList)
    }

    /**
     * Must run only after newSellerBean is stored, since serviceTime is read with !!;
     * getSellerArea is its only caller. Seller picture, name, remark and address come from
     * sellerBean and may show blank if it is null.
     */
    fun initMall() {
        ImageLoader.loadImg(this, findViewById<RoundedImageView>(R.id.imgSellerBg), sellerBean?.picture)
        ImageLoader.loadImg(this, findViewById<RoundedImageView>(R.id.imgHead), sellerBean?.picture)
        findViewById<RoundedImageView>(R.id.imgHead).setOnClickListener { startActivity(Intent(this,NewSellerMallDescriptionActivity::class.java).putExtra("id",sellerId)) }
        findViewById<TextView>(R.id.tvName)?.text = sellerBean?.name
        findViewById<TextView>(R.id.tvDescribe)?.text ="简介："+ sellerBean?.storeRemark
        findViewById<TextView>(R.id.tvTime)?.text = newSellerBean!!.serviceTime
        findViewById<TextView>(R.id.tvAddress)?.text = sellerBean?.address

        // The current time is cut to minutes and parsed back with the same DateUtils.toTime2 used
        // for the window bounds, so all three values compare alike.
        val date = DateUtils.toMinute(System.currentTimeMillis())
        val timeDate = DateUtils.toTime2(date)
        //判断是否营业
        if (!TextUtils.isEmpty(newSellerBean!!.serviceTime)) {
          val   time=newSellerBean!!.serviceTime
            val open_time_s = time?.split(" ")

            if (open_time_s!== null&&open_time_s!!.isNotEmpty()) {

                for (a in open_time_s!!.indices) {
                    val time_detai = open_time_s[a]
                    if (time_detai!=null) {
                        val open_time_s2 = time_detai?.split("-")
                        // The check runs once the second part is reached (b>=1) and always uses
                        // parts 0 and 1. The break leaves only this inner loop, so later windows
                        // are still examined, but nothing resets the open state.
                        for (b in open_time_s2!!.indices) {
                            if (TextUtils.isEmpty(open_time_s2[b])) continue
                            if (b>=1) {
                                val startTim = DateUtils.toTime2(open_time_s2[0])
                                val endTime = DateUtils.toTime2(open_time_s2[1])
                                if (timeDate!=null&&startTim!=null&&endTime!=null){
                                    if (timeDate>startTim&&timeDate<endTime){
                                        findViewById<TextView>(R.id.tvHours).text="营业中"
                                        isOpenSeller=true
                                        break
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        // Both banner requests start here, so they follow the seller detail chain instead of
        // running at startup.
        coverList()

        bannerList()

    }

    /**
     * Fetches sellers recommended for this seller at the given coordinates. The values arrive as
     * strings and read "null" when sellerBean lacks them.
     */
    private fun recomSellers(latitude: String, longitude: String) {
        HttpManager.retrofit
                .sellerRecoms( sellerId, latitude, longitude)
                .compose(MyObservableTransformer<ResultBean<List<SellerBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<List<SellerBean>>) {
                        val data = result.data
                        if (result.isSuccess && data != null) {
                            // The list is refilled in place and the adapter notified, keeping the
                            // reference shared with homeSellerListAdapter.
                            recomSellerList.clear()
                            for (bean in data) {
                                recomSellerList.add(bean)
                            }
                            homeSellerListAdapter.notifyDataSetChanged()
                        } else ToastUtils.showShort(result.message.toString())
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }

    /**
     * Builds the upper banner from coverList. coverList() keeps only covers that carry an image,
     * so the !! below holds. An empty list yields a single "" entry so the banner still has one
     * page.
     */
    private fun initSellerBan() {
        covers.clear()
        if (!coverList.isNullOrEmpty()) {
            for (bean in coverList) {
                covers.add(bean.images!!)
            }
        } else covers.add("")

        findViewById<Banner>(R.id.imgSellerBanner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        findViewById<Banner>(R.id.imgSellerBanner).setImageLoader(GlideImageLoaderRound())
        findViewById<Banner>(R.id.imgSellerBanner).setImages(covers)
        findViewById<Banner>(R.id.imgSellerBanner).isAutoPlay(true)
        findViewById<Banner>(R.id.imgSellerBanner).setDelayTime(5000)
        findViewById<Banner>(R.id.imgSellerBanner).setIndicatorGravity(BannerConfig.RIGHT)
        findViewById<Banner>(R.id.imgSellerBanner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // A cover with a commodity id only checks login. A cover without one but with a
                // merchant number opens that store through the application object.
                if (!coverList.isNullOrEmpty() && !TextUtils.isEmpty(coverList[position].commodityId)) {
                    if (MyApp.userBean == null) {
                        ToastUtils.showShort("请先登录")
                        JumpUtils.jumpToLogin(this@NewSellerHomeActivity)
                        return
                    }
                }else if (!coverList.isNullOrEmpty() && !TextUtils.isEmpty(coverList[position].storeMerchantNum)) {
                    MyApp.instance.intentNewSeller(this@NewSellerHomeActivity,coverList[position].storeFirsttrade, coverList[position].storeMerchantNum.toString())
                }
            }
        })

        findViewById<Banner>(R.id.imgSellerBanner).start()
    }

    /**
     * Like initSellerBan, but blank image URLs are skipped instead of failing. An empty list still
     * yields a single "" page.
     */
    private fun initBan() {
        images.clear()
        if (!banRecomList.isNullOrEmpty()) {
            for (bean in banRecomList) {
                if (!TextUtils.isEmpty(bean.images)) images.add(bean.images!!)
            }
        } else images.add("")

        findViewById<Banner>(R.id.banSeller2).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        findViewById<Banner>(R.id.banSeller2).setImageLoader(GlideImageLoader(true))
        findViewById<Banner>(R.id.banSeller2).setImages(images)
        findViewById<Banner>(R.id.banSeller2).isAutoPlay(true)
        findViewById<Banner>(R.id.banSeller2).setDelayTime(5000)
        findViewById<Banner>(R.id.banSeller2).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // A commodity banner navigates only while isOpenSeller is true. A non-zero
                // newRetail opens the goods detail; null or zero opens the ordering screen with
                // type 1 for this seller.
                if (!banRecomList.isNullOrEmpty() && !TextUtils.isEmpty(banRecomList[position].commodityId)) {
                    if (isOpenSeller) {
                        if (banRecomList[position].newRetail!=null&&banRecomList[position].newRetail != 0) {
                            startActivity(Intent(this@NewSellerHomeActivity, NewSellerGoodsDetailsActivity::class.java).putExtra("goods_id",banRecomList[position].commodityId.toString()).putExtra("sellerId",sellerId))
                        } else startActivity(Intent(this@NewSellerHomeActivity, DianCanActivity::class.java).putExtra("id",sellerId).putExtra("type", 1))
                    } else ToastUtils.showShort("该商家未营业")
                }else if (!banRecomList.isNullOrEmpty() && !TextUtils.isEmpty(banRecomList[position].storeMerchantNum)) {
                    MyApp.instance.intentNewSeller(this@NewSellerHomeActivity,banRecomList[position].storeFirsttrade, banRecomList[position].storeMerchantNum.toString())
                }
            }
        })

        findViewById<Banner>(R.id.banSeller2).start()
    }


    /**
     * Requests banner type "3" for this seller and builds the upper banner from the response.
     */
    private fun coverList() {
        HttpManager.retrofit
                .banners( "3", sellerId)
                .compose(MyObservableTransformer<ResultBean<List<BanBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<List<BanBean>>) {
                        val data = result.data
                        if (result.isSuccess && data != null) {
                            coverList.clear()
                            for (bean in data) {
                                if (!TextUtils.isEmpty(bean.images)) coverList.add(bean)
                            }
                            initSellerBan()
                        } else ToastUtils.showShort(result.message.toString())
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }


    /**
     * A frozen seller (isFreeze == 1) gets the frozen-store dialog, but loading still continues.
     * The area details and recommended sellers are chained from here, because both need the loaded
     * seller.
     */
    private fun sellerDetail(id: String) {
        HttpManager.retrofit
                .sellerDetail(id)
                .compose(MyObservableTransformer<ResultBean<SellerBean>>())
                .subscribe(object : MyObserver<ResultBean<SellerBean>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<SellerBean>) {
                        LOG.D("商家详情", result)
                        val data = result.data
                        if (result.isSuccess && data != null) {
                            sellerBean = data

                            if (sellerBean != null) if (sellerBean!!.isFreeze ==1) UserDialog().storeFrozen(this@NewSellerHomeActivity)
                            getSellerArea()
                            recomSellers(sellerBean?.latitude.toString(), sellerBean?.longitude.toString())
                        } else  ToastUtils.showShort(result.message.toString())
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }

    /**
     * Stores the extended seller details and then fills the header. It is started only from
     * sellerDetail's success, so sellerBean is already set when initMall runs.
     */
    private fun getSellerArea() {
        HttpManager.retrofit
                .getNewSellerDetails(sellerId)
                .compose(MyObservableTransformer<ResultBean<NewSellerDetailsEntity>>())
                .subscribe(object : MyObserver<ResultBean<NewSellerDetailsEntity>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<NewSellerDetailsEntity>) {
                        LOG.E("商家详情新", result)
                        val data = result.data
                        if (result.isSuccess && data != null) {
                            newSellerBean=data
                            initMall()
                        } else  ToastUtils.showShort(result.message.toString())
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }


    /**
     * Sends direction, page, page size 10, seller id and sort key as strings. superiorId 0 becomes
     * null so no category filter is applied, and the last argument is always an empty string.
     */
    fun sellerGoods() {
        val request = ++goodsRequest
        HttpManager.retrofit
               .mallGoods(desc.toString(),page.toString(),"10",sellerId,sortBy.toString(),if (superiorId==0)null else superiorId.toString(),"")
               .compose(MyObservableTransformer<ResultBean<SpuPO>>())
                .subscribe(object : MyObserver<ResultBean<SpuPO>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<SpuPO>) {
                        if (request != goodsRequest) return
                        LOG.D("商品列表", result)
                        val data = result.data
                        val list = data?.list
                        // On page 1 the list is cleared before the success check, so an
                        // unsuccessful first-page response leaves it empty. Later pages only
                        // append.
                        if (page == 1) {
                            mGoodsList.clear()
                            }

                        if (result.isSuccess && list!=null) {
                            mGoodsList.addAll(list)
                        }
                        if (!result.isSuccess && page > 1) page-=1
                        initFoods()
                        // Both finish calls run because the callback does not know whether a pull
                        // or a push started the request.
                        findViewById<PullToRefresh>(R.id.pullHome2).onRefreshFinish()
                        findViewById<PullToRefresh>(R.id.pullHome2).onLoadMoreFinish()

                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                        if (request == goodsRequest && page > 1) page-=1
                        findViewById<PullToRefresh>(R.id.pullHome2).onRefreshFinish()
                        findViewById<PullToRefresh>(R.id.pullHome2).onLoadMoreFinish()

                    }
                })
    }

    /**
     * Loads the categories once at startup; until this succeeds the category button is inert.
     */
    fun sellerClassic() {
        HttpManager.retrofit
                .getSellerClassic(sellerId)
                .compose(MyObservableTransformer<ResultBean<List<NewSellerMallClassicEntity>>>())
                .subscribe(object : MyObserver<ResultBean<List<NewSellerMallClassicEntity>>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<List<NewSellerMallClassicEntity>>) {
                        LOG.D("分类数据", result)
                        val data = result.data
                        if (result.isSuccess && data != null) {
                            mClassicList=data
                        } else ToastUtils.showShort(result.message.toString())
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }

    /**
     * Shows this seller's cart count. It also ends the refresh and load-more indicators, because a
     * pull starts this request alongside sellerGoods and either response may finish first.
     */
    private fun getCartCount() {

        HttpManager.retrofit.getCartCount(sellerId)
                .compose(MyObservableTransformer<ResultBean<Int>>())
                .subscribe(object : MyObserver<ResultBean<Int>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<Int>) {
                        val data = result.data
                        if (result.isSuccess&&data!=null) {
                            findViewById<TextView>(R.id.tvCartNum).setText(data.toString())
                        } else {
                          ToastUtils.showShort(result.message.toString())
                        }
                        findViewById<PullToRefresh>(R.id.pullHome2).onRefreshFinish()
                        findViewById<PullToRefresh>(R.id.pullHome2).onLoadMoreFinish()
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                        findViewById<PullToRefresh>(R.id.pullHome2).onRefreshFinish()
                        findViewById<PullToRefresh>(R.id.pullHome2).onLoadMoreFinish()
                    }

                })
    }

    /**
     * Updates the red-packet count only on a successful, non-null result; failures are ignored
     * without a toast.
     */
    private fun redpacketNumber() {

        HttpManager.retrofit.redpacketNumber()
                .compose(MyObservableTransformer<ResultBean<RedPacketBean>>())
                .subscribe(object : MyObserver<ResultBean<RedPacketBean>>(null) {
                    override fun onSuccess(result: ResultBean<RedPacketBean>) {
                        val data = result.data
                        if (result.isSuccess) {
                            if (data!=null)findViewById<TextView>(R.id.tvSellerRedNum).text=data.count.toString()
                        }
                    }

                    override fun onFaild(message: String) {

                    }
                })
    }

    /**
     * Requests banner type "4" for this seller and builds the lower banner from the response.
     */
    private fun bannerList() {
        HttpManager.retrofit
                .banners( "4", sellerId)
                .compose(MyObservableTransformer<ResultBean<List<BanBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(this@NewSellerHomeActivity) {
                    override fun onSuccess(result: ResultBean<List<BanBean>>) {
                        LOG.D("商家banner结果", result)
                        val data = result.data
                        if (result.isSuccess && data != null) {
                            banRecomList.clear()
                            for (bean in data) {
                                if (!TextUtils.isEmpty(bean.images)) banRecomList.add(bean)
                            }
                            initBan()
                        } else ToastUtils.showShort(result.message.toString())
                    }

                    override fun onFaild(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
    }
    /**
     *切换页面
     */
    fun setCheckTab(position: Int) {
        // 0 highlights the goods tab and shows llGoods, 1 highlights the activity tab and shows
        // llActive; any other value changes nothing.
        when (position) {
            //商品列表
            0 -> {
                findViewById<TextView>(R.id.tvGoodsList).setTextColor(Color.parseColor("#478CFE"))
                findViewById<View>(R.id.lineGoodsList).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvActive).setTextColor(Color.parseColor("#000000"))
                findViewById<View>(R.id.lineActive).visibility=View.INVISIBLE
                findViewById<LinearLayout>(R.id.llGoods).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llActive).visibility=View.GONE

            }
            //团购活动
            1 -> {
                findViewById<TextView>(R.id.tvGoodsList).setTextColor(Color.parseColor("#000000"))
                findViewById<View>(R.id.lineGoodsList).visibility=View.INVISIBLE
                findViewById<TextView>(R.id.tvActive).setTextColor(Color.parseColor("#478CFE"))
                findViewById<View>(R.id.lineActive).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.llGoods).visibility=View.GONE
                findViewById<LinearLayout>(R.id.llActive).visibility=View.VISIBLE

            }
            else -> {
            }
        }
    }

    /**
     * The overlay background is switched, not faded. With a header 300 px tall, y=299 gives alpha
     * 0 and y=300 gives alpha 1. Before the header is laid out its height is 0, so any offset
     * gives alpha 1.
     */
    fun bgAnim(y:Int) {
        if ( y < findViewById<LinearLayout>(R.id.llHead).height) {
            LOG.E("透明度", (y/findViewById<LinearLayout>(R.id.llHead).height.toFloat()).toString())
            findViewById<LinearLayout>(R.id.llScroBG).alpha = 0f
        }else{
            findViewById<LinearLayout>(R.id.llScroBG).alpha = 1f
        }

    }

    /**
     * Caps the font scale at 1 so enlarged system text sizes do not enlarge this screen. A scale
     * of 1.3 becomes 1, while 0.85 is kept as is.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1) { //非默认值
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
