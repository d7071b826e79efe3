/*
 * Shows the detail and progress of a transfer to a bank card, filled entirely from a string array
 * passed under "BundleList", whose indices the comment above the check lists. Index 6 chooses the
 * layout: "0" fills the fields with status "处理中", while "等待", "拒绝" and "到账成功" first restyle the
 * step icons, connector colour and arrival text before the shared fields are filled. In that
 * second path tvStatus shows the raw index-6 text, except for "拒绝".
 */
package com.dream.cy.view

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity

class CashOutProgressActivity : MyBaseActivity() {
    override fun setContextView() {
       setView(R.layout.activity_cash_out_progress)
    }

    override fun initView(view: View) {
        setTitle("转出到银行卡详情")
        setBack()

        val bundle = intent.extras
        // The !! throws when the activity is started with no extras at all.
        val bundleArray = bundle!!.getStringArray("BundleList")
        // 0：JN 1:price 2：到账时间 3:bankName 4:orderNumber 5:outTime 6:to account result
        if (bundleArray.size != 0 && bundleArray[6] == "0") {
            findViewById<TextView>(R.id.tvBankName).text=bundleArray[3]
            findViewById<TextView>(R.id.tvPrice).text=bundleArray[1]
            findViewById<TextView>(R.id.tvOutTime).text=bundleArray[5]
            findViewById<TextView>(R.id.tvOutTime2).text=bundleArray[5]
            // With index 2 equal to some time T the text reads 预计T前.
            findViewById<TextView>(R.id.tvArriveTime).text="预计"+bundleArray[2]+"前"
            findViewById<TextView>(R.id.tvBankInfo).text=bundleArray[3]+"("+bundleArray[0]+")"
            findViewById<TextView>(R.id.tvCreateTime).text=bundleArray[5]
            findViewById<TextView>(R.id.tvOrderNo).text=bundleArray[4]
            findViewById<TextView>(R.id.tvStatus).text="处理中"
        } else {
            // A value matching none of these keeps the default step styling but still fills the
            // shared fields below.
            when (bundleArray[6]) {
                    "等待" -> {
                        findViewById<ImageView>(R.id.ivStep3).setBackgroundResource(R.mipmap.processing_wait)
                        findViewById<View>(R.id.viewStep3).setBackgroundColor(Color.parseColor("#B3B3B3"))
                        findViewById<TextView>(R.id.tvArriveTime).text = "预计" + bundleArray[2] + "前"
                    }
                    "拒绝" -> {
                        findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#FF3846"))
                        findViewById<ImageView>(R.id.ivStep3).visibility = View.GONE
                        // Rejection hides the step-3 icon, shows ivStep5 and colours the connector
                        // like the state text.
                        findViewById<ImageView>(R.id.ivStep5).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvStatus).text = "已拒绝"
                        findViewById<TextView>(R.id.tvState).text = "已拒绝提现"
                        findViewById<TextView>(R.id.tvArriveTime).text = "到账时间" + bundleArray[2]
                        findViewById<View>(R.id.viewStep3).setBackgroundColor(Color.parseColor("#FF3846"))
                    }
                    "到账成功" -> {
                        findViewById<TextView>(R.id.tvState).setTextColor(Color.parseColor("#FF912B"))
                        findViewById<ImageView>(R.id.ivStep3).visibility = View.GONE
                        // Success shows ivStep4 in place of the step-3 icon.
                        findViewById<ImageView>(R.id.ivStep4).visibility = View.VISIBLE
                        findViewById<View>(R.id.viewStep3).setBackgroundColor(Color.parseColor("#FF912B"))
                        findViewById<TextView>(R.id.tvArriveTime).text = "到账时间" + bundleArray[2]
                    }
                }

            findViewById<TextView>(R.id.tvBankName).text=bundleArray[3]
            findViewById<TextView>(R.id.tvPrice).text=bundleArray[1]
            findViewById<TextView>(R.id.tvOutTime).text=bundleArray[5]
            findViewById<TextView>(R.id.tvOutTime2).text=bundleArray[5]
            findViewById<TextView>(R.id.tvBankInfo).text = bundleArray[3] + "(" +  bundleArray[0] + ")"
            findViewById<TextView>(R.id.tvCreateTime).text=bundleArray[5]
            findViewById<TextView>(R.id.tvOrderNo).text=bundleArray[4]
            // Skipped for "拒绝" so the "已拒绝" label set above is not overwritten.
            if (bundleArray[6] != "拒绝") findViewById<TextView>(R.id.tvStatus).text=  bundleArray[6]

        }
    }
}
