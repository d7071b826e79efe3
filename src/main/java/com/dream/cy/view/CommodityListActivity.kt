/*
 * Shows a paged list of sellers from searchSellerList, filtered by category, store name, sort
 * order, labels and the device location. The instance field map is the shared query: init seeds it
 * from the intent extras and the location, and each filter control edits it before calling
 * searchList. searchList records the query it sends in lastQuery, so a later load-more asks for
 * the next page of that same query. The first search only runs once getCategorys has resolved the
 * category selection, and labelList fills the labels that the filter popup offers.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CommodityListAdapter
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.CategorysBeanN
import com.dream.cy.bean.LabelBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.bizs.SearchBiz
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.custom.CustomPopupWindow
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.GsonUtil
import com.dream.cy.utils.LOG
import com.dream.cy.utils.OrderUtils
import com.google.gson.JsonElement
import kotlinx.android.synthetic.main.activity_commodity.*

/**
 * 商品列表
 */
class CommodityListActivity : BaseActivity(), View.OnClickListener {
    // Sellers shown by the adapter, appended to on load-more and cleared on every fresh search.
    var categoryNum = 0
    private var commodityListAdapter: CommodityListAdapter? = null
    var idTag = 0
    private val biz: SearchBiz
    private var merchantList: ArrayList<SellerBean>
    private var categoryFstListN: ArrayList<CategorysBeanN>
    // Runs parallel to categoryFstListN: entry i holds the second-level list of first-level entry
    // i, or an empty list if it has none.
    private var secLeavlList: ArrayList<ArrayList<CategorysBeanN>>
    var secHashMap: HashMap<String, ArrayList<CategoryBean>> = HashMap()
    // Keyed by first-level id; each list here has a "全部" entry with id "-1" put in front of it.
    var secLeavlMap: HashMap<String, ArrayList<CategorysBeanN>> = HashMap()
    // chooseFir and chooseSec are positions into categoryFstListN and secLeavlList; -1 means
    // nothing is chosen yet.
    var chooseFir = -1
    var chooseSec = -1
    // index starts as the category id passed by the caller and later becomes the chosen
    // first-level id; indexSec holds the chosen second-level id.
    var index = ""
    var indexSec = ""
    var name = ""
    private var labelList: ArrayList<LabelBean>
    private var categoryList: ArrayList<CategoryBean>? = null
    private var typeId = ""
    // Query parameters for searchList. The same object is mutated in place and can also end up
    // referenced by lastQuery.
    val map = HashMap<String, String>()
    // The query object most recently passed to searchList, reused by load-more; null until the
    // first search.
    private var lastQuery: HashMap<String, String>? = null
    override fun layoutID(): Int {
        return R.layout.activity_commodity
    }

    override fun init() {
        try {
            // getStringExtra returns null for a missing extra, and assigning that to a non-null
            // String throws, so the empty catch keeps the defaults ("" and tag 0) for whatever was
            // not read.
            index = intent.getStringExtra("index")
            name = intent.getStringExtra("name")
            idTag = intent.getIntExtra("tag", 0)
        } catch (e: Exception) {
        }
        // Tag 2 means the passed id is a second-level category (cid2); any other tag sends it as
        // cid1.
        if (idTag != 2) {
            map["cid1"] = index
        } else {
            map["cid2"] = index
        }
        // Resets the shared companion field, since it outlives this activity instance.
        select1 = -1
        pullSellers.setLoadMoreEnable(true)
        rvCommodityList.layoutManager = LinearLayoutManager(this)
        commodityListAdapter = CommodityListAdapter(this, merchantList)
        rvCommodityList.adapter = commodityListAdapter
        commodityListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                MyApp.instance.intentNewSeller(this@CommodityListActivity, merchantList.get(position).storeFirsttrade, merchantList.get(position).id.toString())
            }
        })
        pullSellers.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                searchList(map, false, this@CommodityListActivity)
            }

            override fun onPushListener() {
                // Paging follows the last query sent, such as a name-only search, and not
                // necessarily map.
                searchList(lastQuery ?: map, true, this@CommodityListActivity)
            }
        })
        editName.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false still lets the default IME handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    var name = v?.text?.toString()
                    // Only the map used by later searches gets the name here, and no context is
                    // passed to MyObserver.
                    map.put("storeName", name!!)
                    searchList(map, false, null)
                }
                return false
            }
        })
        ivsearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (editName.text.toString().length != 0) {
                    val name = editName.text.toString()
                    map["storeName"] = name
                    searchList(map, false, null)
                }
            }
        })
        editName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each non-empty edit searches with a separate query that has only the location and
            // the name, so category, sort and labels are left out. The name is still written to
            // map so that later filter searches keep it. Clearing the text removes the name and
            // searches with the full map.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    val maps = HashMap<String, String>()
                    if (MyApp.latLng != null) {
                        maps["latitude"] = MyApp.latLng?.latitude.toString()
                        maps["longitude"] = MyApp.latLng?.longitude.toString()
                    }
                    maps["storeName"] = s.toString()
                    map["storeName"] = s.toString()
                    searchList(maps, false, null)
                } else {
                    map.remove("storeName")
                    searchList(map, false, null)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Added after the listeners are set but before any request, so the first search from
        // getCategorys includes the location.
        if (MyApp.latLng != null) {
            map["latitude"] = MyApp.latLng?.latitude.toString()
            map["longitude"] = MyApp.latLng?.longitude.toString()
        }
        labelList()
        getCategorys()
        linColligate.setOnClickListener(this)
        linIntelligence.setOnClickListener(this)
        linArea.setOnClickListener(this)
        linBack.setOnClickListener(this)
        tvSellerSearch.setOnClickListener(this)
    }

    // Only what 0 refreshes the adapter; other message codes fall through the when with no effect.
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> commodityListAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun hideKeyboard() {
        // This hides the soft keyboard opened for the search box.
        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editName.windowToken, 0)
    }

    // With isLoad, pn is the count already shown, e.g. 20 loaded sellers ask for pn 20; otherwise
    // pn is 0 and the list is replaced. The map passed in is changed, since pn is written into it.
    private fun searchList(map: HashMap<String, String>, isLoad: Boolean, context: Activity?) {
        val i = if (isLoad) merchantList.size else 0
        map["pn"] = i.toString()
        lastQuery = map
        HttpManager.getRetrofit().searchSellerList(map).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(context) {
            override fun onSuccess(t: ResultBean<List<SellerBean>>) {
                val data = t.data
                if (t.isSuccess) {
                    if (!isLoad) {
                        merchantList.clear()
                    }
                    if (data != null) {
                        for (goodsListBean in data) {
                            merchantList.add(goodsListBean)
                        }
                    }
                    // The empty-result view follows the total list size, so a load-more that
                    // returns nothing keeps it hidden.
                    if (merchantList.size == 0) {
                        ll_no_search.visibility = View.VISIBLE
                    } else {
                        ll_no_search.visibility = View.GONE
                    }
                    commodityListAdapter?.notifyDataSetChanged()
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
                // Called on both success and failure so the pull indicators always stop.
                complete()
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }
        })
    }

    /**
     * 标签列表
     */
    private fun labelList() {
        HttpManager.getRetrofit().labelList().compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<LabelBean>>>(null) {
            override fun onSuccess(t: ResultBean<List<LabelBean>>) {
                val data = t.data
                // On a successful response with no data, the toast shows t.message and labelList
                // keeps its old entries.
                if (t.isSuccess && data != null) {
                    labelList.clear()
                    for (goodsListBean in data) {
                        labelList.add(goodsListBean)
                    }
                    handler.sendEmptyMessage(3)
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {}
        })
    }

    private fun getCategorys() {
        // Once categories are parsed, this resolves which category the caller meant and then
        // starts the first seller search.
        biz.getSearchOption(object : MyCallBack(this@CommodityListActivity) {
            override fun onSuccess(data: JsonElement) {
                val categoryList: List<CategorysBeanN> = GsonUtil.parseJsonArrayWithGson(data.toString(), CategorysBeanN::class.java)
                categoryFstListN!!.clear()
                categoryFstListN!!.addAll(categoryList)
                for (categorysBeanN in categoryFstListN!!) {
                    // Example: a first-level entry A whose children are [x, y] becomes [全部, x, y]
                    // and is stored under A's id. An entry without children gets no "全部" entry. A
                    // null children list would throw here.
                    if (categorysBeanN.children!!.isNotEmpty()) {
                        val bean = CategorysBeanN()
                        bean.id = "-1"
                        bean.label = "全部"
                        categorysBeanN.children!!.add(0, bean)
                        secLeavlMap[categorysBeanN.id] = categorysBeanN.children
                    }
                }
                // firIndex counts every first-level entry, including those without children, so it
                // is an index into categoryFstListN and, as an entry without children gets an empty
                // list, into secLeavlList too.
                var firIndex = 0
                for (categorysBeanN in categoryFstListN!!) {
                    val list = secLeavlMap[categorysBeanN.id] ?: ArrayList()
                    Log.e("devtag", list.toString())
                    // The size check stops secLeavlList from growing past the number of
                    // first-level entries, since it is never cleared between calls.
                    if (list != null && secLeavlList!!.size <= categoryFstListN!!.size) {
                        secLeavlList!!.add(list)
                        // When the caller passed a category id, this looks for it among the
                        // second-level entries. Example: if it matches y under the first entry A,
                        // then chooseFir is 0, chooseSec is 2 (after "全部"), indexSec becomes y's
                        // id and index becomes A's id.
                        if (idTag != 0) {
                            for (i in list.indices) {
                                if (list.get(i).id == index) {
                                    indexSec = index
                                    index = categoryFstListN!!.get(firIndex).id!!
                                    chooseFir = firIndex
                                    chooseSec = i
                                    name = secLeavlList!!.get(chooseFir).get(chooseSec).label.toString()
                                }
                            }
                        }
                    }
                    firIndex++
                }
                // With tag 0, position 0 (the "全部" entry) is selected, and the name only changes
                // if a first-level choice already exists. With any other tag, cid2 is overwritten
                // with the resolved indexSec, which stays at its previous value if no child
                // matched.
                if (idTag == 0) {
                    chooseSec = 0
                    if (chooseFir > -1) {
                        if (secLeavlList!!.get(chooseFir).size > 0) {
                            indexSec = secLeavlList!!.get(chooseFir).get(chooseSec).id.toString()
                            name = secLeavlList!!.get(chooseFir).get(chooseSec).label.toString()
                        }
                    }
                } else {
                    map["cid2"] = indexSec
                }
                if (!TextUtils.isEmpty(name)) tvCategoryName.text = name
                searchList(map, false, this@CommodityListActivity)
            }

            override fun onResp() {}
        })
    }

    private fun categoryTwos(string: String) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> finish()
            R.id.linColligate -> {
                //分类选择
                ivCateGory.setImageDrawable(resources.getDrawable(R.mipmap.icon_open_class_up))
                // The popup needs a valid first-level position, so it opens on the first entry
                // when none is chosen.
                if (chooseFir == -1) chooseFir = 0
                CustomPopChooseSpecs.chooseAllClassic(this, linColligate, linGroup, categoryFstListN, secLeavlList, chooseFir, chooseSec, object : CustomPopChooseSpecs.chooseAllClassic {
                    override fun choose(fir: Int, sec: Int) {
                        chooseFir = fir
                        chooseSec = sec
                        if (secLeavlList!!.get(chooseFir).size > 0) {
                            index = categoryFstListN!!.get(chooseFir).id!!
                            indexSec = secLeavlList!!.get(chooseFir).get(chooseSec).id!!
                            // The "全部" entry filters by cid1 alone, with cid2 sent empty. A
                            // concrete child clears the whole query, dropping cid1, sorting,
                            // labels and the name, then keeps only the location and cid2.
                            if (indexSec == "-1") {
                                map["cid1"] = index
                                map["cid2"] = ""
                            } else {
                                map.clear()
                                if (MyApp.latLng != null) {
                                    map["latitude"] = MyApp.latLng?.latitude.toString()
                                    map["longitude"] = MyApp.latLng?.longitude.toString()
                                }
                                map["cid2"] = indexSec
                                map.remove("storeName")
                                // setText("") triggers the TextWatcher, which removes storeName
                                // and runs its own search with map before the search below.
                                editName.setText("")
                            }
                            name = secLeavlList.get(chooseFir).get(chooseSec).label
                            searchList(map, false, this@CommodityListActivity)
                            if (!TextUtils.isEmpty(name)) tvCategoryName.text = name
                        } else {
                            LOG.E("----------")
                        }
                    }
                })!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        ivCateGory.setImageDrawable(resources.getDrawable(R.mipmap.comm_arraw_dark_down))
                        linGroup.alpha = 1.0f
                    }
                })
            }
            R.id.linIntelligence -> {
                ivAuto.setImageDrawable(resources.getDrawable(R.mipmap.icon_open_class_up))
                CustomPopupWindow.showSort(this, linIntelligence, linGroup, object : OnCallback<Int> {
                    override fun callback(t: Int) {
                        // The label comes from the shared select2 field, while the sort value sent
                        // is the callback argument t.
                        tvSortName.text = OrderUtils.sort(select2).toString()
                        map["sorting"] = t.toString()
                        searchList(map, false, this@CommodityListActivity)
                    }
                })!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        ivAuto.setImageDrawable(resources.getDrawable(R.mipmap.comm_arraw_dark_down))
                        linGroup.alpha = 1.0f
                    }
                })
            }
            R.id.linArea -> {
                ivFileter.setImageDrawable(resources.getDrawable(R.mipmap.icon_open_class_up))
                CustomPopupWindow.showFilter(this, linArea, linGroup, labelList, object : OnCallback<String> {
                    override fun callback(t: String) {
                        // A non-empty value loses its final character, so "ab," is sent as "ab";
                        // an empty value is sent unchanged, which clears the label filter.
                        val labels = if (TextUtils.isEmpty(t)) t else t.substring(0, t.length - 1)
                        map["labelId"] = labels
                        searchList(map, false, this@CommodityListActivity)
                    }
                }).setOnDismissListener(object : PopupWindow.OnDismissListener {
                    override fun onDismiss() {
                        ivFileter.setImageDrawable(resources.getDrawable(R.mipmap.comm_arraw_dark_down))
                        linGroup.alpha = 1.0f
                    }
                })
            }
            R.id.tvSellerSearch -> {
                // Like typing in the box, a non-empty trimmed name searches with location and name
                // only. An empty name reruns the full query map.
                val name = editName.text.toString().trim()
                if (!TextUtils.isEmpty(name)) {
                    val maps = HashMap<String, String>()
                    if (MyApp.latLng != null) {
                        maps["latitude"] = MyApp.latLng?.latitude.toString()
                        maps["longitude"] = MyApp.latLng?.longitude.toString()
                    }
                    maps["storeName"] = name
                    map["storeName"] = name
                    searchList(maps, false, this@CommodityListActivity)
                    hideKeyboard()
                } else {
                    searchList(map, false, this@CommodityListActivity)
                }
            }
        }
    }

    private fun categoryFirst() {}

    // Shared across every instance of this activity; onDestroy resets the fields here to their
    // defaults.
    companion object {
        var select1 = -1
        var select2 = -1
        var map: HashMap<Int, Boolean> = HashMap()
        var selectList = ArrayList<String>()
    }

    // Gives the constructor-time values to the properties declared without initializers, before
    // init() runs.
    init {
        biz = SearchBiz()
        merchantList = ArrayList()
        categoryFstListN = ArrayList()
        secLeavlList = ArrayList()
        labelList = ArrayList()
        categoryList = ArrayList()
    }

    // Ends both the refresh and the load-more indicators, whichever one started the request.
    private fun complete() {
        if (pullSellers != null) {
            pullSellers.onRefreshFinish()
        }
        if (pullSellers != null) {
            pullSellers.onLoadMoreFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        select1 = -1
        select2 = -1
        // An unqualified map inside the class resolves to the instance query map, not to the
        // companion's map of the same name.
        map.clear()
        selectList.clear()
    }
}
