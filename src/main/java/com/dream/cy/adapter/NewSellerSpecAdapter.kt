/*
 * Shows one row per spec parameter, each with its name and a nested grid of option buttons served
 * by its own SpecsAdapter. The selection lives in two maps keyed by row position: choose holds the
 * picked option index and chooseSpec holds that option's text. A click in any row updates both
 * maps and then fires the lambda listener with the row and option, and the OnChooseSpec listener
 * with the full map and the "/"-joined titles. setChoose must supply an in-range index for every
 * row before rows are bound. Both setmSpec and setChoose rebind every row.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.custom.FlowGroupView
import com.dream.cy.utils.ArrayUtils

import java.util.HashMap

class NewSellerSpecAdapter(internal var activity: Activity) : RecyclerView.Adapter<NewSellerSpecAdapter.ViewHolder>() {
    internal var mSpec: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean>? = null
    internal var choose: HashMap<Int, Int>? = null
    /**
     * Throws if setChoose has not been called yet.
     */
    fun getChoose(): HashMap<Int, Int> = choose!!
    internal var chooseListener: OnChooseSpec? = null
    /**
     * Filled at bind time and on each click, so it only holds rows that have been bound at least
     * once.
     */
    internal var chooseSpec: HashMap<Int, String?>? = HashMap()

    fun setmSpec(mSpec: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean>) {
        this.mSpec = mSpec
        notifyDataSetChanged()
    }

    fun setChoose(ce: HashMap<Int, Int>) {
        this.choose = ce
        notifyDataSetChanged()
    }


    fun setChooseListener(chooseListener: OnChooseSpec) {
        this.chooseListener = chooseListener
    }

    // 点击的组(行)下标与选项下标
    class SpecClick(val clickGroup: Int, val clickItem: Int)
    internal var clickListener: ((SpecClick) -> Unit)? = null
    /**
     * An overload of the interface setter above. Both kinds of listener can be set at once, and
     * both fire on every click.
     */
    fun setChooseListener(clickListener: (SpecClick) -> Unit) {
        this.clickListener = clickListener
    }

    interface OnChooseSpec {
        fun choose(map: HashMap<Int, Int>?, spec: String)
    }

    // Joins the chosen option titles of all rows with "/"
    val chooseTitle: String get() {
        val buffer = StringBuffer()
        // Reads keys 0 through size-1 in order. An empty map gives the empty range 0..-1, which
        // yields "". Example: {0:"Red", 1:"XL"} gives "Red/XL".
        for (i in 0..(chooseSpec!!.size - 1)) {
            buffer.append(chooseSpec!![i].toString())
            if (i < chooseSpec!!.size - 1) {
                buffer.append("/")
            }
        }
        return buffer.toString()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_layout_spec, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        vh.tvSpecs.text = mSpec!![position].k

        // Column count depends on the length of the longest option text
        val s = ArrayUtils.LongestWords(mSpec!![position].options)
        // Example: a longest option "Large" (5 chars) gives 4 columns, "M" gives 5, an 8-char text
        // gives 2, and 11 or more chars gives a single column. Each layout manager has vertical
        // scrolling turned off, so the nested list never scrolls on its own.
        if (s.length <= 2) {
            vh.recycleSpecs.layoutManager = object : GridLayoutManager(activity, 5) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else if (s.length <= 6 && s.length > 2) {
            vh.recycleSpecs.layoutManager = object : GridLayoutManager(activity, 4) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else if (s.length <= 10 && s.length > 6) {
            vh.recycleSpecs.layoutManager = object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        } else {
            vh.recycleSpecs.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        // A fresh inner adapter is created on every bind, so its click callback captures the
        // position of this bind.
        val adapter = SpecsAdapter(activity)
        adapter.setOnItemClickListener(object : SpecsAdapter.OnChooseSpecs {
            override fun chosoe(pos: Int, title: String) {
                adapter.setChoose(pos)
                choose!![position] = pos
                chooseSpec!![position] = title
                clickListener?.invoke(SpecClick(position, pos))
                if (chooseListener != null) {
                    val buffer = StringBuffer()
                    for (i in 0..(chooseSpec!!.size - 1)) {
                        buffer.append(chooseSpec!![i].toString())
                        if (i < chooseSpec!!.size - 1) {
                            buffer.append("/")
                        }
                    }
                    // Passes the adapter's own choose map rather than a copy, so any change the
                    // listener makes to it shows up here too. The string is built the same way as
                    // chooseTitle.
                    chooseListener!!.choose(choose, buffer.toString())
                }
            }
        })
        vh.recycleSpecs.adapter = adapter
        adapter.setmList(mSpec!![position].options!!)

        // Seeds this row's title from the preselected index before any click, so chooseTitle
        // has a value for every bound row. Requires choose to hold an in-range index for each
        // position, or the !! or the list lookup throws.
        chooseSpec!![position] = mSpec!![position].options!![choose!![position]!!].text
        adapter.setChoose(choose!![position]!!)
    }

    override fun getItemCount(): Int {
        // With no spec list set, the list shows no rows.
        return if (mSpec == null) 0 else mSpec!!.size
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var tvSpecs: TextView
        var recycleSpecs: RecyclerView
        var fwSpec: FlowGroupView

        init {
            this.tvSpecs = rootView.findViewById(R.id.tvSpecs) as TextView
            this.recycleSpecs = rootView.findViewById(R.id.recycleSpecs) as RecyclerView
            this.fwSpec = rootView.findViewById(R.id.fwSpec) as FlowGroupView

        }
    }
}
