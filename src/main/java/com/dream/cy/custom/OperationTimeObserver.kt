/*
 * Fills the shared list with the merchant's business-hour slots that are not yet past. It then
 * makes the first remaining slot the default subscribeTime and refreshes the optional adapter.
 * Each slot and the current time go through DateUtils.toTime2, so the two compare as values of the
 * same form.
 */
package com.dream.cy.custom

import android.app.Activity
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.adapter.ChooseTimeAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.DateUtils

class OperationTimeObserver(
        private var list:  ArrayList<String>,
        private var adapter: ChooseTimeAdapter?,
        activity: Activity)
    : MyObserver<ResultBean<MutableList<String>>>(activity) {

    override fun onSuccess(t: ResultBean<MutableList<String>>) {
        val data = t.data
        Log.e("dorian", "商家营业时间： " + data)
        if(t.isSuccess){
            if(data != null && data.isNotEmpty()){
                for(i in data.indices){
                    val time = DateUtils.toTime2(data[i])
                    // The current time is recomputed for each slot, and a slot equal to now is
                    // kept because the check uses time2 <= time.
                    val time2 = DateUtils.toTime2(DateUtils.toMinute(System.currentTimeMillis()))
                    if(time != null && time2 != null && time2 <= time){
                        list.add(data[i])
                    }
                }
                // All slots may already be past the current time
                if (list.isNotEmpty()) {
                    CustomPopupWindow.subscribeTime = list[0]
                }
            }
        }else{
            // On an unsuccessful response, the server message is shown and the list is left
            // unchanged.
            ToastUtils.showShort(t.message.toString())
        }
        // The refresh runs on both the success and failure branches.
        adapter?.notifyDataSetChanged()
    }

    override fun onFaild(msg: String) {
        ToastUtils.showShort(msg)
    }
}
