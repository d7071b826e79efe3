/*
 * Lists collage orders, filtered by three radio buttons that set state to 1, 2 or 3. Each filter
 * change, pull-to-refresh and load-more sets page and calls getOrder. isRefresh and isLoadMore
 * record which gesture is running, so comlete can end only that animation. onViewCreated stores
 * the live fragment in the companion's instence, and onDestroy clears it.
 */
package com.dream.cy.fragment.newOrder

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.CollageOrderListEntity
import com.valtevio.utilslib.weight.RCImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * A simple [Fragment] subclass.
 * Use the [CollageOrderFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CollageOrderFragment : Fragment() {
    /**
     * Read from the "param1" and "param2" argument keys.
     */
    private var param1: String? = null
    private var param2: String? = null

     /**
      * Set when a refresh or load-more starts; comlete clears each one and finishes the matching
      * animation.
      */
     var isRefresh = false
     var isLoadMore = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
       return inflater.inflate(R.layout.fragment_collage_order, container, false)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static reference means the companion does not hold a destroyed fragment.
        instence=null
    }
    /**
     * Paging starts at 1. It returns to 1 on a filter change or refresh, and load-more increases
     * it before the request.
     */
    var page = 1
    private var state  = 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        instence=this
       // Acts only when a button becomes checked, so unchecking the previous button triggers no
       // second request.
       this.view!!.findViewById<RadioButton>(R.id.rbUnComplete)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                state  = 1
                page = 1
                getOrder(activity!!)
            }
        }
        this.view!!.findViewById<RadioButton>(R.id.rbUnUse)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                state  = 2
                page = 1

                getOrder(activity!!)
            }
        }
        this.view!!.findViewById<RadioButton>(R.id.rbUsed)?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                state  = 3
                page = 1

                getOrder(activity!!)
            }
        }
        // A refresh starts again from page 1 for the current state.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnRefreshListener {
            isRefresh=true
            page = 1
            getOrder(activity!!)
        }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh)?.setOnLoadMoreListener {
            isLoadMore=true
            page++
            getOrder(activity!!)
        }
        // Starts a refresh on opening, as if the user had pulled.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh)?.autoRefresh()
    }

    fun comlete(){
        if (isRefresh) {
            isRefresh=false
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh()
        }
        if (isLoadMore) {
            isLoadMore=false
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishLoadMore()
        }
    }
    private  var orderAdater: BaseRecycleAdapter<CollageOrderFragment.orderVH>? = null
    fun getOrder(activity: Activity?) {
    }

    fun init() {

    }

    /**
     * Uses the first match of each marker. ret moves the end index, e.g. "a[bc]d" with "[" and "]"
     * gives "bc" for ret 0 and "bc]" for ret 1. Any missing marker gives "". If the end marker
     * comes before the start marker's end, substring throws.
     */
    fun getInsideString(str: String, strStart: String, strEnd: String, ret: Int): String {
        return if (str.indexOf(strStart) < 0) {
            ""
        } else if (str.indexOf(strEnd) < 0) {
            ""
        } else {
            str.substring(str.indexOf(strStart) + strStart.length,
                    str.indexOf(strEnd) + ret)
        }

    }
    /**
     * Each field is nullable because findViewById returns null when the row layout has no such id.
     */
    inner class orderVH(view: View) : RecyclerView.ViewHolder(view) {
        var ivImg: RCImageView? = view.findViewById(R.id.ivOrderImg)
        var tvOrderName: TextView? = view.findViewById(R.id.tvOrderName)
        var tvType1: TextView? = view.findViewById(R.id.tvType1)
        var tvOrderPrice: TextView? = view.findViewById(R.id.tvOrderPrice)
        var tvOrderStatus: TextView? = view.findViewById(R.id.tvOrderStatus)
        var tvOrderNum: TextView? = view.findViewById(R.id.tvOrderNum)

    }
    private var mList = ArrayList<CollageOrderListEntity>()

    companion object {

        // Holds the fragment from onViewCreated until onDestroy, and null otherwise.
        var instence: CollageOrderFragment? = null
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CollageOrderFragment.
         */
        @JvmStatic
        public fun newInstance(param1: String, param2: String) =
                CollageOrderFragment().apply {
                    // These keys must match the ones onCreate reads.
                    arguments = Bundle().apply {
                        putString("param1", param1)
                        putString("param2", param2)
                    }
                }
    }
}
