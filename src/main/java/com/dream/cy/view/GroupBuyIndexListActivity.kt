/*
 * Shows a paged list of group-buy goods that the user can pull down to refresh or pull up to
 * extend, and opens a detail screen for an item. initView sets up the RecyclerView and a
 * BaseAdapter whose bind callback reads each row from the shared list field by position, then
 * requests the first page. getGroup asks the server for the current page, clears or extends list
 * with the results and hands that list back to the adapter. The isRefresh and isLoad flags record
 * which pull gesture started the request, so complete() can stop only that gesture's indicator.
 */
package com.dream.cy.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.IndexGroupBuyEntity
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StringUtils
import kotlinx.android.synthetic.main.activity_group_buy_index_list.*

/**
 * 首页团购列表
 */
class GroupBuyIndexListActivity : MyBaseActivity() {
    // Created once in initView and reused if initView runs again; its rows are filled by the
    // callback below.
    private var groupAdapter: BaseAdapter<Any>? = null
    // One-based page number sent with each request; reset to 1 on refresh and raised by one on
    // load-more.
    private var page = 1
    // Set while a load-more request is in flight; it decides whether a failed request rolls page
    // back and whether complete() ends the load-more animation.
    private var isLoad = false
    private var isRefresh = false
    // Holds every item loaded so far across pages; the bind and click callbacks index into it
    // directly rather than using the bean argument, so it must stay in step with what was handed
    // to setmList.
    var list = ArrayList<MenuTuanGouBean<MenuBean>>()

    override fun setContextView() {
        setView(R.layout.activity_group_buy_index_list)
    }

    override fun initView(view: View) {
        setTitle("团购列表")
        setBack()

        var recycle = findViewById<RecyclerView>(R.id.recycle)
        // Vertical linear layout whose manager always reports that it can scroll vertically.
        recycle.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }

        if (groupAdapter == null) {
            groupAdapter = BaseAdapter(this)
            groupAdapter!!.bindView(R.layout.item_groupbuy_layout)
            groupAdapter!!.setCallBack(object : BaseAdapter.AdapterCallBack {
                override fun bindData(view: View?, position: Int, bean: Any?) {
                    var image = view?.findViewById<ImageView>(R.id.image)
                    var name = view?.findViewById<TextView>(R.id.name)
                    var priceOld = view?.findViewById<TextView>(R.id.price_old)
                    var price = view?.findViewById<TextView>(R.id.price)
                    var voucher = view?.findViewById<TextView>(R.id.voucher)
                    var buy = view?.findViewById<Button>(R.id.buy)
                    var card = view?.findViewById<CardView>(R.id.card)
                    var addCart = view?.findViewById<LinearLayout>(R.id.add_cart)
                    GlideApp.with(activity!!)
                            .load(list!![position].groupGoodsImg)
                            .placeholder(R.drawable.no_banner)
                            .error(R.drawable.no_banner)
                            .centerCrop()
                            .into(image!!)
                    name!!.text = "${list!![position].groupGoodsName}"
                    var paint = priceOld!!.paint
                    priceOld.text = "${HttpUrls.RMB}${list!![position].goodsOriginalPrice}"
                    // Assigning flags replaces whatever flags the paint had with exactly
                    // strike-through and anti-aliasing, so the old price is drawn crossed out.
                    paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    price!!.text = "${HttpUrls.RMB}${list!![position].goodsCurrentPrice}"
                    voucher!!.text = "${list!![position].goodsVoucher}券"
                    // The buy button and a tap on the whole row (onItemClickListener) open the
                    // same detail screen with the same extras; both are passed as strings, so a
                    // null id or store id arrives as the text "null".
                    buy!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            startActivity(
                                    Intent(activity!!, TuanGouDetailActivity::class.java)
                                            .putExtra("id", "${list!![position].id}")
                                            .putExtra("sellerId", "${list!![position].goodsStoreId}")
                            )
                        }
                    })
                    card!!.setCardBackgroundColor(Color.parseColor("#efffffff"))
                    (addCart!!).visibility = View.VISIBLE
                    // Each image gets a fixed height of 145 dp and 5 dp margins on every side,
                    // converted to pixels for the current screen, plus a layout weight of 1.
                    var h = StringUtils.dip2px(activity!!, 145.0f).toInt()
                    val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,//宽度（手机屏幕宽）
                            h//高度
                    )
                    params.setMargins(
                            StringUtils.dip2px(activity!!, 5.0f).toInt(),
                            StringUtils.dip2px(activity!!, 5.0f).toInt(),
                            StringUtils.dip2px(activity!!, 5.0f).toInt(),
                            StringUtils.dip2px(activity!!, 5.0f).toInt()
                    )
                    params.weight = 1.0f
                    image!!.layoutParams = params
                }

                override fun onItemClickListener(position: Int) {
                    startActivity(
                            Intent(activity!!, TuanGouDetailActivity::class.java)
                                    .putExtra("id", "${list!![position].id}")
                                    .putExtra("sellerId", "${list!![position].goodsStoreId}")
                    )
                }
            })
        }
        recycle.adapter = groupAdapter
        getGroup()
        // A refresh restarts from page 1; the old items stay on screen until a successful
        // first-page response clears them.
        pull.setOnRefreshListener {
            isRefresh = true
            page = 1
            getGroup()
        }

        pull.setOnLoadMoreListener {
            isLoad = true
            // The page counter is raised before the request and lowered again if the request
            // fails, so the next attempt asks for the same page.
            ++page
            getGroup()
        }
    }

    fun getGroup() {
        // Requests ten items for the current page value; the pull listeners set their flag before
        // calling this, so the callbacks can tell the two gestures apart.
        HttpManager.retrofit.getIndexGroupBuy(page, 10, 1, null).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<IndexGroupBuyEntity>>(this) {
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        // Only load-more steps page back; after a failed refresh page is already
                        // 1. For example, pulling up from page 2 asks for page 3, and a failure
                        // returns page to 2.
                        if (isLoad) --page
                        complete()
                    }

                    override fun onSuccess(t: ResultBean<IndexGroupBuyEntity>) {
                        LOG.E(t)
                        // On page 1 the old items are cleared only when the response succeeds.
                        if (page == 1 && t.isSuccess) {
                            list!!.clear()
                        }
                        // If data or its list is null, nothing is added and complete() still runs.
                        if (t.isSuccess && t.data?.list?.isEmpty() == false) {
                            list!!.addAll(t.data!!.list!!)
                        }
                        // An unsuccessful response during load-more also undoes the page step,
                        // matching onFaild.
                        if (!t.isSuccess && isLoad) --page
                        // The adapter is handed the same list instance on every response, whether
                        // or not its contents changed.
                        groupAdapter!!.setmList(list)
                        complete()
                    }
                })
    }

    // Ends whichever pull indicator is active and clears its flag, so the next gesture starts from
    // a clean state; called on both the failure and the success path.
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
}
