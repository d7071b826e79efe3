/*
 * Shows the user's saved sellers in a pull-to-refresh list. The activity owns one list that the
 * adapter reads directly. collectList fetches a page, rewrites that list, then posts message 0 to
 * mHandler, whose handler tells the adapter to redraw. Pull-down, init and every onResume reload
 * from the first page, and each request ends in complete() to stop the refresh indicators. Tapping
 * a row opens that seller through MyApp with the row's storeFirsttrade and id.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.CollectionAdapter
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_collection.*

class CollectionActivity : BaseActivity(){
    // Shared with CollectionAdapter by reference, so changes here only reach the screen after
    // notifyDataSetChanged.
    var list= ArrayList<SellerBean>()
    private var collectionAdapter: CollectionAdapter?=null
    override fun init() {
        setToolbar("我的收藏")
        rvCollects.layoutManager= LinearLayoutManager(this)
        collectionAdapter=CollectionAdapter(this,list)
        rvCollects.adapter=collectionAdapter
        collectionAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onClick(position: Int) {
                // The position indexes this same list, so the list must match what the adapter
                // last drew.
                MyApp.instance.intentNewSeller(this@CollectionActivity,list[position].storeFirsttrade,list[position]?.id)
            }
        })
        pullCollect.setOnPullListeter(object :OnRefreshListener{
            override fun onPullListener() {
                //下拉刷新的方法
                collectList(false)
            }

            override fun onPushListener() {
                //上拉加载的方法
            }
        })
        collectList(false)
    }
    //获取我的收藏
    private fun collectList(isLoad:Boolean) {
        // The page is an item offset, not a page number: a refresh sends "0", while a load-more
        // with 20 rows already held sends "20".
        var page=0
        if (isLoad){
            page=list.size
        }
        HttpManager.retrofit.collectList(page.toString())
                .compose(MyObservableTransformer<ResultBean<List<SellerBean>>>())
                .subscribe(object : MyObserver<ResultBean<List<SellerBean>>>(this@CollectionActivity) {
                    override fun onSuccess(resultBean: ResultBean<List<SellerBean>>) {
                        val sellerlist = resultBean.data
                        if (resultBean.isSuccess) {
                            // A refresh replaces the rows, while a load-more keeps them and
                            // appends.
                            if (!isLoad){
                                list.clear()
                            }
                            if (sellerlist!=null){
                                // The empty view replaces the list only for an empty first page,
                                // so an empty load-more keeps the existing rows visible.
                                if (sellerlist.size==0&&!isLoad){
                                    ll_nocollection.visibility=View.VISIBLE
                                    pullCollect.visibility=View.GONE
                                }else{
                                    ll_nocollection.visibility=View.GONE
                                    pullCollect.visibility=View.VISIBLE
                                }
                                for (seller in sellerlist) {
                                    list.add(seller)
                                }
                            }else{
                                if (!isLoad){
                                    ll_nocollection.visibility=View.VISIBLE
                                    pullCollect.visibility=View.GONE
                                }
                            }
                            mHandler.sendEmptyMessage(0)
                        }else{
                            ToastUtils.showShort(resultBean.message.toString())
                        }
                        // Runs after both success and error results so the pull layout does not
                        // stay stuck refreshing.
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }
                })
    }
    //停止刷新
    internal fun complete(){
        pullCollect?.onRefreshFinish()
        pullCollect?.onLoadMoreFinish()
    }
    override fun onResume() {
        super.onResume()
        // Reloads the first page each time the screen comes back, so the list shows collections
        // changed elsewhere.
        collectList(false)
    }

    val mHandler:BaseHandler= object : BaseHandler(this){
        override fun handleMessage(activity: Activity,msg: Message) {
                if (msg.what==0){
                    collectionAdapter?.notifyDataSetChanged()
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending redraw message so the adapter is not touched after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun layoutID(): Int {
        return R.layout.activity_collection
    }
}
