/*
 * Shows the top-level categories of the all-categories screen as a vertical list. Each row holds a
 * title and its own four-column grid of second-level categories. The two lists run in parallel:
 * list supplies the row titles, and categorys holds, at the same index, the children given to a
 * non-popup CategoryAllNextAdapter. Tapping a child opens CommodityListActivity with that child's
 * id and name.
 */
package com.dream.cy.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dream.cy.R
import com.dream.cy.bean.CategoryBean
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.view.CommodityListActivity

import java.util.ArrayList

//全部分类的左侧
class CategoryAllAdapter(context: Context, list: List<CategoryBean>, categorys: List<List<CategoryBean>>)
    : RecyclerView.Adapter<CategoryAllAdapter.ViewHolder>() {
    val context = context
    val list = list
    /**
     * Indexed in step with list; when it is empty, every row gets an empty child grid.
     */
    val categorys = categorys

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_category_all_list, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.tvTitle.text = list[position].firstTrade
        // A new child adapter is made on every bind, so the nested grid shows the children of the
        // current position even when this row view is recycled.
        val adapter = if(!categorys.isEmpty()) CategoryAllNextAdapter(context,categorys[position],false)
        else CategoryAllNextAdapter(context,ArrayList(),false)
        viewHolder.rvCategoryAll2.adapter = adapter
        adapter.onItemClickListener = object :OnItemClickListener{
            override fun onClick(p: Int) {
                if(categorys.isEmpty())
                    return
                // The captured row position picks the child list and p, the tapped grid position,
                // picks the child; for example row 1, cell 2 sends categorys[1][2]'s secondTradeId
                // as index, together with tag 2.
                if(categorys[position].isNullOrEmpty())
                    context.startActivity(Intent(context, CommodityListActivity::class.java)
                        .putExtra("index","0")
                        .putExtra("name",""))
                else
                    context.startActivity(Intent(context, CommodityListActivity::class.java)
                        .putExtra("index",categorys[position][p].secondTradeId.toString())
                        .putExtra("tag",2)
                        .putExtra("name",categorys[position][p].secondTradeName.toString()) )
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val rvCategoryAll2 = itemView.findViewById<RecyclerView>(R.id.rvCategoryAll2)

        init {
            rvCategoryAll2.layoutManager = GridLayoutManager(context,4)
        }
    }
}
