/*
 * Builds the same dining-type picker on linDCView from the current scopeType. The choice is
 * written back into DianCanActivity state. Type 1 shows the linInfo panel, labels tvReplace
 * in-store and sets defaultchoose to 0. Every other type hides the panel, labels it as reservation
 * and sets defaultchoose to 1. diancan() is called after the label and visibility changes in each
 * branch.
 */
package com.dream.cy.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.custom.CustomPopChooseSpecs

/**
 * Same picker as ShowDianCanTypePopFromButton; both replace owner.typePop, so whichever runs last
 * owns the popup.
 */
internal  class  ShowDianCanTypePopFromMenu(private val owner: DianCanActivity) : Runnable {
    override fun run() {
        owner.typePop = CustomPopChooseSpecs.chooseDianCanType(owner, owner.findViewById<LinearLayout>(R.id.linDCView), owner.scopeType, object : CustomPopChooseSpecs.chooseDianCanType {
            override fun choose(type: Int) {
                // Setting scopeType first matters, because DiancanCallback reads it to decide
                // whether the result's area goes into the cached tab.
                owner.scopeType = type
                when (type) {
                    1 -> {
                        owner.findViewById<TextView>(R.id.tvReplace).text = "店内点餐"
                        owner.findViewById<LinearLayout>(R.id.linInfo).visibility = View.VISIBLE
                        owner.diancan()
                        owner.defaultchoose = 0
                    }
                    2 -> {
                        owner.findViewById<TextView>(R.id.tvReplace).text = "预约点餐"
                        owner.findViewById<LinearLayout>(R.id.linInfo).visibility = View.GONE
                        owner.diancan()
                        owner.defaultchoose = 1
                    }
                    else -> {
                        owner.findViewById<TextView>(R.id.tvReplace).text = "预约点餐"
                        owner.findViewById<LinearLayout>(R.id.linInfo).visibility = View.GONE
                        owner.diancan()
                        owner.defaultchoose = 1
                    }

                }

            }
        })

    }
}
