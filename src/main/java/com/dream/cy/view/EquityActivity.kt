/*
 * Shows the logged-in user's share-earning records as a paged list, with a summary of totals above
 * it, both fetched from the server for the current UserType. initView reads stockYieldType from
 * MyApp.userBean to decide which tabs appear, wires the back, info, pull-to-refresh and load-more
 * handlers, then requests the first page and the statistics. Selecting a tab sets type and
 * UserType, resets page to 1, relabels the summary headings and fetches both again. List responses
 * build up in StockList, which setConsumerEquityList exposes through a lazily created adapter, and
 * complete then stops whichever refresh or load-more animation is pending.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.StockListBean
import com.dream.cy.bean.StockStatisticsBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.StatusBarUtils
import com.valtevio.utilslib.utils.StatusBarUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.lang.reflect.Field

class EquityActivity : Activity() {
    /**
     * Category code sent with both server calls and passed to AboutActivity; it starts at 0 and
     * only tab selection sets it to 1 or 2.
     */
    private var UserType: Int = 0
    /**
     * Position of the selected tab; bindData reads it to show or hide each row's type block and to
     * choose which share count to print.
     */
    private var type: Int = 0
    /**
     * Copied from the user bean; null or any value outside 0 to 3 matches no branch below, so no
     * tabs are added and UserType stays 0.
     */
    private var stockYieIdType: Int? = null
    private var EquityAdapter: BaseRecycleAdapter<VH>? = null
    private var headTitle: ArrayList<String> = ArrayList()
    /**
     * One-based page number for getStockList; refresh and tab selection reset it to 1, and
     * load-more increments it before requesting.
     */
    private var page: Int = 1
    /**
     * Rows shown by the adapter; a response for page 1 clears it first, later pages append.
     */
    private var StockList: ArrayList<StockListBean> = ArrayList()
    /**
     * This flag and isLoad record which gesture started the pending request, so complete finishes
     * only that animation.
     */
    private var isRefresh = false
    private var isLoad = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.transparencyBar(this)
        setContentView(R.layout.activity_equity)
        initView()
    }

    fun initView() {
        // Left unassigned when the user bean or its field is null, so the when below takes no
        // branch.
        if (MyApp.userBean?.stockYieldType != null) {
            stockYieIdType = MyApp.userBean?.stockYieldType
        }
        // From API 23 up, llBar is given the status bar height, so the content starts below the
        // bar made transparent in onCreate.
        if (android.os.Build.VERSION.SDK_INT > 22) {
            val llBar = findViewById<LinearLayout>(R.id.llBar)
            var params: ViewGroup.LayoutParams = llBar.layoutParams
            params.height = StatusBarUtils.getStateBar2(this);
            findViewById<LinearLayout>(R.id.llBar).layoutParams = params;
        }
        // Types 1 and 2 add two tabs and type 3 adds three; type 0 only hides tvName. Every branch
        // leaves UserType at 0, so the first fetch matches the first tab.
        when (stockYieIdType) {
            0 -> {
                findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                UserType = 0
            }
            1 -> {
                headTitle = arrayListOf<String>("消费股权收益", "商户股权收益")
                findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                findViewById<TabLayout>(R.id.tabType).visibility = View.VISIBLE
                setTabHead()
                // Posted so it runs after the TabLayout has laid out its tab views; otherwise the
                // tab strip would have no children to adjust.
                findViewById<TabLayout>(R.id.tabType).post(object : Runnable {
                    override fun run() {
                        setIndicator(findViewById<TabLayout>(R.id.tabType), 50, 50)
                    }
                })
                UserType = 0
            }
            2 -> {
                headTitle = arrayListOf<String>("消费股权收益", "合伙人股权收益")
                findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                findViewById<TabLayout>(R.id.tabType).visibility = View.VISIBLE
                setTabHead()
                findViewById<TabLayout>(R.id.tabType).post(object : Runnable {
                    override fun run() {
                        setIndicator(findViewById<TabLayout>(R.id.tabType), 50, 50)
                    }
                })
                UserType = 0
            }
            3 -> {
                headTitle = arrayListOf<String>("消费股权收益", "商户股权收益", "合伙人股权收益")
                findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                findViewById<TabLayout>(R.id.tabType).visibility = View.VISIBLE
                setTabHead()
                // With three tabs sharing the width, the side margins are 15 dip instead of the 50
                // dip used for two tabs.
                findViewById<TabLayout>(R.id.tabType).post(object : Runnable {
                    override fun run() {
                        setIndicator(findViewById<TabLayout>(R.id.tabType), 15, 15)
                    }
                })
                UserType = 0
            }
        }

        findViewById<LinearLayout>(R.id.linBack).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivEquityInfo).setOnClickListener {
            // The info screen receives the fixed type "2" and the UserType of the current tab.
            startActivity(
                Intent(this, AboutActivity::class.java)
                    .putExtra("type", "2")
                    .putExtra("UserType", UserType)
            )
        }
        findViewById<SmartRefreshLayout>(R.id.pull).setOnRefreshListener {
            // Page is reset to 1 so the response clears StockList before adding the fresh rows.
            isRefresh = true
            page = 1
            getStockList()
        }
        findViewById<SmartRefreshLayout>(R.id.pull).setOnLoadMoreListener {
            // Page is raised before the request: after pages 1 and 2 are shown, the next call asks
            // for page 3 and its rows are appended.
            isLoad = true
            page++
            getStockList()
        }
        // Runs after the tab setup, so the first requests use UserType 0.
        getStockList()
        getstockStatistics()
    }

    /**
     * Called after each list response; each flag is cleared once it is handled, so a later
     * response does not finish the same animation again.
     */
    fun complete() {
        if (isRefresh) {
            isRefresh = false
            findViewById<SmartRefreshLayout>(R.id.pull).finishRefresh()
        }
        if (isLoad) {
            isLoad = false
            findViewById<SmartRefreshLayout>(R.id.pull).finishLoadMore()
        }
    }

    /**
     * Adds one tab per headTitle entry in order, so a tab's position equals its title's index;
     * headTitle must be assigned before this is called.
     */
    fun setTabHead() {
        for (s in headTitle) {
            findViewById<TabLayout>(R.id.tabType).addTab(findViewById<TabLayout>(R.id.tabType).newTab().setText(s))
        }
        findViewById<TabLayout>(R.id.tabType).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The non-null assertion relies on the TabLayout always passing the selected tab.
                type = tab?.position!!
                // Position 0 always maps to UserType 0. With type 1 the second tab is UserType 1
                // and shows tvName; with type 2 it is UserType 2 with purchase-count labels; with
                // type 3 positions 1 and 2 map to UserType 1 and 2. For example, stockYieldType 2
                // and the second tab give UserType 2.
                when (stockYieIdType) {
                    1 -> {
                        if (type == 0) {
                            page = 1
                            findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.cashMum)?.text = "消费总次数："
                            findViewById<TextView>(R.id.tvtype)?.text = "消费金额："
                            UserType = 0
                        } else {
                            findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                            page = 1
                            findViewById<TextView>(R.id.cashMum)?.text = "消费总次数："
                            findViewById<TextView>(R.id.tvtype)?.text = "消费金额："
                            UserType = 1
                        }
                    }
                    2 -> {
                        if (type == 0) {
                            page = 1
                            findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.cashMum)?.text = "消费总次数："
                            findViewById<TextView>(R.id.tvtype)?.text = "消费金额："
                            UserType = 0
                        } else {
                            page = 1
                            findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                            findViewById<TextView>(R.id.cashMum)?.text = "购买总套数："
                            findViewById<TextView>(R.id.tvtype)?.text = "购买总套数："
                            UserType = 2
                        }
                    }
                    3 -> {
                        when (type) {
                            0 -> {
                                page = 1
                                findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                                findViewById<TextView>(R.id.cashMum)?.text = "消费总次数："
                                findViewById<TextView>(R.id.tvtype)?.text = "消费金额："
                                UserType = 0
                            }
                            1 -> {
                                findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                                page = 1
                                findViewById<TextView>(R.id.cashMum)?.text = "消费总次数："
                                findViewById<TextView>(R.id.tvtype)?.text = "消费金额："
                                UserType = 1
                            }
                            else -> {
                                page = 1
                                findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                                findViewById<TextView>(R.id.cashMum)?.text = "购买总套数："
                                findViewById<TextView>(R.id.tvtype)?.text = "购买总套数："
                                UserType = 2
                            }
                        }
                    }
                }
                // Both requests use the new UserType; page is already 1, so the list response
                // replaces StockList instead of appending to it.
                getStockList()
                getstockStatistics()
            }
        })
    }

    /**
     * Builds the layout manager and adapter on the first call only; later calls just update the
     * item count.
     */
    fun setConsumerEquityList() {
        // Returns without doing anything when the layout has no list view.
        if (findViewById<RecyclerView>(R.id.recycle) == null) {
            return
        }
        if (EquityAdapter == null) {
            // The list is laid out without its own vertical scrolling
            findViewById<RecyclerView>(R.id.recycle).layoutManager = object : LinearLayoutManager(this) {
                // Vertical scrolling is turned off, so the rows are moved by the enclosing layout
                // rather than by the list itself.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            EquityAdapter = BaseRecycleAdapter(this)
            EquityAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VH> {
                override fun bindVh(parent: ViewGroup?): VH {
                    var v = LayoutInflater.from(this@EquityActivity).inflate(R.layout.item_equity_layout, parent, false)
                    return VH(v)
                }

                @SuppressLint("SetTextI18n")
                override fun bindData(vh: VH?, position: Int) {
                    // Each row's type block is visible only while the first tab is selected.
                    if (type == 0) {
                        vh?.llType!!.visibility = View.VISIBLE
                    } else {
                        vh?.llType!!.visibility = View.GONE
                    }
                    // String templates print a null field as the text "null".
                    vh?.Type!!.text = "${StockList[position].typeManageFirstTrade}"
                    vh?.monetary!!.text = "${StockList[position].finalMoney}"
                    ImageLoader.loadImg(this@EquityActivity, vh?.ivUrl, "${StockList[position].userPhoto}")
                    vh?.UserName!!.text = "${StockList[position].userName}"
                    // The second tab prints beneficiaryStock and every other tab prints
                    // customerStock; a customerStock of 5 shows as "+5股".
                    if (type == 1) {
                        vh?.Money!!.text = "+" + StockList[position].beneficiaryStock + "股"
                    } else {
                        vh?.Money!!.text = "+" + StockList[position].customerStock + "股"
                    }
                    vh?.tvDateTime!!.text = "${StockList[position].creatTime}"
                }

                override fun onItemClickListener(position: Int) {
                }
            })
            findViewById<RecyclerView>(R.id.recycle).adapter = EquityAdapter
        }
        // bindData indexes StockList by position, so the size given here must be StockList's
        // current size.
        EquityAdapter?.setSize(StockList.size)
    }

    /**
     * Fetches totals for the current UserType and fills the three summary views only when the
     * result reports success.
     */
    fun getstockStatistics() {
        HttpManager.retrofit.getStockStatis(UserType)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<StockStatisticsBean>>(null) {
                override fun onSuccess(t: ResultBean<StockStatisticsBean>) {
                    var stat = t.data
                    if (t.isSuccess) {
                        findViewById<TextView>(R.id.tvStockSum)?.text = "${stat?.stockSum}"
                        findViewById<TextView>(R.id.tvCount)?.text = "${stat?.total}"
                        findViewById<TextView>(R.id.tvNumber)?.text = "${stat?.moneySum}"
                        // The beneficiary name is shown after a colon only when it is non-null and
                        // non-empty; otherwise tvName is hidden.
                        if (stat?.beneficiaryName != null && stat?.beneficiaryName != "") {
                            findViewById<TextView>(R.id.tvName)?.text = ":${stat?.beneficiaryName}"
                        } else {
                            findViewById<TextView>(R.id.tvName)?.visibility = View.INVISIBLE
                        }
                    }
                }

                // A failure leaves the summary views as they were.
                override fun onFaild(msg: String) {
                }
            })
    }

    fun getStockList() {
        // Asks for ten records per page.
        HttpManager.retrofit.getStockList(UserType, page, 10)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<StockListBean>>>(null) {
                override fun onSuccess(t: ResultBean<List<StockListBean>>) {
                    var stocklist = t.data
                    // Clearing depends only on page, not on isSuccess, so a page-1 response
                    // without data leaves the list empty.
                    if (page == 1) {
                        StockList.clear()
                    }
                    if (t.isSuccess && stocklist != null) {
                        StockList.addAll(stocklist)
                    }
                    if (!t.isSuccess && isLoad) page--
                    // The row count is updated first, then complete stops the animation that
                    // started this request.
                    setConsumerEquityList()
                    complete()
                }

                override fun onFaild(msg: String) {
                    if (isLoad) {
                        page--
                    }
                    complete()
                }
            })
    }

    /**
     * Holds the views of one inflated item_equity_layout row, looked up once when the row is
     * created.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        var ivUrl = view.findViewById<RoundedImageView>(R.id.ivUrl)
        var Type = view.findViewById<TextView>(R.id.tvType)
        var UserName = view.findViewById<TextView>(R.id.tvUserName)
        var monetary = view.findViewById<TextView>(R.id.tvmonetary)
        var Money = view.findViewById<TextView>(R.id.tvMoney)
        var tvDateTime = view.findViewById<TextView>(R.id.tvDateTime)
        var TypeName = view.findViewById<TextView>(R.id.tvTypeName)
        var llType = view.findViewById<LinearLayout>(R.id.llType)
    }

    // Gives every tab view equal weight and the given side margins through the TabLayout's internal tab strip
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        // Uses reflection to read the TabLayout's private slidingTabIndicator field, the LinearLayout
        // that holds the tab views.
        val c = tabs.javaClass
        var tabStrip: Field? = null
        try {
            tabStrip = c.getDeclaredField("slidingTabIndicator")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        tabStrip!!.isAccessible = true
        var ll_tab: LinearLayout? = null
        try {
            ll_tab = tabStrip.get(tabs) as LinearLayout
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // Converts dip to pixels with the system display metrics; at a density of 2.0, 50 dip
        // becomes 100 px.
        val left = Integer
            .valueOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics)
                    .toInt()
            )
        val right = Integer
            .valueOf(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics)
                    .toInt()
            )

        // Each tab view loses its padding and gets width 0 with weight 1, so the tabs share the
        // strip's width equally; the margins are then added on both sides.
        for (i in 0 until ll_tab!!.getChildCount()) {
            val child = ll_tab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            var params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f
            )
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }
}
