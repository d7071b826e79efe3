/*
 * Handles an AreaCounter result in four stages. It refreshes the per-seller table cache kept under
 * the "tab" key through SPUtil and copies the result into DianCanActivity fields and seller views.
 * It adds table items to the cart once, using a static flag. It then installs a horizontal swipe
 * handler on the linInfo panel and may reopen the cart. Other owner code relies on the fields it
 * sets, such as entity, peoples, areaType, areaId and isShow.
 */
package com.dream.cy.view

import android.animation.Animator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.dream.cy.R
import com.dream.cy.bean.AreaCounter
import com.dream.cy.bean.StoreEntity
import com.dream.cy.listener.OnCallback
import com.dream.cy.utils.DateUtils
import com.valtevio.utilslib.utils.SPUtil
import java.util.HashMap

internal class DiancanCallback(private val owner: DianCanActivity) : OnCallback<AreaCounter> {

    override fun callback(t: AreaCounter) {
        var tab: StoreEntity.tab
        val table: HashMap<String, StoreEntity.tab>
        val json = SPUtil.get("tab", "")
        Log.e("TABqqqq", json)
        // An empty string means nothing is cached yet; otherwise the JSON becomes owner.entity,
        // whose table map is keyed by seller ID.
        if (json.isNotEmpty()) {
            owner.entity = JSONObject.parseObject(json, StoreEntity::class.java)
            table = owner.entity.table
            if (table.containsKey(owner.sellerID)) {
                // Cached table entries expire after two hours
                if (table[owner.sellerID]!!.saveTime?.let { System.currentTimeMillis() - it >= 7200000 } == true) {
                    // A null saveTime makes the let yield null, so that entry is kept. An entry
                    // saved 7,300,000 ms ago is over the limit, so it is removed and the shortened
                    // cache is saved at once.
                    table.remove(owner.sellerID)
                    owner.entity.table = table
                    SPUtil.put("tab", JSONObject.toJSONString(owner.entity))
                }
            }
            // A missing or just-expired entry starts as a fresh tab.
            tab = table[owner.sellerID] ?: StoreEntity.tab()
        } else {
            table = HashMap()
            owner.entity = StoreEntity()
            tab = StoreEntity.tab()
        }

        // For scopeType 1 the area comes from the result. For other scopes the cached area is
        // kept, and nulls become empty strings.
        if (owner.scopeType == 1) {
            tab.tabId = t.areaId
            tab.tabName = t.areaName
        } else {
            if (tab.tabId == null) {
                tab.tabId = ""
            }
            if (tab.tabName == null) {
                tab.tabName = ""
            }
        }
        // A peopleNum of "4" is stored as "4 人".
        tab.peoNum = "${t.peopleNum} 人"
        tab.storeId = owner.sellerID
        tab.saveTime = System.currentTimeMillis()
        // storeId was just set from sellerID, so sellerID must be non-null here.
        table[tab.storeId!!] = tab
        owner.entity.table = table


        // The whole StoreEntity is rewritten, including tabs of other sellers.
        SPUtil.put("tab", JSONObject.toJSONString(owner.entity))

        owner.findViewById<TextView>(R.id.tvSellerNumber).text = t.peopleNum
        // Type 0 hides the panel and sets subscribeTime only when DateUtils.toTime returns
        // non-null. Other types record areaId and ischange and show the panel.
        if (t.type == 0) {
            DateUtils.toTime(t.time)?.let { owner.subscribeTime = it.toString() }
            owner.findViewById<LinearLayout>(R.id.linInfo).visibility = View.GONE
        } else {
            owner.areaId = t.areaId.toString()
            owner.ischange = t.ischangetab
            owner.findViewById<LinearLayout>(R.id.linInfo).visibility = View.VISIBLE
        }

        // peopleNum must parse as a plain integer, or toInt throws.
        val peoples = t.peopleNum.toInt()
        this.owner.addIndex = 1
        // isAddCwf belongs to DianCanActivity, not this instance, so the loop runs only while that
        // flag is false. With 3 people, addCart(menuId, 3) is called three times.
        if (!DianCanActivity.isAddCwf) {
            for (i in 1..peoples)
                owner.addCart(owner.menuId, peoples)
            DianCanActivity.isAddCwf = true
        }
        this.owner.peoples = t.peopleNum
        this.owner.areaType = t.type
        // Each callback replaces the previous listener. onDownX lives in the listener object, so
        // each gesture measures from its own ACTION_DOWN.
        owner.findViewById<LinearLayout>(R.id.linInfo).setOnTouchListener(object : View.OnTouchListener {
            var onDownX = 0f
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        onDownX = event.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x = event.rawX
                        // Down and move both use rawX (screen coordinates), so the 50 px threshold
                        // compares one coordinate space.
                        if ((x - onDownX) > 50) {
                            // A right swipe only animates while the panel is hidden. isShow is set
                            // at once, so repeated MOVE events do not restart the animation.
                            if (!owner.isShow) {
                                val width = owner.findViewById<LinearLayout>(R.id.linInfo).width
                                owner.findViewById<LinearLayout>(R.id.linInfo).animate().translationX(0f).setListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {

                                    }

                                    override fun onAnimationEnd(animation: Animator?) {
                                        owner.isShow = true
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {
                                        owner.isShow = true
                                    }

                                    override fun onAnimationStart(animation: Animator?) {
                                        owner.isShow = true
                                    }
                                }).start()
                                owner.isShow = true
                            }
                        } else if ((x - onDownX) < -50) {

                            // A left swipe slides the panel left but leaves 100 px showing. With a
                            // width of 600 the translationX is -500. This branch has no isShow
                            // guard.
                            owner.findViewById<LinearLayout>(R.id.linInfo).animate().translationX(-owner.findViewById<LinearLayout>(R.id.linInfo).width.toFloat() + 100).setListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {

                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    owner.isShow = false
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                    owner.isShow = false
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                    owner.isShow = false
                                }
                            }).start()
                            owner.isShow = false
                        }
                    }
                }
                // Returning false does not consume the event, so the view's own touch handling
                // still gets it.
                return false
            }
        })

        // When ischange is 1 the labels are overwritten. The count here has "人" appended with no
        // space, unlike the cached peoNum.
        if (owner.ischange == 1) {
            owner.findViewById<TextView>(R.id.tvSellerArea).text = t.areaName.toString()
            owner.findViewById<TextView>(R.id.tvSellerNumber).text = t.peopleNum + "人"
        }
        if (owner.isNeedOpenCart) {
            // The flag is cleared before the cart opens, so it only works once per request;
            // popupWindow must be non-null here.
            owner.isNeedOpenCart = false
            owner.popupWindow!!.dismiss()
            owner.showCart()
        }
    }

}
