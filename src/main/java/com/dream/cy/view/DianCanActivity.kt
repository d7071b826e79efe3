/*
 * Runs one seller's ordering screen: it reads the launch extras, loads the seller, the menu and
 * the server cart, and submits orders. A category list (rvMenu1) and an item list (rvMenu2) share
 * SellCommodityList, so a position in one is used directly as a position in the other. Network
 * callbacks either update fields and views directly or post to `handler`, which syncs the menu
 * with the cart, opens payment or reloads the cart. The chosen table is cached as JSON under the
 * SPUtil key "tab", keyed by seller id, and entries two hours old or older are dropped before use.
 * Call order matters: init must read the extras before sellerDetail runs, and sellerDetail must
 * set sellerBean before showPop can open the table popup.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MainActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.MenuListAdapter
import com.dream.cy.adapter.MenuOneAdapter
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuCategoryBean
import com.dream.cy.bean.NewAreaCounter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellCommodityTypeBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bean.StoreEntity
import com.dream.cy.bizs.SearchBiz
import com.dream.cy.custom.CustomPopupWindow
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.GsonUtil
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.google.gson.JsonElement
import com.valtevio.utilslib.utils.SPUtil
import kotlinx.android.synthetic.main.activity_dian_can.*

import java.math.BigDecimal

class DianCanActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set in init only when type is 2 and continueDC is not "1". When true, the table, people and
     * order-type controls refuse changes with a toast.
     */
    var isAddFood = false
    /**
     * Set in init when type is 2 and continueDC is "1". The cart popup's table and people buttons
     * check continueDC itself rather than this flag.
     */
    var isContinu = false
    /**
     * init maps this value to orderType and scopeType: 0 gives 2 and 2, while 2 or any other value
     * gives 1 and 1.
     */
    var type = 0//0外卖  2加餐
    /**
     * showCart branches on this: 0 takes the table from the "tab" cache or places an online order,
     * 1 uses areaId or orderID.
     */
    var areaType = 0//1 已指定餐桌
    /**
     * Filled by menuCategorys. Message 0 on `handler` reads its first entry.
     */
    private var categoryList = ArrayList<MenuCategoryBean>()
    /**
     * Message 2 on `handler` walks these categories and swaps their menu entries for the matching
     * cart rows.
     */
    private var menuCategoryList = ArrayList<MenuCategoryBean>()
    /**
     * Holds the server cart rows. Every successful cartList() call clears and refills it.
     */
    private val cartList = ArrayList<MenuBean.CommodityListBean>()
    lateinit var layoutManager: LinearLayoutManager
    lateinit var layoutManager2: LinearLayoutManager
    /**
     * Both totals are rebuilt from zero on each refresh(). oldPrice sums originalPrice × amount,
     * and curPrice sums nowPrice × amount.
     */
    var oldPrice = 0.0
    var curPrice = 0.0
    /**
     * showCart reads this only when areaType is 0: a value of 1 places an online order, and any
     * other value orders against the cached table.
     */
    internal var defaultchoose = 0//默认为点餐  1 预约点餐
    internal var popupWindow: PopupWindow? = null
    private var showOffLine: Boolean = false
    /**
     * Copies of curPrice and voucher taken just before createOrderLineDiancan. Message 3 puts them
     * in the price and voucher extras for the payment screen.
     */
    var shopcarPrice = 0.0
    var voucher = 0.0
    var shopcarvoucher = 0.0
    var biz = SearchBiz()
    /**
     * Both menu adapters get this same list object. sellerMenuCategorys therefore refills it in
     * place instead of replacing it, so the adapters see the new data.
     */
    var SellCommodityList = ArrayList<SellCommodityTypeBean>()
    /**
     * A copy of cartList. It is passed to the cart popup and summed by refresh().
     */
    var selectList = ArrayList<MenuBean.CommodityListBean>()
    var sellerID: String = ""
    var areaId: String = ""
    companion object {
        /**
         * Holds the most recently initialised or resumed screen. init() and onResume() set it, and
         * onDestroy() clears it when it still points at the screen being destroyed.
         */
        var instance: DianCanActivity? = DianCanActivity()
        @JvmName("instanceOf") fun getInstance() = instance
        var isAddCwf = false
    }
    /**
     * Party size sent with both createOrderDiancan and createOrderLineDiancan.
     */
    var peoples: String = "1"

    override fun layoutID(): Int {
        return R.layout.activity_dian_can
    }

    var hashMap = HashMap<String, ArrayList<MenuBean.CommodityListBean>>()
    /**
     * Set from the "remark" extra of a result with code 101. Cleared after an order is created.
     */
    var remark = ""
    /**
     * Only picks the toast text when table or people changes are blocked. The value "修改人数" selects
     * the people message, and anything else selects the table message.
     */
    var changeArea = ""
    private var cartPop: PopupWindow? = null
    private var orderID = ""
    /**
     * Sent to areapeopleList to fetch the table and party size shown in type 2.
     */
    private var onlineOrderingNumber=""

    private var menuOneAdapter: MenuOneAdapter? = null
    private var menuListAdapter: MenuListAdapter? = null

    var scopeType: Int = 1//1 店内点餐  2 预约点餐

    /**
     * 1 点餐
     *  2 外卖
     */
    var orderType: Int = 1

    internal var menuId: String = ""
    var entity:StoreEntity = StoreEntity()
    var isShow:Boolean=true
    var currentTime: Long = 0

    /**
     * Steps run in this order: read the extras, set the mode, build both lists and their
     * listeners, start the seller and menu requests, then register the click handlers. If
     * registering the category click listener throws, init returns before any of the later steps
     * run.
     */
    override fun init() {

        instance=this

        // The default booking time is now, in milliseconds, as a string. It goes to the cart popup
        // and to createOrderLineDiancan.
        subscribeTime= (System.currentTimeMillis()).toString()
        // This is only a first value. sellerDetail overwrites it from storePeriodState before
        // calling showPop.
        isSellerOpen = intent.getBooleanExtra("isOpen",false)
        // Each extra is read in its own try. A missing extra gives null, and assigning null to a
        // non-null String throws, so the catch simply keeps the field's default.
        try {
            onlineOrderingNumber= intent.getStringExtra("onlineOrderingNumber")
        } catch (e:Exception) {

        }
        try {
            orderID = intent.getStringExtra("orderId")
        } catch (e:Exception) {

        }
        // areaType becomes 1 only when both "areaId" and "continueDC" are present, because a throw
        // on either assignment skips the line after it.
        try {
            areaId = intent.getStringExtra("areaId")
            continueDC= intent.getStringExtra("continueDC")
            areaType = 1
        } catch (e:java.lang.Exception) {

        }
        try {

            sellerID = intent.getStringExtra("id")
            type = intent.getIntExtra("type",0)
            // Type 2 always fetches the current table and party size, and hides the table picker.
            // continueDC "1" selects continue-ordering mode; any other value selects add-dish
            // mode.
            if(type==2){
                areaSeatPeopleList()
                if(continueDC!="1"){
                    tvReplace.text="加餐"
                    linInfo.visibility=View.GONE
                    isAddFood = true
                    defaultchoose = 0
                }else if(continueDC=="1"){
                    tvReplace.text="继续点餐"
                    linInfo.visibility=View.GONE
                    isContinu = true
                    defaultchoose = 0
                }
            }
        } catch (e:Exception) {

        }
        // Sets orderType, which is sent with the cart, menu and order requests, and scopeType,
        // which is passed to the table popup and search screen.
        when (type) {

            0 -> {

                orderType = 2
                scopeType = 2
                tvTitle.text = "外卖"
                setToolbar("外卖")
                tvReplace.visibility=View.GONE
                linInfo.visibility=View.GONE
            }
            2 -> {
                orderType = 1
                scopeType = 1
                areaType = 1
            }
            else -> {
                orderType = 1
                tvTitle.text = "点餐"
                setToolbar("点餐")
                scopeType = 1
            }
        }

        // Turns off nested scrolling on the item list.
        rvMenu2.setNestedScrollingEnabled(false)
        layoutManager = LinearLayoutManager(this)
        layoutManager2 = LinearLayoutManager(this)
        rvMenu1.layoutManager = layoutManager//在rvType中设置布局类型为列表型
        rvMenu2.layoutManager = layoutManager2//菜单列表
        // The category list gets its own layout manager. Its index field marks the highlighted
        // row, and the scroll listener and click handler both keep it in step with currentIndex.
        menuOneAdapter = MenuOneAdapter(
            this, SellCommodityList
        )
        rvMenu1.adapter = menuOneAdapter

        // True while a tap on the left list jumps rvMenu2. These jumps report no scroll-state
        // change, so it is cleared as soon as the jump is made, and the next scroll by the user
        // moves the left highlight as usual.
        var isChickOne = false
        try {
            menuOneAdapter?.setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {
                    isChickOne = true
                    // Example with rows 3 to 7 visible. Tapping 2 (at or before first) calls
                    // scrollToPosition(2), which brings row 2 to the top. Tapping 5 reads child
                    // 5−3=2 and scrolls by its top offset, so row 5 reaches the top. Tapping 9
                    // only scrolls until row 9 becomes visible.
                    var first = layoutManager2.findFirstVisibleItemPosition()
                    var last = layoutManager2.findLastVisibleItemPosition()
                    if (position <= first) {
                        rvMenu2.scrollToPosition(
                            position
                        );
                    } else if (position <= last) {
                        //让后面的根位置置顶
                        var top = rvMenu2.getChildAt(position - first).top
                        rvMenu2.scrollBy(0, top);
                    } else {
                        //让选择的视图可见
                        rvMenu2.scrollToPosition(position);
                    }
                    isChickOne = false
                    currentIndex = position
                    menuOneAdapter?.index = position
                    menuOneAdapter?.notifyDataSetChanged()
                    menuListAdapter?.notifyDataSetChanged()
                }

            })
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        menuListAdapter = MenuListAdapter(
            this, SellCommodityList
        )
        rvMenu2.adapter = menuListAdapter

        try {
            rvMenu2.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if(!isChickOne){

                        // Once the user's scroll settles, the left list highlights and shows the
                        // category of the first visible right-hand row.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // findFirstVisibleItemPosition returns −1 when no row is shown, and
                            // that value is then stored as the highlight. Any exception from
                            // scrolling the left list is swallowed.
                            val index = layoutManager2.findFirstVisibleItemPosition()
                            currentIndex = index
                            menuOneAdapter?.index = index
                            menuOneAdapter?.notifyDataSetChanged()
                            try {
                                rvMenu1.scrollToPosition(index)
                            } catch (e: Exception) {
                            }

                        }
                    }else{
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            isChickOne=false
                        }
                    }
                    LOG.E("newState", newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        } catch (e: RuntimeException) {
        }

        // Asks first, then dials the number from sellerDetail.
        ivPhone.setOnClickListener(ContactSellerClickListener(this))

        // Flips isCollect before the request starts. collect() puts it back if the server refuses
        // or the call fails.
        ivCollect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isCollect = !isCollect
                this@DianCanActivity.collect(isCollect)

            }
        })

        // sellerDetail also triggers showPop once it has loaded the seller.
        sellerDetail(sellerID)
        sellerMenuCategorys(sellerID)

        tvSettlement.setOnClickListener(this)
        linBack.setOnClickListener(this)
        tvReplace.setOnClickListener(this)
        flShopCar.setOnClickListener(this)
        llSearchFoods.setOnClickListener(this)

        // Opens the table popup only outside add-dish mode and while isShow is true.
        this.linInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(!isAddFood) {
                    if(isShow){
                        diancan()
                    }

                }
                else {
                    ToastUtils.showShort("加餐无法切换餐桌")
                }
            }
        })

        getTab()
    }

    /**
     * Prunes this seller's cached table. It parses the "tab" JSON, and when saveTime is at least
     * 7200×1000 = 7,200,000 ms (two hours) before now, it removes the entry and writes the JSON
     * back.
     */
    fun getTab(){
        var json:String = SPUtil.get("tab","")
        if(json.isNotEmpty()){
            var entit = JSONObject.parseObject(json, StoreEntity::class.java)
            if(entit.table.containsKey(sellerID)){
                var time=System.currentTimeMillis()
               var stime =(entit.table[sellerID] as StoreEntity.tab).saveTime
                if(time-stime>=7200*1000){
                    entit.table.remove(sellerID)
                    SPUtil.put("tab",JSONObject.toJSONString(entit))
                }
            }
            if(entit.table.containsKey(sellerID)){
            }else{

            }
        }
    }

    /**
     * The settlement button and the cart icon both open the cart popup. The search entry opens
     * SearchFoodsActivity with this seller's id and scopeType.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSettlement -> {
                this.showCart()

            }
            R.id.linBack -> {
                finish()
            }

            R.id.tvReplace -> {//点餐类型切换
                if(isAddFood||isAddFood){
                    ToastUtils.showShort("加餐无法切换点餐类型")
                }else {
                    ShowDianCanTypePopFromButton(this).run()
                }

            }
            R.id.linMenuSearch, R.id.llSearchFoods -> {//菜单搜索, 商品搜索
                startActivity(Intent(this@DianCanActivity,SearchFoodsActivity::class.java).putExtra("seller_id",sellerID).putExtra("scopeType",scopeType))
            }
            R.id.flShopCar -> {
                this.showCart()
            }

        }
    }

    internal var typePop: PopupWindow? = null
    /**
     * Adds an action item with id 2, which onOptionsItemSelected handles with the same guard as
     * tvReplace.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val switchItem = menu.add(0, 2, 1, "切换点餐")
        //绑定到ActionBar
        switchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            2 -> {
                if(isAddFood||isAddFood){
                    ToastUtils.showShort("加餐无法切换点餐类型")
                }else {
                    ShowDianCanTypePopFromMenu(this).run()
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * ACTION_CALL dials at once, without the dialer's confirmation step. It needs the CALL_PHONE
     * permission to have been granted before this runs, and the annotation silences the lint
     * warning.
     */
    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)//意图：打电话
        val data = Uri.parse("tel:$phoneNum")//电话号码必须加tel
        intent.data = data
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        if (TextUtils.isEmpty(areaId)) {
        }

    }

    private var isSellerOpen = false
    /**
     * Does nothing when an areaId was passed in. When the seller is closed, it shows the offline
     * dialog once per screen (guarded by showOffLine) and hides the cart bar and table controls.
     * When the seller is open and this is not takeaway, it restores the cached table or else opens
     * the table popup.
     */
    fun showPop() {

        if (TextUtils.isEmpty(areaId)) {
            if (!isSellerOpen) {//商家休息中

                if (!showOffLine) {
                    showOffLine = true
                    UserDialog().showMallOffLine(this@DianCanActivity)
                }
                llCart.visibility = View.GONE
                linInfo.visibility=View.GONE
                tvReplace.visibility=View.GONE

            } else {//商家开启
                if(type!=0){//非外卖
                    // Returns at once when a type popup already exists.
                    if (typePop != null) {
                        return
                    }

                    var json:String = SPUtil.get("tab","")
                    Log.e("数就————————",json)

                    if(json.isNotEmpty()){
                        var entit = JSONObject.parseObject(json, StoreEntity::class.java)
                        // Same two-hour expiry check as getTab. The check must run before the
                        // lookup below so that a stale table is not shown.
                        if(entit.table.containsKey(sellerID)){
                            var time=System.currentTimeMillis()
                            var stime =(entit.table[sellerID] as StoreEntity.tab).saveTime
                            if(time-stime>=7200*1000){
                                entit.table.remove(sellerID)
                                SPUtil.put("tab",JSONObject.toJSONString(entit))
                            }
                        }
                        if(entit.table.containsKey(sellerID)){
                            // A fresh cached entry fills in the table name and party size, and no
                            // popup is shown.
                            tvSellerArea.text=entit.table[sellerID]?.tabName.toString()
                            tvSellerNumber.text = entit.table[sellerID]?.peoNum.toString()
                        }else{
                            // With no usable cache, the table popup opens 500 ms later through
                            // `handler`.
                            handler.postDelayed(Runnable { diancan() },500)
                        }
                    }else{
                        handler.postDelayed(Runnable { diancan() },500)
                    }


                }
            }
        }
    }

    /**
     * Reloads the cart and the categories each time the screen returns, so changes made elsewhere
     * (for example in SearchFoodsActivity) are picked up.
     */
    override fun onResume() {
        super.onResume()
        instance = this

        cartList()//获取购物车列表
        sellerMenuCategorys(sellerID)

    }
    /**
     * The table popup reports the chosen table, time and party size to DiancanCallback.
     */
    fun diancan(){
        // Requires sellerBean to be loaded: the !! throws if the linInfo click arrives before
        // sellerDetail has succeeded. The returned window is kept so onActivityResult and
        // onDestroy can dismiss it.
        popupWindow = CustomPopupWindow.showDiancan(this,linDCView,sellerID,scopeType,sellerBean!!.name!!, areaId, DiancanCallback(this))
    }
    /**
     * Example: rows (amount 2, nowPrice 10, originalPrice 12, voucher 1) and (amount 1, nowPrice
     * 5, originalPrice 5, voucher 0) give total 3, curPrice 25, oldPrice 29 and voucher 2. The
     * voucher part is shown rounded half-up to two places as "2.00 券".
     */
    fun refresh(datas: MutableList<MenuBean.CommodityListBean>) {
        oldPrice = 0.00
        curPrice = 0.00
        voucher = 0.00
        total = 0
        if (!datas.isNullOrEmpty()) {
            datas.forEach {
                total += it.amount
                val price = it.amount * it.nowPrice
                val old = it.originalPrice
                val oldNow = it.amount * old
                oldPrice += oldNow
                curPrice += price
                voucher += (it.amount * it.voucher)
            }
        } else {
            curPrice = 0.00
        }
        LOG.E("购物车价格", curPrice)
        tvCardNum.text = total.toString()
        tvTotalPrice.text = "¥" + AppUtils.forTwo(curPrice) +
                "+" + BigDecimal(voucher).setScale(2, BigDecimal.ROUND_HALF_UP) + " 券"
        tvOldTotalPrice.text = "¥" + AppUtils.forTwo(oldPrice)
        // Adds strike-through to the existing paint flags, so the original price shows crossed out.
        tvOldTotalPrice.paint.flags = tvOldTotalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    /**
     * Loads categories with their items for orderType and refills SellCommodityList. It then
     * restores the highlight to currentIndex so a reload keeps the user's place.
     */
    fun sellerMenuCategorys(sellerID: String) {
        biz.sellerMenuCategorys(sellerID, "1",orderType, object : MyCallBack(this) {
            override fun onResp() {

            }

            override fun onSuccess(data: JsonElement?) {
                Log.e("ramon", "二级菜单 data" + data)
               var list = GsonUtil.parseJsonArrayWithGson(data.toString(), SellCommodityTypeBean::class.java)
                SellCommodityList.clear()
                SellCommodityList.addAll(list)
                menuOneAdapter?.index=currentIndex
                menuOneAdapter?.notifyDataSetChanged()
                menuListAdapter?.notifyDataSetChanged()
            }
        })
    }
    /**
     * Copies the categories into categoryList and posts message 0. `index` grows by one per
     * category and is never reset here.
     */
    private fun menuCategorys(storeId: String) {
        HttpManager.retrofit.sellerMenuCategorys(storeId, "1")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<MenuCategoryBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<MenuCategoryBean>>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        categoryList.clear()
                        data.forEach {
                            categoryList.add(it)
                            index++
                        }

                        handler.sendEmptyMessage(0)
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
    var addIndex = 0
/**
 * addIndex counts successful adds across calls. A success that finds addIndex at or above size
 * resets it to 0 and reloads the cart, and the increment that follows leaves it at 1. Example:
 * with size 2, the third success triggers the reload.
 */
fun addCart(menuId: String,size:Int){

    if(TextUtils.isEmpty(menuId)){
        return
    }
    HttpManager.retrofit.addShopCart(menuId,sellerID,orderType).compose(MyObservableTransformer())
            .subscribe(object :MyObserver<ResultBean<MenuBean>>(null){
                override fun onSuccess(t: ResultBean<MenuBean>) {
                    if(t.isSuccess){
                        Log.e("diancan","添加成功==="+addIndex)
                        if(addIndex>=size){
                            addIndex=0
                            cartList()
                        }
                        addIndex++
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
}
    /**
     * On success, replaces cartList and selectList with the server rows, recomputes the totals,
     * then posts message 2 so the menu rows show the cart amounts. This method only ever sets
     * isAddCwf (on a row named "餐位费"); it never clears it.
     */
    fun cartList (){
        HttpManager.retrofit.shopCartList(sellerID,orderType).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<MenuBean.CommodityListBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<MenuBean.CommodityListBean>>) {
                        val data =t.data
                        if(t.isSuccess){
                            cartList!!.clear()
                            selectList.clear()
                            if(data!=null){
                                data.forEach {
                                    if(it.name.equals("餐位费")){
                                        isAddCwf= true
                                    }
                                    cartList!!.add(it)
                                }

                            }
                            selectList.clear()
                            selectList.addAll(cartList)
                            refresh(selectList)

                            handler.sendEmptyMessage(2)
                        }else{
                            ToastUtils.showShort(t.message.toString())
                        }
                     }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    var total: Int = 0
    var category_num = 0
    var index = 0


    var currentIndex = 0

    /**
     * On success, stores the returned order number, clears the remark, and posts message 3 to open
     * payment. Fields shopcarPrice and shopcarvoucher must already be set.
     */
    private fun createOrderLineDiancan(){
        HttpManager.retrofit.createOrderLineDiancan(subscribeTime,sellerID, remark,peoples ,orderType).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this@DianCanActivity) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            if(t.data!=null){
                                orderNumber=t.data!!
                            }
                            remark=""
                            handler.sendEmptyMessage(3)
                        }else{
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    /**
     * An empty people text is passed as "0". The first callback acts only for a MenuBean whose id
     * reads "1", and every callback then reloads the cart.
     */
    fun showCart (){

        cartPop = CustomPopupWindow.showShopCar2(
            this,
            type,
            remark,
            tvSellerArea.text.toString(),
            if (TextUtils.isEmpty(tvSellerNumber.text.toString())) "0" else tvSellerNumber.text.toString(),
            linDCView,
            selectList ,
            areaType,
            scopeType,
            subscribeTime,
            object : OnCallback<MenuBean> {
                override fun callback(t: MenuBean) {

                    if (t.id.toString() == "1") {

                        // Branch order: type 0 goes to CreateOrderActivity. Otherwise, areaType 0
                        // places an online order if defaultchoose is 1, or else orders against the
                        // cached table id (nothing is sent when there is no cache entry).
                        // Otherwise, with no orderID, a table is required for in-store ordering.
                        // With an orderID, continueDC "1" orders against areaId, and anything else
                        // adds to that order.
                        if (total > 0) {

                            if (type == 0) {
                                startActivity(
                                    Intent(
                                        this@DianCanActivity,
                                        CreateOrderActivity::class.java
                                    ).putExtra("sellername", sellerBean!!.name)
                                )
                            } else {
                                if(areaType == 0){
                                    if (defaultchoose==1){
                                        shopcarPrice=curPrice
                                        shopcarvoucher=voucher
                                        createOrderLineDiancan()
                                    }else {
                                        var json: String = SPUtil.get("tab", "")
                                        Log.e("tabdelect", json)
                                        if (json.isNotEmpty()) {
                                            var entit = JSONObject.parseObject(json, StoreEntity::class.java)
                                            if (entit.table.containsKey(sellerID)) {
                                                createOrderDiancan(entit.table[sellerID]?.tabId!!)
                                            }
                                        }
                                    }
                                }else{
                                    if(TextUtils.isEmpty(orderID)){
                                        if (scopeType == 1 && TextUtils.isEmpty(areaId)) {
                                            ToastUtils.showShort("请先选择餐桌号")
                                            return
                                        } else {
                                            createOrderDiancan(areaId)
                                        }
                                    }else{

                                        if(continueDC=="1"){
                                            createOrderDiancan(areaId)
                                        }else{
                                            createOrderDiancanAdd(orderID)
                                        }

                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort("请先添加商品")

                        }

                    } else {

                    }

                    cartList()

                }

            },
            View.OnClickListener {
                if (type == 2 && continueDC != "1") {
                    if (changeArea == "修改人数") {
                        ToastUtils.showShort("加餐不能修改人数")
                    } else {
                        ToastUtils.showShort("加餐不能修改餐台")
                    }
                } else if (type == 2 && continueDC == "1") {
                    if (changeArea == "修改人数") {
                        ToastUtils.showShort("继续点餐不能修改人数")
                    } else {
                        ToastUtils.showShort("继续点餐不能修改餐台")
                    }
                } else {
                    isNeedOpenCart = true
                    cartPop!!.dismiss()
                    this!!.diancan()
                }

            }

        )
    }

    /**
     * Result code 101 carries a new remark. All popups close, and the cart reopens so it shows the
     * new remark. The !! throws if the result has no intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 101) {
            remark = data!!.getStringExtra("remark")
            popupWindow?.dismiss()
            cartPop?.dismiss()

            typePop?.dismiss()
            showCart()
        }
    }

    /**
     * Set when the cart is closed to change the table.
     */
    var isNeedOpenCart: Boolean = false

    internal var subscribeTime: String = ""
    private var orderNumber = ""

    private var continueDC = ""
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity. Message 0
     * shows categories, 1 and 4 reload the cart, 2 syncs the menu with the cart, and 3 opens
     * payment.
     */
    private var handler = object :Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when(msg?.what){
                0 -> {//分类加载完成
                    if (!categoryList.isNullOrEmpty()) {
                        tvMenus.text = categoryList[0].typeName
                    }

                    menuOneAdapter?.notifyDataSetChanged()

                }
                1->{//刷新购物车
                    cartList()
                    menuListAdapter?.notifyDataSetChanged()

                }
                // Example: a category whose menus are [A(id 5, amount 0), B] and a cart row A′(id
                // 5, amount 2) end up as [A′, B], so the menu shows amount 2.
                2 -> {//用购物车中的商品替换菜单中的同一商品
                    val list = ArrayList<MenuCategoryBean>()
                    menuCategoryList.forEach {
                        it.menus?.run {

                        cartList.forEach {
                            var size = this.size
                            for (i in 0 until size) {
                                if (it.id == this[i].id) {
                                    this.remove(this[i])
                                    this.add(i, it)

                                }
                            }
                        }
                    }
                    it.menus = it.menus
                    list.add(it)
                    }


                    //清理购物车时刷新购物车列表
                    if (cartList.isNullOrEmpty() && selectList.isNullOrEmpty()) {
                        menuCategoryList.forEach {
                            it.menus?.forEach {
                                it.amount = 0
                            }
                        }
                    }

                    menuListAdapter?.notifyDataSetChanged()

                }
                // Price is sent as a two-decimal amount plus the voucher count with " 券".
                // orderType is always sent as 2 here.
                3 ->{//跳转支付
                    var intent= Intent(this@DianCanActivity,OrderPayActivity::class.java)
                    intent.putExtra("orderNumber",orderNumber)
                    intent.putExtra("storeId",sellerID)
                    intent.putExtra("price", AppUtils.forTwo(shopcarPrice)+"+"+shopcarvoucher+" 券")
                    intent.putExtra("voucher", shopcarvoucher.toString())
                    intent.putExtra("orderType", 2)
                    startActivity(intent)
                }
                4 -> {
                    cartList()
                }
            }
        }
    }
    var isCollect: Boolean = false
    internal var sellerBean: SellerBean? = null
    /**
     * On success, sets the title, the favourite icon and the open state, where any
     * storePeriodState other than 0 counts as open. It then calls showPop, which relies on those
     * values. The !! on collect throws if the field is null.
     */
    private fun sellerDetail(sellerID: String) {
        HttpManager.retrofit.sellerDetail(sellerID)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<SellerBean>>(this@DianCanActivity) {
                override fun onSuccess(t: ResultBean<SellerBean>) {
                    val data = t.data
                    if (t.isSuccess && data != null) {
                        sellerBean = data
                        tvTitle.text = sellerBean!!.name.toString()
                        setToolbar(sellerBean!!.name.toString())
                        isCollect = sellerBean?.collect!!
                        if (isCollect) {
                            ImageLoader.loadImg2(
                                this@DianCanActivity,
                                ivCollect,
                                R.mipmap.diancan_collect
                            )
                        } else {
                            ImageLoader.loadImg2(
                                this@DianCanActivity,
                                ivCollect,
                                R.mipmap.diancan_uncollect
                            )
                        }
                        if(sellerBean?.storePeriodState != 0){
                            isSellerOpen = true
                        }else{
                            isSellerOpen = false
                        }

                        showPop()
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * isCollect was already flipped by the click, so on success the icon follows it. On refusal or
     * failure, isCollect is set back to !status and the icon is left as it was.
     */
    private fun collect(status: Boolean) {
        HttpManager.retrofit.collect(sellerID, status)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>() {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        if (status) {
                            ToastUtils.showShort("收藏成功")
                        } else {
                            ToastUtils.showShort("已取消收藏")
                        }
                        if (isCollect) {
                            ImageLoader.loadImg2(
                                this@DianCanActivity,
                                ivCollect,
                                R.mipmap.diancan_collect
                            )
                        } else {
                            ImageLoader.loadImg2(
                                this@DianCanActivity,
                                ivCollect,
                                R.mipmap.diancan_uncollect
                            )
                        }
                    } else {
                        isCollect = !status
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    isCollect = !status
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * Shows the seller's name, area name and counter number joined together, plus the party size
     * with "人". A null name is replaced with "" before joining.
     */
    private fun areaSeatPeopleList() {
        HttpManager.retrofit.areapeopleList(onlineOrderingNumber).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<NewAreaCounter>>(null) {
                    override fun onSuccess(t: ResultBean<NewAreaCounter>) {
                        val data = t.data
                        llPeo.visibility=View.GONE
                        if (data?.name == null) {
                            data?.name = ""
                        }
                        tvSellerArea.text = data?.name + data?.areaName + data?.counterNumber
                        tvSellerNumber.text = data?.peopleNum.toString() + '人'

                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    var ischange=0
    /**
     * Closes the table popup while its window still belongs to a live activity. `instance` is
     * cleared only if it still points at this screen.
     */
    override fun onDestroy() {
        if(popupWindow!=null){
            if(popupWindow!!.isShowing){
                popupWindow!!.dismiss()
            }
        }
        if (instance === this) instance = null
        super.onDestroy()
    }

    /**
     * On success, resets MyApp.orderState to 0 and opens the order detail with the returned id. It
     * then removes this seller's cached table whether or not it has expired, so the next order
     * asks for a table again.
     */
    private fun createOrderDiancan(areaID:String) {
        HttpManager.retrofit.createOrderDiancan(areaID,sellerID, remark,peoples ,orderType).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this@DianCanActivity) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("点餐成功")
                        remark = ""
                        MyApp.orderState=0
                        Log.e("ramon", "下单成功，订单号： "+t+".data")

                        startActivity(
                            Intent(
                                this@DianCanActivity,
                                OrderDetailDianCanActivity::class.java
                            ).putExtra("orderID", t.data.toString())
                                .putExtra("state", "点餐")
                        )
                        var json:String = SPUtil.get("tab","")
                        Log.e("tabdelect", json)
                        if(json.isNotEmpty()){
                            var entit = JSONObject.parseObject(json, StoreEntity::class.java)
                            if(entit.table.containsKey(sellerID)){
                                var time=System.currentTimeMillis()
                                var stime =(entit.table[sellerID] as StoreEntity.tab).saveTime
                                if(time-stime>=7200*1000){
                                    entit.table.remove(sellerID)
                                    SPUtil.put("tab",JSONObject.toJSONString(entit))
                                }
                            }
                            if(entit.table.containsKey(sellerID)){
                                entit.table.remove(sellerID)
                                SPUtil.put("tab",JSONObject.toJSONString(entit))
                            }else{
                            }
                        }
                    }else{
                        ToastUtils.showShort(t.message.toString())
                    }


                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
    /**
     * Adds the cart to an existing order. On success, it finishes the current MainActivity
     * instance, if any, and starts a fresh one with "index" set to 1.
     */
    private fun createOrderDiancanAdd( orderId: String) {
        HttpManager.retrofit.createOrderDiancanAdd(orderId, remark,orderType ).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this@DianCanActivity) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("加餐成功")
                        if(MainActivity.instance!=null){
                            MainActivity.instance?.finish()
                        }
                        remark = ""
                        startActivity(
                            Intent(
                                this@DianCanActivity,
                                MainActivity::class.java
                            ).putExtra("index", 1)
                        )


                    }else{
                        ToastUtils.showShort(t.message.toString())
                    }


                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
}
