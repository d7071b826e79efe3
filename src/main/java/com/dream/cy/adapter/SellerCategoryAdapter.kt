/*
 * Shows a fixed list of categories. Each row has an image loaded through ImageLoader and a name,
 * inflated from the home category row layout. The adapter never changes the list it was given.
 * Tapping a row's linView passes the row's current adapter position to onItemClickListener. The
 * listener is read at tap time, so it can be assigned whenever.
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

class SellerCategoryAdapter(
    val context: Context,
    val list: List<CategoryBean>
) : RecyclerView.Adapter<SellerCategoryAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_home_category_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Both the image and the name are set on every bind. A recycled holder therefore gets the
        // current category's values written over the previous ones.
        ImageLoader.loadImg2(context, holder.imgCategory, list[position].img)
        holder.tvName.text=list[position].name
    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView);
        val imgCategory = item.findViewById<ImageView>(R.id.imgCategory);
        val tvName = item.findViewById<TextView>(R.id.tvName);

        init {
            linView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // When no listener is set, this check skips the callback. The reported
                    // position can still be NO_POSITION (-1) while the row is being removed or the
                    // layout is updating.
                    if (onItemClickListener != null) {
                        onItemClickListener?.onClick(adapterPosition);
                    }
                }
            })
        }

    }
}
