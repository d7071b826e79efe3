/*
 * Builds the home screen from three server requests: a top image banner, a paged grid of
 * first-level categories, and a two-column grid of featured stores, plus a tab pager of
 * recommended store categories. initView wires every click listener and starts the first load. A
 * pull-to-refresh reloads the banner and categories, and a successful category load then chains
 * the featured-store request, whose end calls complete to stop the refresh spinner. Scan and
 * city-picker results come back through onActivityResult; the picked city's address reaches the
 * location label through mHandler.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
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

import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.IndexMenuPagerAdpater
import com.dream.cy.adapter.IndexStarMallAdapter
import com.dream.cy.adapter.RecommendMallAdapter
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.CustomViewPager
import com.dream.cy.custom.RefreshLayout
import com.dream.cy.fragment.indexMall.CommentMallFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils
import com.dream.cy.view.CategoryAllActivity
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.InviteMallActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.RecommendVideoActivity
import com.dream.cy.view.RegisterActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.WebLoadActivity
import com.google.gson.Gson
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

class IndexHomeFragment : Fragment() {

    /**
     * Not a constructor but a member function that sets type and returns the same instance, so it
     * can be chained on a new fragment before it is attached. initView reads type, so it must be
     * called before the view is created.
     */
    @SuppressLint("ValidFragment")
    fun IndexHomeFragment(type: Int): IndexHomeFragment {
        this.type = type
        return this
    }

    /**
     * Handles only message 1, sent after a city is picked in onActivityResult. It redraws the
     * location label from address, falling back to the placeholder text when address is empty.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : BaseHandler(getActivity()) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                1 -> {
                    if (requireView().findViewById<TextView>(R.id.tvLocation) != null) {
                        if (TextUtils.isEmpty(address)) {
                            address = "定位中..."
                        }
                        requireView().findViewById<TextView>(R.id.tvLocation).text = address
                    }
                    // LazyFragment.refreshFragment() is called only once a real location is known:
                    // MyApp.latLng is set and address is no longer the placeholder.
                    if (MyApp.latLng != null && address != "定位中...") {
                        LazyFragment.refreshFragment()
                    }
                }
            }
        }
    }

    lateinit var supportFragmentManager: FragmentManager
    /**
     * Set by the pull-to-refresh listener and cleared by complete, so only a user-started refresh
     * is finished, not the first load from initView.
     */
    var isRefresh = false
    var mainAct: MainActivity? = null
    var indexStarMallAdpater: IndexStarMallAdapter? = null
    var indexMenuAdapter: IndexMenuPagerAdpater? = null

    /**
     * Zero means the normal home tab. Any other value, set through the IndexHomeFragment(type)
     * chain call, shows a back button and hides location, notice and scan.
     */
    private var type: Int = 0

    /**
     * Category list from getRecommendMallClassic. getFragment reads typemanageId at index i for
     * every tab except the last, so its size must be tabs.size - 1.
     */
    internal var recommend: List<CategoryBean>? = null

    /**
     * Image values handed to the banner, rebuilt by initBanner from hotBanList entries that have a
     * non-empty image.
     */
    var mBannerDate = ArrayList<Any>()

    /**
     * At most nine server categories plus one synthetic last entry that opens the full category
     * screen.
     */
    var categorysFirst = ArrayList<FirstCateforyEntity>()

    var recomBanList = ArrayList<BanBean>()

    /**
     * Starts as the placeholder text; replaced by the address picked in the city screen.
     */
    private var address = "定位中..."

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_index_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MainActivity) {
            mainAct = activity as MainActivity
        }
        // Published through the companion object so other code can reach the live fragment;
        // onDestroy resets it to null.
        instence = this
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
        // Drops a pending location-update message so it is not handled after the fragment is gone.
        mHandler.removeCallbacksAndMessages()
    }

    fun initView() {
        // The top spacer takes the status bar height, and the title background grows by the same
        // amount, so content sits below a translucent status bar.
        val params = requireView().findViewById<LinearLayout>(R.id.llBar).layoutParams

        val height = StatusBarUtils.getStateBar2(activity!!)
        params.height = height
        requireView().findViewById<LinearLayout>(R.id.llBar).layoutParams = params

        val params2 = requireView().findViewById<LinearLayout>(R.id.llTitleBG).layoutParams
        val height2 = params2.height + StatusBarUtils.getStateBar2(activity!!)
        requireView().findViewById<LinearLayout>(R.id.llTitleBG).layoutParams.height = height2
        // A non-zero type means the page is hosted as a sub-screen; the back button finishes the
        // host activity.
        if (type != 0) {
            requireView().findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llLocation).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlNotice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivScan).visibility = View.GONE

            requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
                activity!!.finish()
            }
        }

        requireView().findViewById<ImageView>(R.id.ivAddimg).setOnClickListener {
            if (MyApp.userBean != null) {
                startActivity(Intent(activity, InviteMallActivity::class.java).putExtra("url", "https://blog.csdn.net"))
            } else {
                JumpUtils.jumpToLogin(activity!!)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llLocation).setOnClickListener {
            // Request code 2 is read in onActivityResult to take the picked location.
            startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
        }

        requireView().findViewById<LinearLayout>(R.id.llSearch)
                .setOnClickListener {
                    startActivity(Intent(activity, CommodityListActivity::class.java))
                }

        requireView().findViewById<RelativeLayout>(R.id.rlNotice).setOnClickListener {
            startActivity(Intent(activity, MessageActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.ivScan)
                .setOnClickListener {
                    // Request code 1 is read in onActivityResult as a scan result.
                    startActivityForResult(Intent(activity, CaptureActivity::class.java), 1)
                }
        requireView().findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            startActivity(Intent(activity, RegisterActivity::class.java).putExtra("type", 1))
        }

        requireView().findViewById<Banner>(R.id.top_banner).setOnBannerListener {
            // The banner index `it` indexes the entries of `hotBanList` that have a non-empty
            // image, the same ones initBanner shows.
            if (!hotBanList.isEmpty()) {
                // The same image filter as initBanner, so banner positions map to the right bean.
                // Example: entries A (image), B (no image), C (image) show two slides, and tapping
                // slide 1 opens C.
                val shown = hotBanList.filter { b -> b.images != null && !TextUtils.isEmpty(b.images) }
                // isPlatform 0 opens a store through intentNewSeller, but only when a merchant
                // number is present; 1 opens the bean's url in WebLoadActivity; any other value
                // does nothing.
                if (shown[it]?.isPlatform() == 0) {
                    if (!TextUtils.isEmpty(shown[it]?.storeMerchantNum)) {
                        MyApp.getInstance().intentNewSeller(activity!!, shown[it].storeFirsttrade, "${shown[it].storeMerchantNum}")
                    }
                } else if (shown[it]?.isPlatform() == 1) {
                    LOG.E("链接地址", shown[it]?.url)
                    startActivity(Intent(context, WebLoadActivity::class.java).putExtra("url", shown[it]?.url
                            ?: null))
                }
            }
        }

        requireView().findViewById<RefreshLayout>(R.id.pullhome).setEnableLoadMore(false)
        requireView().findViewById<RefreshLayout>(R.id.pullhome).setHeaderHeight(StringUtils.dip2px(activity!!, 40f).toFloat())
        requireView().findViewById<RefreshLayout>(R.id.pullhome).setHeaderInsetStart(StringUtils.dip2px(activity!!, 13f).toFloat())
        // The banner reload does not call complete, so the spinner stops only after the category
        // request fails or the chained featured-store request ends.
        requireView().findViewById<RefreshLayout>(R.id.pullhome).setOnRefreshListener {
            isRefresh = true
            bannerHotList()
            categoryFirstList()
        }

        requireView().findViewById<ViewPager>(R.id.pagerMenu).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Highlights the indicator bar for the selected page at full opacity and dims the rest
            // to 0.3. The bars are built in categoryFirstList, one per page.
            override fun onPageSelected(position: Int) {

                val childCount = requireView().findViewById<LinearLayout>(R.id.llTag).childCount
                for (index in 0 until childCount) {
                    if (position == index) {
                        requireView().findViewById<LinearLayout>(R.id.llTag).getChildAt(index).alpha = 1f
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llTag).getChildAt(index).alpha = 0.3f
                    }
                }

            }

            override fun onPageScrollStateChanged(p0: Int) {

            }
        })

        // Scroll offset y drives the title background fade in bgAnim.
        requireView().findViewById<NestedScrollView>(R.id.scroll).setOnScrollChangeListener { _: NestedScrollView?, _: Int, y: Int, _: Int, _: Int ->
            bgAnim(y)
        }

        requireView().findViewById<TextView>(R.id.tvMore).setOnClickListener {
            startActivity(Intent(context, RecommendVideoActivity::class.java))
        }

        // Three independent first loads; the featured-store list is not started here but chained
        // from categoryFirstList.
        getRecommendMallClassic()
        bannerHotList()
        categoryFirstList()
    }

    /**
     * Starts with one placeholder tab so getFragment works before categories arrive;
     * getRecommendMallClassic replaces it with category names plus a final catch-all tab.
     */
    internal var tabs = arrayListOf("全部")

    fun initRecommendMall() {

        // The tab strip is linked before the pager gets its adapter; the support TabLayout follows
        // later adapter changes of the linked pager, so tabs fill in once the adapter is set
        // below.
        requireView().findViewById<TabLayout>(R.id.tabClassic).setupWithViewPager(requireView().findViewById(R.id.recycleReCommendMall))

        // The page fragments are handed to the host activity's fragment manager, not this
        // fragment's child manager.
        supportFragmentManager = activity!!.supportFragmentManager

        val adapter = RecommendMallAdapter(supportFragmentManager, getFragment(), tabs)
        requireView().findViewById<CustomViewPager>(R.id.recycleReCommendMall).adapter = adapter
        val tab = requireView().findViewById<TabLayout>(R.id.tabClassic).getTabAt(0)
        // Safe to force-unwrap only because tabs always ends with at least one entry, so tab 0
        // exists.
        tab!!.select()

    }

    /**
     * Builds one page per tab. Every tab but the last gets the matching category id; the last,
     * catch-all tab gets "-1". Example: three categories give four tabs, pages 0 to 2 with their
     * ids and page 3 with "-1".
     */
    private fun getFragment(): List<CommentMallFragment> {
        val fragments = ArrayList<CommentMallFragment>()
        for (i in tabs.indices) {
            if (i != tabs.size - 1) {
                fragments.add(CommentMallFragment.newInstance("$i", i, recommend!![i].typemanageId!!))
            } else {
                fragments.add(CommentMallFragment.newInstance("$i", i, "-1"))
            }
        }
        return fragments
    }


    override fun onResume() {
        super.onResume()

        // Shows the logged-in panel or the register button each time the page resumes, so a login
        // on another screen is reflected on return.
        if (MyApp.userBean != null) {
            if (requireView().findViewById<LinearLayout>(R.id.llIsLogin) != null && requireView().findViewById<TextView>(R.id.tvRegister) != null) {
                requireView().findViewById<LinearLayout>(R.id.llIsLogin).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvRegister).visibility = View.GONE
            }
        } else {
            if (requireView().findViewById<LinearLayout>(R.id.llIsLogin) != null && requireView().findViewById<TextView>(R.id.tvRegister) != null) {
                requireView().findViewById<LinearLayout>(R.id.llIsLogin).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvRegister).visibility = View.VISIBLE
            }
        }

        if (mainAct != null) {
            // The host activity calls this back to switch to the logged-in look; the Boolean
            // passed in is ignored.
            mainAct?.setCallback(object : OnCallback<Boolean> {
                override fun callback(t: Boolean) {
                    requireView().findViewById<LinearLayout>(R.id.llIsLogin).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvRegister).visibility = View.GONE
                }
            })
        }
    }

    /**
     * Rebuilds the banner images from hotBanList each time, skipping beans with no image, and
     * restarts auto-play with a five-second interval.
     */
    fun initBanner() {
        mBannerDate.clear()
        for (banner in hotBanList) {
            if (banner.images != null && !TextUtils.isEmpty(banner.images)) {
                mBannerDate.add(banner.images!!)
            }
        }

        requireView().findViewById<Banner>(R.id.top_banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)//设置banner样式(显示圆形指示器)
        requireView().findViewById<Banner>(R.id.top_banner).setImageLoader(GlideImageLoaderRound())//设置图片加载器
        requireView().findViewById<Banner>(R.id.top_banner).setImages(mBannerDate)//设置图片集合
        requireView().findViewById<Banner>(R.id.top_banner).isAutoPlay(true)
        requireView().findViewById<Banner>(R.id.top_banner).setDelayTime(5 * 1000) //设置轮播时间
        requireView().findViewById<Banner>(R.id.top_banner).start()
    }

    /**
     * Latest banner beans. The banner click listener indexes into them after the same image
     * filter, so the two must stay in step.
     */
    private var hotBanList = ArrayList<BanBean>()

    /**
     * 获取banner广告
     */
    private fun bannerHotList() {

        HttpManager.retrofit.banners("1", "")
                .compose<ResultBean<List<BanBean>>>(MyObservableTransformer<ResultBean<List<BanBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        // The request can finish after the view is destroyed; returning early
                        // avoids touching a missing view.
                        if (view == null) return
                        LOG.E("baner广告", t)
                        val list = t.data
                        if (t.isSuccess && list != null) {
                            // The list is replaced only on success. initBanner still runs on
                            // failure, so the banner keeps showing the previous entries.
                            hotBanList.clear()
                            for (item in list) {
                                hotBanList.add(item)
                            }

                        } else {
                            ToastUtils.showShort("${t.message}")
                        }
                        // 轮播图广告
                        initBanner()

                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 获取推荐店铺分类，生成分类标签
     */
    fun getRecommendMallClassic() {

        // No view check here, unlike the other requests. On failure tabs keep their last value and
        // initRecommendMall is not called.
        HttpManager.retrofit.getRecommendMallClassic()
                .compose<ResultBean<List<CategoryBean>>>(MyObservableTransformer<ResultBean<List<CategoryBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>() {
                    override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                        val list = t.data
                        if (t.isSuccess && list != null) {
                            recommend = list
                            tabs.clear()
                            for (item in recommend!!) {
                                tabs.add(item.typemanageFirstTrade!!)
                            }
                            // The catch-all tab is appended last, matching the "-1" page that
                            // getFragment builds for the final index.
                            tabs.add("其他")
                            initRecommendMall()
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Click guard for the category grid, keyed by position.
     */
    var click = HashMap<Int, Int>()

    fun categoryFirstList() {

        HttpManager.retrofit.categoryFirstHome()
                .compose<ResultBean<List<FirstCateforyEntity>>>(MyObservableTransformer<ResultBean<List<FirstCateforyEntity>>>())
                .subscribe(object : MyObserver<ResultBean<List<FirstCateforyEntity>>>(null) {
                    override fun onSuccess(t: ResultBean<List<FirstCateforyEntity>>) {
                        if (view == null) return
                        val list = t.data
                        if (t.isSuccess && list != null) {
                            // 分类
                            categorysFirst.clear()
                            for (s in list) {
                                // Keeps the first nine server categories; the rest are dropped so
                                // the synthetic entry brings the total to at most ten.
                                if (categorysFirst.size < 9) {
                                    categorysFirst.add(s)
                                }
                            }
                            // The synthetic entry has only a name and no id; the click handler
                            // recognises it by being the last position.
                            val f = FirstCateforyEntity()
                            f.typemanageFirstTrade = "全部分类"
                            categorysFirst.add(f)
                            // 条目
                            val pageSize = if (categorysFirst.size % 5 == 0) categorysFirst.size / 5 else categorysFirst.size / 5 + 1
                            requireView().findViewById<LinearLayout>(R.id.llTag).removeAllViews()
                            for (index in 0 until pageSize) {
                                val line = LinearLayout(activity)
                                val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                layoutParams.width = StringUtils.dip2px(activity!!, 18f).toInt()
                                layoutParams.height = StringUtils.dip2px(activity!!, 2f).toInt()
                                line.layoutParams = layoutParams
                                line.background = ColorDrawable(Color.parseColor("#000000"))
                                // The first bar starts opaque because the pager opens on page 0,
                                // matching what onPageSelected would set.
                                if (index == 0) {
                                    line.alpha = 1f
                                } else {
                                    line.alpha = 0.3f
                                }
                                requireView().findViewById<LinearLayout>(R.id.llTag).addView(line)
                            }


                            indexMenuAdapter = IndexMenuPagerAdpater(activity!!, categorysFirst)
                            indexMenuAdapter?.setOnItemClickListener(object : OnItemClickListener {
                                override fun onClick(position: Int) {

                                    try {
                                        // Acts only when the map is empty. It stores the tapped
                                        // position, navigates, then clears the map, so in normal
                                        // flow it holds one entry and p is the tapped position.
                                        if (click.isEmpty()) {
                                            var p = position
                                            click[p] = p
                                            if (click.size > 1) {
                                                for (i in click.keys) {
                                                    p = i
                                                }
                                            }
                                            // The last index is the synthetic all-categories
                                            // entry; any other index opens the product list with
                                            // that category's id and name.
                                            if (p == categorysFirst.size - 1) {
                                                startActivity(Intent(activity, CategoryAllActivity::class.java))
                                            } else {
                                                startActivity(Intent(activity, CommodityListActivity::class.java)
                                                        .putExtra("index", "${categorysFirst[p].typemanageId}")
                                                        .putExtra("name", "${categorysFirst[p].typemanageFirstTrade}"))
                                            }
                                            click.clear()
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }

                            })
                            requireView().findViewById<ViewPager>(R.id.pagerMenu).adapter = indexMenuAdapter

                            // Chained here rather than called from initView, so the star-store
                            // list loads only after categories load successfully. If categories
                            // fail, the refresh is completed here instead.
                            recomList()
                        } else {
                            ToastUtils.showShort("${t.message}")
                            // A failed category load ends the refresh here, since the
                            // featured-store request is never started.
                            complete()
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }

                })
    }

    /**
     * 获取明星推荐数据
     */
    internal fun recomList() {

        // Fetches the featured stores with list type "2" and replaces recomBanList on success.
        HttpManager.retrofit.discountList("2")
                .compose<ResultBean<List<BanBean>>>(MyObservableTransformer<ResultBean<List<BanBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(activity) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        if (view == null) return
                        LOG.E("明星店铺", t)
                        val list = t.data
                        if (t.isSuccess && list != null) {

                            recomBanList.clear()
                            for (item in list) {
                                recomBanList.add(item)
                            }

                            // 明星店铺广告
                            requireView().findViewById<RecyclerView>(R.id.recycleHotMall).layoutManager = object : GridLayoutManager(activity, 2) {
                                override fun canScrollVertically(): Boolean {
                                    return false
                                }
                            }

                            indexStarMallAdpater = IndexStarMallAdapter(activity!!)

                            // Uses the same routing as the top banner: isPlatform 0 opens the
                            // store if it has a merchant number, 1 opens the url in
                            // WebLoadActivity.
                            indexStarMallAdpater!!.setOnItemClickListener {
                                if (!recomBanList.isEmpty()) {
                                    if (recomBanList[it]?.isPlatform() == 0) {
                                        if (!TextUtils.isEmpty(recomBanList[it]?.storeMerchantNum)) {
                                            MyApp.getInstance().intentNewSeller(activity!!, recomBanList[it].storeFirsttrade, "${recomBanList[it].storeMerchantNum}")
                                        }
                                    } else if (recomBanList[it]?.isPlatform() == 1) {
                                        LOG.E("链接地址", recomBanList[it]?.url)
                                        startActivity(Intent(context, WebLoadActivity::class.java).putExtra("url", recomBanList[it]?.url
                                                ?: null))
                                    }
                                }
                            }

                            requireView().findViewById<RecyclerView>(R.id.recycleHotMall).adapter = indexStarMallAdpater
                            // The adapter receives the list object itself, so a later clear and
                            // refill of recomBanList changes the adapter's data too.
                            indexStarMallAdpater!!.setmList(recomBanList)
                        }
                        // 全部刷新完成
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        // 全部刷新完成
                        complete()
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No data means the user backed out of the scan or city screen, so nothing is read.
        if (data == null) return
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                1 -> if (data.extras.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                    val result = data.extras.getString("result_string")
                    try {

                        // A store registration link opens the seller screen with the text after
                        // the last '='. Example: a link ending "?id=42" yields "42"; a link with
                        // no '=' gives lastIndexOf -1, so the whole string is passed.
                        if (result.contains("http://shop.example/cy/register")) {
                            startActivity(Intent(activity, SellerMainActivity::class.java).putExtra("id", result.substring(result.lastIndexOf("=") + 1, result.length)))
                        } else {
                            // Any other scan is parsed as QRBean JSON. Non-JSON text throws and a
                            // toast reports it. An order id takes priority over a store id.
                            val qrBean = Gson().fromJson<QRBean>(result, QRBean::class.java)
                            if (qrBean != null) {
                                if (!TextUtils.isEmpty(qrBean.orderId)) {// orderId跳转结算页
                                    // The price extra is built as sum plus voucher followed by the
                                    // voucher label, for example sumMoney 30 and voucher 5 give
                                    // "30+5 券". A missing type becomes an empty string.
                                    startActivity(Intent(activity, OrderPayActivity::class.java).putExtra("orderNumber", "${qrBean.orderId}").putExtra("orderType", 3).putExtra("price", "${qrBean.sumMoney}+${qrBean.voucher} 券").putExtra("storeId", "${qrBean.storeId}").putExtra("voucher", "${qrBean.voucher}").putExtra("qrtype", "${if (TextUtils.isEmpty(qrBean.type)) "" else qrBean.type}"))
                                } else if (!TextUtils.isEmpty(qrBean.storeId)) {//storeId跳转店铺订餐页
                                    startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", qrBean.storeId).putExtra("areaId", "${qrBean.areaId}").putExtra("type", 2))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("home", "---->商家下载链接异常" + e.toString() + "}")
                        ToastUtils.showShort("二维码解析失败")
                    }

                } else if (data.extras.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                    ToastUtils.showShort("二维码解析失败")
                }
                2 -> {
                    try {
                        data.getBooleanExtra("isLoad", false)
                    } catch (e: Exception) {

                    }

                    // 从定位获取经纬度
                    try {
                        // A missing or wrongly typed "lat" extra, or a null field, throws here and
                        // is swallowed, so the location and label stay as they were.
                        val lat = data.getSerializableExtra("lat") as MyLatLng
                        MyApp.latLng = LatLng(lat.latitude!!, lat.longitude!!)
                        address = lat.address!!
                        // 更新定位显示
                        mHandler.sendEmptyMessage(1)
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    /**
     * Safe to call from every request end. It finishes the pull-to-refresh only when one is in
     * progress and clears the flag so a second call does nothing.
     */
    internal fun complete() {
        if (isRefresh) {
            // 刷新店铺列表完成
            isRefresh = false
            if (requireView().findViewById<RefreshLayout>(R.id.pullhome) != null) {
                requireView().findViewById<RefreshLayout>(R.id.pullhome).finishRefresh()
            }
        }
    }

    /**
     * Fades the title background in step with scrolling across the banner height, then holds it
     * opaque. Example: with a 400 px banner, y = 100 gives alpha 0.25 and any y of 400 or more
     * gives 1. A zero-height banner always takes the opaque branch.
     */
    fun bgAnim(y: Int) {
        if (y < requireView().findViewById<Banner>(R.id.top_banner).height) {
            val f = y.toFloat() / requireView().findViewById<Banner>(R.id.top_banner).height
            LOG.E("透明度", "$f")
            requireView().findViewById<LinearLayout>(R.id.llTitleBG).alpha = f
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTitleBG).alpha = 1f
        }
    }

    companion object {
        /**
         * Assigned in onViewCreated and reset in onDestroy, so it is non-null only while this
         * fragment has a view.
         */
        var instence: IndexHomeFragment? = null
        var city = ""
    }

    override fun onDetach() {
        super.onDetach()
    }


}
