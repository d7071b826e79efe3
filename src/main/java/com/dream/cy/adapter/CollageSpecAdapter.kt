/*
 * Lists a product's specification groups, each shown as a title above a three-column grid of
 * options served by a nested CollageSpecsItemAdapter. The current selection is held in two maps:
 * choose maps a row position to an option index, and chooseSpec maps a row position to that
 * option's text. Callers must supply the specs through setmSpec and a choose map that holds an
 * in-range index for every row before the rows bind. Binding copies each row's option text into
 * chooseSpec, and a tap in a grid updates both maps and notifies the lambda and OnChooseSpec
 * listeners.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.custom.FlowGroupView

class CollageSpecAdapter(internal var activity: Activity) : RecyclerView.Adapter<CollageSpecAdapter.ViewHolder>() {

    internal var mSpec: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean>? = null
    internal var choose: HashMap<Int, Int>? = null
    internal var chooseListener: OnChooseSpec? = null
    /**
     * Filled row by row in onBindViewHolder and on taps, so it only holds text for rows that have
     * been bound or tapped so far.
     */
    internal var chooseSpec: HashMap<Int, String?>? = HashMap()

    fun setmSpec(mSpec: List<NewSellerGoodsDetailsEntity.SpecTemplateBean.ParamsBean>) {
        this.mSpec = mSpec
        notifyDataSetChanged()
    }

    fun setChoose(ce: HashMap<Int, Int>) {
        choose = ce
        notifyDataSetChanged()
    }

    fun setChooseListener(chooseListener: OnChooseSpec) {
        this.chooseListener = chooseListener
    }

    internal var clickListener: ((NewSellerSpecAdapter.SpecClick) -> Unit)? = null
    fun setChooseListener(clickListener: (NewSellerSpecAdapter.SpecClick) -> Unit) {
        this.clickListener = clickListener
    }

    /**
     * Joins the chooseSpec values for keys 0 to size-1 with "/". For example, {0:"Red",1:"L"}
     * gives "Red/L", and an empty map gives an empty string.
     */
    val chooseTitle: String get() {
        val buffer = StringBuffer()
        for (i in 0..chooseSpec?.size!!.minus(1)) {
            buffer.append(chooseSpec!![i].toString())
            if (i < chooseSpec!!.size - 1) {
                buffer.append("/")
            }
        }

        return buffer.toString()
    }

    interface OnChooseSpec {
        /**
         * The default body is empty, so implementers may leave this method unoverridden.
         */
        fun choose(map: HashMap<Int, Int>?, spec: String) {}
    }

    /**
     * Only creates an empty map when none exists. It adds no entries, so binding still needs
     * choose to be populated.
     */
    fun getDefChoose() {
        if (choose == null) {
            choose = HashMap()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_layout_spec, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        vh.tvSpecs.text = mSpec!![position].k

        // A new non-scrolling grid is attached on each bind so the options lay out at full height
        // inside the outer list instead of scrolling on their own.
        vh.recycleSpecs.layoutManager = object : GridLayoutManager(activity, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        val adapter = CollageSpecsItemAdapter(activity)

        adapter.setOnItemClickListener(object : CollageSpecsItemAdapter.OnChooseSpecs {
            override fun chosoe(pos: Int, title: String) {
                // This passes the clicked option index pos.
                adapter.setChoose(pos)
                // Writes into the same map object that was passed to setChoose, so the caller's
                // map sees the change.
                this@CollageSpecAdapter.choose!![position] = pos
                this@CollageSpecAdapter.chooseSpec!![position] = title
                clickListener?.invoke(NewSellerSpecAdapter.SpecClick(position, pos))

                if (chooseListener != null) {
                    val buffer = StringBuffer()
                    // Builds the same "/"-joined title as chooseTitle.
                    for (i in 0..this@CollageSpecAdapter.chooseSpec!!.size.minus(1)) {
                        buffer.append(this@CollageSpecAdapter.chooseSpec!![i].toString())
                        if (i < this@CollageSpecAdapter.chooseSpec!!.size - 1) {
                            buffer.append("/")
                        }
                    }
                    chooseListener!!.choose(choose, buffer.toString())
                }
            }

        })


        vh.recycleSpecs.adapter = adapter


        adapter.setmList(mSpec!![position].options!!)

        // Must run after setmList and needs choose to hold this row's index. For example,
        // choose[1]=2 records option 2's text for row 1.
        chooseSpec!![position] = mSpec!![position].options!![choose!![position]!!].text

        adapter.setChoose(choose!![position]!!)
    }

    override fun getItemCount(): Int {
        return if (mSpec == null) 0 else mSpec!!.size
    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var tvSpecs: TextView
        var recycleSpecs: RecyclerView
        var fwSpec: FlowGroupView

        init {

            tvSpecs = this.rootView.findViewById<View>(R.id.tvSpecs) as TextView
            recycleSpecs = this.rootView.findViewById<View>(R.id.recycleSpecs) as RecyclerView
            fwSpec = this.rootView.findViewById<View>(R.id.fwSpec) as FlowGroupView
        }
    }
}
