/*
 * Shows nearby sellers for one category in a list that does not scroll itself, as a page inside
 * the CustomViewPager found in IndexHomeFragment's view. newInstance stores the arguments,
 * onCreate reads them, and initView finds the pager, registers this page's view with it and builds
 * the list through init. getDate requests sellers for MyApp.latLng and classId, fills sellerList,
 * hands it to the adapter and registers the view again. sellerList is shared by the request
 * callback and the item click listener, so clicks always index the list last shown.
 */
package com.dream.cy.fragment.indexMall

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CommentMallListAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.CustomViewPager
import com.dream.cy.fragment.IndexHomeFragment
import com.dream.cy.fragment.LazyFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG

class CommentMallFragment : LazyFragment() {


    private var mParam1: String? = null
    /**
     * Key for this page in the pager's setObjectForPosition and resetHeight calls; it is 0 when
     * the arguments lack FRAGMENT_ID.
     */
    private var fragmentID = 0
    private var vh: CommentMallFragment.ViewHolder? = null
    /**
     * Set in initView only when IndexHomeFragment.instence exists; later calls use it with !!.
     */
    private var pager: CustomViewPager? = null

    internal var view: View? = null
    /**
     * Sent with every seller request through classId!!, so a fragment built without CLASS_ID fails
     * when loading.
     */
    private var classId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            fragmentID = arguments!!.getInt(ARG_PARAM2)
            classId = arguments!!.getString(ARG_PARAM3)
            LOG.E("分类id", classId)
        }
    }

    /**
     * view must be assigned before init, because ViewHolder is built from view!!.
     */
    override fun initView() {
        view = getContentView()
        if (IndexHomeFragment.instence != null) {
            pager = IndexHomeFragment.instence!!.view!!.findViewById(R.id.recycleReCommendMall)
        }
        if (view == null) {
            when (fragmentID) {
            }
        }
        pager!!.setObjectForPosition(view, fragmentID)
        init()
    }

    override fun getDate() {
        LOG.E("刷新推荐店铺")
        // With no known location, no request is made and the current list stays.
        if (MyApp.latLng != null) {
            try {
                homeRecomSellers("${MyApp.latLng?.latitude}", "${MyApp.latLng?.longitude}")
            } catch (e: Exception) {
                ToastUtils.showShort("更新失败，请稍后重试")
            }
        }
    }

    fun init() {
        vh = ViewHolder(view!!)
        vh?.recycle?.layoutManager = object : LinearLayoutManager(activity) {
            // Returning false stops the list from scrolling vertically on its own.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mallAdapter = CommentMallListAdapter(activity!!)
        mallAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {

                // position indexes sellerList, the same instance given to the adapter, so row and
                // seller stay aligned.
                MyApp.getInstance().intentNewSeller(activity!!, sellerList[position].storeFirsttrade, "${sellerList[position].id}")
            }

        })
        vh?.recycle?.adapter = mallAdapter

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Runs only once initView has set view and pager; the fragment can be made visible before
        // its view exists.
        if (userVisibleHint && pager != null && view != null) {
            pager!!.setObjectForPosition(view, fragmentID)
            pager!!.resetHeight(fragmentID)
        }
    }

    var mallAdapter: CommentMallListAdapter? = null
    private val sellerList = ArrayList<SellerBean>()
    private fun homeRecomSellers(latitude: String, longitude: String) {
        HttpManager.getRetrofit().nearbySellers(latitude, longitude, classId!!)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                        val data = t.data
                        // Cleared before isSuccess is checked, so a failed result or null data
                        // shows an empty list.
                        sellerList.clear()

                        if (t.isSuccess && data != null) {
                            for (bean in data) {
                                sellerList.add(bean)
                            }
                        }
                        mallAdapter!!.setmList(sellerList)
                        pager!!.setObjectForPosition(view, fragmentID)

                    }

                    // Failures leave the list as it was.
                    override fun onFaild(msg: String) {

                    }
                })

    }

    override fun setContentView(): Int {
        return R.layout.fragment_comment_mall
    }

    /**
     * Holds the mallList RecyclerView from the content view.
     */
    inner class ViewHolder(var rootView: View) {
        var recycle: RecyclerView

        init {
            recycle = rootView.findViewById(R.id.mallList)
        }
    }


    companion object {

        private const val ARG_PARAM1 = "typeId"
        private const val ARG_PARAM2 = "FRAGMENT_ID"
        private const val ARG_PARAM3 = "CLASS_ID"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param fragmentID
         * @param classid
         * @return A new instance of fragment CommentMallFragment.
         */
        fun newInstance(param1: String, fragmentID: Int, classid: String): CommentMallFragment {
            // For example, newInstance("t", 2, "7") stores "t", 2 and "7" under typeId,
            // FRAGMENT_ID and CLASS_ID.
            val fragment = CommentMallFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putInt(ARG_PARAM2, fragmentID)
            args.putString(ARG_PARAM3, classid)
            fragment.arguments = args
            return fragment
        }
    }
}
