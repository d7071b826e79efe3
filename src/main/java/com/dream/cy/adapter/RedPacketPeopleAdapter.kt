/*
 * Lists people from MoneyBean entries with amount, date, photo and name. The isRecom flag switches
 * to recommender mode, which adds the phone number to the name and hides the profit row. Because
 * the flag is fixed for the adapter's life, the holder sets the profit row's visibility once at
 * creation and binding only fills in text and images.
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
import com.dream.cy.bean.MoneyBean
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.DateUtils
import com.dream.cy.utils.ImageLoader

class RedPacketPeopleAdapter(val context: Context, val list: MutableList<MoneyBean>, val isRecom:Boolean) :
        RecyclerView.Adapter<RedPacketPeopleAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The amount goes through AppUtils.forTwo before being shown.
        holder.tvUPrice.setText(AppUtils.forTwo(list[position].money).toString())
        holder.tvUDate.setText(DateUtils.toDate2(list[position].date?.toLong()).toString())
        ImageLoader.loadImg(context, holder.imgULogo, list[position].userPhoto)
        // In recommender mode the phone is shown in parentheses after the name, for example
        // "Name(123)".
        if(isRecom){
            holder.tvUName.setText(list[position].useName +"("+list[position].phone+")")
        }else{
            holder.tvUName.setText(list[position].useName.toString())

        }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_redpacket_people_list, parent, false)
        return ViewHolder(inflate)
    }

    /**
     * It is an inner class so that init can read the adapter's isRecom flag.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val imgULogo: ImageView
        val linProfit: LinearLayout
        val tvUName: TextView
        val tvUDate: TextView
        val tvUPrice: TextView



        init {
            imgULogo = item.findViewById(R.id.imgULogo)
            linProfit = item.findViewById(R.id.linProfit)
            tvUName = item.findViewById(R.id.tvUName)
            tvUDate = item.findViewById(R.id.tvUDate)
            tvUPrice = item.findViewById(R.id.tvUPrice)
            // The profit row is hidden for the recommender list
            if(isRecom){
                linProfit.visibility= View.GONE
            }else{
                linProfit.visibility= View.VISIBLE
            }
        }
    }
}
