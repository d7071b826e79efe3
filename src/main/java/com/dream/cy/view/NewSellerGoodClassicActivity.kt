/*
 * Lets the user pick a category from a two-column grid and hands the chosen position back to the
 * caller. initView reads the list from the "classic" extra and the starting position from
 * "choose", then gives both to NewSellerClassicAdapter. Taps keep choose in step with the
 * adapter's highlight. The back action returns choose as "position" with result code 101.
 * getResources caps the font scale at 1.0.
 */
package com.dream.cy.view

import android.content.Intent
import android.content.res.Resources
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.dream.cy.R
import com.dream.cy.adapter.NewSellerClassicAdapter
import com.dream.cy.appMoudle.sellerClient.FruitMainActivity
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.NewSellerMallClassicEntity
import kotlinx.android.synthetic.main.activity_new_seller_good_classic.*

class NewSellerGoodClassicActivity :  MyBaseActivity(){
    var mList: ArrayList<NewSellerMallClassicEntity>?=null;
    // This is a position in mList, not a category id, and it defaults to 0 when the intent has no
    // "choose" extra.
    var choose:Int=0
    override fun setContextView() {
        setView(R.layout.activity_new_seller_good_classic)
    }

    override fun initView(view: View) {
        setTitle("分类")
        setBack {
            var intent=Intent(activity, FruitMainActivity::class.java)
            intent.putExtra("position",choose)
            activity!!.setResult(101,intent)
            finish()
        }
        mList=intent.getSerializableExtra("classic") as ArrayList<NewSellerMallClassicEntity>
        choose=intent.getIntExtra("choose",0)
        recycleCla.layoutManager= GridLayoutManager(activity,2)
        var adapter= NewSellerClassicAdapter(activity!!)
        // A tap only moves the highlight and updates choose. Nothing is returned until the user
        // presses back.
        adapter.setOnItemClickListener {
            position: Int ->
            choose=position
            adapter.setChoosePosition(choose)
        }
        recycleCla.adapter=adapter
        adapter.setmList(mList!!)
        // The highlight is set after the list, so the caller's starting choice is marked once the
        // items exist.
        adapter.setChoosePosition(choose)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val config = resources.configuration
        if (config.fontScale > 1.0f) {
            config.fontScale = 1.0f
        }
        resources.updateConfiguration(config, resources.displayMetrics)
        return resources
    }
}
