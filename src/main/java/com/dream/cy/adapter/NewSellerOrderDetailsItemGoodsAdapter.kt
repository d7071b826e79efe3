/*
 * Shows cart goods rows from a list of ShoppingCartSpuVOSBean in a RecyclerView, tracks which rows
 * are selected, and sends quantity changes to the server. setmList supplies the data, and each
 * bind fills a row, sets its check icon from isChooseAll or chooseMap, and attaches the row's
 * click handlers. Every selection change passes the shared chooseMap to ChooseGoodsListener, and
 * the all-chosen state goes to NewSellerCartsActivity.instence. Quantity edits go through
 * upDateCart and deletes through the activity's delCart; once an update request finishes, the
 * activity's getUserCarts is called to reload the cart.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.SwipeMenu
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.view.NewSellerCartsActivity

import java.math.BigDecimal
import java.util.HashMap

/**
 * The activity is used to inflate rows, load images, show dialogs and own the network observer.
 */
class NewSellerOrderDetailsItemGoodsAdapter(internal var activity: Activity) : RecyclerView.Adapter<NewSellerOrderDetailsItemGoodsAdapter.ViewHolder>() {
    /**
     * While true, every bound row is drawn as chosen and added to chooseMap, whatever the map held
     * before.
     */
    internal var isChooseAll: Boolean = false//是否全选
    /**
     * Maps an adapter position to the item chosen at that position; its size is compared with the
     * list size to detect that all rows are chosen.
     */
    private var chooseMap = HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>()
    private var mListener: ChooseGoodsListener? = null
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The property already produces a JVM setter named setOnItemClickListener, so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }

    /**
     * Stays null until setmList is called; getItemCount returns 0 meanwhile, so no bind runs
     * before data exists.
     */
    internal var mList: List<NewSellerCartsEntity.ShoppingCartSpuVOSBean>? = null

    fun setmList(mList: List<NewSellerCartsEntity.ShoppingCartSpuVOSBean>) {
        this.mList = mList
        // Drops selections at positions the new list no longer has, e.g. keys {0, 2, 4} with a new
        // size of 3 leave {0, 2}, and the trimmed map is then reported to the listener.
        chooseMap.keys.retainAll { it < mList.size }
        if (mListener != null) mListener!!.choose(chooseMap)
        this.notifyDataSetChanged()
    }

    fun setChooseListener(listener: ChooseGoodsListener) {
        this.mListener = listener
    }

    fun setChooseAll(chooseAll: Boolean) {
        isChooseAll = chooseAll
        // Turning all off also clears the map; turning it on leaves the map alone and lets each
        // bind add its row.
        if (!chooseAll) chooseMap.clear()
        this.notifyDataSetChanged()
    }

    fun setChooseDefault(chooseMap: HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>) {
        // Stores the caller's map itself, so later toggles change that same object.
        this.chooseMap = chooseMap
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_order_item_goods_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        ImageLoader.loadImgNotype(activity, vh.ivGoodsImg, mList!![position].mainImage)
        vh.tvGoodsName.text = mList!![position].title.toString()

        vh.tvBuyNum.text = mList!![position].number.toString()
        vh.tvCouponPric.text = (if (TextUtils.isEmpty(mList!![position].electronicCouponPrice)) "" else mList!![position].electronicCouponPrice).toString()

        if (!TextUtils.isEmpty(mList!![position].skuTitle)) {
            vh.tvTags.text = mList!![position].skuTitle!!
            vh.llTags.visibility = View.VISIBLE
        } else {
            vh.llTags.visibility = View.GONE
        }


        // skuPrice is a count in cents shown in yuan: "1999" divided by 100 becomes 19.99 and
        // shows as "¥19.99". Dividing by 100 always ends in a finite decimal, so the plain divide
        // does not throw.
        vh.tvGoodsPrice.text = StringBuffer().append('¥').append(BigDecimal(mList!![position].skuPrice!!).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP)).toString()

        vh.ivChooseGoods.setOnClickListener {
            // A missing tag counts as not chosen, so a fresh row's first tap selects it.
            if (vh.ivChooseGoods.tag == null || vh.ivChooseGoods.tag.toString() == "0") {
                vh.ivChooseGoods.setImageResource(R.mipmap.comm_selecter_circle_on)
                vh.ivChooseGoods.tag = "1"
                // chooseMap is keyed by adapter position; setmList drops keys past the new list's
                // end, but remaining old keys may point at rows that no longer match.
                chooseMap[position] = mList!![position]

                // With three rows, the third selection brings the map size to 3 and tells the
                // activity that everything is chosen.
                if (chooseMap.size == mList!!.size) {
                    if (NewSellerCartsActivity.instence != null) NewSellerCartsActivity.instence!!.choose(true)
                }
            } else {
                vh.ivChooseGoods.setImageResource(R.mipmap.comm_selecter_circle_off)
                vh.ivChooseGoods.tag = "0"
                // Clearing the flag stops the next bind from forcing this row back on.
                isChooseAll = false
                if (chooseMap.containsKey(position))
                    chooseMap.remove(position)
                if (NewSellerCartsActivity.instence != null)
                    NewSellerCartsActivity.instence!!.choose(false)
            }
            // Runs after either branch, so the listener sees every toggle.
            if (mListener != null) mListener!!.choose(chooseMap)
        }

        // Runs on every bind: with all chosen the row is on; otherwise it stays on only while
        // chooseMap holds the same sku at its position, and its entry is refreshed from the list.
        if (isChooseAll || chooseMap.containsKey(position) && chooseMap[position]!!.skuId == mList!![position].skuId) {
            vh.ivChooseGoods.setImageResource(R.mipmap.comm_selecter_circle_on)
            vh.ivChooseGoods.tag = "1"
            chooseMap[position] = mList!![position]
            // Reports on every bind, so scrolling alone also updates the listener.
            if (mListener != null) mListener!!.choose(chooseMap)
        } else {
            vh.ivChooseGoods.setImageResource(R.mipmap.comm_selecter_circle_off)
            vh.ivChooseGoods.tag = "0"
            if (chooseMap.containsKey(position))
                chooseMap.remove(position)
            if (mListener != null) mListener!!.choose(chooseMap)
        }

        vh.tvDel.setOnClickListener {
            UserDialog().showAskDialog(activity, "确认删除当前宝贝？",
                    object : UserDialog.delOnClickListener {
                        override fun delListener(objetc: Any?) {
                            // The swipe menu closes once the dialog is confirmed, before the
                            // delete request is made.
                            vh.swipeMenu.closeMenus()
                            if (NewSellerCartsActivity.instence != null)
                                NewSellerCartsActivity.instence!!.delCart(mList!![position].skuId!!)

                        }
                    })
        }
        vh.tvAdd.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The count is read from the row's text, not from the list, and the new value is
                // shown before the server answers.
                var num = Integer.parseInt(vh.tvBuyNum.text.toString())
                num = num + 1
                vh.tvBuyNum.text = "" + num
                upDateCart(num.toString(), mList!![position].skuId!!)
            }
        })
        vh.tvSub.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                var num = Integer.parseInt(vh.tvBuyNum.text.toString())
                // One is the minimum: tapping minus at 1 only shows a toast and sends nothing.
                if (num > 1) {
                    num = num - 1
                    vh.tvBuyNum.text = "" + num
                    upDateCart(num.toString(), mList!![position].skuId!!)
                } else
                    ToastUtils.showShort("不能再少了")
            }
        })
    }

    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList!!.size
    }


    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        lateinit var ivChooseGoods: ImageView //选择按钮
        lateinit var ivGoodsImg: ImageView //商品图片
        lateinit var tvGoodsName: TextView //商品名字
        lateinit var tvGoodsPrice: TextView //商品价格
        lateinit var tvCouponPric: TextView //电子券价格
        lateinit var tvTags: TextView //标签的所有规格
        lateinit var llTags: LinearLayout //规格标签
        lateinit var tvAdd: TextView //加号
        lateinit var tvBuyNum: TextView //数量
        lateinit var tvSub: TextView //减号
        lateinit var tvDel: TextView
        lateinit var swipeMenu: SwipeMenu

        init {
            ivChooseGoods = rootView.findViewById<View>(R.id.ivChooseGoods) as ImageView
            ivGoodsImg = rootView.findViewById<View>(R.id.ivGoodsImg) as ImageView
            tvGoodsName = rootView.findViewById<View>(R.id.tvGoodsName) as TextView
            tvGoodsPrice = rootView.findViewById<View>(R.id.tvGoodsPrice) as TextView
            tvCouponPric = rootView.findViewById<View>(R.id.tvCouponPric) as TextView
            tvTags = rootView.findViewById<View>(R.id.tvTags) as TextView
            llTags = rootView.findViewById<View>(R.id.llTags) as LinearLayout
            tvAdd = rootView.findViewById<View>(R.id.tvAdd) as TextView
            tvBuyNum = rootView.findViewById<View>(R.id.tvBuyNum) as TextView
            tvSub = rootView.findViewById<View>(R.id.tvSub) as TextView
            tvDel = rootView.findViewById<View>(R.id.tvDel) as TextView
            swipeMenu = rootView.findViewById<View>(R.id.swipeMenu) as SwipeMenu
            // Checked once when the holder is created, so only holders built after a listener is
            // set get the row click.
            if (onItemClickListener != null)
                // position is read when the row is clicked, not when the holder is created.
                rootView.setOnClickListener { onItemClickListener!!.onClick(position) }
        }
    }

    /**
     * Receives the live selection map, keyed by adapter position.
     */
    interface ChooseGoodsListener {
        fun choose(chooseMap: HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean>)
    }

    /**
     * Success, a non-success result and failure all call getUserCarts, so the count shown before
     * the answer is replaced by the reloaded cart. Only the last two show a toast with the
     * server's message or the error.
     */
    fun upDateCart(num: String, skuId: String) {
        HttpManager.retrofit.updateCart(num, skuId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(activity) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        LOG.D("更新购物车商品数量", t)
                        if (t.isSuccess) {
                            if (NewSellerCartsActivity.instence != null)
                                NewSellerCartsActivity.instence!!.getUserCarts()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                            if (NewSellerCartsActivity.instence != null)
                                NewSellerCartsActivity.instence!!.getUserCarts()
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        if (NewSellerCartsActivity.instence != null)
                            NewSellerCartsActivity.instence!!.getUserCarts()
                    }
                })
    }

}
