/*
 * Shows dish search results, each with a plus/minus cart stepper, and keeps the shown count and
 * the entity's amount in step with server cart calls. setData replaces the list and redraws it,
 * and each bind writes amount into tvNumber, hiding the count and minus button at zero. Plus and
 * minus take the next count from tvNumber's current text and call addCart or delCart. These send
 * the item id, the seller id from SearchFoodsActivity.instance and the order type from
 * DianCanActivity.instance. Only a success result updates the views and writes the count back into
 * the matching entity; a failure shows a toast and leaves the count unchanged.
 */
package com.dream.cy.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.SearchGoodsResultEntity
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.listener.OnItemClickListener
import com.dream.cy.utils.ImageLoader
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.SearchFoodsActivity

class SearchFoodResultAdapter(private val mContext: Activity) : RecyclerView.Adapter<SearchFoodResultAdapter.ViewHolder>() {

    /**
     * Stays null until setData is called; getItemCount treats null as an empty list, so bind and
     * the cart callbacks, which use !!, only run once data is set.
     */
    private var mLists: List<SearchGoodsResultEntity>? = null
    /**
     * This must be set before any holder is created, because ViewHolder's init installs the row
     * click only if a listener is already present; holders created earlier never get one.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setData(mLists:List<SearchGoodsResultEntity>){
        this.mLists=mLists
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view :View=LayoutInflater.from(mContext).inflate(R.layout.item_search_food_result_layout,parent
                ,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        ImageLoader.loadImg(mContext,vh.ivFoodImg,mLists!![position].picture)
        vh.tvFoodsName?.text=mLists!![position].name
        vh.tvFoodPrice?.text=mLists!![position].nowPrice.toString()
        vh.tvNumber.text=mLists!![position].amount.toString()
        // This parses the text just set from amount, so amount 0 hides the stepper's count and
        // minus button and amount 2 shows them.
        if(vh.tvNumber.text.toString().toInt()>0){
            vh.imgReduce.visibility= View.VISIBLE
            vh.tvNumber.visibility=View.VISIBLE
        }else{
            vh.imgReduce.visibility= View.GONE
            vh.tvNumber.visibility=View.GONE
        }
        // The listeners are replaced on every bind and capture the position and list of that bind.
        // The new count is built from the displayed text, so a row showing 2 asks addCart to
        // display 3.
        vh.imgAdd.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var num=vh.tvNumber.text.toString().toInt()
                num++
                addCart(vh,mLists!![position].id.toString(),num)
            }
        })

        vh.imgReduce.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var num=vh.tvNumber.text.toString().toInt()
                // From a shown count of 1 this gives 0, which delCart hides on success.
                num--
                delCart(vh,mLists!![position].id.toString(),num)
            }
        })
    }

    override fun getItemCount(): Int {
        return if(mLists==null) 0 else mLists!!.size
    }

    /**
     * Adds one unit of the item; number is not sent, and on success it is displayed and kept as
     * the item's amount for later binds.
     * DianCanActivity.instance must be set, or the !! throws NullPointerException.
     */
    private fun addCart(vh: ViewHolder, id:String, number:Int){
        // The request carries only the id, seller id and order type. The computed count is used
        // just for the display and the stored amount once the server answers.
        HttpManager.retrofit
                .addShopCart(id,SearchFoodsActivity.instance?.mSellerId.toString(),DianCanActivity.instance?.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<MenuBean>>(mContext){
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if(t.isSuccess){
                            vh.tvNumber.visibility=View.VISIBLE
                            vh.imgReduce.visibility=View.VISIBLE
                            vh.tvNumber.setText(number.toString())
                            // This finds the first entity whose id matches as a string. If none
                            // matches, only the row's views change and the next bind shows the old
                            // amount again.
                            mLists!!.find { it.id.toString()==id }?.amount=number
                        }else{
                            ToastUtils.showShort(t.message.toString())
                        }
                    }

                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })


    }

    /**
     * Removes one unit of the item. It has the same precondition on DianCanActivity.instance as
     * addCart, and number is displayed and kept the same way.
     */
    private fun delCart(vh: ViewHolder, id:String, number:Int){
        HttpManager.retrofit
                .removeShopCart(id,SearchFoodsActivity.instance?.mSellerId.toString(),DianCanActivity.instance?.orderType!!)
                .compose(MyObservableTransformer())
                .subscribe(object :MyObserver<ResultBean<MenuBean>>(mContext){
                    override fun onSuccess(t: ResultBean<MenuBean>) {
                        if(t.isSuccess){
                            // A count of zero hides the count and minus button, which matches the
                            // rule onBindViewHolder applies when rebinding an amount of 0.
                            if(number>0){
                                vh.tvNumber.visibility=View.VISIBLE
                                vh.imgReduce.visibility=View.VISIBLE
                            }else{
                                vh.tvNumber.visibility=View.GONE
                                vh.imgReduce.visibility=View.GONE
                            }
                            vh.tvNumber.setText(number.toString())
                            mLists!!.find { it.id.toString()==id }?.amount=number
                        }else{
                            ToastUtils.showShort(t.message.toString())
                        }
                    }
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })


    }

    inner class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        var ivFoodImg: ImageView = rootView.findViewById(R.id.ivFoodImg)
        var tvRMB: TextView = rootView.findViewById(R.id.tvRMB)
        var tvFoodPrice: TextView = rootView.findViewById(R.id.tvFoodPrice)
        var tvFoodsName: TextView? = rootView.findViewById<View>(R.id.tvFoodsName) as TextView
        var imgReduce:ImageView=rootView.findViewById(R.id.imgReduce)
        var tvNumber:TextView=rootView.findViewById(R.id.tvNumber)
        var imgAdd:ImageView=rootView.findViewById(R.id.imgAdd)
        init {
            if (onItemClickListener != null) {
                rootView.setOnClickListener(object:View.OnClickListener{
                  override  fun onClick(v:View?) {
                            // position is read at click time, the same way RedPacketRankAdapter
                            // reads adapterPosition.
                            onItemClickListener!!.onClick(position)
                        }
                })
            }

        }
    }
}
