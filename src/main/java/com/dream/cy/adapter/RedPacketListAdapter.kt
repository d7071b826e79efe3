/*
 * Shows a list of red packets, each with a date, store name, avatar and a packet image whose size
 * and picture depend on its send type and claim state. onCreateViewHolder reads the screen size
 * into the width and height fields, and onBindViewHolder sizes the packet image from them. This
 * relies on RecyclerView always creating a holder before binding it. Taps on the packet image are
 * forwarded as an adapter position to the optional item listener.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.dream.cy.R
import com.dream.cy.bean.RedPacketBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class RedPacketListAdapter(
        val context: Context,
        val isPlatform: Boolean,
        val list: MutableList<RedPacketBean>
) : RecyclerView.Adapter<RedPacketListAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    /**
     * The JvmName is required because the var above already generates a JVM setter with this same
     * name and signature.
     */
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    /**
     * Screen size in pixels, zero until the first holder is created.
     */
    var width: Int = 0
    var height: Int = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = list.get(position)
        holder.tvDate.text = DateUtils.toDate(bean?.dateTime?.toLong())
        holder.tvName.text = bean.storeName
        ImageLoader.loadImgNotype(context, holder.imgHead, bean?.photo)

        // Size and image of the packet depend on its send type and whether it was claimed
        var params: LinearLayout.LayoutParams? = null
        // Only the exact string "1" takes the first layout; any other value, including null, falls
        // to the second.
        if (bean?.sendType == "1") {
            // For a 1080 by 1920 screen this gives 1080 - 360 = 720 wide and 1920 / 5 = 384 high.
            params = LinearLayout.LayoutParams(width - width / 3, height / 5)
            when {
                // Status 0 selects the unclaimed image; any other value or null shows the claimed
                // one.
                bean?.redPacketStatus == 0 -> ImageLoader.loadImg2(context, holder.imgRed, R.mipmap.red_s_unclaimed)
                else -> ImageLoader.loadImg2(context, holder.imgRed, R.mipmap.red_s_claimed)
            }
        } else {
            // For a 1080 by 1920 screen this gives 540 wide and 640 high.
            params = LinearLayout.LayoutParams(width / 2, height / 3)
            when {
                bean?.redPacketStatus == 0 -> ImageLoader.loadImg2(context, holder.imgRed, R.mipmap.red_p_uncalimed)
                else -> ImageLoader.loadImg2(context, holder.imgRed, R.mipmap.red_p_calimed)
            }

        }
        holder.imgRed.layoutParams = params

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The size is read again for each new holder, so holders created after a screen size
        // change use the new values.
        width = ScreenUtils.getScreenWidth()
        height = ScreenUtils.getScreenHeight()
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_red_packet_list, parent, false)
        return ViewHolder(inflate)
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val imgRed: ImageView
        val imgHead: RoundedImageView
        val tvDate: TextView
        val tvName: TextView

        init {
            imgRed = item.findViewById(R.id.imgRed)
            imgHead = item.findViewById(R.id.imgHead)
            tvDate = item.findViewById(R.id.tvDate)
            tvName = item.findViewById(R.id.tvName)
            imgRed.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (onItemClickListener != null) {
                        // The position is read when the tap happens, not at bind time, so it
                        // follows later inserts or moves.
                        onItemClickListener?.onClick(getAdapterPosition())
                    }
                }
            })
        }
    }
}
