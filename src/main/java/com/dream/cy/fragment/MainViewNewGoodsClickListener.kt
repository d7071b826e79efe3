/*
 * Opens FruitNewGoodsActivity from the fragment's host activity and passes the fragment's sellerId
 * under the extra key "sellId"; the fragment must be attached.
 */
package com.dream.cy.fragment

import android.content.Intent
import android.view.View
import com.dream.cy.view.FruitNewGoodsActivity

class MainViewNewGoodsClickListener(private val owner: MainViewCallBack):View.OnClickListener{
    override fun onClick(v: View?) {
        owner.fragment.activity!!.startActivity(
            Intent(owner.fragment.activity!!, FruitNewGoodsActivity::class.java)
                .putExtra("sellId",owner.fragment.sellerId)
        )
    }
}
