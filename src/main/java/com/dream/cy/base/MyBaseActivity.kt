/*
 * Base Activity that installs a shared shell layout with a status-bar spacer, title bars and an
 * empty container, then calls the subclass hook setContextView. setView inflates a layout into
 * llParent and hands the inflated view to initView. Each instance is registered in a static list
 * and with MyApp on create and removed on destroy. Helpers set up title bars, a reusable loading
 * dialog, navigation and phone calls.
 */
package com.dream.cy.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.custom.CustomDialog
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_my_base.*

abstract class MyBaseActivity : AppCompatActivity() {
    private var dialog: Dialog? = null
    var activity: Activity? = null
    @JvmName("activityOf") fun getActivity() = activity
    protected var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 21 the content is drawn under a transparent status bar; init resizes llBar to
        // cover that area on the same API levels.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }
        StatusBarUtil.setLightMode(this)
        // The shell goes in through super.setContentView; llBar and llParent come from it, so init
        // and setView depend on this call running first.
        super.setContentView(R.layout.activity_my_base)
        activity = this
        activitys.add(this)
        MyApp.getInstance().addActivity(this)
        // Must follow setContentView, because init reads llBar from the shell layout.
        init()
    }

    private fun init() {
        setContextView()
        if (Build.VERSION.SDK_INT >= 21) {
            var layoutParams: ViewGroup.LayoutParams = llBar.layoutParams
            layoutParams.height=StatusBarUtils.getStateBar2(this)
            llBar.layoutParams= layoutParams
        }
    }

    companion object {
        /**
         * Static list of live base activities; entries are added in onCreate and removed in
         * onDestroy or by the setBack close button.
         */
        var activitys: ArrayList<Activity> = ArrayList()
    }


    override fun onDestroy() {
        super.onDestroy()
        activitys.remove(this)
        MyApp.getInstance().delActivity(this)
    }

    /**
     * 设置子类的布局，在onCreate中加载基础布局后调用
     */
    protected abstract fun setContextView()

    fun setView(layoutRes: Int) {
        LOG.E("新增布局",layoutRes.toString())
        // Inflated with llParent only for its layout params, then swapped in after clearing, so
        // repeated calls replace the content instead of stacking it.
        val inflate = LayoutInflater.from(activity).inflate(layoutRes, llParent, false)
        llParent.removeAllViews()
        llParent.addView(inflate)
        initView(inflate)
    }

    protected abstract fun initView(view: View)

    fun setTitle(title: String) {
        llTitle.visibility = View.VISIBLE
        tvTitle.text = title
    }

    fun setBack() {
        ivClose.visibility = View.VISIBLE
        ivClose.setOnClickListener {
            // Removed here before finish; the later remove in onDestroy finds nothing and leaves
            // the list unchanged.
            activitys.remove(this)
            finish()
        }
    }

    fun setBack(onClickListener : View.OnClickListener) {
        ivClose.visibility = View.VISIBLE
        ivClose.setOnClickListener {
            activitys.remove(this)
            // The caller's listener runs before the Activity finishes.
            onClickListener.onClick(it)
            finish()
        }
    }

    fun setRight(msg: String, click: View.OnClickListener) {
        tvRight.visibility = View.VISIBLE
        tvRight.text = msg
        tvRight.setOnClickListener(click)
    }

    fun intents(cla: Class<*>) {
        startActivity(Intent(activity, cla))
    }

    fun loading() {
        // The dialog is built once and reused; show is skipped while it is already visible, so
        // repeated calls never stack dialogs.
        if (dialog == null && activity != null) dialog = CustomDialog.showLoading(activity!!)
        if (dialog != null && !dialog!!.isShowing) dialog!!.show()
    }

    fun dismiss() {
        if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
    }

    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {
        // ACTION_CALL places the call directly; the lint permission check is suppressed, so the
        // caller must hold CALL_PHONE.
        val intent = Intent("android.intent.action.CALL") //直接拨打电话
        intent.data = Uri.parse("tel:$phoneNum") //这里的parse()是访问电话的固定格式
        startActivity(intent) //开始调用
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Caps the font scale at 1.0: a system scale of 1.3 becomes 1.0, while 0.85 passes
        // unchanged. This runs on every getResources call.
        if (configuration.fontScale > 1.0f) configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    fun setToolbar() {
        setToolbar("", true)
    }

    fun setToolbar(needback: Boolean) {
        setToolbar("", needback)
    }

    fun setToolbar(title: String) {
        setToolbar(title, true)
    }

    fun setToolbar(title: String, needback: Boolean) {
        // Does nothing when the current layout has no R.id.toolbar.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        toolbar?.let {
            if (toolbar!!.navigationIcon == null) toolbar!!.setNavigationIcon(R.mipmap.back_icon)
            // The built-in title is blanked so only text_toolbar_title shows it; an empty title
            // leaves that TextView unchanged.
            toolbar!!.title = ""
            setSupportActionBar(toolbar)//将ToolBar设置成ActionBar
            //添加返回按钮
            supportActionBar?.setDisplayHomeAsUpEnabled(needback)
            val tt = findViewById<View>(R.id.text_toolbar_title) as TextView
            if (!TextUtils.isEmpty(title)) {
                tt.text = title
            }
        }
    }
    fun  setCollageTitle(title:String,listener:View.OnClickListener){
        // Shows the collage bar in place of the regular title bar; its close button finishes
        // without removing the Activity from activitys.
        rlCollageTitle.visibility = View.VISIBLE
        rlTitle.visibility=View.GONE
        tvCollageTitle.setText(title)
        tvCollageTitle.setSpeed(-3)
        ivCollageClose.setOnClickListener { finish() }
        tvCollageRight.visibility=View.VISIBLE
        tvCollageRight.setOnClickListener(listener)
    }
    fun  setCollageTitle(title:String){
        rlCollageTitle.visibility = View.VISIBLE
        rlTitle.visibility=View.GONE
        tvCollageTitle.setText(title)
        tvCollageTitle.setSpeed(-3)
        ivCollageClose.setOnClickListener { finish() }
        // With no listener given, the right button stays hidden.
        tvCollageRight.visibility=View.GONE
    }

}
