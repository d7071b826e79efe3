/*
 * Supplies the header row for a recycler list in DetailsFruitFragment: bindVh inflates
 * layout_fruit_head into the fragment's HeadVH, and bindData hands that holder back to the
 * fragment as headVH and wires up its two address views. Both tvAdd and tvMallAddress run the same
 * navigation routine. When the fragment's sellerBean has both coordinates, it opens Amap if that
 * app is installed, else Baidu Map, else it shows a toast. The click handlers read sellerBean when
 * tapped, not when bound, so seller data loaded after binding is still used.
 */
package com.dream.cy.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.R
import com.dream.cy.adapter.BaseRecycleAdapter
import com.dream.cy.utils.MapUtils

class DetailsFruitHeadCallBack(private val fragment: DetailsFruitFragment) :
    BaseRecycleAdapter.AdapterCallBack<DetailsFruitFragment.HeadVH> {
    override fun bindVh(parent: ViewGroup?): DetailsFruitFragment.HeadVH {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to the RecyclerView.
        var view = LayoutInflater.from(fragment.activity).inflate(
            R.layout.layout_fruit_head,
            parent,
            false
        )
        return fragment.HeadVH(view)
    }

    override fun bindData(vh: DetailsFruitFragment.HeadVH?, position: Int) {
        // This gives the fragment a handle on the header views; each rebind overwrites it with the
        // latest holder.
        fragment.headVH = vh
        fragment.headVH?.tvAdd!!.setOnClickListener {
            //打开高德（百度）
            if (fragment.sellerBean != null && fragment.sellerBean?.latitude != null && fragment.sellerBean?.longitude != null) {
                // Reached only when sellerBean and both coordinates are non-null; otherwise the
                // tap does nothing. Amap is checked first, so it wins when both map apps are
                // installed.
                if (MapUtils.isAvilible(fragment.activity!!, "com.autonavi.minimap")) {
                    // Amap takes the coordinates as strings; a missing address is passed as empty.
                    MapUtils.openGaoDeNavi(
                        fragment.activity!!, fragment.sellerBean?.latitude.toString(),
                        fragment.sellerBean?.longitude.toString(),
                        fragment.sellerBean?.address ?: ""
                    )
                } else if (MapUtils.isAvilible(fragment.activity!!, "com.baidu.BaiduMap")) {
                    // Baidu takes the address first and the coordinates as doubles, unlike the
                    // Amap call, which takes the coordinates as strings and the address last.
                    MapUtils.openBaiduNavi(
                        fragment.activity!!, fragment.sellerBean?.address ?: "",
                        fragment.sellerBean?.latitude?.toDouble()!!,
                        fragment.sellerBean?.longitude?.toDouble()!!
                    )
                } else {
                    // Shown only when neither map app is installed.
                    ToastUtils.showShort("请先安装高德或百度地图")
                }
            }
        }
        // This is the same routine as the tvAdd handler, so a change to one should be mirrored in
        // the other.
        fragment.headVH?.tvMallAddress!!.setOnClickListener {
            //打开高德（百度）
            if (fragment.sellerBean != null && fragment.sellerBean?.latitude != null && fragment.sellerBean?.longitude != null) {
                if (MapUtils.isAvilible(fragment.activity!!, "com.autonavi.minimap")) {
                    MapUtils.openGaoDeNavi(
                        fragment.activity!!, fragment.sellerBean?.latitude.toString(),
                        fragment.sellerBean?.longitude.toString(),
                        fragment.sellerBean?.address ?: ""
                    )
                } else if (MapUtils.isAvilible(fragment.activity!!, "com.baidu.BaiduMap")) {
                    MapUtils.openBaiduNavi(
                        fragment.activity!!, fragment.sellerBean?.address ?: "",
                        fragment.sellerBean?.latitude?.toDouble()!!,
                        fragment.sellerBean?.longitude?.toDouble()!!
                    )
                } else {
                    ToastUtils.showShort("请先安装高德或百度地图")
                }
            }
        }
    }

    /**
     * Taps on the header row itself do nothing; only the two address views respond.
     */
    override fun onItemClickListener(position: Int) {
    }
}
