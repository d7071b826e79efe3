/*
 * Shows the signed-in user's personal page: a header with avatar, name, balance, voucher counts
 * and shortcut buttons, plus a four-column tool grid that opens other screens. onViewCreated
 * builds the views and asks the server whether the stock setting is online, and that answer
 * decides whether the grid has nine or ten entries. Network callbacks only store results in fields
 * and then post a numbered message to the handler, which writes those fields into the views.
 * onResume repeats the user, balance and voucher requests each time the page is shown, and
 * onDestroy clears the static instance and any pending messages.
 */
package com.dream.cy.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.PersonalStateAdapter
import com.dream.cy.adapter.SellerCategoryAdapter
import com.dream.cy.appMoudle.rlrwClient.RlrwMainActivity
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.MoneyBean
import com.dream.cy.bean.PersonState
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.UserBean
import com.dream.cy.bean.VersionBean
import com.dream.cy.bean.selectStockSetOnlineBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.view.AboutActivity
import com.dream.cy.view.AddressActivity
import com.dream.cy.view.BuyVipLoadActivity
import com.dream.cy.view.CollectionActivity
import com.dream.cy.view.DownloadActivity
import com.dream.cy.view.EquityActivity
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.JobListActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.MyInfoActivity
import com.dream.cy.view.MyProfitActivity
import com.dream.cy.view.NewAboutUsActivity
import com.dream.cy.view.NewMainWalletActivity
import com.dream.cy.view.NewRecommendActivity
import com.dream.cy.view.GiveOrdinaryVoucherActivity
import com.dream.cy.view.PartnerLoadActivity
import com.dream.cy.view.PersonalSettingActivity
import com.dream.cy.view.ShareLoadActivity
import com.dream.cy.view.ShareQrcodeActivity
import com.dream.cy.view.SpecialVoucherActivity
import com.valtevio.utilslib.utils.SPUtil

import de.hdodenhof.circleimageview.CircleImageView

import java.math.BigDecimal

class PersonalFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Static reference to the live fragment. It is set in onViewCreated and set back to null
         * in onDestroy, so it is null before the view exists and after destruction.
         */
        var instence: PersonalFragment? = null

    }
    /**
     * Chooses which click map the tool grid uses. It stays false until cheackStockSet gets a
     * non-null data object whose stockStatus is null or non-zero.
     */
    private var cheackStockSetOnline=false
    var moneyBean: MoneyBean? = null
    private var personalStateAdapter: PersonalStateAdapter? = null
    private var setAdapter: SellerCategoryAdapter? = null
    var versionBean: VersionBean? = null
    /**
     * Backing list of the tool grid, rebuilt from setNames and setImages by index on every
     * initView call.
     */
    private val list1 = ArrayList<CategoryBean>()
    /**
     * Both arrays start empty, so the first initView shows an empty grid until cheackStockSet
     * fills them. setImages must be at least as long as setNames, because initView reads both by
     * the same index.
     */
    private var setNames: Array<String> =
        arrayOf()
    private var setImages: Array<Int> =
        arrayOf()
    private val list2 = ArrayList<PersonState>()
    /**
     * Row labels for personalStateAdapter, paired by index with statusImages. Both arrays have 13
     * entries, and the two blank labels are paired with ic_launcher.
     */
    private val statusNames =
        arrayOf("推荐列表", "收货地址", "我的拼团", "", "意见反馈", "关于我们", "用户协议", "我的设置", "", "邀请商家入驻", "求职", "客服电话", "退出登录")
    private val statusImages = arrayOf(
        R.mipmap.personal_referrer,
        R.mipmap.personal_receive_address,
        R.mipmap.personal_receive_address,
        R.mipmap.ic_launcher,
        R.mipmap.personal_feedback,
        R.mipmap.personal_aboutus,
        R.mipmap.personal_user_agreement,
        R.mipmap.mine_setting,
        R.mipmap.ic_launcher,
        R.mipmap.personal_invite,
        R.mipmap.personal_job,
        R.mipmap.personal_platform,
        R.mipmap.personal_logout
    )
    /**
     * Balance from myMoney, rendered by handler message 0.
     */
    var curMoney: Double? = 0.0
    /**
     * Voucher count from myOrdinaryVoucher. It shows "0" until the first response arrives and is
     * also passed to GiveOrdinaryVoucherActivity on click.
     */
    var voucher: String? = "0"
    var zyVoucherNumber = ""
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Messages
     * 0 to 3 refresh header views, 5 opens the download screen, and 6 refreshes one adapter row.
     */
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Any view message (0 to 3) that arrives after the view is gone is dropped, because
            // requireView would throw once the fragment has no view.
            if (view == null && msg != null && msg.what in 0..3) return
            when (msg?.what) {
                // Rounds to two decimals half-up and then shortens the result. For example,
                // 12345.678 becomes "12345.68", which is eight characters, so it is shown as
                // "12345.6...".
                0 ->
                    requireView().findViewById<TextView>(R.id.tvMyMoney)?.text = MmaxEms(
                        BigDecimal(curMoney.toString()).setScale(
                            2,
                            BigDecimal.ROUND_HALF_UP
                        ).toString()
                    )

                1 ->
                    requireView().findViewById<TextView>(R.id.tvMyVoucher)?.text = MmaxEms(voucher!!)
                // Returns early when the ZY voucher view is missing from the layout.
                2 -> {
                    if ( requireView().findViewById<TextView>(R.id.tvZYVoucher) == null) return
                    requireView().findViewById<TextView>(R.id.tvZYVoucher)?.text = zyVoucherNumber
                }
                // With a cached user, fills in the name, member name and avatar through Glide,
                // using the default head image both as placeholder and on load error. With no
                // user, only the default head image is shown.
                3 -> {
                    MyApp.userBean?.let {
                        // The parsed level is not kept. The check only skips parsing when the
                        // level is empty or the literal text "null".
                        if (!TextUtils.isEmpty(it.memberLevel) && it?.memberLevel != "null") {
                            it.memberLevel?.toInt()!!
                        }
                        if ( requireView().findViewById<TextView>(R.id.tvUserName) == null) return

                        requireView().findViewById<TextView>(R.id.tvUserName)?.text = MyApp.userBean?.name
                        requireView().findViewById<TextView>(R.id.tvMineVipName)?.text = MyApp.userBean?.memberName.toString()

                        GlideApp.with(activity!!).load(MyApp.userBean?.userPhoto)
                            .placeholder(R.mipmap.icon_default_head).centerCrop()
                            .error(R.mipmap.icon_default_head)
                            .into(requireView().findViewById<CircleImageView>(R.id.imgUserHead))
                    } ?: run {
                        if (requireView().findViewById<CircleImageView>(R.id.imgUserHead)  == null) return

                            ImageLoader.loadImg(
                                activity!!, requireView().findViewById<CircleImageView>(R.id.imgUserHead),
                                R.mipmap.icon_default_head
                            )
                    }


                }
                // Opens DownloadActivity with the URL from versionBean, which may be null.
                5 ->
                    startActivity(
                        Intent(activity, DownloadActivity::class.java).putExtra(
                            "url",
                            versionBean?.url
                        )
                    )
                // Sent by getSysPhone after the platform phone is stored, so row 10 of the status
                // adapter is redrawn.
                6 -> {
                    personalStateAdapter?.notifyItemChanged(10)
                }

            }
        }
    }

    // Shortens text longer than 7 characters and appends "..."
    fun MmaxEms(i:String):String{
        // For example, "12345678" becomes "1234567...", while a seven-character or empty string is
        // returned unchanged.
        if (i.toString().length>7){
            return i.toString().substring(0,7)+"..."
        }
        return i
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_newpersonal, container, false
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Published here rather than in onCreate, so the instance is only reachable once a view
        // exists.
        instence = this@PersonalFragment
        initView()
        // Must follow initView. When the response arrives it replaces setNames and setImages and
        // calls initView again to rebuild the grid.
        cheackStockSet()

    }

    override fun onResume() {
        super.onResume()
        // Only when signed in: the header is drawn at once from the cached user, then user info,
        // balance, voucher and ZY voucher counts are fetched. Each successful response posts its
        // own handler message.
        if (MyApp.userBean != null) {
            handler.sendEmptyMessage(3)
            userInfo()
            myMoney()
            myOrdinaryVoucher()
            myZYOrdinaryNum()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        instence = null
        // Removes every pending message so no queued update runs against a destroyed fragment.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Can run twice per view, once from onViewCreated and once from cheackStockSet. Each run
     * creates new adapters and sets the click listeners again.
     */
    private fun initView() {
        // Nested scrolling is off and the layout manager refuses vertical scrolling, so the grid's
        // height follows its rows inside the outer scrolling page.
        requireView().findViewById<RecyclerView>(R.id.rvTools).isNestedScrollingEnabled=false
        requireView().findViewById<RecyclerView>(R.id.rvTools).layoutManager = object : GridLayoutManager(activity, 4) {

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        // Cleared first so a second call does not append duplicate entries.
        list1.clear()
        for (i in setNames.indices) {
            val data = CategoryBean()
            data.img = setImages[i]
            data.name = setNames[i]
            list1.add(data)
        }


        setAdapter = SellerCategoryAdapter(activity!!, list1)
        requireView().findViewById<RecyclerView>(R.id.rvTools).adapter = setAdapter

        setAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The two maps differ because the online grid inserts an entry at index 2, which
                // shifts every later position by one. For example, position 3 opens
                // BuyVipLoadActivity when online and CollectionActivity when not.
                if(!cheackStockSetOnline){
                    when (position) {
                        0 -> startActivity(Intent(activity, ShareLoadActivity::class.java).putExtra("url", HttpUrls.USER_SHARE))
                        1 -> startActivity(Intent(activity, AboutActivity::class.java).putExtra("type", "1"))
                        2 -> startActivity(Intent(activity, BuyVipLoadActivity::class.java).putExtra("url", HttpUrls.BUY_VIP))
                        3 -> startActivity(Intent(activity, CollectionActivity::class.java))

                        4 -> startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("storeId", "0"))
                        5 -> startActivity(Intent(activity, JobListActivity::class.java))
                        6 -> startActivity(Intent(activity, AddressActivity::class.java).putExtra("index", 1))
                        7 -> startActivity(Intent(activity, NewAboutUsActivity::class.java).putExtra("type", "0"))
                        8 -> startActivity(Intent(activity, MessageActivity::class.java))
                    }
                }else{
                    when (position) {
                        0 -> startActivity(Intent(activity, ShareLoadActivity::class.java).putExtra("url", HttpUrls.USER_SHARE))
                        1 -> startActivity(Intent(activity, AboutActivity::class.java).putExtra("type", "1"))
                        2 -> startActivity(Intent(activity, EquityActivity::class.java))
                        3 -> startActivity(Intent(activity, BuyVipLoadActivity::class.java).putExtra("url", HttpUrls.BUY_VIP))
                        4 -> startActivity(Intent(activity, CollectionActivity::class.java))
                        5 -> startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("storeId", "0"))
                        6 -> startActivity(Intent(activity, JobListActivity::class.java))
                        7-> startActivity(Intent(activity, AddressActivity::class.java).putExtra("index", 1))
                        8 -> startActivity(Intent(activity, NewAboutUsActivity::class.java).putExtra("type", "0"))
                        9 -> startActivity(Intent(activity, MessageActivity::class.java))
                    }
                }

            }
        })

        // Builds the status rows. Only position 0 reacts to a click, opening NewRecommendActivity.
        list2.clear()
        for (i in statusNames.indices) {
            val data = PersonState()
            data.img = statusImages[i]
            data.name = statusNames[i]
            list2.add(data)
        }
        personalStateAdapter = PersonalStateAdapter(activity!!, list2)
        personalStateAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                when (position) {
                    0 -> startActivity(Intent(activity, NewRecommendActivity::class.java))
                }
            }
        })
        // The platform phone is fetched only while it is still empty, and it is kept in MyApp for
        // later views.
        if (TextUtils.isEmpty(MyApp.platformPhone)) {
            getSysPhone()
        }
        // Draws the header from whatever user is cached at this point, before any fresh data
        // arrives.
        handler.sendEmptyMessage(3)

        requireView().findViewById<CircleImageView>(R.id.imgUserHead).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.linMoney).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linSpecial).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.linShare).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linOrdinary).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llPartner).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linNewRecommend).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivset).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linSellerAdd).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linProfit).setOnClickListener(this)

    }

    /**
     * Maps header view ids to screens. A click from any other view does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgUserHead -> startActivity(Intent(activity, MyInfoActivity::class.java))
            R.id.linMoney -> startActivity(Intent(activity, NewMainWalletActivity::class.java))
            R.id.linSpecial -> startActivity(Intent(activity, SpecialVoucherActivity::class.java))
            R.id.linProfit -> startActivity(Intent(activity, MyProfitActivity::class.java))
            R.id.linShare -> startActivity(Intent(activity, ShareLoadActivity::class.java).putExtra("url", HttpUrls.USER_SHARE))
            R.id.linOrdinary -> startActivity(Intent(activity, GiveOrdinaryVoucherActivity::class.java).putExtra("voucher", voucher))
            R.id.llPartner -> startActivity(Intent(activity, PartnerLoadActivity::class.java).putExtra("url", HttpUrls.PARTNER_URL))
            R.id.linNewRecommend -> startActivity(Intent(activity, NewRecommendActivity::class.java))
            R.id.linSellerAdd -> startActivity(Intent(activity, ShareQrcodeActivity::class.java))
            R.id.ivset -> startActivity(Intent(activity, PersonalSettingActivity::class.java))

        }
    }


    /**
     * On success, clears the cached user, the "passwd" entry and all SPUtil data, then starts
     * RlrwMainActivity before calling clearActivity. On failure, only the message is shown.
     */
    private fun logout() {
        HttpManager.retrofit.exit()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(activity) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("已退出登录")
                        MyApp.userBean = null
                        ShareUtils.clear(activity!!, "passwd")
                        SPUtil.clear()
                        jump()
                        MyApp.instance.clearActivity()
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    fun jump() {
        startActivity(Intent(activity!!, RlrwMainActivity::class.java))

    }

    /**
     * Navigates in every successful response case. "home_type" is set to storeFirsttrade when data
     * is present and the call succeeded, and to -1 otherwise. It is then read back with default 0
     * and passed to intentNewSellerHome. A transport failure only shows a toast.
     */
    private fun sellerDetail(sellerId: String) {
        HttpManager.retrofit.sellerDetail(sellerId)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<SellerBean>>(activity) {
                override fun onSuccess(t: ResultBean<SellerBean>) {
                    LOG.D("商家详情", t)
                    t.data?.let {
                        if (t.isSuccess) {
                            SPUtil.put("home_type", it.storeFirsttrade)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                            SPUtil.put("home_type", -1)
                        }

                    } ?: run {
                        ToastUtils.showShort(t.message.toString())
                        SPUtil.put("home_type", -1)
                    }
                    MyApp.instance.intentNewSellerHome(activity!!, SPUtil.get("home_type", 0), sellerId)
                    MyApp.instance?.clearActivity()

                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * Stores the balance both in curMoney and on the cached user, then posts message 0. Transport
     * failures are silent.
     */
    private fun myMoney() {
        HttpManager.retrofit.myMoney()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        t.data?.let {
                            curMoney = it.toDouble()
                            MyApp.userBean?.let { it1 -> it1.money = it.toDouble() }
                            handler.sendEmptyMessage(0)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {}
            })
    }

    /**
     * Stores the voucher text and posts message 1. An unsuccessful result shows its message, and a
     * transport failure is silent.
     */
    private fun myOrdinaryVoucher() {
        HttpManager.retrofit.myOrdinaryVoucher()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        t.data?.let {
                            voucher = it
                            handler.sendEmptyMessage(1)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {}
            })
    }

    /**
     * Same pattern as myOrdinaryVoucher, but the value goes into zyVoucherNumber and message 2
     * renders it.
     */
    private fun myZYOrdinaryNum() {
        HttpManager.retrofit.myZYOrdinaryNum()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        t.data?.let {
                            zyVoucherNumber = it
                            handler.sendEmptyMessage(2)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {}
            })
    }

    /**
     * Replaces the cached user with the server copy and posts message 3 so the header is drawn
     * again. A null data field leaves the cached user unchanged.
     */
    private fun userInfo() {
        HttpManager.retrofit.userInfo()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<UserBean>>(null) {
                override fun onSuccess(t: ResultBean<UserBean>) {
                    if (t.isSuccess) {
                        t.data?.let {
                            MyApp.userBean = it
                            handler.sendEmptyMessage(3)
                        }
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {}
            })
    }

    /**
     * Only a successful, non-empty phone is stored. Any other result leaves MyApp.platformPhone
     * empty, so the next initView asks again.
     */
    private fun getSysPhone() {
        HttpManager.retrofit.getSysPhone()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(null) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess && !TextUtils.isEmpty(t.data)) {
                        MyApp.platformPhone = t.data
                        handler.sendEmptyMessage(6)

                    }
                }

                override fun onFaild(msg: String) {}
            })
    }
    /**
     * Decides the grid contents. A null data object, or a stockStatus of exactly 0, gives nine
     * entries. Otherwise the grid gets ten entries, including the stock equity entry at index 2.
     */
    private fun cheackStockSet() {
        HttpManager.retrofit.selectStockSetOnline()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<selectStockSetOnlineBean>>(null) {
                override fun onSuccess(t: ResultBean<selectStockSetOnlineBean>) {
                    if (t.isSuccess) {
                        val data=t.data;
                        if(data!=null&&(data.stockStatus==null||data.stockStatus!=0)){
                            cheackStockSetOnline=true

            setNames = arrayOf("分享好友", "会员权益", "股权积分","开通会员", "收藏", "意见反馈","职位推荐","收货地址","关于我们","消息")
            setImages = arrayOf(
                R.mipmap.tool_iocn_share,
                R.mipmap.tool_icon_equity,
                R.mipmap.tool_iocn_stock_equity,
                R.mipmap.tool_icon_member,
                R.mipmap.tool_icon_collect,
                R.mipmap.tool_icon_opinion,
                R.mipmap.tool_icon_post,
                R.mipmap.tool_icon_site,
                R.mipmap.tool_icon_we,
                R.mipmap.tool_iocn_news
            )
                        }else{
                            cheackStockSetOnline=false
                            // Same list without the stock equity entry, so its order matches the
                            // offline click map in initView.
                            setNames = arrayOf("分享好友", "会员权益", "开通会员", "收藏", "意见反馈","职位推荐","收货地址", "关于我们","消息")
                            setImages = arrayOf(
                                R.mipmap.tool_iocn_share,
                                R.mipmap.tool_icon_equity,
                                R.mipmap.tool_icon_member,
                                R.mipmap.tool_icon_collect,
                                R.mipmap.tool_icon_opinion,
                                R.mipmap.tool_icon_post,
                                R.mipmap.tool_icon_site,
                                R.mipmap.tool_icon_we,
                                R.mipmap.tool_iocn_news
                            )

                        }
                        // Rebuilds the grid only while a view exists. An unsuccessful result or a
                        // transport failure leaves the arrays empty and the grid blank.
                        if (view != null) initView()
                    }
                }

                override fun onFaild(msg: String) {}
            })
    }
}
