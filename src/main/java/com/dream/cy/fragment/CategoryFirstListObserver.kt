/*
 * Handles the home page's first-level category response. It fills the fragment's categorysFirst
 * list, draws one indicator bar per five entries into llTag, and builds an IndexMenuPagerAdpater
 * for the pagerMenu ViewPager. It then asks the fragment to load its recommendation list. It
 * writes fragment state directly (categorysFirst, indexMenuAdapter, click), so the fragment's view
 * must exist when the callback arrives.
 */
package com.dream.cy.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.IndexMenuPagerAdpater
import com.dream.cy.bean.FirstCateforyEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.LOG
import com.dream.cy.utils.StringUtils
import com.dream.cy.view.CategoryItemEditActivity
import com.dream.cy.view.CommodityListActivity

/**
 * 首页一级分类列表请求回调
 */
class CategoryFirstListObserver(val fragment: NewIndexHomeFragmentExpire, activity: Activity) : MyObserver<ResultBean<List<FirstCateforyEntity>?>>(activity) {


    /**
     * The full success path runs only when isSuccess is true and data is non-null. Otherwise the
     * server message is toasted.
     */
    override fun onSuccess(t: ResultBean<List<FirstCateforyEntity>?>) {
        val data = t.data
        LOG.E("一级分类列表",t)
        if (t.isSuccess && data != null){
            fragment.categorysFirst.clear()
            for (entity in data) {
                // Keeps at most the first 9 server entries. If 12 are returned, entries 0 to 8 are
                // kept and the rest are skipped.
                if (fragment.categorysFirst.size < 9){
                    fragment.categorysFirst.add(entity)
                }
            }

            // Appends a last entry labelled as all categories. The click handler treats the last
            // position as this entry, so with 9 kept items it sits at index 9.
            val entity = FirstCateforyEntity()
            entity.typemanageFirstTrade = "全部分类"
            fragment.categorysFirst.add(entity)

            // 指示条数量，每页5个分类
            val size = if(fragment.categorysFirst != null) {
                // Rounds up to whole pages: 10 entries give 10/5 = 2 bars, 8 entries give 8/5 + 1
                // = 2, and 3 entries give 1.
                if (fragment.categorysFirst.size % 5 == 0) {
                    fragment.categorysFirst.size / 5
                }else {
                    fragment.categorysFirst.size / 5 + 1
                }
            }else{
                0
            }


            if (fragment.view!!.findViewById<LinearLayout>(R.id.llTag) != null) {
                // Clears old bars first, so a repeated response does not stack extra indicators.
                fragment.view!!.findViewById<LinearLayout>(R.id.llTag).removeAllViews()

                // Each bar is 20dp by 4dp. Bar 0 gets the highlight colour and the rest get the
                // plain one.
                for (i in 0 until size){
                    val line= LinearLayout(fragment.activity)
                    val lineLayoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT

                    )
                    lineLayoutParams.width = StringUtils.dip2px(fragment.activity!!,20f).toInt()
                    lineLayoutParams.height = StringUtils.dip2px(fragment.activity!!,4f).toInt()
                    line.layoutParams = lineLayoutParams
                    line.background = ColorDrawable(Color.parseColor("#ffe000"))
                    if (i ==0){
                        line.background = ColorDrawable(Color.parseColor("#ffe000"))
                    } else {
                        line.background = ColorDrawable(Color.parseColor("#dddddd"))
                    }
                    fragment.view!!.findViewById<LinearLayout>(R.id.llTag).addView(line)
                }

            }


            if (fragment.categorysFirst == null){
                return
            }
            // Stops before building the adapter if the host activity is gone, because the adapter
            // and the later intents are created from fragment.activity.
            if (fragment.activity == null || fragment.activity!!.isFinishing) {
                return
            }

            fragment.indexMenuAdapter = IndexMenuPagerAdpater(fragment.activity!!, fragment.categorysFirst)

            if (fragment.indexMenuAdapter != null) {
                fragment.indexMenuAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                    override fun onClick(position: Int) {
                        try{

                            // The click map acts as a busy flag. An entry is added while a click
                            // is handled and cleared at the end, and a click arriving while the
                            // map is non-empty is ignored.
                            if (fragment.click.isEmpty()){
                                fragment.click.put(position, position)
                                var pos = position
                                if (fragment.click.size > 1) {
                                    for (key in fragment.click.keys) {
                                        pos = key
                                    }
                                }
                                // The last position is the appended all-categories entry and opens
                                // the edit screen. Any other position passes its typemanageId and
                                // name as strings under "index" and "name".
                                if (pos == fragment.categorysFirst.size - 1) {
                                    fragment.startActivity(Intent(fragment.activity, CategoryItemEditActivity::class.java))
                                }else{
                                    fragment.startActivity(
                                            Intent(fragment.activity, CommodityListActivity::class.java)
                                                    .putExtra("index", fragment.categorysFirst[pos].typemanageId.toString())
                                                    .putExtra("name", fragment.categorysFirst[pos].typemanageFirstTrade.toString())
                                    )
                                }
                                fragment.click.clear()
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                        }

                    }
                })
            }
            // The adapter is attached after its listener is set. recomList runs last, so the next
            // request starts once the menu is in place.
            val pagerMenu =fragment.view!!.findViewById(R.id.pagerMenu) as ViewPager
            pagerMenu.adapter = fragment.indexMenuAdapter
            fragment.recomList(fragment.address)
        }else {
            ToastUtils.showShort(t.message.toString())
        }
    }

    /**
     * Request-level failures only show the message and leave categorysFirst and the menu as they
     * were.
     */
    override fun onFaild(msg: String) {

        ToastUtils.showShort(msg)
    }
}
