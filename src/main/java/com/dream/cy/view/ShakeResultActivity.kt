package com.dream.cy.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.custom.UserDialog
import com.valtevio.utilslib.utils.StatusBarUtil

/**
 * Shows the outcome of a shake as a dialog over this screen: it reads the result extras, picks one
 * of several UserDialog layouts by showType, sizes the dialog window and wires up the ways out.
 */
class ShakeResultActivity : AppCompatActivity() {
    var title: String = ""
    /**
     * -1 marks that no coupon value was read; case 2 builds its dialog only once a different value
     * has arrived.
     */
    var electronicCoupon: Int = -1
    var mainImage: String = ""
    var allMoney: String = ""
    var showType: Int = 0
    var subTitle: String = ""
    var dialog: Dialog? = null
    /**
     * Back is consumed and runs the same exit as the re_back button; any other key goes to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog?.dismiss()
            MyApp.instance.jump(this, 1)
            MyApp.instance?.clearActivity()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shake_result_head)
        // Registers with MyApp.instance, whose clearActivity is called on each exit path below.
        MyApp.instance.addActivity(this)
        StatusBarUtil.transparencyBar(this)
        var bundle = intent.extras
        showType = bundle.getInt("showType")
        // Each extra is read in its own try, so a failed read keeps that field's default and the
        // other reads still run.
        try {
            allMoney = bundle.getString("allMoney")
        } catch (e: Exception) {
        }
        try {
            electronicCoupon = bundle.getInt("electronicCoupon", -1)
        } catch (e: Exception) {
        }
        try {
            mainImage = bundle.getString("mainImage")
        } catch (e: Exception) {
        }
        try {
            subTitle = bundle.getString("subTitle")
        } catch (e: Exception) {
        }
        try {
            title = bundle.getString("title")
        } catch (e: Exception) {
        }
        // -1 and 0 both show the no-award dialog, 1 the free-order dialog with allMoney, 2 the
        // coupon dialog and 3 the award dialog with the image and titles.
        when (showType) {
            -1 -> {
                dialog = UserDialog().shakeresultnoaward(this)
            }
            0 -> {
                dialog = UserDialog().shakeresultnoaward(this)
            }
            1 -> {
                if (allMoney == "") return
                dialog = UserDialog().shakeresultfreeoder(this, allMoney)
            }
            2 -> {
                if (electronicCoupon != -1) {
                    dialog = UserDialog().shakeresultgetcoupon(this, electronicCoupon)
                } else return
            }
            3 -> {
                if (mainImage == "") return
                dialog = UserDialog().shakeresultaward(this, mainImage, subTitle, title, object : UserDialog.getShakeawardListener {
                    // Claiming the award shows a short toast, closes the dialog and leaves the
                    // same way as the back key.
                    override  fun getShakeawardListener(objetc: Any?) {
                        ToastUtils.showShort("领取成功")
                        dialog!!.dismiss()
                        MyApp.instance.jump(this@ShakeResultActivity, 1)
                        MyApp.instance?.clearActivity()
                    }
                })
            }
            else -> {

            }
        }
        var window: Window = dialog!!.window
        var layoutParams: WindowManager.LayoutParams = window.attributes
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking key focus, and a dimAmount of 0 makes
        // the dim behind it invisible.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.dimAmount = 0.0f
        var windowManager = window.windowManager
        var display = windowManager.defaultDisplay
        var scale = 0.8f
        // The dialog takes 80% of the display width, so a 1080-pixel-wide display gives 864; its
        // height follows its content.
        window.setLayout((display.width * scale).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        findViewById<RelativeLayout>(R.id.re_back).setOnClickListener(object : View.OnClickListener {
            override  fun onClick(v: View?) {
                dialog!!.dismiss()
                MyApp.instance.jump(this@ShakeResultActivity, 1)
                MyApp.instance?.clearActivity()
            }
        })
        // Cancelling the dialog only finishes this activity, without the jump or clearActivity
        // that the other exits run.
        dialog!!.setOnCancelListener(object : DialogInterface.OnCancelListener {
            override fun onCancel(dialog: DialogInterface?) {
                this@ShakeResultActivity.finish()
            }
        })
    }
}
