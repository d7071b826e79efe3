/*
 * Shows a two-level category tree from the server beside a row of up to five favourite categories
 * that a signed-in user can edit. The tree loads into StoreTypeList and feeds a vertical list of
 * parents (FirstCategoryAdapter) and a three-column grid of the selected parent's children
 * (SecCategoryAdapter). SelectTopList is the working favourite list shown in the head grid, and
 * each child's isOwen flag mirrors membership in it. SelectTopNetList holds the saved favourites:
 * the server copy merged with a JSON cache in SPUtil under "localserver". Leaving edit mode copies
 * the working list into it, rewrites the cache and uploads it, and a successful upload clears the
 * cache.
 */
package com.dream.cy.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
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
import com.dream.cy.bean.LocalServerEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SelectTopBean
import com.dream.cy.bean.StoreType
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList

class CategoryItemEditActivity : BaseActivity() {
    /**
     * Built by TabHeadAdapter() only after the user's favourites load, so it stays null for guests
     * and when that request fails.
     */
    private var HeadTabAdapter: BaseRecycleAdapter<TabHedVh>? = null
    private var FirstCategoryAdapter: BaseRecycleAdapter<FirVh>? = null
    /**
     * Non-null only after a non-empty tree load, so whenever it exists StoreTypeList[firs] is a
     * valid parent; the null checks before StoreTypeList[firs] rely on this.
     */
    private var SecCategoryAdapter: BaseRecycleAdapter<SecVh>? = null
    /**
     * Index into StoreTypeList of the highlighted parent category; it starts at 0 and is set only
     * by a click in the parent list.
     */
    var firs = 0
    /**
     * Index of the highlighted child within the current parent; a parent click resets it to 0.
     */
    var secs = 0
    /**
     * Edit mode shows the add and delete badges, and it turns clicks into add or remove actions
     * instead of navigation.
     */
    var isEdit = false
    private var StoreTypeList: MutableList<StoreType> = ArrayList()
    /**
     * Working favourites edited in place by both grids; the add path refuses a sixth entry.
     */
    var SelectTopList: ArrayList<SelectTopBean> = ArrayList()
    /**
     * Saved favourites; only this list is written to the cache and uploaded, so edits reach it
     * only when edit mode is left.
     */
    var SelectTopNetList: ArrayList<SelectTopBean> = ArrayList()
    var localServerTag = 0
    var localServerNetTag = 0
    /**
     * Label of the child most recently added or removed in the child grid, shown for a head entry
     * whose name is null only when that entry is last.
     */
    var ChooseName = ""
    /**
     * Wires the header buttons and the edit toggle, then starts loading: signed-in users load
     * favourites first (that request then loads the tree), and guests load only the tree.
     */
    override fun init() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view: View? -> finish() }
        findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
            startActivity(Intent(this@CategoryItemEditActivity, CommodityListActivity::class.java))
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        findViewById<TextView>(R.id.tvEdit).setOnClickListener(View.OnClickListener {
            // Leaving edit mode saves: the working list is copied into SelectTopNetList first,
            // because updataLocalServer and updateUserTypeManageTop read only that list.
            if (isEdit) {
                isEdit = false
                findViewById<TextView>(R.id.tvEdit).text = "编辑"
                SelectTopNetList.clear()
                SelectTopNetList.addAll(SelectTopList)
                updataLocalServer()
                updateUserTypeManageTop()
                if (HeadTabAdapter != null) {
                    HeadTabAdapter!!.setSize(SelectTopList.size)
                }
                // The adapter check also guarantees StoreTypeList[firs] exists, since this adapter
                // is built only after a non-empty tree load.
                if (SecCategoryAdapter != null) {
                    SecCategoryAdapter!!.setSize(
                        StoreTypeList!![firs].children!!.size)
                }
            } else {
                findViewById<TextView>(R.id.tvEdit).text = "保存"
                isEdit = true
            }
            // Both grids are redrawn on either toggle so the badges appear or disappear at once.
            if (HeadTabAdapter != null) {
                HeadTabAdapter!!.notifyDataSetChanged()
            }
            if (SecCategoryAdapter != null) {
                SecCategoryAdapter!!.notifyDataSetChanged()
            }
        })
        // The favourites request dereferences MyApp.userBean with !!, so it must run only on this
        // signed-in path.
        if (MyApp.userBean != null) {
            findViewById<LinearLayout>(R.id.llComService).visibility = View.VISIBLE
            selectUserTypeManageTop()
        } else {
            findViewById<LinearLayout>(R.id.llComService).visibility = View.GONE
            selectStoreTypeTree()
        }
    }

    /**
     * Builds the non-scrolling five-column favourites grid over SelectTopList; it returns early if
     * the layout has no such view.
     */
    fun TabHeadAdapter() {
        if (findViewById<View?>(R.id.tabItemRecy) == null) {
            return
        }
        findViewById<RecyclerView>(R.id.tabItemRecy)?.layoutManager =
            object : GridLayoutManager(this, 5) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            };
        HeadTabAdapter = BaseRecycleAdapter(this)
        HeadTabAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<TabHedVh?> {
            override fun bindVh(parent: ViewGroup?): TabHedVh {
                val view: View = LayoutInflater.from(this@CategoryItemEditActivity)
                    .inflate(R.layout.item_category_head, parent, false)
                return TabHedVh(view)
            }

            override fun bindData(vh: TabHedVh?, position: Int) {
                ImageLoader.loadImg(
                    this@CategoryItemEditActivity,
                    vh!!.ivPri!!,
                    SelectTopList!![position].url
                )
                // The delete badge shows on every favourite in edit mode, since clicking any of
                // them removes it.
                if (isEdit) {
                    vh.ivDelect!!.visibility = View.VISIBLE
                } else {
                    vh.ivDelect!!.visibility = View.GONE
                }
                // A null name is filled only for the last entry, so an unnamed entry elsewhere
                // keeps whatever text the recycled view holds.
                if (SelectTopList!![position].name == null) {
                    if (position == SelectTopList!!.size - 1) {
                        vh?.tvName?.text = ChooseName
                    }
                } else {
                    vh?.tvName?.text = SelectTopList!![position].name
                }
            }

            override fun onItemClickListener(position: Int) {
                // In edit mode the matching tree child is unmarked before the entry is removed,
                // which keeps isOwen in step with SelectTopList; the break ends only the inner
                // loop, so each parent is still searched.
                if (isEdit) {
                    for (type in StoreTypeList) {
                        for (x in type.children!!) {
                            if (x.id == SelectTopList!![position].id) {
                                x.isOwen = false
                                break
                            }
                        }
                    }
                    SelectTopList!!.removeAt(position)
                    if (HeadTabAdapter != null) {
                        HeadTabAdapter!!.setSize(SelectTopList.size)
                    }
                    if (SecCategoryAdapter != null) {
                        SecCategoryAdapter!!.setSize(
                            StoreTypeList!![firs].children!!.size)
                    }
                } else {
                    // Outside edit mode the favourite opens the product list with its id as a
                    // string and tag 2, the same extras as a child click.
                    startActivity(
                        Intent(this@CategoryItemEditActivity, CommodityListActivity::class.java)
                            .putExtra("index", SelectTopList[position].id.toString())
                            .putExtra("name", SelectTopList[position].name)
                            .putExtra("tag", 2)
                    )
                }
            }
        })
        findViewById<RecyclerView>(R.id.tabItemRecy).adapter = HeadTabAdapter
        // The initial count is capped at five, so for example a merged list of seven shows five
        // here; later setSize calls use the full size.
        if (SelectTopList!!.size < 5) {
            HeadTabAdapter?.setSize(SelectTopList!!.size)
        } else {
            HeadTabAdapter?.setSize(5)
        }
    }

    /**
     * The adapter is built once and reused, but it is reattached and resized on each tree load so
     * a reloaded StoreTypeList is shown.
     */
    fun FirCategoryAdapter() {
        if (findViewById<View?>(R.id.classicFirRecy) == null) {
            return
        }
        if (FirstCategoryAdapter == null) {
            findViewById<RecyclerView>(R.id.classicFirRecy)
                ?.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            };
            FirstCategoryAdapter = BaseRecycleAdapter(this)
            FirstCategoryAdapter?.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<FirVh?> {
                override fun bindVh(parent: ViewGroup?): FirVh {
                    val view: View = LayoutInflater.from(this@CategoryItemEditActivity)
                        .inflate(R.layout.item_category_fri, parent, false)
                    return FirVh(view)
                }

                override fun bindData(vh: FirVh?, position: Int) {
                    vh!!.tvName!!.text = StoreTypeList!![position].label.toString()
                    // The selected parent is drawn in blue on white and the others in black on
                    // grey, so a parent click redraws the whole list.
                    if (position == firs) {
                        vh?.tvName?.setTextColor(Color.parseColor("#4188FE"))
                        vh?.tvName?.setBackgroundColor(Color.parseColor("#ffffff"))
                    } else {
                        vh?.tvName?.setTextColor(Color.parseColor("#000000"))
                        vh?.tvName?.setBackgroundColor(Color.parseColor("#F4F4F4"))
                    }
                }

                override fun onItemClickListener(position: Int) {
                    firs = position
                    if (FirstCategoryAdapter != null) {
                        FirstCategoryAdapter!!.notifyDataSetChanged()
                    }
                    // A new parent resets the child highlight to its first entry, and the grid is
                    // resized to that parent's child count.
                    secs = 0
                    if (SecCategoryAdapter != null) {
                        SecCategoryAdapter!!.setSize(
                            StoreTypeList!![firs].children!!.size)
                    }
                }
            })
        }
        findViewById<RecyclerView>(R.id.classicFirRecy).adapter = FirstCategoryAdapter
        FirstCategoryAdapter?.setSize(StoreTypeList!!.size)
    }

    /**
     * Rebuilt on each tree load as a three-column grid of the children of StoreTypeList[firs]; its
     * item count tracks whichever parent is selected.
     */
    fun SecCategoryAdapter() {
        if (findViewById<View?>(R.id.classicSecRecy) == null) {
            return
        }
        findViewById<RecyclerView>(R.id.classicSecRecy)
            ?.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        };
        SecCategoryAdapter = BaseRecycleAdapter(this)
        SecCategoryAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<SecVh?> {
            override fun bindVh(parent: ViewGroup?): SecVh {
                val view: View = LayoutInflater.from(this@CategoryItemEditActivity)
                    .inflate(R.layout.item_category_sec, parent, false)
                return SecVh(view)
            }

            override fun bindData(vh: SecVh?, position: Int) {
                vh!!.tvName!!.text =
                    StoreTypeList!![firs].children!![position]!!.label.toString()
                // The child's data field is used as the image URL, and the head entry built on add
                // copies the same value into url.
                ImageLoader.loadImg(
                    this@CategoryItemEditActivity,
                    vh.ivPic!!,
                    StoreTypeList!![firs].children!![position]!!.data.toString()
                )
                if (position == secs) {
                    vh?.tvName?.setTextColor(Color.parseColor("#4188FE"))
                } else {
                    vh?.tvName?.setTextColor(Color.parseColor("#000000"))
                }
                // In edit mode each child shows delete when it is already a favourite and add when
                // it is not, based on isOwen.
                if (isEdit) {
                    if (StoreTypeList!![firs].children!![position]!!.isOwen) {
                        vh.ivDelect!!.visibility = View.VISIBLE
                        vh.ivAdd!!.visibility = View.GONE
                    } else {
                        vh.ivDelect!!.visibility = View.GONE
                        vh.ivAdd!!.visibility = View.VISIBLE
                    }
                } else {
                    vh.ivDelect!!.visibility = View.GONE
                    vh.ivAdd!!.visibility = View.GONE
                }
            }

            override fun onItemClickListener(position: Int) {
                // The clicked index becomes the highlight first, because the navigation branch
                // below reads the child at secs.
                secs = position
                if (isEdit) {
                    if (StoreTypeList!![firs].children!![position]!!.isOwen) {
                        StoreTypeList!![firs].children!![position]!!.isOwen = false
                        // Only the first SelectTopList entry with the same id is removed; the loop
                        // bound is read before removal, and the break stops it right after the
                        // removal.
                        var i = 0
                        val size = SelectTopList!!.size
                        while (i < size) {
                            if (StoreTypeList!![firs].children!![position]!!
                                    .id == SelectTopList!![i].id
                            ) {
                                SelectTopList!!.removeAt(i)
                                break
                            }
                            i++
                        }
                        if (SecCategoryAdapter != null) {
                            SecCategoryAdapter!!.setSize(
                                StoreTypeList!![firs].children!!.size)
                        }
                        ChooseName = StoreTypeList!![firs].children!![position]!!.label!!
                        if (HeadTabAdapter != null) {
                            HeadTabAdapter!!.setSize(SelectTopList.size)
                        }
                    } else {
                        // More than four entries means five are already chosen, so the sixth is
                        // refused with a toast and nothing changes.
                        if (SelectTopList!!.size > 4) {
                            ToastUtils.showShort("最多可以添加5个常用分类")
                            return
                        }
                        StoreTypeList!![firs].children!![position]!!.isOwen = true
                        // The new favourite copies id, image and label from the child and is
                        // appended, so it appears last in the head grid.
                        val bean = SelectTopBean()
                        bean.id = StoreTypeList!![firs].children!![position]!!.id
                        bean.url = StoreTypeList!![firs].children!![position]!!.data
                        bean.name = StoreTypeList!![firs].children!![position]!!.label
                        SelectTopList.add(bean)
                        if (SecCategoryAdapter != null) {
                            SecCategoryAdapter!!.setSize(StoreTypeList!![firs].children!!.size)
                        }
                        ChooseName = StoreTypeList!![firs].children!![position]!!.label!!
                        if (HeadTabAdapter != null) {
                            HeadTabAdapter!!.setSize(SelectTopList.size)
                        }
                    }
                } else {
                    // Outside edit mode the grid is resized to redraw the highlight, then the
                    // product list opens for the clicked child.
                    if (SecCategoryAdapter != null) {
                        SecCategoryAdapter!!.setSize(StoreTypeList!![firs].children!!.size)
                    }
                    startActivity(
                        Intent(this@CategoryItemEditActivity, CommodityListActivity::class.java)
                            .putExtra("index", StoreTypeList!![firs].children!![secs]!!.id.toString())
                            .putExtra("name", StoreTypeList!![firs]!!.children!![secs]!!.label.toString())
                            .putExtra("tag", 2)
                    )
                }
            }
        })
        findViewById<RecyclerView>(R.id.classicSecRecy).adapter = SecCategoryAdapter
        SecCategoryAdapter?.setSize(StoreTypeList!!.get(firs).children!!.size)
    }

    /**
     * Wraps SelectTopNetList in a LocalServerEntity and stores it as JSON under "localserver"; the
     * working list is not saved unless it was copied in first.
     */
    fun updataLocalServer() {
        val entity = LocalServerEntity()
        entity.localserver = SelectTopNetList
        val gson = Gson()
        SPUtil.put("localserver", gson.toJson(entity))
    }

    /**
     * Replaces the tree only when the request succeeds with a non-empty list; an empty list keeps
     * the old tree and adapters.
     */
    fun selectStoreTypeTree() {
        HttpManager.getRetrofit()
            .selectStoreTypeTree()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<StoreType>>>(this) {
                override fun onSuccess(t: ResultBean<List<StoreType>>) {
                    val data = t.data
                    if (t.isSuccess) {
                        if (data != null && data.isNotEmpty()) {
                            StoreTypeList!!.clear()
                            StoreTypeList!!.addAll(data)
                            // Children whose id is in SelectTopList are marked as owned, so
                            // SelectTopList must be filled before this runs; for guests it is
                            // empty and nothing is marked.
                            for (type in StoreTypeList) {
                                for (x in type.children!!) {
                                    for (bean in SelectTopList) {
                                        if (x.id == bean.id) {
                                            x.isOwen = true
                                            break
                                        }
                                    }
                                }
                            }
                            // The parent list is built before the child grid, and the child grid
                            // reads StoreTypeList[firs] at once.
                            FirCategoryAdapter()
                            SecCategoryAdapter()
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
     * Loads the user's favourites, merges in cached ones that were never uploaded, and then loads
     * the tree; if this request fails or is refused, only the tree loads and no head grid is
     * built.
     */
    fun selectUserTypeManageTop() {
        HttpManager.getRetrofit().selectUserTypeManageTop(MyApp.userBean!!.uid!!)
            .compose(MyObservableTransformer())
            .subscribe(object :
                MyObserver<ResultBean<List<SelectTopBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<SelectTopBean>>) {
                    val data = t.data
                    LOG.E("查看用户常用分类", t)
                    if (t.isSuccess) {
                        SelectTopNetList!!.clear()
                        // An empty server list sets the service section visible, which init has
                        // already done on this path.
                        if (data != null && data.isNotEmpty()) {
                            SelectTopNetList!!.addAll(data)
                        } else {
                            findViewById<LinearLayout>(R.id.llComService).visibility = View.VISIBLE
                        }
                        val localsrver = SPUtil.get("localserver", "") as String
                        LOG.E("本地服务：", localsrver)
                        if (!TextUtils.isEmpty(localsrver)) {
                            val gson = Gson()
                            val entity =
                                gson.fromJson(localsrver, LocalServerEntity::class.java)
                            // Cached entries already in the server list are dropped, with matching
                            // left to SelectTopBean's equals; for example, server [A, B] and cache
                            // [B, C] leave [C], so the saved list becomes [A, B, C].
                            val tempList: MutableList<SelectTopBean> = ArrayList()
                            tempList.addAll(entity.localserver!!)
                            for (bean in entity.localserver!!) {
                                if (SelectTopNetList.contains(bean)) {
                                    tempList!!.remove(bean)
                                }
                            }
                            entity.localserver!!.clear()
                            entity.localserver!!.addAll(tempList)
                            SelectTopNetList.addAll(tempList)
                        }
                        // The cache is rewritten from the merged list, and the working
                        // list is reset to match it before the tree load marks the owned children.
                        updataLocalServer()
                        SelectTopList!!.clear()
                        SelectTopList!!.addAll(SelectTopNetList)
                        selectStoreTypeTree()
                        // The tree request is asynchronous, so the head grid is built here before
                        // the tree arrives; the tree load later marks the owned children.
                        TabHeadAdapter()
                    } else {
                        selectStoreTypeTree()
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    selectStoreTypeTree()
                }
            })
    }

    /**
     * Uploads SelectTopNetList as comma-joined ids, for example ids 3, 7 and 9 give "3,7,9", and
     * an empty list sends an empty string.
     */
    fun updateUserTypeManageTop() {
        val buffer = StringBuffer()
        for (i in SelectTopNetList!!.indices) {
            buffer.append(SelectTopNetList[i].id)
            if (i < SelectTopNetList!!.size - 1) {
                buffer.append(",")
            }
        }
        HttpManager.getRetrofit()
            .updateUserTypeManageTop(MyApp.userBean!!.uid!!, buffer.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any?>>(null) {
                override fun onSuccess(t: ResultBean<Any?>) {
                    t.data
                    LOG.E("查看用户常用分类", t)
                    if (t.isSuccess) {
                        // Once the server holds the list the cache is cleared; after a failed
                        // upload the cache remains, so the next favourites load merges it again.
                        SPUtil.remove("localserver")
                        if (HeadTabAdapter != null) {
                            HeadTabAdapter!!.setSize(SelectTopList.size)
                        }
                        if (SecCategoryAdapter != null) {
                            SecCategoryAdapter!!.setSize(
                                StoreTypeList!![firs].children!!.size)
                        }
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    /**
     * Uploads the saved favourites whenever the state is saved for a signed-in user; working-list
     * changes that are still in edit mode are not included, because they reach SelectTopNetList
     * only when edit mode is left.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if(MyApp.userBean!=null){
            updateUserTypeManageTop()
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_category_item
    }

    /**
     * Caches the child cell's label, image and the add and delete badges that bindData toggles.
     */
    inner class SecVh(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView? = null
        var ivDelect: ImageView? = null
        var ivAdd: ImageView? = null
        var ivPic: ImageView? = null

        init {
            tvName = view.findViewById(R.id.tvName)
            ivDelect = view.findViewById(R.id.ivDelect)
            ivAdd = view.findViewById(R.id.ivAdd)
            ivPic = view.findViewById(R.id.ivPic)
        }
    }

    inner class FirVh(view: View) : RecyclerView.ViewHolder(view) {
        var tvName: TextView? = null

        init {
            tvName = view.findViewById(R.id.tvName)
        }
    }

    /**
     * Caches the favourite cell's image, name and delete badge.
     */
    inner class TabHedVh(view: View) : RecyclerView.ViewHolder(view) {
        var rlImg: RelativeLayout? = null
        var ivDelect: ImageView? = null
        var ivPri: RoundedImageView? = null
        var tvName: TextView? = null

        init {
            rlImg = view.findViewById(R.id.rlImg)
            ivDelect = view.findViewById(R.id.ivDelect)
            ivPri = view.findViewById(R.id.ivPri)
            tvName = view.findViewById(R.id.tvName)
        }
    }
}
