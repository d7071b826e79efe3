/*
 * Shows a list of personal-state rows with a fixed layout. Positions 2 and 7 are section-title
 * rows and all other positions are entries. getItemViewType maps each position to one of the two
 * types, getViewHolder builds the matching holder, and onBindViewHolder casts the holder by the
 * same position rule, so these three methods must agree. The list still needs items at the title
 * positions, because the count is list.size even though title rows read no data. Entry rows report
 * clicks by position through onItemClickListener.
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
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.PersonState
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader

/**
 * 第2、7项为分组标题，其余为列表条目
 */

class PersonalStateAdapter(val context: Context, val list: List<PersonState>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    /**
     * Value 0 marks the title layout and must stay different from TYPE_VIEW_LIST, because
     * getViewHolder tells the two apart by this value.
     */
    private var TYPE_VIEW_TITLE = 0
    private val TYPE_VIEW_LIST = 1

    override fun getItemCount(): Int {
        return list.size
    }


    //创建新View，被LayoutManager所调用
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getViewHolder(viewType, viewGroup)
    }

    //将数据与界面进行绑定、设置监听器，被LayoutManager所调用
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on getItemViewType returning the title type for exactly positions 2 and
        // 7; a mismatch would throw ClassCastException.
        when (position) {
            2, 7 -> (viewHolder as ViewHolder2).vTitle?.visibility = View.VISIBLE
            else -> {
                (viewHolder as ViewHolder).tvName?.setText(list.get(position).name)
                // imgLogo is asserted non-null, so the entry layout must contain imgLogo.
                ImageLoader.loadImg2(context, viewHolder.imgLogo!!, list.get(position).img)
                // Only the row at position 10 shows the platform phone. Every other entry clears
                // the text so a recycled holder does not keep the number.
                if (position == 10) {
                    viewHolder?.tvPhone?.setText(MyApp.getPlatformPhone().toString())
                } else {
                    viewHolder?.tvPhone?.setText("")
                }
            }
        }

    }

    //根据位置返回条目类型
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            2, 7 -> TYPE_VIEW_TITLE
            else -> TYPE_VIEW_LIST
        }
    }


    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val linView = itemView?.findViewById(R.id.linView) as LinearLayout?
        val tvName: TextView? = itemView?.findViewById(R.id.tvName) as TextView?
        val tvPhone: TextView? = itemView?.findViewById(R.id.tvPhone) as TextView?
        val imgLogo: ImageView? = itemView?.findViewById(R.id.imgLogo) as ImageView?

        init {
            linView?.setOnClickListener {
                if (onItemClickListener != null) onItemClickListener?.onClick(adapterPosition)
            }
        }
    }


    inner class ViewHolder2(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val vTitle = itemView?.findViewById(R.id.vTitle) as View?
    }


    /**
     * Both layouts are inflated on each call, but only the one that matches type is wrapped in a
     * holder.
     */
    private fun getViewHolder(type: Int, viewGroup: ViewGroup): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val vTitle: View = LayoutInflater.from(context).inflate(R.layout.view_personal_state_title, viewGroup, false)
        val vList: View = LayoutInflater.from(context).inflate(R.layout.view_personal_state, viewGroup, false)

        when (type) {
            TYPE_VIEW_TITLE -> viewHolder = ViewHolder2(vTitle)
            TYPE_VIEW_LIST -> viewHolder = ViewHolder(vList)
        }
        // The !! holds only because getItemViewType returns just 0 or 1.
        return viewHolder!!
    }
}
