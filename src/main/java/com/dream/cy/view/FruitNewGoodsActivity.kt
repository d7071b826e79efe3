/*
 * Shows a seller's new goods as a swipeable pager. initView reads the seller id from the launching
 * intent, starts the goods request, and attaches a page listener that blends the root background
 * between colors from a resource array. When the request succeeds, the list is stored in
 * newSellerOrderDetailsList and an IntroPager is attached. The adapter reads that shared list for
 * its page count and for each page's text, price, image and detail link. The adapter is created
 * only after the list is assigned, because getCount dereferences the list with !!.
 */
package com.dream.cy.view

import android.animation.ArgbEvaluator
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.NewSellerNewGoodsListEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.LOG

class FruitNewGoodsActivity : MyBaseActivity() {

    private var mArgbEvaluator: ArgbEvaluator? = null
    private var colorBg: IntArray ?=null
    private var iconBg: IntArray ?=null
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                }
                else ->
                    return
            }
        }
    }

    var sellerId = ""
    override fun setContextView() {
        setView(R.layout.activity_fruit_new_goods)
    }

    override fun initView(view: View) {
        mArgbEvaluator = ArgbEvaluator()
        colorBg = resources.getIntArray(R.array.splash_bg)
        iconBg = intArrayOf(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher)
        // The launching intent must carry a "sellId" extra. Its platform-typed result goes into a
        // non-null String, so a missing extra throws here.
        sellerId = intent.getStringExtra("sellId")
        LOG.E("sellerId的值", sellerId)
        // The request runs asynchronously, so the pager has no adapter until onSuccess sets one.
        getNewGoosList()
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // blend the background between the colors of the current and next page
                findViewById<RelativeLayout>(R.id.rlRoot).setBackgroundColor(mArgbEvaluator!!.evaluate(positionOffset, colorBg!![position % colorBg!!.size], colorBg!![(position + 1) % colorBg!!.size]) as Int)
            }

            override fun onPageSelected(p0: Int) {
                // Stores the page in the activity field. instantiateItem's own position parameter
                // shadows this field.
                position = p0
            }
        })
    }

    private var position = 0

    /**
     * Null until a successful response arrives.
     */
    var newSellerOrderDetailsList: List<NewSellerNewGoodsListEntity>? = null

    fun getNewGoosList() {
        HttpManager.getRetrofit()
                .getNewSellerNewGoodsList(sellerId)
                .compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<List<NewSellerNewGoodsListEntity>>>() {
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }

                    override fun onSuccess(t: ResultBean<List<NewSellerNewGoodsListEntity>>) {
                        LOG.E("新品列表", t)
                        // On an unsuccessful result nothing changes, and the pager stays without
                        // an adapter.
                        if (t.isSuccess) {
                            newSellerOrderDetailsList = t.data
                            // A null payload becomes an empty list, so getCount returns 0 instead
                            // of throwing.
                            if (newSellerOrderDetailsList == null) newSellerOrderDetailsList = ArrayList()
                            // Every successful response builds a fresh adapter over the latest
                            // list.
                            val adapter = IntroPager(iconBg!!)
                            val viewPager = findViewById<ViewPager>(R.id.viewpager)
                            viewPager.adapter = adapter
                        }
                    }
                })
    }


    /**
     * It is an inner class so that it can read the activity's list and call finish and
     * startActivity.
     */
    inner class IntroPager(private val mIcons: IntArray) : PagerAdapter() {

        override fun getCount(): Int {
            return newSellerOrderDetailsList!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The key object for a page is the root view that instantiateItem returns.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val root = layoutInflater
                    .inflate(R.layout.layout_app_intro, container, false)

            val ivimg = root.findViewById<ImageView>(R.id.iv_img)
            val tvTitle = root.findViewById<TextView>(R.id.tvTitle)
            val tvPrice = root.findViewById<TextView>(R.id.tvPrice)
            val tvintro = root.findViewById<TextView>(R.id.tvintro)
            val tvSelaNum = root.findViewById<TextView>(R.id.tvSelaNum)
            val tvPosition = root.findViewById<TextView>(R.id.tvPosition)
            val tvBack = root.findViewById<ImageView>(R.id.tvBack)
            tvBack.setOnClickListener { finish() }
            // Shows a one-based page number, so position 0 shows "1".
            tvPosition.text = (position + 1).toString()
            tvSelaNum.text = newSellerOrderDetailsList!![position].salesVolume.toString()
            tvTitle.text = newSellerOrderDetailsList!![position].commodityName
            val electronicCoupon = newSellerOrderDetailsList!![position].lowestElectronicCouponPrice
            val price = newSellerOrderDetailsList!![position].lowestPrice
            // The coupon check runs first. Coupon 0 shows the HttpUrls.RMB prefix and the price,
            // even when the price is also 0.0. Price 0.0 with coupon 5 shows "5券". Price 12.5 with
            // coupon 3 shows the prefix followed by "12.5 + 3券".
            if (electronicCoupon == 0) {
                tvPrice.text = HttpUrls.RMB + newSellerOrderDetailsList!![position].lowestPrice
            } else if (price == 0.0) {
                tvPrice.text = newSellerOrderDetailsList!![position].lowestElectronicCouponPrice.toString() + "券"
            } else {
                tvPrice.text = HttpUrls.RMB + newSellerOrderDetailsList!![position].lowestPrice + " + " + newSellerOrderDetailsList!![position].lowestElectronicCouponPrice + "券"
            }
            tvintro.text = newSellerOrderDetailsList!![position].commodityInfo
            ImageLoader.loadImg(activity!!, ivimg, newSellerOrderDetailsList!![position].commodityMaterialUrl)
            root.findViewById<LinearLayout>(R.id.llMoreintro).setOnClickListener {
                val id = newSellerOrderDetailsList!![position].commodityId
                // This local sellerId comes from the entity and shadows the activity field of the
                // same name.
                val sellerId = newSellerOrderDetailsList!![position].sellerId.toString()
                // The listener captures this page's position, so it opens the details for the item
                // the page displays.
                startActivity(Intent(activity!!, NewSellerGoodsDetailsActivity::class.java)
                        .putExtra("goods_id", id)
                        .putExtra("sellerId", sellerId))

            }
            container.addView(root) //需要手动添加到container
            return root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This removal pairs with the addView in instantiateItem, keeping the container
            // holding only live pages.
            container.removeView(`object` as View)
        }
    }

}
