/*
 * Shows one takeout order's details and the delivery rider's position on a map. onCreate inflates
 * the layout and passes the saved state to the map view. It then calls initView, which reads the
 * order id and starts two separate requests: one for the order detail and one for the rider
 * location. Each success callback stores its bean in a field and posts a message to mHandler,
 * where what 0 runs initData and what 1 runs addMarker. The lifecycle overrides forward each stage
 * to the TextureMapView.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.OrderShopListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.LatLonBean
import com.dream.cy.bean.MenuBean2
import com.dream.cy.bean.OrderBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.OrderUtils
import com.dream.cy.utils.PersonUtils

/**
 * Registers itself as the click listener for the back row and the rating text. All order, location
 * and map state lives in the fields below, which are filled after onCreate returns.
 */
class WaiMaiDetailActivity : Activity(), View.OnClickListener {

    /**
     * Order id from the intent extra "id". It keys the detail, rider-location and rating requests,
     * and stays empty until initView runs.
     */
    private var orderId = ""

    /**
     * Dispatches by view id. The back row closes the screen, and the rating text opens a rating
     * dialog whose callback sends a request only when the returned star string is non-empty.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.linBack -> finish()
            R.id.tvWMRating -> {
                val mDialog = CustomDialog.showRatting(this, object : OnCallback<String> {
                    override fun callback(t: String) {
                        if (!TextUtils.isEmpty(t)) {
                            rating(orderBean?.onlineOrderingNumber.toString(), t)
                        }
                    }
                })
                mDialog!!.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_wai_mai_detail)
        // The null check skips map calls when the layout has no map view. When the view is
        // present, it gets the saved bundle before initMap reads its map.
        if (findViewById<TextureMapView>(R.id.mapDetail) != null) {
            findViewById<TextureMapView>(R.id.mapDetail).onCreate(savedInstanceState)
        }
        initView()
        initMap()
    }

    /**
     * Set only by a successful detail response with non-null data. initData and the rating
     * callback read it.
     */
    private var orderBean: OrderBean? = null

    private lateinit var myLocationStyle: MyLocationStyle
    /**
     * Assigned by the location listener on each successful fix. Because it is lateinit, reading it
     * before the first fix throws.
     */
    private lateinit var latLng: LatLng
    /**
     * Rider position from deliveryManLocal. addMarker requires both of its coordinates to be
     * non-null.
     */
    private var latLonBean: LatLonBean? = null

    private lateinit var mLocationClient: AMapLocationClient
    private lateinit var mLocationOption: AMapLocationClientOption
    private lateinit var mGeocoderSearch: GeocodeSearch

    private lateinit var aMap: AMap


    /**
     * Binds the adapter to the shared list before any data arrives. initData later appends to that
     * same list and notifies the adapter, so the list instance must not be replaced. Nested
     * scrolling is off so the RecyclerView scrolls with the outer scroll view.
     */
    private fun initView() {
        orderId = intent.getStringExtra("id")
        findViewById<RecyclerView>(R.id.rvWaiMaiDetail).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvWaiMaiDetail).layoutManager = LinearLayoutManager(this@WaiMaiDetailActivity)
        orderShopListAdapter = OrderShopListAdapter(this@WaiMaiDetailActivity, list)
        findViewById<RecyclerView>(R.id.rvWaiMaiDetail).adapter = orderShopListAdapter

        // The detail and rider-location requests use the same id and may complete in either order.
        // Each one posts its own message, so neither waits for the other.
        orderDetailWaimai(orderId)

        deliveryManLocal(orderId)



        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvWMRating).setOnClickListener(this)
    }

    /**
     * Moves view and map updates out of the network callbacks. onDestroy clears pending messages,
     * so queued work does not run after the screen is gone.
     */
    private val mHandler: BaseHandler = object : BaseHandler(this@WaiMaiDetailActivity) {

        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> initData()
                1 -> addMarker()
            }
        }
    }

    /**
     * 提交订单评星
     *
     * @param num
     * @param ratNum 评星数
     */
    private fun rating(num: String, ratNum: String) {
        // Sends "1", the order id and the star count. The success flag picks which toast appears,
        // and the response data is not read.
        HttpManager.getRetrofit()!!.rating("1", orderId, ratNum)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<OrderBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<OrderBean>>) {
                        if (t.isSuccess) {
                            ToastUtils.showShort("评星成功")

                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }


                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Runs only from message 0, which is sent after orderBean is set. It copies order fields into
     * the views.
     */
    private fun initData() {
        findViewById<TextView>(R.id.tvStatus).text = OrderUtils.waimaiStatus(orderBean?.carryState) + ">"
        findViewById<TextView>(R.id.tvName).text = orderBean?.storeName

        // The null check comes before the emptiness check. Items are appended one by one, then a
        // single notify refreshes the whole list.
        if (orderBean?.takeOutFood2 != null && orderBean?.takeOutFood2?.isNotEmpty()!!) {
            for (item in orderBean?.takeOutFood2!!) {
                list.add(item)
            }
            orderShopListAdapter?.notifyDataSetChanged()
        }

        // An empty finalMoney makes the total fall back to money, formatted by AppUtils.forTwo,
        // plus sumVoucher. Otherwise finalMoney and finalVoucher are shown as received.
        if (TextUtils.isEmpty(orderBean?.finalMoney)) {
            findViewById<TextView>(R.id.tvTotalPrice).text = "实付:¥" + AppUtils.forTwo(orderBean?.money) + "+" + orderBean?.sumVoucher + "券"
        } else {
            findViewById<TextView>(R.id.tvTotalPrice).text = "实付:¥" + orderBean?.finalMoney + "+" + orderBean?.finalVoucher + " 券"
        }
        findViewById<TextView>(R.id.tvAddress).text = orderBean?.address
        // Shows the recipient name, then the sex text from PersonUtils in full-width brackets,
        // then the phone number.
        findViewById<TextView>(R.id.tvInfo).text = orderBean?.shName + "（" + PersonUtils.sex(orderBean?.shSex!!) + "）" + orderBean?.shPhone
        findViewById<TextView>(R.id.tvPayType).text = OrderUtils.payType(orderBean?.payWay!!).toString()
        findViewById<TextView>(R.id.tvOrderNo).text = orderBean?.tid
        findViewById<TextView>(R.id.tvRemark).text = orderBean?.remark
        // bookingDate is converted with toLong before DateUtils.toDate turns it into display text.
        findViewById<TextView>(R.id.tvCreateTime).text = DateUtils.toDate(orderBean?.bookingDate?.toLong()).toString()

    }


    /**
     * Backing list shared with the adapter. initData only ever appends to it.
     */
    private val list = ArrayList<MenuBean2>()
    private var orderShopListAdapter: OrderShopListAdapter? = null


    /**
     * Sets up the map and starts the device location client. The user's position is drawn with a
     * custom icon and no visible accuracy circle, the built-in location button is hidden, and
     * high-accuracy mode is requested.
     */
    private fun initMap() {
        aMap = findViewById<TextureMapView>(R.id.mapDetail).map
        //将地图模式设置成普通地图
        aMap.mapType = AMap.MAP_TYPE_NORMAL
        // Zoom 15 is only the starting view. addMarker later animates the camera to the rider.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
        aMap.uiSettings.logoBottomMargin = -50// 隐藏logo

        myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.nearby_my_location))
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0.1f)
        // Alpha 0 makes both the accuracy border and the fill invisible, so only the icon shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 自定义精度范围的圆形边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))//自定义精度范围的圆形填充颜色
        //设置定位蓝点的定位类型
        myLocationStyle.myLocationType(1)
        aMap.setMyLocationStyle(myLocationStyle)
        //设置定位按钮为禁用
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.isMyLocationEnabled = true

        //初始化定位参数
        mLocationOption = AMapLocationClientOption()
        //设置定位模式为 Hight_Accuracy高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // Returning true consumes the tap, which applies to the rider marker as well.
        aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                return true// 返回true ，点击marker不展开infowindow
            }
        })

        //启动定位
        mLocationClient = AMapLocationClient(this@WaiMaiDetailActivity)
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption)
        // The listener is attached right after starting the client. From then on, each fix goes to
        // mLocationListener.
        mLocationClient.startLocation()
        mLocationClient.setLocationListener(mLocationListener)

        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
            }
        })

        // 触摸地图时禁止外层滚动视图拦截事件，抬起后恢复
        aMap.setOnMapTouchListener(object : AMap.OnMapTouchListener {
            override fun onTouch(event: MotionEvent?) {
                // Every action except ACTION_UP, including MOVE and CANCEL, keeps outer
                // interception disallowed. Only a lift releases it, so dragging the map does not
                // scroll the page.
                if (event?.action == MotionEvent.ACTION_UP) {
                    findViewById<NestedScrollView>(R.id.nestedScroll).requestDisallowInterceptTouchEvent(false)
                } else {
                    findViewById<NestedScrollView>(R.id.nestedScroll).requestDisallowInterceptTouchEvent(true)
                }
            }
        })
        aMap.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
            }
        })
        mGeocoderSearch = GeocodeSearch(this@WaiMaiDetailActivity)
        mGeocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, s: Int) {

            }

            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult, s: Int) {
            }
        })
    }

    //声明定位回调监听器
    var mLocationListener: AMapLocationListener = AMapLocationListener {
        // Error code 0 means the fix succeeded, and only then is latLng replaced. On any other
        // code, the code and message are logged under the AmapError tag and latLng keeps its
        // earlier value, or stays unset.
        if (it != null) {
            if (it.errorCode == 0) {
//可在其中解析amapLocation获取相应内容。
                it.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                it.latitude//获取纬度
                it.longitude//获取经度
                it.accuracy//获取精度信息
                it.address//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位结果中不会有，
                it.country//国家信息
                it.province//省信息
                it.city//城市信息
                it.district//城区信息
                it.street//街道信息
                it.streetNum//街道门牌号信息
                it.cityCode//城市编码
                it.adCode//地区编码
                latLng = LatLng(it.latitude, it.longitude)
                 //设置为当前坐标


            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + it.errorCode + ", errInfo:"
                        + it.errorInfo)
            }
        }
    }

    /**
     * Runs only from message 1, which is sent after latLonBean is set. It adds a non-draggable
     * rider marker and animates the camera to bounds built from that single point, with 15 pixels
     * of padding. Each call adds a new marker without removing earlier ones.
     */
    private fun addMarker() {
        val lng = LatLng(latLonBean?.latitude!!, latLonBean?.longitude!!)

        // 设置marker
        val markerOptions = MarkerOptions()
        // 设置Marker不可拖动
        markerOptions.draggable(false)
        markerOptions.position(lng)//设置Marker覆盖物的位置坐标。
        // 定制用户想要的marker图标
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.delivery_man))//设置Marker覆盖物的图标，相同图案的图标的Marker覆盖物，可以共用一个BitmapDescriptor对象。
        aMap.addMarker(markerOptions)
        // 以动画移动到包含该Marker的可见区域
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.Builder().include(lng).build(), 15))
    }

    /**
     * Only a successful response with non-null data updates orderBean and posts message 0. A
     * successful response with null data falls into the toast branch and shows its message.
     */
    private fun orderDetailWaimai(id: String) {
        HttpManager.getRetrofit()!!.orderWaimaiDetail(id)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<OrderBean>>(this) {
                    override fun onSuccess(t: ResultBean<OrderBean>) {
                        val bean = t.data
                        if (t.isSuccess && null != bean) {
                            this@WaiMaiDetailActivity.orderBean = bean

                            mHandler?.sendEmptyMessage(0)
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Fetches the rider location for the order id passed as flag. Unlike the detail request, a
     * successful response with null data is ignored without a toast.
     */
    private fun deliveryManLocal(flag: String) {
        HttpManager.getRetrofit()!!.deliveryManLocal(flag)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<LatLonBean>>(this) {
                    override fun onSuccess(t: ResultBean<LatLonBean>) {
                        val bean = t.data
                        if (t.isSuccess) {
                            if (null != bean) {
                                this@WaiMaiDetailActivity.latLonBean = bean
                                mHandler?.sendEmptyMessage(1)
                            }
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * Uses the same null guard as onCreate so the map resumes with the screen.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<TextureMapView>(R.id.mapDetail) != null) {
            findViewById<TextureMapView>(R.id.mapDetail).onResume()
        }
    }

    /**
     * Pauses the map together with the activity.
     */
    override fun onPause() {
        super.onPause()
        if (findViewById<TextureMapView>(R.id.mapDetail) != null) {
            findViewById<TextureMapView>(R.id.mapDetail).onPause()
        }
    }

    /**
     * Lets the map add its own state to the bundle that onCreate later passes back to it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (findViewById<TextureMapView>(R.id.mapDetail) != null) {
            findViewById<TextureMapView>(R.id.mapDetail).onSaveInstanceState(outState)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<TextureMapView>(R.id.mapDetail) != null) {
            findViewById<TextureMapView>(R.id.mapDetail).onDestroy()
        }
        // Drops queued 0 and 1 messages so that initData and addMarker do not run on a destroyed
        // screen.
        mHandler?.removeCallbacksAndMessages(null)
        if (this::mLocationClient.isInitialized) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
    }

    // 限制字体缩放不超过系统默认大小
    override fun getResources(): Resources {

        // Every resource lookup passes through here. A font scale above 1 is clamped to 1 and
        // written back with updateConfiguration, so a system scale of 1.3 renders text at 1.0,
        // while 0.85 is left unchanged.
        val resources = super.getResources()
        val configuration = resources.configuration
        if (configuration.fontScale > 1) {
            configuration.fontScale = 1f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
