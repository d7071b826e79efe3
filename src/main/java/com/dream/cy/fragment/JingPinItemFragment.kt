/*
 * Shows one deal card built from a JingPinBean passed in the fragment arguments: its picture,
 * name, struck-through original price, current price and voucher amount. onCreate reads the
 * arguments, and onViewCreated binds them to the inflated item_groupbuy_layout. So the fragment
 * must be created through newInstance, or the later non-null assertions throw. Tapping the buy
 * button or the banner opens DianCanActivity for the bean's store while isOpenSeller is true, and
 * shows a toast otherwise. setBack restyles a live card for its top or non-top state and reloads
 * the picture.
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

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.bean.JingPinBean
import com.dream.cy.conf.GlideApp
import com.dream.cy.http.HttpUrls
import com.dream.cy.utils.StringUtils
import com.dream.cy.view.DianCanActivity
import com.makeramen.roundedimageview.RoundedImageView

import java.io.Serializable

/**
 * Use the [JingPinItemFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class JingPinItemFragment : Fragment() {
    /**
     * Stays null until onCreate finds arguments. Without the "isOpenSeller" key, getBoolean yields
     * false.
     */
    var isOpenSeller:Boolean?=null
    private var mParam1: String? = null
    /**
     * The cast in onCreate requires the ARG_PARAM2 entry to hold a JingPinBean. onViewCreated
     * dereferences it with !!.
     */
    private var mParam2: JingPinBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, all three fields keep their null defaults.
        arguments?.let {
            isOpenSeller = it.getBoolean("isOpenSeller")
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getSerializable(ARG_PARAM2) as JingPinBean
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.item_groupbuy_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the bean's picture centre-cropped into the banner, with no_banner used both while
        // loading and on failure.
        GlideApp.with(activity!!).load(mParam2!!.picture)
            .placeholder(R.drawable.no_banner)
            .error(R.drawable.no_banner)
            .centerCrop().into(getView()!!.findViewById<RoundedImageView>(R.id.ivBanner))
        getView()!!.findViewById<TextView>(R.id.tvGroupName).setText(mParam2!!.name.toString())

        getView()!!.findViewById<TextView>(R.id.tvPriceOld).setText("${HttpUrls.RMB}${mParam2!!.originalPrice}")
        // Assigning flags replaces any earlier paint flags, leaving only strike-through plus
        // anti-aliasing, so the old price is drawn crossed out.
        getView()!!.findViewById<TextView>(R.id.tvPriceOld).paint.flags =Paint. STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        getView()!!.findViewById<TextView>(R.id.tvPriceNow).setText("${HttpUrls.RMB}${mParam2!!.nowPrice}")

        // Wraps the voucher value between the two literal characters of this label.
        getView()!!.findViewById<TextView>(R.id.tvTicket).setText("券${mParam2!!.voucher}元")
        // The buy button and the banner share the same rule. The store id is sent as a string
        // extra with type 1 and isOpen false. When isOpenSeller is false, the toast shows instead.
        getView()!!.findViewById<Button>(R.id.btQianggou).setOnClickListener {

            if (isOpenSeller!!)
                startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", mParam2!!.storeId.toString()).putExtra("type", 1).putExtra("isOpen",false))
            else ToastUtils.showShort("该商家未营业")
        }
        getView()!!.findViewById<RoundedImageView>(R.id.ivBanner).setOnClickListener {
            if (isOpenSeller!!)
                startActivity(Intent(activity, DianCanActivity::class.java).putExtra("id", mParam2!!.storeId.toString()).putExtra("type", 1).putExtra("isOpen",false))
            else ToastUtils.showShort("该商家未营业")
        }

    }

    /**
     * Top state: a partly transparent white card, visible titles, and a 145-unit-tall banner with
     * 5-unit margins on every side. Otherwise: an opaque white card, titles gone, and a 155-unit
     * banner with no margins. Call only while the fragment's view exists, since view!! throws
     * otherwise.
     */
    fun setBack(isTop: Boolean) {

        // findViewById returns null for an id missing from the layout. Any one missing view skips
        // the whole restyle and the reload.
        if (view!!.findViewById<CardView>(R.id.cdSide) != null
            && view!!.findViewById<LinearLayout>(R.id.llTitles) != null
            && view!!.findViewById<RoundedImageView>(R.id.ivBanner) != null
        ) {
            if (isTop) {
                view!!.findViewById<CardView>(R.id.cdSide).setCardBackgroundColor(Color.parseColor("#efffffff"))
                view!!.findViewById<LinearLayout>(R.id.llTitles).visibility = View.VISIBLE
                // Each size goes through StringUtils.dip2px with the activity, then is truncated
                // to Int for the layout params.
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    StringUtils.dip2px(activity!!, 145f).toInt()
                );
                params.setMargins(
                    StringUtils.dip2px(activity!!, 5f).toInt(),
                    StringUtils.dip2px(activity!!, 5f).toInt(),
                    StringUtils.dip2px(activity!!, 5f).toInt(),
                    StringUtils.dip2px(activity!!, 5f).toInt()
                );
                // Weight 1 is set in both branches, so the banner still shares space by weight
                // inside its LinearLayout parent.
                params.weight = 1.0f

                view!!.findViewById<RoundedImageView>(R.id.ivBanner)!!.layoutParams = params
            } else {
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    StringUtils.dip2px(activity!!, 155f).toInt()
                );
                view!!.findViewById<CardView>(R.id.cdSide).setCardBackgroundColor(Color.parseColor("#ffffff"))
                view!!.findViewById<LinearLayout>(R.id.llTitles).visibility = View.GONE
                params.setMargins(0, 0, 0, 0);
                params.weight = 1.0f

                view!!.findViewById<RoundedImageView>(R.id.ivBanner)!!.layoutParams = params
            }
            // Reloads the picture after the layout params change, using a safe call on the bean
            // here rather than !!.
            GlideApp.with(activity!!).load(mParam2?.picture)
                .placeholder(R.drawable.no_banner)
                .error(R.drawable.no_banner)
                .centerCrop().into(view!!.findViewById<RoundedImageView>(R.id.ivBanner))
        }

    }


    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @param isOpenSeller Whether the seller is open.
         * @return A new instance of fragment JingPinItemFragment.
         */
        fun newInstance(param1: String, param2: Serializable, isOpenSeller: Boolean) =
            JingPinItemFragment().apply {
                // These keys must match the ones onCreate reads. "isOpenSeller" is a literal, not
                // one of the ARG constants.
                arguments = Bundle().apply {
                    putBoolean("isOpenSeller", isOpenSeller)
                    putString(ARG_PARAM1, param1)
                    putSerializable(ARG_PARAM2, param2)
                }
            }
    }
}
