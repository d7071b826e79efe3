/*
 * Lists the app's versions. initView attaches a VersionManagerAdapter to the RecyclerView, then
 * getVersionList requests versions of type "0" over HTTP. On success the list is handed to the
 * adapter, and the first entry's versionDescribe fills tvDetails. An unsuccessful result or null
 * data only shows a toast. getResources caps the font scale at 1.0.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.VersionManagerAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VersionBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver

class VersionManagerActivity : MyBaseActivity() {
    /**
     * Set in initView before the request is made. onSuccess dereferences it with !!, so
     * getVersionList must not run before initView.
     */
    var mAdapter: VersionManagerAdapter? = null
     var mList:ArrayList<VersionBean>? = null
    /**
     * Category sent as the request parameter; it is reset to "0" each time initView runs.
     */
    var type= "0"
    override fun setContextView() {
        setView(R.layout.activity_version_manager)
        setBack()
        setTitle("版本功能介绍")
    }

    override fun initView(view: View) {
        val recycle = findViewById<RecyclerView>(R.id.recycle)
        recycle.layoutManager = LinearLayoutManager(this)
        mAdapter = VersionManagerAdapter(activity!!)
        recycle.adapter = mAdapter
        type = "0"
        getVersionList()

    }

    fun getVersionList() {
        HttpManager.getRetrofit().getVersionManager(type)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<VersionBean>>>(activity!!) {
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess(t: ResultBean<List<VersionBean>>) {
                        val data = t.data
                        if (t.isSuccess&&data!=null) {
                            mList = data as ArrayList<VersionBean>?
                            mAdapter!!.setmList(mList!!)
                            // An empty list or a blank first description both yield an empty
                            // string. For example, an empty list gives "" without indexing into
                            // the list.
                            findViewById<TextView>(R.id.tvDetails).text =if (mList!!.isEmpty() || TextUtils.isEmpty(mList!![0].versionDescribe)){
                                ""
                            }else{
                                mList!![0].versionDescribe
                            }.toString()
                        }else{
                            ToastUtils.showShort(t.message.toString())
                        }

                    }

                })
    }

    /**
     * A system font scale of 1.3 is lowered to 1.0; 0.85 stays as it is.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        configuration.fontScale = if (configuration.fontScale > 1.0f) {
            1.0f
        } else {
            configuration.fontScale
        }
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }
}
