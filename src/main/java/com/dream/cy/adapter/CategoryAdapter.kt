/*
 * Shows home-screen categories as rows with an icon and a name. The last position always gets the
 * bundled category_all icon instead of the bean's picture, while its name is still read from the
 * bean. Taps on a row's linView are reported to the optional onItemClickListener with the holder's
 * current adapter position.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.CategoryBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader

class CategoryAdapter(val context: Context, val list: List<CategoryBean>) :
    RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    /**
     * Optional; taps are ignored while it is null.
     */
    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * Nullable because findViewById returns null when the inflated layout has no linView; in
         * that case no click listener is attached.
         */
        val linView: LinearLayout? = item.findViewById(R.id.linView)
        val imgCategory: ImageView = item.findViewById(R.id.imgCategory)
        val tvName: TextView = item.findViewById(R.id.tvName)

        init {
            // Set once per holder when it is created, and adapterPosition is read at click time,
            // so the reported index follows whichever item the recycled holder is currently bound
            // to.
            linView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onClick(adapterPosition)
                    }
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_home_category, parent, false)
        )
    }

    override fun getItemCount() = list.size

    /**
     * With an empty list the count is 0 and this is never called; with 5 categories, position 4
     * gets the fixed icon.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The last item is the fixed "all categories" entry
        if (position == list.size-1){
            ImageLoader.loadImg2(context, holder.imgCategory, R.mipmap.category_all)
        }else {
            ImageLoader.loadImgNotype(
                context,
                holder.imgCategory,
                list[position].typeManageSecondPicture
            )
        }
        // The last row's label still comes from its bean, so that bean must carry the "all
        // categories" name.
        holder.tvName.text = list[position].typemanageSecondtradename
    }
}
