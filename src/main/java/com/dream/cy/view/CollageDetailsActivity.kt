/*
 * Shows one group-buy activity for a goods item and lets the user buy it alone or start or join a
 * group. initView reads the Intent extras. Each onResume calls getDetails, which loads a
 * CollageDetailsEntity into sellerGoodsEntity and then runs init to fill the page, start the
 * countdowns and wire the two buy buttons. The solo path goes through ShowOnlySpec. The group path
 * goes through showCollageSpec into submit, which opens either the payment screen or the order
 * screen. When the item has no SKUs, GetSkulistData first builds one from the activity fields. The
 * shared fields type, chooseSku, goodsNum, buyNumber and isJoin carry state between these steps.
 */
package com.dream.cy.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.adapter.InformationAdapter
import com.dream.cy.base.MyBaseActivity
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.bean.NewSellerCartsEntity
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.bean.PayResultEntity
import com.dream.cy.bean.ResultBean
import com.dream.cy.conf.GlideImageLoader
import com.dream.cy.custom.CustomPopChooseSpecs
import com.dream.cy.http.HttpManager
import com.dream.cy.http.HttpUrls
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.util.WebViewUtils
import com.dream.cy.utils.JumpUtils
import com.dream.cy.utils.LOG
import com.dream.cy.utils.ShareDialog
import com.dream.cy.utils.TimeReaderUtils
import com.valtevio.utilslib.weight.RCImageView
import com.tencent.mm.opensdk.utils.Log
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.activity_collage_details.*

import java.math.BigDecimal
import java.text.SimpleDateFormat

class CollageDetailsActivity : MyBaseActivity() {
    override fun setContextView() {
        setView(R.layout.activity_collage_details)
    }

    /**
     * Id of the activity item, read from the "goodsId" extra; getDetails dereferences it with !!,
     * so the extra must be present before the first onResume.
     */
    var goodsId: String? = null
    /**
     * Null until the first successful getDetails; init and the spec methods use it with !!, so
     * they may only run after it has been set.
     */
    var sellerGoodsEntity: CollageDetailsEntity? = null

    /**
     * Read from the "isNewRetail" extra and also sent to getCollageDetails; 0 hides the solo-buy
     * button, and 2 sends a solo purchase straight to TuanGouDetailActivity.
     */
    var isNewRetail = 0
    /**
     * SKU last picked in a spec popup. It is passed back to the popup as the preselection, cleared
     * before each solo purchase, and its skuId is sent by submit.
     */
    var chooseSku: NewSellerGoodsDetailsEntity.SkuListBean? = null
    /**
     * 支付结果实体类
     */
    var payResultEntity: PayResultEntity? = null

    /**
     * Missing int extras fall back to 0, so sellerId is never null after this runs, and
     * ShowOnlySpec's sellerId!! relies on that.
     */
    override fun initView(view: View) {
        goodsId = intent.getStringExtra("goodsId")
        isNewRetail = intent.getIntExtra("isNewRetail", 0)
        sellerId = intent.getIntExtra("sellerId", 0)
    }

    var endTime = 1567267261000L
    /**
     * Set by the two buy buttons to "单独" or "拼团"; GetSkulistData reads it afterwards to decide
     * which popup to open, so it must be assigned before that call.
     */
    var type: String? = null
    /**
     * Rebuilt as a single entry under key 0 for each solo purchase and handed to
     * NewSellerSubmitOrderActivity as the "cart_goods" extra.
     */
    private var chooseMap: HashMap<Int, NewSellerCartsEntity.ShoppingCartSpuVOSBean> = HashMap()
    var storeId: String = ""
    /**
     * Quantity for the solo path; reset to "1" on every solo click and overwritten by the quantity
     * chosen in the popup.
     */
    var goodsNum: String = "1"
    /**
     * Declared nullable but filled in initView with a default of 0, and read with !! when a cart
     * entry is built.
     */
    var sellerId: Int? = null
    /**
     * Target time in milliseconds for the main countdown. init sets it from the start time when
     * the activity has not started and from the end time while it runs; otherwise it keeps 0 or
     * the value from an earlier load.
     */
    var activitiesTime: Long? = 0L

    /**
     * Every resume refetches the details, and init then starts new countdowns, so resetAll runs
     * for this activity before getDetails.
     */
    override fun onResume() {
        super.onResume()
        TimeReaderUtils.resetAll(this)
        getDetails()
    }

    override fun onDestroy() {
        super.onDestroy()
        TimeReaderUtils.resetAll(this)
    }

    /**
     * Fills every view from sellerGoodsEntity and re-registers all listeners; it runs after each
     * successful fetch. In the running state it returns early when the user already belongs to a
     * group, so the hot-group list is set up only when they do not.
     */
    fun init() {
        if (isNewRetail == 0) {
            llOnlyBuy.visibility = View.GONE
        } else {
            llOnlyBuy.visibility = View.VISIBLE
        }

        // Used only for the usage-date range below; it formats with a year-month-day pattern using
        // Chinese unit characters.
        var simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")

        setCollageTitle(sellerGoodsEntity?.title.toString())

        //规格模板
        specformation.layoutManager =
            object : LinearLayoutManager(this@CollageDetailsActivity) {
                override fun canScrollVertically(): Boolean {
                    return true
                }
            }

        // The spec list appears only when specTemplate is non-null and non-empty, yet the adapter
        // is fed specMode.params rather than the template itself.
        if (sellerGoodsEntity!!.specTemplate != null) {
            val specTemplate = sellerGoodsEntity!!.specTemplate!!
            if (specTemplate!!.isNotEmpty()) {
                val informationAdapter = InformationAdapter(
                    this
                )
                informationAdapter.setmSpec(sellerGoodsEntity!!.specMode.params!!)
                specformation.adapter = informationAdapter
                tv_product.visibility = View.VISIBLE
            }
        }


        // Picks the countdown target. State 1 (not started) counts down to activitiesStartTime,
        // and state 3 (running) counts down to activitiesEndTime.
        if (sellerGoodsEntity != null) {
            if (sellerGoodsEntity!!.activitiesState == 1) {
                activitiesTime = sellerGoodsEntity?.activitiesStartTime
            } else if (sellerGoodsEntity!!.activitiesState == 3) {
                activitiesTime = sellerGoodsEntity?.activitiesEndTime
            }
        }

        // Types 1 and 2 are delivered goods: usage time and address are hidden and postage is
        // shown. Type 3 is used in store: time and address are shown, postage and instructions are
        // hidden. Any other value leaves the layout as it is.
        when (sellerGoodsEntity?.activitiesType) {
            1 -> {
                activities_type.text = "即时发货"
                llUseTime.visibility = View.GONE
                llUseTimeLine.visibility = View.GONE
                llUseAddress.visibility = View.GONE
                llUseAddressLine.visibility = View.GONE
                tvPostAddressOpen.visibility = View.VISIBLE
                tvPostFeeOpen.visibility = View.VISIBLE
                tvPostage.visibility = View.VISIBLE
                // Instructions are shown only when a message exists; otherwise the rows keep their
                // layout visibility.
                if (sellerGoodsEntity!!.message != null) {
                    llInstructions.visibility = View.VISIBLE
                    llInstructionsLine.visibility = View.VISIBLE
                    tvInstructions.text = sellerGoodsEntity!!.message.toString()
                }
            }
            2 -> {
                activities_type.text = "抢先购买"
                llUseTime.visibility = View.GONE
                llUseTimeLine.visibility = View.GONE
                llUseAddress.visibility = View.GONE
                llUseAddressLine.visibility = View.GONE
                tvPostAddressOpen.visibility = View.VISIBLE
                tvPostFeeOpen.visibility = View.VISIBLE
                tvPostage.visibility = View.VISIBLE
                if (sellerGoodsEntity!!.message != null) {
                    llInstructions.visibility = View.VISIBLE
                    llInstructionsLine.visibility = View.VISIBLE
                    tvInstructions.text = sellerGoodsEntity!!.message.toString()
                }
            }
            3 -> {
                activities_type.text = "到店购买"
                llUseTime.visibility = View.VISIBLE
                llUseTimeLine.visibility = View.VISIBLE
                llUseAddress.visibility = View.VISIBLE
                llUseAddressLine.visibility = View.VISIBLE
                llInstructions.visibility = View.GONE
                llInstructionsLine.visibility = View.GONE
                tvPostAddressOpen.visibility = View.INVISIBLE
                tvPostFeeOpen.visibility = View.INVISIBLE
                tvPostage.visibility = View.GONE
            }
        }

        tvCollageNowPrice?.run {
            text = HttpUrls.RMB + sellerGoodsEntity?.activitiesPrice
        }

        tvCollagePrice?.run {
            text = sellerGoodsEntity?.activitiesPrice.toString()
        }

        tvCollageOldPrice?.run {
            text = "原价" + HttpUrls.RMB + sellerGoodsEntity?.originalPrice
        }

        // Treats originalPrice as a decimal string, divides it by 100 and rounds half-up to two
        // places, so "1999" becomes "19.99". The BigDecimal constructor throws if the string is
        // null or not a plain number.
        tvNotCollagePrice?.run {
            val priceStr = sellerGoodsEntity?.originalPrice
            text = BigDecimal(priceStr).divide(BigDecimal("100"))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        }

        tvNotCollagePrice?.run {
            text = sellerGoodsEntity?.originalPrice.toString()
        }

        tvCollageTicket?.run {
            text = "+" + sellerGoodsEntity?.activitiesVolume + "劵"
        }

        tvTicket?.run {
            text = "+" + sellerGoodsEntity?.activitiesVolume + "劵"
        }

        tvCollagePeo?.run {
            text = sellerGoodsEntity?.successesNumber.toString() + "人团"
        }

        tvActive?.run {
            text = sellerGoodsEntity?.title.toString()
        }

        tvCollageStock?.run {
            text = "库存：" + sellerGoodsEntity?.stock.toString()
        }

        tvCollageMallName?.run {
            text = sellerGoodsEntity?.storeName.toString()
        }

        tvSETime?.run {
            text = simpleDateFormat.format(sellerGoodsEntity?.useStartDate) +
                    "-" + simpleDateFormat.format(sellerGoodsEntity?.endStartDate)
        }

        tvPostFeeOpen?.run {
            text = "邮费：" + sellerGoodsEntity?.postage + "元"
        }

        tvPostage?.run {
            text = "邮费：" + sellerGoodsEntity?.postage + "元"
        }

        tvPostAddressOpen?.run {
            text = sellerGoodsEntity?.useAddressName.toString()
        }

        // Maps unavailableDate codes 1–4 to availability text. Any other value leaves week empty,
        // so the tip then starts with the separator.
        var week = ""
        when (sellerGoodsEntity?.unavailableDate) {
            1 -> {
                week = "都可用"
            }
            2 -> {
                week = "节假日除外"
            }
            3 -> {
                week = "周六周日除外"
            }
            4 -> {
                week = "节假日,周六周日除外"
            }
        }
        tvUseTips?.run {
            text = week + "，" + "到店使用"
        }

        tvBusTime?.run {
            text =
                "营业时间：" + sellerGoodsEntity?.useStartTime + "-" + sellerGoodsEntity?.endStartTime
        }

        tvUseAddress?.run {
            text = sellerGoodsEntity?.useDetailedAddress.toString()
        }

        // The brand row and its divider are shown only when brand is non-null.
        if (sellerGoodsEntity!!.brand != null) {
            llBrand.visibility = View.VISIBLE
            vvBrand.visibility = View.VISIBLE
            tvBrand?.run {
                text = sellerGoodsEntity?.brand.toString()
            }
        } else {
            llBrand.visibility = View.GONE
            vvBrand.visibility = View.GONE
        }

        tvUseType?.run {
            text = ""
        }

        tvEatType?.run {
            text = ""
        }

        tvPackType?.run {
            text = ""
        }

        //商品详情
        if (sellerGoodsEntity?.productDescription != null) {
            tvIntroduce.visibility = View.VISIBLE
            collageIntroduce.visibility = View.VISIBLE
            WebViewUtils.optionUrlWebView(
                sellerGoodsEntity?.productDescription,
                collageIntroduce,
                HttpUrls.IMGURL.toString()
            )
        }

        // images is one comma-separated string, so "a.jpg,b.jpg" gives two banner entries. A null
        // value gives an empty list, while an empty string splits into a single empty entry.
        var bannerImg = if (sellerGoodsEntity?.images == null) {
            arrayListOf<String>()
        } else {
            sellerGoodsEntity?.images?.split(",")

        }

        // An empty list shows "0/0"; otherwise the label starts at the first page, for example
        // "1/3".
        if (bannerImg != null && bannerImg!!.isEmpty()) {
            tvBannerPosition?.run {
                text = "0/" + bannerImg!!.size
            }
        } else {
            tvBannerPosition?.run {
                text = "1/" + bannerImg?.size
            }
        }

        headBanner?.run {
            setImages(bannerImg)
        }

        headBanner?.run {
            isAutoPlay(true)
        }

        headBanner?.run {
            setDelayTime(3000)
        }

        // start is called after the images and the image loader are set, because the banner builds
        // its pages from them.
        headBanner?.setImageLoader(GlideImageLoader(true))

        headBanner?.run {
            start()
        }

        headBanner?.run {
            setOnBannerListener(OnBannerListener { })
        }

        headBanner?.run {
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // position counts from 0, so the third of five images shows "3/5".
                @SuppressLint("SetTextI18n")
                override fun onPageSelected(position: Int) {
                    tvBannerPosition?.run {
                        text = (position + 1).toString() + "/" + bannerImg?.size
                    }
                }
            })
        }

        // The duration is the target minus the current time. With activitiesTime still 0 (not
        // started or running never reached), the value is negative. timeFinish does nothing, so
        // the page is not refreshed when the count reaches zero.
        TimeReaderUtils(
            this,
            activitiesTime!! - System.currentTimeMillis()
        ).start(object : TimeReaderUtils.CountDownCallBack {
            override fun timeFinish() {
            }

            override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                tvDays?.run {
                    text = day
                }

                tvHours?.run {
                    text = hours
                }

                tvMinutes?.run {
                    text = minus
                }

                tvSecs?.run {
                    text = sec
                }
            }
        })


        //获取详情
        llActiveDetails.setOnClickListener {
            // A null description reaches the popup as the text "null", because the nullable
            // toString is used.
            CustomPopChooseSpecs.collageIntroduce(
                this,
                llActiveDetails,
                sellerGoodsEntity?.productDescription.toString()
            )
        }

        //立即购买
        llOnlyBuy.setOnClickListener {
            // type must be set here because GetSkulistData chooses the follow-up popup from it.
            type = "单独"
            goodsNum = "1"
            // Buying requires a logged-in user; otherwise the handler opens login and stops.
            if (MyApp.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this)
                return@setOnClickListener
            }
            // Clears the previous pick so the solo popup opens without a preselected SKU.
            if (chooseSku != null) {
                chooseSku = null
            }
            // Items with isNewRetail 2 skip the spec popup and open TuanGouDetailActivity with the
            // item id and number "0".
            if (isNewRetail == 2) {
                startActivity(
                    Intent(activity!!, TuanGouDetailActivity::class.java)
                        .putExtra("id", sellerGoodsEntity!!.itemId.toString())
                        .putExtra("number", "0")
                )
            } else {
                // With no SKUs, one is synthesized first; GetSkulistData then opens the solo popup
                // itself.
                if (sellerGoodsEntity?.skuList!!.isEmpty()) {
                    GetSkulistData()
                } else {
                    ShowOnlySpec(2)
                }
            }
        }

        //立即参团
        llGetCollage.setOnClickListener {
            type = "拼团"
            // isJoin 0 and quantity 1 are the defaults that submit sends for this path.
            isJoin = 0
            buyNumber = "1"
            if (MyApp.userBean == null) {
                ToastUtils.showShort("请先登录")
                JumpUtils.jumpToLogin(this)
                return@setOnClickListener
            }
            // Cleared so that submit is sent without a group number.
            sellerGoodsEntity?.collaborationActivitiesNumber = null
            // State 1 means not started and state 2 means ended; both stop here with a toast.
            if (sellerGoodsEntity?.activitiesState == 1) {
                ToastUtils.showShort("活动还未开始，请再等等吧")
                return@setOnClickListener
            }
            if (sellerGoodsEntity?.activitiesState == 2) {
                ToastUtils.showShort("活动已结束，请选择其他商品")
                return@setOnClickListener
            }
            // A non-empty activitiesUserPhotos means the user already belongs to a group, and its
            // first entry's id is used as the order id. thisPayState "1" means unpaid, which leads
            // to CollageSubmitActivity; the toast says "started" or "joined" depending on
            // thisIsActivities. Otherwise the order details screen opens.
            if (sellerGoodsEntity?.activitiesUserPhotos != null &&
                sellerGoodsEntity?.activitiesUserPhotos?.size!! > 0
            ) {
                if (sellerGoodsEntity?.thisPayState == "1") {
                    if (sellerGoodsEntity != null && sellerGoodsEntity?.thisIsActivities == 1) {
                        ToastUtils.showShort("您已开启了拼团，暂未支付，请先去支付")
                    } else {
                        ToastUtils.showShort("您已参与了拼团，暂未支付，请先去支付")
                    }
                    startActivity(
                        Intent(activity!!, CollageSubmitActivity::class.java)
                            .putExtra(
                                "orderId",
                                sellerGoodsEntity?.activitiesUserPhotos!![0].id.toString()
                            )
                    )
                } else {
                    ToastUtils.showShort("您已在团中，请分享好友更快完成")
                    startActivity(
                        Intent(
                            activity!!,
                            CollageOrderDetailsActivity::class.java
                        ).putExtra(
                            "orderId",
                            sellerGoodsEntity?.activitiesUserPhotos!![0].id.toString()
                        )
                    )
                }
                return@setOnClickListener
            }
            collageNumber = null
            // When skuList is non-null but empty, one SKU is built and GetSkulistData opens the
            // group popup because type is "拼团". A null skuList falls through to showCollageSpec.
            if (sellerGoodsEntity?.skuList != null &&
                sellerGoodsEntity?.skuList!!.isEmpty()
            ) {
                GetSkulistData()
                return@setOnClickListener
            }
            showCollageSpec()
        }

        // State 0 and state 2 change nothing here. State 1 shows the not-started image and hides
        // the join, hot-group and open-group sections. State 3 labels the countdown as time until
        // the end.
        if (sellerGoodsEntity?.activitiesState == 0) {
        } else if (sellerGoodsEntity?.activitiesState == 1) {
            //即将开始
            ivCollageNoStart.visibility = View.VISIBLE
            rlToInCollage.visibility = View.GONE
            rlCollageHotGroup.visibility = View.GONE
            llCollageOpen.visibility = View.GONE
            tvState?.run {
                text = "距离活动开始 "
            }
        } else if (sellerGoodsEntity?.activitiesState == 2) {
            //已结束
        } else if (sellerGoodsEntity?.activitiesState == 3) {
            //进行中
            ivCollageNoStart?.run {
                visibility = View.GONE
            }
            tvState?.run {
                text = "距离活动结束 "
            }
            //我的拼团
            if (sellerGoodsEntity?.activitiesUserPhotos != null
                && sellerGoodsEntity?.activitiesUserPhotos!!.isNotEmpty()
            ) {
                rlToInCollage?.run {
                    visibility = View.GONE
                }
                llCollageOpen?.run {
                    visibility = View.VISIBLE
                }
                // A group whose only member is the user shows the "opened" layout; with more
                // members, the "joined" layout is shown.
                if (sellerGoodsEntity?.activitiesUserPhotos!!.size == 1) {
                    llGroupOpen?.run {
                        visibility = View.VISIBLE
                    }
                    llGroupIn?.run {
                        visibility = View.GONE
                    }
                } else {
                    llGroupOpen?.run {
                        visibility = View.GONE
                    }
                    llGroupIn?.run {
                        visibility = View.VISIBLE
                    }
                }
                // The notice distinguishes unpaid-started and unpaid-joined by thisIsActivities; a
                // paid membership shows the started text.
                if (sellerGoodsEntity?.activitiesUserPhotos != null
                    && sellerGoodsEntity?.activitiesUserPhotos?.size!! > 0
                ) {
                    if (sellerGoodsEntity?.thisPayState == "1") {
                        if (sellerGoodsEntity != null && sellerGoodsEntity?.thisIsActivities == 1) {
                            tvCollageNotice?.run {
                                text = "成功发起拼团！暂未支付"
                            }
                        } else {
                            tvCollageNotice?.run {
                                text = "成功参与拼团！暂未支付"
                            }
                        }
                    } else {
                        tvCollageNotice?.run {
                            text = "成功发起拼团！"
                        }
                    }
                }

                // Remaining members are successesNumber minus current members; for example, a
                // 5-person group with 2 members shows "3人". When the two are equal, the label
                // keeps its layout text.
                if (sellerGoodsEntity!!.successesNumber != sellerGoodsEntity!!.activitiesUserPhotos!!.size) {
                    tvNeedPeo?.run {
                        text = (sellerGoodsEntity!!.successesNumber -
                                sellerGoodsEntity!!.activitiesUserPhotos!!.size).toString() + "人"
                    }
                }
                // An unpaid membership sends the user to pay first. Otherwise a share dialog opens
                // with a URL whose query carries storeId, activeId, collageNum, uid and
                // isNewSeller; uid is read with !!, so a user must be logged in.
                btShare?.setOnClickListener {
                    if (sellerGoodsEntity?.thisPayState == "1") {
                        if (sellerGoodsEntity != null && sellerGoodsEntity?.thisIsActivities == 1) {
                            ToastUtils.showShort("您已开启了拼团，暂未支付，请先去支付")
                        } else {
                            ToastUtils.showShort("您已参与了拼团，暂未支付，请先去支付")
                        }
                        startActivity(
                            Intent(
                                activity!!,
                                CollageSubmitActivity::class.java
                            ).putExtra(
                                "orderId", sellerGoodsEntity?.activitiesUserPhotos!![0].id
                                    .toString()
                            )
                        )
                    } else {
                        ShareDialog.showShare(
                            activity!!, "乐享商城拼团",
                            "我正在乐享商城进行拼团，快来加入吧",
                            HttpUrls.SHARE_COLLAGE +
                                    "?storeId=" + sellerGoodsEntity?.storeId + "&activeId=" +
                                    sellerGoodsEntity?.id + "&collageNum=" +
                                    sellerGoodsEntity?.collaborationActivitiesNumber +
                                    "&uid=" + MyApp.userBean!!.uid + "&isNewSeller=" +
                                    sellerGoodsEntity?.isNewRetail
                        )
                    }
                }
                // A second countdown runs to the expirationTime of the user's group, which is the
                // first entry of activitiesUserPhotos.
                TimeReaderUtils(
                    this,
                    sellerGoodsEntity!!.activitiesUserPhotos!![0].expirationTime - System.currentTimeMillis()
                ).start(object : TimeReaderUtils.CountDownCallBack {
                    override fun timeFinish() {
                    }

                    override fun timeBack(day: String?, hours: String?, minus: String?, sec: String?) {
                        tvDaysOpen?.run {
                            text = day
                        }

                        tvHoursOpen?.run {
                            text = hours
                        }

                        tvMinutesOpen?.run {
                            text = minus
                        }

                        tvSecsOpen?.run {
                            text = sec
                        }
                    }
                })
                // Returning here keeps the hot-group list hidden while the user is already in a
                // group.
                return
            }
            // Other users' open groups are listed only when the user has no group of their own and
            // the list is non-empty.
            if (sellerGoodsEntity?.activitiesOrderList != null && sellerGoodsEntity?.activitiesOrderList!!.isNotEmpty()) {
                rlToInCollage.visibility = View.VISIBLE
                llCollageOpen.visibility = View.GONE
                HotCollageGroup()
            }
        }
    }


    var collageNumber: String? = null
    /**
     * Sent to submitCollage as-is; the group button sets it to 0.
     */
    var isJoin = 0
    /**
     * Quantity for the group path; reset to "1" on each group click and replaced by the popup's
     * choice.
     */
    var buyNumber = "1"

    /**
     * Opens the solo spec popup anchored at tvCollageMallName, preselecting chooseSku and
     * goodsNum; a null skuList stops with a toast. Mode 1 only stores the choice. Mode 2 builds a
     * one-item cart and routes by newRetail: 1 opens NewSellerSubmitOrderActivity, 2 opens
     * TuanGouDetailActivity, and any other value opens nothing.
     */
    fun ShowOnlySpec(mode: Int) {
        if (sellerGoodsEntity!!.skuList == null) {
            ToastUtils.showShort("暂无规格数据")
            return
        }
        CustomPopChooseSpecs.chooseOnlySpecs(
            this, tvCollageMallName, sellerGoodsEntity!!,
            chooseSku, goodsNum,
            object : CustomPopChooseSpecs.chooseSpecs {
                override fun choose(value: NewSellerGoodsDetailsEntity.SkuListBean, num: String) {
                    chooseSku = value
                    goodsNum = num
                    when (mode) {
                        1 -> {

                        }
                        2 -> {
                            val cartsEntity = NewSellerCartsEntity.ShoppingCartSpuVOSBean()
                            cartsEntity.number = goodsNum

                            cartsEntity.title = chooseSku!!.title
                            // The price is multiplied by 100 and kept as a Double string, so an
                            // originalPrice of 12 gives "1200.0".
                            cartsEntity.skuPrice =
                                (chooseSku!!.originalPrice.toDouble() * 100).toString()
                            cartsEntity.sellerId = sellerId!!

                            cartsEntity.skuTitle = sellerGoodsEntity!!.storeName
                            cartsEntity.skuId = chooseSku!!.skuId
                            cartsEntity.newRetail = sellerGoodsEntity!!.isNewRetail

                            // The map is cleared before the entry is inserted, so exactly one item
                            // is ever handed on.
                            chooseMap.clear()
                            chooseMap[0] = cartsEntity

                            if (cartsEntity.newRetail == 1) {
                                startActivity(
                                    Intent(
                                        this@CollageDetailsActivity,
                                        NewSellerSubmitOrderActivity::class.java
                                    ).putExtra("cart_goods", chooseMap)
                                )
                            } else if (cartsEntity.newRetail == 2) {
                                startActivity(
                                    Intent(activity!!, TuanGouDetailActivity::class.java)
                                        .putExtra(
                                            "id",
                                            cartsEntity.skuId.toString()
                                        )
                                        .putExtra(
                                            "number",
                                            cartsEntity.number.toString()
                                        )
                                )
                            }
                        }
                    }
                }
            })
    }


    /**
     * Opens the group spec popup anchored at llGetCollage with chooseSku and buyNumber
     * preselected; choosing stores both values and submits immediately, with no further
     * confirmation step.
     */
    fun showCollageSpec() {
        CustomPopChooseSpecs.chooseCollageSpecs(
            this, llGetCollage, sellerGoodsEntity!!,
            chooseSku, buyNumber,
            object : CustomPopChooseSpecs.chooseSpecs {
                override fun choose(value: NewSellerGoodsDetailsEntity.SkuListBean, num: String) {
                    chooseSku = value
                    buyNumber = num

                    submit()
                }
            })
    }

    /**
     * Builds one SKU from the activity fields for items without SKUs. Prices keep only the integer
     * part before ".", so "29.90" becomes 29; a string with no "." makes indexOf return -1 and
     * substring throw. skuId stays null, so submit then sends a null skuId.
     */
    fun GetSkulistData() {
        val chooseSKU = NewSellerGoodsDetailsEntity.SkuListBean()

        chooseSKU.electronicCouponPrice = sellerGoodsEntity?.activitiesVolume!!.toInt()
        chooseSKU.images = sellerGoodsEntity?.mainImage

        chooseSKU.indexes = "0"
        chooseSKU.originalPrice =
            (sellerGoodsEntity?.originalPrice!!.substring(
                0, sellerGoodsEntity?.originalPrice!!.indexOf(".")
            )).toInt()
        chooseSKU.price =
            (sellerGoodsEntity?.activitiesPrice!!.toString().substring(
                0, sellerGoodsEntity?.activitiesPrice!!.toString().indexOf(".")
            )).toInt()
        chooseSKU.skuId = null
        chooseSKU.stock = sellerGoodsEntity?.stock!!.toInt()
        (sellerGoodsEntity?.skuList as ArrayList<NewSellerGoodsDetailsEntity.SkuListBean>).add(chooseSKU)
        if (type == "拼团") {
            showCollageSpec()
        } else {
            ShowOnlySpec(2)
        }
    }


    /**
     * The hot-group list shows one row per entry in activitiesOrderList, bound by
     * HotCollageGroupCallBack.
     */
    fun HotCollageGroup() {
        rlCollageHotGroup.visibility = View.VISIBLE
        // Vertical scrolling is disabled so that the list lays out all of its rows inside the page
        // rather than scrolling on its own.
        cyHotGroup.layoutManager =
            object : LinearLayoutManager(this@CollageDetailsActivity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        val adapter = BaseRecycleAdapter<HotGroupVH>(this)

        adapter.setCallBack(HotCollageGroupCallBack(this))
        cyHotGroup.adapter = adapter
        // One row per entry in activitiesOrderList; the list is dereferenced with !!, which the
        // caller's non-empty check guards.
        adapter.setSize(sellerGoodsEntity?.activitiesOrderList!!.size)
    }

    /**
     * Looks up the hot-group row views once, when the holder is created, so the callback can bind
     * them without repeated lookups.
     */
    inner class HotGroupVH(view: View) : RecyclerView.ViewHolder(view) {
        var ivHead: RCImageView? = null
        var tvUser: TextView? = null
        var tvNeedPeo: TextView? = null
        var tvNeedTime: TextView? = null
        var btGetCollage: Button? = null

        init {
            ivHead = view.findViewById(R.id.ivHead)
            tvUser = view.findViewById(R.id.tvUser)
            tvNeedPeo = view.findViewById(R.id.tvNeedPeo)
            tvNeedTime = view.findViewById(R.id.tvNeedTime)
            btGetCollage = view.findViewById(R.id.btGetCollage)
        }
    }

    /**
     * Fetches the details with goodsId and isNewRetail. On success it replaces sellerGoodsEntity
     * and reruns init. A server-side failure or a transport error only shows a toast, leaving the
     * previous entity and views untouched.
     */
    private fun getDetails() {
        HttpManager.retrofit
            .getCollageDetails(goodsId!!, isNewRetail)
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<CollageDetailsEntity>>(this@CollageDetailsActivity) {
                override fun onSuccess(result: ResultBean<CollageDetailsEntity>) {
                    if (result.isSuccess) {
                        sellerGoodsEntity = result.data
                        init()
                    } else {
                        ToastUtils.showShort(result.message.toString())
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg.toString())
                }
            })
    }

    /**
     * Logs, then posts the activity id, isJoin, group number, quantity and skuId. On success,
     * result.data is the new order id, passed with the goods, SKU and quantity to
     * CollageSubmitActivity.
     */
    private fun submit() {
        Log.e(
            "提交拼团",
            "id " + sellerGoodsEntity?.id + " ，chooseSku?.skuId " + chooseSku?.skuId
                    + " ，collaborationActivitiesNumber " + sellerGoodsEntity?.collaborationActivitiesNumber
                    + " ，buyNumber " + buyNumber
        )
        HttpManager.retrofit
            .submitCollage(
                sellerGoodsEntity?.id.toString(),
                isJoin,
                sellerGoodsEntity?.collaborationActivitiesNumber,
                buyNumber,
                chooseSku?.skuId
            )
            .compose(MyObservableTransformer())
            .subscribe(object : MyObserver<ResultBean<String>>() {
                override fun onSuccess(result: ResultBean<String>) {
                    LOG.E("提交订单", result)
                    if (result.isSuccess) {
                        startActivity(
                            Intent(
                                this@CollageDetailsActivity,
                                CollageSubmitActivity::class.java
                            )
                                .putExtra("goods", sellerGoodsEntity)
                                .putExtra("sku", chooseSku)
                                .putExtra("orderId", result.data)
                                .putExtra("buyNumber", buyNumber)
                        )
                    } else {
                        ToastUtils.showShort(result.message.toString())
                        // On a failure result, page carries an existing order id as a number, and
                        // only the part before "." is used, so "1234.0" becomes "1234". A value
                        // without "." makes substring throw.
                        var orderId = result.page.toString()
                        var number = orderId.substring(0, result.page.toString().indexOf("."))
                        // data "1" leads to CollageSubmitActivity to pay for the existing order;
                        // any other value opens the order details.
                        if (result.data == "1") {
                            startActivity(
                                Intent(
                                    this@CollageDetailsActivity,
                                    CollageSubmitActivity::class.java
                                )
                                    .putExtra("goods", sellerGoodsEntity)
                                    .putExtra("sku", chooseSku)
                                    .putExtra("orderId", number)
                                    .putExtra("buyNumber", buyNumber)
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@CollageDetailsActivity,
                                    CollageOrderDetailsActivity::class.java
                                ).putExtra("orderId", number)
                            )
                        }
                    }
                }

                override fun onFaild(msg: String) {
                    ToastUtils.showShort(msg.toString())
                }
            })
    }

    /**
     * Caps the font scale at the default on every call, so system text larger than default does
     * not enlarge this screen (1.3 becomes 1.0), while smaller scales such as 0.85 pass through.
     * updateConfiguration runs even when nothing changed.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val configuration = res.configuration
        if (configuration.fontScale > 1.0f) {//字体缩放不超过默认值
            configuration.fontScale = 1.0f
        }
        res.updateConfiguration(configuration, res.displayMetrics)
        return res
    }
}
