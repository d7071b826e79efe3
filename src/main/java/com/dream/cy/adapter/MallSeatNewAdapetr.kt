/*
 * Builds two rows of tappable seat-area labels from AreaCounter items, putting them alternately
 * into the two LinearLayouts supplied by bindView. bindView must come before setList, since fresh,
 * which both call, dereferences both layouts with !! once a list is present. Labels are kept in
 * tvList in list order, so setPosition and the click callback use the same index across both rows.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.dream.cy.bean.AreaCounter
import com.dream.cy.utils.StringUtils

class MallSeatNewAdapetr(val activity: Activity, val id: String, var seatList: ArrayList<AreaCounter>) {

    private var top: LinearLayout? = null
    private var bottom: LinearLayout? = null
    private var mList: ArrayList<AreaCounter>? = null

    /**
     * Index i holds the label for mList[i], whichever row it is in; the list is emptied and
     * refilled on every fresh.
     */
    private var tvList: ArrayList<TextView> = ArrayList()
    private var onClickListener: chooseItemClickListener? = null

    /**
     * Clicks are attached only inside fresh, so a listener set afterwards takes effect from the
     * next setList or bindView.
     */
    fun setOnItemClickListener(onClickListener: chooseItemClickListener) {
        this.onClickListener = onClickListener
    }

    interface chooseItemClickListener {
        fun choose(position: Int)
    }

    fun bindView(llTop: LinearLayout, llBottom: LinearLayout): MallSeatNewAdapetr {
        this.top = llTop
        this.bottom = llBottom
        fresh()
        return this
    }

    fun setList(mList: ArrayList<AreaCounter>) {
        this.mList = mList
        fresh()
    }

    /**
     * Returns the highlighted label. If no labels exist or position is out of range, it returns
     * null and every label is left in the grey style.
     */
    fun setPosition(position: Int): View? {
        var view: View? = null
        if (tvList.isNotEmpty()) {
            tvList.let {
                for ((index, view1) in it.withIndex()) {
                    if (index == position) {
                        view1.setTextColor(Color.parseColor("#ffffff"))
                        view1.setBackgroundColor(Color.parseColor("#FEE000"))
                        view = view1
                    } else {
                        view1.setTextColor(Color.parseColor("#6C6C6C"))
                        view1.setBackgroundColor(Color.parseColor("#F4F4F4"))
                    }
                }

            }
        }
        return view
    }


    var areaId = ""
    fun fresh() {
        mList?.let {
            // Everything is rebuilt from scratch: with five items, indices 0, 2 and 4 go on top
            // and 1 and 3 below, each tagged with its list index. A null counterName throws.
            top!!.removeAllViews()
            bottom!!.removeAllViews()
            tvList.clear()
            // 偶数项放上排，奇数项放下排
            for (i in 0 until mList!!.size) {
                if (i % 2 == 0) {
                    val view = setItem(activity, mList!![i].counterName!!, true)
                    view.tag = i
                    tvList.add(view)
                    top!!.addView(view)

                } else {
                    val view = setItem(activity, mList!![i].counterName!!, false)
                    view.tag = i
                    tvList.add(view)
                    bottom!!.addView(view)
                }
                // 点击
                onClickListener?.let {
                    tvList[i].setOnClickListener {
                        onClickListener!!.choose(i)
                    }
                }
            }

        }
    }

    private fun setItem(activity: Activity, title: String, isTop: Boolean): TextView {
        val tmpTv = TextView(activity)
        // Width is half the screen minus 30dp; adding the two 12dp margins, each item takes half
        // the screen less 6dp.
        val pams = LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth() / 2 - StringUtils.dip2px(activity, 30f).toInt(),
                StringUtils.dip2px(activity, 40f).toInt())
        pams.leftMargin = StringUtils.dip2px(activity, 12f).toInt()
        pams.rightMargin = StringUtils.dip2px(activity, 12f).toInt()

        // Outer edges get 15dp and inner edges 7.5dp, so the two rows end up 15dp apart.
        if (isTop) {
            pams.topMargin = StringUtils.dip2px(activity, 15f).toInt()
            pams.bottomMargin = StringUtils.dip2px(activity, 7.5f).toInt()
        } else {
            pams.topMargin = StringUtils.dip2px(activity, 7.5f).toInt()
            pams.bottomMargin = StringUtils.dip2px(activity, 15f).toInt()
        }

        tmpTv.gravity = Gravity.CENTER
        tmpTv.text = title
        tmpTv.setTextColor(Color.parseColor("#6C6C6C"))
        tmpTv.setBackgroundColor(Color.parseColor("#F4F4F4"))
        tmpTv.textSize = 14f
        tmpTv.layoutParams = pams
        return tmpTv
    }
}
