/*
 * On click, switches the ordering mode to type 2. It stores the type in the shared IntRef,
 * notifies the chooseDianCanType callback, marks the second icon chosen and the first unchosen,
 * then closes the popup.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import com.dream.cy.R

import kotlin.jvm.internal.Ref

internal class DianCanTypeOrderListener(private val type: Ref.IntRef, private val chooseType: CustomPopChooseSpecs.chooseDianCanType, private val ivNow: Ref.ObjectRef<*>, private val ivOrder: Ref.ObjectRef<*>, private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View) {
        type.element = 2
        chooseType.choose(2)
        (ivNow.element as ImageView).setImageResource(R.mipmap.icon_diancan_unchoose_type)
        (ivOrder.element as ImageView).setImageResource(R.mipmap.icon_diancan_choose_type)
        popupWindow.dismiss()
    }
}
