/*
 * Feeds an endless barrage of comment bubbles. setMsg stores the comments and redraws. Whenever
 * there is at least one comment, getItemCount reports Int.MAX_VALUE, and each bind picks a comment
 * by position modulo the list size. Every bind builds a fresh LinearLayout holding a white-text
 * bubble, gives it a random left margin, and replaces whatever the recycled row's llLine held
 * before. Row alpha is reset to fully opaque on each bind.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dream.cy.R
import com.dream.cy.bean.VideoEntity
import com.dream.cy.utils.StringUtils
import java.util.Random

class BarrageAdapter(activity: Activity) : RecyclerView.Adapter<BarrageAdapter.ViewHolder>() {
    /**
     * Null until setMsg is called; while it is null or empty the item count is 0, so
     * onBindViewHolder, which dereferences it with !!, is not reached.
     */
    internal var msg: List<VideoEntity.comment>? = null
    internal var activity: Activity

    init {
        this.activity = activity
    }

    /**
     * Replaces the whole comment list and redraws every row, since any position may map to a
     * different comment.
     */
    fun setMsg(msg: List<VideoEntity.comment>) {
        this.msg = msg;
        notifyDataSetChanged();
    }

    inner class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var tvBarrage: TextView
        var rootView: View
        var llLine: LinearLayout

        init {
            tvBarrage = rootView.findViewById(R.id.tvBarrage)
            this.rootView = rootView
            llLine = rootView.findViewById(R.id.llLine)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var rootView = LayoutInflater.from(activity).inflate(R.layout.item_barrage_txt_layout, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        var linearLayout = LinearLayout(activity);
        var screenWidth = ScreenUtils.getScreenWidth()
        var paddingNormal = StringUtils.dip2px(activity, 10f).toInt()
        var paddingSmall = StringUtils.dip2px(activity, 5f).toInt()
        linearLayout.setPadding(paddingNormal, paddingNormal, paddingNormal, paddingNormal);

        var txt = TextView(activity);
        txt.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        txt.setTextColor(Color.parseColor("#ffffff"));
        txt.background = activity.resources.getDrawable(R.drawable.shape_barrage_bg_item);
        txt.gravity = Gravity.CENTER;
        txt.setPadding(paddingNormal, paddingSmall, paddingNormal, paddingSmall);
        // Wraps the endless position onto the real list: with 3 comments, position 7 shows index
        // 1.
        txt.text = msg!![position % msg!!.size].content
        linearLayout.addView(txt)
        // The wrapper spans the full screen width, so the left margin set below moves the bubble
        // within the row.
        var layoutParam =
            LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Random horizontal offset within the left half of the screen, kept on screen
        var leftSite = Random().nextInt(screenWidth / 2);
        // Pulls the offset back so the bubble's right edge sits 10dp inside the screen when it
        // would overflow.
        if (txt.width + leftSite > screenWidth) {
            leftSite = (screenWidth - txt.width - StringUtils.dip2px(activity, 10f)).toInt()
        } else if (leftSite == 0) {
            leftSite = StringUtils.dip2px(activity, 10f).toInt()
        }
        layoutParam.leftMargin = leftSite;
        linearLayout.layoutParams = layoutParam;
        // The recycled holder still contains the previous bubble; without clearing, bubbles would
        // pile up in one row.
        vh.llLine.removeAllViews();
        vh.llLine.addView(linearLayout)
        // Restores full opacity on recycled rows.
        vh.rootView.alpha = 1.0f
    }

    // Endless list: items cycle through the comments
    override fun getItemCount() = if (msg.isNullOrEmpty()) 0 else Int.MAX_VALUE
}
