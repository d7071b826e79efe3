/*
 * Shows a profit summary plus two tabbed lists, recommended users and recommended stores, in one
 * RecyclerView whose rows are filled from whichever cached list matches the selected tab. The
 * field `type` holds the selected tab and is read by the tab listener, the row binder and the
 * remark dialog callback. Each list is fetched only when its tab is first opened, and is then
 * reused. A saved remark is sent to the server and the affected list is fetched again, so the rows
 * show the new value.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.bean.RecommedUserEntity
import com.dream.cy.bean.RecommendAllEntity
import com.dream.cy.bean.RecommendMallEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.StatusBarUtils
import com.valtevio.utilslib.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_new_recommend.*

class NewRecommendActivity : Activity() {
    var mAdapter: BaseAdapter<Any>? = null
    // 0 means the user tab and 1 the store tab; bindData and the remark callback both read it, so
    // it must be set before the adapter gets a list.
    var type: Int = 0
    var allRecommend: RecommendAllEntity? = null
    // Null means not loaded yet; the tab listener fetches when null and otherwise hands this
    // cached list to the adapter. A failed fetch leaves it null, so opening the tab again retries.
    var userList: List<RecommedUserEntity>? = null
    var mallList: List<RecommendMallEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_recommend)
        StatusBarUtil.transparencyBar(this)
        MyApp.instance.addActivity(this)
        init()
    }

    fun init() {
        // The bar is resized to the status bar height, which keeps the header clear of the status
        // bar after transparencyBar makes it see-through.
        val layoutParam = llBar.layoutParams
        layoutParam.height = StatusBarUtils.getStateBar2(this)
        llBar.layoutParams = layoutParam
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // The summary request runs on its own and does not depend on which tab is shown.
        getAllRecommondPro()
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only positions 0 and 1 are handled; any other tab position changes nothing.
                when (tab!!.getPosition()) {
                    0 -> {
                        type = 0
                        if (userList == null) {
                            mAdapter!!.setmList(emptyList<Any>())
                            getUsers()
                        } else {
                            // mAdapter is assigned by setList later in init, so it already exists
                            // by the time a tab change can reach this line.
                            mAdapter!!.setmList(userList)
                        }
                    }
                    1 -> {
                        type = 1
                        if (mallList == null) {
                            mAdapter!!.setmList(emptyList<Any>())
                            loadMallList()
                        } else {
                            mAdapter!!.setmList(mallList)
                        }
                    }
                }
            }
        })
        // setList must come before getUsers, because the response handler dereferences mAdapter
        // with !!.
        setList()
        getUsers()
    }

    fun setPro() {
        // If no summary has loaded, allRecommend is null and the labels keep their layout values.
        allRecommend?.let {
            tvAllMoney.setText(it.sumProfit.toString())
            tvPeoNum.setText(it.countUserProfit1.toString() + " 人")
            tvMallNum.setText(it.countStoreProfit1.toString() + " 家")
            tvPeoMoney.setText(HttpUrls.RMB + it.sumUserProfit1)
            tvMallMoney.setText(HttpUrls.RMB + it.sumStoreProfit)
        }
    }

    private fun setList() {
        // This layout manager turns off the list's own vertical scrolling.
        rcList.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mAdapter = BaseAdapter(this)
        mAdapter!!.bindView(R.layout.item_layout_pro_list)
        mAdapter!!.setCallBack(object : BaseAdapter.AdapterCallBack {
            // The bean argument is ignored; each row is read from userList or mallList by
            // position, depending on type, so the adapter's list and type must refer to the same
            // tab.
            override fun bindData(view: View?, position: Int, bean: Any?) {
                val vh = VH(view!!)
                if (type == 0) {//用户
                    GlideApp.with(this@NewRecommendActivity).load(userList!![position].userPhoto)
                        .into(vh.ivHead)
                    vh.tvUserName.text = userList!![position].useName.toString()
                    vh.tvUserPhone.text =
                        userList!![position].phone.toString()
                    vh.tvProMonney.text =
                        userList!![position].sumProfit.toString()
                    vh.tvTime.text =
                        userList!![position].registerTime.toString()
                } else if (type == 1) {//商家
                    GlideApp.with(this@NewRecommendActivity)
                        .load(mallList!![position].storePicture)
                        .into(vh.ivHead)
                    vh.tvUserName.text =
                        mallList!![position].storeName.toString()
                    vh.tvUserPhone.text = ""
                    vh.tvProMonney.text =
                        mallList!![position].sumProfit.toString()
                    vh.tvTime.text =
                        mallList!![position].storeTime.toString()
                }

                // The listener is set again on every bind, so it captures the current position and
                // tab for this row.
                vh.btRemark.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        UserDialog().edRemark(
                            this@NewRecommendActivity,
                            object : UserDialog.editRemark {
                                override fun remark(s: String?) {
                                    // A null or empty remark sends no request.
                                    if (TextUtils.isEmpty(s))
                                        return
                                    // The row kind is passed to mallRemark as a code: "2" with the
                                    // user uid for users, "1" with the storeId for stores. That
                                    // code decides which list is fetched again.
                                    if (type == 0) {
                                        mallRemark(
                                            userList!![position].uid.toString(),
                                            s!!,
                                            "2"
                                        )
                                    } else if (type == 1) {
                                        mallRemark(
                                            mallList!![position].storeId.toString(),
                                            s!!,
                                            "1"
                                        )
                                    }

                                }
                            })
                    }

                })
            }

            override fun onItemClickListener(position: Int) {
                // Only store rows open a detail screen, built from the row's storeFirsttrade and
                // storeId; tapping a user row does nothing.
                if (type == 1) {
                    MyApp.instance.intentNewSeller(
                        this@NewRecommendActivity,
                        mallList!![position].storeFirsttrade,
                        mallList!![position].storeId.toString()
                    )
                }
            }

        })
        rcList.adapter = mAdapter
    }


    fun getAllRecommondPro() {
        HttpManager.getRetrofit().getUserAllPro()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<RecommendAllEntity>>(this) {
                override fun onSuccess(t: ResultBean<RecommendAllEntity>) {
                    // When the request succeeds but has no data, the message is shown as a toast
                    // and allRecommend keeps its earlier value.
                    if (t.isSuccess && t.data != null) {
                        allRecommend = t.data
                    } else {
                        ToastUtils.showShort(t.message)
                    }
                    // This runs in both branches, so a failed response shows whatever summary was
                    // loaded before.
                    setPro()
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }

            })
    }

    fun getUsers() {
        HttpManager.getRetrofit().getUserList()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<RecommedUserEntity>>>(this) {
                override fun onSuccess(t: ResultBean<List<RecommedUserEntity>>) {
                    if (t.isSuccess && t.data != null) {
                        // On an error response the cached list is not replaced, and the setmList
                        // call below hands the adapter the earlier list again while the user tab
                        // is shown.
                        userList = t.data!!
                    } else {
                        ToastUtils.showShort(t.message)
                    }
                    if (type == 0) mAdapter!!.setmList(userList)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    fun loadMallList() {
        HttpManager.getRetrofit().getMallList()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<RecommendMallEntity>>>(this) {
                override fun onSuccess(t: ResultBean<List<RecommendMallEntity>>) {
                    if (t.isSuccess && t.data != null) {
                        // Stores use the same rule as users: keep the old cache on error and pass
                        // the adapter whatever is cached while the store tab is shown.
                        mallList = t.data!!
                    } else {
                        ToastUtils.showShort(t.message)
                    }
                    if (type == 1) mAdapter!!.setmList(mallList)
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }


    private fun invitationRemark(uid: String, name: String) {
        HttpManager.getRetrofit().invitationRemark(uid, name)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {

                    // On success only the user list is fetched again.
                    if (t.isSuccess) {
                        ToastUtils.showShort("修改成功")
                        getUsers()
                    } else {
                        ToastUtils.showShort(t.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    // The parameter `type` hides the activity field of the same name. The refresh choice below
    // follows the code sent with the remark, not the tab selected when the reply arrives.
    fun mallRemark(uid: String, name: String, type: String) {
        HttpManager.getRetrofit().remarkMall(uid, name, type)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {

                    if (t.isSuccess) {
                        ToastUtils.showShort("修改成功")
                        // "1" fetches the store list again; any other code fetches the user list.
                        if (type == "1") {
                            loadMallList()
                        } else {
                            getUsers()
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

    // A new holder is built on every bind, so these lookups run for every row that is bound.
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        var ivHead = view.findViewById<ImageView>(R.id.ivHead)
        var tvUserName = view.findViewById<TextView>(R.id.tvUserName)
        var tvUserPhone = view.findViewById<TextView>(R.id.tvUserPhone)
        /**
         * The holder's field names differ from the view ids: tvProMonney reads R.id.tvPro and
         * tvTime reads R.id.tvInviteTime.
         */
        var tvProMonney = view.findViewById<TextView>(R.id.tvPro)
        var tvTime = view.findViewById<TextView>(R.id.tvInviteTime)
        var btRemark = view.findViewById<TextView>(R.id.btRemark)
    }

    // Every resource lookup on this activity goes through here, and the shared configuration is
    // updated each time, even when no change was made.
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // 字体缩放不超过默认大小
        if (configuration.fontScale > 1f) {
            // Only scales above 1 are capped: a system scale of 1.3 becomes 1.0, while 0.85 stays
            // 0.85.
            configuration.fontScale = 1f
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

}
