/*
 * A RecyclerView adapter that shows the goods lines of an order being submitted, one row per cart
 * item, with its image, SKU title, title, price and quantity. The caller hands over the list
 * through setmList, which redraws everything, and picks which extra row (ticket or free delivery)
 * appears through type. A click listener only takes effect on holders created after it is set.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import java.math.BigDecimal

class NewSellerSubmitOrderGoodsAdapter(internal var activity: Activity) : RecyclerView.Adapter<NewSellerSubmitOrderGoodsAdapter.ViewHolder>() {
    /**
     * Stays null until setmList runs; getItemCount then reports 0, so the `!!` reads in
     * onBindViewHolder only run once a list exists.
     */
    internal var mList: List<NewSellerCartsEntity.ShoppingCartSpuVOSBean>?=null


    internal var onItemClickListener: OnItemClickListener? = null

    fun setmList(mList: List<NewSellerCartsEntity.ShoppingCartSpuVOSBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * Read on every bind: 0 hides both extra rows, 1 shows only the ticket row and 2 shows only
     * the free-delivery row. Any other value leaves whatever visibility the recycled view last
     * had.
     */
    internal var type=0

    /**
     * This does not refresh the list, so a new value reaches only rows bound afterwards. Call it
     * before setmList for it to cover every row.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewSellerSubmitOrderGoodsAdapter.ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_layout_submit_order_goods_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: NewSellerSubmitOrderGoodsAdapter.ViewHolder, position: Int) {
          when(type){
              0->{
                  vh.llTicket.visibility=View.GONE
                  vh.llFreeSend.visibility=View.GONE
              }
              1->{
                  vh.llTicket.visibility=View.VISIBLE
                  vh.llFreeSend.visibility=View.GONE
              }
              2->{
                  vh.llTicket.visibility=View.GONE
                  vh.llFreeSend.visibility=View.VISIBLE
              }
          }


        ImageLoader.loadImgNotype(activity, vh.ivGoodsImg, mList!![position].mainImage)
        vh.tvTags.text=mList!![position].skuTitle
        vh.tvName.text=mList!![position].title
        Log.e("orderdbg","skuprice: "+mList!![position].skuPrice)
        // skuPrice is given in cents
        vh.tvPrices.text= "¥${BigDecimal(mList!![position].skuPrice?:"0").divide(BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP)}"
        // Shows the quantity after an "x", so 3 reads " x 3".
        vh.tvCount.text= " x ${mList!![position].number}"





    }

    override fun getItemCount(): Int {
        return mList?.size ?: 0
    }


    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var ivGoodsImg = rootView.findViewById(R.id.ivGoodsImg) as ImageView
        var tvName = rootView.findViewById(R.id.tvName) as TextView
        var tvTags = rootView.findViewById(R.id.tvTags) as TextView
        var llTags = rootView.findViewById(R.id.llTags) as LinearLayout
        var llTicket = rootView.findViewById(R.id.llUseTicket) as LinearLayout
        var llFreeSend = rootView.findViewById(R.id.llFreeSend) as LinearLayout
        var tvPrices = rootView.findViewById(R.id.tvPrices) as TextView
        var tvCount = rootView.findViewById(R.id.tvCount) as TextView

        init {
            // The listener is checked only once, when the holder is built, so holders made before
            // setOnItemClickListener get no click handler. The position passed is read at click
            // time.
            if (onItemClickListener != null) {
                rootView.setOnClickListener { onItemClickListener!!.onClick(position) }
            }
        }
    }
}
