/*
 * Starts a refresh from code by calling doPullRefreshingFull(true, 200) on the fragment's
 * pullExtendLayout; the fragment's view must exist.
 */
package com.dream.cy.fragment

import android.view.View
import com.dream.cy.R
import com.dream.cy.custom.pullextend.PullExtendLayout

class MainViewRefreshClickListener(private val owner:MainViewCallBack): View.OnClickListener{
    override fun onClick(v: View?) {
        owner.fragment.view!!.findViewById<PullExtendLayout>(R.id.pullExtendLayout)?.doPullRefreshingFull(true, 200)
    }
}
