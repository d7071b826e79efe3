/*
 * Shows a two-level store category browser: a category-tree request fills a list of top-level
 * categories and a grid of the selected category's children, and tapping a child opens
 * CommodityListActivity. For a logged-in user, a second request loads pinned shortcuts into a
 * header strip that shows at most five. An edit toggle switches the header and the child grid into
 * a mode where taps add or remove pinned entries instead of navigating. The three adapters share
 * the activity's fields (firs, secs, isEdit, selectTopList, StoreTypeList), so each change to
 * those fields is followed by a setSize or notifyDataSetChanged call on the affected adapter.
 */
package com.dream.cy.view

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SelectTopBean
import com.dream.cy.bean.StoreType
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG

class CategoryItemActivity : BaseActivity() {
    override fun layoutID(): Int {
        return R.layout.activity_category_item
    }

    /**
     * The header and child-grid adapters stay null until their builder runs from a network
     * callback, so every call on them goes through ?. and does nothing before then. For a
     * logged-out user the header adapter is never created.
     */
    private var HeadTabAdapter: BaseRecycleAdapter<TabHedVh>? = null
    private var FirstCategoryAdapter: BaseRecycleAdapter<FirVh>? = null
    private var SecCategoryAdapter: BaseRecycleAdapter<SecVh>? = null
    var isEdit = false
    /**
     * Index into StoreTypeList of the highlighted top-level category; it also selects whose
     * children the second grid binds.
     */
    var firs: Int = 0
    /**
     * Index of the highlighted child within StoreTypeList[firs].children; reset to 0 whenever the
     * top-level selection changes.
     */
    var secs: Int = 0
    /**
     * Both requests are only started here; the category lists and the header are built later, in
     * the success callbacks, so nothing is bound when init returns.
     */
    override fun init() {
        this.findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        this.findViewById<LinearLayout>(R.id.llSearch).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                startActivity(Intent(this@CategoryItemActivity,CommodityListActivity::class.java))
            }

        })
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        this.findViewById<TextView>(R.id.tvEdit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Flipping the mode re-binds the header and the child grid so their delete and add
                // icons appear or disappear; the top-level list does not read isEdit and is left
                // alone.
                if (isEdit) {
                    isEdit = false
                    this@CategoryItemActivity.findViewById<TextView>(R.id.tvEdit).setText("编辑")
                } else {
                    this@CategoryItemActivity.findViewById<TextView>(R.id.tvEdit).setText("保存")
                    isEdit = true
                }
                HeadTabAdapter?.notifyDataSetChanged()
                SecCategoryAdapter?.notifyDataSetChanged()

            }

        })
        // The tree is fetched regardless of login, but the pinned list is fetched only when
        // MyApp.userBean is non-null, because selectUserTypeManageTop dereferences its uid with
        // !!.
        selectStoreTypeTree()
        if (MyApp.userBean != null) {
            this.findViewById<LinearLayout>(R.id.llComService).visibility = View.VISIBLE

            selectUserTypeManageTop()
        } else {
            this.findViewById<LinearLayout>(R.id.llComService).visibility = View.GONE

        }

    }

    /**
     * Tab 头部
     *
     **/

    fun TabHeadAdapter() {
        if (this@CategoryItemActivity.findViewById<RecyclerView>(R.id.tabItemRecy) == null) {
            return
        }
        // Five columns with vertical scrolling disabled, combined with the five-item cap below,
        // keeps the strip to a single row.
        this@CategoryItemActivity.findViewById<RecyclerView>(R.id.tabItemRecy)?.setLayoutManager(object : GridLayoutManager(this@CategoryItemActivity,5){
            override fun canScrollVertically(): Boolean {
                return false
            }

        })
        // A fresh adapter is created on every call, replacing any earlier one.
        HeadTabAdapter = BaseRecycleAdapter<TabHedVh>(this@CategoryItemActivity)
        HeadTabAdapter?.setCallBack(object :BaseRecycleAdapter.AdapterCallBack<TabHedVh>{
            override fun bindVh(parent: ViewGroup?): TabHedVh {
                var view =
                    LayoutInflater.from(this@CategoryItemActivity).inflate(R.layout.item_category_head, parent, false)
                return TabHedVh(view)
            }

            override fun bindData(vh: TabHedVh?, position: Int) {
                ImageLoader.loadImg(this@CategoryItemActivity,vh?.ivPri!!,selectTopList!!.get(position).url)
                if (isEdit) {
                    vh?.ivDelect!!.visibility= View.VISIBLE
                }else{
                    vh?.ivDelect!!.visibility= View.GONE
                }
            }

            // Taps only act in edit mode, where they remove the entry and recompute the shown
            // count. For example, 7 entries minus one leaves 6, capped to 5 shown; 3 entries minus
            // one shows 2.
            override fun onItemClickListener(position: Int) {
                if (isEdit){
                    selectTopList!!.removeAt(position)
                    HeadTabAdapter?.setSize(minOf(selectTopList!!.size, 5))
                }
            }

        })
        findViewById<RecyclerView>(R.id.tabItemRecy).setAdapter(HeadTabAdapter)
        // Caps the visible count at five: a list of 3 shows 3, while a list of 8 shows only its
        // first 5.
        if (selectTopList!!.size<5){
            HeadTabAdapter?.setSize(selectTopList!!.size)
        }else{
            HeadTabAdapter?.setSize(5)
        }
    }
    inner class TabHedVh (view: View): RecyclerView.ViewHolder(view){
        var rlImg = view.findViewById<RelativeLayout>(R.id.rlImg)
        var ivDelect = view.findViewById<ImageView>(R.id.ivDelect)
        var ivPri = view.findViewById<ImageView>(R.id.ivPri)
    }
    /**
     * 一级分类
     *
     */
    fun FirCategoryAdapter() {
        if (this@CategoryItemActivity.findViewById<RecyclerView>(R.id.classicFirRecy) == null) {
            return
        }
        // Unlike the other two adapters, this one is created once and reused; later calls only
        // reattach it and resize it to the current StoreTypeList.
        if (FirstCategoryAdapter == null) {
            this@CategoryItemActivity.findViewById<RecyclerView>(R.id.classicFirRecy)
                .setLayoutManager(object : LinearLayoutManager(this@CategoryItemActivity) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                })
            FirstCategoryAdapter = BaseRecycleAdapter<FirVh>(this@CategoryItemActivity)
            FirstCategoryAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<FirVh> {
                override fun bindVh(parent: ViewGroup?): FirVh {
                    var view = LayoutInflater.from(this@CategoryItemActivity)
                        .inflate(R.layout.item_category_fri, parent, false)
                    return FirVh(view)
                }

                override fun bindData(vh: FirVh?, position: Int) {
                    vh?.tvName!!.setText(StoreTypeList.get(position).label.toString())
                    // Only the row at firs gets the highlight text and background colors; every
                    // other row is reset, so recycled views do not keep a stale highlight.
                    if (position == firs) {
                        vh?.tvName?.setTextColor(Color.parseColor("#4188FE"))
                        vh?.tvName?.setBackgroundColor(Color.parseColor("#ffffff"))
                    } else {
                        vh?.tvName?.setTextColor(Color.parseColor("#000000"))
                        vh?.tvName?.setBackgroundColor(Color.parseColor("#F4F4F4"))
                    }
                }

                // Selecting a new top-level category resets secs to 0, so the first child is
                // highlighted. It then resizes the child grid to the new category's child count,
                // which assumes children is non-null.
                override fun onItemClickListener(position: Int) {
                    firs = position
                    FirstCategoryAdapter?.notifyDataSetChanged()
                    secs = 0
                    SecCategoryAdapter?.setSize(StoreTypeList.get(firs).children!!.size)
                }

            })
        }
        this@CategoryItemActivity.findViewById<RecyclerView>(R.id.classicFirRecy)?.setAdapter(
            FirstCategoryAdapter
        )
        FirstCategoryAdapter?.setSize(StoreTypeList.size)
    }

    inner class FirVh(view: View) : RecyclerView.ViewHolder(view) {
        var tvName = view.findViewById<TextView>(R.id.tvName)
    }

    /**
     * 二级分类
     *
     */
    fun SecCategoryAdapter() {
        if (this@CategoryItemActivity.findViewById<RecyclerView>(R.id.classicSecRecy) == null) {
            return
        }
        // Three columns with vertical scrolling disabled.
        this@CategoryItemActivity.findViewById<RecyclerView>(R.id.classicSecRecy)
            .setLayoutManager(object : GridLayoutManager(this@CategoryItemActivity,3){
                override fun canScrollVertically(): Boolean {
                    return false
                }

            })
        SecCategoryAdapter = BaseRecycleAdapter<SecVh>(this@CategoryItemActivity)
        SecCategoryAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<SecVh> {
            override fun bindVh(parent: ViewGroup?): SecVh {
                var view =
                    LayoutInflater.from(this@CategoryItemActivity).inflate(R.layout.item_category_sec, parent, false)
                return SecVh(view)
            }

            override fun bindData(vh: SecVh?, position: Int) {
                // Binds the child at position of StoreTypeList[firs]: its label becomes the name
                // and its data string is loaded as the image URL.
                vh?.tvName!!.setText(StoreTypeList.get(firs).children!!.get(position).label.toString())
                ImageLoader.loadImg(
                    this@CategoryItemActivity,
                    vh?.ivPic!!,
                    StoreTypeList.get(firs).children!!.get(position).data.toString()
                )
                if (position == secs) {
                    vh?.tvName?.setTextColor(Color.parseColor("#4188FE"))
                } else {
                    vh?.tvName?.setTextColor(Color.parseColor("#000000"))
                }
                // In edit mode, the child counts as pinned if any selectTopList entry has the same
                // id. Pinned children show the delete icon and others the add icon; outside edit
                // mode both icons are hidden.
                if (isEdit) {
                    var saved = false
                    if (selectTopList!!.size > 0) {
                        for (i in 0 until selectTopList!!.size) {
                            if (StoreTypeList.get(firs).children!!.get(position).id.equals(selectTopList!!.get(i).id)) {
                                saved = true
                            }
                        }
                    }
                    vh?.ivDelect!!.visibility = if (saved) View.VISIBLE else View.GONE
                    vh?.ivAdd!!.visibility = if (saved) View.GONE else View.VISIBLE
                }else{
                    vh?.ivDelect!!.visibility= View.GONE
                    vh?.ivAdd!!.visibility= View.GONE
                }
            }

            override fun onItemClickListener(position: Int) {
                // secs is updated on every tap, including in edit mode, so the highlight follows
                // the last tapped child either way.
                secs = position
                if (isEdit) {
                    val id =  StoreTypeList.get(firs).children!!.get(position).id
                    var index = -1
                    // The scan keeps the last matching index; -1 means the child is not pinned.
                    for (i in 0 until selectTopList!!.size) {
                        if (id.equals(selectTopList!!.get(i).id)) {
                            index = i
                        }
                    }
                    // Toggles membership: a pinned child is removed, and an unpinned child is
                    // appended only while fewer than five are pinned. For example, with 5 pinned,
                    // tapping an unpinned child changes nothing; after each change the header is
                    // resized to at most 5.
                    if (index >= 0) {
                        var DeleteSelectTop = SelectTopBean()
                        DeleteSelectTop.id = id
                        DeleteSelectTop.url = StoreTypeList.get(firs).children!!.get(position).data
                        selectTopList!!.removeAt(index)
                        HeadTabAdapter?.setSize(minOf(selectTopList!!.size, 5))
                    } else if (selectTopList!!.size < 5) {
                        var AddSelectTop = SelectTopBean()
                        AddSelectTop.id = id
                        AddSelectTop.url = StoreTypeList.get(firs).children!!.get(position).data
                        selectTopList!!.add(AddSelectTop)
                        HeadTabAdapter?.setSize(minOf(selectTopList!!.size, 5))
                    }
                }else{
                    // Outside edit mode, the tap opens the list screen, passing the positional
                    // indices firs and secs as extras rather than category ids.
                    SecCategoryAdapter?.setSize(StoreTypeList.get(firs).children!!.size)
                    startActivity(
                        Intent(
                            this@CategoryItemActivity,
                            CommodityListActivity::class.java
                        ).putExtra(
                            "firs",
                            firs
                        ).putExtra(
                            "secs",
                            secs
                        )
                    )
                }


            }

        })
        this@CategoryItemActivity.findViewById<RecyclerView>(R.id.classicSecRecy).setAdapter(SecCategoryAdapter)
        // The initial size comes from the children of whichever top-level category firs currently
        // points at (0 on first load).
        SecCategoryAdapter?.setSize(StoreTypeList.get(firs).children!!.size)
    }

    inner class SecVh(view: View) : RecyclerView.ViewHolder(view) {
        var tvName = view.findViewById<TextView>(R.id.tvName)
        var ivDelect = view.findViewById<ImageView>(R.id.ivDelect)
        var ivAdd = view.findViewById<ImageView>(R.id.ivAdd)
        var ivPic = view.findViewById<ImageView>(R.id.ivPic)

    }

    /**
     * Only a successful, non-empty result replaces StoreTypeList and builds both category lists;
     * an empty or null payload leaves the previous state as it was. A failed result shows its
     * message as a toast, and a transport failure shows the onFaild text.
     */
    fun selectStoreTypeTree() {
        HttpManager.getRetrofit().selectStoreTypeTree().compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<StoreType>>>(this@CategoryItemActivity) {
                override fun onSuccess(t: ResultBean<List<StoreType>>) {
                    var data = t.data
                    if (t.isSuccess) {
                        if (data != null) {
                            if (data!!.isNotEmpty()) {
                                StoreTypeList.clear()
                                StoreTypeList.addAll(data!!)
                                FirCategoryAdapter()
                                SecCategoryAdapter()
                            }
                        }
                    } else {
                        ToastUtils.showShort(t.message!!)
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * Entries are appended to selectTopList without clearing it first. The header is built on any
     * successful result, even an empty one, so the edit toggle can later add pins to it. A failed
     * call shows only a toast and leaves the header unbuilt.
     */
    fun selectUserTypeManageTop() {
        HttpManager.getRetrofit().selectUserTypeManageTop(MyApp.userBean!!.uid!!)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<SelectTopBean>>>(this@CategoryItemActivity) {
                override fun onSuccess(t: ResultBean<List<SelectTopBean>>) {
                    var data = t.data
                    LOG.E("查看用户常用分类", t)
                    if (t.isSuccess) {
                        if (data != null && data.isNotEmpty()) {
                            for (i in data) {
                                selectTopList!!.add(i)
                            }
                        } else {
                            this@CategoryItemActivity.findViewById<LinearLayout>(R.id.llComService).visibility = View.VISIBLE
                        }
                        TabHeadAdapter()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * Sends the user's uid with a fixed string; the response is only logged, and errors are shown
     * as a toast.
     */
    fun updateUserTypeManageTop() {
        HttpManager.getRetrofit().updateUserTypeManageTop(MyApp.userBean!!.uid!!, "1,2")
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any>>(this@CategoryItemActivity) {
                override fun onSuccess(t: ResultBean<Any>) {
                    var data = t.data
                    LOG.E("查看用户常用分类", t)
                    if (t.isSuccess) {
                    } else {

                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * Pinned shortcuts shared by the header (which shows at most the first five) and the child
     * grid's edit mode; ids are compared against StoreType child ids.
     */
    var selectTopList = ArrayList<SelectTopBean>()
    /**
     * Category tree from selectStoreTypeTree: each element is a top-level row, and its children
     * fill the second grid.
     */
    private var StoreTypeList = ArrayList<StoreType>()

}
