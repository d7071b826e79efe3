/*
 * Displays payment options as rows, each with a logo, a name and a check box. Only the option at
 * index is checked. index and money are plain fields that the caller sets. Changing them does not
 * redraw rows, so the caller must notify the adapter afterwards. Taps only report the position;
 * updating index is left to the listener.
 */
package com.dream.cy.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.PayBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader

class SelectPayAdapter(
    val context: Context,
    val list: List<PayBean>
) : RecyclerView.Adapter<SelectPayAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    /**
     * Position of the selected option; the default of 0 checks the first row. A value outside 0
     * until list.size-1 leaves every box unchecked.
     */
    var index = 0
    @JvmName("indexTo") fun setIndex(v: Int) { index = v }
    /**
     * Amount text appended only to the row at position 2. For example, "12.50" turns that row's
     * label into name + "(¥12.50)".
     */
    var money: String = ""
    @JvmName("moneyTo") fun setMoney(v: String) { money = v }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.view_pay_list, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The check state is set on every bind, so a recycled holder never keeps an old row's
        // tick.
        holder.cbSelect.isChecked = index == position
        // The third payment option shows the amount next to its name
        if (position == 2) {
            holder.tvName.text = list[position].name + "(¥$money)";
        } else {
            holder.tvName.text = list[position].name;
        }
        ImageLoader.loadImg2(context, holder.imgLogo, list[position].img)
    }


    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView = item.findViewById<LinearLayout>(R.id.linView);
        val imgLogo = item.findViewById<ImageView>(R.id.imgLogo);
        val tvName = item.findViewById<TextView>(R.id.tvName);
        val cbSelect = item.findViewById<CheckBox>(R.id.cbSelect);

        init {
            // findViewById returns null when the layout has no linView. In that case the row
            // simply gets no tap handling instead of crashing.
            if (linView != null) {
                linView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        onItemClickListener?.onClick(adapterPosition);
                    }
                })
            }

        }

    }
}
