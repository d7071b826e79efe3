/*
 * Wraps the package's SwipeRefreshLayout with an inflated header and an optional footer, each
 * holding an arrow, a prompt text and a progress bar, and forwards the start of each refresh or
 * load to an OnRefreshListener. The constructor sets the header background and calls initData,
 * which builds the header and registers the pull listener. setLoadMoreEnable(true) builds the
 * footer and registers the push listener. While the user drags, the callbacks rotate the arrow and
 * swap the prompt text as the gesture crosses the trigger point. Once the gesture triggers, they
 * hide the arrow, show the progress bar and call the listener; callers end each cycle with
 * onRefreshFinish or onLoadMoreFinish.
 */
package com.dream.cy.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.utils.StringUtils

class PullToRefresh : SwipeRefreshLayout {
    //定义上拉下拉监听
    var onRefresh: OnRefreshListener? = null

    //定义头部、底部的视图
    var headView: View? = null
    /**
     * Filled by createHeaderView. Each is null until then, or if the layout lacks the id, so every
     * use is null-checked.
     */
    var image_view: ImageView? = null
    var text_view: TextView? = null
    var pb_view: ProgressBar? = null
    /**
     * Footer views stay null until setLoadMoreEnable(true) inflates the footer.
     */
    var footer_image_view: ImageView? = null
    var footer_pb_view: ProgressBar? = null
    var footer_text_view: TextView? = null

    /**
     * Height in pixels that the header is set to on each pull-state change and when a refresh
     * starts. It is 80dp from initData, and setHeadHeight can grow it.
     */
    var mHeadHeight = 0

    //是否可以下拉
    var isRefresh = false

    //是否允许加载更多
    var isLoadEnable = false

    /**
     * initData runs here, so the header and the pull listener exist before any touch arrives.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        //设置下拉刷新的背景颜色
        setHeaderViewBackgroundColor(Color.parseColor("#e3e3e3"))
        //初始化布局
        initData()
    }

    //设置刷新加载监听
    fun setOnPullListeter(refresh: OnRefreshListener) {
        onRefresh = refresh
    }

    //下拉刷新结束
    fun onRefreshFinish() {
        // Only the progress bar is hidden here. The arrow stays hidden until the next onPullEnable
        // makes it visible again.
        setRefreshing(false)
        if (pb_view != null) pb_view!!.visibility = GONE
    }

    //上拉加载结束
    fun onLoadMoreFinish() {
        setLoadMore(false)
        if (footer_pb_view != null) footer_pb_view!!.visibility = GONE

    }

    //设置上拉加载更多
    fun setLoadMoreEnable(isLoad: Boolean) {
        // Calling this with true again inflates a new footer and repoints the footer_* fields at
        // the new views.
        isLoadEnable = isLoad
        // Passing false clears the flag; a footer and listener set earlier stay in place but no longer load.
        if (!isLoad) return
        setFooterView(createFooterView())
        setOnPushLoadMoreListener(object : OnPushLoadMoreListener {
            override fun onLoadMore() {//在上拉加载时回调
                // A load triggered while disabled is ended at once, without touching the footer UI
                // or calling the listener.
                if (!isLoadEnable) {
                    onLoadMoreFinish()
                    return
                }
                // The UI switches to the loading state before the listener runs. If the listener
                // calls onLoadMoreFinish synchronously, the progress bar therefore ends hidden.
                if (footer_text_view != null) footer_text_view!!.text = "正在加载"
                if (footer_image_view != null) footer_image_view!!.visibility = View.GONE
                if (footer_pb_view != null) footer_pb_view!!.visibility = View.VISIBLE
                //上拉回调
                if (null != onRefresh) {
                    onRefresh!!.onPushListener()
                }
            }

            override fun onPushDistance(distance: Int) {
            }

            override fun onPushEnable(enable: Boolean) {//在加载状态改变时回调
                if (footer_image_view != null) footer_image_view!!.visibility = View.VISIBLE
                // When enable is true the pull has passed the trigger point, so the arrow points
                // up at 0°. Otherwise it sits at 180°, matching its initial rotation in
                // createFooterView.
                if (enable) {
                    if (footer_text_view != null) footer_text_view!!.text = "释放立即加载!"
                    if (footer_image_view != null) footer_image_view!!.rotation = 0f
                } else {
                    if (footer_text_view != null) footer_text_view!!.text = "上拉加载"
                    if (footer_image_view != null) footer_image_view!!.rotation = 180f
                }
            }
        })
    }

    fun initData() {
        setHeaderView(createHeaderView())
        //头部高度为80dp
        mHeadHeight = StringUtils.dip2px(context, 80f).toInt()

        //设置监听
        setOnPullRefreshListener(object : OnPullRefreshListener {
            override fun onRefresh() {//在下拉刷新时回调
                if (text_view != null) text_view!!.text = "正在刷新"
                if (image_view != null) image_view!!.visibility = View.GONE
                if (pb_view != null) pb_view!!.visibility = View.VISIBLE
                //下拉回调
                if (null != onRefresh) {
                    onRefresh!!.onPullListener()
                }
                //让headerView全部显示
                if (headView != null) {
                    val lp = headView!!.layoutParams
                    lp?.height = mHeadHeight
                }
            }

            override fun onPullDistance(distance: Int) {
            }

            override fun onPullEnable(enable: Boolean) {//在下拉状态改变时回调
                // The height is reset on every state change. The arrow turns to 180° past the
                // trigger point and back to 0° below it, the reverse of the footer.
                headView!!.layoutParams.height = mHeadHeight
                if (image_view != null) image_view!!.visibility = View.VISIBLE
                isRefresh = enable
                if (enable) {
                    if (text_view != null) text_view!!.text = "释放立即刷新!"
                    if (image_view != null) image_view!!.rotation = 180f
                } else {
                    if (text_view != null) text_view!!.text = "下拉刷新"
                    if (image_view != null) image_view!!.rotation = 0f
                }
            }
        })
    }

    //设置头部字体颜色
    fun setHeadTextColor(color: Int) {
        if (text_view == null) return
        text_view?.setTextColor(color)
    }

    //设置头部的高度
    fun setHeadHeight(height: Int) {
        if (headView == null) return
        // The argument is added to the current layout height rather than replacing it. For
        // example, with a current height of 160 and height 40, mHeadHeight becomes 200; calling it
        // again adds 40 more.
        mHeadHeight = this.headView!!.layoutParams.height + height
        this.headView!!.layoutParams.height = mHeadHeight
    }

    //设置头部图片
    fun setHeadArrowPic(draw: Int) {
        if (image_view == null) return
        image_view?.setImageResource(draw)
    }

    /**
     * 创建自定义头部
     */
    fun createHeaderView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.swipe_head_view, null)
        //初始化布局
        headView = view
        // The fields are assigned before the header is returned, so every later call works on this
        // header; calling the method again repoints them.
        image_view = headView?.findViewById(R.id.image_view)
        text_view = headView?.findViewById(R.id.text_view)
        pb_view = headView?.findViewById(R.id.pb_view)
        if (text_view != null) text_view!!.text = "下拉刷新"
        if (image_view != null) image_view!!.visibility = View.VISIBLE
        if (pb_view != null) pb_view!!.visibility = View.GONE
        if (image_view != null) image_view!!.setImageResource(R.drawable.bottom)
        return headView!!
    }

    /**
     * 创建尾部视图
     */
    fun createFooterView(): View {
        // The footer arrow starts at 180°, the same state that onPushEnable(false) sets.
        val view = LayoutInflater.from(context).inflate(R.layout.swipe_footer_view, null)
        footer_image_view = view.findViewById(R.id.footer_image_view)
        footer_text_view = view.findViewById(R.id.footer_text_view)
        footer_pb_view = view.findViewById(R.id.footer_pb_view)
        if (footer_text_view != null) footer_text_view!!.text = "上拉加载"
        if (footer_image_view != null) footer_image_view!!.visibility = View.VISIBLE
        if (footer_pb_view != null) footer_pb_view!!.visibility = View.GONE
        if (footer_image_view != null) footer_image_view!!.setImageResource(R.drawable.bottom)
        if (footer_image_view != null) footer_image_view!!.rotation = 180f
        return view
    }

}
