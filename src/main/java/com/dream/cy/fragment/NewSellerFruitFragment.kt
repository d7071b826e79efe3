/*
 * Builds the new-merchant fruit page: status-bar spacers, an animated arrow, a full-screen
 * expandable details panel, and three lists. onViewCreated calls init, which sizes the bars,
 * starts the arrow animation, wires scroll and touch handling, requests the new-goods list, and
 * fills the hot-sale and hot-mall lists with 10 rows each. The network callback stores the goods
 * in newSellerOrderDetailsList, then setNewGoodsList creates its adapter on first use and sets the
 * row count from that list. The scroll and touch listeners share local state captured in scroll().
 * Together they expand the details panel on a downward drag at the top and collapse it once the
 * page is scrolled past 200 px.
 */
package com.dream.cy.fragment

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.bean.NewSellerNewGoodsListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.rating.BaseRatingBar
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.utils.StringUtils
import com.dream.cy.view.FruitNewGoodsActivity
import com.guoxiaoxing.phoenix.picker.util.ScreenUtil
import com.valtevio.utilslib.weight.RCImageView

import kotlinx.android.synthetic.main.fragment_new_seller_fruit.*

import java.util.ArrayList

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 新商户，送水果页面
 * A simple [Fragment] subclass.
 * Use the [NewSellerFruitFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NewSellerFruitFragment : Fragment() {
    /**
     * Filled from the arguments bundle in onCreate, under the keys that newInstance writes.
     */
    private var param1: String? = null
    private var param2: String? = null
    var desc = 0
    var sortBy = 2
    var page = 1
    /**
     * Taken from ivArrow's background in init, started there, and stopped in onDestroy.
     */
    private var anim : AnimationDrawable? = null

    /**新品列表*/
    var newSellerOrderDetailsList: List<NewSellerNewGoodsListEntity>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_seller_fruit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        init()

    }


    /**
     * Must run after the layout is inflated, since it touches the synthetic views and the activity
     * through !!. If the status bar is 72 px and 48dp is 144 px, llTitleBG becomes 216 px tall
     * while llBar and llBar2 become 72 px.
     */
    fun init() {


        val layoutParams = llBar.layoutParams
        layoutParams.height = StatusBarUtils.getStateBar2(activity!!)
        llBar.layoutParams = layoutParams

        val layoutParams2 = llBar2.layoutParams
        layoutParams2.height = StatusBarUtils.getStateBar2(activity!!)
        llBar2.layoutParams = layoutParams2


        val layoutParams3 = llTitleBG.layoutParams
        layoutParams3.height = (StringUtils.dip2px(activity!!, 48f) + StatusBarUtils.getStateBar2(activity!!)).toInt()
        llTitleBG.layoutParams = layoutParams3

        anim = ivArrow.background as AnimationDrawable
        anim?.start()

        //可见区域的高度
        val screenHeight: Int = ScreenUtil.getScreenHeight(activity!!)
        // Gives llDetails the full screen height, so the expanded panel fills one screen.
        val layoutParams4 = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight)
        llDetails.layoutParams = layoutParams4

        elDetails.initExpand(false)//设置默认展开或者关闭
        elDetails.setAnimationDuration(500)//设置展开关闭的动画时间

        // The more button opens the full new-goods screen.
        rlNewMore.setOnClickListener {
            activity!!.startActivity(Intent(activity!!,FruitNewGoodsActivity::class.java))
        }

        // Listeners are wired before the request goes out. The new-goods list is drawn only when
        // data arrives, while the two hot lists are drawn at once.
        scroll()

        getNewGoosList()

        setHotSela()
        setHotMall()
    }


    /**
     * 滑动监听
     */
    fun scroll() {


        //可见区域的高度
        val screenHeight: Int = ScreenUtil.getScreenHeight(activity!!)

        // These locals are shared by the scroll and touch listeners below. scrollYs, isTop and
        // isHorizon are written by one listener and read by the other.
        var oldY = 0f
        var nowY = 0f
        var scrollYs = 0//当前滑到的位置
        var isTop = true//是否滑到最顶部
        var isUp = true
        var expandTime = 0L

        var mDownX = 0f
        var mDownY = 0f
        var isHorizon = false//是否是横向滑动

        llArrow.setOnClickListener {
            // Posting defers the toggle to the view's message queue instead of running it inside
            // the click dispatch.
            elDetails.post {
                elDetails.toggleExpand()
            }
        }

        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {

                LOG.E("scrollY", scrollY)

                if (scrollY == 0) {//滑到最顶部
                    isTop = true
                    llTitleBG.alpha = 0f
                } else {//未滑到最顶部
                    isTop = false
                    // Fades the title background in over the first 300 px. For example, scrollY
                    // 150 gives alpha 0.5, and anything past 300 stays at 1. At scrollY 0 the
                    // alpha is reset to 0.
                    if (scrollY <= 300) {
                        var alpha = scrollY / 300f
                        llTitleBG.alpha = alpha
                    } else {
                        llTitleBG.alpha = 1f
                    }

                }

                // Saved for the touch listener, which checks it when the finger lifts.
                scrollYs = scrollY

            }

        })


        // Returns false, so the scroll view still handles every touch. DOWN records the start
        // point, MOVE updates nowY and isHorizon, and UP decides whether to expand or collapse.
        scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LOG.E("rowY", event.rawY)
                        oldY = event.rawY
                        isUp = false
                        mDownX = event.x
                        mDownY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        isUp = true

                        //手指抬起时滑动状态得判断
                        if (isTop && isHorizon) {//如果已经滑到了最顶部
                            // Expansion needs all of these: the page at scroll 0, a drag judged
                            // horizontal, more than 500 ms since the last collapse, and a finger
                            // that ended lower than it started (nowY > oldY).
                            if (System.currentTimeMillis() - expandTime > 500) {
                                // nowY and oldY both come from event.rawY, so this difference
                                // is in screen coordinates.
                                if ((oldY - nowY) < 0) {//手指向下滑动展开详情页
                                    if (!elDetails.isExpand) {
                                        elDetails.post {
                                            elDetails.expand()//展开
                                        }
                                    }
                                }

                            }
                        }

                        // Past 200 px of scroll, lifting the finger collapses an expanded panel
                        // and records the time. The 500 ms check above then blocks an immediate
                        // re-expand.
                        if (scrollYs > (200) && isUp) {//如果手指抬起并且已经滑到了一定的位置
                            var b = elDetails.isExpand
                            if (b) {//如果当前是展开的话那么就关闭
                                elDetails.post {
                                    elDetails.collapse()
                                }

                                expandTime = System.currentTimeMillis()
                            }
                        }


                        // Resets the positions for the next gesture. A later tap with no MOVE
                        // leaves nowY at 0, so oldY - nowY is not negative and no expansion
                        // happens.
                        oldY = 0f
                        nowY = 0f
                    }

                    MotionEvent.ACTION_MOVE -> {
                        LOG.E("Y", event.y)

                        nowY = event.rawY
                        isUp = false
                        var x = event.x
                        var y = event.rawY
                        val dx = Math.abs(x - mDownX)
                        val dy = Math.abs(y - mDownY)

                        // tan(45°) is 1, so isHorizon is true when the vertical distance is
                        // smaller than the horizontal. For example, dx 100 and dy 40 give 0.4,
                        // which is true. With dx 0 the float division yields Infinity or NaN, and
                        // the comparison is false.
                        isHorizon = (dy / dx).toDouble() < Math.tan(Math.toRadians(45.0))

                    }
                }
                return false
            }
        })

    }

    private var newAdapter: BaseRecycleAdapter<NewVh>? = null
    /**
     * Creates the horizontal adapter once. Each call then resets its row count to the list size,
     * so newSellerOrderDetailsList must be non-null when this is called.
     */
    fun setNewGoodsList() {
        if (newAdapter == null) {
            recycleNew.layoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
            newAdapter = BaseRecycleAdapter(activity)
            newAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<NewVh> {
                override fun bindVh(parent: ViewGroup?): NewVh {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_new_goods_layout, parent, false)
                    return NewVh(view)
                }

                override fun bindData(vh: NewVh?, position: Int) {
                    //一些关键的数据在这里提取一下
                    val isEmpty = newSellerOrderDetailsList!!.size == 0
                    if (newSellerOrderDetailsList != null && !isEmpty) {
                        // position indexes the list directly, which works because setSize is given
                        // that list's size.
                        val newGoodsListEntity = newSellerOrderDetailsList!![position]
                        vh?.tvName!!.text = newGoodsListEntity.commodityName
                        vh?.tvDescribe!!.text = newGoodsListEntity.commodityInfo
                        ImageLoader.loadImg(activity!!, vh?.img, newGoodsListEntity.commodityMaterialUrl)
                        // Both prices are prefixed with HttpUrls.RMB.
                        vh?.tvOldPrice!!.text = "${HttpUrls.RMB}${newGoodsListEntity.lowestPrice}"
                        vh?.tvNowPrice!!.text = "${HttpUrls.RMB}${newGoodsListEntity.highestPrice}"


                    }
                }

                override fun onItemClickListener(position: Int) {
                }

            })
            recycleNew.adapter = newAdapter
        }
        if (newAdapter != null) {
            // For example, 6 goods in the list give 6 rows.
            newAdapter!!.setSize(newSellerOrderDetailsList!!.size)
        }
    }


    private var hotAdapter: BaseRecycleAdapter<HotVh>? = null
    /**
     * Two-column grid with its own vertical scrolling turned off, so the outer NestedScrollView
     * scrolls the page. bindData is empty, so the 10 rows show the inflated layout as it is, which
     * is 5 rows of 2.
     */
    fun setHotSela() {
        if (hotAdapter == null) {
            recycleHot.layoutManager = object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            hotAdapter = BaseRecycleAdapter(activity)
            hotAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<HotVh> {
                override fun bindVh(parent: ViewGroup?): HotVh {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_hot_sela_layout, parent, false)
                    return HotVh(view)
                }

                override fun bindData(vh: HotVh?, position: Int) {
                }

                override fun onItemClickListener(position: Int) {
                }

            })
            recycleHot.adapter = hotAdapter
        }
        if (hotAdapter != null) {
            hotAdapter!!.setSize(10)
        }
    }

    private var hotMallAdapter: BaseRecycleAdapter<HotMallVh>? = null
    /**
     * Single-column list with vertical scrolling turned off, built the same way. It has 10 rows
     * and fills none of them with data.
     */
    fun setHotMall() {
        if (hotMallAdapter == null) {
            recycleHotMall.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            hotMallAdapter = BaseRecycleAdapter(activity)
            hotMallAdapter!!.setCallBack(object : BaseRecycleAdapter.AdapterCallBack<HotMallVh> {
                override fun bindVh(parent: ViewGroup?): HotMallVh {
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_hotmall_layout, parent, false)
                    return HotMallVh(view)
                }

                override fun bindData(vh: HotMallVh?, position: Int) {
                }

                override fun onItemClickListener(position: Int) {
                }

            })
            recycleHotMall.adapter = hotMallAdapter
        }
        if (hotMallAdapter != null) {
            hotMallAdapter!!.setSize(10)
        }
    }


    /**
     * 获取新品的列表
     */
    fun getNewGoosList() {

        HttpManager.getRetrofit().getNewSellerNewGoodsList("0").compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<NewSellerNewGoodsListEntity>>>() {
                    override fun onSuccess(t: ResultBean<List<NewSellerNewGoodsListEntity>>) {

                        LOG.E("新品列表", t)

                        val data = t.data

                        // On success, null data is replaced with an empty list, so the adapter
                        // still gets a size of 0. When isSuccess is false the previous list is
                        // kept, which is null on the first load.
                        if (t.isSuccess) {
                            newSellerOrderDetailsList = data
                            if (newSellerOrderDetailsList == null) {
                                newSellerOrderDetailsList = ArrayList()
                            }

                        }

                        // The view check matters because the response can arrive after the view is
                        // gone, and setNewGoodsList touches recycleNew.
                        if (newSellerOrderDetailsList != null && view != null) {
                            setNewGoodsList()
                        }

                    }

                    // Transport failures only show the message.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                })

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment NewSellerFruitFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                NewSellerFruitFragment().apply {
                    // The two strings are read back in onCreate under the same keys.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }


    /**
     * Each holder looks up its child views once by id when it is created.
     */
    inner class NewVh(view: View) : RecyclerView.ViewHolder(view) {
        var img = view.findViewById<ImageView>(R.id.ivGoodsImg)
        var tvName = view.findViewById<TextView>(R.id.tvName)
        var tvDescribe = view.findViewById<TextView>(R.id.tvDescribe)
        var tvOldPrice = view.findViewById<TextView>(R.id.tvOldPrice)
        var tvNowPrice = view.findViewById<TextView>(R.id.tvNowPrice)
    }

    inner class HotVh(view: View) : RecyclerView.ViewHolder(view) {
        var img = view.findViewById<ImageView>(R.id.ivGoodsImg)
        var ivToCart = view.findViewById<ImageView>(R.id.ivToCart)
        var tvGoodsName = view.findViewById<TextView>(R.id.tvGoodsName)
        var tvGoodsSpec = view.findViewById<TextView>(R.id.tvGoodsSpec)
        var tvOldPrice = view.findViewById<TextView>(R.id.tvOldPrice)
        var tvNowPrice = view.findViewById<TextView>(R.id.tvNowPrice)
    }


    inner class HotMallVh(view: View) : RecyclerView.ViewHolder(view) {
        var ivMallImg = view.findViewById<RCImageView>(R.id.ivMallImg)
        var tvMallName = view.findViewById<TextView>(R.id.tvMallName)
        var tvDistance = view.findViewById<TextView>(R.id.tvDistance)
        var rating = view.findViewById<BaseRatingBar>(R.id.rating)
        var tvOtherConfig = view.findViewById<TextView>(R.id.tvOtherConfig)
        var tvMallTag = view.findViewById<TextView>(R.id.tvMallTag)
        var tvAddress = view.findViewById<TextView>(R.id.tvAddress)
    }


    /**
     * Stops the arrow animation that init started.
     */
    override fun onDestroy() {
        super.onDestroy()
        anim?.stop()
    }

}
