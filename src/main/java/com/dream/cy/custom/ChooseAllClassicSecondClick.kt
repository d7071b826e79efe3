/*
 * Handles a second-level click: it stores the position as the second index, reports it with the
 * current first index, then restores the group's alpha and closes the popup.
 */
package com.dream.cy.custom

import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dream.cy.listener.OnItemClickListener
import kotlin.jvm.internal.Ref

class ChooseAllClassicSecondClick(
    private val cSec: Ref.IntRef,
    private val callback: CustomPopChooseSpecs.chooseAllClassic,
    private val cFir: Ref.IntRef,
    private val group: LinearLayout,
    private val popupWindow: PopupWindow) :
    OnItemClickListener
{
    override fun onClick(position: Int)
    {
        cSec.element = position
        callback.choose(cFir.element, cSec.element)
        group.alpha = 1.0F
        popupWindow.dismiss()
    }
}
