/*
 * Shows every first-level category with its second-level children in a list that refreshes on
 * pull. A refresh loads the first level, then sends one child request per category. Each answer is
 * stored by category id and counted. When the count reaches the number of categories, the children
 * are copied into categoryTwoList in first-level order and a handler message tells the adapter to
 * redraw. A round counter drops answers from an earlier refresh, and the pull indicator stops once
 * the first-level request ends.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.CategoryAllAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.CategoryBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

import kotlinx.android.synthetic.main.activity_category_all.*

class CategoryAllActivity : BaseActivity(), View.OnClickListener {

    // Built in init over categoryList and categoryTwoList; it is null until then, hence the safe
    // calls.
    private var categoryAllAdapter: CategoryAllAdapter? = null

    override fun onClick(v: View?) { when (v?.id) { R.id.linBack -> finish() } }

    // Counts the child answers of the current round, failed ones included; it is reset to 0 when a
    // new first level arrives.
    var categoryNum: Int = 0
    // Raised by one for each loaded first level, so in-flight child requests can tell whether
    // their round is still current.
    private var categoryRound: Int = 0
    private var categoryList: ArrayList<CategoryBean> = arrayListOf()
    private var categoryTwoList: ArrayList<ArrayList<CategoryBean>> = arrayListOf()
    // Child lists keyed by first-level id; it is never cleared, so a new round overwrites the old
    // round's entries by id.
    var hashMap: HashMap<String, ArrayList<CategoryBean>> = hashMapOf()

    private val mHandler = object : BaseHandler(this){
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                // Message 0 is the only one sent, once per completed round.
                0-> categoryAllAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun init() {
        setToolbar("全部分类")

        rvCategoryAll.layoutManager = LinearLayoutManager(this)
        categoryAllAdapter = CategoryAllAdapter(this,categoryList, categoryTwoList)
        rvCategoryAll.adapter = categoryAllAdapter

        pullCategoryAll.setOnPullListeter(object : OnRefreshListener{
            override fun onPullListener() { categoryFirst() }

            override fun onPushListener() {}
        })

        categoryFirst()

        linBack.setOnClickListener(this)
    }

    // Captures the round when the request is made. With 3 categories in round 2, the third round-2
    // answer makes categoryNum 3 and triggers the build, while a late round-1 answer returns early
    // without touching the count.
    private fun categoryTwos(id: String) {
        val round = categoryRound
        HttpManager.retrofit.categoryTwo(id).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>(this){
            private fun childDone(arrayList: ArrayList<CategoryBean>) {
                if (round != categoryRound) return
                hashMap[id] = arrayList
                categoryNum += 1
                // Once every first-level category has its children, build the second-level list in order
                if (categoryNum == categoryList.size){
                    categoryList.forEach {
                        val id = it.id
                        val arrayList1 = hashMap[id]
                        if (arrayList1  != null)
                            // Responses of an earlier round are ignored, so each round completes
                            // once, after its lists were cleared.
                            if (categoryTwoList.size <= categoryList.size)
                                categoryTwoList.add(arrayList1)
                    }
                    mHandler?.sendEmptyMessage(0)
                }
            }

            override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                val data = t.data

                if (t.isSuccess){
                    val arrayList = arrayListOf<CategoryBean>()
                    // Copies the reply into a new list; null or empty data gives an empty child
                    // list.
                    if (data != null && data.size > 0) { (0 until data.size).mapTo(arrayList) { t.data!![it] } }
                    childDone(arrayList)
                } else {
                    ToastUtils.showShort(t.message!!)
                    childDone(arrayListOf())
                }
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                childDone(arrayListOf())
            }
        })
    }

    private fun categoryFirst() {
        HttpManager.retrofit.categoryFirst2().compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<List<CategoryBean>>>(this){
            override fun onSuccess(t: ResultBean<List<CategoryBean>>) {
                val data = t.data

                if (t.isSuccess){
                    if (data != null && data.isNotEmpty()){
                        // The lists are cleared and refilled in place rather than replaced, and
                        // only when a non-empty first level arrived; otherwise the previous
                        // content stays.
                        categoryList.clear()
                        categoryTwoList.clear()
                        categoryNum = 0
                        categoryRound += 1

                        for (i in 0 until data.size) {
                            if (i < data.size) {
                                categoryList.add(t.data!![i])
                                // One child request per first-level category; the round finishes
                                // when every one has answered, a failed one counting as empty.
                                categoryTwos(data[i].id.toString())
                            }
                        }
                    }
                } else ToastUtils.showShort(t.message!!)
                // Stops the pull indicator on success or error alike, before the child requests
                // have answered.
                complete()
            }

            override fun onFaild(msg: String) {
                ToastUtils.showShort(msg)
                complete()
            }
        })
    }

    private fun complete(){
        pullCategoryAll?.onRefreshFinish()
    }

    override fun layoutID()  = R.layout.activity_category_all

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending redraw message so it is not handled after the activity is gone.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
