/*
 * Supplies row creation and binding for a BaseRecycleAdapter that lists open group-buy orders from
 * the activity's sellerGoodsEntity.activitiesOrderList. Each row shows the organiser's photo and
 * phone, how many people are still needed, and a live countdown to expiry. Tapping the row's join
 * button switches the activity into join mode for that specific order. It then either fetches SKU
 * data or shows the spec picker. Every field it reads or writes lives on CollageDetailsActivity,
 * so the activity's state must be loaded before the list binds.
 */
package com.dream.cy.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.TimeReaderUtils

class HotCollageGroupCallBack (private val activity: CollageDetailsActivity) :BaseRecycleAdapter.AdapterCallBack<CollageDetailsActivity.HotGroupVH> {
    override fun bindVh(parent: ViewGroup?): CollageDetailsActivity.HotGroupVH {
        // Inflates with the parent but without attaching, so the RecyclerView can attach the row
        // itself.
        val  view = LayoutInflater.from(activity).inflate(R.layout.collage_group_item_layout,parent,false)
        return activity.HotGroupVH(view)
    }

    override fun bindData(vh: CollageDetailsActivity.HotGroupVH?, position: Int) {
        ImageLoader.loadImg(activity,vh?.ivHead, activity.sellerGoodsEntity?.activitiesOrderList!![position].userPhoto)
        vh?.tvUser?.text="用户"+activity.sellerGoodsEntity?.activitiesOrderList!![position].userPhone
        // Remaining places are successesNumber minus collaborationCount, for example 5 needed and
        // 3 joined shows 2.
        vh?.tvNeedPeo?.text=(activity.sellerGoodsEntity?.activitiesOrderList!![position].successesNumber-activity.sellerGoodsEntity?.activitiesOrderList!![position].collaborationCount).toString()
        // Counts down the milliseconds left until expirationTime; a new timer is started on every
        // bind of the row, and the one the row's last bind started is cancelled first.
        (vh?.tvNeedTime?.tag as? TimeReaderUtils<*>)?.cancel()
        var  time=TimeReaderUtils(activity,activity.sellerGoodsEntity?.activitiesOrderList!![position].expirationTime - System.currentTimeMillis())
        // Stores the timer on the view so a later bind of this row can find and cancel it.
        vh?.tvNeedTime?.tag=time
        time.start(object :TimeReaderUtils.CountDownCallBack{
            override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                // Joins the parts as day, 天, then hours:minutes:seconds; for example "1", "02",
                // "03", "04" shows 1天02:03:04.
                vh?.tvNeedTime?.text=day+"天"+hours+":"+minus+":"+sec
            }
            override fun timeFinish() {
            }
        })

        vh?.btGetCollage?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity.type="拼团"
                activity.isJoin=1
                if (activity.sellerGoodsEntity!=null)
                {
                    // Copies the chosen order's group number onto the goods entity so the
                    // following purchase joins that group instead of starting a new one.
                    activity.sellerGoodsEntity?.collaborationActivitiesNumber=activity.sellerGoodsEntity?.activitiesOrderList!![position].collaborationActivitiesNumber
                }
                // With no SKUs loaded yet they are fetched first; otherwise the spec picker opens
                // directly.
                if (activity.sellerGoodsEntity?.skuList!!.size==0)
                {
                    activity.GetSkulistData()
                }else{
                    activity.showCollageSpec()
                }
            }

        })

    }

    override fun onItemClickListener(position: Int) {

    }
}
