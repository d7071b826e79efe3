/*
 * Lets the user give electronic vouchers to another account found by phone number, starting from
 * the balance passed in the "voucher" extra. The phone watcher posts message 0 to mHandler once
 * the spaceless text passes RegexUtils.isPhone, which starts giveVoucherUser. The lookup then
 * posts 1 to show the recipient card or 2 to clear it. The amount watcher shows the balance left
 * after the gift. The contact button picks a number through request 1000 and writes it into
 * editPhone, so the same lookup runs, and tvSend validates the fields before giveVoucher.
 */
package com.dream.cy.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.UserBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.RegexUtils
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.valtevio.utilslib.utils.PermissionUtile
import kotlinx.android.synthetic.main.activity_give_ordinary_voucher2.*

class GiveOrdinaryVoucherActivity : BaseActivity(), View.OnClickListener {
    /**
     * 赠送账户用户
     */
    var userPhone: String = ""
    // Filled only by giveVoucherUser when the lookup returns data; message 1 reads its photo and
    // name.
    var userBean: UserBean? = null
    /**
     * 赠送之后剩余钱
     */
    var subNum: Double = 0.toDouble()
    /**
     * 全部拥有的钱
     */
    var allNum: Double = 0.toDouble()

    override fun init() {
        setToolbar("赠送电子券")
        tvEcouponNum.text = intent.getStringExtra("voucher")

        allNum = AppUtils.forTwo(intent.getStringExtra("voucher").toDouble())!!.toDouble()
        editPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Spaces are stripped so the 3-4-4 grouped text written by onActivityResult can
                // still match RegexUtils.isPhone.
                var phone = s.toString().replace(" ", "")
                // count is the number of characters inserted by this edit, not the field length,
                // so typing or deleting a single character hides the picked contact name.
                if (count < 11) {
                    tvName.visibility = View.GONE
                }
                if (RegexUtils.isPhone(phone)) {
                    userPhone = phone
                    // Every edit that is not a valid number posts 2, so a stale recipient card
                    // disappears as soon as the number changes.
                    mHandler.sendEmptyMessage(0)
                } else {
                    mHandler.sendEmptyMessage(2)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        editNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: with allNum 100.0, typing "30" sets subNum to 70.0 and shows it; typing
                // "150" only toasts, leaving the earlier balance text and subNum unchanged.
                if (s.toString().toDoubleOrNull() != null) {
                    if (AppUtils.forTwo(s.toString().toDouble())!!.toDouble() > allNum) {
                        ToastUtils.showShort("可赠送电子券数量不足")
                    } else {
                        subNum = allNum - AppUtils.forTwo(s.toString().toDouble())!!.toDouble()
                        tvEcouponNum.text = subNum.toString()
                    }
                } else {
                    // An empty or non-numeric amount shows the original balance text again
                    // rather than allNum.
                    tvEcouponNum.text = intent.getStringExtra("voucher")
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        tvSend.setOnClickListener(this)
        linIv.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.linIv -> {
                // The picker opens only from getAll, after READ_CONTACTS is granted; the other two
                // callbacks do nothing.
                PermissionUtile.getCusPermission(this, object : PermissionUtile.permissionCallback {
                    override fun getAll() {
                        val intentNum = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                        try {
                            // Request code 1000 must match the check in onActivityResult, or the
                            // picked contact is ignored.
                            startActivityForResult(
                                    intentNum,
                                    1000)
                        } catch (e: Exception) {
                            ToastUtils.showShort("打开联系人信息失败")
                        }
                    }

                    override fun settingBack() {

                    }

                    override fun notinManifast(permission: String?) {

                    }
                }, Manifest.permission.READ_CONTACTS)

            }
            R.id.tvSend -> {
                // Checks run in order (phone, amount, password present, password exactly 6
                // characters), and the first failure toasts and stops before any request.
                var phone = editPhone.text.toString().trim().replace(" ", "")
                var number = editNumber.text.toString().trim()
                var pwd = editPwd.text.toString().trim()
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请填写手机号")
                    return
                }

                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showShort("请填写赠送数量")
                    return
                }

                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("请输入密码")
                    return
                }

                if (pwd.length != 6) {
                    ToastUtils.showShort("密码长度为6位数字")
                    return
                }

                giveVoucher(phone, number, pwd)
            }
        }
    }

    /**
     * 赠送
     */
    private fun giveVoucher(phone: String, number: String, passwd: String) {
        // On a success result the screen toasts and finishes; otherwise the server message is
        // shown and the form stays filled.
        HttpManager.retrofit.giveVoucher(phone, number, passwd)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(this) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {

                            ToastUtils.showShort("赠送成功")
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


    // Asks the server for the account behind the phone number and reports back only through
    // mHandler messages 1 or 2.
    private fun giveVoucherUser(phone: String) {
        HttpManager.retrofit.giveVoucherUser(phone)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<UserBean>>(this) {
                    override fun onSuccess(t: ResultBean<UserBean>) {
                        if (t.isSuccess) {
                            if (t.data != null) {
                                userBean = t.data
                                mHandler.sendEmptyMessage(1)
                            } else {
                                mHandler.sendEmptyMessage(2)
                            }
                        } else {
                            // A failed result clears the recipient card as well as showing the
                            // server message.
                            mHandler.sendEmptyMessage(2)
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    // A transport failure only toasts, so the card keeps whatever state it had.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            data?.let {
                //处理返回的data,获取选择的联系人信息
                val result = getPhoneContacts(it.data)
                result?.let { phoneNum ->
                    val name = phoneNum[0]
                    val phone = phoneNum[1]
                    // Example: "123 45678901" becomes "12345678901", then "123 4567 8901" after
                    // the two inserts below.
                    val buffer = StringBuffer(phone!!.replace(" ".toRegex(), ""))
                    // Group the digits as 3-4-4; shorter numbers are grouped as far as they go
                    if (buffer.length >= 3) {
                        buffer.insert(3, " ")
                    }
                    if (buffer.length >= 8) {
                        buffer.insert(8, " ")
                    }
                    // setText fires the phone watcher, which starts the account lookup when the
                    // digits form a valid number.
                    editPhone.setText(buffer)
                    // Shown after setText because the watcher hides tvName on that same edit.
                    tvName.visibility = View.VISIBLE
                    tvName.text = name
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending lookups and UI updates so none run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun layoutID(): Int {
        return R.layout.activity_give_ordinary_voucher2
    }


    // Carries the screen's three UI events: 0 looks up userPhone, 1 shows the found account, 2
    // hides both the account card and the contact name.
    private val mHandler = object : BaseHandler(this@GiveOrdinaryVoucherActivity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    giveVoucherUser(userPhone)
                }
                1 -> {
                    linUInfo.visibility = View.VISIBLE
                    ImageLoader.loadImg(this@GiveOrdinaryVoucherActivity, imgUHead, userBean?.userPhoto)
                    tvUName.text = userBean?.useName.toString()
                }

                2 -> {
                    linUInfo.visibility = View.GONE
                    tvUName.text = ""
                    tvName.visibility = View.GONE
                    tvName.text = ""
                }

            }
        }
    }

    /**
     * 选取电话联系人
     */
    private fun getPhoneContacts(uri: Uri?): Array<String?>? {
        // Two slots, name then number, returned together or not at all.
        val contact = arrayOfNulls<String>(2)

        val resolver = contentResolver
        // The cursor is closed in both branches; an empty cursor makes the method give null.
        val cursor = resolver.query(uri!!, null, null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            // Both columns are read from the single row the picker returned from the phone content
            // URI.
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
            contact[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            Log.i("contacts", contact[0])
            Log.i("contactsUsername", contact[1])
            cursor.close()

            return contact
        } else {
            cursor?.close()
            return null
        }
    }

}
