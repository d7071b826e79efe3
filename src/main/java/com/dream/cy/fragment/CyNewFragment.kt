/*
 * Shows one seller's home page. init wires the controls and adapters, then calls sellerDetail,
 * which starts a chain of requests: sellerDetail leads to coverList and recomSellers, coverList
 * leads through initSellerBan to bannerList, and bannerList leads through initBan to
 * sellerDiscount. sellerDiscount builds the activity tabs, and selecting a tab loads that
 * activity's goods. Each response clears and refills a list that the fragment owns and that an
 * adapter already holds, then notifies that adapter. An empty mParam2 selects the standalone
 * layout, with location, scan and notices; isOpenSeller, worked out from business hours, gates the
 * ordering, queue and group-buy entries.
 */
package com.dream.cy.fragment

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeSearch
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CommentMallListNewAdapter
import com.dream.cy.adapter.CySellerDiscountListNewAdapter
import com.dream.cy.adapter.SellerMenuListAdapter
import com.dream.cy.adapter.SellerOtherAdapter
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.CusScrollerView
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.ShareDialog
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.LaudWaiterActivity
import com.dream.cy.view.MainIndexActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.NewMallDetailsActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.PaiHaoActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.SearchFoodsActivity
import com.dream.cy.view.SellerJobListActivity
import com.dream.cy.view.SellerTuanGouActivity
import com.dream.cy.view.TuanGouDetailActivity
import com.google.gson.Gson
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

import java.io.Serializable

/**
 * 商家首页
 */
class CyNewFragment : Fragment() {

    /**
     * Read from the arguments in onCreate; init copies it into sellerId with !!, so the fragment
     * must be built with a non-null first argument, as newInstance does.
     */
    private var mParam1: String? = null
    /**
     * Only its emptiness is used. Empty selects the standalone layout and starts location; any
     * other value shows the close button and hides the location, scan and notice views.
     */
    private var mParam2: String? = null
    /**
     * Seeded from sellerBean.collect in sellerDetail and toggled by the rlCollect click before
     * collect sends the new state.
     */
    private var isCollect = false
    /**
     * True while the llToIndex slide animation runs; the llToIndex click listener ignores taps in
     * that window, so a touch that triggers the slide does not also open the main index.
     */
    var isMove = false
    /**
     * Activities returned by sellerDiscount. setClassicTab adds one tab per entry in list order,
     * so tab position i refers to discountList[i] in the tab listener.
     */
    private var discountList = ArrayList<DiscountBean>()

    /**
     * Created only in init, and only for the standalone layout while isLoad is true. onDestroyView
     * checks isInitialized before destroying it.
     */
    private lateinit var mLocationClient: AMapLocationClient
    private var mLocationOption: AMapLocationClientOption? = null
    /**
     * True until the first successful location fix has been saved. After that, later fixes only
     * fill an empty or placeholder address. The city picker result (request code 2) can set it
     * again from its "isLoad" extra.
     */
    private var isLoad = true
    /**
     * Text that handler message 1 shows in tvLocation. It starts as the placeholder string, and
     * the location listener uses that same string to tell whether a real address has arrived yet.
     */
    private var address = "定位中..."
    /**
     * Whether linSellerOther is expanded. imgSellerOpen flips it and picks the matching panel and
     * arrow animation from it.
     */
    private var isOpen = false
    /**
     * Group-buy items. The same instance is handed to SellerMenuListAdapter and refilled in place
     * by sellerTuangouList, so the adapter never needs a new list.
     */
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()
    /**
     * Null until sellerDetail succeeds. The queue buttons use sellerBean!! only when isOpenSeller
     * is true, and isOpenSeller is set true only in the callback that has already assigned
     * sellerBean.
     */
    var sellerBean: SellerBean? = null
    /**
     * Whether llToIndex is slid fully in. setAnim flips it before animating, so repeated calls in
     * the same direction, such as one per scroll event, start no new animation.
     */
    var isShow = true
    private var isScro = false
    /**
     * Head-banner entries from the banners("3", …) request; initSellerBan turns them into covers.
     */
    private var coverList = ArrayList<BanBean>()
    private var mGeocoderSearch: GeocodeSearch? = null
    var sellerId = ""
    /**
     * Filled by bannerList. initBan shows only entries with a non-empty image, and the midBanner
     * click handler filters the same way so click positions match the shown pages.
     */
    private var banRecomList = ArrayList<BanBean>()//商家广告
    /**
     * Goods of the selected activity tab. The same instance is held by discountAdapter, and its
     * click handler reads the tapped item from here by position.
     */
    private var discountCommodityList = ArrayList<DiscountBean>()
    /**
     * Recommended sellers handed to mallAdapter by setmList; the recommendation click reads from
     * here by position.
     */
    private var recomSellerList = ArrayList<SellerBean>()
    var mallAdapter: CommentMallListNewAdapter? = null
    private var discountAdapter: CySellerDiscountListNewAdapter? = null
    private var redPacket: RedPacketBean? = null
    /**
     * Starts false and is set true only in sellerDetail, when the current time falls inside a
     * business-hours segment. It is passed to the ordering screens and gates queue, group buy,
     * discount goods and the banner targets.
     */
    private var isOpenSeller = false
    private var sellerMenuListAdapter: SellerMenuListAdapter? = null
    private var sellerOtherAdapter: SellerOtherAdapter? = null
    /**
     * Image URLs for headBanner, rebuilt on each initSellerBan. With no covers it holds a single
     * empty entry so the banner still has one page.
     */
    private val covers = ArrayList<String>()
    /**
     * Image URLs for midBanner; entries with blank images are skipped, and an empty recommendation
     * list leaves a single empty entry.
     */
    private val images = ArrayList<String>()
    /**
     * Parallel to otherImages by index. init zips both into otherCategorys, and the tile click
     * handler maps positions 0 to 3 in this order, so reordering either array changes which screen
     * each tile opens.
     */
    private val otherNames = arrayOf("点赞", "反馈", "招贤", "分享商家")
    private val otherImages = arrayOf(R.mipmap.s_like, R.mipmap.s_feedback, R.mipmap.s_recruit, R.mipmap.s_download)
    private val otherCategorys = ArrayList<CategoryBean>()

    /**
     * Bound to the looper of the thread that builds the fragment. The location listener and
     * onActivityResult change address and then send message 1 to push it into tvLocation.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                1 -> {
                    // The view is looked up each time, and a layout without tvLocation skips the
                    // update. An empty address falls back to the placeholder before display.
                    if (view!!.findViewById<TextView>(R.id.tvLocation) != null) {
                        if (TextUtils.isEmpty(address)) {
                            address = "定位中..."
                        }
                        view!!.findViewById<TextView>(R.id.tvLocation).setText(address)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no argument bundle both params stay null, and init then fails on mParam1!!.
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cy_new, container, false)
    }

    /**
     * init runs here and not in onCreate because every step reads view!!, which is only set once
     * onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Runs on each view creation. It sizes the bar, picks the layout variant, attaches every
     * listener and adapter, builds the tiles, starts location when needed, and calls sellerDetail
     * last. Adapters are created before any request starts because the request callbacks notify
     * them, and sellerDetail's chain uses mallAdapter!!.
     */
    fun init() {
        //沉浸式状态栏
        var layoutParams: ViewGroup.LayoutParams = view!!.findViewById<LinearLayout>(R.id.llBar).layoutParams
        // llBar gets the status-bar height, and llTitleBG grows by the same amount so the title
        // keeps its own height below the bar. Example: a 72 px bar and a 144 px title give a 216
        // px background.
        layoutParams.height = StatusBarUtils.getStateBar2(activity!!)
        view!!.findViewById<LinearLayout>(R.id.llBar).layoutParams = layoutParams
        var height = layoutParams.height +view!!.findViewById<LinearLayout>(R.id.llTitleBG).layoutParams.height
        view!!.findViewById<LinearLayout>(R.id.llTitleBG).layoutParams.height = height
        // sellerId is read by nearly every request and click below, so it is set before any of
        // them.
        sellerId = mParam1!!
        // Standalone variant: return-to-index button, notices, scan and location are shown, and
        // the close button is hidden.
        if (TextUtils.isEmpty(mParam2)) {
            view!!.findViewById<LinearLayout>(R.id.llToIndex).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rlNotice).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivScan).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.llLocation).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llToIndex).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rlNotice).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.ivScan).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llLocation).visibility = View.GONE
        }
        view!!.findViewById<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Close only appears when mParam2 is set and finishes the host activity.
                activity!!.finish()
            }
        })
        //首页二维码扫描
        view!!.findViewById<ImageView>(R.id.ivScan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Request code 1 is handled by the scan branch of onActivityResult.
                startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
            }
        })
        //消息
        view!!.findViewById<RelativeLayout>(R.id.rlNotice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity, MessageActivity::class.java))
            }
        })
        //当前地址
        view!!.findViewById<LinearLayout>(R.id.llLocation).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Request code 2 is handled by the city branch of onActivityResult, which restarts
                // location and may set a new address.
                startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
            }
        })
        //搜索
        view!!.findViewById<ImageView>(R.id.ivSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(activity, SearchFoodsActivity::class.java).putExtra("seller_id", sellerId))
            }
        })

        //点餐
        view!!.findViewById<ImageView>(R.id.ivDiancan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Dine-in ordering (type 1) needs a logged-in user. The open flag is copied as it
                // stands at click time, so a click before sellerDetail returns passes false.
                if (MyApp.userBean != null) {
                    startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", sellerId).putExtra("type", 1).putExtra("isOpen", isOpenSeller))
                } else {
                    ToastUtils.showShort("请先登录")
                    JumpUtils.jumpToLogin(activity!!)
                }
            }
        })
        //预定排号
        view!!.findViewById<ImageView>(R.id.ivOrderSite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Type 1 here and type 0 in the online queue button. sellerBean!! is reached only
                // when isOpenSeller is true, which implies sellerBean is set.
                if (isOpenSeller) {
                    startActivity(Intent(activity, PaiHaoActivity::class.java).putExtra("type", 1).putExtra("id", sellerId).putExtra("mallName", sellerBean!!.name))
                } else {
                    ToastUtils.showShort("该商家未营业")
                }
            }
        })
        //外卖点餐
        view!!.findViewById<ImageView>(R.id.ivTakeOut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Takeout ordering (type 0) has no login or open-hours check here; the open flag
                // is passed along instead.
                startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", sellerId).putExtra("type", 0).putExtra("isOpen", isOpenSeller))
            }
        })
        //线上排号
        view!!.findViewById<ImageView>(R.id.ivSortNum).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isOpenSeller) {
                    startActivity(Intent(activity, PaiHaoActivity::class.java).putExtra("type", 0).putExtra("id", sellerId).putExtra("mallName", sellerBean!!.name))
                } else {
                    ToastUtils.showShort("该商家未营业")
                }
            }
        })
        //拼团
        view!!.findViewById<ImageView>(R.id.ivGroupBuy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Group buy opens only during business hours; otherwise a toast is shown.
                if (isOpenSeller) {
                    startActivity(Intent(activity, SellerTuanGouActivity::class.java).putExtra("id", sellerId))
                } else {
                    ToastUtils.showShort("该商家未营业")
                }
            }
        })
        //标题栏点击不做处理
        view!!.findViewById<RelativeLayout>(R.id.rlTitle).setOnClickListener(object : View.OnClickListener {
            // The empty listener makes the title bar clickable, so taps on it are consumed there
            // instead of reaching views beneath it.
            override fun onClick(view: View) {}
        })
        //分享
        view!!.findViewById<RelativeLayout>(R.id.rlShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Login is required because the share link carries the current user's uid. The
                // seller name and id are read with ?. since sellerBean may still be loading.
                if (MyApp.userBean == null) {
                    ToastUtils.showShort("请先登录")
                    JumpUtils.jumpToLogin(activity!!)
                    return
                }
                ShareDialog.showShare(activity!!, sellerBean?.name + "", "我正在使用悦食平台的“" + sellerBean?.name + "”商家点餐，下载链接 http://app.example/cy/register?storeId=" + sellerBean?.id, "http://app.example/cy/register?storeId=" + sellerBean?.id + "&id=" + MyApp.userBean!!.uid)
            }
        })
        //活动
        view!!.findViewById<TabLayout>(R.id.tabActive).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions follow discountList order, so the tab position picks the activity
                // whose goods are requested.
                sellerDiscountMenus(discountList[tab!!.position].id.toString())
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        //手动优惠活动
        if (view!!.findViewById<RecyclerView>(R.id.activeRecycle) != null) {
            // Two columns, with vertical scrolling turned off so the outer scroll view scrolls the
            // whole page.
            view!!.findViewById<RecyclerView>(R.id.activeRecycle).layoutManager = object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        // The adapter gets the same discountCommodityList instance that sellerDiscountMenus later
        // clears and refills.
        discountAdapter = CySellerDiscountListNewAdapter(activity!!, discountCommodityList)
        view!!.findViewById<RecyclerView>(R.id.activeRecycle).adapter = discountAdapter
        if (discountAdapter != null) {
            discountAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {
                    if (MyApp.userBean == null) {
                        ToastUtils.showShort("请先登录")
                        JumpUtils.jumpToLogin(activity!!)
                        return
                    }
                    if (isOpenSeller) {
                        // Starts payment with orderType 4. The price label joins current price and
                        // ticket count, for example price 12.5 and ticket 3 give "12.5+3 券"; the
                        // ticket is also sent separately as voucher.
                        startActivity(Intent(activity, OrderPayActivity::class.java).putExtra("id", discountCommodityList[position].id.toString() + "").putExtra("orderType", 4).putExtra("price", discountCommodityList[position].commodityCurrentPrice.toString() + "+" + discountCommodityList[position].commodityTicket + " 券").putExtra("storeId", sellerId + "").putExtra("voucher", discountCommodityList[position].commodityTicket.toString() + ""))
                    } else {
                        ToastUtils.showShort("该商家未营业")
                    }
                }
            })
        }
        //手动推荐商品
        if (view!!.findViewById<RecyclerView>(R.id.tuijianRecycle) != null) {
            // Vertical scrolling is disabled so the recommendations scroll with the outer scroll
            // view.
            view!!.findViewById<RecyclerView>(R.id.tuijianRecycle).layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        // Created without data; recomSellers supplies recomSellerList later through setmList.
        mallAdapter = CommentMallListNewAdapter(activity!!)
        if (mallAdapter != null) {
            mallAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {
                    // Passes the tapped recommendation's storeFirsttrade and id to
                    // MyApp.intentNewSeller.
                    MyApp.instance!!.intentNewSeller(activity, recomSellerList[position].storeFirsttrade, recomSellerList[position].id.toString())
                }
            })
        }
        if (view!!.findViewById<RecyclerView>(R.id.tuijianRecycle) != null) {
            view!!.findViewById<RecyclerView>(R.id.tuijianRecycle).adapter = mallAdapter
        }
        view!!.findViewById<RelativeLayout>(R.id.rlCollect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The flag is flipped before the request, and the icon in collect follows this
                // flag once the request succeeds. A failed request flips the flag back and leaves
                // the icon unchanged.
                isCollect = !isCollect
                collect(isCollect)
            }
        })


        // Collapsing hides the panel with cancel_animation and turns the arrow from 180 to 360
        // degrees. Expanding shows it sliding in and turns the arrow from 0 to 180. fillAfter
        // holds the arrow at its final angle after the one-second animation.
        view!!.findViewById<ImageView>(R.id.imgSellerOpen).setOnClickListener {
            if (isOpen) {
                isOpen = false
                view!!.findViewById<LinearLayout>(R.id.linSellerOther).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.linSellerOther).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.cancel_animation))
                val mAnimation = RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                mAnimation.duration = 1000
                mAnimation.fillAfter = true
                view!!.findViewById<ImageView>(R.id.imgSellerOpen).startAnimation(mAnimation)
            } else {
                isOpen = true
                view!!.findViewById<LinearLayout>(R.id.linSellerOther).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.linSellerOther).startAnimation(AnimationUtils.makeInAnimation(activity, true))
                val mAnimation = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                mAnimation.duration = 1000
                mAnimation.fillAfter = true
                view!!.findViewById<ImageView>(R.id.imgSellerOpen).startAnimation(mAnimation)
            }
        }

        //拖动时重新显示返回首页按钮
        view!!.findViewById<LinearLayout>(R.id.llToIndex).setOnTouchListener(object : View.OnTouchListener {
            private var rowX = 0f
            // A move while the button is hidden slides it back in. Returning false lets the view's
            // own touch handling go on, so the click listener still receives taps.
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> rowX = event.rawX
                    MotionEvent.ACTION_MOVE -> {
                        if (!isShow) {
                            rowX = 0f
                            setAnim(true)
                        }
                    }
                }
                return false
            }
        })
        // clampedY is true when the scroll hits a vertical limit: the return button slides in at
        // the top or bottom and out while scrolling between them. setAnim ignores repeats, so
        // per-event calls are cheap.
        view!!.findViewById<CusScrollerView>(R.id.scroll).setListener(object : CusScrollerView.OnOverScrolledListener {
            override fun onOverScrolled(scrollView: View, scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
                isScro = clampedY
                if (clampedY) {
                    setAnim(true)
                } else {
                    setAnim(false)
                }
            }
        })
        //商家信息
        view!!.findViewById<RelativeLayout>(R.id.rlDescription).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps before sellerDetail succeeds do nothing, since the detail screen needs the
                // Serializable seller.
                if (sellerBean == null) return
                activity!!.startActivity(Intent(activity, NewMallDetailsActivity::class.java).putExtra("mall", sellerBean as Serializable))
            }
        })
        // Must follow the assignment of sellerId because setGroupBuy immediately requests the
        // group-buy list for it.
        setGroupBuy()
        view!!.findViewById<RecyclerView>(R.id.rvSellerOther2).layoutManager = GridLayoutManager(activity, 4)
        // One CategoryBean per tile, pairing otherImages[i] with otherNames[i].
        for (i in otherNames.indices) {
            val bean = CategoryBean()
            bean.img = otherImages[i]
            bean.name = otherNames[i]
            otherCategorys.add(bean)
        }
        sellerOtherAdapter = SellerOtherAdapter(activity!!, otherCategorys)
        view!!.findViewById<RecyclerView>(R.id.rvSellerOther2).adapter = sellerOtherAdapter
        sellerOtherAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                when (position) {
                    0 ->                      //店点赞
                        startActivity(Intent(activity, LaudWaiterActivity::class.java).putExtra("storeId", sellerId))

                    1 ->                      //反馈
                        startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("storeId", sellerId))

                    2 ->                      //招贤
                        startActivity(Intent(activity, SellerJobListActivity::class.java).putExtra("storeId", sellerId))

                    // Same login check and share content as the rlShare button.
                    3 -> {
                        if (MyApp.userBean == null) {
                            ToastUtils.showShort("请先登录")
                            JumpUtils.jumpToLogin(activity!!)
                            return
                        }
                        ShareDialog.showShare(activity!!, sellerBean?.name + "", "我正在使用悦食平台的“" + sellerBean?.name + "”商家点餐，下载链接 http://app.example/cy/register?storeId=" + sellerBean?.id, "http://app.example/cy/register?storeId=" + sellerBean?.id + "&id=" + MyApp.userBean!!.uid)
                    }
                    else -> {
                    }

                }
            }
        })
        //返回首页
        view!!.findViewById<LinearLayout>(R.id.llToIndex).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps are dropped while the slide animation runs.
                if (!isMove) {
                    activity!!.startActivity(Intent(activity, MainIndexActivity::class.java))
                }
            }
        })

        // Location is only started for the standalone layout; in the other variant mLocationClient
        // stays uninitialized.
        if (TextUtils.isEmpty(mParam2)) {
            if (isLoad) {
                mLocationClient = AMapLocationClient(context!!.applicationContext)
                mLocationClient.setLocationListener(mLocationListener)
                // Fixes arrive in mLocationListener; the client is destroyed in onDestroyView.
                mLocationClient.startLocation()
            }
        }
        // Last step: it starts the detail request chain, which fills the title, collect icon, open
        // state, banners, activities and recommendations.
        sellerDetail(sellerId)
    }

    /**
     * Assigned when the fragment is constructed, so it exists before init registers it. An
     * errorCode of 0 marks a usable fix; any other code is only logged.
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        override fun onLocationChanged(amapLocation: AMapLocation?) {
            if (amapLocation != null) {
                if (amapLocation.errorCode == 0) {
//可在其中解析amapLocation获取相应内容。
                    val locationType = amapLocation.locationType //获取当前定位结果来源，如网络定位结果，详见定位类型表
                    val latitude = amapLocation.latitude //获取纬度
                    val longitude = amapLocation.longitude //获取经度
                    val accuracy = amapLocation.accuracy //获取精度信息
                    val locationAddress = amapLocation.address //地址
                    val country = amapLocation.country //国家信息
                    val province = amapLocation.province //省信息
                    val district = amapLocation.district //城区信息
                    val street = amapLocation.street //街道信息
                    val streetNum = amapLocation.streetNum //街道门牌号信息
                    val cityCode = amapLocation.cityCode //城市编码
                    val adCode = amapLocation.adCode //地区编码

                    // First fix: the coordinates go into MyApp.latLng and are saved through
                    // ShareUtils, the shared city is updated, and isLoad is cleared even when no
                    // address came back.
                    if (isLoad) {
                        MyApp.latLng = LatLng(latitude, longitude)
                        //保存经纬度
                        ShareUtils.saveStr(context!!, "lat1", "lat2", latitude.toString())
                        ShareUtils.saveStr(context!!, "lon1", "lon2", longitude.toString())
                        address = amapLocation.aoiName
                        city = amapLocation.city
                        // An empty aoiName is neither saved nor shown. address is then empty, so
                        // the next fix takes the else branch and fills it in.
                        if (!TextUtils.isEmpty(address)) {
                            ShareUtils.saveStr(context!!, "address1", "address2", address)
                            handler.sendEmptyMessage(1)
                        }
                        isLoad = false
                    } else {
                        // Later fixes only replace an empty or placeholder address, so an address
                        // chosen in the city picker is not overwritten.
                        if (TextUtils.isEmpty(address) || address == "定位中...") {
                            address = amapLocation.aoiName
                            city = amapLocation.city
                            handler.sendEmptyMessage(1)
                        }
                    }
                } else {
//显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.errorCode + ", errInfo:" + amapLocation.errorInfo)
                }
            }
        }
    }

    /**
     * isOut true slides llToIndex back to translationX 0; false shifts it right by its width minus
     * 60 px, leaving 60 px showing. Example: a 200 px button moves 140 px. isMove is true from
     * start until end or cancel.
     */
    fun setAnim(isOut: Boolean) {
        if (isOut) {
            if (!isShow) {
                isShow = true
                view!!.findViewById<LinearLayout>(R.id.llToIndex).animate().translationX(0f).setDuration(250).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator?) {
                        isMove = true
                    }

                    override fun onAnimationRepeat(animator: Animator?) {}
                    override fun onAnimationEnd(animator: Animator?) {
                        isMove = false
                    }

                    override fun onAnimationCancel(animator: Animator?) {
                        isMove = false
                    }
                }).start()
            }
        } else {
            if (isShow) {
                isShow = false
                view!!.findViewById<LinearLayout>(R.id.llToIndex).animate().translationX(view!!.findViewById<LinearLayout>(R.id.llToIndex).width.toFloat() - 60).setDuration(250).setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator?) {
                        isMove = true
                    }

                    override fun onAnimationRepeat(animator: Animator?) {}
                    override fun onAnimationEnd(animator: Animator?) {
                        isMove = false
                    }

                    override fun onAnimationCancel(animator: Animator?) {
                        isMove = false
                    }
                }).start()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The client exists only if location was started, hence the isInitialized check.
        if (::mLocationClient.isInitialized) mLocationClient.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops the arrow and panel animations; clearing also drops the rotation that fillAfter
        // held on the arrow.
        if (view!!.findViewById<ImageView>(R.id.imgSellerOpen) != null) {
            view!!.findViewById<ImageView>(R.id.imgSellerOpen).clearAnimation()
            view!!.findViewById<LinearLayout>(R.id.linSellerOther).clearAnimation()
        }
    }

    /**
     * Rebuilds covers from coverList, configures and starts headBanner, and then calls bannerList,
     * so the middle banner is only requested after the head covers have loaded.
     */
    private fun initSellerBan() {
        covers.clear()
        if (!coverList.isNullOrEmpty()) {
            for (e in coverList) {
                // Every cover is expected to have an image, since a null one fails at images!!.
                covers.add(e.images!!)
            }
        } else {
            covers.add("")
        }
        //设置banner样式(显示圆形指示器)
        view!!.findViewById<Banner>(R.id.headBanner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        view!!.findViewById<Banner>(R.id.headBanner).setImageLoader(GlideImageLoaderRound())
        //设置图片集合
        view!!.findViewById<Banner>(R.id.headBanner).setImages(covers)
        //设置banner动画效果
        view!!.findViewById<Banner>(R.id.headBanner).setBannerAnimation(Transformer.DepthPage)
        //设置自动轮播，默认为true
        view!!.findViewById<Banner>(R.id.headBanner).isAutoPlay(true)
        //设置轮播时间
        view!!.findViewById<Banner>(R.id.headBanner).setDelayTime(5000)
        //设置指示器位置（当banner模式中有指示器时）
        view!!.findViewById<Banner>(R.id.headBanner).setIndicatorGravity(BannerConfig.RIGHT)
        //设置点击监听
        view!!.findViewById<Banner>(R.id.headBanner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // With the single placeholder page coverList is empty, so a click does nothing. An
                // entry with a commodityId opens this seller's dine-in ordering rather than the
                // commodity itself; otherwise a storeMerchantNum opens that seller.
                if (!coverList.isNullOrEmpty() && !TextUtils.isEmpty(coverList[position].commodityId)) {
                    //跳转商品
                    startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", sellerId).putExtra("type", 1).putExtra("isOpen", isOpenSeller))
                } else if (!coverList.isNullOrEmpty() && !TextUtils.isEmpty(coverList[position].storeMerchantNum)) {
                    //跳转商家
                    MyApp.instance!!.intentNewSeller(activity, coverList[position].storeFirsttrade, coverList[position].storeMerchantNum.toString())
                }
            }
        })
        //开始执行
        view!!.findViewById<Banner>(R.id.headBanner).start()
        //商家广告
        bannerList()
    }

    /**
     * Rebuilds images from banRecomList, skipping entries without an image, and starts midBanner.
     */
    private fun initBan() {
        images.clear()
        if (!banRecomList.isNullOrEmpty()) {
            for (e in banRecomList) {
                if (!TextUtils.isEmpty(e.images)) {
                    images.add(e.images!!)
                }
            }
        } else {
            images.add("")
        }
        //设置banner样式(显示圆形指示器)
        view!!.findViewById<Banner>(R.id.midBanner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        //设置图片加载器
        view!!.findViewById<Banner>(R.id.midBanner).setImageLoader(GlideImageLoader(true))
        //设置图片集合
        view!!.findViewById<Banner>(R.id.midBanner).setImages(images)
        //设置banner动画效果
        view!!.findViewById<Banner>(R.id.midBanner).setBannerAnimation(Transformer.DepthPage)
        //设置自动轮播，默认为true
        view!!.findViewById<Banner>(R.id.midBanner).isAutoPlay(true)
        //设置轮播时间
        view!!.findViewById<Banner>(R.id.midBanner).setDelayTime(5000)
        //设置点击监听
        view!!.findViewById<Banner>(R.id.midBanner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The list is filtered the same way images was built so positions match. Example:
                // entries A (image), B (none), C (image) give pages A and C, and position 1 maps
                // to C. On the placeholder page getOrNull returns null and the click is ignored.
                val banner = banRecomList.filter { b -> TextUtils.isEmpty(b.images).not() }.getOrNull(position) ?: return
                if (!TextUtils.isEmpty(banner.commodityId)) {
                    //跳转商品
                    startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", sellerId).putExtra("type", 1).putExtra("isOpen", isOpenSeller))
                } else if (!TextUtils.isEmpty(banner.storeMerchantNum)) {
                    //跳转商家
                    LOG.E("storeMerchantNum", banner.storeMerchantNum)
                    MyApp.instance!!.intentNewSeller(activity!!, banner.storeFirsttrade, banner.storeMerchantNum.toString())
                }
            }
        })
        //开始执行
        view!!.findViewById<Banner>(R.id.midBanner).start()
    }

    //商家活动
    fun setClassicTab() {
        // The first activity's goods are requested right away. Tabs are then added in discountList
        // order so that position i matches discountList[i], and tab 0 is selected.
        if (!discountList.isNullOrEmpty()) {
            sellerDiscountMenus(discountList[0].id.toString())
        }
        if (!discountList.isNullOrEmpty()) {
            for (i in discountList.indices) {
                view!!.findViewById<TabLayout>(R.id.tabActive).addTab(view!!.findViewById<TabLayout>(R.id.tabActive).newTab().setText(discountList[i].activityName))
            }
            view!!.findViewById<TabLayout>(R.id.tabActive).getTabAt(0)!!.select()
        }
    }

    /**
     * Called after sellerDiscountMenus refills the shared list in place, so a plain notify is
     * enough.
     */
    fun setActiveGoods() {
        if (discountAdapter != null) discountAdapter!!.notifyDataSetChanged()
    }

    //商家拼团
    fun setGroupBuy() {
        // Nested scrolling is off so the list moves with the outer scroll view; the adapter shares
        // the list field, which the request below refills.
        view!!.findViewById<RecyclerView>(R.id.GroupBuy).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.GroupBuy).isNestedScrollingEnabled = false
        sellerMenuListAdapter = SellerMenuListAdapter(activity!!, list)

        view!!.findViewById<RecyclerView>(R.id.GroupBuy).adapter = sellerMenuListAdapter
        if (sellerMenuListAdapter != null) {
            sellerMenuListAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {
                    //拼团详情
                    startActivity(Intent(activity, TuanGouDetailActivity::class.java).putExtra("id", list[position].id.toString()))
                }
            })
        }

        sellerTuangouList(sellerId)
    }

    //商家拼团列表
    private fun sellerTuangouList(sellerId: String) {
        // The local list shadows the field, hence this@CyNewFragment. A success clears the shared
        // list and refills it from the data; null data leaves it empty. Any failure only shows a
        // toast.
        HttpManager.retrofit.sellerTuangouList(sellerId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<MenuTuanGouBean<MenuBean>>>>(null) {
            override fun onSuccess(t: ResultBean<List<MenuTuanGouBean<MenuBean>>>) {
                val list = t.data
                if (t.isSuccess) {
                    this@CyNewFragment.list.clear()
                    list?.let { this@CyNewFragment.list.addAll(it) }
                    sellerMenuListAdapter!!.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    //收藏
    private fun collect(flag: Boolean) {
        // flag is the new state, which the click has already stored in isCollect. The toast
        // wording follows flag.
        HttpManager.retrofit.collect(sellerId, flag).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String?>>(activity) {
            override fun onSuccess(t: ResultBean<String?>) {
                if (t.isSuccess) {
                    if (flag) ToastUtils.showShort("收藏成功") else ToastUtils.showShort("已取消收藏")
                    if (isCollect) {
                        ImageLoader.loadImg2(activity!!, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_mall_colloct)
                    } else {
                        ImageLoader.loadImg2(activity!!, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_mall_un_collect)
                    }
                } else {
                    isCollect = !flag
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                isCollect = !flag
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun coverList() {
        // On success with data, coverList is replaced and initSellerBan runs, which goes on to
        // bannerList; otherwise only the server message is shown and the chain stops here.
        HttpManager.retrofit.banners("3", sellerId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
            override fun onSuccess(t: ResultBean<List<BanBean>>) {
                val list = t.data
                if (t.isSuccess && list != null) {
                    coverList.clear()
                    for (e in list!!) {
                        coverList.add(e)
                    }
                    initSellerBan()
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun bannerList() {
        // On success with data, banRecomList is replaced, initBan builds the middle banner, and
        // sellerDiscount is started, so the activity tabs depend on this request succeeding.
        HttpManager.retrofit.banners("4", sellerId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
            override fun onSuccess(t: ResultBean<List<BanBean>>) {
                LOG.D("商家banner结果", t)
                val list = t.data
                if (t.isSuccess && list != null) {
                    banRecomList.clear()
                    for (e in list!!) {
                        banRecomList.add(e)
                    }
                    initBan()
                    sellerDiscount()
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    //商家详情
    private fun sellerDetail(id: String) {
        // On success, stores the seller, sets the title and collect icon, works out isOpenSeller
        // from the business hours, and then starts coverList and recomSellers. collect!! requires
        // the server to send the collect field.
        HttpManager.retrofit.sellerDetail(id).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<SellerBean>>(activity) {
            override fun onSuccess(t: ResultBean<SellerBean>) {
                val list = t.data
                if (t.isSuccess && list != null) {
                    sellerBean = list
                    view!!.findViewById<TextView>(R.id.tvTitle).setText(sellerBean!!.name.toString())

                    //设置收藏
                    isCollect = sellerBean?.collect!!
                    if (isCollect) {
                        ImageLoader.loadImg2(activity!!, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_mall_colloct)
                    } else {
                        ImageLoader.loadImg2(activity!!, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_mall_un_collect)
                    }
                    //营业时间
                    //获取当前时间
                    val currectTime = DateUtils.toMinute(System.currentTimeMillis())
                    //获取当前时分
                    val currentHourMin = DateUtils.toTime2(currectTime)
                    if (!TextUtils.isEmpty(sellerBean?.businesshours)) {
                        //先截取各段营业时间
                        val split = sellerBean?.businesshours?.split(" ")
                        if (split != null) {
                            if (split.isNotEmpty()) {
                                for (j in split.indices) {
                                    val split1 = split[j]?.split("-")
                                    if (split1 != null) {
                                        for (h in split1.indices) {
                                            // Only the part at index 1 or later triggers a check,
                                            // and the check always uses parts 0 and 1; a segment
                                            // with no "-" has one part and is skipped.
                                            if (!TextUtils.isEmpty(split1[h]) && h >= 1) {
                                                //判断营业时间
                                                val openTtime = DateUtils.toTime2(split1[0])
                                                val closeTime = DateUtils.toTime2(split1[1])
                                                if (currentHourMin != null && openTtime!= null && closeTime !=null ) {
                                                    // Strict comparisons: a current time equal to the
                                                    // open or close time counts as outside that segment.
                                                    if (currentHourMin > openTtime && currentHourMin < closeTime) {
                                                        isOpenSeller = true
                                                        // break leaves only the inner loop; the outer loop
                                                        // keeps going, but isOpenSeller stays true.
                                                        break
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Both requests need the loaded seller: coverList for the banner chain,
                    // recomSellers for the seller's coordinates.
                    coverList()
                    recomSellers("" + sellerBean?.latitude, "" + sellerBean?.longitude)
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    //商家活动
    private fun sellerDiscount() {
        // A success replaces discountList, with null data giving an empty list, and setClassicTab
        // builds the tabs from it.
        HttpManager.retrofit.sellerDiscount(sellerId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(activity) {
            override fun onSuccess(t: ResultBean<List<DiscountBean>>) {
                if (t.isSuccess) {
                    val list = t.data
                    discountList.clear()
                    list?.let { discountList.addAll(it) }
                    //加载活动
                    setClassicTab()
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    //商家活动选项卡
    private fun sellerDiscountMenus(discountId: String) {
        // Requested per selected tab. A success replaces discountCommodityList and notifies the
        // adapter through setActiveGoods.
        HttpManager.retrofit.sellerDiscountMenuList(discountId).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(activity) {
            override fun onSuccess(t: ResultBean<List<DiscountBean>>) {
                if (t.isSuccess) {
                    val list = t.data
                    discountCommodityList.clear()
                    list?.let { discountCommodityList.addAll(it) }
                    setActiveGoods()
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    //商家推荐
    private fun recomSellers(latitude: String, longitude: String) {
        // Sends the seller id with its coordinates as strings. A success with data replaces
        // recomSellerList and hands it to mallAdapter.
        HttpManager.retrofit.sellerRecoms(sellerId, latitude, longitude).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(activity) {
            override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                val list = t.data
                if (t.isSuccess && list != null) {
                    recomSellerList.clear()
                    for (e in list!!) {
                        recomSellerList.add(e)
                    }
                    mallAdapter!!.setmList(recomSellerList)
                } else {
                    ToastUtils.showShort(t.message + "")
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are ignored, and only RESULT_OK is handled below.
        if (data == null) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                1// REQUEST_CODE为你自己定义的值
                -> {
                    // The result_type extra is compared with CaptureActivity's success and failure
                    // constants; any other value does nothing.
                    if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_SUCCESS)           //result_type为1则说明解析二维码成功
                    {
                        val res = data.extras!!.getString("result_string")        //解析出的二维码结果为String类型
                        try {
                            // A registration link carries the store id after its last "=", so a
                            // link ending in storeId=57 yields "57". The current seller's own code
                            // is ignored; other sellers open in SellerMainActivity.
                            if (res!!.contains("http://app.example/cy/register")) {
                                val id = res.substring(res.lastIndexOf("=") + 1, res.length)
                                if (id != sellerId) {
                                    startActivity(Intent(activity, SellerMainActivity::class.java).putExtra("id", id))
                                }
                            } else {
                                // Any other scan is read as QRBean JSON. An order id takes
                                // priority and opens payment; otherwise a store id opens dine-in
                                // ordering with its area. Text that is not JSON reaches the catch
                                // and a toast reports it.
                                val qrBean = Gson().fromJson(res, QRBean::class.java)
                                if (qrBean != null) {
                                    //点餐扫码
                                    if (!TextUtils.isEmpty(qrBean.orderId)) {
                                        // An order code opens payment with orderType 3, carrying
                                        // sum, voucher and store. An empty type is sent as an
                                        // empty qrtype.
                                        startActivity(Intent(activity, OrderPayActivity::class.java).putExtra("orderNumber", qrBean.orderId.toString() + "").putExtra("orderType", 3).putExtra("price", qrBean.sumMoney.toString() + "+" + qrBean.voucher + " 券").putExtra("storeId", qrBean.storeId.toString() + "").putExtra("voucher", qrBean.voucher.toString() + "").putExtra("qrtype", if (TextUtils.isEmpty(qrBean.type)) "" else qrBean.type.toString() + ""))
                                    } else if (!TextUtils.isEmpty(qrBean.storeId)) {
                                        // A store code opens ordering with type 2 and the scanned
                                        // area id.
                                        startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", qrBean.storeId).putExtra("areaId", qrBean.areaId.toString() + "").putExtra("type", 2))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("home", "---->商家下载链接异常" + e.toString() + "}");
                            ToastUtils.showShort("二维码解析失败");
                        }
                    } else if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败");
                    }
                }
                2 -> {
                    try {
                        // isLoad defaults to false when the extra is absent. Reading
                        // mLocationClient throws if location was never started, and the empty
                        // catch absorbs that.
                        isLoad = data.getBooleanExtra("isLoad", false)
                        mLocationClient.startLocation()
                    } catch (e: Exception) {
                    }
                    try {
                        // A chosen location replaces MyApp.latLng and address, and message 1 shows
                        // it. The address is then no longer the placeholder, so later fixes leave
                        // it in place.
                        val locationBean = data.getSerializableExtra("lat") as MyLatLng?

                        if (locationBean != null) {
                            MyApp.latLng = LatLng(locationBean.latitude!!, locationBean.longitude!!)
                            address = locationBean.address!!
                            handler.sendEmptyMessage(1)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        /**
         * Shared across instances and updated by the location listener from each accepted fix.
         */
        var city = ""
        var instance: com.dream.cy.fragment.CyNewFragment? = null

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CyNewFragment.
         */
        fun newInstance(param1: String, param2: String): com.dream.cy.fragment.CyNewFragment {
            val fragment = com.dream.cy.fragment.CyNewFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
