/*
 * Handles clicks on NewSellerHomeActivity's category sort bar by reading and writing that
 * activity's page, mClassicList, superiorId and views directly. If the categories are not loaded
 * yet, it shows a toast and asks sellerClassic for them instead of opening a popup. Otherwise it
 * flips the arrow icon and opens the category popup. A pick stores the new superiorId, relabels
 * the bar and reloads goods through sellerGoods.
 */
package com.dream.cy.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.custom.CustomPopChooseSpecs

/**
 * @description 商城分类监听器
 */
class NewSellerHomeClassicSortListener (val activity:NewSellerHomeActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        // The page is reset on every click, even when only categories are refetched or the popup
        // closes without a pick.
        activity.page = 1
        if(activity.mClassicList==null){
            ToastUtils.showShort("正在重新获取分类，请稍后再试")
            activity.sellerClassic()
        }else {
            // The tag on llSortClassic is the open flag and is parsed with toString().toInt(). A
            // null tag or 0 means closed, so the icon switches to the up arrow and the tag becomes
            // 1.
            if(activity.findViewById<LinearLayout>(R.id.llSortClassic).tag==null||activity.findViewById<LinearLayout>(R.id.llSortClassic).tag.toString().toInt()==0){
                activity.findViewById<ImageView>(R.id.ivSortClassic).setImageResource(R.mipmap.icon_open_class_up)
                activity.findViewById<LinearLayout>(R.id.llSortClassic).tag=1
            }else if(activity.findViewById<LinearLayout>(R.id.llSortClassic).tag.toString().toInt()==1){
                activity.findViewById<ImageView>(R.id.ivSortClassic).setImageResource(R.mipmap.comm_arraw_dark_down)
                activity.findViewById<LinearLayout>(R.id.llSortClassic).tag=0
            }
            // The current superiorId is passed in, and the chosen id comes back through chooseCla.
            // The !! means chooseClassic must return a window.
            var popWindow: PopupWindow? = CustomPopChooseSpecs.chooseClassic(activity,v,activity.mClassicList!!,activity.superiorId,object : CustomPopChooseSpecs.chooseClassic{
                override fun chooseCla(values: Int) {
                    activity.superiorId=values
                    // An id of 0 shows "全部". Any other id is matched against the list, so id 5
                    // shows the name of the entry whose id is 5. If nothing matches, the old label
                    // text stays.
                    if(activity.superiorId!=0){
                        for (i in 0..(activity.mClassicList!!.size-1)) {
                            if(activity.mClassicList!![i].id==activity.superiorId){
                                activity.findViewById<TextView>(R.id.tvSortClassic).text=activity.mClassicList!![i].name.toString()
                            }
                        }
                    }else {
                        activity.findViewById<TextView>(R.id.tvSortClassic).text="全部"
                    }
                    activity.sellerGoods()
                }

            })!!
            popWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    activity.findViewById<ImageView>(R.id.ivSortClassic).setImageResource(R.mipmap.comm_arraw_dark_down)
                    activity.findViewById<LinearLayout>(R.id.llSortClassic).tag=0
                    val lp = activity.window.attributes
                    // Whatever closes the popup, the arrow resets, the tag returns to 0 and the
                    // window becomes fully opaque again.
                    lp.alpha=1.0f
                    activity.window.attributes = lp
                }
            })
        }
    }
}
