/*
 * Shows the user's wallet balance and two paged histories, income and spending records or
 * withdrawal records, chosen by a tab. Each history is a list of month groups, and each month
 * holds its own inner list of entries. Network callbacks merge each new page into incomeList or
 * CashMoenyList, then post message 0 to the handler. The handler rebuilds the outer list through
 * setRootList, and setItem builds a fresh inner adapter for every month row it binds. The shared
 * fields type and page decide which request runs and whether the list is reset, and complete()
 * finishes whichever pull gesture is pending.
 */
package com.dream.cy.view

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.UserCashMoneyEntity
import com.dream.cy.bean.UserInComeEntity
import com.dream.cy.enums.TimeCashMap
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.LOG

import java.lang.reflect.Field
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_new_main_wallet.*

class NewMainWalletActivity : BaseActivity() {

    // Created once, on the first setRootList call. Later loads only change its size.
    private var recordAdapter: BaseRecycleAdapter<VH>? = null
    // Index of the selected tab, following headTitle: 0 for income and spending records, 1 for
    // withdrawal records. Every adapter callback reads it.
    private var type = 0

    override fun init() {
        title = "我的零钱"
        // Posted, so it runs after setHead below has added both tabs and setIndicator finds their
        // views in the strip.
        tabType.post {
            setIndicator(tabType, 50, 50) //dp
        }
        setHead()
        myMoney()
        // Passes the last loaded balance as a string to the cash-out screen.
        btInCard.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CashOutStepOneActivity::class.java
                ).putExtra("allMoney", money.toString())
            )
        }

        btInWallet.setOnClickListener {
            intents(RechargeActivity::class.java)
        }

        myMoneyBillList2()


        pull.setOnRefreshListener {
            // With page set to 1, the next successful response clears the current list before
            // adding rows.
            isRefresh = true
            page = 1
            if (type == 0) {
                myMoneyBillList2()
            } else {
                selectUserReflectList()
            }

        }

        pull.setOnLoadMoreListener {

            isLoad = true
            // The page is advanced before the request goes out. A failed request rolls it back,
            // and onFaild calls complete().
            page += 1
            if (type == 0) {
                myMoneyBillList2()
            } else {
                selectUserReflectList()
            }
        }
    }

    fun setHead() {
        // Tab order sets the type values: position 0 is the first title and position 1 is the
        // second.
        for (title in headTitle) {
            tabType.addTab(tabType.newTab().setText(title))
        }
        tabType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs restarts paging at page 1 for the chosen history, so its list is
                // rebuilt from scratch and not appended to.
                type = tab?.position!!

                if (type == 0) {
                    page = 1
                    myMoneyBillList2()
                } else {
                    page = 1
                    selectUserReflectList()
                }


            }
        })
    }

    // Only the first call inflates the layout manager and adapter. Each later call re-reads the
    // list for the current type and sets the row count from it.
    fun setRootList() {
        if (recycle == null) {
            return
        }

        if (recordAdapter == null) {
            // Vertical scrolling is turned off, so this list does not scroll by itself. The inner
            // lists in setItem do the same.
            recycle.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recordAdapter = BaseRecycleAdapter(this)
            recordAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VH> {
                override fun bindVh(parent: ViewGroup?): VH {
                    return VH(
                        LayoutInflater.from(this@NewMainWalletActivity).inflate(
                            R.layout.item_mine_wallet_layout,
                            parent,
                            false
                        )
                    )
                }

                override fun bindData(vh: VH?, position: Int) {
                    // A new inner adapter is built each time a month row is bound, so recycled
                    // rows never keep entries from another month.
                    setItem(vh?.itemRecycle!!, position)
                    // The size checks let bindData run safely while the list for the current type
                    // is still empty.
                    if (type == 0 && incomeList.size != 0) {//收益
                        vh.tvMonth.text = incomeList[position].userYearMoth
                    } else if (type == 1 && CashMoenyList.size != 0) {
                        vh.tvMonth.text = CashMoenyList[position].userYearMoth
                    }
                }

                override fun onItemClickListener(position: Int) {
                }

            })
            recycle.adapter = recordAdapter

        }

        if (type == 0) {//收益
            recordAdapter?.setSize(incomeList.size)
        } else {
            recordAdapter?.setSize(CashMoenyList.size)
        }


    }

    // Binds the entries of month group parentPosition into that row's inner RecyclerView. It shows
    // the income panel or the withdrawal panel depending on type.
    fun setItem(recycleItem: RecyclerView, parentPosition: Int) {

        recycleItem.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = BaseRecycleAdapter<ItemVH>(this)
        adapter.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<ItemVH> {
            override fun bindVh(parent: ViewGroup?): ItemVH {
                return ItemVH(
                    LayoutInflater.from(this@NewMainWalletActivity)
                        .inflate(R.layout.item_wallet_record_layout, parent, false)
                )
            }

            override fun bindData(vh: ItemVH?, position: Int) {
                if (type == 0) {
                    vh?.rlShouyi?.visibility = View.VISIBLE
                    vh?.rlTixian?.visibility = View.GONE
                    if (incomeList.size != 0) {
                        vh?.tvTitle?.text = incomeList[parentPosition].moneyUseTypes!![position].typeName
                        if (incomeList[parentPosition].moneyUseTypes!![position].type == 1) {//Type: int 类型1扣款2盈利
                            // A type of 1 shows the amount as a deduction with "- ". Any other
                            // type is treated as a gain.
                            val money = AppUtils.forTwo(incomeList[parentPosition].moneyUseTypes!![position].useMoney)
                            vh?.tvShouyiMoney?.text =
                                "- " + money
                        } else {
                            var money = AppUtils.forTwo(incomeList[parentPosition].moneyUseTypes!![position].useMoney)
                            // A gain that rounds to 0.00 is shown as "< 0.01", not "+ 0.00". For
                            // example, a raw amount of 0.004 becomes "0.00" and then "< 0.01".
                            if (money == "0.00") {
                                vh?.tvShouyiMoney?.text =
                                    "< 0.01"
                            } else {
                                vh?.tvShouyiMoney?.text =
                                    "+ " + money
                            }

                        }

                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        vh?.tvYMD?.text = simpleDateFormat.format(incomeList[parentPosition].moneyUseTypes!![position].useDate)

                    }


                } else {


                    vh?.rlShouyi?.visibility = View.GONE
                    vh?.rlTixian?.visibility = View.VISIBLE
                    if (CashMoenyList.size != 0) {
                        vh?.tvNotice?.text = "转至  " + CashMoenyList[parentPosition].reflects!![position].bankName//转至

                        // Status 0 or 1 shows the sum as money going out. Status 2 shows it with
                        // "+". Any other value sets neither the status nor the amount text.
                        when (CashMoenyList[parentPosition].reflects!![position].reflectStatus) {
                            0 -> {
                                vh?.tvStatus?.text = "待结算"
                                vh?.tvMoney?.text =
                                    "- " + CashMoenyList[parentPosition].reflects!![position].sumMoney
                            }
                            1 -> {
                                vh?.tvStatus?.text = "已结算"
                                vh?.tvMoney?.text =
                                    "- " + CashMoenyList[parentPosition].reflects!![position].sumMoney
                            }
                            2 -> {
                                vh?.tvStatus?.text = "拒绝"
                                vh?.tvMoney?.text =
                                    "+ " + CashMoenyList[parentPosition].reflects!![position].sumMoney
                            }

                        }

                        val simpleDateFormat = SimpleDateFormat("HH:mm")
                        vh?.tvTime?.text = simpleDateFormat.format(
                            CashMoenyList[parentPosition].reflects!![position].reflectTime)

                        // The day label comes from TimeCashMap.getDay, keyed by reflectDay as a
                        // string.
                        vh?.tvDate?.text = TimeCashMap.getDay(
                            CashMoenyList[parentPosition].reflects!![position].reflectDay.toString()).toString()

                    }


                }
            }

            // Only withdrawal rows open a detail screen. Taps on income rows do nothing.
            override fun onItemClickListener(position: Int) {

                if (type == 1) {
                    val n1 = CashMoenyList[parentPosition].reflects!![position].userName
                    val n2 = CashMoenyList[parentPosition].reflects!![position].bankName
                    val n3 = CashMoenyList[parentPosition].reflects!![position].sumMoney.toString()
                    val n4 = CashMoenyList[parentPosition].reflects!![position].serialNumber
                    var n5 = ""
                    var n6 = ""
                    LOG.E("confirmStatus",CashMoenyList[parentPosition].reflects!![position].confirmStatus)
                    // An empty confirmStatus or "1" shows a waiting label with the predicted time,
                    // and "0" shows the arrival label with the withdrawal time. Any other value
                    // leaves both the label and the time empty.
                    if (TextUtils.isEmpty(CashMoenyList[parentPosition].reflects!![position].confirmStatus)){
                        n5 = "等待"
                        val simpleDateFormat2 = SimpleDateFormat("MM-dd HH:mm")
                        n6 = simpleDateFormat2.format(CashMoenyList[parentPosition].reflects!![position].predictTime)
                    } else if (CashMoenyList[parentPosition].reflects!![position].confirmStatus == "0") {
                        n5 = "到账成功"
                        val simpleDateFormat2 = SimpleDateFormat("MM-dd HH:mm")
                        n6 = simpleDateFormat2.format(CashMoenyList[parentPosition].reflects!![position].withdrawalTime)
                    } else if (CashMoenyList[parentPosition].reflects!![position].confirmStatus == "1") {
                        n5 = "等待"
                        val simpleDateFormat = SimpleDateFormat("MM-dd HH:mm")
                        n6 = simpleDateFormat.format(CashMoenyList[parentPosition].reflects!![position].predictTime)
                    }
                    // A reflectStatus of 2 wins over the confirmStatus result above, so a rejected
                    // withdrawal always shows the rejected label and the withdrawal time.
                    if (CashMoenyList[parentPosition].reflects!![position].reflectStatus == 2) {
                        n5 = "拒绝"
                        val simpleDateFormat2 = SimpleDateFormat("MM-dd HH:mm")
                        n6 = simpleDateFormat2.format(CashMoenyList[parentPosition].reflects!![position].withdrawalTime)
                    }


                    val simpleDateFormat3 = SimpleDateFormat("MM-dd HH:mm")
                    val time =
                        simpleDateFormat3.format(CashMoenyList[parentPosition].reflects!![position].reflectTime)

                    val mBundle = Bundle()
                    // Fixed order of the seven entries: user name, amount, status time, bank name,
                    // serial number, request time, status label.
                    mBundle.putStringArray("BundleList", arrayOf(n1, n3, n6, n2, n4.toString(), time, n5))
                    val intent = Intent(this@NewMainWalletActivity, CashOutProgressActivity::class.java)
                    intent.putExtras(mBundle)
                    startActivity(intent)


                }
            }
        })
        recycleItem.adapter = adapter
        // The inner row count is the entry count of this month group. It stays at its default
        // while the list for the type is empty.
        if (type == 0) {//收益
            if (incomeList.size != 0) {
                adapter.setSize(incomeList[parentPosition].moneyUseTypes!!.size)
            }
        } else if (CashMoenyList.size != 0) {
            adapter.setSize(CashMoenyList[parentPosition].reflects!!.size)

        }
    }

    // Set when a load-more starts. complete() reads it to finish the gesture, and failure paths
    // read it to step page back.
    private var isLoad = false
    // Set when a pull-to-refresh starts, so complete() knows to call finishRefresh.
    private var isRefresh = false
    // One-based page sent with both history requests. Page 1 means the list is reset on success.
    private var page = 1
    private var headTitle = arrayListOf("收支记录", "提现记录")
    // Latest balance parsed from myMoney. It is shown through handler message 1 and passed to the
    // cash-out screen.
    private var money: Double? = 0.0
    // Month groups for type 0. A month that spans two pages is merged into one group, so its label
    // appears only once.
    private var incomeList = ArrayList<UserInComeEntity>()
    // Month groups for type 1, merged across pages in the same way as incomeList.
    private var CashMoenyList = ArrayList<UserCashMoneyEntity>()

    // Created on the thread that builds the activity, so the view updates in handleMessage run
    // there. Message 0 rebuilds the record list and message 1 shows the balance.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    LOG.E("记录数据", incomeList)
                    // The rebuild runs on every load, so with both lists empty the adapter size is
                    // reset to zero.
                    setRootList()
                }
                1 -> {
                    // forTwo formats the balance to two decimal places for the header.
                    tvWallet.text=AppUtils.forTwo(money).toString()
                }
            }
        }
    }

    // Requests one page of 30 income and spending month groups and merges it into incomeList.
    private fun myMoneyBillList2() {
        (HttpManager.retrofit.myMoneyBillList2(page = page, pagesize = 30)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<ArrayList<UserInComeEntity>>>(this) {
                override fun onSuccess(t: ResultBean<ArrayList<UserInComeEntity>>) {
                    if (page == 1) {
                        incomeList.clear()
                    }
                    val data = t.data

                    if (t.isSuccess()) {
                        // Clears the list a second time. This has no effect, because the list was
                        // already cleared above when page is 1.
                        if (page == 1) incomeList.clear()

                        if (data != null) {
                            if (data.size > 0) {
                                if (incomeList.size > 0) {
                                    // Joins a month that was split across pages. For example, if
                                    // the list ends with month A holding 3 entries and the page is
                                    // [A with 2, B with 4], A grows to 5 entries, the page's A is
                                    // dropped, and the list ends [A, B].
                                    if (incomeList[incomeList.size - 1].userYearMoth == data[0].userYearMoth) {
                                        (incomeList[incomeList.size - 1].moneyUseTypes)?.addAll(data[0]?.moneyUseTypes!!)
                                        data.removeAt(0)
                                        incomeList.addAll(data)
                                    } else {
                                        incomeList.addAll(data)
                                    }
                                } else {
                                    incomeList.addAll(data)

                                }
                            }
                        }
                        // Rebuilding the view goes through the handler, which also runs when both
                        // lists are empty, so an empty first page clears the previous rows.
                        handler.sendEmptyMessage(0)
                        complete()
                    } else {
                        // A response that is not a success still redraws from the current lists. A
                        // failed load-more rolls page back, so the same page is asked for again
                        // next time.
                        handler.sendEmptyMessage(0)
                        ToastUtils.showShort(t.message.toString())
                        if (isLoad) page -= 1
                        complete()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    if (isLoad) page -= 1
                    complete()
                }
            }))


    }

    // Requests one page of 10 withdrawal month groups. It mirrors myMoneyBillList2, but fills
    // CashMoenyList.
    private fun selectUserReflectList() {
        (HttpManager.retrofit.selectUserReflectList(page = page, pagesize = 10)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<ArrayList<UserCashMoneyEntity>>>(this) {
                override fun onSuccess(t: ResultBean<ArrayList<UserCashMoneyEntity>>) {
                    if (page == 1) {
                        CashMoenyList.clear()
                    }
                    val data = t.data

                    if (t.isSuccess()) {
                        if (page == 1) CashMoenyList.clear()

                        if (data != null) {
                            if (data.size > 0) {
                                if (CashMoenyList.size > 0) {
                                    // Uses the same split-month merge as the income list: entries
                                    // for a month that continues from the previous page go onto
                                    // the existing last group.
                                    if (CashMoenyList[CashMoenyList.size - 1].userYearMoth == data[0].userYearMoth) {
                                        (CashMoenyList[CashMoenyList.size - 1].reflects)?.addAll(data[0]?.reflects!!)
                                        data.removeAt(0)
                                        CashMoenyList.addAll(data)
                                    } else {
                                        CashMoenyList.addAll(data)
                                    }
                                } else {
                                    CashMoenyList.addAll(data)

                                }
                            }
                        }
                        // Posts message 0 so the handler redraws the list from the updated
                        // CashMoenyList.
                        handler.sendEmptyMessage(0)
                        complete()
                    } else {
                        // When the response is not a success, the list is redrawn unchanged, the
                        // message is shown, and a load-more rolls page back before the gesture
                        // finishes.
                        handler.sendEmptyMessage(0)
                        ToastUtils.showShort(t.message.toString())
                        if (isLoad) page -= 1
                        complete()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    if (isLoad) page -= 1
                    complete()
                }
            }))


    }

    // Fetches the balance as a string, stores it both here and on MyApp.userBean, and posts
    // message 1 to show it.
    private fun myMoney() {
        (HttpManager.retrofit.myMoney()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {
                    val money = t.data

                    if (t.isSuccess() && money != null) {
                        this@NewMainWalletActivity.money = money.toDouble()
                        MyApp.userBean?.money = this@NewMainWalletActivity.money
                        handler.sendEmptyMessage(1)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                // A failed balance request only shows the error text. money and the header keep
                // their earlier values.
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            }))


    }

    // Finishes whichever gesture started the load and clears its flag, so the next pull starts
    // cleanly. Calling it with neither flag set does nothing.
    fun complete() {
        if (isRefresh) {
            isRefresh = false
            pull.finishRefresh()

        }
        if (isLoad) {
            isLoad = false
            pull.finishLoadMore()
        }
    }

    // Reloads the balance each time the screen comes back to the front, so changes made on other
    // screens are shown.
    override fun onResume() {
        super.onResume()
        myMoney()
    }


    // Reaches TabLayout's private tab strip by reflection to give every tab equal width and the given margins
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        // Looks up slidingTabIndicator as a field declared on TabLayout itself. If it is not
        // there, the exception is printed and tabStrip stays null.
        val c = tabs.javaClass
        var tabStrip: Field? = null
        try {

            tabStrip = c.getDeclaredField("slidingTabIndicator")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        tabStrip!!.isAccessible = true
        var llTab: LinearLayout? = null
        try {

            llTab = tabStrip.get(tabs) as LinearLayout
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // Converts the dip values to pixels with the system display density. For example, 50dp at
        // a density of 2.0 gives 100px.
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().getDisplayMetrics()).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().getDisplayMetrics()).toInt()

        for (i in 0 until llTab!!.childCount) {
            val child = llTab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            // A width of 0 with weight 1 splits the strip equally. For example, two tabs each get
            // half the width minus their margins.
            val params = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }

    // Layout resource for this screen. Its view ids are the synthetic properties used above, such
    // as tabType, pull and recycle.
    override fun layoutID(): Int {
        return R.layout.activity_new_main_wallet
    }

    // Holds the views of one inner entry. Only one of its two panels is shown, depending on type:
    // rlShouyi for income and spending, rlTixian for withdrawals.
    inner class ItemVH(view: View) : RecyclerView.ViewHolder(view) {
        var rlTixian = view.findViewById<RelativeLayout>(R.id.rlTixian)
        var rlShouyi = view.findViewById<RelativeLayout>(R.id.rlShouyi)
        var tvDate = view.findViewById<TextView>(R.id.tvDate)
        var tvTime = view.findViewById<TextView>(R.id.tvTime)
        var tvNotice = view.findViewById<TextView>(R.id.tvNotice)
        var tvMoney = view.findViewById<TextView>(R.id.tvMoney)
        var tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        var tvYMD = view.findViewById<TextView>(R.id.tvYMD)
        var tvShouyiMoney = view.findViewById<TextView>(R.id.tvShouyiMoney)

    }

    // Holds the views of one month row: the month label and the inner list that setItem fills.
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        var tvMonth = view.findViewById<TextView>(R.id.tvMonth)
        var itemRecycle = view.findViewById<RecyclerView>(R.id.itemRecycle)
    }
}
