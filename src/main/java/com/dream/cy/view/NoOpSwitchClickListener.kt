/*
 * Click listener whose onClick ignores every click and does nothing with the view.
 */
package com.dream.cy.view

import android.view.View

internal object NoOpSwitchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
