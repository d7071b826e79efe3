/*
 * Shows a feedback conversation using two row kinds. Entries whose type is "2" or "3" use
 * view_feedback_other and show the contact text with storePicture. Every other entry, including
 * one with a null type, uses view_feedback_me and shows the contact text with userPhoto.
 * getItemViewType picks the kind, getViewHolder builds the matching holder, and onBindViewHolder
 * casts the holder using the same type test, so the two tests must stay in step.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.FeedbackBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class FeedbackAdapter(val context: Context, val list: List<FeedbackBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    private var TYPE_VIEW_ME = 0
    private val TYPE_VIEW_OTHER = 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return getViewHolder(viewType, parent)!!
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list[position].type == "2") {
            val sellerHolder = holder as ViewHolder2
            // The string template turns a null contact into the text "null", so every row shows
            // some text.
            sellerHolder.tvSellerMsg?.text = "${list[position].contact}"
            ImageLoader.loadImg(context,sellerHolder.imgSellerHead!!,list[position].storePicture)
        }else if (list[position].type == "3") {
            val sellerHolder = holder as ViewHolder2
            sellerHolder.tvSellerMsg?.text = "${list[position].contact}"
            ImageLoader.loadImg(context,sellerHolder.imgSellerHead!!,list[position].storePicture)
        }else{
            val myHolder = holder as ViewHolder
            myHolder.tvMsg?.text = "${list[position].contact}"
            ImageLoader.loadImg(context,myHolder.imgMyHead!!,list[position].userPhoto)
        }
    }

    /**
     * For example, type "3" returns TYPE_VIEW_OTHER (1) and type "1" returns TYPE_VIEW_ME (0). Any
     * change here needs the same change in onBindViewHolder, or its cast throws
     * ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        if (list[position].type == "2") {
            return TYPE_VIEW_OTHER
        }else if (list[position].type == "3") {
            return TYPE_VIEW_OTHER
        }else{
            return TYPE_VIEW_ME
        }
    }

    /**
     * Inflates both layouts on every call and keeps only the one matching the type. A type other
     * than 0 or 1 leaves the result null, and the !! in onCreateViewHolder then throws.
     */
    private fun getViewHolder(type: Int, parent: ViewGroup): RecyclerView.ViewHolder? {

        var holder: RecyclerView.ViewHolder? = null
        val meView = LayoutInflater.from(context).inflate(R.layout.view_feedback_me, parent, false)
        val otherView = LayoutInflater.from(context).inflate(R.layout.view_feedback_other, parent, false)
        if (type == TYPE_VIEW_ME)
            holder = ViewHolder(meView)
        else if (type == TYPE_VIEW_OTHER)
            holder = ViewHolder2(otherView)
        return holder
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val tvMsg = itemView?.findViewById<TextView>(R.id.tvMsg)
        val imgMyHead = itemView?.findViewById<RoundedImageView>(R.id.imgMyHead)
    }

    inner class ViewHolder2(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        val tvSellerMsg = itemView?.findViewById<TextView>(R.id.tvSellerMsg)
        val imgSellerHead = itemView?.findViewById<RoundedImageView>(R.id.imgSellerHead)
    }

}
