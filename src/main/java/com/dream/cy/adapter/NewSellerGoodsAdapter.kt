/*
 * Binds a list of goods entries into rows that show an image, title, sales count and a price text
 * built from amounts stored in hundredths. setmList supplies the list and refreshes everything;
 * until then the adapter reports no rows. Row taps are forwarded as positions to an
 * OnItemClickListener.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.SpuPO
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import java.math.BigDecimal

class NewSellerGoodsAdapter(internal var mContext: Context) :
    RecyclerView.Adapter<NewSellerGoodsAdapter.ViewHolder>() {
    internal var mList: List<SpuPO.ListBean>?=null
    internal var onItemClickListener: OnItemClickListener? = null
    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ivImg: ImageView = rootView.findViewById<View>(R.id.ivImg) as ImageView
        var tvName: TextView = rootView.findViewById<View>(R.id.tvName) as TextView
        var tvPrice: TextView = rootView.findViewById<View>(R.id.tvPrice) as TextView
        var tvSellerNum: TextView = rootView.findViewById<View>(R.id.tvSellerNum) as TextView
        /**
         * The click handler is attached only if a listener was already set when this holder was
         * created; holders made earlier never report taps. The index passed is the holder's
         * position at the moment of the tap.
         */
        init {
            //设置点击事件
            if (onItemClickListener != null) {
                rootView.setOnClickListener { onItemClickListener!!.onClick(position) }
            }
        }

    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        ImageLoader.loadImgNotype(mContext,vh.ivImg, mList!![position].mainImage);
        vh.tvName.setText(mList!![position].title)
        vh.tvSellerNum.setText("销量"+mList!![position].salesVolume)
        var strBuffer=StringBuffer()
        // lowestPrice is in hundredths and is rounded half-up to two places, so 1999 becomes
        // ¥19.99 and 2000 becomes ¥20.00.
        strBuffer.append("¥"+BigDecimal(mList?.get(position)!!.lowestPrice).divide(BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP))
        // The coupon part is added only when it is non-zero and is not rescaled, so 150 shows as "
        // + 1.5券" and 200 as " + 2券".
        if(mList?.get(position)!!.lowestElectronicCouponPrice!=0){
            strBuffer.append(" + "+BigDecimal(mList?.get(position)!!.lowestElectronicCouponPrice).divide(BigDecimal("100"))+'券')
        }
        vh.tvPrice.setText(strBuffer.toString()) ;

    }

    fun setmList(mList: List<SpuPO.ListBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.item_new_seller_goods_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * There are zero rows while no list is set, which keeps onBindViewHolder from reading a null
     * mList.
     */
    override fun getItemCount(): Int {
        return if (mList == null) 0 else mList?.size!!
    }
}
