/*
 * Builds an ordering screen for one seller. It reads the seller id and scope type from the
 * launching intent, loads that seller's menu categories, then requests the menu items of each
 * category. Every item reply, success or failure, bumps a shared counter, and once that counter
 * equals the number of requests sent, the categories are copied into menuCategoryList and the item
 * list is asked to refresh. Adapter refreshes go through mHandler messages, which onDestroy
 * clears. Tapping a category scrolls the second list toward the same position and marks that
 * category as selected.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.MenuCategoryAdapter
import com.dream.cy.adapter.MenuListAdapter
import com.dream.cy.adapter.SellerMenuRecomAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuCategoryBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_dian_can2.*

class DianCan2Activity : BaseActivity() {
    lateinit var layoutManager: LinearLayoutManager
    lateinit var layoutManager2: LinearLayoutManager
    private var menuCategoryAdapter: MenuCategoryAdapter? = null
    private var menuListAdapter: MenuListAdapter? = null
    private var sellerMenuRecomAdapter: SellerMenuRecomAdapter? = null
    private var categoryList: ArrayList<MenuCategoryBean> = ArrayList()
    private var menuCategoryList: ArrayList<MenuCategoryBean> = ArrayList()
    // Menu items keyed by category typeId as a string. A successful reply stores a new list, even
    // an empty one; a failed reply leaves no entry.
    var hashMap = HashMap<String, ArrayList<MenuBean>>()
    var currentIndex = 0
    var scopeType = 1
    var sellerID = ""
    // Counts the category item requests sent. menusAnswered compares it with category_num, which
    // counts the replies.
    var index = 0
    var category_num = 0

    @SuppressLint("HandlerLeak")
    private val mHandler: BaseHandler =
        object : BaseHandler(this@DianCan2Activity) {
            // what 0 refreshes the category adapter and what 1 refreshes the item list adapter;
            // other codes are ignored.
            override fun handleMessage(activity: Activity, msg: Message) {
                when (msg.what) {
                    0 -> {
                        menuCategoryAdapter?.notifyDataSetChanged()
                    }
                    1 -> {
                        menuListAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    override fun init() {
        setToolbar("点餐")
        // The launching intent must carry an "id" extra, because this property is a non-null
        // String.
        sellerID = intent.getStringExtra("id")
        // Defaults to 1 and is sent as the scope of every item request.
        scopeType = intent.getIntExtra("type", 1)
        rvMenu1.setNestedScrollingEnabled(false)
        rvMenu2.setNestedScrollingEnabled(false)
        rvMenuRecom.setLayoutManager(
            LinearLayoutManager(
                this@DianCan2Activity,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        layoutManager = LinearLayoutManager(this@DianCan2Activity)
        layoutManager2 = LinearLayoutManager(this@DianCan2Activity)
        rvMenu1.setLayoutManager(layoutManager)
        rvMenu2.setLayoutManager(layoutManager2)
        sellerMenuRecomAdapter = SellerMenuRecomAdapter(this@DianCan2Activity, ArrayList())
        rvMenuRecom.setAdapter(sellerMenuRecomAdapter)
        menuCategoryAdapter = MenuCategoryAdapter(this@DianCan2Activity, categoryList)
        rvMenu1.setAdapter(menuCategoryAdapter)
        menuCategoryAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                val firstItem = layoutManager2.findFirstVisibleItemPosition()
                val lastItem = layoutManager2.findLastVisibleItemPosition()
                // A target at or above the first visible row, or below the last, is left to
                // smoothScrollToPosition. A visible target is scrolled by its child's top so it
                // lands at the top edge. For example, with rows 3 to 7 visible and position 5, the
                // distance is the top of child 2.
                if (position <= firstItem) {
                    rvMenu2.smoothScrollToPosition(position)
                } else if (position <= lastItem) {
                    val top: Int = rvMenu2.getChildAt(position - firstItem).getTop()
                    rvMenu2.smoothScrollBy(0, top)
                } else {
                    rvMenu2.smoothScrollToPosition(position);
                }
                // Stores and highlights the tapped category. The full redraw clears the old
                // highlight as well as drawing the new one.
                currentIndex = position
                menuCategoryAdapter?.setIndex(position)
                menuCategoryAdapter?.notifyDataSetChanged()
            }
        })
        menuCategorys(sellerID)

    }


    private fun menuCategorys(storeId: String) {
        // Item requests are issued from inside this success path, one per category, so they start
        // only after the categories arrive.
        HttpManager.getRetrofit().sellerMenuCategorys(storeId, "1").compose(
            MyObservableTransformer<ResultBean<List<MenuCategoryBean>>>()
        ).subscribe(object : MyObserver<ResultBean<List<MenuCategoryBean>>>(this@DianCan2Activity) {
            override fun onSuccess(t: ResultBean<List<MenuCategoryBean>>) {
                val data: List<MenuCategoryBean>? = t.data
                if (t.isSuccess && data != null) {
                    categoryList.clear()
                    for (bean in data) {
                        categoryList.add(bean)
                        // Incremented before each request is sent, so index already counts that
                        // request when its reply is compared in menusAnswered.
                        index++
                        sellerMenus(
                            bean.typeId.toString()
                        )
                    }
                    // Shows the categories at once, without waiting for any item reply.
                    mHandler.sendEmptyMessage(0)
                } else {
                    ToastUtils.showShort(t.message.toString())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
            }
        })
    }

    private fun sellerMenus(typeId: String) {
        HttpManager.getRetrofit().sellerMenus(typeId, scopeType.toString(), sellerID)
            .compose(
                MyObservableTransformer<ResultBean<List<MenuBean>>>()
            ).subscribe(object : MyObserver<ResultBean<List<MenuBean>>>(null) {
                override fun onSuccess(t: ResultBean<List<MenuBean>>) {
                    val data: List<MenuBean>? = t.data
                    // Counted before the isSuccess check, so an unsuccessful reply still counts as
                    // answered.
                    category_num++
                    if (t.isSuccess) {
                        val list = ArrayList<MenuBean>()
                        if (data != null && !data.isEmpty()) {
                            for (bean in data) {
                                list.add(bean)
                            }
                        }
                        hashMap[typeId] = list
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                    menusAnswered()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                    // A failed request is counted too; without this, the counter could never reach
                    // index and the final refresh would not run.
                    category_num++
                    menusAnswered()
                }
            })
    }

    /** Once every category's menu request has answered, the categories are shown. */
    private fun menusAnswered() {
        // With three categories, the third reply makes category_num 3, which equals index 3. With
        // no categories, no request is made and this is never reached.
        if (category_num == index) {
            for (bean in categoryList) {
                menuCategoryList.add(bean)
            }
            mHandler.sendEmptyMessage(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending refresh messages so none reach the adapters after the screen is destroyed.
        mHandler?.removeCallbacksAndMessages(null)
    }

    override fun layoutID(): Int {
        return R.layout.activity_dian_can2
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds a single action, always shown in the toolbar. Selecting it falls through to the
        // base handling in onOptionsItemSelected.
        menu.add(
            0,
            Menu.FIRST + 1,
            1,
            "修改餐桌/人数"
        ).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return super.onOptionsItemSelected(item)
    }

}
