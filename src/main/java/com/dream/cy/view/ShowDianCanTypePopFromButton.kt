/*
 * Opens the dining-type picker anchored on linDCView, starting from the current scopeType, and
 * stores it in owner.typePop. On a choice, it saves the type as scopeType and updates the
 * tvReplace label and linInfo visibility. Every choice also calls owner.diancan(). Type 1 selects
 * in-store ordering with defaultchoose 0, while 2 or any other value selects reservation with
 * defaultchoose 1.
 */
package com.dream.cy.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.custom.CustomPopChooseSpecs

internal class ShowDianCanTypePopFromButton(private val owner: DianCanActivity) : Runnable {
    override fun run() {
        owner.typePop = CustomPopChooseSpecs.chooseDianCanType(owner, owner.findViewById<LinearLayout>(R.id.linDCView), owner.scopeType, object : CustomPopChooseSpecs.chooseDianCanType {
            override fun choose(type: Int) {
                // scopeType is assigned before diancan() runs, so diancan sees the new choice.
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
