/*
 * Shows nearby sellers on a map around the user's position. init wires together the map, a
 * location client, a reverse geocoder and a search-tip box. The first successful location fix
 * centres the map. Each time the camera stops, the geocoder is queried, and its callback fetches
 * sellers on the first result or after a move of more than 300 m. The network response refills
 * sellerList and posts message 0 to handler, which redraws the markers; clicking a marker opens
 * that seller's page. The MapView's lifecycle is forwarded from the fragment's resume, pause,
 * save-state and destroy-view callbacks.
 */
package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.SearchloctionAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.MyBarUtils

import java.io.IOException

/**
 * 附近的商家地图页面
 */

class NearbyFragment : Fragment(), View.OnClickListener {

    /**
     * Assigned in init from the MapView. Every camera move, listener and marker call goes through
     * it, so init must run before any location fix or click reaches this fragment.
     */
    private lateinit var aMap: AMap

    /**
     * Only the first successful fix seeds currentLatLng and recentres the map; later fixes only
     * refresh latLng.
     */
    private var isFirst: Boolean = true

    /**
     * Makes the first reverse-geocode callback load sellers even when the map has not moved past
     * the distance threshold.
     */
    private var isFirstLoad: Boolean = true

    /**
     * The latest device fix. It is null until the first successful location, so the location
     * button does nothing before then.
     */
    private var latLng: LatLng? = null

    /**
     * The coordinates of the last search tip the user tapped, reused by the search button and the
     * keyboard search action.
     */
    private var searchLatLng: LatLng? = null

    /**
     * The map centre after the last camera stop, or the first fix before that. It is the reference
     * point the next camera stop is measured against.
     */
    private lateinit var currentLatLng: LatLng

    /**
     * Metres between the new camera target and the previous centre. For example, a drag of 450 m
     * exceeds 300 and reloads sellers, while a drag of 120 m does not.
     */
    private var distance = 0f

    private var isMove = false

    /**
     * 定位声明
     */
    private lateinit var mLocationClient: AMapLocationClient

    /**
     * 定位可选参数
     */
    private lateinit var mLocationOption: AMapLocationClientOption

    /**
     * 自定义蓝点样式
     */
    private lateinit var myLocationStyle: MyLocationStyle

    /**
     * 获取地址信息
     */
    private lateinit var mGeocoderSearch: GeocodeSearch

    /**
     * Filled only by nearbySellers and read by handler. It is cleared on every successful
     * response, so a response without data leaves the map with no markers.
     */
    private var sellerList = ArrayList<SellerBean>()

    /**
     * Holds the markers returned by addMarkers, in the same order as the seller options. The
     * handler removes them before it draws a new set.
     */
    private var markers = ArrayList<Marker>()

    /**
     * 搜索框输入提示adapter
     */
    public var hintAdapter: SearchloctionAdapter? = null

    /**
     *  locationListener
     */
    var mLocationListener: AMapLocationListener = object : AMapLocationListener {
        // errorCode 0 marks a successful fix; any other code is only logged.
        override fun onLocationChanged(location: AMapLocation?) {
            location?.apply {
                when {
                    errorCode == 0 -> {
                        locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude//获取纬度
                        longitude//获取经度
                        accuracy//获取精度信息
                        address//地址，如果option中设置isNeedAddress为false，则没有此结果
                        country//国家信息
                        province//省信息
                        city//城市信息
                        district//城区信息
                        street//街道信息
                        streetNum//街道门牌号信息
                        cityCode//城市编码
                        adCode//地区编码
                        // Refreshed on every successful fix so the location button always jumps to
                        // the newest position.
                        latLng = LatLng(latitude, longitude)
                        /**
                         * 首次定位
                         */
                        if (isFirst) {
                            // Seeding this here lets the first camera stop compute a distance
                            // instead of skipping it.
                            this@NearbyFragment.currentLatLng = LatLng(latitude, longitude)
                            // changeLatLng only pans, so the zoom of 15 set in init is kept.
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
                            isFirst = false
                        }
                    }
                    else -> {
                        //定位失败
                        Log.e(
                            "AmapError",
                            "location Error, ErrCode:" + errorCode + ", errInfo:" + errorInfo
                        )
                    }
                }
            }
        }
    }

    /**
     * 在已创建的页面视图中查找控件，视图尚未创建时返回 null
     */
    private fun <T : View> findViewById(id: Int): T? = view?.findViewById<T>(id)

    /**
     * Only imgLocation is registered with this listener. It recentres on the latest fix and
     * ignores taps that come before any fix.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgLocation -> {  // 一键定位
                try {
                    if (latLng != null)
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
                } catch (e: Exception) {

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<MapView>(R.id.mapView)?.onCreate(savedInstanceState)// 此方法必须重写
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nearby, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    private lateinit var handler: Handler

    /**
     * The MapView receives onCreate before init runs, because init reads mapView.map and
     * configures it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViewById<MapView>(R.id.mapView)?.onCreate(savedInstanceState)// 此方法必须重写
        MyBarUtils.setTitle(50f, findViewById<LinearLayout>(R.id.linNearby)!!)
        init()
    }

    /**
     * 初始化高德地图
     */

    @SuppressLint("HandlerLeak")
    private fun init() {
        // Created on the thread running onViewCreated, so marker work posted by nearbySellers runs
        // there. Message 0 removes the old markers first, so redrawing never stacks duplicates.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                msg?.run {
                    if (what == 0) {
                        markers.forEach {
                            it.remove()
                        }
                        addMarker(sellerList)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rvcontent)?.layoutManager = LinearLayoutManager(context)
        val mapView = findViewById<MapView>(R.id.mapView) //获取地图对象
        aMap = mapView!!.map
        // 设置地图为标准地图
        aMap.mapType = AMap.MAP_TYPE_NORMAL
        // 设置地图放大倍数
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // 设置 高德地图的logo相对于设备左下角的位置
        aMap.uiSettings.setLogoBottomMargin(-50)
        // The zero-alpha stroke and fill colours make the accuracy circle around the location dot
        // invisible.
        myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle.strokeWidth(0.1f)
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))// 设置圆形的填充颜色
        myLocationStyle.myLocationType(1)
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle)
        // 是否显示定位按钮
        aMap.uiSettings.isMyLocationButtonEnabled = false
        // 是否显示缩放按钮
        aMap.uiSettings.isZoomControlsEnabled = false
        // 是否显示地位，初始化默认不显示
        aMap.isMyLocationEnabled = false

        mLocationOption = AMapLocationClientOption()// 初始化定位参数
        mLocationOption.locationMode =
            AMapLocationClientOption.AMapLocationMode.Hight_Accuracy// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        // A placeholder that consumes marker clicks until addMarker installs the handler that
        // opens the seller page.
        aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                return true
            }
        })
        // startLocation is called before setLocationListener, so results are delivered only once
        // the listener is attached.
        mLocationClient = AMapLocationClient(activity)// 初始化定位
        mLocationClient.setLocationOption(mLocationOption)
        // 启动定位
        mLocationClient.startLocation()
        // 设置定位回调监听，这里要实现AMapLocationListener接口，AMapLocationListener接口只有onLocationChanged方法可以实现，用于接收异步返回的定位结果，参数是AMapLocation类型。
        mLocationClient.setLocationListener(mLocationListener)
        // 滑动地图监听
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            /*开始移动调用*/
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            /*移动结束调用*/
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                // Fires after user drags and after every moveCamera call, including the first fix,
                // search selections and the location button.
                val target = cameraPosition.target
                // Before the first fix, currentLatLng is still unset, so distance keeps its
                // previous value.
                if (this@NearbyFragment::currentLatLng.isInitialized) {
                    distance = AMapUtils.calculateLineDistance(target, currentLatLng)// 计算两点的距离
                }
                // getFromLocationAsyn() 方法
                val latLonPoint = LatLonPoint(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude
                )
                // Reverse-geocodes the new centre within 200 m, in AMap coordinates. The result
                // arrives in onRegeocodeSearched.
                val query = RegeocodeQuery(
                    latLonPoint,
                    200f, GeocodeSearch.AMAP
                )
                // mGeocoderSearch is assigned later in init. The listener depends on that
                // assignment happening before the first camera stop.
                mGeocoderSearch.getFromLocationAsyn(query)
                // Updated after distance is computed, so each move is measured from the previous
                // stop and not from the original fix.
                this@NearbyFragment.currentLatLng = cameraPosition.target
            }
        })
        /* 地图加载监听 */
        aMap.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
            override fun onMapLoaded() {
            }
        })
        //获取地址信息
        mGeocoderSearch = GeocodeSearch(activity)
        mGeocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(regeocodeResult: RegeocodeResult?, rCode: Int) {
                regeocodeResult?.run {
                    val addressName =
                        regeocodeAddress?.formatAddress

                }

                // Runs even when regeocodeResult is null, so the first callback always requests
                // sellers around currentLatLng.
                if (isFirstLoad) {
                    nearbySellers( currentLatLng.latitude.toString(),currentLatLng.longitude.toString())
                    isFirstLoad = false
                }
                regeocodeResult?.run {
                    var result = regeocodeAddress
                    result?.let { LOG.E("移动地图", it.province) }
                    // currentLatLng already holds the latest camera target here, so sellers are
                    // requested around where the user stopped.
                    if (distance > 300) {
                        nearbySellers( currentLatLng.latitude.toString(),currentLatLng.longitude.toString())
                    }
                }
            }
            override fun onGeocodeSearched(geocodeResult: GeocodeResult, rCode: Int) {

            }
        })
        try {
            findViewById<ImageView>(R.id.imgLocation)?.setOnClickListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        findViewById<EditText>(R.id.editArea)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the tip list for non-empty text and hides it for empty text. A tip request is
            // still sent for every change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<ScrollView>(R.id.lintitle)?.visibility = View.VISIBLE
                } else {
                    findViewById<ScrollView>(R.id.lintitle)?.visibility = View.GONE
                }
                // "成都" is the city hint. setCityLimit(false) lets tips come from outside that city
                // as well.
                val inputquery = InputtipsQuery(s.toString(), "成都")
                inputquery.setCityLimit(false)
                val inputTips = Inputtips(activity, inputquery)
                inputTips.setInputtipsListener(object : Inputtips.InputtipsListener {
                    override fun onGetInputtips(list: MutableList<Tip>?, rCode: Int) {
                        // Tips without a point are dropped because selecting one must move the
                        // camera to its coordinates.
                        val data = ArrayList<Tip>()
                        for (temp in list.orEmpty()) {
                            if (temp.point != null) {
                                data.add(temp)
                            }
                        }
                        // Each tip response replaces the adapter, so the list only ever shows the
                        // latest query's tips.
                        hintAdapter = SearchloctionAdapter(context, data)
                        findViewById<RecyclerView>(R.id.rvcontent)?.adapter = hintAdapter
                        hintAdapter?.setOnItemClickListener(object : OnItemClickListener {
                            override fun onClick(position: Int) {
                                if (data[position] == null || data[position].point == null) {
                                    ToastUtils.showShort("没有获取到该位置")
                                    return
                                }

                                if (data.isNotEmpty()) {
                                    val area = data[position].district + data[position].name
                                    // setText fires onTextChanged again, which shows the tip list
                                    // and sends another request. Hiding the list afterwards, at
                                    // 366, is what leaves it closed.
                                    findViewById<EditText>(R.id.editArea)?.setText(area)
                                    searchLatLng = LatLng(
                                        data[position].point.latitude,
                                        data[position].point.longitude
                                    )
                                    // Moving the camera triggers onCameraChangeFinish, which can
                                    // reload sellers around the chosen place.
                                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(searchLatLng))
                                    findViewById<ScrollView>(R.id.lintitle)?.visibility = View.GONE
                                    AppUtils.HideKeyboard(findViewById<EditText>(R.id.editArea)!!)
                                }
                            }
                        })
                    }
                })
                inputTips.requestInputtipsAsyn()
            }
        })
        // Recentres on the last selected tip, if any, and always hides the keyboard.
        findViewById<TextView>(R.id.tvMapSearch)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (searchLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(searchLatLng))
                }
                AppUtils.HideKeyboard(findViewById<LinearLayout>(R.id.linMap)!!)
            }
        })
        findViewById<EditText>(R.id.editArea)?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false lets the editor still perform its default handling after the map
                // is recentred.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchLatLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(searchLatLng))
                }
                return false
            }
        })
    }

    /**
     * 添加附近商家标记
     */
    private fun addMarker(sellers:  List<SellerBean>) {

        // Each seller produces one option when a view can be built for it. Options keep seller
        // order, and the click handler relies on marker i matching sellers[i].
        val markerOptions = ArrayList<MarkerOptions>()
        sellers.forEach {
            val latLng = LatLng(it.lat!!.toDouble(),it.lon!!.toDouble())
            val option = MarkerOptions()
            option.draggable(false)
            option.position(latLng)
            showSellers(it)?.run {
                option.icon(BitmapDescriptorFactory.fromView(this))
                markerOptions.add(option)
            }
        }
        // With no options, markers is left as it was. The old markers have already been removed by
        // the handler.
        if(!markerOptions.isEmpty()){
            markers = aMap.addMarkers(markerOptions,false)
        }
        /*点击事件*/
        aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                Log.e("ramon", "地图监听触发")
                for (i in 0 until markers.size) {
                    if (markers[i] == marker) {
                        MyApp.instance.intentNewSeller(this@NearbyFragment.activity!!,sellers[i].storeFirsttrade,sellers[i].id.toString())
                    }
                }
                return true
            }
        })
    }

    /**
     * 展示商家信息ViewMarker
     */
    private fun showSellers(seller: SellerBean?): View? {
        // Inflates the marker's view using the fragment's context. If the fragment has no context,
        // it returns null and addMarker skips that seller.
        context?.run {
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_map_marker,
                null
            )
            val typeIv = view.findViewById<ImageView>(R.id.imgType)
            val titleTv = view.findViewById<TextView>(R.id.tvName)
            titleTv.text = seller?.storeName
            // storeType 0 gets the repast icon; any other value, including null, gets the shop
            // icon.
            when(seller?.storeType){
                0->{
                    typeIv.setImageResource(R.mipmap.nearby_icon_repast)
                }
                else->{
                    typeIv.setImageResource(R.mipmap.nearby_icon_shop)
                }
            }
            return view
        }
        return null
    }

    /**
     * 附近商家信息
     */
    private fun nearbySellers( latitude:String, longitude:String){
        // MyObserver is given null as its constructor argument. Results come back through
        // onSuccess and onFaild.
        HttpManager.retrofit.nearbySellers(latitude, longitude)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(null) {
                override fun onSuccess(mBean: ResultBean<List<SellerBean>>) {
                    mBean.run {
                        val sellers = data
                        // Cleared before the success check, so a response that reports failure or
                        // has no data still empties sellerList.
                        sellerList.clear()
                        if(isSuccess&&sellers!=null){
                            sellers.forEach {
                                sellerList.add(it)
                            }
                        }else{
                            ToastUtils.showShort(message.toString())
                        }
                        // Posted in both branches, so the markers always match the latest
                        // successful response.
                        handler.sendEmptyMessage(0)
                    }
                }
                // On a request failure the list and markers are left unchanged, and only a toast
                // is shown.
                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // The MapView must follow the fragment's resume and pause so that map rendering resumes
        // and pauses with the page.
        findViewById<MapView>(R.id.mapView)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView)?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        findViewById<MapView>(R.id.mapView)?.onSaveInstanceState(outState)
    }

    /**
     * The isInitialized guard avoids touching the location client if init never ran. Location is
     * stopped before the client is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The map view and location client are released along with the fragment's view.
        findViewById<MapView>(R.id.mapView)?.onDestroy()
        if (this::mLocationClient.isInitialized) {
            mLocationClient.stopLocation()
            mLocationClient.onDestroy()
        }
    }
}
