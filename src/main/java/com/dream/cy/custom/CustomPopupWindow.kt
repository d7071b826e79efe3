/*
 * Builds and shows the app's popup windows: a booking sheet with party size, time and seat
 * pickers, category, sort and label filters, a bank list, a camera sheet, profit time and category
 * menus, and a shopping cart summary. Each show method inflates a layout, wires adapters or click
 * handlers, and dims either the activity window or a caller's view group while the popup is open.
 * Most methods return the choice through an OnCallback, either on an item click or when the popup
 * is dismissed. The booking and cart popups share state in this object's fields: click handlers
 * write peopleNum, subscribeTime and areaID, and refresh stores the cart totals in curPrice,
 * oldPrice and voucher. The seat and time lists start empty and are filled later by observers of
 * requests made through HttpManager.
 */
package com.dream.cy.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ScreenUtils
import com.dream.cy.R
import com.dream.cy.adapter.AreaSeatAdapter
import com.dream.cy.adapter.CategoryAllNextAdapter
import com.dream.cy.adapter.ChooseTimeAdapter
import com.dream.cy.adapter.CityBankAdapter
import com.dream.cy.adapter.LabelAdapter
import com.dream.cy.adapter.MallSeatNewAdapetr
import com.dream.cy.adapter.OrderDCShopListAdapter
import com.dream.cy.adapter.PeopleListAdapter
import com.dream.cy.bean.AreaBean
import com.dream.cy.bean.AreaCounter
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.LabelBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.PeopleBean
import com.dream.cy.bean.StoreEntity
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils
import com.dream.cy.view.CommodityListActivity
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.MallOrderRemarkActivity
import com.valtevio.utilslib.utils.SPUtil
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * A singleton, so these fields outlive any one popup. A value set while one popup is open stays
 * for the next call and for any other code that reads it, which is why showDiancan clears its
 * booking fields first.
 */
object CustomPopupWindow {
    /**
     * Id of the chosen table. showDiancan may restore it from saved data and passes it to the seat
     * list request.
     */
    var areaID = ""
    // 当前价格
    var curPrice = 0.toDouble()
    // 原价
    var oldPrice = 0.toDouble()
    // 代金券
    var voucher = 0.toDouble()
    // 预定人数
    var peopleNum: String = "1"
    // 预定时间
    var subscribeTime: String = ""
    // 餐桌名称
    var areaName = ""
    // 标签选择下标
    var curIndex = 0

    /**
     * Opens the full-width booking sheet at the bottom of the screen, or returns null without
     * showing anything when rootView is null. defaultType picks the starting tab: 1 opens the
     * linShop panel and any other value opens the linDianCan panel. id keys the saved selection,
     * the time request and the seat request. callback is handed to ResultDismissListener, which
     * runs whenever the popup closes.
     */
    fun showDiancan(activity: Activity, rootView: LinearLayout?, id: String, defaultType: Int, sellerName: String, areaId: String, callback: OnCallback<AreaCounter>?): PopupWindow? {
        if (rootView == null) {
            return null
        }
        // Clear the shared booking fields so a choice from an earlier sheet does not carry into
        // this one. areaID may be set again just below from saved data.
        areaID = ""
        subscribeTime = ""
        peopleNum = "1"
        areaName = ""
        // Mutable because the tab click handlers change it. The dismiss listener reads its value
        // at the moment the popup closes.
        var type = defaultType
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_diancan_view, null)
        // Created with only a context. Content, size and behaviour are set after the list helpers
        // run, just before the popup is shown.
        val popup = PopupWindow(activity)
        val rvDCPeoples = view.findViewById<RecyclerView>(R.id.rvDCPeoples)
        val rvSeat = view.findViewById<RecyclerView>(R.id.rvSeat)
        val llSeatTop = view.findViewById<LinearLayout>(R.id.llSeatTop)
        val llSeatBottom = view.findViewById<LinearLayout>(R.id.llSeatBootom)
        val rvRoom = view.findViewById<RecyclerView>(R.id.rvRoom)
        val rvTimes = view.findViewById<RecyclerView>(R.id.rvTimes)
        val tv_order_confirm = view.findViewById<TextView>(R.id.tvComplete)
        val tvShop = view.findViewById<TextView>(R.id.tvShop)
        val tvDianCan = view.findViewById<TextView>(R.id.tvDianCan)
        val tvDCSellerName = view.findViewById<TextView>(R.id.tvDCSellerName)
        val tvDCDate = view.findViewById<TextView>(R.id.tvDCDate)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val linDianCan = view.findViewById<LinearLayout>(R.id.linDianCan)
        val linShop = view.findViewById<LinearLayout>(R.id.linShop)
        val linDCDate = view.findViewById<LinearLayout>(R.id.linDCDate)
        val ll_extra = view.findViewById<LinearLayout>(R.id.ll_extra)
        val scroll = view.findViewById<HorizontalScrollView>(R.id.scroll)
        // Styling for the starting tab. The same two blocks are repeated in the tab click
        // handlers, so a change here must be made there too.
        if (type == 1) {
            tvDianCan.setTextSize(16f)
            tvShop.setTextSize(17f)
            tvDianCan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvShop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            linDianCan.setVisibility(View.GONE)
            linShop.setVisibility(View.VISIBLE)
        } else {
            tvDianCan.setTextSize(17f)
            tvShop.setTextSize(16f)
            tvDianCan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvShop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            linDianCan.setVisibility(View.VISIBLE)
            linShop.setVisibility(View.GONE)
        }
        rvDCPeoples.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // Seats are laid out two per row.
        rvSeat.layoutManager = GridLayoutManager(activity, 2)
        rvRoom.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rvTimes.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        tvDCSellerName.setText(sellerName)
        // Starts empty. diancan hands this list to the time adapter and to the time observer,
        // which fills it once the request returns.
        val times = ArrayList<String>()
        //人数选择
        val peoples = ArrayList<PeopleBean>()
        // Party sizes run from 1 to 50, so the entry for n people sits at index n - 1. The restore
        // step below relies on this.
        for (i in 1..50) {
            val bean = PeopleBean()
            bean.number = i
            bean.peoples = "$i 人"
            peoples.add(bean)
        }
        val peopleAdapter = PeopleListAdapter(activity, peoples, id)
        rvDCPeoples.adapter = peopleAdapter
        peopleAdapter.setOnItemClickListener(
                object : OnItemClickListener {
                    override fun onClick(position: Int) {
                        // peopleNum keeps the number as text: tapping position 5 selects 6 people,
                        // so peopleNum becomes "6".
                        peopleNum = peoples[position].number.toString()
                        peopleAdapter.setIndex(position)
                        peopleAdapter.notifyDataSetChanged()
                    }
                }
        )
        // Saved selections are stored as JSON under the key "tab". The default "" means nothing
        // was saved. A saved value must parse as a StoreEntity whose table map is keyed by the id
        // passed in.
        val json1 = SPUtil.get("tab", "")
        Log.e("tab", json1)
        //若有选中就显示选中
        if (json1.isNotEmpty()) {
            val entity = JSONObject.parseObject(json1, StoreEntity::class.java)
            if (entity.getTable().containsKey(id)) {
                // peoNum is read up to its first space and parsed, so a saved "4 人" gives 4. The
                // list then selects index 3 and peopleNum becomes "4". A value without a space, or
                // with a non-number before it, makes substring or toInt throw.
                val postion = entity.getTable()[id]!!.peoNum.substring(0, entity.getTable()[id]!!.peoNum.indexOf(" ")).toInt()
                // A saved entry without a table id leaves areaID empty.
                areaID = if (entity.getTable()[id]!!.tabId == null) "" else entity.getTable()[id]!!.tabId
                Log.e("postion---", postion.toString())
                peopleNum = peoples[postion - 1].number.toString()
                peopleAdapter.setIndex(postion - 1)
                peopleAdapter.notifyDataSetChanged()
                // Scrolls to two items before the selection, so the chosen size is not at the left
                // edge. For 4 people the list scrolls to position 1.
                rvDCPeoples.scrollToPosition(postion - 3)
            }
        }
        // Both helpers only attach adapters and start requests, so the time and seat lists fill in
        // after the popup is already on screen. theShop receives areaID as it was set above.
        diancan(activity, rvTimes, id, times);
        theShop(activity, rvSeat, llSeatTop, llSeatBottom, id, areaID, scroll)
        // Dims the whole activity window to 80% opacity while the sheet is open.
        setBackground(activity, 0.8f)
        popup.setContentView(view)
        popup.width = screenWidth
        popup.height = LinearLayout.LayoutParams.WRAP_CONTENT
        popup.animationStyle = R.style.contextMenuAnim
        // A background is set so that, together with isOutsideTouchable and isFocusable, a touch
        // outside the popup or the back key can close it.
        popup.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // Shown at the bottom of rootView's window and centred horizontally, using the full screen
        // width set above.
        popup.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // 设置日期简单的显示
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        // Calendar.MONTH counts from 0, hence month+1. No zero padding is added, so a month value
        // of 2 with day 5 shows as "-3-5" after the year.
        tvDCDate.setText("$year-${month+1}-$day")

        // The picker listener is given tvDCDate and today's year, month and day as its starting
        // values.
        linDCDate.setOnClickListener(DatePickerClickListener(activity, tvDCDate, year, month, day))

        //点击事件绑定
        tvDianCan.setOnClickListener {
            tvDianCan.setTextSize(17f)
            tvShop.setTextSize(16f)
            tvDianCan.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvShop.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            linDianCan.setVisibility(View.VISIBLE)
            linShop.setVisibility(View.GONE)
            type = 2
        }
        tvShop.setOnClickListener {
            tvDianCan.setTextSize(16f)
            tvShop.setTextSize(17f)
            tvDianCan.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvShop.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            linDianCan.setVisibility(View.GONE)
            linShop.setVisibility(View.VISIBLE)
            type = 1
        }
        // Confirm and close both just dismiss. The result reaches the caller through the dismiss
        // listener, so closing by an outside touch or the back key goes the same way.
        tv_order_confirm.setOnClickListener { v -> popup.dismiss() }
        ivClose.setOnClickListener { v -> popup.dismiss() }
        // The IntRef is built inside the listener, so it holds the tab active when the popup
        // closes. That is 2 or 1 after a tab click, or defaultType if no tab was clicked.
        popup.setOnDismissListener {
            // The callback gets the chosen table, time and party size as an AreaCounter.
            ResultDismissListener(Ref.IntRef().apply { element = type }, tvDCDate, callback, activity).onDismiss()
        }
        return popup
    }

    /**
     * 操作时间
     */
    private fun diancan(activity: Activity, rvTimes: RecyclerView, id: String, times: ArrayList<String>) {
        //时间选择
        val timeAdapter = ChooseTimeAdapter(activity, times)
        // timeAdapter and OperationTimeObserver share the times list, so the adapter shows
        // whatever the observer adds to it.
        rvTimes.adapter = timeAdapter
        timeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                timeAdapter.setIndex(position)
                timeAdapter.notifyDataSetChanged()
                // subscribeTime takes the text of the tapped entry, so it stays empty until the
                // user taps a time.
                subscribeTime = times[position]
            }
        })
        //订餐时间
        operationTime(activity, timeAdapter, times, id)
    }

    /**
     * 餐桌
     */
    private fun theShop(activity: Activity, rvSeat: RecyclerView, llSeatTop: LinearLayout, llSeatBottom: LinearLayout, id: String, areaId: String, scroll: HorizontalScrollView) {
        val seats = ArrayList<AreaBean<AreaCounter>>()
        // One list instance is shared by AreaSeatAdapter, MallSeatNewAdapetr, the seat click
        // listener and the seat observer. areaSeatList clears and refills this same instance, so
        // every holder sees the update and the list must not be replaced.
        val data = ArrayList<AreaCounter>()
        val areaAdapter = AreaSeatAdapter(activity, data)
        rvSeat.adapter = areaAdapter
        areaAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
            }
        })
        val seatNewAdapetr = MallSeatNewAdapetr(activity, id, data)
        // The seat adapter is bound to the two rows llSeatTop and llSeatBottom that sit inside the
        // horizontal scroll view.
        seatNewAdapetr.bindView(llSeatTop, llSeatBottom)
        // ShopSeatChooseListener gets the shared list and the seat adapter wrapped in Ref holders,
        // plus the scroll view.
        seatNewAdapetr.setOnItemClickListener(ShopSeatChooseListener(Ref.ObjectRef<ArrayList<AreaCounter>>().apply { element = data }, Ref.ObjectRef<MallSeatNewAdapetr>().apply { element = seatNewAdapetr }, scroll))
        //餐桌
        areaSeatList(activity, data, seatNewAdapetr, areaAdapter, id, areaId, scroll)
    }

    /**
     * Drops a half-screen category list below rootView and returns the popup. group is faded to
     * 0.1 opacity while the list is open. Its opacity is restored when a category is picked, when
     * the popup is dismissed, or when a touch lands outside.
     */
    fun showComprehensive(activity: Activity, rootView: LinearLayout, group: LinearLayout, list: List<CategoryBean>, callback: OnCallback<String>): PopupWindow {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_comprehensive_ranking, null)
        val rvCategoryList = view.findViewById<RecyclerView>(R.id.rvCategoryList)
        rvCategoryList.layoutManager = LinearLayoutManager(activity)
        val adapter = CategoryAllNextAdapter(activity, list, true)
        // The highlighted row is read from CommodityListActivity.select1, a value held outside
        // this object.
        adapter.setIndex(CommodityListActivity.select1)
        rvCategoryList.adapter = adapter
        val popup = PopupWindow(view, screenWidth, screenHeight / 2, true)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The callback gets the chosen category's secondTradeId, not its position.
                callback.onCallback(list[position].secondTradeId.toString())
                group.setAlpha(1f)
                popup.dismiss()
            }
        })
        group.setAlpha(0.1f)
        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuToBottomAnim)
        popup.setBackgroundDrawable(ColorDrawable(0x50000000))
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // showAsDropDown places the popup below the anchor and adds the offsets, here the anchor's
        // own x and y within its parent. For example, an anchor at y = 120 puts the popup 120
        // pixels further down.
        popup.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())
        popup.setOnDismissListener { group.setAlpha(1f) }
        // Touch coordinates are local to the content view. An x or y below 0, or past the popup's
        // width or height, means the touch fell outside, so it is consumed and the popup closes. A
        // touch inside returns false and reaches the list.
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > popup.width || event.y < 0 || event.y > popup.height) {
                group.setAlpha(1f)
                popup.dismiss()
                return@OnTouchListener true
            }
            false
        })
        return popup
    }

    /**
     * Shows five sort options below rootView, with group faded to 0.5 opacity. The callback gets 1
     * to 5 for rows lin1 to lin5.
     */
    fun showSort(activity: Activity, rootView: LinearLayout, group: LinearLayout, callback: OnCallback<Int>): PopupWindow {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_sort, null)
        val lin1 = view.findViewById<LinearLayout>(R.id.lin1)
        val lin2 = view.findViewById<LinearLayout>(R.id.lin2)
        val lin3 = view.findViewById<LinearLayout>(R.id.lin3)
        val lin4 = view.findViewById<LinearLayout>(R.id.lin4)
        val lin5 = view.findViewById<LinearLayout>(R.id.lin5)
        val tvSort1 = view.findViewById<TextView>(R.id.tvSort1)
        val tvSort2 = view.findViewById<TextView>(R.id.tvSort2)
        val tvSort3 = view.findViewById<TextView>(R.id.tvSort3)
        val tvSort4 = view.findViewById<TextView>(R.id.tvSort4)
        val tvSort5 = view.findViewById<TextView>(R.id.tvSort5)
        val popup = PopupWindow(view, screenWidth, screenHeight / 2, true)
        group.setAlpha(0.5f)
        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuToBottomAnim)
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())

        //设置选中
        when (CommodityListActivity.select2) {
            0 -> {
                tvSort1.setTextSize(16f)
                tvSort2.setTextSize(13f)
                tvSort3.setTextSize(13f)
                tvSort4.setTextSize(13f)
                tvSort5.setTextSize(13f)
                tvSort1.getPaint().setFakeBoldText(true)
                tvSort1.setTextColor(Color.parseColor("#333333"))
                tvSort2.setTextColor(Color.parseColor("#666666"))
                tvSort4.setTextColor(Color.parseColor("#666666"))
                tvSort3.setTextColor(Color.parseColor("#666666"))
                tvSort5.setTextColor(Color.parseColor("#666666"))
            }
            1 -> {
                tvSort2.getPaint().setFakeBoldText(true)
                tvSort2.setTextSize(16f)
                tvSort1.setTextSize(13f)
                tvSort3.setTextSize(13f)
                tvSort4.setTextSize(13f)
                tvSort5.setTextSize(13f)
                tvSort2.setTextColor(Color.parseColor("#333333"))
                tvSort1.setTextColor(Color.parseColor("#666666"))
                tvSort4.setTextColor(Color.parseColor("#666666"))
                tvSort3.setTextColor(Color.parseColor("#666666"))
                tvSort5.setTextColor(Color.parseColor("#666666"))
            }
            2 -> {
                tvSort3.getPaint().setFakeBoldText(true)
                tvSort3.setTextSize(16f)
                tvSort2.setTextSize(13f)
                tvSort1.setTextSize(13f)
                tvSort4.setTextSize(13f)
                tvSort5.setTextSize(13f)
                tvSort3.setTextColor(Color.parseColor("#333333"))
                tvSort2.setTextColor(Color.parseColor("#666666"))
                tvSort4.setTextColor(Color.parseColor("#666666"))
                tvSort1.setTextColor(Color.parseColor("#666666"))
                tvSort5.setTextColor(Color.parseColor("#666666"))
            }
            3 -> {
                tvSort4.getPaint().setFakeBoldText(true)
                tvSort4.setTextSize(16f)
                tvSort2.setTextSize(13f)
                tvSort3.setTextSize(13f)
                tvSort1.setTextSize(13f)
                tvSort5.setTextSize(13f)
                tvSort4.setTextColor(Color.parseColor("#333333"))
                tvSort2.setTextColor(Color.parseColor("#666666"))
                tvSort1.setTextColor(Color.parseColor("#666666"))
                tvSort3.setTextColor(Color.parseColor("#666666"))
                tvSort5.setTextColor(Color.parseColor("#666666"))
            }
            4 -> {
                tvSort5.getPaint().setFakeBoldText(true)
                tvSort5.setTextSize(16f)
                tvSort2.setTextSize(13f)
                tvSort3.setTextSize(13f)
                tvSort4.setTextSize(13f)
                tvSort1.setTextSize(13f)
                tvSort5.setTextColor(Color.parseColor("#333333"))
                tvSort2.setTextColor(Color.parseColor("#666666"))
                tvSort4.setTextColor(Color.parseColor("#666666"))
                tvSort3.setTextColor(Color.parseColor("#666666"))
                tvSort1.setTextColor(Color.parseColor("#666666"))
            }
            else -> {
            }
        }
        // Each row reports its number, restores group's opacity and dismisses. The ?. calls skip
        // any row the layout does not contain.
        lin1?.setOnClickListener {
            callback.onCallback(1)
            group.setAlpha(1f)
            popup.dismiss()
        }
        lin2?.setOnClickListener {
            callback.onCallback(2)
            group.setAlpha(1f)
            popup.dismiss()
        }
        lin3?.setOnClickListener {
            callback.onCallback(3)
            group.setAlpha(1f)
            popup.dismiss()
        }
        lin4?.setOnClickListener {
            callback.onCallback(4)
            group.setAlpha(1f)
            popup.dismiss()
        }
        lin5?.setOnClickListener {
            callback.onCallback(5)
            group.setAlpha(1f)
            popup.dismiss()
        }
        popup.setOnDismissListener { group.setAlpha(1f) }
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > popup.width || event.y < 0 || event.y > popup.height) {
                group.setAlpha(1f)
                popup.dismiss()
                return@OnTouchListener true
            }
            false
        })
        return popup
    }

    /**
     * Shows a two-column label grid. The result is the selected position as a string, not the
     * label itself, and it is sent only when tvComplete is tapped.
     */
    fun showFilter(activity: Activity, rootView: LinearLayout, group: LinearLayout, list: List<LabelBean>, callback: OnCallback<String>): PopupWindow {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_filter, null)
        val rvLabels = view.findViewById<RecyclerView>(R.id.rvLabels)
        val tvReset = view.findViewById<TextView>(R.id.tvReset)
        val tvComplete = view.findViewById<TextView>(R.id.tvComplete)
        rvLabels.layoutManager = GridLayoutManager(activity, 2)
        val adapter = LabelAdapter(activity, list)
        // curIndex is an object field, so the grid reopens on the last chosen label until it is
        // reset.
        adapter.setIndex(curIndex)
        rvLabels.adapter = adapter
        val popup = PopupWindow(view, screenWidth, screenHeight / 2, true)
        group.setAlpha(0.5f)
        group.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuToBottomAnim)
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                val labelBean = list[position]
                // A tap only records the position. Nothing is sent until tvComplete is tapped.
                curIndex = position
                adapter.setIndex(position)
            }
        })
        // Reset selects position 0 and redraws, without sending a result or closing the popup.
        tvReset.setOnClickListener {
            adapter.setIndex(0)
            curIndex = 0
            adapter.notifyDataSetChanged()
        }
        tvComplete.setOnClickListener { v ->
            callback.onCallback(curIndex.toString())
            group.setAlpha(1f)
            popup.dismiss()
        }
        popup.setOnDismissListener {
            group.setAlpha(1f)

        }
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > popup.width || event.y < 0 || event.y > popup.height) {
                group.setAlpha(1f)
                popup.dismiss()
                return@OnTouchListener true
            }
            false
        })
        return popup
    }

    /**
     * Dims the activity window to 0.5 opacity rather than a view group. It returns nothing, so the
     * caller gets no handle to the popup.
     */
    fun showBank(activity: Activity, rootView: LinearLayout, list: List<BankBean>, callback: OnCallback<String>) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_bank_list, null)
        val rvBank = view.findViewById<RecyclerView>(R.id.rvBank)
        rvBank.layoutManager = LinearLayoutManager(activity)
        val adapter = CityBankAdapter(activity, list)
        rvBank.adapter = adapter
        val popup = PopupWindow(view, screenWidth, screenHeight / 2, true)
        this.setBackground(activity, 0.5f)
        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuToBottomAnim)
        popup.setBackgroundDrawable(ColorDrawable(0))
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The callback receives the tapped bank's name as text.
                callback.onCallback(list[position].bankName.toString())
                setBackground(activity, 1f)
                popup.dismiss()
            }
        })
        popup.setOnDismissListener { setBackground(activity, 1f) }
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > popup.width || event.y < 0 || event.y > popup.height) {
                setBackground(activity, 1f)
                popup.dismiss()
                return@OnTouchListener true
            }
            false
        })
    }

    /**
     * Opens a bottom sheet from popup_camera over a window dimmed to 0.8. It takes no callback and
     * returns nothing.
     */
    fun showCamera(activity: Activity, rootView: LinearLayout?) {
        if (rootView == null) {
            return
        }
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_camera, null)
        val popup = PopupWindow(view, screenWidth, WindowManager.LayoutParams.WRAP_CONTENT, true)
        setBackground(activity, 0.8f)

        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuAnim)
        // 0xb0000000 is larger than Int.MAX_VALUE, so Kotlin types it as a Long. toInt() keeps the
        // same 32 bits as an ARGB colour.
        popup.setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
        popup.setOutsideTouchable(true)
        popup.setFocusable(true)
        popup.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        popup.setOnDismissListener { setBackground(activity, 1f) }
        // Any touch on the content view dismisses the popup. Returning false leaves the touch to
        // be handled further.
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            popup.dismiss()
            false
        })
    }

    fun showProfitTime(activity: Activity, rootView: LinearLayout, callback: OnCallback<Int>) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_profit_time, null)

        val tvAll = view.findViewById<TextView>(R.id.tvAll)
        val tvToday = view.findViewById<TextView>(R.id.tvToday)
        val tvWeek = view.findViewById<TextView>(R.id.tvWeek)
        val tvOneMonth = view.findViewById<TextView>(R.id.tvOneMonth)
        val tvThreeMonth = view.findViewById<TextView>(R.id.tvThreeMonth)

        // Both sides come from the screen width: on a screen 1080 pixels wide the popup is 360 by
        // 540.
        val popup = PopupWindow(view, screenWidth / 3, screenWidth / 2, true)
        this.setBackground(activity, 0.8f)

        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuToBottomAnim)
        popup.setOutsideTouchable(true)
        popup.setFocusable(true)
        popup.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())
        // Codes run from 0 for all up to 4 for three months, as MyProfitActivity reads them.
        tvAll?.setOnClickListener(ProfitTimeOptionClickListener0(callback, activity, popup))
        tvToday?.setOnClickListener(ProfitTimeOptionClickListener1(callback, activity, popup))
        tvWeek?.setOnClickListener(ProfitTimeOptionClickListener2(callback, activity, popup))
        tvOneMonth?.setOnClickListener(ProfitTimeOptionClickListener3(callback, activity, popup))
        tvThreeMonth?.setOnClickListener(ProfitTimeOptionClickListener4(callback, activity, popup))
        // Every way of closing restores full window opacity. Each option listener also gets the
        // activity and the popup.
        popup.setOnDismissListener { setBackground(activity, 1f) }
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > popup.width || event.y < 0 || event.y > popup.height) {
                setBackground(activity, 1f)
                popup.dismiss()
                return@OnTouchListener true
            }
            false
        })
    }

    /**
     * isProfit picks between two sets of labels. With isProfit false the fourth entry is hidden,
     * so only codes 0 to 2 can be sent.
     */
    fun showProfitCategory(activity: Activity, rootView: LinearLayout, callback: OnCallback<Int>, isProfit: Boolean) {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_profit_category, null)

        val tvAll = view.findViewById<TextView>(R.id.tvAll)
        val tvRedRecord = view.findViewById<TextView>(R.id.tvRedRecord)
        val tvRecomSellerRecord = view.findViewById<TextView>(R.id.tvRecomSellerRecord)
        val tvRecomUserRecord = view.findViewById<TextView>(R.id.tvRecomUserRecord)

        // The height is WRAP_CONTENT, so popup.height would return that constant. For this reason
        // the outside-touch check below uses the content view's measured width and height instead.
        val popup = PopupWindow(view, screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        this.setBackground(activity, 0.8f)

        popup.setContentView(view)
        popup.setAnimationStyle(R.style.contextMenuToBottomAnim)
        popup.setOutsideTouchable(true)
        popup.setFocusable(true)
        popup.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())

        if (isProfit) {
            tvRecomUserRecord.setVisibility(View.VISIBLE)
            tvAll.setText("全部收益")
            tvRedRecord.setText("红包收益")
            tvRecomSellerRecord.setText("推荐用户收益")
            tvRecomUserRecord.setText("推荐商家收益")
        } else {
            tvRecomUserRecord.setVisibility(View.GONE)
            tvAll.setText("全部列表")
            tvRedRecord.setText("邀请商家列表")
            tvRecomSellerRecord.setText("邀请用户列表")
        }

        // Each entry sends its fixed code, 0 to 3, restores opacity and dismisses.
        tvAll.setOnClickListener {
            callback.onCallback(0)
            setBackground(activity, 1f)
            popup.dismiss()
        }
        tvRedRecord.setOnClickListener {
            callback.onCallback(1)
            setBackground(activity, 1f)
            popup.dismiss()
        }
        tvRecomSellerRecord.setOnClickListener {
            callback.onCallback(2)
            setBackground(activity, 1f)
            popup.dismiss()
        }
        tvRecomUserRecord.setOnClickListener {
            callback.onCallback(3)
            setBackground(activity, 1f)
            popup.dismiss()
        }
        popup.setOnDismissListener { setBackground(activity, 1f) }
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > v.width || event.y < 0 || event.y > v.height) {
                setBackground(activity, 1f)
                popup.dismiss()
                return@OnTouchListener true
            }
            false
        })
    }

    /**
     * Shows the cart as a full-width bottom sheet and returns it. type 0 hides the remark, seat
     * and party-size rows. A scopeType other than 1 turns the seat row into a reservation time
     * read from time. areaType and the DianCanActivity flags choose the pay button text. A fresh
     * MenuBean carrying remark is passed to callback when the popup closes.
     */
    fun showShopCar2(activity: Activity,
                     type: Int,
                     remark: String,
                     seatNums: String,
                     peoNums: String,
                     rootView: LinearLayout,
                     list: ArrayList<MenuBean.CommodityListBean>,
                     areaType: Int,
                     scopeType:Int,
                     time:String,
                     callback: OnCallback<MenuBean>,
                     onClicklisten: View.OnClickListener): PopupWindow {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_shop_car, null)
        val rvShopCar = view.findViewById<RecyclerView>(R.id.rvShopCar)
        val linRemark = view.findViewById<LinearLayout>(R.id.linRemark)
        val linSeat = view.findViewById<LinearLayout>(R.id.linSeat)
        val linPeoNum = view.findViewById<LinearLayout>(R.id.linPeoNum)

        val tvRemark = view.findViewById<TextView>(R.id.tvRemark)
        val seatNum = view.findViewById<TextView>(R.id.seatNum)
        val tvSeatName = view.findViewById<TextView>(R.id.tvSeatName)
        val peoNum = view.findViewById<TextView>(R.id.peoNum)
        val tvOrderTotalPrice = view.findViewById<TextView>(R.id.tvOrderTotalPrice)
        val tvOldTotalPrice = view.findViewById<TextView>(R.id.tvOldTotalPrice)
        val tvOrderPay = view.findViewById<TextView>(R.id.tvOrderPay)
        val tvCardNum2 = view.findViewById<TextView>(R.id.tvCardNum2)
        val tvCoupon = view.findViewById<TextView>(R.id.tvCoupon)
        val tvChooseNum = view.findViewById<TextView>(R.id.tvChooseNum)


        rvShopCar.setNestedScrollingEnabled(false)
        // bean starts empty and only remark is filled here before it goes to callback.
        // ShopCarClickListener receives this same instance.
        val bean = MenuBean()
        val manager = LinearLayoutManager(activity)
        rvShopCar.layoutManager = manager
        val popup = PopupWindow(activity)
        setBackground(activity, 0.5f)
        popup.contentView = view
        popup.width = screenWidth
        popup.height = LinearLayout.LayoutParams.WRAP_CONTENT
        popup.animationStyle = R.style.contextMenuAnim
        popup.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Later checks overwrite earlier ones, so when DianCanActivity's isContinu is true its
        // text wins over isAddFood and areaType.
        if(areaType == 1){
            tvOrderPay.setText("提交点餐")
        }
        //判断展示按钮样式
        if(DianCanActivity.instance!=null){
            if(DianCanActivity.instance!!.isAddFood){
                tvOrderPay.setText("提交加餐")
            }
            if(DianCanActivity.instance!!.isContinu){
                tvOrderPay.setText("继续点餐")
            }
        }

        val chars = remark.toCharArray()
        val remark2 = String(chars)
        // Long remarks are cut to 10 characters plus "...", so a 14-character remark shows only
        // its first 10. The full remark still goes to callback.
        if (remark2.length <= 10) {
            tvRemark.setText(remark2)
        } else {
            tvRemark.setText("${remark2.substring(0, 10)}...")
        }
        tvRemark.setOnClickListener {
            val intent = Intent(activity, MallOrderRemarkActivity::class.java)
            // Request code 101. The result returns to the activity's onActivityResult, not to this
            // popup.
            activity.startActivityForResult(intent, 101)
        }
        seatNum.setOnClickListener(onClicklisten)
        peoNum.setOnClickListener(onClicklisten)
        // time must be a number string, because toLong() throws on anything else. DateUtils.toYMD
        // formats the result for the seat row.
        if(scopeType != 1){
            linSeat.setVisibility(View.VISIBLE)
            tvSeatName.setText("预定时间")
            seatNum.setText(DateUtils.toYMD(time.toLong()).toString())
        }else{
            seatNum.text = seatNums
        }
        // This runs after the scopeType branch, so with type 0 the seat row is hidden even when it
        // was just made visible.
        if (type == 0) {
            linRemark.setVisibility(View.GONE)
            linPeoNum.setVisibility(View.GONE)
            linSeat.setVisibility(View.GONE)
        }
        peoNum.text = peoNums
        tvChooseNum.setText("已选商品（" + list.size + "）")
        val adapter = OrderDCShopListAdapter(activity, list)
        adapter.setShowPay(true)
        rvShopCar.adapter = adapter
        // Totals are computed once for the starting list and again each time the adapter reports a
        // changed list, which also updates the item count.
        refresh(list, tvOrderTotalPrice, tvOldTotalPrice, tvCardNum2, tvCoupon)
        adapter.setCallback(object : OnCallback<ArrayList<MenuBean.CommodityListBean>> {
            override fun callback(datas: ArrayList<MenuBean.CommodityListBean>) {
                tvChooseNum.setText("已选商品（" + datas.size + "）")

                adapter.notifyDataSetChanged()
                refresh(datas, tvOrderTotalPrice, tvOldTotalPrice, tvCardNum2, tvCoupon)
            }
        })
        // Restores window opacity and reports the remark through bean whenever the popup closes.
        popup.setOnDismissListener {
            setBackground(activity, 1f)
            bean.remark = remark
            callback.onCallback(bean)

        }
        view.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.x < 0 || event.x > v.width || event.y < 0 || event.y > v.height) {
                setBackground(activity, 1f)
                popup.dismiss()
                bean.remark = remark
                callback.onCallback(bean)
                return@OnTouchListener true
            }
            false
        })

        tvOrderPay.setOnClickListener(ShopCarClickListener(activity, popup, bean, callback))
        return popup
    }

    /**
     * Sums item counts and amount-weighted prices across the cart, stores the totals in curPrice,
     * oldPrice and voucher, then shows them. Take two items: amount 2 at nowPrice 12.5,
     * originalPrice 15 and voucher 1, and amount 1 at 8, 10 and 0. They give a count of 3, a
     * current total of 33.00, an old total of ¥40.00 and a voucher of 2.00.
     */
    fun refresh(datas: List<MenuBean.CommodityListBean>, tvOrderTotalPrice: TextView, tvOldTotalPrice: TextView, tvCardNum2: TextView, tvCoupon: TextView) {
        var curPriceValue = 0.0
        var oldPriceValue = 0.0
        var voucherValue = 0.0
        var i = 0
        if (datas.isNotEmpty()) {
            for (bean in datas) {
                i += bean.amount
                val priceValue = bean.amount * bean.nowPrice.toDouble()
                val oPriceValue = bean.amount * bean.originalPrice.toDouble()
                curPriceValue += priceValue
                oldPriceValue += oPriceValue
                voucherValue += bean.amount * bean.voucher.toDouble()
            }
        } else {
            curPriceValue = 0.0
        }
        curPrice = curPriceValue
        oldPrice = oldPriceValue
        voucher = voucherValue
        tvCardNum2.text = i.toString()
        // setScale(2, ROUND_HALF_UP) always shows two decimals, so 2.5 becomes "2.50".
        tvCoupon.text = BigDecimal(voucher).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "通用券"
        tvOrderTotalPrice.text = BigDecimal(curPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        tvOldTotalPrice.text = "¥" + BigDecimal(oldPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        val ms = tvOldTotalPrice.paint
        // Strike-through is added to the existing paint flags.
        ms.flags = ms.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // After each recalculation, the open DianCanActivity, if there is one, is asked to reload
        // its menu categories for its sellerID.
        if (DianCanActivity.instance != null) {
            DianCanActivity.instance?.sellerMenuCategorys(DianCanActivity.instance?.sellerID!!)
        }
    }

    /**
     * Sets the alpha of the whole activity window. Popups pass a value below 1 to dim it while
     * they are open and 1 to restore it.
     */
    internal fun setBackground(context: Activity, num: Float) {
        val lp = context.window.attributes
        lp.alpha = num
        context.window.attributes = lp
    }

    private fun areaList(id: String, callback: OnCallback<List<AreaBean<AreaCounter>>>) {
        val list = ArrayList<AreaBean<AreaCounter>>()
    }

    /**
     * Empties the shared seat list before the request, so adapters bound to it start blank until
     * AreaSeatListObserver fills it. The observer also gets areaId, a fresh IntRef, both adapters,
     * the scroll view and the activity.
     */
    private fun areaSeatList(activity: Activity, list: ArrayList<AreaCounter>, seatAdapter: MallSeatNewAdapetr, adapter: AreaSeatAdapter, id: String, areaId: String, scroll: HorizontalScrollView) {
        list.clear()
        HttpManager.retrofit.areaList(id).compose(MyObservableTransformer())
                .subscribe(AreaSeatListObserver(list, areaId, Ref.IntRef(), adapter, seatAdapter, scroll, activity))
    }

    /**
     * Requests the opening times for id. OperationTimeObserver receives the same list and adapter
     * that diancan wired up.
     */
    private fun operationTime(activity: Activity, adapter: ChooseTimeAdapter, list: ArrayList<String>, id: String) {
        HttpManager.retrofit.operationTime(id).compose(MyObservableTransformer())
                .subscribe(OperationTimeObserver(list, adapter, activity))
    }
}
