/*
 * Shows the user's saved addresses in a RecyclerView, each row with doorplate, address, a contact
 * line and a default tag. A row tap reports its current adapter position to onItemClickListener.
 * The edit icon opens AddressAddActivity with the address id and default flag. The delete area
 * calls addressDel through HttpManager. On a successful response the matching address is removed
 * from the shared list and every row is redrawn; a failure only shows a toast.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.AddressBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.PersonUtils
import com.dream.cy.view.AddressAddActivity

import java.io.Serializable

class AddressListAdapter(val context: Activity, val list: ArrayList<AddressBean>) : RecyclerView.Adapter<AddressListAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null
    @JvmName("onItemClickListenerTo") fun setOnItemClickListener(l: OnItemClickListener?) { onItemClickListener = l }
    var isDel = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_address_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.tvRoom != null) {
            holder.tvRoom!!.text = list[position].doorplate
        }
        if (holder.tvAddress != null) {
            holder.tvAddress!!.text = list[position].address
        }
        if (holder.tvInfo != null) {
            // Builds a line of the form linkman (sex text) phone. sex must be non-null here, and
            // PersonUtils.sex turns it into text.
            holder.tvInfo!!.text = list[position].linkman + " (" + PersonUtils.sex(list[position].sex!!) + ") " + list[position].phone
        }
        var isdefault = list[position].isdefault
        // The default tag shows only when isdefault is exactly 0; null, 1 or any other value hides
        // it while keeping its space.
        if (isdefault == null || isdefault != 0)
            holder.tvDefaultadd!!.visibility = View.INVISIBLE
        else
            holder.tvDefaultadd!!.visibility = View.VISIBLE
        if (holder.imgEdit != null) {
            // The id goes as a string and isdefault as a Serializable extra, so a null flag is
            // passed on as null.
            holder.imgEdit!!.setOnClickListener { context.startActivity(Intent(context, AddressAddActivity::class.java).putExtra("id", list[position].addressId.toString()).putExtra("isdefault", isdefault as Serializable?)) }
        }
        // position is the bind-time value, but the removal looks the address up by id, so a
        // shifted list still loses the right entry.
        holder.linAddressDel!!.setOnClickListener { addressDel(list[position].addressId.toString(), position) }
    }

    /**
     * 删除地址
     * @param h_addressid
     */
    private fun addressDel(h_addressid: String, position: Int) {
        HttpManager.retrofit.addressDel(h_addressid)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<String>>(context) {
                    override fun onSuccess(t: ResultBean<String>) {
                        if (t.isSuccess) {
                            ToastUtils.showShort("删除成功")
                            // indexOfFirst gives -1 when the address is already gone; in that case
                            // nothing is removed, but the list is still refreshed.
                            val index = list.indexOfFirst { it.addressId.toString() == h_addressid }
                            if (index >= 0) list.removeAt(index)
                            // Redraws every row, so the click listeners of the remaining rows are
                            // rebound with their new positions.
                            notifyDataSetChanged()
                        } else {
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val linView: LinearLayout?
        val linAddressDel: LinearLayout?
        val imgEdit: ImageView?
        val tvRoom: TextView?
        val tvAddress: TextView?
        val tvInfo: TextView?
        val tvDefaultadd: TextView?

        init {
            linView = item.findViewById(R.id.linView)
            linAddressDel = item.findViewById(R.id.linAddressDel)
            tvRoom = item.findViewById(R.id.tvRoom)
            imgEdit = item.findViewById(R.id.imgEdit)
            tvAddress = item.findViewById(R.id.tvAddress)
            tvInfo = item.findViewById(R.id.tvInfo)
            tvDefaultadd = item.findViewById(R.id.tvDefaultadd)
            // adapterPosition is read at click time, so it reflects inserts and removals made
            // since binding.
            linView!!.setOnClickListener { if (onItemClickListener != null) onItemClickListener!!.onClick(adapterPosition) }
        }
    }
}
