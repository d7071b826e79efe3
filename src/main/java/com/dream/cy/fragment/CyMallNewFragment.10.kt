package com.dream.cy.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.appMoudle.sellerClient.SellerMainActivity
import com.dream.cy.bean.MyLatLng
import com.dream.cy.bean.QRBean
import com.dream.cy.custom.UserDialog
import com.dream.cy.util.ShareUtils
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.OrderPayActivity
import com.google.gson.Gson
import com.valtevio.utilslib.utils.SPUtil

class CyMallNewFragment : Fragment() {

    private var isHome: String? = null
    private var sellerId: String = ""
    private var isLoad = true
    lateinit var mActivity: Activity
    private lateinit var mLocationClient: AMapLocationClient
    private var isToLoacation = false
    private var address = "成都市"

    fun setLatLon(latlon: LatLng, citys: String) {
        if (TextUtils.isEmpty(citys)) {
            return
        }
        if ((!TextUtils.isEmpty(SPUtil.get("address", "") as String)) && (SPUtil.get(
                "address",
                ""
            ) as String) != citys
        ) {
            // The saved city differs from the newly located one, so the user chooses. Both
            // branches run later, on a button press, and the code after this block is skipped.
            val dialog = UserDialog()
            dialog.showApplyDialog(mActivity!!, View.OnClickListener {
                MyApp.setLatLng(LatLng(latlon.latitude, latlon.longitude))
                SPUtil.put("lat", latlon.latitude.toString())
                SPUtil.put("lon", latlon.longitude.toString())
                address = citys
                if (!TextUtils.isEmpty(address)) {
                    ShareUtils.saveStr(context!!, "address1", "address2", address)

                    if (address.contains("省")) {
                        // Keeps only the text between the province and the city, so "四川省成都市" is
                        // stored as "成都".
                        address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))

                    }
                    if (address.contains("区")) {
                        // A district-level result is cut back to the city name, so "成都市武侯区"
                        // becomes "成都".
                        address = address.substring(0, address.indexOf("市"))
                    }
                    SPUtil.put("address", address)
                }

                mHandler?.sendEmptyMessage(1)
            }, View.OnClickListener {
                // Declining the switch restores the coordinates saved last time. This assumes
                // "lat" and "lon" were stored earlier, because parsing an empty string to Double
                // throws.
                MyApp.setLatLng(
                    LatLng(
                        (SPUtil.get("lat", "") as String).toDouble(),
                        (SPUtil.get("lon", "") as String).toDouble()
                    )
                )
                address = SPUtil.get("address", "") as String
                // isLoad false means a usable city is known, so location updates can stop. Falling
                // back to the default city sets it to true so that locating continues.
                isLoad = false

                if (TextUtils.isEmpty(address)) {
                    address = "成都市"
                    isLoad = true
                }


                // city lives in the companion object, so every instance of this fragment shares
                // it.
                if (TextUtils.isEmpty(city)) {
                    city = "成都市"
                    isLoad = true
                }

                // The location client may not be running yet, so it is checked first and any
                // failure from stopLocation is swallowed.
                if (!isLoad) {
                    try {
                        if (mLocationClient != null && mLocationClient!!.isStarted)
                            mLocationClient!!.stopLocation()
                    } catch (e: Exception) {
                    }
                }
                if (!TextUtils.isEmpty(address)) {
                    mHandler?.sendEmptyMessage(1)
                }
            }, "系统检测到您现在的城市是$citys,是否切换到当前城市？")
            // Nothing is saved until the user answers the dialog.
            return
        }
        //设置坐标
        MyApp.setLatLng(LatLng(latlon.latitude, latlon.longitude))
        SPUtil.put("lat", latlon.latitude.toString())
        SPUtil.put("lon", latlon.longitude.toString())
        address = citys
        isLoad = false
        if (TextUtils.isEmpty(address)) {
            address = "成都市"
            isLoad = true
        }


        if (TextUtils.isEmpty(city)) {
            city = "成都市"
            isLoad = true
        }

        if (!isLoad) {
            // Unlike the dialog branch, this stops the client with no check or catch, so it must
            // already be initialised.
            mLocationClient.stopLocation()
        }
        if (!TextUtils.isEmpty(address)) {
            // The full located string is saved before it is shortened. "address" in SPUtil then
            // holds only the short city name.
            ShareUtils.saveStr(context!!, "address1", "address2", address)

            if (address.contains("省")) {
                address = address.substring(address.indexOf("省") + 1, address.indexOf("市"))

            }
            if (address.contains("区")) {
                address = address.substring(0, address.indexOf("市"))
            }
            SPUtil.put("address", address)
            // Message 1 goes out only after the coordinates and the city have been stored.
            mHandler?.sendEmptyMessage(1)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result carries no data and is ignored.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // result_type 1 means the QR code was decoded and 2 means decoding failed.
                    if (data.extras.getInt("result_type") == 1) {
                        var result =
                            data.extras.getString("result_string")
                        try {
                            // A registration link carries the seller id after its last '='. The
                            // scanner's own seller is not reopened.
                            if (result.contains("http://shop.example/cy/register")) {
                                val sellId =
                                    result.substring(
                                        result.lastIndexOf("=") + 1,
                                        result.length
                                    )
                                if (sellId != sellerId) {
                                    startActivity(
                                        Intent(
                                            activity,
                                            SellerMainActivity::class.java
                                        ).putExtra(
                                            "id",
                                            sellId
                                        )
                                    )
                                }
                                return
                            }
                            // Any other scan is read as JSON. An order id leads to payment,
                            // otherwise a store id leads to ordering. Malformed text lands in the
                            // catch block below.
                            val qrBean = Gson().fromJson(
                                result, QRBean::class.java
                            )
                            qrBean?.apply {
                                if (!TextUtils.isEmpty(orderId)) {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            OrderPayActivity::class.java
                                        )
                                            .putExtra("orderNumber", orderId.toString())
                                            .putExtra("orderType", 3)
                                            .putExtra("price", "$sumMoney+$voucher 券")
                                            .putExtra("storeId", storeId.toString())
                                            .putExtra("voucher", voucher.toString())
                                            .putExtra(
                                                "qrtype",
                                                (if (TextUtils.isEmpty(type)) "" else type).toString()
                                            )
                                    )
                                } else if (!TextUtils.isEmpty(storeId)) {
                                    startActivity(
                                        Intent(
                                            mActivity,
                                            DianCanActivity::class.java
                                        )
                                            .putExtra("id", storeId)
                                            .putExtra(
                                                "areaId",
                                                areaId.toString()
                                            ).putExtra("type", 2)
                                    )

                                }
                            }
                        } catch (e: Exception) {
                            Log.e("home","---->商家下载链接异常"+e.toString()+"}")
                        }

                    } else if (data.extras.getInt("result_type") == 2) {
                        ToastUtils.showShort("二维码解析失败")
                    }
                }
                2 -> {
                    try {
                        // A true isLoad asks for fresh positioning. The client is stopped first so
                        // the location request starts again.
                        isLoad = data!!.getBooleanExtra("isLoad", false)
                        if (isLoad!!) {
                            isToLoacation = true
                            mLocationClient!!.stopLocation()
                            mLocationClient!!.startLocation()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Otherwise the user picked a place by hand, and it arrives as a MyLatLng in
                    // the "lat" extra.
                    if (!isLoad!!) {
                        try {
                            val latlng = data?.getSerializableExtra("lat") as MyLatLng
                            if (latlng != null) {
                                MyApp.setLatLng(LatLng(latlng.latitude!!, latlng.longitude!!))
                                address = latlng.address!!
                                city = latlng.address!!
                                // The app-wide address changes only when isHome is non-empty. A
                                // null isHome throws here, and the surrounding catch swallows it.
                                if (isHome!!.length > 0) {
                                    MyApp.setAddress(latlng.address!!)
                                }
                                mHandler?.sendEmptyMessage(1)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending handler messages are dropped so that no refresh runs after the fragment is
        // destroyed.
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages();
        }
    }

    override fun onAttach(act: Activity?) {
        super.onAttach(act);
        act?.apply {
            // The activity is kept here so that the callbacks and the dialog can use it. It must
            // be attached before setLatLon runs.
            mActivity = this
        }
    }

    /**
     * Holder for one recommended seller row. Its nested list is itemRecycle.
     */
    inner class VHRecommend(view: View) : RecyclerView.ViewHolder(view) {
        var itemRecycle = view.findViewById<RecyclerView>(R.id.itemRecycle)
        var ivClose = view.findViewById<ImageView>(R.id.ivClose)
        var tvSellName = view.findViewById<TextView>(R.id.tvSellName)
        var tvScore = view.findViewById<TextView>(R.id.tvScore)
        var tvseeNum = view.findViewById<TextView>(R.id.tvseeNum)
        var tvDistance = view.findViewById<TextView>(R.id.tvDistance)
        var tvSellNum = view.findViewById<TextView>(R.id.tvSellNum)
    }


    /**
     * Holder for one product cell inside a recommended seller's list.
     */
    inner class VHRecommendItem(view: View) : RecyclerView.ViewHolder(view) {
        var ivImg = view.findViewById<ImageView>(R.id.ivImg)
        var tvMallinfo = view.findViewById<TextView>(R.id.tvMallinfo)
        var tvcommoditysales = view.findViewById<TextView>(R.id.tvcommoditysales)
    }


    companion object {

        private val ARG_PARAM1 = ""
        private val ARG_PARAM2 = ""
        var city: String = ""

        /**
         * Builds the fragment with the two given strings stored in its arguments.
         */
        fun newInstance(param1: String, param2: String): CyMallNewFragment {
            val fragment = CyMallNewFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.setArguments(args)
            return fragment
        }
    }

}
