/*
 * Shows the seller's order list by hosting a single fragment inside a full-screen activity that
 * has a spacer sized to the status bar. onCreate inflates the layout, switches the status bar to
 * light mode, registers with MyApp and then calls init. init sizes the spacer, adds the fragment
 * and wires the close button. The shared companion flag refresh is checked each time the fragments
 * resume, and getResources caps font scaling.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.fragment.LazyFragment
import com.dream.cy.fragment.newOrder.MainNewSellerOrderFragment
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.jaeger.library.StatusBarUtil

/*
我的订单界面
 */
class NewSellerMineOrderActivity : FragmentActivity() {
    companion object {
        /**
         * Held in the companion object, so it is shared by every instance; when true, the next
         * onResumeFragments triggers one LazyFragment refresh and clears it.
         */
        var refresh = false
        @JvmName("refreshTo") fun setRefresh(v: Boolean) { refresh = v }
    }
    internal lateinit var vh:ViewHolder
    internal lateinit var view:View
    internal var tabs = arrayOf("全部","待付款","待使用","已完成")
    internal lateinit var supportFragmentManager: FragmentManager
    internal lateinit var fragmentTransaction: FragmentTransaction
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent so the root can be kept in view and handed to ViewHolder,
        // which looks up every child view from it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_new_seller_mine_order,null)
        setContentView(view)
        StatusBarUtil.setLightMode(this)
        MyApp.getInstance().addActivity(this)
        init()
    }
    private fun init(){
        vh = ViewHolder(view)
        var params = vh.llBar.layoutParams
        // The spacer height is set to the value from StatusBarUtils.getStateBar2, so the title row
        // starts below the status bar.
        params.height = StatusBarUtils.getStateBar2(this)
        vh.llBar.layoutParams = params
        supportFragmentManager = getSupportFragmentManager()
        fragmentTransaction = supportFragmentManager.beginTransaction()
        // Puts MainNewSellerOrderFragment, created with the argument "0", into the R.id.fragment
        // container; commit schedules the transaction rather than running it at once.
        fragmentTransaction.add(R.id.fragment, MainNewSellerOrderFragment.newInstance("0")).commit()
        vh.ivClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Runs on every fragment resume, so a refresh requested while another screen was on top is
        // applied when the user returns.
        if(refresh){
            LOG.E("允许界面刷新")
            LazyFragment.refreshFragment()
            // Cleared after refreshing, so one request produces exactly one refresh.
            refresh = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LazyFragment.destroyedFragment()
    }
    inner class ViewHolder(var rootView:View){
        var llBar = rootView.findViewById<View>(R.id.llBar) as LinearLayout
        var ivClose = rootView.findViewById<View>(R.id.ivClose) as ImageView
        var tvTitle = rootView.findViewById<View>(R.id.tvTitle) as TextView
        var llTitle = rootView.findViewById<View>(R.id.llTitle) as LinearLayout
        var fragment = rootView.findViewById<View>(R.id.fragment) as FrameLayout
    }
    /**
     * Clamps the system font scale to at most 1, so 1.3 becomes 1.0 while 0.85 is left alone; the
     * update is applied on every call.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if(config.fontScale>1f){
            config.fontScale=1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
