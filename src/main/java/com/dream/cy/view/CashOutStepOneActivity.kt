/*
 * Runs the first step of a cash-out: the user picks a bank card, enters an amount, confirms a
 * password, and the request is sent. Picking a card happens through BankManagerActivity. Its
 * result arrives in onActivityResult, which stores bankBean, fills the card labels and calls
 * getBank to show the bank logo. The submit click checks the amount and the card, then saves price
 * and opens the password dialog. Its callback runs checkPaasword, which calls cash only on
 * success. cash then starts CashOutSubmitSuccessActivity with a string array and closes this
 * screen.
 */
package com.dream.cy.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.BankEntity
import com.dream.cy.bean.UserCashMoneyEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.FileUtils
import kotlinx.android.synthetic.main.activity_cash_out_step_one.*
import java.math.BigDecimal
import java.text.SimpleDateFormat

class CashOutStepOneActivity : MyBaseActivity() {
    /**
     * Set only in onActivityResult; cash dereferences it with !!, so it must hold a card before
     * submission reaches the server.
     */
    var bankBean: BankBean? = null
    /**
     * Trimmed amount captured at submit time; cash sends this value, not whatever the field holds
     * once the password is confirmed.
     */
    var price = ""
    override fun setContextView() {
        setView(R.layout.activity_cash_out_step_one)
    }

    override fun initView(view: View) {
        setTitle("提现")
        setBack()
        llChooseBank.setOnClickListener {
            // Request code 1 is the one onActivityResult checks before reading the chosen card.
            startActivityForResult(
                Intent(this, BankManagerActivity::class.java).putExtra("type", 1),
                1
            )
        }
        tvMineWallet?.text =
            "¥" + AppUtils.forTwo(intent.getStringExtra("allMoney").toDouble())



        btSubmit.setOnClickListener {
            // Rejects empty, non-numeric and non-finite input, e.g. "abc" or "1e400" (which parses
            // to Infinity).
            if (TextUtils.isEmpty(edMoney.text) || edMoney.text.toString().trim().toDoubleOrNull()?.isFinite() != true) {
                ToastUtils.showShort("请先输入提现金额")
                return@setOnClickListener
            } else if (tvUserName.text == "") {
                ToastUtils.showShort("请选择银行卡")
                return@setOnClickListener
            } else {
                price=edMoney.text.toString().trim()
                // Both limits compare the amount after AppUtils.forTwo, not the raw input, so its
                // formatting decides edge cases near 100.
                if (AppUtils.forTwo(price.toDouble())!!.toDouble() < 100) {

                    ToastUtils.showShort("提现金额不能小于100")
                    return@setOnClickListener
                } else if(AppUtils.forTwo(price.toDouble())!!.toDouble() >BigDecimal(AppUtils.forTwo(intent.getStringExtra("allMoney").toDouble()).toString()).toDouble()){
                    ToastUtils.showShort("可提现金额不足")
                    return@setOnClickListener
                }else{
                    var dialog = UserDialog()
                    // The dialog shows the untrimmed field text while price holds the trimmed
                    // value; pwd!! throws if the dialog passes null.
                    dialog.showPwd(this, "提现", edMoney.text.toString(), object : UserDialog.putpwd {
                        override fun pwd(pwd: String?) {
                            checkPaasword(pwd!!)
                        }
                    })
                    AppUtils.ShowKeyboard(btSubmit)
                }
            }
        }

    }

    private fun getBank(card: String?) {
        var retrofitBank = HttpManager.getRetrofitBank()
        retrofitBank.getBank("utf-8", card!!, true)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<BankEntity>(this) {
                override fun onSuccess(t: BankEntity) {
                    ivBankLogoAdd.visibility = View.GONE
                    ivBankLogo.visibility = View.VISIBLE
                    // Logo is read from assets as the looked-up bank name plus ".png"; on failure
                    // the add icon stays visible.
                    ivBankLogo.setImageBitmap(
                        FileUtils.getImageFromAssetsFile(
                            this@CashOutStepOneActivity,
                            t!!.bank + ".png"
                        )
                    )
                }

                override fun onFaild(msg: String) {

                }
            })
    }

    /**
     * Runs only after checkPaasword succeeds, using the card holder and bank name from bankBean.
     */
    private fun cash(price: String, id: String) {
        HttpManager.getRetrofit()
            .cashMoney2(price, id, bankBean!!.userName.toString(), bankBean!!.bankName.toString())
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<UserCashMoneyEntity.ReflectsBean>>(this) {
                override fun onSuccess(t: ResultBean<UserCashMoneyEntity.ReflectsBean>) {
                    if (t!!.isSuccess && t!!.data != null) {
                        val sdf = SimpleDateFormat("MM-dd HH:mm")
                        val predictTime = sdf.format(t!!.data!!.predictTime)
                        val serialNumber = t!!.data!!.serialNumber.toString()
                        val sdf1 = SimpleDateFormat("MM-dd HH:mm")
                        val reflectTime = sdf1.format(t!!.data!!.reflectTime)

                        val bundle = Bundle()
                        // CashOutSubmitSuccessActivity reads this array by position: 0 name, 1
                        // amount, 2 predicted time, 3 bank name, 4 serial number, 5 request time,
                        // 6 the literal "0".
                        bundle.putStringArray(
                            "BundleList", arrayOf(
                                tvUserName.text.toString()
                                , price,
                                predictTime,
                                bankBean!!.bankName.toString(),
                                serialNumber,
                                reflectTime,
                                "0"
                            )
                        )
                        startActivity(
                            Intent(
                                this@CashOutStepOneActivity,
                                CashOutSubmitSuccessActivity::class.java
                            )
                                .putExtras(bundle)
                        )
                        // Finishing removes the form so Back does not return to an already
                        // submitted request.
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

    internal fun checkPaasword(passwd: String) {
        // Verifies the payment password on the server; only a successful result leads to cash with
        // the saved price and the card id.
        HttpManager.getRetrofit().checkPaasword(passwd).compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<Any>>(this) {
                override fun onSuccess(t: ResultBean<Any>) {
                    if (t!!.isSuccess) {
                        cash(
                            price,
                            bankBean?.id.toString()
                        )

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
        // A cancelled picker returns no data, so any earlier card selection stays in place.
        if (data == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                bankBean = data!!.getSerializableExtra("data") as BankBean
                if (bankBean != null) {
                    val number = bankBean!!.bankNumber!!
                    // Show only the last four digits of the card number
                    if (number.length > 3) {
                        // E.g. number "6222021234" gives "(1234)"; a number of three or fewer
                        // digits takes the other branch and shows empty parentheses.
                        tvBankInfo.text =
                            bankBean!!.bankName + "(" + number.substring(number.length - 4, number.length) + ")"
                    } else {
                        tvBankInfo.text =
                            bankBean!!.bankName + "(" + number.substring(number.length, number.length) + ")"
                    }
                    tvUserName.text = bankBean!!.userName.toString()
                    // Starts the logo lookup for the newly chosen card.
                    getBank(bankBean!!.bankNumber)
                }

            }
        }

    }
}
