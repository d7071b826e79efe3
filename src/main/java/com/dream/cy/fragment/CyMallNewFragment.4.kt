package com.dream.cy.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.MyApp.Companion.userBean
import com.dream.cy.R
import com.dream.cy.bean.SellerBean
import com.dream.cy.utils.JumpUtils.jumpToLogin
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.NewMallDetailsActivity
import com.dream.cy.view.PaiHaoActivity
import com.dream.cy.view.RedPacketNewActivity
import com.dream.cy.view.SearchCityActivity
import com.dream.cy.view.SearchFoodsActivity
import com.dream.cy.view.SellerTuanGouActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable

class CyMallNewFragment : Fragment() {
    /**
     * Stays false until set elsewhere, so every gated entry shows the not-open toast until the
     * seller state arrives.
     */
    private var isOpenSeller: Boolean = false

    var sellerBean: SellerBean? = null


    /**
     * city lives in the companion, so every instance of this fragment shares one value for the
     * whole process; it starts empty.
     */
    companion object {
        private var city = ""

        fun getCity() = city

        fun setCity(s: String) {
            city = s
        }

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment CyMallNewFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CyMallNewFragment().apply {
                // Stores both parameters under ARG_PARAM1 and ARG_PARAM2 in the fragment
                // arguments, so they survive the fragment being recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }


    /**
     * Wires every menu entry on the fragment's view, so it must run only after onCreateView has
     * returned a view; view!! throws otherwise. It reads sellerId, isOpenSeller and sellerBean at
     * click time, not at wiring time.
     */
    @SuppressLint("ResourceType")
    fun setMenuClick() {
        // Feedback needs no login and sends sellerId as storeId, so it works even before the
        // seller state arrives.
        view!!.findViewById<CircleImageView>(R.id.iv_feedback).setOnClickListener {
            startActivity(
                Intent(activity, FeedbackActivity::class.java)
                    .putExtra("storeId", sellerId)
            )
        }
        // Gated entries follow one rule: no user shows a login toast and opens login; a user with
        // a closed seller gets the not-open toast; only a user with an open seller starts the
        // screen. The llMid variants repeat the same targets and extras as their top-row twins.
        view!!.findViewById<LinearLayout>(R.id.llPaihao).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    // sellerBean!!.name throws if the seller bean was never set, even when
                    // isOpenSeller is true, so the bean must be assigned before or with the open
                    // flag.
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 0)
                            .putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidPaihao).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 0)
                            .putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidTuancan).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity!!, SellerTuanGouActivity::class.java)
                            .putExtra("id", sellerId)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llWaimai).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 0)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidWaimai).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 0)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        // Dingzuo reuses PaiHaoActivity with type 1, where Paihao uses type 0; the type extra
        // alone picks the mode.
        view!!.findViewById<LinearLayout>(R.id.llDingzuo).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 1).putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidDingzuo).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, PaiHaoActivity::class.java)
                            .putExtra("type", 1)
                            .putExtra("id", sellerId)
                            .putExtra("mallName", sellerBean!!.name)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        // Diancan uses type 1 and Waimai uses type 0 for the same DianCanActivity, so the two
        // entries differ only by this extra.
        view!!.findViewById<LinearLayout>(R.id.llDiancan).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 1)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        // Unlike llMidTuancan and tvGroupBuyMore, this entry skips the isOpenSeller check, so
        // group-buy opens even when the seller is closed, provided the user is logged in.
        view!!.findViewById<LinearLayout>(R.id.llTuancan).setOnClickListener {
            if (userBean != null) {
                startActivity(
                    Intent(activity!!, SellerTuanGouActivity::class.java)
                        .putExtra("id", sellerId)
                )
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.llMidDiancan).setOnClickListener {
            if (userBean != null) {
                if (isOpenSeller)
                    startActivity(
                        Intent(activity, DianCanActivity::class.java)
                            .putExtra("id", sellerId)
                            .putExtra("type", 1)
                            .putExtra("isOpen", isOpenSeller)
                    )
                else
                    ToastUtils.showShort("该商家未营业")
            } else {
                ToastUtils.showShort("请先登录")
                jumpToLogin(activity!!)
            }
        }
        view!!.findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            startActivity(Intent(activity, SearchFoodsActivity::class.java).putExtra("seller_id", sellerId))
        }
        view!!.findViewById<TextView>(R.id.tvTitleAddress).setOnClickListener {
            // Request code 2 marks the city-picker result; any onActivityResult handling must
            // match this number.
            startActivityForResult(Intent(activity, SearchCityActivity::class.java), 2)
        }
        view!!.findViewById<LinearLayout>(R.id.llSearch).setOnClickListener {
            startActivity(Intent(activity, SearchFoodsActivity::class.java).putExtra("seller_id", sellerId))
        }
        // Clears the app's activity stack and finishes the host after launching
        // RedPacketNewActivity, so Back from the red-packet screen does not return here.
        view!!.findViewById<LinearLayout>(R.id.llRedPackage).setOnClickListener {
            val intent = Intent(activity, RedPacketNewActivity::class.java)
            startActivity(intent)
            MyApp.instance.clearActivity()
            activity?.finish()
        }
        // Hands navigation to MyApp.jump with index 1, then clears the stack and finishes the
        // host; without a user it only opens login, with no toast.
        view!!.findViewById<ImageView>(R.id.ivOrderList).setOnClickListener {
            if (userBean != null) {
                MyApp.instance.jump(activity!!, 1)
                MyApp.instance?.clearActivity()
                activity!!.finish()
            } else jumpToLogin(activity!!)
        }
        // Serializes sellerBean with a cast, so this assumes SellerBean is Serializable; a null
        // sellerBean fails the cast and throws before the details screen opens.
        view!!.findViewById<TextView>(R.id.tvDetails).setOnClickListener {
            activity!!.startActivity(
                Intent(
                    activity,
                    NewMallDetailsActivity::class.java
                )
                    .putExtra("mall", (sellerBean) as Serializable)
            )
        }
        view!!.findViewById<ImageView>(R.id.ivMenu).setOnClickListener(MenuClick())
        // Passes isOpen=false to DianCanActivity even though the branch only runs when
        // isOpenSeller is true, while the other DianCanActivity entries pass the real flag.
        view!!.findViewById<TextView>(R.id.tvGoodGroupBuyMore).setOnClickListener {
            if (isOpenSeller)
                startActivity(
                    Intent(activity, DianCanActivity::class.java)
                        .putExtra("id", sellerId)
                        .putExtra("type", 1)
                        .putExtra("isOpen", false)
                )
            else
                ToastUtils.showShort("该商家未营业")
        }
        view!!.findViewById<TextView>(R.id.tvGroupBuyMore).setOnClickListener {
            if (isOpenSeller)
                startActivity(
                    Intent(
                        activity!!,
                        SellerTuanGouActivity::class.java
                    ).putExtra("id", sellerId)
                )
            else
                ToastUtils.showShort("该商家未营业")
        }
    }
}
