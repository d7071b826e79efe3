package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.appMoudle.sellerClient.FruitMainActivity
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.SellerBean
import com.dream.cy.conf.GlideImageLoaderRound
import com.dream.cy.custom.NoticeView
import com.dream.cy.http.HttpUrls
import com.dream.cy.utils.DensityUtil
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.StringUtils
import com.dream.cy.utils.WXMiniProgramUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.WebLoadActivity
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import java.util.ArrayList

class CyMallNewFragment : Fragment() {

    var sellerId = ""
    private var isCollect = false
    private var isOpenSeller = false
    lateinit var mActivity: Activity
    private var sellerBean: SellerBean? = null
    private var nestedScrollViewTop:Int =0
    /**
     * banner
     */

    private val images = ArrayList<String>()

    private var coverList = ArrayList<BanBean>()
    private val covers= ArrayList<String>()

    private val headPosition = ArrayList<ImageView>()




    private var midMsg = ArrayList<String>()
    private var redPackageMsg = ArrayList<String>()

    //滚动滑动
    fun scrollByDistance(dy: Int) {
        // Zero doubles as "not measured yet", so a scroll view whose top really sits at screen y 0
        // is measured again on every call.
        if (nestedScrollViewTop == 0) {
            val location = IntArray(2)
            requireView().findViewById<NestedScrollView>(R.id.scroll).getLocationOnScreen(location)
            nestedScrollViewTop = location[1]
        }
        // The first call caches the scroll view's on-screen top, so later calls reuse it even if
        // the view has moved; dy is a screen y, and subtracting that top makes it relative to the
        // scroll view. Example: top 300, dy 800 gives a 500 px scroll.
        val toScroll = dy - nestedScrollViewTop
        requireView().findViewById<NestedScrollView>(R.id.scroll).fling(toScroll)
        requireView().findViewById<NestedScrollView>(R.id.scroll).smoothScrollBy(0, toScroll)
    }

    private fun setDetails() {

        requireView().findViewById<TextView>(R.id.tvTitle).text = sellerBean!!.name.toString()


        // Throws if sellerBean is null or collect is null, so setDetails must run only after
        // sellerBean is set.
        isCollect = sellerBean?.collect!!
        // Only a storePeriodState of 1 counts as open; this flag is later passed as "isOpen" when
        // ordering from a banner.
        isOpenSeller = sellerBean?.storePeriodState == 1

        if (isCollect) {
            ImageLoader.loadImg2(activity!!, requireView().findViewById(R.id.ivCollect), R.mipmap.icon_new_collect)
            requireView().findViewById<TextView>(R.id.tvCollect).text = "收藏"
        } else {
            ImageLoader.loadImg2(activity!!, requireView().findViewById(R.id.ivCollect), R.mipmap.icon_new_un_collect)
            requireView().findViewById<TextView>(R.id.tvCollect).text = "未收藏"
        }

        requireView().findViewById<TextView>(R.id.tvMallName).text = "${sellerBean?.name}"
        // Names shorter than 4 characters get a fixed 41×7 dp title underline with a 10 dp left
        // margin; the top margin is half the line height, so 7 dp gives about 3.5 dp. Longer names
        // keep the layout's own params. A null name throws here.
        if (sellerBean?.name?.length!! < 4) {
            val i = StringUtils.dip2px(activity!!, 41f).toInt()
            val i1 = StringUtils.dip2px(activity!!, 7f).toInt()
            val layoutParams = RelativeLayout.LayoutParams(i, i1)
            layoutParams.leftMargin = StringUtils.dip2px(activity!!, 10f).toInt()
            layoutParams.topMargin = layoutParams.height / 2
            requireView().findViewById<ImageView>(R.id.ivTitleLine).layoutParams = layoutParams
        }
        //二级行业
        requireView().findViewById<TextView>(R.id.tvTag).text ="${sellerBean?.secondTradeName}"
        //均价
        requireView().findViewById<TextView>(R.id.tvAvePrice).text = "人均 ${HttpUrls.RMB}${sellerBean?.aveprice}"
        //地址
        requireView().findViewById<TextView>(R.id.tvLocation).text = "${sellerBean?.address}"

        //营业时间
        requireView().findViewById<TextView>(R.id.tvTime).text = "营业时间: ${sellerBean?.businesshours}"

        // These calls run after the header fields are filled in, using sellerId for the per-seller
        // lists.
        midMsg()
        redPackageMsg()
        setActiveGoods()
        sellerTuangouList(sellerId)



        sellerGoodList(sellerId)
        sellerGoodListceshi(sellerId)

    }


    /**
     * ACTION_CALL dials at once without asking the user, so it needs the CALL_PHONE permission at
     * run time; the lint check is suppressed here.
     */
    @SuppressLint("MissingPermission")
    fun callPhone(phoneNum: String) {//拨打电话
        val intent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        activity!!.startActivity(intent)
    }




    /*****滚动页中部广告*/
    private fun midMsg() {
        // The list is cleared first so that calling this again does not stack copies of the
        // message.
        midMsg.clear()
        midMsg.add("分享APP赚更多电子券")
        // Each notice shows for 2000 ms with a 500 ms change animation.
        requireView().findViewById<NoticeView>(R.id.noticeView).setNoticeDuration(2000)
        requireView().findViewById<NoticeView>(R.id.noticeView).setAnimationDuration(500)
        requireView().findViewById<NoticeView>(R.id.noticeView).setNoticeList(midMsg)

    }

    /*****滚动页中部广告*/
    private fun redPackageMsg() {
        redPackageMsg.clear()
        redPackageMsg.add("分享APP赚更多电子券")
        requireView().findViewById<NoticeView>(R.id.noticeRed).setNoticeDuration(2000)
        requireView().findViewById<NoticeView>(R.id.noticeRed).setAnimationDuration(500)
        requireView().findViewById<NoticeView>(R.id.noticeRed).setNoticeList(redPackageMsg)

    }


    private fun initSellerBan() {
        // All three are cleared before rebuilding so a second call does not leave old covers or
        // indicator views behind.
        covers.clear()
        headPosition.clear()
        requireView().findViewById<LinearLayout>(R.id.llHeadPositin).removeAllViews()
        // covers and headPosition are built in the same order as coverList, so a banner position
        // indexes all three lists alike.
        if (coverList.isNotEmpty()) {
            coverList.forEachIndexed { index, banBean ->
                covers.add(banBean.images!!)
                // The first indicator starts in the selected style, 11 dp wide; the others are 4
                // dp dots. Only onPageSelected changes these styles later.
                if (index == 0) {
                    val imageView = ImageView(activity)
                    imageView.setImageResource(R.drawable.icon_banner_line)
                    val width = DensityUtil.dip2px(mActivity as Context, 11f)
                    val height = DensityUtil.dip2px(mActivity as Context, 4f)
                    val params = LinearLayout.LayoutParams(width, height)
                    params.rightMargin = 5
                    imageView.layoutParams = params
                    requireView().findViewById<LinearLayout>(R.id.llHeadPositin).addView(imageView)
                    headPosition.add(imageView)
                } else {
                    val imageView = ImageView(mActivity as Context)
                    imageView.setImageResource(R.drawable.icon_banner_point)
                    val width = DensityUtil.dip2px(mActivity as Context, 4f)
                    val height = DensityUtil.dip2px(mActivity as Context, 4f)
                    val params = LinearLayout.LayoutParams(width, height)
                    params.rightMargin = 5
                    imageView.layoutParams = params
                    requireView().findViewById<LinearLayout>(R.id.llHeadPositin).addView(imageView)
                    headPosition.add(imageView)
                }
            }
        } else {
            // With no banner data, one empty entry is still shown so the banner has a page, and no
            // indicator views are added; the click handler checks coverList, not covers, so that
            // page does nothing.
            covers.add("")
        }

        requireView().findViewById<Banner>(R.id.headBanner).setBannerStyle(0)
        requireView().findViewById<Banner>(R.id.headBanner).setImageLoader(GlideImageLoaderRound())
        requireView().findViewById<Banner>(R.id.headBanner).setImages(covers as List<Any>?)
        requireView().findViewById<Banner>(R.id.headBanner).isAutoPlay(true)
        // Pages change every 5000 ms while auto play is on.
        requireView().findViewById<Banner>(R.id.headBanner).setDelayTime(5000)
        requireView().findViewById<Banner>(R.id.headBanner).setIndicatorGravity(6)
        requireView().findViewById<Banner>(R.id.headBanner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // position indexes coverList directly, so it relies on the banner reporting
                // 0-based positions that match the covers list.
                if (coverList.isNotEmpty()) {
                    val bannerInfo = coverList[position]
                    Log.e("ramon", "type:${bannerInfo.urlType} url:${bannerInfo.url}")
                    when (bannerInfo.urlType) {
                        1 -> {
                            startActivity(Intent(getContext(), WebLoadActivity::class.java).putExtra("url", bannerInfo.url))
                        }
                        2 -> {
                            WXMiniProgramUtils.toMiniPrograms(getContext(), bannerInfo.url)
                        }
                        3 -> {
                            // A commodityId opens this same seller's ordering screen, passing
                            // sellerId rather than the banner's own id.
                            if (!TextUtils.isEmpty(bannerInfo.commodityId)) {
                                startActivity(Intent(getActivity(), DianCanActivity::class.java)
                                        .putExtra("id", sellerId)
                                        .putExtra("type", 1)
                                        .putExtra("isOpen", isOpenSeller))
                            } else if (!TextUtils.isEmpty(bannerInfo.storeMerchantNum)) {
                                // A null or zero newRetail falls through to the regular seller
                                // page.
                                if (bannerInfo.newRetail != null && bannerInfo.newRetail!! > 0) {
                                    activity!!.startActivity(Intent(getActivity(), FruitMainActivity::class.java).putExtra("id", "${bannerInfo.storeMerchantNum}"))
                                } else {
                                    // A banner that points to the seller already shown does
                                    // nothing, so the same page is not opened again on top of
                                    // itself.
                                    if (bannerInfo.storeMerchantNum != sellerId) {
                                        activity!!.startActivity(Intent(getActivity(), SellerMainActivity::class.java).putExtra("id", "${bannerInfo.storeMerchantNum}"))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
        requireView().findViewById<Banner>(R.id.headBanner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // With an empty coverList there are no indicators, so this return stops the lookup
                // of headPosition[position] below.
                if(headPosition.size == 0)return
                // Every indicator is reset to the 4 dp dot first, so only the selected one ends up
                // 11 dp wide with the line drawable.
                for (i in 0 until headPosition.size) {
                    headPosition[i].setImageResource(R.drawable.icon_banner_point)
                    var layoutParams = headPosition[i].layoutParams
                    layoutParams.width = DensityUtil.dip2px(mActivity as Context, 4f)
                    headPosition[i].layoutParams = layoutParams
                }
                headPosition[position].setImageResource(R.drawable.icon_banner_line)

                var layoutParams = headPosition[position].layoutParams
                layoutParams.width = DensityUtil.dip2px(mActivity as Context, 11f)
                headPosition[position].layoutParams = layoutParams
            }
        })
        // start() is called last, after the images, loader and listeners are set.
        requireView().findViewById<Banner>(R.id.headBanner).start()

    }

}
