/*
 * Shows one group-buy deal as a card: a banner image, name, struck-through original price, current
 * price and voucher amount. newInstance packs a label string and the deal object into the argument
 * Bundle, onCreate unpacks them, and onViewCreated fills the inflated item layout from the deal.
 * Tapping the buy button or the banner opens TuanGouDetailActivity for that deal. setBack switches
 * the card between two looks and can only run while the fragment's view exists.
 */
package com.dream.cy.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dream.cy.R
import com.dream.cy.bean.MenuBean
import com.dream.cy.bean.MenuTuanGouBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpUrls
import com.dream.cy.utils.StringUtils
import com.dream.cy.view.TuanGouDetailActivity
import com.makeramen.roundedimageview.RoundedImageView
import java.io.Serializable

/**
 *
 * 团购列表子项
 *
 */
class GroupBuyItemFragment : Fragment() {
    /**
     * Taken from the ARG_PARAM1 argument.
     */
    private var mParam1: String? = null
    /**
     * The deal shown by this card, read from ARG_PARAM2; onViewCreated dereferences it with !!, so
     * the fragment must be created through newInstance with a deal.
     */
    private var mParam2: MenuTuanGouBean<MenuBean>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            // Unchecked cast: the Serializable given to newInstance must really be a
            // MenuTuanGouBean, or this throws ClassCastException.
            mParam2 =
                arguments!!.getSerializable(ARG_PARAM2) as MenuTuanGouBean<MenuBean>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.item_groupbuy_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The no_banner drawable shows while loading and also when the load fails; centerCrop
        // fills the banner and trims the overflow.
        GlideApp.with(activity!!)
                .load(
                mParam2!!.groupGoodsImg
                )
                .placeholder(R.drawable.no_banner)
                .error(R.drawable.no_banner)
                .centerCrop()
                .into(
                this.view!!.findViewById<RoundedImageView>(R.id.ivBanner)
                )
        this.view!!.findViewById<TextView>(R.id.tvGroupName).text =
            mParam2!!.groupGoodsName.toString()
        this.view!!.findViewById<TextView>(R.id.tvPriceOld).text =
            HttpUrls.RMB + mParam2!!.goodsOriginalPrice.toString()
        // Replaces the paint flags so the old price is drawn struck through and anti-aliased.
        this.view!!.findViewById<TextView>(R.id.tvPriceOld).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        this.view!!.findViewById<TextView>(R.id.tvPriceNow).text =
            HttpUrls.RMB + mParam2!!.goodsCurrentPrice.toString()
        // The voucher value sits between the two Chinese characters, so a voucher of 10 shows as
        // 券10元.
        this.view!!.findViewById<TextView>(R.id.tvTicket).text =
            "券" + mParam2!!.goodsVoucher.toString() + "元"
        // The button and the banner start the same screen with the same extras: the deal id and
        // its store id, both as strings.
        this.view!!.findViewById<Button>(R.id.btQianggou).setOnClickListener {
            startActivity(
                    Intent(
                            activity!!,
                            TuanGouDetailActivity::class.java
                    ).putExtra("id", mParam2!!.id.toString())
                            .putExtra("sellerId", mParam2!!.goodsStoreId.toString())
            )
        }
        this.view!!.findViewById<RoundedImageView>(R.id.ivBanner).setOnClickListener {
            startActivity(
                    Intent(
                            activity!!,
                            TuanGouDetailActivity::class.java
                    ).putExtra("id", mParam2!!.id.toString())
                            .putExtra("sellerId", mParam2!!.goodsStoreId.toString())
            )
        }
    }

    /**
     * view!! throws if this is called before onCreateView or after the view is destroyed.
     */
    fun setBack(isTop: Boolean) {
        // Does nothing if any of the three views is missing from the inflated layout.
        if (view!!.findViewById<CardView>(R.id.cdSide) != null && view!!.findViewById<LinearLayout>(
                        R.id.llTitles
                ) != null && view!!.findViewById<RoundedImageView>(R.id.ivBanner) != null
        ) {
            if (isTop) {
                // Alpha 0xef (239 of 255) makes this card slightly translucent white, unlike the
                // opaque white used when isTop is false.
                view!!.findViewById<CardView>(R.id.cdSide)
                    .setCardBackgroundColor(Color.parseColor("#efffffff"))
                view!!.findViewById<LinearLayout>(R.id.llTitles).visibility = View.VISIBLE
                // The banner is 145dp tall with 5dp margins on each side, so it takes 145 + 5 + 5
                // = 155dp of height. That matches the 155dp, margin-free banner used when isTop is
                // false.
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        StringUtils.dip2px(activity!!, 145f).toInt()
                )
                lp.setMargins(
                        StringUtils.dip2px(activity!!, 5f).toInt(),
                        StringUtils.dip2px(activity!!, 5f).toInt(),
                        StringUtils.dip2px(activity!!, 5f).toInt(),
                        StringUtils.dip2px(activity!!, 5f).toInt()
                )
                lp.weight = 1f
                // Setting new layout params makes the banner lay out again at the new size.
                view!!.findViewById<RoundedImageView>(R.id.ivBanner).layoutParams = lp
            } else {
                view!!.findViewById<CardView>(R.id.cdSide)
                    .setCardBackgroundColor(Color.parseColor("#ffffff"))
                // GONE rather than INVISIBLE, so the hidden titles take no space.
                view!!.findViewById<LinearLayout>(R.id.llTitles).visibility = View.GONE
                val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        StringUtils.dip2px(activity!!, 155f).toInt()
                )
                lp.setMargins(0, 0, 0, 0)
                lp.weight = 1f
                view!!.findViewById<RoundedImageView>(R.id.ivBanner).layoutParams = lp
            }
            // Loads the image again after the resize, with the same placeholder and crop as
            // onViewCreated.
            GlideApp.with(activity!!)
                    .load(
                    mParam2?.groupGoodsImg
                    )
                    .placeholder(R.drawable.no_banner)
                    .error(R.drawable.no_banner)
                    .centerCrop()
                    .into(
                    view!!.findViewById<RoundedImageView>(R.id.ivBanner)
                    )
        }
    }

    companion object {
        // the fragment argument keys
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
        /**
         * Only a fragment built here has both arguments that onCreate reads.
         */
        fun newInstance(param1: String, param2: Serializable): GroupBuyItemFragment {
            val fragment = GroupBuyItemFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putSerializable(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
