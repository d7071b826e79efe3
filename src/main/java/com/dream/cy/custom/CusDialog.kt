/*
 * Shows a small dialog that reports whether a cancel succeeded. It has a transparent window and a
 * close control that dismisses it.
 */
package com.dream.cy.custom

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import com.blankj.utilcode.util.ScreenUtils
import com.dream.cy.R

/**
 * desc: 通用弹窗样式
 */
object CusDialog {
    fun cancelDialog(activity: Activity, flag:Boolean){
        val dialog1 = Dialog(activity)
        val window = dialog1.window
        // With a transparent window background, only the inflated layout's own look shows.
        window!!.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(R.color.transparent)))
        val inflate = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_cancel, null)
        val ivBack = inflate.findViewById<Button>(R.id.ivCancel)
        val tvMsg = inflate.findViewById<Button>(R.id.tvMsg)
        val tvTips = inflate.findViewById<Button>(R.id.tvTips)
        ivBack.setOnClickListener { dialog1.dismiss() }
        // When flag is true the dialog shows the success wording; when it is false it shows the
        // failure wording, which asks the user to retry.
        if (flag){
            tvMsg.text="取消成功"
            tvTips.text="取消成功,小主再去逛逛吧！"
        }else{
            tvMsg.text="取消失败"
            tvTips.text="取消失败,请重试！"
        }
        dialog1.setContentView(inflate)
        //设置点击空白处消失
        dialog1.setCanceledOnTouchOutside(true)

        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        val layoutParams = dialog1.window!!.attributes
        // Both sizes wrap the content, so the dialog takes the size of its layout rather than the
        // size of the screen.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT
        dialog1.window!!.attributes = layoutParams
        dialog1.show()
    }
}
