/*
 * Runs the search screen for one seller's dishes or goods, picking the mode from the "search_tag"
 * extra read in init. Typing, hot-tag taps, suggestion taps and pull or push gestures all end in
 * searchNet for dishes or sellerGoods for goods, and both share page and mKeys. Each page is added
 * to hotFoodsResult or mGoodsList. Dish results reach their adapter through a handler message 0,
 * while goods results are pushed directly by initGoods. The companion instance is set in init and
 * cleared in onDestroy together with any queued handler messages.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.NewSellerGoodsAdapter
import com.dream.cy.adapter.SearchFoodResultAdapter
import com.dream.cy.adapter.SearchFoodWordAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SearchGoodsResultEntity
import com.dream.cy.bean.SpuPO
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import kotlinx.android.synthetic.main.activity_search_foods.*

class SearchFoodsActivity : BaseActivity(), View.OnClickListener {

    // 0 selects dish search (searchNet, SearchFoodResultAdapter); any other value selects goods
    // search (sellerGoods, NewSellerGoodsAdapter). It defaults to 0 when the extra is absent.
    var searchTag: Int = 0
    var scopeType: Int = 0
    var searchFoodWordAdapter: SearchFoodWordAdapter? = null
    var searchFoodResultAdapter: SearchFoodResultAdapter? = null
    var mAdapter: NewSellerGoodsAdapter? = null
    // When this is 0, sellerGoods sends null for the tag filter instead of "0".
    var superiorId: Int = 0 //一级标签
    // One-based page shared by both searches. A new keyword or a pull resets it to 1 and a push
    // increments it. A failed later page decrements it, so page 3 failing leaves it at 2 and the
    // next push asks for 3 again.
    var page: Int = 1
    // desc and sortBy go to mallGoods as strings, next to the fixed page size "10".
    var desc = 1
    var sortBy = 2
    // Sent with every search request and with the goods detail intent.
    var mSellerId: String = ""

    override fun layoutID(): Int {

        return R.layout.activity_search_foods
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
            // Cancel steps back one layer. It hides the result panel first, then the suggestion
            // panel, and finishes only when both are already GONE. With both visible, it takes
            // three taps to leave. An INVISIBLE panel matches neither branch.
            R.id.tvCancle -> {
                var llSearchResultVisibility = llSearchResult?.visibility
                var llSearchWordVisibility = llSearchWord?.visibility
                if (llSearchResultVisibility == View.VISIBLE) {
                    llSearchResult.visibility = View.GONE
                } else if (llSearchResultVisibility == View.GONE) {
                    if (llSearchWordVisibility == View.VISIBLE) {
                        llSearchWord.visibility = View.GONE
                    } else if (llSearchWordVisibility == View.GONE) {
                        finish()
                    }
                }
            }

            R.id.tvDel -> {

                // Emptying the field triggers the watcher's empty branch, which hides both panels
                // and shows nosearch.
                edSearch.setText("")
            }


        }
    }

    // hotFoods holds the tag labels and hotFoodsWord the suggestion entries. hotFoodsResult and
    // mGoodsList collect every page loaded for the current dish or goods keyword.
    val hotFoods = ArrayList<String>()
    val hotFoodsWord = ArrayList<String>()
    val hotFoodsResult = ArrayList<SearchGoodsResultEntity>()
    internal var mGoodsList: MutableList<SpuPO.ListBean> = ArrayList() //商品列表


    // Dropping queued messages keeps a pending message 0 from calling searchResult after the views
    // are gone.
    override fun onDestroy() {
        super.onDestroy()
        instance = null
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null)
        }


    }

    override fun init() {


        instance = this
        mSellerId = intent.getStringExtra("seller_id")
        searchTag = intent.getIntExtra("search_tag", 0)
        scopeType = intent.getIntExtra("scopeType", 0)
        if (searchTag == 0) {
            edSearch.hint = "搜索菜品"
        } else {
            edSearch.hint = "搜索商品"
        }


        Log.d("商户id", mSellerId)

        hotSearch()


        if (searchTag == 0) {

            searchFoodResultAdapter = SearchFoodResultAdapter(this)
            searchFoodResultAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {


                }

            })
            // Vertical scrolling is turned off on the result grid itself, which lays out two
            // columns.
            val manager = object : GridLayoutManager(this, 2) {
                override fun canScrollVertically(): Boolean {

                    return false
                }
            }

            searchResultRecycle.layoutManager = manager
            searchResultRecycle.adapter = searchFoodResultAdapter


        } else {
            val manage = object : GridLayoutManager(this, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }

            }
            searchResultRecycle.layoutManager = manage
            mAdapter = NewSellerGoodsAdapter(this)
            mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                override fun onClick(position: Int) {
                    // Looks up mGoodsList by position, so positions must match the list last given
                    // to the adapter by initGoods.
                    startActivity(Intent(this@SearchFoodsActivity, NewSellerGoodsDetailsActivity::class.java)
                            .putExtra("goods_id", mGoodsList[position].id.toString())
                            .putExtra("sellerId", mSellerId))
                }

            })
            searchResultRecycle.adapter = mAdapter
        }
        edSearch.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length > 0) {
                    search_list.visibility = View.VISIBLE
                    nosearch.visibility = View.GONE
                    tvDel.visibility = View.VISIBLE
                    // Every change to a non-empty text restarts at page 1 and sends a request
                    // right away, with no delay. When a hot tag writes the text, the tag's own
                    // click handler does the search instead.
                    page = 1
                    if (!isHotWord) {
                        if (searchTag == 0) {
                            searchNet(s.toString())
                        } else {
                            sellerGoods(s.toString())
                        }
                    }
                } else {
                    search_list.visibility = View.GONE
                    nosearch.visibility = View.VISIBLE
                    tvDel.visibility = View.GONE
                    // Clearing the field also resets isHotWord and hides the suggestion and result
                    // panels.
                    isHotWord = false
                    llSearchWord.visibility = View.GONE
                    llSearchResult.visibility = View.GONE

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        tvDel.setOnClickListener(this)
        linBack.setOnClickListener(this)
        tvCancle.setOnClickListener(this)


        searchFoodWordAdapter = SearchFoodWordAdapter(this)
        // A suggestion tap searches that word from page 1. The entries come from searchWord.
        searchFoodWordAdapter!!.setItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {

                page = 1
                if (searchTag == 0) {
                    searchNet(hotFoodsWord.get(position))

                } else {
                    sellerGoods(hotFoodsWord.get(position))
                }
            }

        })
        val manager = LinearLayoutManager(this)

        searchWordRecycle.layoutManager = manager
        searchWordRecycle.adapter = searchFoodWordAdapter


        pullResult.setLoadMoreEnable(true)
        // Both gestures reuse mKeys, which is the keyword of the latest searchNet or sellerGoods
        // call, so paging always follows the last search made.
        pullResult.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {

                page = 1
                if (searchTag == 0) {
                    searchNet(mKeys)
                } else {
                    sellerGoods(mKeys)
                }
            }

            override fun onPushListener() {
                page++
                if (searchTag == 0) {
                    searchNet(mKeys)
                } else {
                    sellerGoods(mKeys)
                }
            }

        })
    }

    private fun hotSearch() {
        // Builds 24 numbered labels, then makes one styled TextView per label.
        for (i in 1..24) {

            hotFoods.add("标签$i")
        }

        if (fwHotSearch != null) {
            // Old tag views are removed before the rebuilt set is added.
            fwHotSearch.removeAllViews()
        }
        for (i in hotFoods.indices) {
            val mlp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins of 10dp left and right and 5dp top and bottom, converted with dip2px.
            mlp.setMargins(dip2px(this, 10f), dip2px(this, 5f), dip2px(this, 10f), dip2px(this, 5f))
            val view = TextView(this)
            view.setTextColor(Color.parseColor("#0097FF"))
            view.setBackground(resources.getDrawable(R.drawable.shape_hot_search_food))
            view.layoutParams = mlp
            view.setPadding(dip2px(this, 10f), dip2px(this, 3f), dip2px(this, 10f), dip2px(this, 3f))
            view.text = hotFoods[i]
            initEvents(view, hotFoods[i])
            fwHotSearch.addView(view)

        }
    }

    // This is set just before a hot tag writes into edSearch. The text watcher then skips its own
    // search, because the click handler already starts one. It is reset right after that text is
    // written, and also when the field is emptied.
    var isHotWord = false
    // Binds a tap on one hot tag to filling the field and searching its value.
    fun initEvents(view: View, value: String) {
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isHotWord = true
                edSearch.setText(value)
                isHotWord = false
                // Puts the cursor after the inserted tag text.
                edSearch.setSelection(value.length)
                if (searchTag == 0) {
                    searchNet(value)
                } else {
                    sellerGoods(value)
                }

            }

        })
    }


    // Replaces the suggestion list with five fixed entries and shows the suggestion panel.
    fun searchWord() {
        hotFoodsWord.clear()
        for (i in 0..4) {
            hotFoodsWord.add("模糊字段" + i)
        }

        searchFoodWordAdapter?.setmDatas(hotFoodsWord)
        llSearchWord.visibility = View.VISIBLE
    }

    private val mHandler = object : BaseHandler(this) {
        // Only what 0 is acted on. searchNet sends it after each successful page.
        override fun handleMessage(activity: Activity, msg: Message) {

            if (msg.what == 0) {
                searchResult()
            }
        }

    }

    // Hands the whole collected dish list to the adapter, not just the latest page.
    fun searchResult() {
        searchFoodResultAdapter?.setData(hotFoodsResult)
        llSearchResult.visibility = View.VISIBLE
    }

    var mKeys: String = ""

    fun searchNet(value: String) {
        mKeys = value
        // Uses the order type of the live DianCanActivity when that instance exists, and 1
        // otherwise.
        val type: Int = if (DianCanActivity.instance != null) {
            DianCanActivity.instance!!.orderType
        } else {
            1
        }
        HttpManager.getRetrofit().searchFoodsByWord(mSellerId, value, page.toString(), "10", type)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<SearchGoodsResultEntity>>>(null) {
                    override fun onSuccess(t: ResultBean<List<SearchGoodsResultEntity>>) {
                        val data = t.data
                        if (t.isSuccess && data != null) {


                            // An empty page shows the empty view on page 1, or when no earlier
                            // results are held.
                            if (data.size == 0 && (page == 1 || hotFoodsResult.size == 0)) {
                                search_list.visibility = View.GONE
                                nosearch.visibility = View.VISIBLE

                            } else {
                                search_list.visibility = View.VISIBLE
                                nosearch.visibility = View.GONE

                            }

                            // Page 1 replaces earlier results and later pages append. If page 1
                            // returns 10 and page 2 returns 4, the adapter then shows 14.
                            if (page == 1) {
                                hotFoodsResult.clear()
                            }
                            hotFoodsResult.addAll(data) //菜品回显

                            if (null != mHandler)
                                mHandler.sendEmptyMessage(0)
                            pullResult.onRefreshFinish()
                            pullResult.onLoadMoreFinish()

                        } else {
                            ToastUtils.showShort(t.message.toString())
                            // A response that is not a success, or has no data, rolls page back so
                            // the same page can be requested again.
                            if (page > 1) page--
                            pullResult.onRefreshFinish()
                            pullResult.onLoadMoreFinish()

                        }
                    }

                    // The network failure path shows the message, rolls back the page and stops
                    // both loading indicators, the same as a rejected response.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        if (page > 1) page--
                        pullResult.onRefreshFinish()
                        pullResult.onLoadMoreFinish()
                    }
                })


    }
    //加载数据

    private fun sellerGoods(keys: String) {
        mKeys = keys
        // The tag filter is null when superiorId is 0. The keyword goes last.
        HttpManager.getRetrofit().mallGoods(desc.toString(), page.toString(), "10", mSellerId, sortBy.toString(), if (superiorId == 0) null else superiorId.toString(), keys)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<SpuPO>>(null) {
                    override fun onSuccess(t: ResultBean<SpuPO>) {
                        LOG.D("商品列表", t)
                        val data = t.data
                        val list = if (data != null) {
                            data.list
                        } else {
                            null
                        }
                        // Clearing happens before the success check, so a failed page-1 response
                        // empties the list and the empty view appears.
                        if (page == 1) {
                            mGoodsList.clear()
                        }






                        if (t.isSuccess && list != null) {
                            mGoodsList.addAll(list)

                        }
                        // Only a response that is not a success rolls the page back. A success
                        // with a null list keeps the advanced page.
                        if (!t.isSuccess && page > 1) page--
                        // The empty view follows the accumulated list, not just the page that
                        // came back.
                        if (mGoodsList.size == 0) {
                            search_list.visibility = View.GONE
                            nosearch.visibility = View.VISIBLE

                        } else {
                            search_list.visibility = View.VISIBLE
                            nosearch.visibility = View.GONE

                        }
                        // Pushes mGoodsList to the adapter even when it is empty, so stale items
                        // are replaced.
                        initGoods()


                        pullResult.onRefreshFinish()
                        pullResult.onLoadMoreFinish()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        if (page > 1) page--
                        pullResult.onRefreshFinish()
                        pullResult.onLoadMoreFinish()
                    }


                })
    }


    fun initGoods() {
        // mAdapter is created only when searchTag is not 0, which is also the only mode that calls
        // sellerGoods.
        mAdapter!!.setmList(mGoodsList)


        llSearchResult.visibility = View.VISIBLE
    }

    // Adds 0.5 before truncating, which rounds positive values to the nearest pixel. At density
    // 2.0, 10dp gives 20.5, which becomes 20. At density 1.5, 3dp gives 5.0, which becomes 5.
    fun dip2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    companion object {
        /**
         * Holds the current screen between init and onDestroy, and is null otherwise.
         */
        var instance: SearchFoodsActivity? = null

    }


}
