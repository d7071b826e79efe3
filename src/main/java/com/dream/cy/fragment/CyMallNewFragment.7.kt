package com.dream.cy.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.JingPinBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.view.OrderPayActivity

// This file holds one part of the CyMallNewFragment class: the active goods list,
// collecting a seller, and the loading of banners, seller goods and group buys.
// Members declared in other parts and used here:
//   private val ARG_PARAM1: String
//   private val ARG_PARAM2: String
//   private var city: String
//   private fun initSellerBan()
//   private fun initBan()
//   private fun initGoodGroupBuy()
//   private fun initGroupBuy()
//   private fun sellerDiscount()
class CyMallNewFragment : Fragment() {

    companion object {
        /**
         * Both params are stored in the arguments bundle so they survive the fragment being
         * recreated.
         */
        fun newInstance(param1: String, param2: String): CyMallNewFragment {
            val fragment = CyMallNewFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    private var activeAdapter: BaseAdapter<Any>? = null
    private var isCollect: Boolean = false
    private var isOpenSeller: Boolean = false
    lateinit var mActivity: Activity
    private var discountCommodityList = ArrayList<DiscountBean>()
    var sellerId = ""
    private var banRecomList = ArrayList<BanBean>()
    private val images = ArrayList<String>()

    //覆盖图
    private var coverList = ArrayList<BanBean>()
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()
    private var goodlist = ArrayList<JingPinBean>()
    //判断精品还是新品
    private var excellent:String = "1"
    private var bannerImg = ""


    fun setActiveGoods() {
        // view is forced non-null, so this must only be called after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.rvActive).layoutManager = LinearLayoutManager(mActivity as Context, LinearLayoutManager.HORIZONTAL, false)
        activeAdapter = BaseAdapter(activity!!)
        activeAdapter!!.bindView(R.layout.item_cy_active_layout)
        activeAdapter!!.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(view: View?, position: Int, bean: Any?) {
                val tvName = view!!.findViewById<TextView>(R.id.tvName)
                val tvOldPrice = view.findViewById<TextView>(R.id.tvOldPrice)
                val tvPrice = view.findViewById<TextView>(R.id.tvPrice)
                val ivActive = view.findViewById<ImageView>(R.id.ivActive)

                // Every field is read from discountCommodityList by position, not from the bean
                // argument, so the adapter's data must stay in the same order and length as
                // discountCommodityList or this throws or shows the wrong item.
                GlideApp.with(mActivity).load(discountCommodityList[position].commodityPicture).placeholder(R.drawable.no_banner).error(R.drawable.no_banner).into(ivActive)
                tvName.text = "${discountCommodityList[position].commodityName}"
                tvOldPrice.text = "原价${HttpUrls.RMB}${discountCommodityList[position].commodityOriginalPrice}"
                val textPaint = tvOldPrice.paint
                // Setting flags replaces every other paint flag on the old price view with
                // strike-through only.
                textPaint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                tvPrice.text = " 现价${HttpUrls.RMB}${discountCommodityList[position].commodityCurrentPrice}+${discountCommodityList[position].commodityTicket}券"
            }

            override fun onItemClickListener(position: Int) {
                if (MyApp.userBean == null) {
                    ToastUtils.showShort("请先登录")
                    JumpUtils.jumpToLogin(mActivity)
                    return
                }
                // Ordering needs both a logged-in user and isOpenSeller; the login check comes
                // first so a logged-out user is sent to login even when the seller is closed.
                if (isOpenSeller) {
                    startActivity(Intent(mActivity as Context, OrderPayActivity::class.java)
                            .putExtra("id", "${discountCommodityList[position].id}")
                            .putExtra("orderType", 4)
                            .putExtra("price", "${discountCommodityList[position].commodityCurrentPrice}+${discountCommodityList[position].commodityTicket} 券")
                            .putExtra("storeId", "${sellerId}")
                            .putExtra("voucher","${discountCommodityList[position].commodityTicket}")
                    )
                } else {
                    ToastUtils.showShort("该商家未营业")
                }
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rvActive).adapter = activeAdapter!!
    }

    /**
     * status is the new collected state sent for sellerId; true gives the collected toast, false
     * the cancelled toast.
     */
    private fun collect(status: Boolean) {
        HttpManager.retrofit.collect(sellerId, status).compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(mActivity) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            if(status){
                                ToastUtils.showShort("收藏成功")
                            }else{
                                ToastUtils.showShort("已取消收藏")
                            }
                            // The icon and label follow isCollect, not the status just sent;
                            // isCollect is not changed here, so the shown state only matches the
                            // request if the caller updated isCollect before calling.
                            if (isCollect) {
                                ImageLoader.loadImg2(mActivity as Context, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_new_collect)
                                view!!.findViewById<TextView>(R.id.tvCollect).text = "收藏"
                            } else {
                                ImageLoader.loadImg2(mActivity as Context, view!!.findViewById<ImageView>(R.id.ivCollect), R.mipmap.icon_new_un_collect)
                                view!!.findViewById<TextView>(R.id.tvCollect).text = "未收藏"
                            }
                        } else {
                            ToastUtils.showShort("${t.message}")

                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 覆盖图
     */
    private fun coverList() {
        // Type "3" loads the cover images; on success it chains into bannerList, so the seller
        // banners (type "4") are only requested after covers succeed, and a failure here leaves
        // banRecomList unloaded.
        HttpManager.retrofit.banners("3",sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(mActivity) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        val forEachBean = t.data
                        // A null data with a success flag is treated like a failure and only shows
                        // the message.
                        if (t.isSuccess && forEachBean != null) {
                            // bannerImg takes the first cover's images, which must be non-null or
                            // this throws; an empty list leaves the previous bannerImg in place.
                            if(forEachBean.isNotEmpty()){
                                bannerImg = forEachBean[0].images!!
                            }
                            // The list is cleared and refilled in place so any holder of coverList
                            // sees the new items before initSellerBan runs.
                            coverList.clear()
                            for(index in forEachBean){
                                coverList.add(index)
                            }
                            initSellerBan()
                            bannerList()

                        } else {
                            ToastUtils.showShort("${t.message}")
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 商家图
     */
    private fun bannerList() {
        HttpManager.retrofit.banners("4",sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<BanBean>>>(mActivity) {
                    override fun onSuccess(t: ResultBean<List<BanBean>>) {
                        LOG.D("商家banner结果", t)
                        val forEachBean = t.data
                        if (t.isSuccess && forEachBean != null) {
                            banRecomList.clear()
                            for (index in forEachBean){
                                banRecomList.add(index)
                            }
                            initBan()
                        } else {
                            ToastUtils.showShort("${t.message}")
                        }
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 金品他推荐
     */
    private fun sellerGoodListceshi(sellerId: String) {
        HttpManager.retrofit.sellerGoodList1(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<Any>>(mActivity) {
                    override fun onSuccess(t: ResultBean<Any>) {
                        LOG.D("金品他推荐", t)
                        // The data is logged but otherwise left unused.
                        t.data
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 商家精品新品展示
     */
    private fun sellerGoodList(sellerId: String) {
        // excellent selects which seller goods are listed; it starts as "1".
        HttpManager.retrofit.sellerGoodList(sellerId,excellent)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<JingPinBean>>>(null) {
                override fun onSuccess(t: ResultBean<List<JingPinBean>>) {
                    Log.e("精品推荐菜","精品推荐菜"+t.data)
                    val forEachBean = t.data
                    // Unlike the banner calls, a success with null data still clears goodlist and
                    // redraws, so the section is emptied rather than left stale.
                    if (t.isSuccess) {
                        goodlist.clear()
                        if(forEachBean != null){
                            for(index in forEachBean){
                                goodlist.add(index)
                            }
                        }
                        initGoodGroupBuy()
                    } else {
                        ToastUtils.showShort("${t.message}")

                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }
    /**
     * 商家套餐展示
     */
    private fun sellerTuangouList(sellerId: String) {
        HttpManager.retrofit.sellerTuangouList(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<MenuTuanGouBean<MenuBean>>>>(null) {
                    override fun onSuccess(t: ResultBean<List<MenuTuanGouBean<MenuBean>>>) {
                        Log.e("团购菜单列表","团购菜单列表"+t.data)
                        val forEachBean = t.data
                        // A success with null data clears list; sellerDiscount only runs after the
                        // group buy list is redrawn, and neither runs on failure.
                        if (t.isSuccess) {
                            list.clear()
                            if(forEachBean != null){
                                for(index in forEachBean){
                                    list.add(index)
                                }
                            }
                            initGroupBuy()
                            sellerDiscount()
                        } else {
                            ToastUtils.showShort("${t.message}")

                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

}
