/*
 * Shows a pager of recommended videos, each paired with a scrolling barrage of its comments, all
 * loaded by one server call. getVideo stores the list in mList, then initPlayer builds one
 * VideoFragment page per video and the barrage is filled with the first video's comments. Each
 * page change sets position, swaps the barrage to that video's comments and toggles the
 * end-of-list hint. position is shared by the page listener, the next-page tap and the mall
 * button, and all of them need mList to be loaded first. The top barrage row fades as it scrolls
 * off, and font scaling is capped at 1.
 */
package com.dream.cy.view

import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BarrageAdapter
import com.dream.cy.adapter.RecommendVideoAdapter
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.VideoEntity
import com.dream.cy.fragment.video.VideoFragment
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StringUtils
import kotlinx.android.synthetic.main.activity_recommend_video.*

class RecommendVideoActivity : FragmentActivity() {

    // Videos from the last successful fetch. It is null until getVideo succeeds.
    var mList: ArrayList<VideoEntity>? = null
    var msgAdapter: BarrageAdapter? = null
    var position = 0
    // These two values shape the fade in setViewAplha. Fading starts once beginPercent of a row
    // has scrolled off and reaches full transparency after a further 1/endValue, which is 40% with
    // 2.5.
    internal var beginPercent = 0f
    internal var endValue = 2.5f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_video)
        init()
    }

    fun init() {
        MyApp.instance.addActivity(this)
        llFinish.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                finish()
            }
        })
        videoBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(page: Int) {
                //更新弹幕
                position = page
                // getFragment().size equals the video count, so the hint shows only on the last
                // page. For example, with 5 videos it appears at page 4.
                if (position < getFragment().size - 1) {
                    tvIsBottom.visibility = View.GONE
                } else {
                    tvIsBottom.visibility = View.VISIBLE
                }
                // The barrage is stopped, refilled with the selected video's comments and
                // restarted. Each video's comment list must be non-null.
                barrage.stop()
                msgAdapter!!.setMsg(mList!!.get(page).videoComments!!)
                barrage.start()
            }
        })
        btIntoMall.setOnClickListener(object : View.OnClickListener{
            //进入商城
            override fun onClick(view: View?) {
                // Opens the store of the current video through MyApp.intentNewSeller, passing its
                // storeFirsttrade and storeId.
                if (mList == null || position >= mList!!.size) return
                MyApp.instance.intentNewSeller(this@RecommendVideoActivity, mList!!.get(position).storeFirsttrade, mList!!.get(position).storeId.toString())
            }
        })
        initMsg()
        getVideo()
    }

    // Runs after data arrives. It stretches the pager to the full screen size and attaches an
    // adapter with one VideoFragment per video.
    fun initPlayer() {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        var layoutParams = videoBanner.layoutParams
        layoutParams.height = screenHeight
        layoutParams.width = screenWidth
        val adapter = RecommendVideoAdapter(supportFragmentManager, getFragment())
        videoBanner.adapter = adapter
        llPage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (position + 1 < getFragment().size) {
                    position++
                    // Setting currentItem triggers onPageSelected, which refreshes the barrage and
                    // the hint.
                    videoBanner.currentItem = position
                }
            }
        })
    }

    fun initMsg() {
        barrage.layoutManager = LinearLayoutManager(this)
        msgAdapter = BarrageAdapter(this)
        barrage.adapter = msgAdapter
        // Touches on the barrage are forwarded to the pager and consumed. Swipes over the comments
        // therefore turn pages, and the list is not dragged by hand.
        barrage.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                videoBanner.onTouchEvent(event)
                return true
            }
        })

        barrage.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val layoutManager = rv!!.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    //监听没有被遮盖住的第一个Item，在前面滑动的情况
                    val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // The first visible row may be partly scrolled above the list top;
                    // setViewAplha fades it according to how far it has moved.
                    val firstVisibleView = layoutManager.findViewByPosition(findFirstVisibleItemPosition)
                    //之后的view淡化处理
                    setViewAplha(firstVisibleView)


                    //第一个完全可见的Item恢复不透明
                    val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    for (i in 0..1) {
                        val behindView = layoutManager.findViewByPosition(findFirstCompletelyVisibleItemPosition)
                        (behindView as? LinearLayout)?.alpha = 1f
                    }
                }
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
            }
        })
    }

    // Alpha comes from how far the row has moved above the list top compared with its height, both
    // in dp. With beginPercent 0 and endValue 2.5, a row 20% scrolled off gets 1 - 0.2 × 2.5 =
    // 0.5, and from 40% on it gets 0. Only LinearLayout rows are faded.
    private fun setViewAplha(firstVisibleView: View?) {
        var alpha = 1f
        if (firstVisibleView is LinearLayout) {
            var alphaTemp = StringUtils.px2dip(this, Math.abs(firstVisibleView.y)) * 1f / StringUtils.px2dip(this, firstVisibleView.height.toFloat()) * 1f - beginPercent
            if (alphaTemp < 0) {
                alphaTemp = 0f
            }
            alpha = 1.0f - if (alphaTemp * endValue > 1) 1f else alphaTemp * endValue
            firstVisibleView.alpha = alpha
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        barrage.stop()
    }

    // Caps font scale at 1 on every resources lookup, so larger system font sizes do not enlarge
    // text here. Scales below 1 are kept.
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = res.configuration
        if (config.fontScale > 1) {
            config.fontScale = 1f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    // Builds new fragments on every call. When a video has no cover, its address is also passed as
    // the cover argument.
    private fun getFragment(): List<VideoFragment> {
        val list = ArrayList<VideoFragment>()
        for (i in 0 until mList!!.size) {
            if (!TextUtils.isEmpty(mList!!.get(i).videoCover)) {
                list.add(VideoFragment.newInstance(mList!![i].videoAddress.toString(), mList!![i].videoCover.toString()))
            } else {
                list.add(VideoFragment.newInstance(mList!![i].videoAddress.toString(), mList!![i].videoAddress.toString()))
            }
        }
        return list
    }

    // Fetches the recommended videos with their comments. On success it stores them, builds the
    // pages and loads the first video's comments. An empty list still builds an empty pager and
    // only restarts the barrage.
    fun getVideo() {
        HttpManager.getRetrofit().getStartMallVideoAndCommend()
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<VideoEntity>>>(this) {
                    override fun onSuccess(t: ResultBean<List<VideoEntity>>) {
                        var data = t.data
                        LOG.E("video", t)
                        if (t.isSuccess && data != null) {
                            mList = data as ArrayList<VideoEntity>
                            initPlayer()
                            barrage.stop()
                            if (mList!!.size > 0) {
                                msgAdapter!!.setMsg(mList!!.get(0).videoComments!!)
                            }
                            barrage.start()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }
}
