package com.dream.cy.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.CytjShopBean
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import java.util.ArrayList

class CyMallNewFragment : Fragment(){

    companion object {
        var city: String = ""

        fun newInstance(param1: String, param2: String): CyMallNewFragment {
            val fragment = CyMallNewFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    var sellerBean : SellerBean? = null
    lateinit var mActivity: Activity
    private var sellerId = ""
    private var coverList = ArrayList<BanBean>()
    private var discountList = ArrayList<DiscountBean>()
    var activeAdapter: BaseAdapter<Any>? = null
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()
    private var discountCommodityList = ArrayList<DiscountBean>()
    private var recomentAdapter: BaseRecycleAdapter<VHRecommend>? = null
    private var recomSellerList = ArrayList<CytjShopBean>()

    /**
     * 卖家详情
     */
    private fun sellerDetail(sellerId : String) {
        HttpManager.retrofit.sellerDetail(sellerId).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<SellerBean>>(mActivity){
            override fun onSuccess(t: ResultBean<SellerBean>) {
                val data = t.data
                if (t.isSuccess && data != null){
                    sellerBean = data
                    Log.e("ramon","店铺状态："+sellerBean!!.storeQuickState.toString())
                    if (sellerBean != null){
                        if (sellerBean!!.isFreeze == 1){
                            // A frozen store still has its details loaded; the dialog is shown on
                            // top of the page.
                            UserDialog().storeFrozen(activity!!)
                        }
                    }

                    // A null storeQuickState hides the quick-state bar; only a value of 0 shows
                    // it.
                    val storeQuickState = sellerBean!!.storeQuickState
                    if (storeQuickState != null && storeQuickState.toInt() == 0){
                        view!!.findViewById<RelativeLayout>(R.id.rl_quickState).visibility = View.VISIBLE

                    }else{
                        view!!.findViewById<RelativeLayout>(R.id.rl_quickState).visibility = View.GONE
                    }

                    when(sellerBean!!.storeQuickState){

                    }

                    // Runs only after a successful response with non-null data, so sellerBean is
                    // set before the details and covers are filled in.
                    setDetails()
                    coverList()
                    try {
                        // Recommendations need a known location; if MyApp.latLng is null the !!
                        // throws and the catch skips the recommended sellers without failing the
                        // rest of the detail load.
                        recomSellers(MyApp.latLng!!.latitude.toString(),MyApp.latLng!!.longitude.toString())
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })

    }

    private fun sellerDiscount(){
        HttpManager.retrofit.sellerDiscount(sellerId).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(mActivity){
            override fun onSuccess(t: ResultBean<List<DiscountBean>>) {
                if (t.isSuccess){
                    val data = t.data
                    // Cleared before refilling so a repeated call replaces the list instead of
                    // appending duplicates; a null data leaves it empty.
                    discountList.clear()
                    if (data != null){
                        for (bean in data){
                            discountList.add(bean)
                        }
                    }
                    // getActiveClassic runs even when the list is empty, so the discount section
                    // is always rebuilt from the latest response.
                    getActiveClassic()
                    // Only the first discount's menu is fetched here, so the commodity list starts
                    // on that first entry.
                    if (discountList.isNotEmpty()){
                        sellerDiscountMenus(discountList[0].id.toString())
                    }

                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun sellerDiscountMenus(discountId: String){
        HttpManager.retrofit.sellerDiscountMenuList(discountId).compose(
            MyObservableTransformer()
        ).subscribe(object : MyObserver<ResultBean<List<DiscountBean>>>(mActivity){
            override fun onSuccess(t: ResultBean<List<DiscountBean>>) {
                if (t.isSuccess){
                    val data = t.data
                    // Cleared even when data is null, so the adapter then receives an empty list
                    // rather than stale items.
                    discountCommodityList.clear()
                    if (data != null){
                        for (bean in data){
                            discountCommodityList.add(bean)
                        }
                    }
                    // activeAdapter must already exist when this response arrives, otherwise the
                    // !! throws.
                    activeAdapter!!.setmList(discountCommodityList)
                }else{
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }
    /**
     * 设置推荐商家列表
     */
    fun setRecommnentRootList() {
        // Returns early when the fragment's view has no recommendation list, so later lookups of
        // that view are not reached.
        view!!.findViewById<RecyclerView>(R.id.rcRecommdeList)?:return
        view!!.findViewById<RelativeLayout>(R.id.rl_Recom_title).visibility = View.VISIBLE
        // The layout manager, adapter and callback are set up only on the first call; later calls
        // just update the item count.
        if (recomentAdapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rcRecommdeList).layoutManager =
                object : LinearLayoutManager(activity!!){
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            recomentAdapter = BaseRecycleAdapter(activity as Activity)

            recomentAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VHRecommend>{
                override fun bindVh(parent: ViewGroup?): VHRecommend {
                    return VHRecommend(LayoutInflater.from(activity).inflate(R.layout.item_tjshop_list_layout,parent,false))
                }

                override fun bindData(vh: VHRecommend?, position: Int) {
                    // vh is assumed non-null here; the !! throws if the adapter passes null.
                    setRecommentItem(vh?.itemRecycle!!,position)
                    vh.tvSellName!!.text = recomSellerList[position].storeName.toString()
                    vh.tvScore!!.text = recomSellerList[position].rating.toString()+"分"

                    vh.tvseeNum!!.text = "月售"+recomSellerList[position].allVolume
                    // Each value is shown with its prefix, so 35 becomes "人均" + HttpUrls.RMB +
                    // "35".
                    vh.tvSellNum!!.text = "人均"+ HttpUrls.RMB+recomSellerList[position].storeAveprice
                    vh.tvDistance!!.text = "距离"+recomSellerList[position].distance+"km"
                }

                override fun onItemClickListener(position: Int) {
                    // The first field is passed along with the seller id so intentNewSeller can
                    // choose the page to open.
                    MyApp.instance.intentNewSeller(activity as Activity,recomSellerList[position].storeFirsttrade,recomSellerList[position].id.toString())
                }

            })
            view!!.findViewById<RecyclerView>(R.id.rcRecommdeList).adapter = recomentAdapter
        }
        // The count comes from recomSellerList, so that list must be filled before this call, or
        // the rows bind stale or missing entries.
        recomentAdapter?.setSize(recomSellerList.size)
    }
}
