/*
 * On a confirm click, passes the index held in the shared popChoose box to chooseCla, then
 * dismisses the popup if the box holds one.
 */
package com.dream.cy.custom

import android.view.View
import android.widget.PopupWindow
import kotlin.jvm.internal.Ref

class ChooseClassicConfirm(
    private val chooseClassic: CustomPopChooseSpecs.chooseClassic,
    private val popChoose: Ref.IntRef, private val popup: Ref.ObjectRef<Any?>) :
    View.OnClickListener
{
    override fun onClick(v: View?)
    {
        chooseClassic.chooseCla(popChoose.element)
        (popup.element as PopupWindow?)?.dismiss()
    }
}
