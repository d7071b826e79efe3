/*
 * Lets the user edit their nickname. Tapping tvSure trims the text field, rejects an empty result
 * with a toast, and otherwise sends the text as the "name" entry of a map to replaceInfo. On a
 * successful response the cached user bean's name is updated to match and the screen closes; an
 * unsuccessful one shows the server message.
 */
package com.dream.cy.view

import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import kotlinx.android.synthetic.main.activity_nickname.*

import java.util.HashMap

/**
 * des: 修改昵称
 */
class NicknameActivity : BaseActivity(), View.OnClickListener {
    override fun layoutID(): Int = R.layout.activity_nickname
    /**
     * Holds the trimmed text that was sent, and onSuccess reads it again so the cached user gets
     * exactly that value.
     */
    private var name = ""
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSure -> {
                name = editNickname.text.toString().trim()
                // Input made only of spaces trims to empty and is rejected here.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("请填写昵称")
                } else {
                    val map = HashMap<String, String>()
                    map.put("name", name)
                    replaceInfo(map)
                }
            }
        }
    }

    override fun init() {
        setToolbar("修改昵称")
        tvSure.setOnClickListener(this)
    }


    /**
     * 修改昵称
     */
    private fun replaceInfo(map: Map<String, String>) {
        HttpManager.retrofit.replaceInfo(map).compose(MyObservableTransformer()).subscribe(object : MyObserver<ResultBean<String>>(this@NicknameActivity) {
            override fun onSuccess(t: ResultBean<String>) {
                if (t.isSuccess) {
                    // If no user bean is cached, the assignment is skipped but the page still
                    // toasts and closes.
                    MyApp.getUserBean()?.name = name
                    ToastUtils.showShort("修改成功")
                    finish()
                } else {
                    ToastUtils.showShort("${t.message}")
                }
            }

            // A request failure shows nothing and leaves the page open.
            override fun onFaild(msg: String) {
            }
        })
    }


}
