/*
 * Form for adding a bank card. init starts fetching bank names into bankList, wires the two
 * clickable fields and limits the name input. Tapping the bank field opens a popup over bankList,
 * and the chosen name is written into that field. Tapping add checks the four inputs in order,
 * packs them into a map and posts it through addBank, which closes the screen only on success.
 * Because bankList fills asynchronously, a popup opened before the response arrives is handed an
 * empty list.
 */
package com.dream.cy.view

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.bean.BankBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomPopupWindow
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnCallback
import java.util.regex.Pattern

/**
 * 添加银行卡
 */
class AddBankActivity : BaseActivity(), View.OnClickListener {
    override fun layoutID(): Int = R.layout.activity_add_bank
    /**
     * Filled only by appending in cityBankList and never cleared; passed to the popup by
     * reference.
     */
    private var bankList: ArrayList<BankBean> = ArrayList()

    override fun init() {
        setToolbar("添加银行卡")
        cityBankList()
        findViewById<TextView>(R.id.tvAdd).setOnClickListener(this)
        findViewById<TextView>(R.id.editBankName).setOnClickListener(this)
        val editName: EditText = findViewById(R.id.editName)
        // Filters run in array order: inputFilter may reject the insertion first, then
        // LengthFilter caps the name at 12 characters.
        editName.filters = arrayOf(inputFilter, InputFilter.LengthFilter(12))
    }

    private val inputFilter = object : InputFilter {
        // Matches any one character that is not an ASCII letter, an ideograph in U+4E00 to U+9FA5,
        // or an underscore.
        var pattern: Pattern = Pattern.compile("[^a-zA-Z\\u4E00-\\u9FA5_]")

        // Returning "" drops the whole inserted chunk and null accepts it as typed; pasting "张三1"
        // contains '1', so the entire paste is rejected, not just the digit.
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val m = pattern.matcher(source)
            if (m.find()) {
                ToastUtils.showShort("只能输入汉字,英文")
                return ""
            }
            return null
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAdd -> {
                // Every value is trimmed, so a field holding only spaces counts as empty.
                val userName = findViewById<EditText>(R.id.editName).text.toString().trim()
                val cardNum = findViewById<EditText>(R.id.editCardNum).text.toString().trim()
                val bankName = findViewById<TextView>(R.id.editBankName).text.toString().trim()
                val phone = findViewById<EditText>(R.id.editPhone).text.toString().trim()

                // Checks run name, card number, bank, phone; the first empty one shows its toast
                // and returns, so one message appears per tap.
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请填写姓名")
                    return
                }
                if (TextUtils.isEmpty(cardNum)) {
                    ToastUtils.showShort("请添加银行卡号")
                    return
                }
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.showShort("请填写开户行名称")
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号")
                    return
                }
                // These keys are the request field names sent by addBank.
                val map = HashMap<String, String>()
                map["bankNumber"] = cardNum
                map["bankName"] = bankName
                map["bankPhone"] = phone
                map["userName"] = userName
                addBank(map)
            }
            R.id.editBankName -> {
                // Anchored to linBank; the callback writes the chosen string into editBankName,
                // which tvAdd later reads as bankName.
                CustomPopupWindow.showBank(this, findViewById(R.id.linBank), bankList, object : OnCallback<String> {
                    override fun callback(t: String) {
                        findViewById<TextView>(R.id.editBankName).text = t
                    }
                })

            }
        }
    }

    /**
     * 添加银行卡
     */
    private fun addBank(map: Map<String, String>) {
        HttpManager.getRetrofit().addBank(map)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>(this) {
                override fun onSuccess(t: ResultBean<String>) {
                    if (t.isSuccess) {
                        ToastUtils.showShort("添加成功")
                        // The screen closes only here; on failure the form keeps its input so the
                        // user can retry.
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
    /**
     * 开户银行名称
     */
    private fun cityBankList(){
        HttpManager.getRetrofit().cityBankList()
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<List<BankBean>>>(this) {
                override fun onSuccess(t: ResultBean<List<BankBean>>) {
                    if (t.isSuccess) {
                        // Null data leaves bankList as it was, with no toast.
                        if(t.data!=null)
                        for(bankBean in t.data!!){
                            bankList.add(bankBean)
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
}
