/*
 * Runs the logged-in user's profile page. The page has a three-column tool grid, a header with
 * name, level, avatar, balance and voucher counts, and buttons that open other screens. initView
 * builds the grid and a second item list and wires the click listeners once the view exists. On
 * each resume with MyApp.userBean set, four requests start; each callback stores its result in a
 * field or in MyApp and posts a code to handler. handler is the only code that writes those
 * results into views, and it drops any message that arrives while the fragment has no view.
 */
package com.dream.cy.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.dream.cy.bean.UserBean
import com.dream.cy.bean.VersionBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.util.ShareUtils
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.ShareDialog
import com.dream.cy.view.AboutActivity
import com.dream.cy.view.AddressActivity
import com.dream.cy.view.BuyVipLoadActivity
import com.dream.cy.view.CollectionActivity
import com.dream.cy.view.DownloadActivity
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
import com.dream.cy.view.SpecialVoucherActivity
import com.valtevio.utilslib.utils.SPUtil

import kotlinx.android.synthetic.main.fragment_newpersonal.*

class PersonalFragment_Expire : Fragment(), View.OnClickListener {

    // Shared by every instance of this class; the only write in this class sets it to null, in
    // onDestroy.
    companion object {
        var instence: PersonalFragment? = null
    }

    var moneyBean: MoneyBean? = null
    // Set only by a successful myMoney reply and read by message 0, so it stays null until that
    // reply arrives.
    var curMoney: Double? = null
    // Raw string from myOrdinaryVoucher, shown by message 1 and passed to
    // GiveOrdinaryVoucherActivity; a click before the first reply passes null.
    var voucher: String? = null
    // Starts empty, and only message 2 copies it into tvZYVoucher, after myZYOrdinaryNum stores a
    // reply.
    var zyVoucherNumber = ""
    var versionBean: VersionBean? = null

    // Backs the 13-entry status list; message 6 refreshes its row at index 10.
    private var personalStateAdapter: PersonalStateAdapter? = null
    private var setAdapter: SellerCategoryAdapter? = null

    // The length of setNames (8) bounds the loop in initView, and each index is also the position
    // that the grid click listener switches on.
    private val setNames = arrayOf("会员权益", "开通会员", "收藏", "拼团订单", "意见反馈", "职位推荐", "收货地址", "关于我们")
    private val setImages = arrayOf(R.mipmap.tool_icon_equity, R.mipmap.tool_icon_member, R.mipmap.tool_icon_collect,
            R.mipmap.tool_icon_group_booking, R.mipmap.tool_icon_opinion, R.mipmap.tool_icon_post,
            R.mipmap.tool_icon_site, R.mipmap.tool_icon_we, R.mipmap.tool_iocn_news)
    // Paired index by index with statusImages, 13 entries each; the empty names at 3 and 8 still
    // produce entries.
    private val statusNames = arrayOf("推荐列表", "收货地址", "我的拼团", "", "意见反馈", "关于我们", "用户协议", "我的设置", "", "邀请商家入驻", "求职", "客服电话", "退出登录")
    private val statusImages = arrayOf(R.mipmap.personal_referrer, R.mipmap.personal_receive_address
            , R.mipmap.personal_receive_address, R.mipmap.ic_launcher, R.mipmap.personal_feedback
            , R.mipmap.personal_aboutus, R.mipmap.personal_user_agreement, R.mipmap.mine_setting, R.mipmap.ic_launcher
            , R.mipmap.personal_invite, R.mipmap.personal_job, R.mipmap.personal_platform, R.mipmap.personal_logout)
    // These lists are kept across view re-creation, which is why initView clears them before
    // filling.
    private var list1 = ArrayList<CategoryBean>()
    private var list2 = ArrayList<PersonState>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the FragmentManager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_newpersonal, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreate because synthetic properties such as rvTools look up
        // views inside the fragment's view, which exists only from this callback on.
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume; with no user logged in nothing is requested and the header
        // keeps what it last drew.
        if (MyApp.userBean != null) {
            // Draws the cached user at once; userInfo posts 3 again with the fresh copy, and the
            // four requests may finish in any order since each updates its own views.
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
    }


    private fun initView() {
        // Keeps the grid out of nested scrolling, so scroll gestures are handled by its parent
        // instead.
        rvTools.isNestedScrollingEnabled = false
        // Three columns, so the 8 tools lay out as rows of 3, 3 and 2.
        rvTools.layoutManager = GridLayoutManager(activity, 3)
        // The fragment can outlive its view, so without this clear a re-created view would list
        // each tool twice.
        list1.clear()
        // The loop runs over setNames, so list1 gets 8 beans and only setImages[0] to setImages[7]
        // are read.
        for (i in setNames.indices) {
            val bean = CategoryBean()
            bean.img = setImages[i]
            bean.name= setNames[i]
            list1.add(bean)
        }
        // The fragment is attached during onViewCreated, so activity is non-null here; the same !!
        // would throw after detaching.
        setAdapter = SellerCategoryAdapter(activity!!, list1)
        rvTools.adapter = setAdapter
        setAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // position is the index into setNames; for example, position 1 ("开通会员") opens
                // BuyVipLoadActivity with HttpUrls.BUY_VIP. A position with no branch, such as 3,
                // starts nothing.
                when (position) {
                    0 -> startActivity(Intent(activity, AboutActivity::class.java).putExtra("type", "1"))
                    1 -> startActivity(Intent(activity, BuyVipLoadActivity::class.java).putExtra("url", HttpUrls.BUY_VIP))
                    2 -> startActivity(Intent(activity, CollectionActivity::class.java))
                    4 -> startActivity(Intent(activity, FeedbackActivity::class.java).putExtra("storeId", "0"))
                    5 -> startActivity(Intent(activity, JobListActivity::class.java))
                    6 -> startActivity(Intent(activity, AddressActivity::class.java).putExtra("index", 1))
                    7 -> startActivity(Intent(activity, NewAboutUsActivity::class.java).putExtra("type", "0"))
                    8 -> startActivity(Intent(activity, MessageActivity::class.java))
                }
            }
        })
        list2.clear()
        for (i in statusNames.indices) {
            val bean = PersonState()
            bean.img = statusImages[i]
            bean.name = statusNames[i]
            list2.add(bean)
        }
        personalStateAdapter = PersonalStateAdapter(activity!!, list2)
        personalStateAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Only row 0 of the status list reacts to clicks.
                if (position == 0) {
                    startActivity(Intent(activity, NewRecommendActivity::class.java))
                }
            }
        })
        // The number is cached in MyApp across screens, so it is requested only while empty.
        if (TextUtils.isEmpty(MyApp.platformPhone)) {
            getSysPhone()
        }
        // Draws the header from the cached user, or the default avatar, before any request
        // returns.
        handler.sendEmptyMessage(3)
        imgUserHead.setOnClickListener(this)
        linMoney.setOnClickListener(this)
        linSpecial.setOnClickListener(this)
        linShare.setOnClickListener(this)
        linOrdinary.setOnClickListener(this)
        llPartner.setOnClickListener(this)
        linNewRecommend.setOnClickListener(this)
        ivset.setOnClickListener(this)
        linSellerAdd.setOnClickListener(this)
        linProfit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.ivset -> startActivity(Intent(this.activity, PersonalSettingActivity::class.java))
            R.id.linNewRecommend -> startActivity(Intent(activity, NewRecommendActivity::class.java))
            R.id.imgUserHead -> startActivity(Intent(activity, MyInfoActivity::class.java))
            R.id.linMoney -> startActivity(Intent(activity, NewMainWalletActivity::class.java))
            R.id.linSpecial -> startActivity(Intent(activity, SpecialVoucherActivity::class.java))
            R.id.linShare -> startActivity(Intent(activity, ShareLoadActivity::class.java).putExtra("url", HttpUrls.USER_SHARE))
            R.id.linOrdinary -> startActivity(Intent(activity, GiveOrdinaryVoucherActivity::class.java).putExtra("voucher", voucher))
            R.id.llPartner -> startActivity(Intent(activity, PartnerLoadActivity::class.java).putExtra("url", HttpUrls.PARTNER_URL))
            R.id.linSellerAdd -> {
                // Both the share text and the link append the user's uid as the id parameter; with
                // userBean null, Kotlin string concatenation renders that id as the text "null".
                ShareDialog.showShare(activity!!, "优选平台-商家入驻", "您的好友正在使用优选平台推荐您入驻商家平台 点击立即入驻 " + HttpUrls.sjrz + "?id=" + MyApp.userBean?.uid, HttpUrls.sjrz + "?id=" + MyApp.userBean?.uid)
            }
            R.id.linProfit -> {
                startActivity(Intent(activity, MyProfitActivity::class.java))
            }
        }
    }

    // On success this clears the in-memory user, the stored "passwd" entry and SPUtil storage,
    // then switches RlrwMainActivity to tab 0 if its instance is set; an unsuccessful result only
    // shows the server message.
    private fun logout() {
        HttpManager.retrofit.exit().compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(activity) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            ToastUtils.showShort("已退出登录")
                            MyApp.userBean = null
                            ShareUtils.clear(activity!!, "passwd")
                            SPUtil.clear()
                            RlrwMainActivity.instance?.switchFragment(0)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    private fun myMoney() {
        HttpManager.retrofit.myMoney()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {
                        val data = t.data
                        if (t.isSuccess) {
                            data?.let {
                                curMoney = it.toDouble()
                                MyApp.userBean?.money = it.toDouble()
                                handler.sendEmptyMessage(0)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                    }
                })
    }

    // Message 1 is posted only after voucher holds non-null data, so the label never shows a null
    // from this path.
    private fun myOrdinaryVoucher() {
        HttpManager.retrofit.myOrdinaryVoucher()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {
                        val data = t.data
                        if (t.isSuccess) {
                            data?.let {
                                voucher = it
                                handler.sendEmptyMessage(1)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                    }
                })
    }

    // Same pattern as myOrdinaryVoucher, but it feeds zyVoucherNumber and message 2.
    private fun myZYOrdinaryNum() {
        HttpManager.retrofit.myZYOrdinaryNum()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {
                        val data = t.data
                        if (t.isSuccess) {
                            data?.let {
                                zyVoucherNumber = it
                                handler.sendEmptyMessage(2)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                    }
                })
    }

    // Replaces MyApp.userBean with the server copy. Because myMoney writes money into that object,
    // whichever reply lands last decides the money held there.
    private fun userInfo() {
        HttpManager.retrofit.userInfo()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(null) {
                    override fun onSuccess(t: ResultBean<UserBean>) {
                        val data = t.data
                        if (t.isSuccess) {
                            data?.let {
                                MyApp.userBean = it
                                handler.sendEmptyMessage(3)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                    }
                })
    }

    // Message 6 is posted only for a non-empty number; an empty reply leaves platformPhone empty,
    // so the next initView asks again.
    private fun getSysPhone() {
        HttpManager.retrofit.getSysPhone().compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(null) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess && !TextUtils.isEmpty(t.data)) {
                            MyApp.platformPhone = t.data
                            handler.sendEmptyMessage(6)
                        }
                    }

                    override fun onFaild(msg: String) {
                    }
                })
    }

    // Handler() binds to the Looper of the thread that constructs the fragment; every view update
    // from a request callback goes through here.
    val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // getView is null before onCreateView returns and after onDestroyView; the fields set
            // before posting still keep their values.
            if (view == null) return
            when (msg?.what) {
                1 -> { // 消费券余额
                    // Messages handled after the view is destroyed are dropped above, so view!!
                    // is present in every branch.
                    val tvMyVoucher = view!!.findViewById<TextView>(R.id.tvMyVoucher)
                    tvMyVoucher?.let { tvMyVoucher.text = voucher.toString() }
                }
                0 -> { // 余额
                    val tvMyMoney = view!!.findViewById<TextView>(R.id.tvMyMoney)
                    tvMyMoney?.let { it.text = "¥" + AppUtils.forTwo(curMoney) }
                }
                2 -> {
                    view!!.findViewById<TextView>(R.id.tvZYVoucher)?.let {
                        view!!.findViewById<TextView>(R.id.tvZYVoucher).text = zyVoucherNumber
                    }
                }
                3 -> {
                    //用户信息
                    MyApp.userBean?.let {
                        if (!TextUtils.isEmpty(it.memberLevel) && it.memberLevel != "null") {
                            Integer.parseInt(it.memberLevel)
                        }
                        view!!.findViewById<TextView>(R.id.tvUserName).text = it.name
                        view!!.findViewById<TextView>(R.id.tvMineVipName).text = it.memberName.toString()
                        // The default head shows while the photo loads and also when the load
                        // fails, including a null userPhoto.
                        GlideApp.with(activity!!)
                                .load(MyApp.userBean?.userPhoto)
                                .placeholder(R.mipmap.icon_default_head)
                                .centerCrop()
                                .error(R.mipmap.icon_default_head).into(view!!.findViewById(R.id.imgUserHead))
                    } ?: let {
                        ImageLoader.loadImg(activity!!, view!!.findViewById(R.id.imgUserHead), R.mipmap.icon_default_head)
                    }
                }
                5 -> {  //应用更新
                    // The url extra is null if versionBean is null.
                    startActivity(Intent(activity, DownloadActivity::class.java)
                            .putExtra("url", versionBean?.url))
                }
                6 -> {
                    // Redraws only the status row at index 10 of list2 once the platform phone has
                    // been stored.
                    personalStateAdapter?.notifyItemChanged(10)
                }
            }
        }
    }

}
