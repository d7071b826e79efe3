/*
 * Lists seller shipments in a RecyclerView, one row per string in mList, where each row holds a
 * nested non-scrolling logistics list and an arrow that folds a send-message panel open or shut.
 * Open rows are remembered as adapter positions in expandedPositions. onBindViewHolder reads that
 * set to choose the arrow image, the arrow's tag and the panel's visibility, and the arrow's click
 * handler flips all three together while updating the set. The row click is hooked up in the
 * holder's init, so the listener must be set before holders are made.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.listener.OnItemClickListener

class NewSellerSendDetailsAdapter(internal var activity: Activity) : RecyclerView.Adapter<NewSellerSendDetailsAdapter.ViewHolder>() {

    internal var mList: List<String>? = null
    internal var onItemClickListener: OnItemClickListener? = null
    /**
     * Positions whose send panel is open. It outlives view recycling, and setmList leaves it
     * unchanged, so an index that was open stays open after a new list is set.
     */
    private val expandedPositions = HashSet<Int>()

    fun setmList(mList: List<String>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_layout_order_send_details, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // A fresh layout manager and logistics adapter are made on every bind; returning false
        // from canScrollVertically keeps the inner list from scrolling on its own inside the row.
        val manager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        vh.wuliuRecycle.layoutManager = manager

        val adapter = NewSellerWuliuAdapter(activity)

        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {

            }
        })

        vh.wuliuRecycle.adapter = adapter

        val list = ArrayList<String>()
        for (i in 0..5) {
            list.add("" + i)
        }

        val expanded = expandedPositions.contains(position)
        // Expanded rows get the down arrow and tag 1, collapsed rows the up arrow and tag 0; the
        // click handler reads this tag, not the set, to decide which way to toggle.
        vh.ivShowRecycle.setImageResource(if (expanded) R.mipmap.comm_down_arrow else R.mipmap.comm_up_arrow)
        vh.ivShowRecycle.tag = if (expanded) 1 else 0
        vh.llSendMsg.visibility = if (expanded) View.VISIBLE else View.GONE


        vh.ivShowRecycle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A missing tag counts as collapsed, so the first tap opens the panel. For
                // example, a tap on an open row at position 3 sets its tag to 0 and removes 3 from
                // the set.
                if (vh.ivShowRecycle.tag != null && vh.ivShowRecycle.tag as Int != 0) {
                    vh.ivShowRecycle.setImageResource(R.mipmap.comm_up_arrow)
                    vh.ivShowRecycle.tag = 0
                    // adapterPosition is read at click time rather than the bound position, so the
                    // stored entry matches where the row sits now.
                    expandedPositions.remove(vh.adapterPosition)

                    vh.llSendMsg.visibility = View.GONE
                } else {
                    // Bind restores the tag and visibility from the open state kept for each
                    // position.
                    vh.ivShowRecycle.setImageResource(R.mipmap.comm_down_arrow)
                    vh.ivShowRecycle.tag = 1
                    expandedPositions.add(vh.adapterPosition)
                    vh.llSendMsg.visibility = View.VISIBLE
                }

            }
        })
    }

    override fun getItemCount(): Int {
        return if (mList != null) mList!!.size else 0
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var tvOrderNo: TextView
        var llContact: LinearLayout
        var ivShowRecycle: ImageView
        var tvGoodsName: TextView
        var wuliuRecycle: RecyclerView
        var llSendMsg: LinearLayout

        init {
            tvOrderNo = rootView.findViewById(R.id.tvOrderNo)
            llContact = rootView.findViewById(R.id.llContact)
            ivShowRecycle = rootView.findViewById(R.id.ivShowRecycle)
            tvGoodsName = rootView.findViewById(R.id.tvGoodsName)
            wuliuRecycle = rootView.findViewById(R.id.wuliuRecycle)
            llSendMsg = rootView.findViewById(R.id.llSendMsg)
            if (onItemClickListener != null) {
                rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Unlike the arrow handler, this reports the holder's position property
                        // rather than adapterPosition.
                        onItemClickListener!!.onClick(position)
                    }
                })
            }
        }

    }

}
