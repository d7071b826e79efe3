/*
 * Click listener shared by every user; its onClick does nothing.
 */
package com.dream.cy.fragment

import android.view.View

object CollageBindDataClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
