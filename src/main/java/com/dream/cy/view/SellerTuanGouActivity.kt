/*
 * Lists a seller's group-buy menus in a RecyclerView and reloads them from the server. init reads
 * the seller id, wires the adapter and item clicks, and loads once, and each pull-down repeats the
 * same request. sellerTuangouList refills the list on success and notifies the adapter. Both the
 * success and failure paths end in complete(), which stops the pull indicators. Tapping a menu
 * opens its detail screen with that menu's id.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.SellerMenuListAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_seller_tuan_gou.*

class SellerTuanGouActivity : BaseActivity(), View.OnClickListener {
    private var sellerMenuListAdapter: SellerMenuListAdapter? = null
    // The value in the first entry means no limit, and the other entries are party sizes.
    private var status = arrayOf("不限", "单人餐", "双人餐", "3-4人餐", "5-6人餐")
    private var titles: ArrayList<String> = arrayListOf()
    // The list passed to the adapter at construction. sellerTuangouList refills this same object,
    // and item clicks index into it by position.
    private var list: ArrayList<MenuTuanGouBean<MenuBean>> = arrayListOf()
    private var sellerID = ""
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.linBack -> {
                finish()
            }
        }
    }

    override fun init(): Unit {
        // sellerID is non-null, so the launching intent must carry the "id" extra; a missing extra
        // fails here.
        sellerID = intent.getStringExtra("id")

        rvMenus.layoutManager = LinearLayoutManager(this)
        sellerMenuListAdapter = SellerMenuListAdapter(this, list)
        rvMenus.adapter = sellerMenuListAdapter
        sellerMenuListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // The position is used directly as an index into list, so it relies on the
                // adapter's rows matching list one to one.
                startActivity(Intent(this@SellerTuanGouActivity, TuanGouDetailActivity::class.java).putExtra("id", list[position].id.toString()))
            }


        })
        pullTG.setOnPullListeter(object : OnRefreshListener {
            override fun onPushListener() {

            }

            override fun onPullListener() {
                sellerTuangouList(sellerID)
            }
        })
        sellerTuangouList(sellerID)

        linBack.setOnClickListener(this)
    }

    private fun sellerTuangouList(id: String) {

        HttpManager.retrofit.sellerTuangouList(id).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<MenuTuanGouBean<MenuBean>>>>(this) {
            override fun onSuccess(t: ResultBean<List<MenuTuanGouBean<MenuBean>>>) {
                var datas = t.data
                if (t.isSuccess) {
                    // The list is cleared only on success, so a failed request keeps the previous
                    // menus. Null data leaves the list empty.
                    list.clear()
                    if (datas != null) {
                        datas.forEach {
                            list.add(it)
                        }
                    }
                    // The adapter is notified directly here, right after the list changes.
                    sellerMenuListAdapter?.notifyDataSetChanged()

                } else {
                    // A null message becomes the text "null" through toString.
                    ToastUtils.showShort(t.message.toString())

                }
                complete()
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }

        })
    }

    // Ends both the refresh and load-more states; pullTG is reached through safe calls.
    private fun complete() {
        pullTG?.onRefreshFinish()
        pullTG?.onLoadMoreFinish()
    }

    override fun layoutID() = R.layout.activity_seller_tuan_gou

    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(mActivity: Activity, msg: Message) {
            when (msg.what) {
                // Message code 0 redraws the list, and other codes are ignored.
                0 -> sellerMenuListAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, so none runs after destruction.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
