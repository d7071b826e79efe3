/*
 * Lists the user's addresses and can hand a tapped one back to the caller. The "index" and
 * "resultFlag" extras decide whether a tap returns a result and which activity class the result
 * Intent names. addressList runs on every onResume and on pull-down; on success it replaces the
 * contents of list, which the adapter shares, then notifies the adapter. complete() ends the pull
 * control's refresh and load-more states after each response, success or failure.
 */
package com.dream.cy.view

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.AddressListAdapter
import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.OnRefreshListener
import com.dream.cy.custom.PullToRefresh
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_address.*

/**
 * 地址管理
 */
class AddressActivity : BaseActivity() {
    override fun layoutID(): Int = R.layout.activity_address
    // The same instance is given to the adapter, so it must be changed in place with clear and
    // add; reassigning it would leave the adapter showing the old list.
    private var list: ArrayList<AddressBean> = ArrayList()
    private var addressListAdapter: AddressListAdapter? = null
    var index: Int = 0//为1时点击条目不返回地址 默认是0
    var resultFlag: Int = 0//0返回CreateOrderActivity，否则返回NewSellerSubmitOrderActivity 默认是0
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 2 is the value onOptionsItemSelected matches.
        menu.add(0,2,1,"新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)//永远处于展开状态
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // No reload happens here; returning from AddressAddActivity triggers onResume, which
            // refetches the list.
            2->startActivity(Intent(this,AddressAddActivity::class.java).putExtra("id",""))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun init() {
        setToolbar("地址管理")
        // Any exception is swallowed and both fields keep their default 0.
        try {
            index = intent.getIntExtra("index",0)
            resultFlag = intent.getIntExtra("resultFlag",0)
        } catch (e:Exception){}
        rvAddress.layoutManager = LinearLayoutManager(this)
        addressListAdapter = AddressListAdapter(this,list)
        rvAddress.adapter = addressListAdapter
        addressListAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onClick(position: Int) {
                // With index 1 a tap does nothing; the screen stays open.
                if (index == 1){
                    //直接返回
                    return
                }
                // The class only labels the result Intent; setResult does not start that activity,
                // and the caller reads the extras in onActivityResult.
                val intent:Intent
                if (resultFlag==0){
                    intent = Intent(this@AddressActivity, CreateOrderActivity::class.java)
                }else{
                    intent = Intent(this@AddressActivity, NewSellerSubmitOrderActivity::class.java)
                }
                val bundle = Bundle()
                // position indexes list directly, so list must match what the adapter shows;
                // putSerializable needs AddressBean to be Serializable.
                bundle.putSerializable("address",list[position])
                intent.putExtras(bundle)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        })


        pullAddress.setOnPullListeter(object : OnRefreshListener {
            override fun onPullListener() {
                addressList()
            }
            // Load-more does nothing, since one request returns the whole list.
            override fun onPushListener() {

            }
        })

    }
    // Also runs on first display right after init, so the initial load comes from here.
    override fun onResume() {
        super.onResume()
        addressList()
    }
    /**
     * 地址列表
     */
    private fun addressList() {
        HttpManager.getRetrofit().addressList()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<AddressBean>>>(this) {
                    override fun onSuccess(t: ResultBean<List<AddressBean>>) {
                        val data = t.data
                        // On failure or null data the old rows stay on screen and only the message
                        // is shown.
                        if (t.isSuccess && data != null) {
                            list.clear()
                            for (bean: AddressBean in data) {
                                list.add(bean)
                            }
                            addressListAdapter?.notifyDataSetChanged()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                        // Called on both paths so the pull indicator always stops.
                        complete()
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                        complete()
                    }
                })
    }

    private fun complete() {
        // Safe calls guard against the synthetic view being null.
        pullAddress?.onRefreshFinish()
        pullAddress?.onLoadMoreFinish()
    }
}
