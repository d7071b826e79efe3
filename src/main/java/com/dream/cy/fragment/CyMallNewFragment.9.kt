package com.dream.cy.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.CytjShopBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import java.util.ArrayList

class CyMallNewFragment : Fragment() {

    private var sellerId: String = ""
    private var list = ArrayList<MenuTuanGouBean<MenuBean>>()
    private var address = "成都市"

    /**
     * 纵向RecyclerView适配器
     */
    private var recommentItemAdapter: BaseRecycleAdapter<VHRecommendItem>? = null
    /**
     * 主页面数据
     */
    private var recomSellerList = ArrayList<CytjShopBean>()

    /**
     * 推荐商家列表
     */
    private fun recomSellers(latitude: String, longitude: String) {
        // Results depend on the fix from the location listener, so this runs only after a
        // successful location callback, never from the fragment's own setup.
        HttpManager.retrofit.sellerRecoms2(sellerId, latitude, longitude)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<CytjShopBean>>>(null) {
                    override fun onSuccess(t: ResultBean<List<CytjShopBean>>) {
                        LOG.E("推荐商家列表", t.data)
                        var data = t.data
                        // The list is cleared before the success check, so a failed response still
                        // empties the shown sellers, while the adapter is only refreshed when at
                        // least one seller arrives.
                        recomSellerList.clear()
                        if (t.isSuccess) {
                            data?.forEach {
                                recomSellerList.add(it)
                            }
                            if (!recomSellerList.isEmpty()) {
                                setRecommnentRootList()
                            }

                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })

    }

    lateinit var mActivity :Activity
    private lateinit var mLocationOption: AMapLocationClientOption
    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mGeocoderSearch: GeocodeSearch
    private lateinit var myLocationStyle: MyLocationStyle
    private fun address() {
        myLocationStyle = MyLocationStyle()
        myLocationStyle.strokeWidth(0.1f)// 设置圆形的边框粗细
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        myLocationStyle.myLocationType(1)//只定位一次。
        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        //设置是否只定位一次,默认为false
        mLocationOption.isOnceLocation = false
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.interval = 300000
        //初始化定位
        mLocationClient = AMapLocationClient(mActivity)
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        mLocationClient.startLocation()//启动定位
        // The listener is attached after startLocation(), and mLocationListener is a property
        // initialised with the instance, so it already exists when this runs.
        mLocationClient.setLocationListener(mLocationListener)
        mGeocoderSearch = GeocodeSearch(mActivity)
        mGeocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
        //高德地图设置
    }
    /**
     * 高德定位监听
     */
    var mLocationListener: AMapLocationListener = AMapLocationListener { aMapLocation ->
        LOG.E("aMapLocationaMapLocation", aMapLocation.cityCode)
        // A fix arriving with a non-zero errorCode still overwrites the stored coordinates before
        // the code is checked.
        if (aMapLocation != null) {
            destLatString = aMapLocation.latitude.toString()
            destLngString = aMapLocation.longitude.toString()

            // On success, location is stopped after one request even though isOnceLocation is
            // false, so the 300000 ms interval only matters while fixes keep failing.
            if (aMapLocation.errorCode == 0) {
                // city lives in the companion object, so the last located city is shared by every
                // instance of this fragment.
                city = aMapLocation.city
                if (!TextUtils.isEmpty(destLatString) && !TextUtils.isEmpty(destLngString)) {
                    recomSellers(destLatString, destLngString)//商家
                }
                mLocationClient.stopLocation()
            } else {
                // Any error restarts location, so the client keeps retrying for as long as errors
                // continue.
                mLocationClient.startLocation()//启动定位
            }
        }
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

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

    /**
     * 子级RecyclerView初始化
     */
    fun setRecommentItem(recycleItem: RecyclerView, parentPosition: Int) {
        // The grid has three columns and never scrolls vertically, so its full height is laid out
        // inside the outer list.
        recycleItem.layoutManager = object : GridLayoutManager(activity!!, 3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

    // Each call replaces the single stored adapter field, so it only refers to the most recently
    // bound row's adapter.
    recommentItemAdapter = BaseRecycleAdapter(activity!!)
    recommentItemAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<VHRecommendItem> {
        override fun bindVh(parent: ViewGroup?): VHRecommendItem {
            return VHRecommendItem(LayoutInflater.from(activity!!).inflate(R.layout.item_layout_star_mall, parent, false))
        }

        override fun bindData(vh: VHRecommendItem?, position: Int) {
            // parentPosition is the row in recomSellerList and position the item in that seller's
            // commodityShows, so both must be in range when binding.
            vh!!.tvMallinfo.text = recomSellerList[parentPosition].commodityShows!![position].name.toString()
            ImageLoader.loadImg(activity!!, vh!!.ivImg, recomSellerList[parentPosition].commodityShows!![position].commoditypicture)
            // The price text is RMB symbol + current price + "+" + voucher + "券"; for price 30 and
            // voucher 5 it reads "30+5券" after the symbol.
            vh!!.tvcommoditysales.text = (HttpUrls.RMB + recomSellerList[parentPosition].commodityShows!![position].commoditynowPrice
                    + "+" + recomSellerList[parentPosition].commodityShows!![position].voucher + "券")
        }

        override fun onItemClickListener(position: Int) {
            MyApp.instance.intentNewSeller(activity!!,recomSellerList[parentPosition].storeFirsttrade,recomSellerList[parentPosition].id.toString())
        }
    })

    recycleItem.adapter = recommentItemAdapter
    // When commodityShows is null the size is never set, so the grid keeps the adapter's default
    // item count.
    if (recomSellerList[parentPosition].commodityShows!=null)
    recommentItemAdapter!!.size = recomSellerList[parentPosition].commodityShows!!.size


    }


}
