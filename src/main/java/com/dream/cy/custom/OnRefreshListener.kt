/*
 * Callback pair that PullToRefresh calls when a pull-down refresh or a pull-up load starts.
 */
package com.dream.cy.custom

interface OnRefreshListener {
    /**在下拉刷新时回调*/
    fun onPullListener()

    /**在上拉加载时回调*/
    fun onPushListener()
}
