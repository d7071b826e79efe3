/*
 * Collects a withdrawal amount and a bank card, validates them and submits the withdrawal. Picking
 * a card goes through BankManagerActivity as a result-returning screen; onActivityResult stores
 * the returned BankBean in bankBean and shows its bank name. The submit handler checks the amount
 * and the card in turn and only then calls cash, which finishes the screen on a successful
 * response.
 */
package com.dream.cy.view

import android.app.Activity
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_cash.*

import java.math.BigDecimal

/**
 * 提现
 */
class CashActivity : BaseActivity(), View.OnClickListener {
    override fun onClick(v: View?) {
        when (v?.id) {
            // Request code 1 is the one onActivityResult handles; no type extra is sent, so
            // BankManagerActivity hands back its CashActivity-targeted intent.
            R.id.linCardType -> startActivityForResult(Intent(this, BankManagerActivity::class.java), 1)
            R.id.tvSure -> {
                val money = editPrice.text.toString().trim()
                // Blank or non-numeric input is rejected first, so the BigDecimal constructors
                // below always get a parsable string.
                if (TextUtils.isEmpty(money) || money.toBigDecimalOrNull() == null) {
                    ToastUtils.showShort("请填写提现金额")
                } else if (BigDecimal(money) < BigDecimal(100)) {
                    ToastUtils.showShort("提现金额不能小于100")
                } else if (BigDecimal(money).remainder(BigDecimal(100)).signum() != 0) {
                    ToastUtils.showShort("金额只能是100的正整数")
                } else if (bankBean == null) {
                    ToastUtils.showShort("请选择银行")

                } else {
                    // 发起提现
                    cash(money, bankBean?.id.toString())
                }
            }
        }
    }

    override fun init() {
        setToolbar("提现")
        linCardType.setOnClickListener(this)
        tvSure.setOnClickListener(this)
    }

    var bankBean: BankBean? = null
    private val mHandler = object : BaseHandler(this) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {

            }
        }
    }

    private fun cash(price: String, bankId: String) {
        HttpManager.retrofit.cashMoney(price, bankId, "", "")
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        // On a failed business result the screen stays open with the server
                        // message, keeping the entered amount and card for another attempt.
                        if (t.isSuccess) {
                            ToastUtils.showShort("申请成功")
                            finish()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent leaves any earlier card selection unchanged.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    bankBean = data.getSerializableExtra("data") as BankBean
                    if (bankBean != null) {
                        tvCardType.text = bankBean?.bankName
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears any messages still queued on the handler.
        mHandler.removeCallbacksAndMessages()
    }

    override fun layoutID() = R.layout.activity_cash

}
