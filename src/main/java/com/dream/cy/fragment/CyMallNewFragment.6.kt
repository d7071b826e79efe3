package com.dream.cy.fragment

import android.app.Activity
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.adapter.BaseAdapter
import com.dream.cy.appMoudle.sellerClient.FruitMainActivity
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.BanBean
import com.dream.cy.bean.DiscountBean
import com.dream.cy.bean.JingPinBean
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.custom.library.CardPageTransformer
import com.dream.cy.custom.library.conf.OnPageTransformerListener
import com.dream.cy.custom.viewpager.BaseFragmentPagerAdapter
import com.dream.cy.utils.DensityUtil
import com.dream.cy.utils.LOG
import com.dream.cy.utils.WXMiniProgramUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.WebLoadActivity
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import java.io.Serializable

class CyMallNewFragment : Fragment() {

    private var banRecomList = ArrayList<BanBean>()
    private var isOpenSeller = false
    lateinit var mActivity: Activity

    private val images = arrayListOf<String>()
    private val groupBuy = arrayListOf<String>()
    private val goodBuy = arrayListOf<String>()
    private val midPosition = arrayListOf<ImageView>()

    // active classic
    private var discountList = arrayListOf<DiscountBean>()
    private var list = arrayListOf<MenuTuanGouBean<MenuBean>>()
    private var goodlist = arrayListOf<JingPinBean>()

    /**
     * Rebuilds the banner from banRecomList; the lists and dot views are cleared first so repeated
     * calls don't stack duplicate images or dots.
     */
    private fun initBan() {
        images.clear()
        midPosition.clear()
        llMidPositin.removeAllViews()
        if (banRecomList.isNotEmpty()) {
            // One dot is added per entry even when its image is empty, while images only gets
            // non-empty pictures.
            banRecomList.forEachIndexed { index, bannerModel ->
                if (TextUtils.isEmpty(bannerModel.images).not()) {
                    images.add(bannerModel.images!!)
                }
                // banner计数点
                if (index == 0) {
                    val view = ImageView(requireActivity())
                    view.setImageResource(R.drawable.icon_banner_line)
                    val mWidth: Int = DensityUtil.dip2px(mActivity, 11f)
                    val size: Int = DensityUtil.dip2px(mActivity, 4f)
                    val layoutParams =
                        LinearLayout.LayoutParams(mWidth, size)
                    // The margin is in raw pixels, not dp, unlike the width and height.
                    layoutParams.rightMargin = 5
                    view.layoutParams = layoutParams
                    llMidPositin.addView(view)
                    midPosition.add(view)
                } else {
                    val view = ImageView(requireActivity())
                    view.setImageResource(R.drawable.icon_banner_point)
                    val mWidth: Int = DensityUtil.dip2px(mActivity, 4f)
                    val size: Int = DensityUtil.dip2px(mActivity, 4f)
                    val layoutParams =
                        LinearLayout.LayoutParams(mWidth, size)
                    layoutParams.height = DensityUtil.dip2px(mActivity, 4f)
                    layoutParams.rightMargin = 5
                    view.layoutParams = layoutParams
                    llMidPositin.addView(view)
                    midPosition.add(view)
                }
            }
        } else {
            // With no entries the banner still gets one blank page, and no dots are created.
            images.add("")
        }
        midBanner
            .setBannerStyle(BannerConfig.NOT_INDICATOR)
            .setImageLoader(GlideImageLoader(true))
            .setImages(images)
            .setBannerAnimation(Transformer.DepthPage)
            .isAutoPlay(true)
            .setDelayTime(3000)
            .setOnBannerListener(object : OnBannerListener {
                // The isNotEmpty guard matters because the blank placeholder page has no matching
                // entry.
                override fun OnBannerClick(position: Int) {
                    if (banRecomList.isNotEmpty()) {
                        val it = banRecomList[position]
                        // urlType 1 opens a web page, 2 a mini program, and 3 goes to ordering or
                        // a store; other values do nothing.
                        when (it.urlType) {
                            1 -> startActivity(
                                Intent(
                                    context!!,
                                    WebLoadActivity::class.java
                                ).putExtra("url", it.url)
                            )
                            2 -> {
                                WXMiniProgramUtils.toMiniPrograms(context, it.url)
                            }
                            3 -> {
                                // A commodityId takes priority over storeMerchantNum, and it opens
                                // this fragment's own sellerId rather than the entry's.
                                if (TextUtils.isEmpty(it.commodityId).not()) {
                                    startActivity(
                                        Intent(
                                            requireActivity(),
                                            DianCanActivity::class.java
                                        ).putExtra("id", sellerId).putExtra("type", 1)
                                            .putExtra(
                                                "isOpen",
                                                isOpenSeller
                                            )
                                    )
                                } else if (TextUtils.isEmpty(it.storeMerchantNum).not()) {
                                    LOG.E("storeMerchantNum", it.storeMerchantNum)
                                    // New-retail stores open FruitMainActivity and return before
                                    // the ordinary seller check.
                                    if (it.newRetail != null && it.newRetail!! > 0) {
                                        // 新零售
                                        requireActivity().startActivity(
                                            Intent(
                                                requireActivity(),
                                                FruitMainActivity::class.java
                                            ).putExtra("id", it.storeMerchantNum.toString()))
                                        return
                                    }
                                    // A store equal to sellerId is not opened again, so a click on
                                    // the current seller's own banner does nothing.
                                    if (it.storeMerchantNum != sellerId) {
                                        requireActivity().startActivity(
                                            Intent(
                                                requireActivity(),
                                                SellerMainActivity::class.java
                                            ).putExtra("id", it.storeMerchantNum.toString()))
                                    }
                                }
                            }
                        }
                    }
                }
            })
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
                // Every dot is reset to a 4dp point, then the selected one is widened to the 11dp
                // line, so exactly one line shows. The outer loop repeats the same result once per
                // dot.
                override fun onPageSelected(position: Int) {
                    for (i in midPosition.indices) {
                        for (j in midPosition.indices) {
                            val mImageView = midPosition[j]
                            mImageView.setImageResource(R.drawable.icon_banner_point)
                            val layoutParams = mImageView.layoutParams
                            layoutParams.width = DensityUtil.dip2px(mActivity, 4f)
                            mImageView.layoutParams = layoutParams
                        }
                        midPosition[position].setImageResource(R.drawable.icon_banner_line)
                        val layoutParams1 = midPosition[position].layoutParams
                        layoutParams1.width = DensityUtil.dip2px(mActivity, 11f)
                        midPosition[position].layoutParams = layoutParams1
                    }
                }
            })
        midBanner.start()
    }


    /**
     * initGoodGroup
     */
    private fun initGoodGroupBuy() {
        // Builds the featured-goods card pager; its empty case mirrors initGroupBuy.
        goodBuy.clear()
        if (goodlist.isNotEmpty()) {
            goodlist.forEach {
                if (TextUtils.isEmpty(it.picture).not()) {
                    goodBuy.add(it.picture!!)
                }
            }
        } else {
            goodBuy.add("")
        }
        if (bannerGoodGroup != null) {
            // Keeps pages alive beyond what is visible. For example, 3 pictures give a limit of 6,
            // so no card fragment is destroyed while swiping.
            bannerGoodGroup.offscreenPageLimit = goodBuy.size * 2
            // Cards come from goodlist itself, so entries without a picture still get a card.
            val mFragmentList: MutableList<JingPinItemFragment> = mutableListOf()
            goodlist.forEach {
                mFragmentList.add(
                    JingPinItemFragment.newInstance(
                        "",
                        it as Serializable,
                        isOpenSeller
                    ))
            }
            bannerGoodGroup.setPageTransformer(
                true, CardPageTransformer.getBuild()
                    .setRotation(0f)
                    .setViewType(3)
                    .setOnPageTransformerListener(OnPageTransformerListener { _, _ -> })
                    .setTranslationOffset(35)
                    .setScaleOffset(80)
                    .create(bannerGoodGroup)
            )
            // The adapter uses the activity's fragment manager, not childFragmentManager, so the
            // card fragments are owned by the activity.
            bannerGoodGroup.adapter =
                BaseFragmentPagerAdapter(requireActivity().supportFragmentManager, mFragmentList, null)
            bannerGoodGroup.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // only the selected card shows its back side
                override fun onPageSelected(position: Int) {
                    mFragmentList.forEachIndexed { index, fragment -> fragment.setBack(index == position) }
                }
            })
            // onPageSelected does not fire for the initial page, so the first card is marked by
            // hand; with no goods the whole section is hidden instead.
            if (goodlist.size > 0) {
                mFragmentList[0].setBack(true)
            } else {
                llGoodGroup.visibility = View.GONE
                rlGoodGroup.visibility = View.GONE
            }
        }
    }

    /**
     * initGroupBuy
     */
    private fun initGroupBuy() {
        // Builds the group-buy card pager; the steps match initGoodGroupBuy except that no
        // isOpenSeller flag is passed.
        groupBuy.clear()
        if (list.isNotEmpty()) {
            list.forEach {
                if (TextUtils.isEmpty(it.groupGoodsImg).not()) {
                    groupBuy.add(it.groupGoodsImg!!)
                }
            }
        } else {
            groupBuy.add("")
        }
        if (bannerGroup != null) {
            // For example, 2 images give a limit of 4; an empty list still gives 2 because of the
            // placeholder entry.
            bannerGroup.offscreenPageLimit = groupBuy.size * 2
            val mFragmentList: MutableList<GroupBuyItemFragment> = mutableListOf()
            list.forEach {
                mFragmentList.add(
                    GroupBuyItemFragment.newInstance(
                        "",
                        it as Serializable
                    ))
            }
            bannerGroup.setPageTransformer(
                true, CardPageTransformer.getBuild()
                    .setRotation(0f)
                    .setViewType(3)
                    .setOnPageTransformerListener(OnPageTransformerListener { _, _ -> })
                    .setTranslationOffset(35)
                    .setScaleOffset(80)
                    .create(bannerGroup)
            )
            // This pager also uses the activity's fragment manager.
            bannerGroup.adapter =
                BaseFragmentPagerAdapter(requireActivity().supportFragmentManager, mFragmentList, null)
            bannerGroup.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // only the selected card shows its back side
                override fun onPageSelected(position: Int) {
                    mFragmentList.forEachIndexed { index, fragment -> fragment.setBack(index == position) }
                }
            })
            // The first card is set by hand because no selection event arrives for page 0; an
            // empty list hides both group-buy containers.
            if (list.size > 0) {
                mFragmentList[0].setBack(true)
            } else {
                llGroup.visibility = View.GONE
                rlGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the activity tabs only when discountList has entries; otherwise the card is hidden and
     * no adapter is set.
     */
    private fun getActiveClassic() {

        if (discountList.isNotEmpty()) {
            cdActive.visibility = View.VISIBLE
        } else {
            // cdActive can be null here, for example before the view exists, so the hide step is
            // skipped then.
            if (cdActive == null) return
            cdActive.visibility = View.GONE
            return
        }

        rcActiveTab.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)

        // The selected tab index is captured by the callbacks below; it starts at the first tab.
        var choosePosition = 0
        val activeClaAdapter = BaseAdapter<DiscountBean>(requireActivity())
        activeClaAdapter.bindView(R.layout.item_cy_new_mall_active_classic)
        activeClaAdapter.setCallBack(object : BaseAdapter.AdapterCallBack {
            override fun bindData(itemView: View?, position: Int, bean: Any?) {
                val classTxt = itemView!!.findViewById<TextView>(R.id.tvMainClass)
                val lineTag = itemView.findViewById<View>(R.id.line)
                // The selected tab is shown with a visible underline, darker text and 14sp; the
                // others get an invisible line, lighter text and 13sp.
                if (choosePosition == position) {
                    lineTag.visibility = View.VISIBLE
                    classTxt.setTextColor(Color.parseColor("#333333"))
                    classTxt.textSize = 14F
                } else {
                    // INVISIBLE rather than GONE keeps every tab the same height whether or not it
                    // is selected.
                    lineTag.visibility = View.INVISIBLE
                    classTxt.setTextColor(Color.parseColor("#999999"))
                    classTxt.textSize = 13F
                }
                classTxt.text = discountList[position].activityName.toString()
            }

            override fun onItemClickListener(position: Int) {
                // Setting the list again rebinds every item so the highlight moves, then the menus
                // for the tapped activity's id are loaded.
                choosePosition = position
                activeClaAdapter.setmList(discountList)
                sellerDiscountMenus(discountList[position].id.toString())
            }
        })
        rcActiveTab.adapter = activeClaAdapter
        // The list is set after the adapter is attached so the first bind already sees
        // choosePosition 0.
        activeClaAdapter.setmList(discountList)
    }

}
