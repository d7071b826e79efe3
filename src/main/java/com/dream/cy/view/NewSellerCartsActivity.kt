/*
 * Shows one seller's shopping cart. It loads the cart for the seller id passed in the intent,
 * lists the goods in a RecyclerView, and lets the user select items, see a running total, check
 * out or delete. The selection lives in chooseMap, which the goods adapter pushes back through its
 * choose callback; that callback recomputes the count, the price and the id strings. Three
 * select-all icons share one checked state, held in their view tags and kept in step by choose().
 * A manager toggle swaps the checkout bar for the delete bar, a successful delete reloads the
 * cart, and scrolling shrinks the header background down to the title height.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerOrderAdapter
import com.dream.cy.adapter.NewSellerOrderDetailsItemGoodsAdapter
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

/**
 * 卖家购物车
 */
class NewSellerCartsActivity : Activity() {
    private var isFirst: Boolean = true// 是否是第一次滚动
    /**
     * Holds the selection as last reported by the adapter's choose callback. The instance is
     * replaced, not merged, on each callback; checkout sends it and delete reads skuIds from it.
     */
    var chooseMap: HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean> = HashMap()
    var detailsItemAdapter: NewSellerOrderDetailsItemGoodsAdapter? = null
    var mData: ArrayList<String>? = null

    var mAdpater: NewSellerOrderAdapter? = null
    /**
     * Holds the cart from the first successful load. Later loads only replace its
     * shoppingCartSpuVOS, so storeName and newRetail stay as first received.
     */
    var mCarts: NewSellerCartsEntity? = null

    /**
     * Read from the "id" intent extra. getUserCarts dereferences it with !!, so the screen must be
     * started with that extra.
     */
    var sellerId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 21 the status bar is translucent and the layout draws beneath it, which is why
        // init sizes llBar to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }
        setContentView(R.layout.activity_new_seller_carts)
        // Set only after setContentView, so anything reaching the activity through instence finds
        // its views already inflated.
        instence = this
        init()

    }

    /**
     * 初始化数据和UI
     */
    fun init() {
        //根据状态栏尺寸调整bar高度
        val llBar: LinearLayout = findViewById(R.id.llBar)
        var barParams = llBar.layoutParams
        barParams.height = StatusBarUtils.getStateBar2(this@NewSellerCartsActivity)
        llBar.layoutParams = barParams
        MyApp.getInstance().addActivity(this@NewSellerCartsActivity)
        sellerId = intent.getStringExtra("id")

        var linearLayoutManager = LinearLayoutManager(this)

        var rvList: RecyclerView = findViewById(R.id.goodsRecycle)
        // The list sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view does all scrolling; the header animation listens on that outer view.
        rvList.isNestedScrollingEnabled = false
        rvList.setHasFixedSize(true)
        rvList.setLayoutManager(linearLayoutManager)
        detailsItemAdapter = NewSellerOrderDetailsItemGoodsAdapter(this)
        detailsItemAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {

            }

        })
        detailsItemAdapter!!.setChooseListener(object : NewSellerOrderDetailsItemGoodsAdapter.ChooseGoodsListener {
            override fun choose(chooseMap: HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>) {
                this@NewSellerCartsActivity.chooseMap = chooseMap
                LOG.D(chooseMap)
                // The total is rebuilt from scratch on every callback by summing skuPrice times
                // number over every chosen item, e.g. 1999 × 2 plus 500 × 1 gives 4498.
                var res: BigDecimal = BigDecimal(0)
                ids = StringBuffer("")
                for (index in chooseMap.keys) {
                    var sigal = chooseMap[index]!!.skuPrice
                    res = res!!.add(BigDecimal(sigal)!!.multiply(BigDecimal(chooseMap[index]!!.number)))

                    // Each chosen item is stamped with the cart's newRetail, so mCarts must
                    // already be loaded when the adapter reports a selection.
                    chooseMap[index]!!.newRetail = mCarts!!.newRetail

                    ids.append(chooseMap[index]!!.skuId.toString())
                    ids.append(",")
                }
                // ids ends with a trailing comma, which is cut off here: skuIds 5 and 9 give
                // "5,9," and disstr "5,9". With nothing chosen ids stays empty and disstr keeps
                // its earlier value.
                if (ids.length > 1) {
                    var str = ids.substring(0, ids.length - 1)
                    disstr = str
                    Log.e("cart_debug", "ids: $disstr")


                }
                findViewById<TextView>(R.id.tvSubNum).text = "结算(" + chooseMap.size + ")"
                // The sum is divided by 100 and rounded half up to two places, so 4498 shows as
                // "¥44.98".
                findViewById<TextView>(R.id.tvPrice).text = "¥" + res!!.divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)


            }

        })
        rvList.adapter = detailsItemAdapter
        // A tag that is null or "0" means unchecked, so a click checks all; any other tag unchecks
        // all. choose() updates the three icons, and setChooseAll updates the rows, whose callback
        // then refreshes chooseMap and the totals.
        findViewById<ImageView>(R.id.ivChooseMall).setOnClickListener {
            if (findViewById<ImageView>(R.id.ivChooseMall).tag != null && findViewById<ImageView>(R.id.ivChooseMall).tag.toString() != "0") {
                choose(false)
                detailsItemAdapter!!.setChooseAll(false)

            } else {
                choose(true)
                detailsItemAdapter!!.setChooseAll(true)

            }
        }
        // Same toggle as the shop icon, driven by this icon's own tag; choose() keeps all three
        // tags equal, so the result is the same whichever icon is pressed.
        findViewById<ImageView>(R.id.ivChooseAll).setOnClickListener {
            if (findViewById<ImageView>(R.id.ivChooseAll).tag != null && findViewById<ImageView>(R.id.ivChooseAll).tag.toString() != "0") {
                choose(false)
                detailsItemAdapter!!.setChooseAll(false)
            } else {
                choose(true)
                detailsItemAdapter!!.setChooseAll(true)

            }
        }
        findViewById<ImageView>(R.id.ivChooseAllDel).setOnClickListener {
            if (findViewById<ImageView>(R.id.ivChooseAllDel).tag != null && findViewById<ImageView>(R.id.ivChooseAllDel).tag.toString() != "0") {
                choose(false)
                detailsItemAdapter!!.setChooseAll(false)

            } else {
                choose(true)
                detailsItemAdapter!!.setChooseAll(true)

            }
        }
        findViewById<CardView>(R.id.cvSubmit).setOnClickListener {
            //进入提交订单界面
            if (chooseMap.size == 0) {
                ToastUtils.showShort("请选择购物车商品")
                return@setOnClickListener
            }
            // chooseMap goes to the order screen as the "cart_goods" extra; a HashMap resolves to
            // the Serializable overload of putExtra.
            startActivity(Intent(this@NewSellerCartsActivity, NewSellerSubmitOrderActivity::class.java).putExtra("cart_goods", chooseMap))


        }
        findViewById<TextView>(R.id.tvManager).setOnClickListener {
            // Unlike the select icons, this tag holds an Int 1 or 0, read back through
            // toString().toInt(). A null tag counts as 0, so the first click enters delete mode.
            if (it.tag == null || it.tag.toString().toInt() == 0) {
                it.tag = 1;
                findViewById<RelativeLayout>(R.id.rlJiesuan).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlDel).visibility = View.VISIBLE
            } else {
                it.tag = 0;
                findViewById<RelativeLayout>(R.id.rlJiesuan).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlDel).visibility = View.GONE
            }
        }
        findViewById<CardView>(R.id.cdDel).setOnClickListener {
            if (chooseMap.size == 0) {
                ToastUtils.showShort("请选择要删除的商品")
                return@setOnClickListener
            }
            var carts = StringBuffer()
            var i = 0
            // The separator is written before all but the last key, so there is no trailing comma:
            // skuIds 5 and 9 give "5,9".
            for (key in chooseMap.keys) {
                carts.append(chooseMap[key]!!.skuId.toString())
                if (i != chooseMap.size - 1) carts.append(",")
                i++
            }
            delCart(carts.toString())
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Header collapse distance of 150 dp converted to pixels, e.g. 450 px at density 3.
        var hight = StringUtils.dip2px(this, 150f).toInt()
        findViewById<NestedScrollView>(R.id.scl)!!.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(scrollView: NestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                if (isFirst) {
                    isFirst = false
                }
                LOG.E("y", y)
                bgAnim2(y, hight)
            }
        })
        getUserCarts()
    }

    /**
     * Fades llBg in linearly with scroll: y 75 over a distance of 150 gives alpha 0.5. From the
     * full distance on, it stays fully opaque.
     */
    fun bgAnim(y: Int, hight: Int) {

        if (y < hight) {
            var tran = y * 1f / hight
            LOG.E("透明度", tran.toString())

            findViewById<LinearLayout>(R.id.llBg).alpha = tran
        } else {
            findViewById<LinearLayout>(R.id.llBg).alpha = 1f
        }

    }

//顶部图片动画
    fun bgAnim2(y: Int, hight: Int) {
        // The header height is the collapse distance minus the scroll offset, so 450 px at y 100
        // becomes 350 px. Once that would not exceed llTitle's height, the header is clamped to
        // the title height, and only while it is still taller, so further scrolling makes no more
        // layout changes.
        var params = findViewById<LinearLayout>(R.id.llHeadBG).layoutParams
        var newHight = hight - y
        if (newHight > findViewById<LinearLayout>(R.id.llTitle).height) {
            params.height = newHight
            findViewById<LinearLayout>(R.id.llHeadBG).layoutParams = params
        } else {
            if (findViewById<LinearLayout>(R.id.llHeadBG).height > findViewById<LinearLayout>(R.id.llTitle).height) {
                params.height = findViewById<LinearLayout>(R.id.llTitle).height
                findViewById<LinearLayout>(R.id.llHeadBG).layoutParams = params
            }

        }
    }

    var page = 1
    fun getUserCarts() {
        HttpManager.retrofit.getUserCarts(this@NewSellerCartsActivity.sellerId!!).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<NewSellerCartsEntity>>(this@NewSellerCartsActivity) {
            override fun onSuccess(t: ResultBean<NewSellerCartsEntity>) {
                var result = t.data
                LOG.D("购物车", t)

                if (t.isSuccess) {
                    if(result == null){
                        findViewById<NestedScrollView>(R.id.scl).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llNoCart).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvGoodsNum).text = "共0件宝贝"
                    }else{
                        // A reload after a delete only swaps the goods list and keeps the rest of
                        // the first response.
                        if (mCarts == null) {
                            mCarts = result
                        } else {
                            mCarts!!.shoppingCartSpuVOS = result!!.shoppingCartSpuVOS
                        }
                        // A non-null cart must carry a non-null goods list. An empty list switches
                        // to the empty view.
                        if(mCarts!!.shoppingCartSpuVOS!!.size > 0){
                            findViewById<NestedScrollView>(R.id.scl).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llNoCart).visibility = View.GONE
                        }else{
                            findViewById<NestedScrollView>(R.id.scl).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llNoCart).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvGoodsNum).text = "共0件宝贝"
                        }
                        var num = 0;
                        // The badge counts units, not lines: items with number 3 and 1 give
                        // "共4件宝贝" and "购物车（4）". In the empty branch this rewrites the same zero
                        // count.
                        for (item in 0..mCarts!!.shoppingCartSpuVOS!!.size - 1) {
                            num += mCarts!!.shoppingCartSpuVOS!!.get(item).number!!.toInt()

                        }
                        findViewById<TextView>(R.id.tvGoodsNum).text = "共" + num + "件宝贝"
                        findViewById<TextView>(R.id.tvTitle).text = "购物车（" + num + "）"

                        findViewById<TextView>(R.id.tvMallName).text = mCarts!!.storeName.toString()
                        detailsItemAdapter!!.setmList(mCarts!!.shoppingCartSpuVOS!!)
                        // Hands the current selection back so rows chosen before a reload show as
                        // chosen again; this reload does not clear chooseMap.
                        detailsItemAdapter!!.setChooseDefault(chooseMap)
                    }

                } else {
                    // A refused response and a network failure (onFaild) both end on the
                    // empty-cart view after the message toast.
                    ToastUtils.showShort(t.message.toString())
                    findViewById<NestedScrollView>(R.id.scl).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llNoCart).visibility = View.VISIBLE
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                findViewById<NestedScrollView>(R.id.scl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNoCart).visibility = View.VISIBLE
            }
        })
    }

    fun delCart(ids: String) {
        HttpManager.retrofit.delCart(ids).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<Any>>(this@NewSellerCartsActivity) {
            override fun onSuccess(t: ResultBean<Any>) {
                var result = t.data
                LOG.D(t)
                if (t.isSuccess) {
                    // The totals are zeroed and all icons unchecked only when the delete-all icon
                    // is checked. Otherwise the checkout texts keep their values until the adapter
                    // reports a new selection.
                    if (findViewById<ImageView>(R.id.ivChooseAllDel)!!.tag != null && findViewById<ImageView>(R.id.ivChooseAllDel)!!.tag.toString() != "0") {
                        findViewById<TextView>(R.id.tvSubNum).text = "结算(0)"
                        findViewById<TextView>(R.id.tvPrice).text = "¥0.0"
                        choose(false)
                    }
                    // Reloads from the server so the list shows what remains after the delete.
                    getUserCarts()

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
     * Comma-joined skuIds of the last non-empty selection, written by the choose callback.
     */
    var disstr = ""

    /**
     * Scratch buffer refilled on each choose callback; it carries a trailing comma until the
     * callback trims it into disstr.
     */
    var ids: StringBuffer = StringBuffer()

    //全选
    fun chooseAll(isChoose: Boolean) {
        // The tag is the string "1" or "0", matching what the click listeners compare against.
        if (isChoose) {
            findViewById<ImageView>(R.id.ivChooseAll).setImageResource(R.mipmap.check)
            findViewById<ImageView>(R.id.ivChooseAll).tag = "1"
        } else {
            findViewById<ImageView>(R.id.ivChooseAll).setImageResource(R.mipmap.uncheck)
            findViewById<ImageView>(R.id.ivChooseAll).tag = "0"

        }
    }

    fun chooseAllDel(isChoose: Boolean) {
        if (isChoose) {
            findViewById<ImageView>(R.id.ivChooseAllDel).setImageResource(R.mipmap.check)
            findViewById<ImageView>(R.id.ivChooseAllDel).tag = "1"
        } else {
            findViewById<ImageView>(R.id.ivChooseAllDel).setImageResource(R.mipmap.uncheck)
            findViewById<ImageView>(R.id.ivChooseAllDel).tag = "0"
        }
    }

    fun chooseMall(isChoose: Boolean) {
        if (isChoose) {
            findViewById<ImageView>(R.id.ivChooseMall).setImageResource(R.mipmap.check)
            findViewById<ImageView>(R.id.ivChooseMall).tag = "1"
        } else {
            findViewById<ImageView>(R.id.ivChooseMall).setImageResource(R.mipmap.uncheck)
            findViewById<ImageView>(R.id.ivChooseMall).tag = "0"
        }
    }

    /**
     * Sets all three icons to the same image and tag so their click listeners always agree on the
     * current state.
     */
    fun choose(isChoose: Boolean) {
        chooseMall(isChoose)
        chooseAll(isChoose)
        chooseAllDel(isChoose)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static handle set in onCreate.
        instence = null;
    }

    override fun getResources(): Resources {
        val resources = super.getResources() // 获取resource对象
        val configuration = resources.getConfiguration() // 获取configuration对象
        // Caps the font scale at 1, so a system setting of 1.3 renders at 1.0 while 0.85 passes
        // through unchanged; every resource lookup goes through this override.
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    companion object {
        /**
         * Static handle on the activity, set in onCreate and nulled in onDestroy; it is null
         * whenever neither has set it.
         */
        var instence: NewSellerCartsActivity? = null
    }
}
