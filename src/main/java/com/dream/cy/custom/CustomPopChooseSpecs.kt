/*
 * Builds and shows popup windows for choosing product specs and quantities, categories, dining and
 * payment types, menu actions, a filter, an introduction text and an order type. Each function
 * inflates a layout, wires its listeners, configures a PopupWindow and shows it. The user's pick
 * goes back through one of the nested callback interfaces before the window dismisses itself.
 * State is held only in locals captured by those listeners, such as the chosen spec map, the
 * current SKU index and the disabled flag. Several popups dim the activity with setBackground and
 * restore full opacity in their dismiss listener.
 */
package com.dream.cy.custom

import android.app.Activity
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.adapter.CollageSpecAdapter
import com.dream.cy.adapter.NewSellerClassicAdapter
import com.dream.cy.adapter.NewSellerFirClassicAdapter
import com.dream.cy.adapter.NewSellerSecClassicAdapter
import com.dream.cy.adapter.NewSellerSpecAdapter
import com.dream.cy.bean.CategorysBeanN
import com.dream.cy.bean.CollageDetailsEntity
import com.dream.cy.bean.NewSellerGoodsDetailsEntity
import com.dream.cy.bean.NewSellerMallClassicEntity
import com.dream.cy.bean.StoreType
import com.dream.cy.fragment.PersonalFragment
import com.dream.cy.utils.AppUtils
import com.dream.cy.utils.ImageLoader
import com.dream.cy.utils.StringUtils
import com.valtevio.utilslib.utils.StatusBarUtil
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * Holds no fields of its own, so every call creates a fresh window and view holder, and popups
 * opened by separate calls share no state.
 */
object CustomPopChooseSpecs {
    /**
     * 规格选择
     */
    fun chooseSpecs(activity: Activity, parent: View?, mEntity: NewSellerGoodsDetailsEntity, defaultSku: NewSellerGoodsDetailsEntity.SkuListBean?, mDefaultNum: String, specs: chooseSpecs) {
        // Shows a SKU picker for a goods entity and reports the chosen SKU and quantity through
        // specs.choose. It returns silently when the activity is finishing or parent is null.
        // Setup runs inside a try, so a failing !! or number parse is only printed and the popup
        // does not appear. The click listeners run later and are not covered by that try.
        if (activity.isFinishing) {
            return
        }
        try {
            if (parent == null) {
                return
            }
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()

            val view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_totle_num_layout, null)
            val vh = ViewHolder(view)
            val window = PopupWindow(activity)
            // Dims the activity window to half opacity; the dismiss listener registered further
            // down sets it back to 1.
            setBackground(activity, 0.5f)
            window.contentView = view
            window.width = width
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(BitmapDrawable())
            // With outside touch and focus enabled, tapping outside the sheet or pressing back
            // dismisses it, and that also runs the dismiss listener.
            window.isOutsideTouchable = true
            window.isFocusable = true
            window.animationStyle = R.anim.popup_animation
            // Index into mEntity.skuList of the SKU whose stock, image and price are shown; the
            // stepper and submit read it. It starts at 0 and changes only when a spec choice
            // matches a SKU.
            var mPosition = 0//当前SKU下标
            var isDisabled = true

            // Maps spec group index to chosen option index. For example, {0=1, 1=0} means the
            // second option of group 0 and the first of group 1, and findSku joins it into "1_0"
            // to compare with SkuListBean.indexes. It is filled from the default SKU and updated
            // by each click.
            val chooseHashMap = HashMap<Int, Int>()

            //普通规格选择
            vh.specRecycle.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val specAdapter = NewSellerSpecAdapter(activity)

            // Runs on each option click: it records the choice, then looks up the SKU for the
            // whole combination. isGainChooseId stays true only when no SKU matches that
            // combination.
            specAdapter.setChooseListener {
                var isGainChooseId = true

                chooseHashMap.put(it.clickGroup, it.clickItem)
                // mPosition is passed here as a plain value; the callback below sets it to the
                // matched SKU, so later reads of skuList[mPosition] use that SKU.
                mockSku(mEntity, chooseHashMap, mPosition) {
                    // The callback runs synchronously inside mockSku, so clearing the flag here
                    // tells the check after mockSku that a SKU matched.
                    isGainChooseId = false
                    // findSku returns an element of skuList itself, so indexOf yields the position
                    // of that same SKU.
                    mPosition = mEntity.skuList!!.indexOf(it)
                    vh.tvSpecs.text = it.title
                    vh.tvSkuNum.text = "库存：" + it.stock
                    // Both quantity views restart at 1 on every matched choice, whatever count was
                    // shown before.
                    vh.tvBuyNum.text = "1"
                    vh.tvNum.text = "1"
                    ImageLoader.loadImgNotype(activity, vh.tvImg, it.images)
                    // isDisabled is true until a match, and submit refuses with a toast while it is
                    // true; it goes back to true when a later choice matches no SKU.
                    isDisabled = false
                    vh.submit.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.canEnable))

                    // Prices are in hundredths. The old price is divided without rescaling, so
                    // originalPrice 1999 shows ¥19.99 and 2000 shows ¥20.
                    vh.tvPriceOld.text = "¥" + BigDecimal(it.originalPrice).divide(BigDecimal("100"))
                    var price = StringBuffer()//多个价格的显示
                    // The selling price is divided by 100 and rounded half-up to two decimals:
                    // 1999 becomes ¥19.99 and 2000 becomes ¥20.00.
                    price.append("¥" + BigDecimal(it.price).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                    // A nonzero coupon part is appended without rescaling, so price 1000 with
                    // electronicCouponPrice 250 reads ¥10.00+2.5券.
                    if (it.electronicCouponPrice != 0) {
                        price.append("+" + BigDecimal(it.electronicCouponPrice).divide(BigDecimal("100")) + "券")
                    }
                    vh.tvPrice.text = price.toString()
                    if (isGainChooseId) {
                        vh.submit.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.maindisable))
                        vh.tvSkuNum.text = "库存：0"
                    }
                }
                // Reached only when no SKU matched the combination: submit is blocked again and
                // stock reads 0, while mPosition keeps the last matched SKU.
                if (isGainChooseId) {
                    isDisabled = true
                    vh.submit.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.maindisable))
                    vh.tvSkuNum.text = "库存：0"
                }
            }
            vh.specRecycle.adapter = specAdapter
            // Hands the spec groups to the adapter; a null params makes the !! throw into the
            // catch below.
            specAdapter.setmSpec(mEntity.specMode.params!!)
            // Preselects options by splitting a SKU's indexes string. For example, "1_0" puts 0→1
            // and 1→0 into chooseHashMap before setChoose; the first SKU is used when no default
            // is given.
            if (defaultSku == null) {
                //默认选中第一个  并且SKU默认ID为第一个
                if (!TextUtils.isEmpty(mEntity.skuList!![0].skuId))
                    // This loop always matches at index 0 because it compares the first SKU's id
                    // with itself. A blank first skuId skips preselection, and a non-numeric one
                    // throws on toInt.
                    for (index in 0..mEntity.skuList!!.size - 1) {
                        if (mEntity.skuList!![index].skuId!!.toInt() == mEntity.skuList!![0].skuId!!.toInt()) {
                            var indexArr = mEntity.skuList!![0].indexes!!.split("_")
                            for (i in 0..indexArr.size - 1) {
                                chooseHashMap.put(i, indexArr[i].toInt())
                            }
                            specAdapter.setChoose(chooseHashMap)
                            break
                        }
                    }
            } else {
                if (!TextUtils.isEmpty(defaultSku.skuId))
                    // Looks for a SKU whose numeric id equals the default one, and on a hit fills
                    // the map from the default SKU's own indexes. A null skuId in the list throws
                    // at !!.
                    for (index in 0..mEntity.skuList!!.size - 1) {
                        if (mEntity.skuList!![index].skuId!!.toInt() == defaultSku.skuId!!.toInt()) {

                            var indexArr = defaultSku.indexes!!.split("_")
                            for (i in 0..indexArr.size - 1) {
                                chooseHashMap.put(i, indexArr[i].toInt())
                            }
                            specAdapter.setChoose(chooseHashMap)
                            break
                        }
                    }
            }

            // tvBuyNum takes the caller's count, but tvNum, which the stepper and submit read, is
            // not set here.
            vh.tvBuyNum.text = mDefaultNum
            // The header shows skuList[mPosition], which is skuList[0] unless a choice callback
            // has already run. Prices use the same hundredths conversion as the callback.
            ImageLoader.loadImgNotype(activity, vh.tvImg, mEntity.skuList!![mPosition].images)
            vh.tvSkuNum.text = "库存：" + mEntity.skuList!![mPosition].stock
            var price = StringBuffer()//多个价格的显示
            price.append("¥" + BigDecimal(mEntity.skuList!![mPosition].price).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
            if (mEntity.skuList!![mPosition].electronicCouponPrice != 0) {
                price.append("+" + BigDecimal(mEntity.skuList!![mPosition].electronicCouponPrice).divide(BigDecimal("100")) + "券")
            }
            vh.tvPrice.text = price.toString()

            vh.tvPriceOld.text = "¥" + BigDecimal(mEntity.skuList!![mPosition].originalPrice).divide(BigDecimal("100"))

            // Caps the count at the current SKU's stock. At or above it, a toast shows and tvNum
            // snaps to the stock. Otherwise the count goes up by one and is clamped: with stock 3,
            // a count of 2 becomes 3 in both views. A non-numeric tvNum throws from the click.
            vh.tvAdd.setOnClickListener {
                if (Integer.valueOf(vh.tvNum.text.toString()) >= Integer.valueOf(mEntity.skuList!![mPosition].stock)) {
                    ToastUtils.showShort("已达当前商品库存")
                    vh.tvNum.text = mEntity.skuList!![mPosition].stock.toString()
                    return@setOnClickListener
                }
                var nums = (Integer.valueOf(vh.tvNum.text.toString()) + 1).toString()
                if (Integer.valueOf(nums) >= Integer.valueOf(mEntity.skuList!![mPosition].stock)) {
                    vh.tvNum.text = mEntity.skuList!![mPosition].stock.toString()
                    vh.tvBuyNum.setText(mEntity.skuList!![mPosition].stock.toString())
                } else {
                    vh.tvNum.text = nums
                    vh.tvBuyNum.setText(nums)
                }
            }

            // Decrements with a floor of 1, so 5 becomes 4 and 2 becomes 1. When tvNum reads
            // exactly "1", only the toast is shown.
            vh.tvSub.setOnClickListener {
                if (vh.tvNum.text.toString() == "1") {
                    ToastUtils.showShort("购买数量不能低于1件")
                    return@setOnClickListener
                }
                var nums = (Integer.valueOf(vh.tvNum.text.toString()) - 1).toString()
                if (Integer.valueOf(nums) <= 1) {
                    vh.tvNum.text = "1"
                    vh.tvBuyNum.setText("1")
                } else {
                    vh.tvNum.text = nums
                    vh.tvBuyNum.setText(nums)
                }
            }

            vh.submit.setOnClickListener({
                if (isDisabled) {
                    ToastUtils.showShort("请选择规格")
                    return@setOnClickListener

                }

                // Rebuilds the indexes key from the adapter's current choices in order, so [1, 0]
                // becomes "1_0". The first SKU with equal indexes is reported. With no match
                // nothing is reported, but the window still closes.
                var tempStr = ""
                for (index in 0..specAdapter.getChoose().size - 1) {
                    if (index == specAdapter.getChoose().size - 1) {
                        tempStr = tempStr + specAdapter.getChoose()[index]
                    } else {
                        tempStr = tempStr + specAdapter.getChoose()[index] + "_"
                    }
                }
                for (x in 0..mEntity.skuList!!.size - 1) {
                    if (mEntity.skuList!![x].indexes.equals(tempStr)) {
                        specs.choose(mEntity.skuList!![x], vh.tvNum.text.toString())
                        break
                    }
                }
                window.dismiss()
            })

            vh.ivClose.setOnClickListener({
                window.dismiss()
            })

            // Restores full window opacity however the popup closes: submit, close icon, outside
            // tap or back.
            window.setOnDismissListener {
                setBackground(activity, 1f)
            }

            // Placed at the bottom centre of the window that holds parent.
            window.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 规格选择
     */
    fun chooseOnlySpecs(activity: Activity, parent: View?, mEntity: CollageDetailsEntity, defaultSku: NewSellerGoodsDetailsEntity.SkuListBean?, mDefaultNum: String, specs: chooseSpecs) {
        // Same flow as chooseSpecs, but for a CollageDetailsEntity. The price text is the entity's
        // originalPrice as given, with no hundredths conversion and no old price. Submit passes
        // skuList[mPosition] directly instead of matching indexes again.
        if (activity.isFinishing) {
            return
        }
        try {
            if (parent == null) {
                return
            }
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()

            val view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_totle_num_layout, null)
            val vh = ViewHolder(view)
            val window = PopupWindow(activity)
            setBackground(activity, 0.5f)
            window.contentView = view
            window.width = width
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(BitmapDrawable())
            window.isOutsideTouchable = true
            window.isFocusable = true
            window.animationStyle = R.anim.popup_animation
            var mPosition = 0//当前SKU下标
            var isDisabled = true

            val chooseHashMap = HashMap<Int, Int>()

            //普通规格选择
            vh.specRecycle.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val specAdapter = NewSellerSpecAdapter(activity)

            specAdapter.setChooseListener {
                var isGainChooseId = true

                chooseHashMap.put(it.clickGroup, it.clickItem)
                // mockOnlySku reports the matched SKU; its stock and image are shown and
                // mPosition is set to it, so submit passes that SKU.
                mockOnlySku(mEntity, chooseHashMap, mPosition) {
                    isGainChooseId = false
                    mPosition = mEntity.skuList!!.indexOf(it)
                    vh.tvSkuNum.text = "库存：" + it.stock
                    vh.tvBuyNum.text = "1"
                    vh.tvNum.text = "1"
                    ImageLoader.loadImgNotype(activity, vh.tvImg, it.images)
                    isDisabled = false
                    vh.submit.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.canEnable))

                    // The price comes from the entity, not the matched SKU, so it stays the same
                    // across spec choices.
                    vh.tvPrice.text = "¥" + mEntity.originalPrice
                    vh.tvPriceOld.text = ""
                    if (isGainChooseId) {
                        vh.submit.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.maindisable))
                        vh.tvSkuNum.text = "库存：0"
                    }
                }
                if (isGainChooseId) {
                    isDisabled = true
                    vh.submit.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.maindisable))
                    vh.tvSkuNum.text = "库存：0"
                }
            }
            vh.specRecycle.adapter = specAdapter

            // Throws if specTemplate is null; an empty template hides the spec list, so isDisabled
            // stays true and submit keeps refusing unless a choice callback fires.
            if (mEntity.specTemplate!!.isNotEmpty()) {
                specAdapter.setmSpec(mEntity.specMode.params!!)
                vh.specRecycle.visibility = View.VISIBLE
            } else {
                vh.specRecycle.visibility = View.GONE
            }

            if (defaultSku == null) {
                //默认选中第一个  并且SKU默认ID为第一个
                if (!TextUtils.isEmpty(mEntity.skuList!![0].skuId))
                    for (index in 0..mEntity.skuList!!.size - 1) {
                        if (mEntity.skuList!![index].skuId!!.toInt() == mEntity.skuList!![0].skuId!!.toInt()) {
                            var indexArr = mEntity.skuList!![0].indexes!!.split("_")
                            for (i in 0..indexArr.size - 1) {
                                chooseHashMap.put(i, indexArr[i].toInt())
                            }
                            specAdapter.setChoose(chooseHashMap)
                            break
                        }
                    }
            } else {
                if (!TextUtils.isEmpty(defaultSku.skuId))
                    for (index in 0..mEntity.skuList!!.size - 1) {
                        if (mEntity.skuList!![index].skuId!!.toInt() == defaultSku.skuId!!.toInt()) {

                            var indexArr = defaultSku.indexes!!.split("_")
                            for (i in 0..indexArr.size - 1) {
                                chooseHashMap.put(i, indexArr[i].toInt())
                            }
                            specAdapter.setChoose(chooseHashMap)
                            break
                        }
                    }
            }

            vh.tvBuyNum.text = mDefaultNum
            ImageLoader.loadImgNotype(activity, vh.tvImg, mEntity.skuList!![mPosition].images)
            vh.tvSkuNum.text = "库存：" + mEntity.skuList!![mPosition].stock
            vh.tvPrice.text = "¥" + mEntity.originalPrice
            vh.tvPriceOld.text = ""

            // Same stock clamp as chooseSpecs: the count never exceeds skuList[mPosition].stock.
            vh.tvAdd.setOnClickListener {
                if (Integer.valueOf(vh.tvNum.text.toString()) >= Integer.valueOf(mEntity.skuList!![mPosition].stock)) {
                    ToastUtils.showShort("已达当前商品库存")
                    vh.tvNum.text = mEntity.skuList!![mPosition].stock.toString()
                    return@setOnClickListener
                }
                var nums = (Integer.valueOf(vh.tvNum.text.toString()) + 1).toString()
                if (Integer.valueOf(nums) >= Integer.valueOf(mEntity.skuList!![mPosition].stock)) {
                    vh.tvNum.text = mEntity.skuList!![mPosition].stock.toString()
                    vh.tvBuyNum.setText(mEntity.skuList!![mPosition].stock.toString())
                } else {
                    vh.tvNum.text = nums
                    vh.tvBuyNum.setText(nums)
                }
            }

            vh.tvSub.setOnClickListener {
                if (vh.tvNum.text.toString() == "1") {
                    ToastUtils.showShort("购买数量不能低于1件")
                    return@setOnClickListener
                }
                var nums = (Integer.valueOf(vh.tvNum.text.toString()) - 1).toString()
                if (Integer.valueOf(nums) <= 1) {
                    vh.tvNum.text = "1"
                    vh.tvBuyNum.setText("1")
                } else {
                    vh.tvNum.text = nums
                    vh.tvBuyNum.setText(nums)
                }
            }

            vh.submit.setOnClickListener({
                if (isDisabled) {
                    ToastUtils.showShort("请选择规格")
                    return@setOnClickListener

                }

                // Passes the SKU matched by the last spec choice, or skuList[0] if none was made.
                specs.choose(mEntity.skuList!![mPosition], vh.tvNum.text.toString())
                window.dismiss()
            })

            vh.ivClose.setOnClickListener({
                window.dismiss()
            })

            window.setOnDismissListener {
                setBackground(activity, 1f)
            }

            window.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分类选择
     */
    fun chooseClassic(activity: Activity, parent: View?, mList: List<NewSellerMallClassicEntity>, choose: Int, classic: chooseClassic): PopupWindow? {
        // Shows a three-column category grid at the right edge and returns the window so the
        // caller can dismiss it. A tapped item only moves the highlight; chooseCla receives the
        // highlighted index when the submit text is tapped. Returns null when the activity is
        // finishing. There is no try here, so exceptions reach the caller.
        if (activity.isFinishing) {
            return null
        }
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        val view = LayoutInflater.from(activity).inflate(R.layout.pop_item_layout_mall_classic, null)
        val vh = ClassicVH(view)
        val window = PopupWindow(activity)
        setBackground(activity, 0.5f)
        window.contentView = view
        // Four fifths of the screen width: a 1080 px wide screen gives 864 px.
        window.width = width - width / 5
        Log.d("重设之前的height", "${window.height}")
        //测量屏幕实际高度虚拟按键
        // With a navigation bar showing, getSize already excludes it, so the height is the usable
        // display height minus the status bar.
        if (isNavigationBarShow(activity)) {
            //获取屏幕高度
            val wm = activity.windowManager
            val point = Point()
            wm.defaultDisplay.getSize(point)
            window.height = point.y - StatusBarUtil.getStatusBarHeight(activity)
            Log.d("有虚拟按钮","进行设置")
        } else {
            window.height = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(activity)
            Log.d("无虚拟按钮","进行设置")
        }
        Log.d("重设之后的height", "${window.height}")
        window.setBackgroundDrawable(ColorDrawable(0x50000000))
        window.isOutsideTouchable = true
        window.isFocusable = true
        // A tap whose y lies above linearClassic's top dismisses the window; with top 300, a tap
        // at y 120 closes it. Returning true consumes every touch that reaches the content view.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val top = view.findViewById<LinearLayout>(R.id.linearClassic).top
                val y = event!!.y
                if (y < top) {
                    window.dismiss()
                }
                return true
            }
        })

        // Holds the highlighted index between taps. It starts at the caller's choice and is the
        // value submit reports.
        var it_position = choose
        vh.recycleCla.layoutManager = GridLayoutManager(activity, 3)
        val classicAdapter = NewSellerClassicAdapter(activity)
        classicAdapter.setOnItemClickListener { positionItem ->
            it_position = positionItem
            classicAdapter.setChoosePosition(positionItem)
        }

        vh.tvSubmit.setOnClickListener {
            classic.chooseCla(it_position)
            window.dismiss()
        }

        // Reset moves the highlight and the pending value back to index 0 but leaves the window
        // open; nothing is reported until submit.
        vh.tvReset.setOnClickListener {
            classicAdapter.setChoosePosition(0)
            it_position = 0
            classicAdapter.notifyDataSetChanged()
        }

        vh.recycleCla.adapter = classicAdapter
        classicAdapter.setmList(mList)
        classicAdapter.setChoosePosition(choose)
        // Placed at the right edge, vertically centred by the gravity's default, in the window
        // that holds parent.
        window.showAtLocation(parent, Gravity.RIGHT, 0, 0)
        return window
    }

    /**
     * Reports whether a navigation bar takes screen space. From API 17 it compares the real
     * display height with the usable one, so real 1920 against usable 1794 means a bar is shown.
     * Earlier versions assume a bar when the device has neither a permanent menu key nor a
     * hardware back key.
     */
    fun isNavigationBarShow(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= 17) {
            //获取屏幕高度
            val realSize = Point()
            val wm = activity.windowManager
            val point = Point()
            val defaultDisplay = wm.defaultDisplay
            defaultDisplay.getSize(point)
            defaultDisplay.getRealSize(realSize)
            return realSize.y != point.y
        }
        val keyCode_menu = ViewConfiguration.get(activity).hasPermanentMenuKey()
        val keyCode_back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        return !keyCode_menu && !keyCode_back
    }


    /**
     * 两级分类选择
     */
    fun chooseAllClassic(activity: Activity, rootView: LinearLayout, group: LinearLayout, listFir: List<CategorysBeanN>, listSec: List<List<CategorysBeanN>>, fir: Int, sec: Int, callback: chooseAllClassic): PopupWindow? {
        // Shows a two-column category picker as a drop-down and fades group instead of dimming the
        // activity. Tapping a first-level row loads its children into the second list. Tapping a
        // second-level row reports both indexes to callback and closes the window. Returns the
        // window, or null when the activity is finishing.
        if (activity.isFinishing) {
            return null
        }
        val width = ScreenUtils.getScreenWidth()

        val view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_classic_all_layout, null)
        val vh = ClassicAllVH(view)
        var firChoose = fir//一级选中下标
        var secChoose = sec//二级选中下标
        val window = PopupWindow(activity)

        vh.recycleCla1.layoutManager = LinearLayoutManager(activity)
        vh.recycleCla2.layoutManager = LinearLayoutManager(activity)
        val adapterFir = NewSellerFirClassicAdapter(activity)
        val adapterSec = NewSellerSecClassicAdapter(activity)
        // A first-level tap restores the caller's second-level choice only when returning to the
        // original index fir; any other row starts at child 0. For example, with fir 2 and sec 4,
        // tapping 1 highlights child 0, and tapping 2 again highlights child 4. listSec needs an
        // entry for every first-level row.
        adapterFir.setOnItemClickListener { adapter, view, position ->
            firChoose = position
            adapterFir.setChoose(position)
            if (!TextUtils.isEmpty(position.toString())) {
                adapterSec.setmList(listSec[position])
                secChoose = if (position == fir) sec else 0
                adapterSec.setChoose(secChoose)
            }
        }
        // Only a second-level tap commits. callback gets the first-level index last tapped and the
        // tapped child, and group's alpha is reset before dismissing.
        adapterSec.setOnItemClickListener { adapter, view, position ->
            secChoose = position
            callback.choose(firChoose, secChoose)
            group.alpha = 1f
            window.dismiss()
        }
        vh.recycleCla1.adapter = adapterFir
        adapterFir.setCategoryList(listFir)
        adapterFir.setChoose(firChoose)
        vh.recycleCla2.adapter = adapterSec
        // An empty listSec leaves the second list without data. Otherwise listSec[firChoose] must
        // exist, so fir has to be a valid index.
        if (listSec.size != 0) {
            adapterSec.setmList(listSec[firChoose])
            adapterSec.setChoose(secChoose)
        }
        window.contentView = view
        window.width = width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.animationStyle = R.style.contextMenuToBottomAnim
        window.setBackgroundDrawable(ColorDrawable(0x50000000))
        window.isOutsideTouchable = true
        window.isFocusable = true

        // Shown below rootView, offset by rootView's own x and y within its parent.
        window.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())
        // group stays at 0.1 alpha while the popup is open; any dismissal sets it back to 1.
        group.alpha = 0.1f
        window.setOnDismissListener {
            group.alpha = 1f
        }
        return window
    }

    /**
     * 两级分类选择
     */
    fun chooseAllClassic(activity: Activity, rootView: LinearLayout, group: LinearLayout, classice: MutableList<StoreType>, fir: Int, sec: Int, callback: chooseAllClassic): PopupWindow? {
        // Same drop-down as the list overload, but the data is StoreType entries with children.
        // Rows are bound by the two holder callbacks given to BaseRecycleAdapter. The chosen
        // indexes and the second adapter are wrapped in Ref objects, and the same objects are
        // handed to both holders, so both read and write one set of values.
        if (activity.isFinishing) {
            return null
        }
        val width = ScreenUtils.getScreenWidth()

        val view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_classic_all_layout, null)
        val vh = ClassicAllVH(view)
        val window = PopupWindow(activity)

        vh.recycleCla1.layoutManager = LinearLayoutManager(activity)
        vh.recycleCla2.layoutManager = LinearLayoutManager(activity)
        val firChoose = Ref.IntRef().apply { element = fir }//一级选中下标
        val secChoose = Ref.IntRef().apply { element = sec }//二级选中下标
        val adapterFir = BaseRecycleAdapter<ClassSicVH>(activity)
        val adapterSec = BaseRecycleAdapter<ClassSicVH>(activity)
        // This single ObjectRef is passed to both holders, so they share one reference to the
        // second-level adapter.
        val secRef = Ref.ObjectRef<Any?>().apply { element = adapterSec }
        adapterFir.setCallBack(ChooseAllClassicFirstHolder(activity, classice, firChoose, secChoose, Ref.ObjectRef<Any?>().apply { element = adapterFir }, secRef))
        adapterSec.setCallBack(ChooseAllClassicSecondHolder(activity, classice, firChoose, secChoose, secRef, callback, window))
        vh.recycleCla1.adapter = adapterFir
        // The first list has one row per StoreType, and the second starts with the children count
        // of entry fir. That throws if children is null or fir is out of range.
        adapterFir.setSize(classice.size)
        vh.recycleCla2.adapter = adapterSec
        adapterSec.setSize(classice[fir].children!!.size)


        window.contentView = view
        window.width = width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.animationStyle = R.style.contextMenuToBottomAnim
        window.setBackgroundDrawable(ColorDrawable(0x50000000))
        window.isOutsideTouchable = true
        window.isFocusable = true

        window.showAsDropDown(rootView, rootView.x.toInt(), rootView.y.toInt())
        group.alpha = 0.1f
        window.setOnDismissListener {
            group.alpha = 1f
        }
        return window
    }

    /**
     * 点餐类型选择
     */
    fun chooseDianCanType(activity: Activity, rootView: LinearLayout, element: Int, chooseType: chooseDianCanType): PopupWindow? {
        // Shows a two-option sheet at the bottom. element 1 marks the first row, and any other
        // value marks the second. A row tap reports 1 or 2 through chooseType and closes the
        // sheet. Outside touch and focus are off, so only a row tap or a dismiss call on the
        // returned window closes it; the activity is dimmed to 0.8 meanwhile.
        if (activity.isFinishing) {
            return null
        }
        var type = element//当前选中类型
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        val view = LayoutInflater.from(activity).inflate(R.layout.pop_diancan_choose_type, null)
        val window = PopupWindow(activity)
        val llNow = view.findViewById<LinearLayout>(R.id.llNow)
        val io1 = view.findViewById<ImageView>(R.id.ivNow)
        val llOrder = view.findViewById<LinearLayout>(R.id.llOrder)
        val ioo = view.findViewById<ImageView>(R.id.ivOrder)
        if (element == 1) {
            io1.setImageResource(R.mipmap.icon_diancan_choose_type)
            ioo.setImageResource(R.mipmap.icon_diancan_unchoose_type)
        } else {
            io1.setImageResource(R.mipmap.icon_diancan_unchoose_type)
            ioo.setImageResource(R.mipmap.icon_diancan_choose_type)
        }
        llNow.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        type = 1
                        io1.setImageResource(R.mipmap.icon_diancan_choose_type)
                        ioo.setImageResource(R.mipmap.icon_diancan_unchoose_type)
                        chooseType.choose(type)
                        window.dismiss()
                    }
                }
        )

        llOrder.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        type = 2
                        io1.setImageResource(R.mipmap.icon_diancan_unchoose_type)
                        ioo.setImageResource(R.mipmap.icon_diancan_choose_type)
                        chooseType.choose(type)
                        window.dismiss()
                    }
                }
        )

        setBackground(activity, 0.8f)
        window.contentView = view
        window.width = width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.animationStyle = R.style.contextMenuAnim
        window.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        window.isOutsideTouchable = false
        window.isFocusable = false
        window.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        window.setOnDismissListener {
            setBackground(activity, 1f)
        }
        return window
    }

    /**
     * 支付方式选择
     */
    fun choosePayType(activity: Activity, rootView: LinearLayout, chooseTypes: choosePayType) {
        // Shows a bottom sheet whose three rows report 1, 2 or 3 through chooseTypes.chooseType
        // and then close it. Nothing is returned, so the caller cannot dismiss it directly.
        if (activity.isFinishing) {
            return
        }
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        val view = LayoutInflater.from(activity).inflate(R.layout.layout_choose_pay_type, null)
        val window = PopupWindow(activity)
        view.findViewById<LinearLayout>(R.id.llAli).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chooseTypes.chooseType(1)
                        window.dismiss()
                    }
                }
        )

        view.findViewById<LinearLayout>(R.id.llWePay).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chooseTypes.chooseType(2)
                        window.dismiss()
                    }
                }
        )

        view.findViewById<LinearLayout>(R.id.llWallet).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chooseTypes.chooseType(3)
                        window.dismiss()
                    }
                }
        )
        // Labels the wallet row with the balance from PersonalFragment.instence, formatted by
        // AppUtils.forTwo. A null instence throws here, outside any try, before the activity is
        // dimmed or the sheet is shown.
        view.findViewById<TextView>(R.id.tvWallet)!!.text = "零钱支付(${AppUtils.forTwo(PersonalFragment.instence!!.curMoney)})"
        setBackground(activity, 0.8f)
        window.contentView = view
        window.width = width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.animationStyle = R.style.contextMenuAnim
        window.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        window.setOnDismissListener {
            setBackground(activity, 1f)
        }
    }

    /**
     * OpenMenu
     */
    fun openMenu(activity: Activity, rootView: View, chooseTypes: choosePayType): PopupWindow? {
        // Shows a wrap-content menu as a drop-down under rootView. Its three rows report 1, 2 or 3
        // through the choosePayType interface and then close it. The activity is not dimmed, and
        // the dismiss listener is empty.
        if (activity.isFinishing) {
            return null
        }
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        val view = LayoutInflater.from(activity).inflate(R.layout.layout_cy_mall_menu_pop, null)
        val window = PopupWindow(activity)
        view.findViewById<LinearLayout>(R.id.llMsg).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chooseTypes.chooseType(1)
                        window.dismiss()
                    }
                }
        )

        view.findViewById<LinearLayout>(R.id.llShare).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chooseTypes.chooseType(2)
                        window.dismiss()
                    }
                }
        )

        view.findViewById<LinearLayout>(R.id.llOther).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        chooseTypes.chooseType(3)
                        window.dismiss()
                    }
                }
        )
        window.contentView = view
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.animationStyle = R.style.contextMenuToBottomAnim
        window.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        window.isOutsideTouchable = true
        window.isFocusable = true
        window.showAsDropDown(rootView)
        window.setOnDismissListener {
        }
        return window
    }

    /**
     * 拼单过滤筛选
     */
    fun collageFilter(activity: Activity, rootView: LinearLayout, defSort: Int, mFilter: chooseFilter): PopupWindow? {
        // Shows a full-screen filter sheet whose two radio buttons report a sort value through
        // mFilter.choose as soon as one becomes checked: 0 for rbPriceDesc and 1 for rbPriceDes.
        // defSort 0 preselects the first button, and any other value the second.
        if (activity.isFinishing) {
            return null
        }

        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        val view = LayoutInflater.from(activity).inflate(R.layout.collage_filter_pop_layout, null)
        val window = PopupWindow(activity)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val rbDistance = view.findViewById<RadioButton>(R.id.rbDistance)
        val rbHotActive = view.findViewById<RadioButton>(R.id.rbHotActive)
        val edHightestPrice = view.findViewById<EditText>(R.id.edHightestPrice)
        val edLowestPrice = view.findViewById<EditText>(R.id.edLowestPrice)
        val rbPriceDesc = view.findViewById<RadioButton>(R.id.rbPriceDesc)
        val rbPriceDes = view.findViewById<RadioButton>(R.id.rbPriceDes)
        //默认选中升序 降序传0/1
        if (defSort == 0) {
            rbPriceDesc.isChecked = true
        } else {
            rbPriceDes.isChecked = true
        }

        // The listeners are attached after the default is checked, so the initial selection does
        // not call mFilter.choose. Uncheck events are ignored, so each switch reports only the
        // newly checked button.
        rbPriceDesc.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked)
                    mFilter.choose(0)
            }
        })
        rbPriceDes.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked)
                    mFilter.choose(1)
            }
        })

        ivClose.setOnClickListener({
            window.dismiss()
        })
        window.contentView = view
        window.width = width
        window.height = height
        window.animationStyle = R.style.contextMenuAnim
        window.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        // Outside touches do not close this full-screen sheet; ivClose calls dismiss.
        window.isOutsideTouchable = false
        window.isFocusable = true
        window.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        window.setOnDismissListener {
        }

        return window
    }

    /**
     * 拼单详情介绍
     */
    fun collageIntroduce(activity: Activity, rootView: View, msg: String): PopupWindow? {
        // Shows msg in a bottom sheet, or a fixed placeholder text when msg is empty. The activity
        // is dimmed after the window is shown and restored on dismiss.
        if (activity.isFinishing) {
            return null
        }

        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()

        val view = LayoutInflater.from(activity).inflate(R.layout.pop_collage_introduce_layout, null)
        val window = PopupWindow(activity)
        val ivClose = view.findViewById<ImageView>(R.id.ivClose)
        val tvIntroduce = view.findViewById<TextView>(R.id.tvIntroduce)
        tvIntroduce.text = if (TextUtils.isEmpty(msg)) "商家暂未设置描述信息" else msg

        ivClose.setOnClickListener({
            window.dismiss()
        })
        window.contentView = view
        window.width = width
        // The height comes from StringUtils.dip2px for 396; the width is the full screen.
        window.height = StringUtils.dip2px(activity, 396f).toInt()
        window.animationStyle = R.style.contextMenuAnim
        window.setBackgroundDrawable(ColorDrawable(activity.resources.getColor(android.R.color.transparent)))
        window.isOutsideTouchable = false
        window.isFocusable = true
        window.showAtLocation(rootView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        setBackground(activity, 0.5f)
        window.setOnDismissListener {
            setBackground(activity, 1f)
        }

        return window
    }

    /**
     * 拼单规格选择
     */
    fun chooseCollageSpecs(activity: Activity, parent: View?, mEntity: CollageDetailsEntity, defaultSku: NewSellerGoodsDetailsEntity.SkuListBean?, mDefaultNum: String, specs: chooseSpecs) {
        // Group-buy SKU picker with the same matching and stock clamp as chooseSpecs, using
        // CollageSpecAdapter and CollageVH. It adds a pay total of count × activitiesPrice in
        // tvPayPrice, a coupon line and a postage line. Submit passes skuList[mPosition] directly.
        if (activity.isFinishing) {
            return
        }
        try {
            if (parent == null) {
                return
            }
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()

            val view = LayoutInflater.from(activity).inflate(R.layout.pop_collage_choose_totle_num_layout, null)
            val vh = CollageVH(view)
            val window = PopupWindow(activity)
            setBackground(activity, 0.5f)
            window.contentView = view
            window.width = width
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(BitmapDrawable())
            window.isOutsideTouchable = true
            window.isFocusable = true
            window.animationStyle = R.anim.popup_animation
            // activitiesType 1 or 2 shows the postage row and 3 hides it; any other value keeps
            // the layout's default visibility.
            when (mEntity.activitiesType) {
                1 -> vh.it_tvPostage.visibility = View.VISIBLE
                2 -> vh.it_tvPostage.visibility = View.VISIBLE
                3 -> vh.it_tvPostage.visibility = View.GONE
            }
            var mPosition = 0//当前SKU下标
            var isDisabled = true

            val chooseHashMap = HashMap<Int, Int>()
            //普通规格选择
            vh.specRecycle.layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            val specAdapter = CollageSpecAdapter(activity)

            specAdapter.setChooseListener {
                var isGainChooseId = true

                chooseHashMap.put(it.clickGroup, it.clickItem)
                // The callback sets mPosition to the matched SKU, so the add button and submit
                // use that SKU's stock and entry.
                mockCollageSku(mEntity, chooseHashMap, mPosition) {
                    isGainChooseId = false
                    mPosition = mEntity.skuList!!.indexOf(it)
                    vh.tvSpecs.text = it.title
                    vh.tvSkuNum.text = "库存：" + it.stock
                    vh.tvBuyNum.text = "1"
                    vh.tvNum.text = "1"
                    // A matched choice resets the count to 1, so the pay total falls back to one
                    // unit of activitiesPrice.
                    vh.tvPayPrice.text = "¥" + mEntity.activitiesPrice
                    ImageLoader.loadImgNotype(activity, vh.tvImg, it.images)
                    isDisabled = false
                    // submit is a LinearLayout in this layout, so its colour is set with
                    // setBackgroundColor instead of a card colour.
                    vh.submit.setBackgroundColor(ContextCompat.getColor(activity, R.color.canEnable))

                    vh.tvPriceOld.text = "¥" + BigDecimal(it.originalPrice).divide(BigDecimal("100"))
                    var price = StringBuffer()//多个价格的显示
                    price.append("¥" + BigDecimal(it.price).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
                    if (it.electronicCouponPrice != 0) {
                        price.append("+" + BigDecimal(it.electronicCouponPrice).divide(BigDecimal("100")) + "券")
                    }
                    vh.tvPrice.text = price.toString()
                    if (isGainChooseId) {
                        vh.submit.setBackgroundColor(ContextCompat.getColor(activity, R.color.maindisable))
                        vh.tvSkuNum.text = "库存：0"
                        vh.tvSku.text = "规格不可用"
                    }
                }
                // With no matching SKU, tvSku shows 规格不可用, and submit stays blocked until a later
                // choice matches.
                if (isGainChooseId) {
                    isDisabled = true
                    vh.submit.setBackgroundColor(ContextCompat.getColor(activity, R.color.maindisable))
                    vh.tvSkuNum.text = "库存：0"
                    vh.tvSku.text = "规格不可用"
                }
            }
            vh.specRecycle.adapter = specAdapter
            if (mEntity.specTemplate!!.isNotEmpty()) {
                specAdapter.setmSpec(mEntity.specMode.params!!)
                vh.specRecycle.visibility = View.VISIBLE
            } else {
                vh.specRecycle.visibility = View.GONE
            }
            if (defaultSku == null) {
                //默认选中第一个  并且SKU默认ID为第一个
                // Also a SKU made up without a backend id (GetSkulistData): the spec rows need a choice to bind.
                    for (index in 0..mEntity.skuList!!.size - 1) {
                        // Ids are compared here as raw strings without a blank check, so this
                        // always matches at index 0, even when skuId is null. Only the first SKU's
                        // indexes must be non-null and numeric.
                        if (mEntity.skuList!![index].skuId == mEntity.skuList!![0].skuId) {
                            var indexArr = mEntity.skuList!![0].indexes!!.split("_")
                            for (i in 0..indexArr.size - 1) {
                                chooseHashMap.put(i, indexArr[i].toInt())
                            }
                            specAdapter.setChoose(chooseHashMap)
                            break
                        }
                    }
            } else {
                if (!TextUtils.isEmpty(defaultSku.skuId))
                    for (index in 0..mEntity.skuList!!.size - 1) {
                        if (mEntity.skuList!![index].skuId!!.toInt() == defaultSku.skuId!!.toInt()) {

                            var indexArr = defaultSku.indexes!!.split("_")
                            for (i in 0..indexArr.size - 1) {
                                chooseHashMap.put(i, indexArr[i].toInt())
                            }
                            specAdapter.setChoose(chooseHashMap)
                            break
                        }
                    }
            }

            vh.tvBuyNum.text = mDefaultNum
            ImageLoader.loadImgNotype(activity, vh.tvImg, mEntity.skuList!![mPosition].images)
            vh.tvSkuNum.text = "库存：" + mEntity.skuList!![mPosition].stock
            var price = StringBuffer()//多个价格的显示
            price.append("¥" + BigDecimal(mEntity.skuList!![mPosition].price).divide(BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP))
            if (mEntity.skuList!![mPosition].electronicCouponPrice != 0) {
                price.append("+" + BigDecimal(mEntity.skuList!![mPosition].electronicCouponPrice).divide(BigDecimal("100")) + "券")
            }
            vh.tvPrice.text = price.toString()
            vh.tvPriceOld.text = "¥" + BigDecimal(mEntity.skuList!![mPosition].originalPrice).divide(BigDecimal("100"))

            // Captured once. Each stepper change multiplies it by the new count, so a count of 3
            // with activitiesPrice 10 shows ¥30.
            var payPrice = mEntity.activitiesPrice
            vh.tvAdd.setOnClickListener {

                // On the toast path the pay total is left unchanged; only tvNum is snapped to the
                // stock.
                if (Integer.valueOf(vh.tvNum.text.toString()) >= Integer.valueOf(mEntity.skuList!![mPosition].stock)) {
                    ToastUtils.showShort("已达当前商品库存")
                    vh.tvNum.text = mEntity.skuList!![mPosition].stock.toString()
                    return@setOnClickListener
                }
                var nums = (Integer.valueOf(vh.tvNum.text.toString()) + 1).toString()
                if (Integer.valueOf(nums) >= Integer.valueOf(mEntity.skuList!![mPosition].stock)) {
                    val temp = mEntity.skuList!![mPosition].stock.toString()
                    vh.tvNum.text = temp
                    vh.tvBuyNum.setText(temp)
                    var price = (Integer.valueOf(temp) * payPrice)
                    var stringBuffer = StringBuffer()
                    stringBuffer.append("¥")
                    stringBuffer.append(price)
                    vh.tvPayPrice.text = stringBuffer.toString()
                } else {
                    vh.tvNum.text = nums
                    vh.tvBuyNum.setText(nums)
                    var price = (Integer.valueOf(nums) * payPrice)
                    var stringBuffer = StringBuffer()
                    stringBuffer.append("¥")
                    stringBuffer.append(price)
                    vh.tvPayPrice.text = stringBuffer.toString()
                }
            }

            vh.tvSub.setOnClickListener {
                if (vh.tvNum.text.toString() == "1") {
                    ToastUtils.showShort("购买数量不能低于1件")
                    return@setOnClickListener
                }
                var nums = (Integer.valueOf(vh.tvNum.text.toString()) - 1).toString()
                if (Integer.valueOf(nums) <= 1) {
                    vh.tvNum.text = "1"
                    vh.tvBuyNum.setText("1")
                } else {
                    vh.tvNum.text = nums
                    vh.tvBuyNum.setText(nums)
                }
                // The total uses the decremented count, so going from 3 to 2 shows 2 × payPrice.
                var price = (Integer.valueOf(nums) * payPrice)
                var stringBuffer = StringBuffer()
                stringBuffer.append("¥")
                stringBuffer.append(price)
                vh.tvPayPrice.text = stringBuffer.toString()
            }

            vh.submit.setOnClickListener({
                if (isDisabled) {
                    ToastUtils.showShort("请选择规格")
                    return@setOnClickListener

                }

                specs.choose(mEntity.skuList!![mPosition], vh.tvNum.text.toString())
                window.dismiss()
            })

            // When the current SKU has no title, the adapter's chooseTitle is written into that
            // SKU object, so later reads of the entry see it. tvSku then shows title, x and count,
            // so title "L" with count "2" reads "Lx2".
            if (mEntity.skuList!![mPosition].title == null) {
                mEntity.skuList!![mPosition].title = specAdapter.chooseTitle
                vh.tvSku.text = "${mEntity.skuList!![mPosition].title}x${vh.tvBuyNum.text}"
            } else {
                vh.tvSku.text = "${mEntity.skuList!![mPosition].title}x${vh.tvBuyNum.text}"
            }
            // Runs after the stepper wiring and sets tvPayPrice to one unit's price, whatever
            // mDefaultNum is.
            vh.tvPayPrice.text = "¥" + mEntity.activitiesPrice
            vh.tvCoupon.text = "+" + mEntity.activitiesVolume + "劵"
            vh.it_tvPostage.text = "邮费：" + mEntity.postage + "元"
            vh.ivClose.setOnClickListener({
                window.dismiss()
            })

            window.setOnDismissListener {
                setBackground(activity, 1f)
            }

            window.showAtLocation(parent, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 拼单订单类型选择
     */
    fun chooseCollageOrderType(activity: Activity, parent: View?, def: Int, chooseType: chooseCollageOrderType): PopupWindow? {
        // Shows a full-screen drop-down of three radio choices. def must be 0, 1 or 2; any other
        // value throws at the array access, which is caught and turns into a null return. Tapping
        // llBG closes the window without reporting.
        if (activity.isFinishing) {
            return null
        }
        if (parent == null) {
            return null
        }
        try {
            val width = ScreenUtils.getScreenWidth()
            val height = ScreenUtils.getScreenHeight()

            val view = LayoutInflater.from(activity).inflate(R.layout.pop_collage_order_type_layout, null)
            val vh = typeVH(view)
            val window = PopupWindow(activity)
            val rbArr = arrayOf(vh.rbMallUse, vh.rbGoBuy, vh.rbPostSend)
            // The preset is checked before the change listener is attached, so opening the popup
            // does not report a type.
            vh.rgChooseType.check(rbArr[def].id)
            // Reports the checked button's position among rgChooseType's children, so the second
            // child gives 1, and then closes the window.
            vh.rgChooseType.setOnCheckedChangeListener { group, checkedId ->
                chooseType.orderType(group.indexOfChild(group.findViewById(checkedId)))
                window.dismiss()
            }
            vh.llBG.setOnClickListener {
                window.dismiss()
            }

            window.contentView = view
            window.width = width
            window.height = height
            window.setBackgroundDrawable(BitmapDrawable())
            window.isOutsideTouchable =true
            window.isFocusable =true
            window.animationStyle = R.style.contextMenuToBottomAnim

            window.showAsDropDown(parent)
            return window
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 分类选择回调
     */
    interface chooseAllClassic {
        /**
         * fir is the first-level index last tapped and sec the tapped second-level index; both are
         * list positions.
         */
        fun choose(fir: Int, sec: Int)
    }

    /**
     * chooseCla gets the highlighted grid index: the caller's initial choice if nothing was
     * tapped, or 0 after reset.
     */
    interface chooseClassic {
        fun chooseCla(values: Int)
    }

    /**
     * Receives an element of the entity's skuList and the count text from tvNum, such as "2", as a
     * string.
     */
    interface chooseSpecs {
        fun choose(values: NewSellerGoodsDetailsEntity.SkuListBean, num: String)
    }

    /**
     * 筛选标记接口
     */
    interface chooseFilter {
        /**
         * sort is 0 or 1, from collageFilter's two radio buttons.
         */
        fun choose(sort: Int)
    }

    /**
     * 点餐类型选择回调
     */
    interface chooseDianCanType {
        /**
         * type is 1 for the llNow row and 2 for the llOrder row.
         */
        fun choose(type: Int)
    }

    /**
     * 支付方式选择接口
     */
    interface choosePayType {
        /**
         * type is 1, 2 or 3 by row, both in choosePayType and in openMenu.
         */
        fun chooseType(type: Int)
    }

    /**
     * 拼单订单类型回调
     */
    interface chooseCollageOrderType {
        /**
         * type is the checked radio button's child index within rgChooseType.
         */
        fun orderType(type: Int)
    }

    /**
     * Looks up every view of the spec sheet once, at construction. Each cast throws if the layout
     * lacks the id or the view has another type, and the spec pickers' try catches that.
     */
    class ViewHolder(rootView: View) {
        var rootView: View
        var tvImg: ImageView//商品图片
        var tvPrice: TextView//价格
        var tvPriceOld: TextView//原价格
        var tvSpecs: TextView//选择的规格
        var tvSkuNum: TextView//库存
        var tvSku: TextView//sku
        var recycleSpecs: RecyclerView//一级规格
        var tvSpecs2: TextView//二级规格
        var recycleSpecs2: RecyclerView//二级规格
        var tvNum: TextView//商品数量
        var tvAdd: TextView//+
        var tvBuyNum: TextView//商品数量
        var tvSub: TextView//-
        var ivClose: ImageView//关闭
        var submit: CardView//提交按钮
        var specRecycle: RecyclerView//规格

        init {
            this.rootView = rootView
            tvImg = rootView.findViewById<View>(R.id.tvImg) as ImageView
            tvPrice = rootView.findViewById<View>(R.id.tvPrice) as TextView
            tvPriceOld = rootView.findViewById<View>(R.id.tvPriceOld) as TextView
            tvSpecs = rootView.findViewById<View>(R.id.tvSpecs) as TextView
            tvSkuNum = rootView.findViewById<View>(R.id.tvSkuNum) as TextView
            tvSku = rootView.findViewById<View>(R.id.tvSku) as TextView
            recycleSpecs = rootView.findViewById<View>(R.id.recycleSpecs) as RecyclerView
            tvSpecs2 = rootView.findViewById<View>(R.id.tvSpecs2) as TextView
            recycleSpecs2 = rootView.findViewById<View>(R.id.recycleSpecs2) as RecyclerView
            specRecycle = rootView.findViewById<View>(R.id.specRecycle) as RecyclerView
            tvNum = rootView.findViewById<View>(R.id.tvNum) as TextView
            tvAdd = rootView.findViewById<View>(R.id.tvAdd) as TextView
            tvBuyNum = rootView.findViewById<View>(R.id.tvBuyNum) as TextView
            tvSub = rootView.findViewById<View>(R.id.tvSub) as TextView
            ivClose = rootView.findViewById<View>(R.id.ivClose) as ImageView
            submit = rootView.findViewById<View>(R.id.submit) as CardView
        }
    }

    /**
     * Same lookups as ViewHolder for the group-buy layout, plus pay price, coupon and postage
     * views. submit is a LinearLayout instead of a CardView.
     */
    class CollageVH(rootView: View) {
        var rootView: View
        var tvImg: ImageView//商品图片
        var tvPrice: TextView//价格
        var tvPriceOld: TextView//原价格
        var tvSpecs: TextView//选择的规格
        var tvSkuNum: TextView//库存
        var tvSku: TextView//sku
        var recycleSpecs: RecyclerView//一级规格
        var tvSpecs2: TextView//二级规格
        var recycleSpecs2: RecyclerView//二级规格
        var tvNum: TextView//商品数量
        var tvAdd: TextView//+
        var tvBuyNum: TextView//商品数量
        var tvSub: TextView//-
        var tvPayPrice: TextView//支付价格
        var tvCoupon: TextView//赠送劵
        var ivClose: ImageView//关闭
        var submit: LinearLayout//提交按钮
        var specRecycle: RecyclerView//规格
        var it_tvPostage: TextView//邮费

        init {
            this.rootView = rootView
            tvImg = rootView.findViewById<View>(R.id.tvImg) as ImageView
            tvPrice = rootView.findViewById<View>(R.id.tvPrice) as TextView
            tvPriceOld = rootView.findViewById<View>(R.id.tvPriceOld) as TextView
            tvSpecs = rootView.findViewById<View>(R.id.tvSpecs) as TextView
            tvSkuNum = rootView.findViewById<View>(R.id.tvSkuNum) as TextView
            tvSku = rootView.findViewById<View>(R.id.tvSku) as TextView
            recycleSpecs = rootView.findViewById<View>(R.id.recycleSpecs) as RecyclerView
            tvSpecs2 = rootView.findViewById<View>(R.id.tvSpecs2) as TextView
            recycleSpecs2 = rootView.findViewById<View>(R.id.recycleSpecs2) as RecyclerView
            specRecycle = rootView.findViewById<View>(R.id.specRecycle) as RecyclerView
            tvNum = rootView.findViewById<View>(R.id.tvNum) as TextView
            tvAdd = rootView.findViewById<View>(R.id.tvAdd) as TextView
            tvBuyNum = rootView.findViewById<View>(R.id.tvBuyNum) as TextView
            tvSub = rootView.findViewById<View>(R.id.tvSub) as TextView
            tvPayPrice = rootView.findViewById<View>(R.id.tvPayPrice) as TextView
            tvCoupon = rootView.findViewById<View>(R.id.tvCoupon) as TextView
            ivClose = rootView.findViewById<View>(R.id.ivClose) as ImageView
            submit = rootView.findViewById<View>(R.id.submit) as LinearLayout
            it_tvPostage = rootView.findViewById<View>(R.id.it_tvPostage) as TextView
        }
    }

    /**
     * Binds the category grid under the id popClassic, together with its reset and submit texts.
     */
    class ClassicVH(rootView: View) {
        var rootView: View
        var recycleCla: RecyclerView
        var tvSubmit: TextView
        var tvReset: TextView

        init {
            this.rootView = rootView
            recycleCla = rootView.findViewById<View>(R.id.popClassic) as RecyclerView
            tvReset = rootView.findViewById<View>(R.id.tvReset) as TextView
            tvSubmit = rootView.findViewById<View>(R.id.tvSubmit) as TextView

        }
    }

    /**
     * Binds the first-level and second-level lists of the two-column category picker.
     */
    class ClassicAllVH(rootView: View) {
        var rootView: View
        var recycleCla1: RecyclerView
        var recycleCla2: RecyclerView

        init {
            this.rootView = rootView
            recycleCla1 = rootView.findViewById<View>(R.id.classicFir) as RecyclerView
            recycleCla2 = rootView.findViewById<View>(R.id.classicSec) as RecyclerView

        }
    }

    /**
     * Row holder type for the BaseRecycleAdapter pair in the StoreType overload of
     * chooseAllClassic.
     */
    class ClassSicVH(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var rootView: View
        var tvClassicTxt: TextView

        init {
            this.rootView = rootView
            tvClassicTxt = rootView.findViewById<TextView>(R.id.tvClassicTxt)

        }
    }

    /**
     * Property initialisers call findViewById at construction. A missing id yields null, which
     * surfaces when the view is first used.
     */
    class typeVH(view: View) {
        var rbMallUse = view.findViewById<RadioButton>(R.id.rbMallUse)
        var rbGoBuy = view.findViewById<RadioButton>(R.id.rbGoBuy)
        var rbPostSend = view.findViewById<RadioButton>(R.id.rbPostSend)
        var rgChooseType = view.findViewById<RadioGroup>(R.id.rgChooseType)
        var llBG = view.findViewById<LinearLayout>(R.id.llBG)
    }

    /**
     * 设置窗口透明度
     */
    fun setBackground(context: Activity, num: Float?) {
        // Changes the alpha in the activity window's layout params: 0.5 dims by half and 1
        // restores. The params are assigned back to window.attributes so the change is applied. A
        // null num throws at num!!.
        val window = context.window
        val params = window.attributes
        params.alpha = num!!
        window.attributes = params
    }

    /**
     * 按所选规格(组下标→选项下标)拼出 SkuListBean.indexes 的 "0_2" 形式，找到对应 SKU 才回调
     */
    private fun findSku(list: List<NewSellerGoodsDetailsEntity.SkuListBean>?, choose: Map<Int, Int>) =
            list?.firstOrNull { it.indexes == (0 until choose.size).joinToString("_") { i -> choose[i].toString() } }

    /**
     * Calls back synchronously and only on a match, which lets the caller test its flag right
     * after. A null skuList, or a group index missing from choose (joined as "null"), matches no
     * SKU.
     */
    private fun mockSku(entity: NewSellerGoodsDetailsEntity, choose: Map<Int, Int>, position: Int, back: (NewSellerGoodsDetailsEntity.SkuListBean) -> Unit) {
        findSku(entity.skuList, choose)?.let(back)
    }

    /**
     * Same lookup as mockSku, run on the group-buy entity's skuList.
     */
    private fun mockOnlySku(entity: CollageDetailsEntity, choose: Map<Int, Int>, position: Int, back: (NewSellerGoodsDetailsEntity.SkuListBean) -> Unit) {
        findSku(entity.skuList, choose)?.let(back)
    }

    /**
     * Same lookup as mockSku for chooseCollageSpecs; back runs before this returns.
     */
    private fun mockCollageSku(entity: CollageDetailsEntity, choose: Map<Int, Int>, position: Int, back: (NewSellerGoodsDetailsEntity.SkuListBean) -> Unit) {
        findSku(entity.skuList, choose)?.let(back)
    }


}
