/*
 * Lets the user choose a place and returns it to the calling activity as a MyLatLng stored under
 * "lat", with RESULT_OK, before it finishes. There are six ways to choose: the stored location
 * fix, a province/city/county picker, a grid of hot cities, a tapped live hint, the keyboard
 * search action and the search button. Except for the location fix, each route sends an
 * asynchronous AMap Inputtips query and builds the result from a tip that has a point. Two fields
 * are shared across threads and callbacks. provinces is filled by a background parse started in
 * init() and read by the picker click. tips is rewritten by each live-hint answer and read by the
 * search button. init() must run before any of this, because it attaches every listener.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker

import com.amap.api.location.AMapLocation
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CityListAdapter
import com.dream.cy.adapter.SearchHintAdapter
import com.dream.cy.bean.MyLatLng
import com.dream.cy.listener.LocationListener
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.CityUtils
import com.dream.cy.utils.LOG
import com.google.gson.Gson

import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the click handler for the four views registered at the end of init(), and as a
 * LocationListener whose callback only updates areaName.
 */
class SearchCityActivity:BaseActivity(),View.OnClickListener, LocationListener {

    /**
     * These are companion fields, so they are shared by every instance. The imCity branch copies
     * the three coordinate and address fields into its result, and an empty cityaddress counts as
     * having no location fix.
     */
    companion object {
        var cityaddress: String = ""
        var instence: SearchCityActivity? = null
        var citylatitude: Double? = 0.0
        var citylongitude: Double? = 0.0

    }
   /**
    * Joins province and city with a comma, so province "ProvA" and city "CityB" give
    * "ProvA,CityB". The result replaces any earlier value.
    */
   override fun locationCall(location: AMapLocation) {
        LOG.E("SearchCityActivity定位信息：", "开始定位")
        areaName = location.province + "," + location.city
        LOG.E("SearchCityActivity地址定位信息：", areaName)
    }

    private var hintAdapter: SearchHintAdapter? = null
    private var cityListAdapter: CityListAdapter? = null
    private lateinit var hotCityListAdapter: CityListAdapter
    var areaName=""
    /**
     * Supplies the labels for the hot-city grid. The grid's click position indexes back into this
     * list to get both the Inputtips keyword and the value written to lat.city.
     */
    private val cityList = arrayListOf("成都", "北京", "上海", "广州", "深圳", "杭州", "武汉", "重庆", "西安")
    private val cityNameList = arrayListOf("成都市", "北京市", "上海市", "广州市", "深圳市", "杭州市", "武汉市", "重庆市", "西安市")
    private var localCitys = ArrayList<String>()
    override fun layoutID(): Int = R.layout.activity_search_city
    @Volatile var provinces = ArrayList<Province>()
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> finish()
            // This is the only route that needs no query, and the only one that puts isLoad=true
            // in the result. It shows the address in tvCityName and sets the result at once. A
            // Timer then calls finish() 200 ms later from the timer's thread, so the name stays on
            // screen for that long.
            R.id.imCity -> {
                val lat = MyLatLng()
                lat.latitude = citylatitude
                lat.longitude = citylongitude
                lat.address = cityaddress

                if (lat.address == "") {
                    ToastUtils.showShort("未成功定位")
                } else {
                    findViewById<TextView>(R.id.tvCityName).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvCityName).text = lat.address
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putBoolean("isLoad", true)
                    bundle.putSerializable("lat", lat)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            finish()
                            this.cancel()
                        }
                    }, 200)
                }
            }
            R.id.tvCity -> {
                // provinces is filled on a background thread in init(); a click before parsing
                // ends sees the empty list and is ignored.
                if (provinces.isEmpty()) return
                // The picker is built from the parsed provinces. The column weights
                // 0.25/0.375/0.375 add up to 1 across the province, city and county columns.
                val picker = AddressPicker(this, provinces)
                picker.setHideProvince(false)
                picker.setHideCounty(false)
                picker.setColumnWeight(0.25f, 0.375f, 0.375f)
                // The initial selection takes index 0 at every level. The parsed data must
                // therefore hold at least one city under the first province, and at least one
                // county under that city.
                val pro = provinces[0].areaName
                val city = provinces[0].cities[0].areaName
                picker.setSelectedItem(pro, city, provinces[0].cities[0].counties[0].areaName)
                // Names are joined with no separator, so "ProvA", "CityB" and "CountyC" become
                // "ProvACityBCountyC". That joined string is then the keyword, with an empty city
                // and cityLimit off.
                picker.setOnAddressPickListener { province, city, county ->
                    addressCity = province.areaName + city.areaName + county.areaName
                    findViewById<TextView>(R.id.tvCity).text = addressCity
                    val inputquery = InputtipsQuery(addressCity, "")
                    inputquery.cityLimit = false//是否限制城市
                    val inputTips = Inputtips(this@SearchCityActivity, inputquery)
                    inputTips.setInputtipsListener(Inputtips.InputtipsListener { tipList, rCode ->
                        if (tipList != null && tipList.isNotEmpty() && tipList[0].point != null) {
                            val lat = MyLatLng()
                            // Uses the first tip only when it has a point; the hot-city path
                            // instead skips tips with a null point.
                            lat.latitude = tipList[0].point.latitude
                            lat.longitude = tipList[0].point.longitude
                            lat.address = tipList[0].district

                            // Only the picker and hot-city routes update MyApp.addcode. The
                            // typed-hint, keyboard and search-button routes leave it as it was.
                            MyApp.addcode = tipList[0].adcode


                            Log.e(
                                "search",
                                "------>搜索的城市===" + tipList[0].name + "," + tipList[0].district + "," +
                                        tipList[0].address + "，经纬度=" + tipList[0].point.latitude + "，" + tipList[0].point.longitude
                            )
                            // The second tip is only logged and never used for the result.
                            if (tipList.size > 1) {
                                Log.e(
                                    "search",
                                    "------>搜索的城市2===" + tipList.get(1).name + "," + tipList.get(1).district + "," + tipList.get(
                                        1
                                    ).address
                                )
                            }
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putSerializable("lat", lat)
                            intent.putExtras(bundle)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    })
                    // The answer comes back in the listener above. If no tip has a point, nothing
                    // happens: the picker's text stays in tvCity and the activity remains open.
                    inputTips.requestInputtipsAsyn()
                }
                picker.show()
            }
            R.id.tvCitySearch -> {
                // tips holds the raw last answer, including tips without a point. Only index 0 is
                // checked, so a later tip that does have a point is never tried here.
                if (tips.isEmpty() || tips.get(0) == null || tips.get(0).point == null) {
                    ToastUtils.showShort("没有获取到该位置")
                } else {
                    val lat = MyLatLng()
                    lat.latitude = tips.get(0).point.latitude
                    lat.longitude = tips.get(0).point.longitude
                    lat.address = tips.get(0).district
                    val intent = Intent()
                    val bundle = Bundle()
                    bundle.putSerializable("lat", lat)
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }
    var addressCity: String = ""
    /**
     * Attaches the layouts, adapters and listeners, then starts the province parse. Until that
     * parse finishes, the picker route does nothing.
     */
    override fun init() {
        val lm = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvTips).layoutManager = lm

        // The hot cities are laid out three per row.
        val gm = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rvCityHot).layoutManager = gm
        hotCityListAdapter = CityListAdapter(this, cityList, false)
        findViewById<RecyclerView>(R.id.rvCityHot).adapter = hotCityListAdapter

        hotCityListAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // Each tap starts a new thread that sends a query, using the tapped city name as
                // both keyword and city. Repeated taps send separate requests, and whichever
                // answer with a usable point arrives first sets the result and finishes.
                Thread(Runnable {

                    val inputquery = InputtipsQuery(cityList[position], cityList[position])
                    inputquery.cityLimit = false//是否限制城市
                    val inputTips = Inputtips(this@SearchCityActivity, inputquery)
                    inputTips.setInputtipsListener(Inputtips.InputtipsListener { tipList, rCode ->
                        if (tipList != null && tipList.isNotEmpty()) {
                            val lat = MyLatLng()
                            // found stays false unless some tip has a non-null point. Without one,
                            // the listener returns before it sets a result.
                            var found = false

                            //遍历搜索回调的提示列表，当不为空时，则直接获取值
                            for (i in tipList.indices) {
                                if (tipList[i] == null || tipList[i].point == null) {

                                } else {
                                    Log.e("ramon", "code:" + tipList[i].adcode)
                                    MyApp.addcode = tipList[i].adcode
                                    lat.latitude = tipList[i].point.latitude
                                    lat.longitude = tipList[i].point.longitude
                                    lat.address = tipList[i].district
                                    // Only this route fills lat.city, and it uses the short grid
                                    // label rather than anything from the tip.
                                    lat.city = cityList[position]
                                    found = true
                                    break
                                }
                            }
                            if (!found) return@InputtipsListener
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putSerializable("lat", lat)
                            intent.putExtras(bundle)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            Log.e(
                                "search",
                                "暂未查询到该城市"
                            )
                        }
                    })
                    inputTips.requestInputtipsAsyn()
                }).start()
            }
        })

        //监听输入的每一个字符，并请求相关数据
        findViewById<EditText>(R.id.editCity).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke fires a new request; answers may come back out of order, and only
            // an answer for the current text is used.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //当输入框内容为空时，隐藏提示列表
                if (!TextUtils.isEmpty(s)) {
                    // The hint list is shown as soon as there is text and hidden when the text is
                    // empty, but a query is sent in both cases.
                    findViewById<LinearLayout>(R.id.linTips).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.linTips).visibility = View.GONE
                }

                //执行搜索地址提示，当输入关键字，即时查询
                val keyword = s.toString()
                val inputQuery = InputtipsQuery(s.toString(), "")
                inputQuery.cityLimit = false
                val inputTips = Inputtips(this@SearchCityActivity, inputQuery)
                inputTips.setInputtipsListener(object : Inputtips.InputtipsListener {
                    override fun onGetInputtips(tipList: MutableList<Tip>?, rCode: Int) {
                        // tips is replaced on each answer for the current text; the search button
                        // reads it, so it reflects the latest keyword.
                        if (keyword != findViewById<EditText>(R.id.editCity).text.toString()) return
                        tips.clear()
                        // A null tipList is treated as an empty one.
                        for (tip in tipList.orEmpty()) {
                            tips.add(tip)
                        }
                        // tipsList keeps only the tips that have a point. Adapter positions index
                        // this filtered list, so a hint's position can differ from its index in
                        // tips.
                        val tipsList = ArrayList<Tip>()
                        for (tip in tipList.orEmpty()) {
                            if (tip.point != null) {
                                tipsList.add(tip)
                            }
                        }
                        // Each answer that matches the current text builds a new adapter, which
                        // replaces the one from the previous answer.
                        hintAdapter = SearchHintAdapter(this@SearchCityActivity, tipsList)
                        findViewById<RecyclerView>(R.id.rvTips).adapter = hintAdapter
                        if (hintAdapter != null) {
                            hintAdapter?.setOnItemClickListener(object : OnItemClickListener {
                                override fun onClick(position: Int) {
                                    if (tipsList.get(position) == null || tipsList.get(position).point == null) {
                                        ToastUtils.showShort("没有获取到该位置")
                                    } else {
                                        // A tapped hint returns its own coordinates and district,
                                        // and the address is only logged.
                                        val lat = MyLatLng()
                                        lat.latitude = tipsList.get(position).point.latitude
                                        lat.longitude = tipsList.get(position).point.longitude
                                        lat.address = tipsList.get(position).district
                                        Log.e("ramon", "address: " + tipsList.get(position).address)
                                        Log.e("ramon", "district : " + tipsList.get(position).district)
                                        val intent = Intent()
                                        val bundle = Bundle()
                                        bundle.putSerializable("lat", lat)
                                        intent.putExtras(bundle)
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                                }
                            })
                        }
                    }
                })
                inputTips.requestInputtipsAsyn()
            }

        })

        //监听回车事件，获取数据
        findViewById<EditText>(R.id.editCity).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action sends a query, and that query uses the field's
                // current text. Other actions fall straight through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val text = findViewById<EditText>(R.id.editCity).text.toString()
                    val inputquery = InputtipsQuery(text, "")
                    inputquery.cityLimit = false//是否限制城市
                    val inputTips = Inputtips(this@SearchCityActivity, inputquery)
                    inputTips.setInputtipsListener(Inputtips.InputtipsListener { tipList, rCode ->
                        if (tipList != null && tipList.isNotEmpty() && tipList[0].point != null) {
                            val lat = MyLatLng()
                            // The first tip's point is checked before use; the typed-hint list
                            // instead drops tips without a point.
                            lat.latitude = tipList[0].point.latitude
                            lat.longitude = tipList[0].point.longitude
                            lat.address = tipList[0].district


                            Log.e(
                                "search",
                                "------>搜索的城市===" + tipList[0].name + "," + tipList[0].district + "," +
                                        tipList[0].address + "，经纬度=" + tipList[0].point.latitude + "，" + tipList[0].point.longitude
                            )
                            if (tipList.size > 1) {
                                Log.e(
                                    "search",
                                    "------>搜索的城市2===" + tipList.get(1).name + "," + tipList.get(1).district + "," + tipList.get(
                                        1
                                    ).address
                                )
                            }
                            val intent = Intent()
                            val bundle = Bundle()
                            bundle.putSerializable("lat", lat)
                            intent.putExtras(bundle)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    })
                    inputTips.requestInputtipsAsyn()
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs after the query is sent.
                return false
            }

        })


        // Parses the bundled city JSON with Gson into the type that CityUtils supplies, off the
        // main thread. The single assignment at the end publishes the finished list.
        Thread(Runnable {
            //开始解析
            val gson = Gson()
            val type = CityUtils().getType()
            provinces = gson.fromJson(CityUtils().getJson(this@SearchCityActivity), type)
        }).start()


        // All four views share this activity's onClick, which dispatches on the view id.
        findViewById<LinearLayout>(R.id.linBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCity).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCitySearch).setOnClickListener(this)
         findViewById<ImageView>(R.id.imCity).setOnClickListener(this)
    }

    /**
     * tips holds the raw tips from the newest hint answer whose keyword still matched the field.
     * It stays empty until the first such answer arrives, and the search button reports a missing
     * location while it is empty.
     */
    var tips = ArrayList<Tip>()
}
