/*
 * Shows the payment options, built from two parallel arrays, in rvPays. When one is tapped, it
 * hands that position back to the caller with RESULT_OK and closes.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.adapter.SelectPayAdapter
import com.dream.cy.bean.PayBean
import com.dream.cy.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_select_pay.*

class SelectPayActivity :BaseActivity(),View.OnClickListener{

    private var payAdapter: SelectPayAdapter? =null
    //图片
    private var imgs = arrayOf(R.drawable.pay_ali, R.drawable.pay_wechat)
    //文字
    private var names = arrayOf("支付宝支付", "微信支付")
    // Filled once in init, with one PayBean per index of imgs, and then handed to the adapter.
    private var payList = ArrayList<PayBean>()




    override fun onClick(v: View?) {
        when(v?.id){
            R.id.linBack->{
                finish()
            }
        }
    }

    override fun layoutID(): Int {
        return R.layout.activity_select_pay
    }

    override fun init() {
        rvPays.layoutManager=LinearLayoutManager(this)
        // imgs and names are paired by index, so they must keep the same length and order; names
        // is read using imgs' indices.
        for(i in imgs.indices){
            var payBean=PayBean()
            payBean.img=imgs[i]
            payBean.name= names[i]
            payList.add(payBean)
        }
        payAdapter= SelectPayAdapter(this@SelectPayActivity,payList)
        rvPays.adapter=payAdapter

        payAdapter?.setOnItemClickListener(object :OnItemClickListener{
            override fun onClick(position: Int) {
                payAdapter?.setIndex(position)
                payAdapter?.notifyDataSetChanged()
                var intent=Intent(this@SelectPayActivity,RechargeActivity::class.java)
                // The extra holds the list index: 0 for the first entry and 1 for the second. The
                // result goes to whichever activity started this one for a result.
                intent.putExtra("position",position)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })


        linBack.setOnClickListener(this)
    }
}
