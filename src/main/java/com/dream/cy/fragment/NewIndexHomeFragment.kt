/*
 * Builds the home screen: a top carousel, a middle carousel, a two-part category grid, a
 * recommended-merchant list with nested product grids, and a group-buy list. Each part has its own
 * HttpManager request, and each reply fills a list field and then rebuilds the matching view.
 * Location decides the coordinates and area name sent with the top-carousel and recommendation
 * requests. It comes from locationCall, from the address stored in MyApp, or from the city picker
 * result handled in onActivityResult. setLatLon compares a located city with the one saved in
 * SPUtil, sometimes through a dialog, and then posts message 1 to handler, which refreshes the
 * city label and reloads. A pull-to-refresh sets isRefresh, and the first reply that calls
 * endRefresh closes the header.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.adapter.BaseRecycleAdapter.AdapterCallBack
import com.dream.cy.appMoudle.sellerClient.FruitMainActivity
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.BanNewBean
import com.dream.cy.bean.CollageListEntity
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.bean.RecommendListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bizs.HomeBiz
import com.dream.cy.conf.GlideImageLoader12
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.ListenerManager
import com.dream.cy.listener.LocationListener
import com.dream.cy.listener.OnCallback
import com.dream.cy.scan.view.CaptureActivity
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.DensityUtil
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.PermissionUtils
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils
import com.dream.cy.utils.TimeReaderUtils
import com.dream.cy.utils.WXMiniProgramUtils
import com.dream.cy.view.CategoryItemEditActivity
import com.dream.cy.view.CollageActivity
import com.dream.cy.view.CollageDetailsActivity
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.EndCollageInfoActivity
import com.dream.cy.view.InviteMallActivity
import com.dream.cy.view.LoginActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.OrderPayActivity
import com.dream.cy.view.RecommendVideoActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.WebLoadActivity
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil
import com.valtevio.utilslib.weight.RCImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

import java.util.ArrayList

/**
 * Registers itself with ListenerManager under its own class in onViewCreated and later asks
 * ListenerManager to refresh under that same class key, so location readings arrive through the
 * LocationListener callback locationCall.
 */
class NewIndexHomeFragment : Fragment(), LocationListener {
    /**
     * True only while a pull started from the refresh header is waiting. onRefresh sets it and
     * endRefresh clears it, so replies to the first load or to onResume never call finishRefresh.
     */
    var isRefresh = false
    /**
     * Countdown length in milliseconds for the group-buy row being bound. Every row shares this
     * field and each bindData overwrites it just before starting that row's timer. It can be
     * negative when the stored start or end time has already passed.
     */
    private var times: Long = 0

    /**
     * Each reading reloads both location-dependent requests, so a new reading replaces the top
     * carousel and the recommendation list.
     */
    @SuppressLint("SetTextI18n")
    override fun locationCall(location: AMapLocation) {
        LOG.E("Index定位信息：", location);
        // Keeps the located city for this screen's label and the fix in SearchCityActivity's
        // statics, so that screen sees the latest location.
        city = location.city;
        SearchCityActivity.citylatitude = location.latitude
        SearchCityActivity.citylongitude = location.longitude;
        // Joined with no separator, so province P, city C and district D give "PCD".
        SearchCityActivity.cityaddress = location.province + location.city + location.district
        // This local copy shadows the companion's city, and both hold location.city at this point.
        val city = location.city;
        // getView() is null before the view exists or after it is torn down, and then the label
        // update is skipped.
        if (getView()?.findViewById<TextView>(R.id.tv_locationCity) != null)
            getView()?.findViewById<TextView>(R.id.tv_locationCity)!!.text = city;
        // Builds the comma form "P,C,D". Once areaName is non-empty, bannerListnew and
        // findrecommended send it instead of MyApp.areaname.
        areaName = location.province + "," + location.city + "," + location.district;

        poiName = location.poiName;
        bannerListnew();
        // Sends this fix's coordinates.
        findrecommended(location.latitude.toString(), location.longitude.toString());
        LOG.E("Index地址定位信息：", areaName);
    }

    /**
     * instence is set in onViewCreated and cleared in onDestroy, so outside readers see null
     * before the view is created and after the fragment is destroyed. city lives in the companion,
     * so it is shared by every instance and kept when the fragment is recreated.
     */
    companion object {
        var instence: NewIndexHomeFragment? = null;
        var city = "";
    }

    /**
     * Set only when the host is a MainActivity. Otherwise it stays null and onResume registers no
     * login callback.
     */
    var mainAct: MainActivity? = null;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_new_index_home_fragment2, container, false);
    }

    /**
     * mainAct and the ListenerManager registration are both set before init, because init may call
     * ListenerManager.refresh under this class key.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MainActivity) {
            mainAct = activity as MainActivity;
        }
        instence = this;
        ListenerManager.add(javaClass,this);
        init();
    }

    override fun onDestroy() {
        super.onDestroy();
        // Clears the static handle when the fragment is destroyed, so instence does not point at a
        // dead instance.
        instence = null;
    }

    /**
     * On every resume it re-reads MyApp.userBean to show either the message entry or the register
     * link. It then hands MainActivity a callback that shows the message entry whenever it fires,
     * whatever Boolean it receives.
     */
    override fun onResume() {
        super.onResume()
        if (MyApp.userBean != null) {
            if (getView()?.findViewById<RelativeLayout>(R.id.llIsLogin) != null && getView()?.findViewById<TextView>(R.id.tvRegister) != null) {
                getView()?.findViewById<RelativeLayout>(R.id.llIsLogin)!!.visibility = View.VISIBLE;
                getView()?.findViewById<TextView>(R.id.tvRegister)!!.visibility = View.GONE;
            }
        } else {
            if (getView()?.findViewById<RelativeLayout>(R.id.llIsLogin) != null && getView()?.findViewById<TextView>(R.id.tvRegister) != null) {
                getView()?.findViewById<RelativeLayout>(R.id.llIsLogin)!!.visibility = View.GONE;
                getView()?.findViewById<TextView>(R.id.tvRegister)!!.visibility = View.VISIBLE;
            }
        }

        if (mainAct != null)
            mainAct?.setCallback(object : OnCallback<Boolean> {
                override fun callback(t: Boolean) {
                    if (getView()?.findViewById<RelativeLayout>(R.id.llIsLogin) != null && getView()?.findViewById<TextView>(R.id.tvRegister) != null) {
                        getView()?.findViewById<RelativeLayout>(R.id.llIsLogin)!!.visibility = View.VISIBLE;
                        getView()?.findViewById<TextView>(R.id.tvRegister)!!.visibility = View.GONE;
                    }
                }

            })
        // isLoad starts true. setLatLon sets it false once a city is stored, or back to true when
        // it has to fall back to the default. The city picker result can set it either way. A
        // resume after a location has been applied therefore skips this reload.
        if (isLoad) {
            // With no stored address, a new reading is requested and the reload happens in
            // locationCall. Otherwise the stored coordinates are reused right away.
            if (MyApp.address.isEmpty()) {
                ListenerManager.refresh(javaClass)
            } else {
                bannerListnew();

                // When MyApp.latLng is null, the safe call makes both arguments the text "null".
                findrecommended((MyApp.latLng?.latitude).toString(), (MyApp.latLng?.longitude).toString());
                // Relies on MyApp.latLng being set whenever MyApp.address is non-empty.
                setLatLon(MyApp.latLng!!,MyApp.city)
            }
        }
    }

    var biz: HomeBiz = HomeBiz();
    /**
     * Runs once per view creation. It sets the city label and status-bar padding, starts the five
     * content requests, draws the placeholder banner and an empty recommendation list, wires the
     * click handlers and the refresh header, and then resolves the location.
     */
    fun init() {
        if (getView()?.findViewById<TextView>(R.id.tv_locationCity) != null)
            getView()?.findViewById<TextView>(R.id.tv_locationCity)!!.text = city;

        // Sizes the top bar to the status-bar height from StatusBarUtils. This requires llBar to
        // exist in the layout.
        var layoutParams = getView()?.findViewById<LinearLayout>(R.id.llBar)!!.layoutParams
        layoutParams.height =
            StatusBarUtils.getStateBar2(activity!!)

        getView()?.findViewById<LinearLayout>(R.id.llBar)!!.layoutParams = layoutParams

        bannerListnew();
        bannerHotList()
        findrecommended((MyApp.latLng?.latitude).toString(), (MyApp.latLng?.longitude).toString())
        // topBannerList is still empty on the first load, so this shows the default banner image
        // until bannerListnew's reply rebuilds the carousel.
        initBan();
        categoryFristList2();
        // Creates the recommendation adapter with the current list size, which is zero on the
        // first load. findrecommended's reply calls this again to update the size.
        setRecommnentRootList();
        getCollage();

        getView()?.findViewById<TextView>(R.id.tvRegister)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        })
        getView()?.findViewById<ImageView>(R.id.ivScan)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Request code 1 is handled by the scan branch in onActivityResult.
                startActivityForResult(
                    Intent(activity, CaptureActivity::class.java),
                    1
                )
            }
        })
        // 更换地址
        getView()?.findViewById<LinearLayout>(R.id.llLocation)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Request code 2 is handled by the city picker branch in onActivityResult, which
                // reads "isLoad" and "lat" from the result.
                startActivityForResult(
                    Intent(activity, SearchCityActivity::class.java),
                    2
                )
            }
        })
        getView()?.findViewById<RelativeLayout>(R.id.llIsLogin)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // 消息页面
                startActivity(
                    Intent(
                        activity,
                        MessageActivity::class.java
                    )
                )
            }
        })
        //搜索框
        getView()?.findViewById<LinearLayout>(R.id.llSearch)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(
                    Intent(
                        activity,
                        CommodityListActivity::class.java
                    )
                )
            }
        })
        // Logged-in users open InviteMallActivity with a fixed url extra. Everyone else is sent to
        // login.
        getView()?.findViewById<ImageView>(R.id.ivAddimg)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (MyApp.userBean != null) {
                    startActivity(
                        Intent(
                            this@NewIndexHomeFragment.activity,
                            InviteMallActivity::class.java
                        ).putExtra("url", "https://blog.csdn.net")
                    )
                } else {
                    JumpUtils.jumpToLogin(activity!!)
                }
            }
        })
        //弹出全部热门视频
        getView()?.findViewById<LinearLayout>(R.id.llMore)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(Intent(activity, RecommendVideoActivity::class.java))
            }
        })

        //顶部刷新
        getView()?.findViewById<SmartRefreshLayout>(R.id.pull)?.setEnableLoadMore(false);
        // Header height and inset are given in dp and converted to pixels with StringUtils.dip2px.
        getView()?.findViewById<SmartRefreshLayout>(R.id.pull)
            ?.setHeaderHeight(StringUtils.dip2px(activity!!, 40f))
        getView()?.findViewById<SmartRefreshLayout>(R.id.pull)
            ?.setHeaderInsetStart(StringUtils.dip2px(activity!!, 13f))
        getView()?.findViewById<SmartRefreshLayout>(R.id.pull)
            ?.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    isRefresh = true
                    // refrush re-sends the content requests. The header closes through endRefresh
                    // when the top-carousel or recommendation reply arrives.
                    refrush()
                }

            })
        //开始定位
        if (PermissionUtils.isOPen(activity!!)) {
            if (MyApp.address.isEmpty()) {
                ListenerManager.refresh(javaClass)
            } else {
                // city and address take the stored address. setLatLon then compares MyApp.city
                // with the address saved in SPUtil and may show the switch dialog.
                city = MyApp.address;
                address = MyApp.address;
                setLatLon(MyApp.latLng!!,MyApp.city)
                bannerListnew();
                findrecommended(
                    (MyApp.latLng?.latitude).toString(),
                    (MyApp.latLng?.longitude).toString()
                );
            }
        } else {
            UserDialog().showAskDialog(
                activity!!,
                "您未打开GPS，请先去设置中打开GPS？",
                "打开",
                object : UserDialog.delOnClickListener {
                    override fun delListener(o: Any?) {
                        startActivityForResult(
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            0
                        )
                    }
                })
        }

        // The saved address is read last, so the label ends up showing it even after the steps
        // above. When setLatLon has opened its dialog, the label keeps the saved name until the
        // user chooses.
        val shared_address = SPUtil.get("address", "")
        if (!TextUtils.isEmpty(shared_address)) {
            address = shared_address as String
            getView()?.findViewById<TextView>(R.id.tv_locationCity)!!.text = address
        }
    }

    /**
     * Repeats init's requests except setRecommnentRootList. findrecommended's reply calls that
     * itself once data arrives.
     */
    private fun refrush() {
        bannerListnew();
        bannerHotList()
        findrecommended((MyApp.latLng?.latitude).toString(), (MyApp.latLng?.longitude).toString())
        initBan();
        categoryFristList2();
        getCollage();
    }

    /**
     * Top-carousel entries, replaced by each bannerListnew reply and read by initBan and by the
     * click handler by page position.
     */
    private var topBannerList: ArrayList<BanNewBean> = java.util.ArrayList();
    /**
     * Middle-carousel entries from bannerHotList, including those without an image. initMidBanner
     * and the click handler filter them the same way.
     */
    private var midBanList: ArrayList<BanBean> = java.util.ArrayList();
    /**
     * Image addresses for the middle carousel, rebuilt by initMidBanner from midBanList.
     */
    private var mBannerDate: ArrayList<Any> = java.util.ArrayList();
    /**
     * Images for the top carousel. Each entry is an image address from topBannerList, or the
     * default drawable id when that list is empty.
     */
    private val covers = java.util.ArrayList<Any>();
    /**
     * Indicator views in the same order as covers, so a selected page position indexes both lists.
     */
    private val headPosition = java.util.ArrayList<ImageView>();
    /**
     * Rebuilds the indicator row and the top carousel from topBannerList. Each banner gets one
     * indicator: the first is an 11x4 dp line and the rest are 4x4 dp dots. An empty list gives
     * one default image and one line indicator. The Banner is then configured and restarted.
     */
    private fun initBan() {
        covers.clear();
        headPosition.clear();
        if (getView()?.findViewById<LinearLayout>(R.id.llHeadPositin) != null)
            getView()?.findViewById<LinearLayout>(R.id.llHeadPositin)?.removeAllViews();
        if (topBannerList.size > 0) {
            for ((index_banner, bean: BanNewBean) in topBannerList.withIndex()) {
                // images must be non-null for every top-carousel entry.
                covers.add(bean.images!!)
                if (index_banner == 0) {
                    val imageView = ImageView(MyApp.instance)
                    imageView.setImageResource(R.drawable.icon_banner_line)
                    val params = LinearLayout.LayoutParams(
                        DensityUtil.dip2px(MyApp.instance, 11f),
                        DensityUtil.dip2px(MyApp.instance, 4f)
                    )

                    // The 5 here is in raw pixels, not dp, unlike the sizes above.
                    params.rightMargin = 5
                    imageView.layoutParams = params;
                    if (getView()?.findViewById<LinearLayout>(R.id.llHeadPositin) != null)
                        getView()?.findViewById<LinearLayout>(R.id.llHeadPositin)?.addView(imageView)
                    headPosition.add(imageView)
                } else {
                    val imageView = ImageView(MyApp.instance)
                    imageView.setImageResource(R.drawable.icon_banner_point)
                    val params = LinearLayout.LayoutParams(
                        DensityUtil.dip2px(MyApp.instance, 4f),
                        DensityUtil.dip2px(MyApp.instance, 4f)
                    )

                    params.rightMargin = 5
                    imageView.layoutParams = params;

                    if (getView()?.findViewById<LinearLayout>(R.id.llHeadPositin) != null)
                        getView()?.findViewById<LinearLayout>(R.id.llHeadPositin)?.addView(imageView)
                    headPosition.add(imageView)
                }
            }
        } else {
            covers.add(R.mipmap.bannerimg)//默认banner
            val imageView = ImageView(MyApp.instance)
            imageView.setImageResource(R.drawable.icon_banner_line)
            if (getView()?.findViewById<LinearLayout>(R.id.llHeadPositin) != null)
                getView()?.findViewById<LinearLayout>(R.id.llHeadPositin)?.addView(imageView)
            headPosition.add(imageView)
            // layoutParams is read only after addView, which gives a view without params the
            // container's default ones, so only the height is overridden.
            var params = imageView.layoutParams
            params.height = DensityUtil.dip2px(MyApp.instance, 4f)
            imageView.layoutParams = params
        }
        if (getView()?.findViewById<Banner>(R.id.top_banner) != null) {
            // NOT_INDICATOR hides the library's own dots, because headPosition supplies the
            // indicators.
            getView()?.findViewById<Banner>(R.id.top_banner)?.setBannerStyle(BannerConfig.NOT_INDICATOR)
            getView()?.findViewById<Banner>(R.id.top_banner)
                ?.setImageLoader(GlideImageLoaderRound())//banner圆角
            getView()?.findViewById<Banner>(R.id.top_banner)?.setImages(covers)
            getView()?.findViewById<Banner>(R.id.top_banner)?.isAutoPlay(true)
            getView()?.findViewById<Banner>(R.id.top_banner)?.setDelayTime(5000)

            getView()?.findViewById<Banner>(R.id.top_banner)
                ?.setIndicatorGravity(BannerConfig.CENTER)
            var banner = getView()?.findViewById<Banner>(R.id.top_banner)?.layoutParams
            banner
            getView()?.findViewById<Banner>(R.id.top_banner)
                ?.setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // A click on the placeholder image, or while no banners are held, does
                        // nothing.
                        if (defaultBanner || topBannerList.isEmpty()) return
                        val banner = topBannerList[position]
                        Log.e(
                            "ramon",
                            "type:" + banner.urlType + " url:" + banner.url
                        )
                        // urlType 1 opens the url in WebLoadActivity, and urlType 2 passes it to
                        // WXMiniProgramUtils.toMiniPrograms. urlType 3 opens a store page when
                        // isPlatform is 0, or the web page when isPlatform is 1. Any other value
                        // is ignored.
                        when (banner.urlType) {
                            1 -> startActivity(
                                Intent(
                                    context,
                                    WebLoadActivity::class.java
                                ).putExtra("url", banner.url)
                            )
                            2 -> WXMiniProgramUtils.toMiniPrograms(context, banner.url)
                            3 -> when (banner.isPlatform) {
                                0 -> {
                                    if (banner.storeMerchantNum.isNullOrEmpty()) return
                                    // A null or zero newRetail opens SellerMainActivity, and any
                                    // other value opens FruitMainActivity. Both receive the store
                                    // number as "id".
                                    if (banner.newRetail == null || banner.newRetail == 0)
                                        startActivity(
                                            Intent(context, SellerMainActivity::class.java)
                                                .putExtra("id", banner.storeMerchantNum)
                                        )
                                    else
                                        startActivity(
                                            Intent(context, FruitMainActivity::class.java)
                                                .putExtra("id", banner.storeMerchantNum)
                                        )
                                }
                                1 -> {
                                    LOG.E("链接地址", banner.url)
                                    startActivity(
                                        Intent(context, WebLoadActivity::class.java)
                                            .putExtra("url", banner.url)
                                    )
                                }
                            }
                        }
                    }
                })
            getView()?.findViewById<Banner>(R.id.top_banner)
                ?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Resets every indicator to a 4 dp dot and then widens the selected one into
                    // the 11 dp line. With three banners and page 2 selected, indices 0 and 1 are
                    // dots and index 2 is the line. Width changes are skipped while the activity
                    // is finishing.
                    override fun onPageSelected(position: Int) {
                        for (index in 0 until headPosition.size) {
                            val view = headPosition[index]
                            view.setImageResource(R.drawable.icon_banner_point)
                            if (getActivity() != null) {
                                if (!getActivity()!!.isFinishing()) {
                                    val params = view.getLayoutParams()
                                    params.width = DensityUtil.dip2px(getActivity()!!, 4f)
                                    view.setLayoutParams(params)
                                }
                            }
                        }
                        val view = headPosition[position]
                        view.setImageResource(R.drawable.icon_banner_line)
                        val params = view.getLayoutParams()
                        if (getActivity() != null) {
                            if (!getActivity()!!.isFinishing()) {
                                params.width =
                                    DensityUtil.dip2px(getActivity()!!, 11f)
                                view.setLayoutParams(params)
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
            getView()?.findViewById<Banner>(R.id.top_banner)?.start()
        }
    }

    // 首页顶部广告位轮播图
    private fun bannerListnew() {
        // An empty areaName means no location reading or picker result has been applied yet, so
        // MyApp.areaname is sent instead.
        HttpManager.retrofit.bannersnew("1", "", if (areaName.isEmpty()) MyApp.areaname else areaName)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanNewBean>>>(null) {
                override fun onSuccess(resultBean: ResultBean<List<BanNewBean>>) {
                    val list = resultBean.data
                    if (list == null || list.isEmpty()) {
                        topBannerList.clear()
                        initBan()
                        defaultBanner = true
                    } else {
                        defaultBanner = false
                        if (resultBean.isSuccess) {
                            topBannerList.clear()
                            for (banner: BanNewBean in list) topBannerList.add(banner)
                            initBan()
                        } else ToastUtils.showShort("${resultBean.message}")
                    }
                    initBan()
                    endRefresh()
                }

                // Also closes the refresh header, so a failed request does not leave it spinning.
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    endRefresh()
                }
            })
    }

    /** Closes a pull-to-refresh still open; the first reply to arrive closes it. */
    private fun endRefresh() {
        if (isRefresh) {
            isRefresh = false
            getView()?.findViewById<SmartRefreshLayout>(R.id.pull)?.finishRefresh()
        }
    }

    /**
     * True until a reply carries banners. While true, clicks on the top carousel are ignored.
     */
    private var defaultBanner = true
    //首页中部广告位
    private fun bannerHotList(){
        HttpManager.retrofit.banners("5", "")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(null) {
                override fun onSuccess(enty: ResultBean<List<BanBean>>) {
                    val list = enty.data
                    if (enty.isSuccess && list != null) {
                        midBanList.clear()
                        for (banner: BanBean in list) {
                            midBanList.add(banner)
                            Log.e("ramon", "mid data: $banner")
                        }
                        LOG.E("ramon", "中部广告数据" + midBanList.size)
                    } else ToastUtils.showShort("${enty.message}")
                    initMidBanner()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * Working city name, starting at the default city. setLatLon may shorten it before saving it
     * under "address". The handler resets it to the default when it is empty.
     */
    private var address = "成都市";
    /**
     * Returns at once when the view is gone. Otherwise it rebuilds the image list and restarts the
     * middle carousel on every reply.
     */
    private fun initMidBanner() {
        if (getView()?.findViewById<Banner>(R.id.midBanner) == null) return
        mBannerDate.clear()
        for (banner: BanBean in midBanList) {
            // Entries with no image are skipped; the click handler maps page positions over the
            // same filtered entries.
            if (banner.images == null || TextUtils.isEmpty(banner.images))
                continue
            Log.e(
                "ramon",
                "图片地址：" + banner.images + " url: " + banner.url
            )
            mBannerDate.add(banner.images!!)
        }
        getView()?.findViewById<Banner>(R.id.midBanner)?.setBannerStyle(BannerConfig.NOT_INDICATOR)
        getView()?.findViewById<Banner>(R.id.midBanner)
            ?.setBannerAnimation(Transformer.DepthPage)
        getView()?.findViewById<Banner>(R.id.midBanner)
            ?.setImageLoader(GlideImageLoader12())
        getView()?.findViewById<Banner>(R.id.midBanner)?.setImages(mBannerDate)
        getView()?.findViewById<Banner>(R.id.midBanner)?.isAutoPlay(true)
        getView()?.findViewById<Banner>(R.id.midBanner)?.setDelayTime(5000)
        getView()?.findViewById<Banner>(R.id.midBanner)?.start()
        getView()?.findViewById<Banner>(R.id.midBanner)
            ?.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    Log.e("ramon", "mid banner click")
                    // With entries [A with image, B without, C with image], the pages are A and C,
                    // so a click at position 1 resolves to C.
                    val banner = midBanList.filter { !TextUtils.isEmpty(it.images) }[position]
                    Log.e(
                        "ramon",
                        "url type: " + banner.urlType
                    )
                    // urlType 1 and 2 are handled as in the top carousel. urlType 3 here opens
                    // InviteMallActivity for logged-in users and sends everyone else to login.
                    when (banner.urlType) {
                        1 -> startActivity(
                            Intent(
                                context,
                                WebLoadActivity::class.java
                            ).putExtra("url", banner.url)
                        )
                        2 -> WXMiniProgramUtils.toMiniPrograms(context, banner.url)
                        3 -> if (MyApp.userBean != null) {
                            startActivity(
                                Intent(
                                    this@NewIndexHomeFragment.activity,
                                    InviteMallActivity::class.java
                                ).putExtra("url", "https://blog.csdn.net")
                            )
                        } else {
                            JumpUtils.jumpToLogin(activity!!)
                        }
                    }
                }
            })
    }

    // 为你推荐商家列表
    private var recomentAdapter: BaseRecycleAdapter<VHRecommend>? = null;

    //推荐列表商家的数据源
    private var recomSellerList = ArrayList<RecommendListEntity>()
    /**
     * Builds the list the first time, with a layout manager that turns off the list's own vertical
     * scrolling. Every call then sets the item count to the current size of recomSellerList.
     */
    fun setRecommnentRootList() {
        if (getView()?.findViewById<RecyclerView>(R.id.rcRecommdeList) == null) return
        if (recomentAdapter == null) {
            getView()?.findViewById<RecyclerView>(R.id.rcRecommdeList)!!.layoutManager =
                object : LinearLayoutManager(activity!!) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            recomentAdapter = BaseRecycleAdapter<VHRecommend>(activity)
            recomentAdapter?.setCallBack(object : AdapterCallBack<VHRecommend> {
                override fun bindVh(parent: ViewGroup?): VHRecommend {
                    return VHRecommend(
                        LayoutInflater.from(activity).inflate(
                            R.layout.item_recommend_list_layout,
                            parent,
                            false
                        )
                    )
                }

                // Binding a row also rebuilds that row's product grid. Text is shown as "N分" for
                // the score, "月售N" for monthly sales, "人均" plus HttpUrls.RMB and the price for the
                // average spend, and "距离Dkm" for the distance.
                override fun bindData(vh: VHRecommend?, position: Int) {
                    vh!!.apply {
                        setRecommentItem(
                            itemRecycle,
                            position
                        )
                        tvSellName.text = "${recomSellerList[position].storeName}"
                        tvScore.text = "${recomSellerList[position].rating}分"
                        tvseeNum.text = "月售${recomSellerList[position].allVolume}"
                        tvSellNum.text =
                            "人均${HttpUrls.RMB}${recomSellerList[position].storeAveprice}"
                        tvDistance.text = "距离${recomSellerList[position].distance}km"
                    }
                }

                // Passes the store's first-trade value and its id as a string to
                // MyApp.intentNewSeller.
                override fun onItemClickListener(position: Int) {
                    Log.e("ramon", "首页 跳转商家")
                    MyApp.instance.intentNewSeller(
                        activity!!,
                        recomSellerList[position].storeFirsttrade,
                        "${recomSellerList[position].id}"
                    )
                }
            })
            getView()?.findViewById<RecyclerView>(R.id.rcRecommdeList)!!.adapter = recomentAdapter
        }
        recomentAdapter?.setSize(recomSellerList.size)
    }

    /**
     * Overwritten on each row bind, so it holds only the adapter of the last bound row. Each
     * nested RecyclerView keeps its own adapter.
     */
    private var recommentItemAdapter: BaseRecycleAdapter<VHRecommendItem>? = null;
    /**
     * Gives the row's nested list a three-column grid with its own scrolling turned off, and a new
     * adapter on every bind. The item count is the number of commodityShows, which must be
     * non-null. Clicking a product opens the same merchant as its row.
     */
    fun setRecommentItem(recycleItem: RecyclerView, parentPosition: Int) {
        recycleItem.layoutManager = object : GridLayoutManager(activity!!, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recommentItemAdapter = BaseRecycleAdapter<VHRecommendItem>(activity!!)
        recommentItemAdapter?.setCallBack(object : AdapterCallBack<VHRecommendItem> {
            override fun bindVh(parent: ViewGroup?): VHRecommendItem {
                return VHRecommendItem(
                    LayoutInflater.from(activity!!).inflate(
                        R.layout.item_layout_star_mall,
                        parent,
                        false
                    )
                )
            }

            override fun bindData(vh: VHRecommendItem?, position: Int) {
                vh!!.apply {
                    tvMallinfo.text =
                        "${recomSellerList[parentPosition].commodityShows!![position].name}"
                    ImageLoader.loadImg(
                        activity!!,
                        ivImg,
                        recomSellerList[parentPosition].commodityShows!![position].commoditypicture
                    )
                    // A current price of 12.5 with voucher 3 shows RMB followed by "12.5+3券".
                    tvcommoditysales.text =
                        HttpUrls.RMB + recomSellerList[parentPosition].commodityShows!![position].commoditynowPrice + "+" + recomSellerList[parentPosition].commodityShows!![position].voucher + "券"
                }
            }

            override fun onItemClickListener(position: Int) {
                MyApp.instance.intentNewSeller(
                    activity!!,
                    recomSellerList[parentPosition].storeFirsttrade,
                    "${recomSellerList[parentPosition].id}"
                )
            }
        })
        recycleItem.adapter = recommentItemAdapter
        recommentItemAdapter!!.setSize(recomSellerList[parentPosition].commodityShows!!.size)
    }

    // 推荐列表
    inner class VHRecommend(view: View) : RecyclerView.ViewHolder(view) {
        var itemRecycle: RecyclerView = view.findViewById(R.id.itemRecycle);
        var ivClose: ImageView = view.findViewById(R.id.ivClose);
        var tvSellName: TextView = view.findViewById(R.id.tvSellName);
        var tvScore: TextView = view.findViewById(R.id.tvScore);
        var tvseeNum: TextView = view.findViewById(R.id.tvseeNum);
        var tvDistance: TextView = view.findViewById(R.id.tvDistance);
        var tvSellNum: TextView = view.findViewById(R.id.tvSellNum);
    }

    // 推荐列表item
    inner class VHRecommendItem(view: View) : RecyclerView.ViewHolder(view) {
        var ivImg: ImageView = view.findViewById(R.id.ivImg);
        var tvMallinfo: TextView = view.findViewById(R.id.tvMallinfo);
        var tvcommoditysales: TextView = view.findViewById(R.id.tvcommoditysales);
    }

    // 分类
    private var categoryFirstAdapter: BaseRecycleAdapter<VHcategoryFirst>? = null;

    /**
     * Rebuilds the first category grid on each category reply. It has 5 columns and its own
     * scrolling turned off.
     */
    @SuppressLint("CheckResult")
    fun categoryFirstAdapter() {
        if (getView()!!.findViewById<RecyclerView>(R.id.categoryItem) == null) return
        getView()!!.findViewById<RecyclerView>(R.id.categoryItem)?.layoutManager = object : GridLayoutManager(activity!!, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        categoryFirstAdapter = BaseRecycleAdapter<VHcategoryFirst>(activity!!)
        getView()!!.findViewById<RecyclerView>(R.id.categoryItem)?.adapter = categoryFirstAdapter
        // The first grid shows up to 5 cells and reads indices 0..4 of categorysFirst, fewer when
        // the reply holds fewer entries.
        categoryFirstAdapter?.setSize(minOf(5, categorysFirst.size))

        categoryFirstAdapter?.setCallBack(object :
            BaseRecycleAdapter.AdapterCallBack<VHcategoryFirst> {
            override fun bindVh(parent: ViewGroup?): VHcategoryFirst {
                return VHcategoryFirst(
                    LayoutInflater.from(activity!!).inflate(
                        R.layout.item_category_layout,
                        parent,
                        false
                    )
                )
            }

            override fun bindData(vh: VHcategoryFirst?, position: Int) {
                ImageLoader.loadImg(
                    activity!!,
                    vh?.ivCategoryImg,
                    "${categorysFirst.get(position).typemanageIcon}"
                )
                vh?.tvCategoryName!!.text =
                    "${categorysFirst[position].typemanageFirstTrade}"

            }

            // Opens CommodityListActivity with the category id and name, both passed as strings.
            override fun onItemClickListener(position: Int) {
                startActivity(
                    Intent(activity, CommodityListActivity::class.java).putExtra(
                        "index",
                        "${categorysFirst[position].typemanageId}"
                    ).putExtra("name", "${categorysFirst[position].typemanageFirstTrade}")
                )
            }

        })
    }

    private var categorySecondAdapter: BaseRecycleAdapter<VHcategorySecond>? = null;

    @SuppressLint("CheckResult")
    fun categorySecondList(){
        if (getView()!!.findViewById<RecyclerView>(R.id.categoryItem2) == null) return
        getView()!!.findViewById<RecyclerView>(R.id.categoryItem2)?.layoutManager = object : GridLayoutManager(activity!!, 5) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // When this entity is bound, its icon text is loaded first and then replaced by the
        // icon_more resource in the last-cell branch.
        val entity = FirstCateforyEntity()
        entity.typemanageId = 0
        entity.typemanageFirstTrade = "全部"
        entity.typemanageIcon = "R.mipmap.icon_more"

        // 10 is the largest number of cells the second grid shows.
        var itemCount = 10
        if (categorysFirst.size >= 15) itemCount = 10
        else {
            // Appended only when the last entry is not already the "all" entry, so a reload keeps
            // a single one. The list is only cleared again when a reply succeeds.
            if (categorysFirst.lastOrNull()?.typemanageFirstTrade != "全部") categorysFirst.add(entity)
            itemCount = maxOf(0, categorysFirst.size - 5)
        }
        categorySecondAdapter = BaseRecycleAdapter<VHcategorySecond>(activity!!)
        getView()!!.findViewById<RecyclerView>(R.id.categoryItem2)?.adapter = categorySecondAdapter
        categorySecondAdapter?.setSize(itemCount)
        categorySecondAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VHcategorySecond> {
            override fun bindVh(parent: ViewGroup?): VHcategorySecond {
                return VHcategorySecond(LayoutInflater.from(activity!!).inflate(R.layout.item_category_second_layout, parent, false))
            }

            override fun bindData(vh: VHcategorySecond?, position: Int) {
                ImageLoader.loadImg(activity!!, vh?.ivCateImg, "${categorysFirst[position + 5].typemanageIcon}")
                val name = categorysFirst[position + 5].typemanageFirstTrade
                // Names of 4 or more characters are cut to their first 4. A 6-character name shows
                // its first 4, and a 4-character name is unchanged. The name must be non-null.
                val showName = if (name!!.length >= 4) name.substring(0, 4) else name
                vh?.tvCateName!!.text = "$showName"
                // Whatever entry sits at the last cell gets the "全部分类" label and icon, and its
                // click opens the category editor instead of a product list.
                if (position == itemCount - 1) {
                    vh!!.tvCateName.text = "全部分类"
                    ImageLoader.loadImg2(activity!!, vh.ivCateImg, R.mipmap.icon_more)
                }
            }

            override fun onItemClickListener(position: Int) {
                if (position == itemCount - 1)
                    startActivity(Intent(activity, CategoryItemEditActivity::class.java))
                else
                    startActivity(
                        Intent(activity, CommodityListActivity::class.java)
                            .putExtra("index", "${categorysFirst[position + 5].typemanageId}")
                            .putExtra("name", "${categorysFirst[position + 5].typemanageFirstTrade}")
                    )
            }
        })
    }

    /**
     * Filled by categoryFristList2. The first grid reads indices 0 to 4 and the second reads from
     * 5 onward. It can also hold the appended "全部" entity.
     */
    var categorysFirst: ArrayList<FirstCateforyEntity> = ArrayList();

    //首页分类列表。
    private fun categoryFristList2() {
        HttpManager.retrofit.categoryFirstHome2()
            .compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<FirstCateforyEntity>>>(null) {
                override fun onSuccess(enty: ResultBean<List<FirstCateforyEntity>>) {
                    val list = enty.data
                    if (enty.isSuccess && list != null) {
                        categorysFirst.clear()
                        for (entity: FirstCateforyEntity in list) categorysFirst.add(entity)
                    }
                    categoryFirstAdapter()
                    categorySecondList()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    //定位 为你推荐商家
    private fun findrecommended(latitude: String, longitude: String) {
        // id here is the Fragment's own id property.
        LOG.E("位置信息", "$id")
        LOG.E("areaName----", "经度$latitude" + "纬度$longitude" + "城市$areaName")
        // Coordinates are sent as strings. The reply always clears recomSellerList, so a failed
        // reply shows an empty list. The list view is then resized and the refresh header closed.
        HttpManager.retrofit.IndexFindCommend(latitude, longitude, if (areaName.isEmpty()) MyApp.areaname else areaName)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<RecommendListEntity>>>(null) {
                override fun onSuccess(enty: ResultBean<List<RecommendListEntity>>) {
                    LOG.E("推荐商家列表", enty.data)
                    val list = enty.data
                    recomSellerList.clear()
                    if (enty.isSuccess && list != null)
                        for (entity:RecommendListEntity in list) recomSellerList.add(entity)
                    setRecommnentRootList()
                    endRefresh()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    endRefresh()
                }
            })
    }

    // 拼团
    private var collageList: ArrayList<CollageListEntity> = ArrayList()
    /**
     * Empties the list before asking, with no filters. Only a successful reply with data refills
     * it and rebuilds the list view. Otherwise only a toast is shown.
     */
    private fun getCollage() {
        collageList.clear()
        HttpManager.retrofit.getCollage(null, null, null, null, null)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<ArrayList<CollageListEntity>>>(null) {
                override fun onSuccess(enty: ResultBean<ArrayList<CollageListEntity>>) {
                    LOG.E("拼团列表", enty)
                    if (enty.isSuccess && enty.data != null) {
                        collageList.addAll(enty.data!!)
                        initCollage()
                    } else {
                        ToastUtils.showShort("${enty.message}")
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort("$msg")
                }
            })
    }

    /**
     * Progress of the last bound group-buy row. toInt() drops any fraction before it is shown as a
     * percentage.
     */
    var ratio = 0;

    @SuppressLint("CheckResult")
    private fun initCollage() {
        TimeReaderUtils.resetAll(getActivity());
        getView()!!.findViewById<RecyclerView>(R.id.recycleCollage).layoutManager =
            object : LinearLayoutManager(activity!!) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        val adapter = BaseRecycleAdapter<CallageVH>(activity!!)
        adapter.setCallBack(object : AdapterCallBack<CallageVH> {
            override fun bindVh(parent: ViewGroup?): CallageVH {
                return CallageVH(LayoutInflater.from(activity!!).inflate(R.layout.item_layout_collage, parent, false))
            }

            @SuppressLint("SetTextI18n")
            @TargetApi(Build.VERSION_CODES.N)
            @RequiresApi(Build.VERSION_CODES.N)
            override fun bindData(vh: CallageVH?, position: Int) {
                // ORs in the strike-through flag, so the other paint flags are kept.
                if (vh?.tvOldPrice != null && vh.tvOldPrice.paint != null)
                    vh.tvOldPrice.paint.setFlags(vh.tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)
                ImageLoader.loadImg(
                    activity!!,
                    vh?.ivHead,
                    collageList[position].mainImage
                )
                vh?.tvGoodsName?.text = collageList[position].title
                vh?.tvOldPrice?.text =
                    "原价" + HttpUrls.RMB + collageList[position].originalPrice

                vh?.tvNowPrice?.text =
                    HttpUrls.RMB + collageList[position].activitiesPrice

                // State 1 counts down to the start, state 2 has ended and sets no new time, and
                // any other state counts down to the end. For state 2, times is set to zero before
                // the countdown starts.
                if (collageList[position].state == 1) {
                    vh?.tvTips?.text = "距离活动开始："
                    times = collageList[position].activitiesStartTime - System.currentTimeMillis()
                } else if (collageList[position].state == 2) {
                    vh?.tvTips?.text = "活动已结束"
                    times = 0
                } else {
                    vh?.tvTips?.text = "距离活动结束："
                    times = collageList[position].activitiesEndTime - System.currentTimeMillis()
                }
                vh?.tvStock?.text = "库存：${collageList[position].stock}件"
                collageList[position].ratio
                // The raw ratio value read just above is converted here.
                ratio = collageList[position].ratio.toInt()
                vh?.processBar?.progress = ratio
                vh?.tvPercent?.text = "$ratio%"
                vh?.btInto?.setOnClickListener(InitCollageBtnListener)
                // Starts a new countdown for this holder from the times just computed. The holder
                // is handed to CollageBindDataCountDownCallBack.
                TimeReaderUtils(getActivity(), times).start(CollageBindDataCountDownCallBack(vh))
            }

            // Ended activities (state 2) open EndCollageInfoActivity with only the goods id. Every
            // other state opens CollageDetailsActivity with the goods id, isNewRetail and
            // sellerId.
            override fun onItemClickListener(position: Int) {
                if (collageList[position].state != 2)
                    getActivity()!!.startActivity(
                        Intent(activity!!, CollageDetailsActivity::class.java).putExtra(
                            "goodsId",
                            "${collageList[position].id}"
                        ).putExtra(
                            "isNewRetail",
                            collageList[position].isNewRetail
                        ).putExtra("sellerId", collageList[position].sellerId)
                    )
                else
                    getActivity()!!.startActivity(
                        Intent(activity!!, EndCollageInfoActivity::class.java).putExtra(
                            "goodsId",
                            "${collageList[position].id}"
                        )
                    )
            }
        })
        getView()!!.findViewById<RecyclerView>(R.id.recycleCollage).adapter = adapter
        adapter.setSize(collageList.size)
        //跳转到更多拼团
        getView()!!.findViewById<TextView>(R.id.tvCollageMore)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (activity != null) {
                        getActivity()!!.startActivity(
                            Intent(
                                activity!!,
                                CollageActivity::class.java
                            )
                        )
                    }
                }
            })
    }

    private object InitCollageBtnListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }


    inner class VHcategoryFirst(view: View) : RecyclerView.ViewHolder(view) {
        var ivCategoryImg: ImageView = view.findViewById(R.id.ivCategoryImg)
        var tvCategoryName: TextView = view.findViewById(R.id.tvCategoryName)
    }

    inner class VHcategorySecond(view: View) : RecyclerView.ViewHolder(view) {
        var ivCateImg: ImageView = view.findViewById(R.id.ivCateImg)
        var tvCateName: TextView = view.findViewById(R.id.tvCateName)
    }

    /**
     * Either "P,C,D" from a location reading or the picker's name with commas added. While it is
     * empty, requests fall back to MyApp.areaname.
     */
    private var areaName: String = ""
    private var poiName: String = ""
    /**
     * Decides whether onResume reloads the location-dependent content.
     */
    private var isLoad: Boolean = true
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the fragment. Message 1 sets the default city on empty values, updates the label, and
     * reloads the top carousel and recommendations when MyApp.latLng is set. Other message codes
     * are ignored.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                1 -> {
                    if (getView()?.findViewById<TextView>(R.id.tv_locationCity) != null) {
                        if (TextUtils.isEmpty(address))
                            address = "成都市"
                        if (TextUtils.isEmpty(city))
                            city = "成都市"
                        getView()?.findViewById<TextView>(R.id.tv_locationCity)!!.text = city
                    }
                    // Reloads only once coordinates exist and address holds a resolved name.
                    if (MyApp.latLng != null && address != "定位中...") {
                        bannerListnew()
                        findrecommended(
                            (MyApp.latLng?.latitude).toString(),
                            (MyApp.latLng?.longitude).toString()
                        )
                    }
                }
            }
        }
    }

    /**
     * Does nothing for an empty city name. When a saved address exists and differs from citys, it
     * asks the user whether to switch and returns with isLoad false. Otherwise it applies citys
     * directly, shortens the name, and saves it. Both paths end with handler message 1.
     */
    fun setLatLon(latlon: LatLng, citys: String) {
        if(TextUtils.isEmpty(citys))return
        if (!TextUtils.isEmpty(SPUtil.get("address", ""))&& SPUtil.get("address", "") as String !=citys) {
            UserDialog().showApplyDialog(activity!!, View.OnClickListener {
                // The switch choice stores the new coordinates and saves citys as given. Unlike
                // the direct branch below, it does not shorten the name.
                MyApp.latLng = LatLng(latlon.latitude, latlon.longitude);
                SPUtil.put("lat","${latlon.latitude}")
                SPUtil.put("lon","${latlon.longitude}")
                address = citys;
                city = citys;
                if (!TextUtils.isEmpty(address)) {
                    ShareUtils.saveStr(context!!, "address1", "address2", address)
                    SPUtil.put("address", address)
                    handler.sendEmptyMessage(1)
                }
        },View.OnClickListener {
                MyApp.latLng = LatLng(SPUtil.get("lat","").toString().toDouble(), SPUtil.get("lon","").toString().toDouble());
                address = SPUtil.get("address","").toString()
                isLoad = false;
                if (TextUtils.isEmpty(address)) {
                    address = "成都市"
                    isLoad = true
                }
                if (TextUtils.isEmpty(city)) {
                    city = "成都市"
                    isLoad = true
                }
                if (!TextUtils.isEmpty(address)) {
                    handler.sendEmptyMessage(1)
                }
            },"系统检测到您现在的城市是$citys,是否切换到当前城市？")
            // Set while the dialog is still open, so a resume in the meantime does not reload.
            isLoad = false;
            return
        } else {
            MyApp.latLng = LatLng(latlon.latitude, latlon.longitude)
            SPUtil.put("lat","${latlon.latitude}")
            SPUtil.put("lon","${latlon.longitude}")
            // Only address takes citys here. city changes only when it is empty and gets the
            // default.
            address = citys;
            isLoad = false

            if (TextUtils.isEmpty(address)) {
                address = "成都市"
                isLoad = true
            }
            if (TextUtils.isEmpty(city)) {
                city = "成都市"
                isLoad = true
            }
            if (!TextUtils.isEmpty(address)) {
                // ShareUtils receives the full name before it is shortened. SPUtil receives the
                // shortened form below.
                ShareUtils.saveStr(context!!, "address1", "address2", address)
                // Keeps the text between "省" and the first "市", e.g. "广东省广州市" becomes "广州"; a
                // name with no "市" is left as it is.
                if (address.contains("省") && address.contains("市")) {//eg:广东省广州市
                    address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))
                }
                // A name holding "区" is cut just before the first "市", e.g. "成都市武侯区" becomes "成都";
                // a name with no "市" is left as it is.
                if (address.contains("区") && address.contains("市"))
                    address = address.substring(0, address.indexOf("市"))
                SPUtil.put("address", address)
                handler.sendEmptyMessage(1)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    if (data.extras!!.getInt("result_type") == CaptureActivity.RESULT_SUCCESS) {
                        val result = data.extras!!.getString("result_string")
                        try {
                            // When the text holds the store link, everything after the last "="
                            // becomes the store id, so text ending "?id=42" gives "42". Without
                            // "=", lastIndexOf returns -1 and the whole text is used.
                            if (result.contains("http://shop.example/cy/register"))
                            // 扫码商家下载链接--->跳转商家首页
                            {
                                var id = result.substring(result.lastIndexOf("=") + 1, result.length)
                                startActivity(
                                    Intent(activity, SellerMainActivity::class.java)
                                        .putExtra("id", id)
                                )
                            } else {
                                // 扫码付款码---> 订单支付页面
                                val qrBean = Gson().fromJson(result, QRBean::class.java)
                                if (qrBean != null) {
                                    if (!TextUtils.isEmpty(qrBean.orderId)) {
                                        //跳转
                                        startActivity(
                                            Intent(activity, OrderPayActivity::class.java)
                                                .putExtra("orderNumber", "${qrBean.orderId}")
                                                .putExtra("orderType", 3)
                                                .putExtra("price", "${qrBean.sumMoney}+${qrBean.voucher} 券")
                                                .putExtra("storeId", "${qrBean.storeId}")
                                                .putExtra("voucher", "${qrBean.voucher}")
                                                .putExtra("qrtype", "${if (TextUtils.isEmpty(qrBean.type)) "" else qrBean.type}")
                                        )
                                    } else if(!TextUtils.isEmpty(qrBean.storeId)){
                                        startActivity(Intent(activity, DianCanActivity::class.java)
                                                .putExtra("id",  qrBean.storeId)
                                                .putExtra("areaId", "${qrBean.areaId}").putExtra("type",2)
                                        )
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            Log.e("home", "---->商家下载链接异常: $ex")
                            ToastUtils.showShort("二维码解析失败")
                        }
                    } else if (data.extras?.getInt("result_type") == CaptureActivity.RESULT_FAILED) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
                2 -> {//修改地址
                    try {
                        // A missing extra leaves isLoad false. A refresh is then requested for
                        // DetailsFruitFragment's listener key.
                        isLoad = data.getBooleanExtra("isLoad", false)
                        ListenerManager.refresh(DetailsFruitFragment::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        // The result must carry a MyLatLng with address, latitude and longitude
                        // set. Otherwise the catch only prints the stack trace.
                        val lat2 = data.getSerializableExtra("lat") as MyLatLng
                        LOG.E("选择地址", lat2.address!!)
                        MyApp.latLng = LatLng(lat2.latitude!!, lat2.longitude!!)
                        MyApp.address = lat2.address!!
                        city = lat2.address!!
                        LOG.E("选择地址", city)
                        // Commas are inserted after "省" and after the first "市". "广东省广州市" becomes
                        // "广东省,广州市,". With no "省", "成都市" becomes "成都市,". A name with neither
                        // character gets a leading comma, because indexOf returns -1.
                        areaName = city
                        if (areaName.contains("省")) {//eg:广东省广州市
                            var sb2 = StringBuilder(areaName)
                            //将逗号添加到需要替换的位置的下一位
                            sb2.insert(areaName.indexOf("省") + 1,",")
                            areaName = sb2.toString()
                            if (areaName.contains("市")) {//eg:广东省广州市
                                //添加到需要替换的位置的下一位
                                var sb2 = StringBuilder(areaName)
                                sb2.insert(areaName.indexOf("市") + 1,",")
                                areaName = sb2.toString()
                                Log.e("areaName", areaName)
                            }
                        } else {
                            var sb2 = StringBuilder(areaName)
                            //将逗号添加到需要替换的位置的下一位
                            sb2.insert(areaName.indexOf("市") + 1,",")
                            areaName = sb2.toString()
                            Log.e("areaName", areaName)
                        }
                        bannerListnew();

                        findrecommended(lat2.latitude!!.toString(), lat2.longitude!!.toString())
                        // Refreshes the label. When MyApp.latLng is set, the handler also sends
                        // its own bannerListnew and findrecommended calls.
                        handler.sendEmptyMessage(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Holds one group-buy row's views. bindData fills the static ones and passes the holder to the
     * countdown callback.
     */
    inner class CallageVH(view: View) : RecyclerView.ViewHolder(view) {
        //封面
        var ivHead: RCImageView = view.findViewById(R.id.ivHead)

        //商品名称
        var tvGoodsName: TextView = view.findViewById(R.id.tvGoodsName)

        //距离活动结束还有 d天
        var tvDays: TextView = view.findViewById(R.id.tvDays)

        //H
        var tvHours: TextView = view.findViewById(R.id.tvHours)

        //M
        var tvMinutes: TextView = view.findViewById(R.id.tvMinutes)

        //S
        var tvSecs: TextView = view.findViewById(R.id.tvSecs)

        //拼团价格
        var tvNowPrice: TextView = view.findViewById(R.id.tvNowPrice)

        //原价
        var tvOldPrice: TextView = view.findViewById(R.id.tvOldPrice)

        //库存
        var tvStock: TextView = view.findViewById(R.id.tvStock)

        //去开团按钮
        var btInto: Button = view.findViewById(R.id.btInto)

        //进度条
        var processBar: ProgressBar = view.findViewById(R.id.bar_percent_progress)

        //45%
        var tvPercent: TextView = view.findViewById(R.id.tvPercent)

        //距离活动开始
        var tvTips: TextView = view.findViewById(R.id.tvTips)
    }
}
