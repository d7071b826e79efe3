/*
 * Runs a shake-to-draw screen. A detected shake plays the start sound, starts the split-image
 * animation, pauses the shake listener and requests the draw result for the order ID passed in the
 * intent. The server's prize type picks the closing sound, and the matching prize fields are
 * packed into a bundle that opens ShakeResultActivity and finishes this screen. The shake listener
 * is created in onCreate, started in onResume and stopped in onPause, in onStop and after each
 * shake. Message codes from the companion object are handled by mhHandler, which is passed to the
 * upper-half animation.
 */
package com.dream.cy.shake

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.dream.cy.R
import com.dream.cy.bean.ResultBean
import com.dream.cy.bean.shakestateEntity
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import com.dream.cy.utils.LOG
import com.dream.cy.view.ShakeResultActivity
import com.valtevio.utilslib.utils.StatusBarUtil

class ShakeActivity : AppCompatActivity() {
    /**
     * 摇一摇监听器
     */
    private var mShakeListener: ShakeListener? = null
    /**
     * The upper and lower halves of the shake image, which are animated apart on every shake.
     */
    private var mImgUp: RelativeLayout? = null
    private var mImgDn: RelativeLayout? = null

    /**
     * 抽奖类型(1红包,2电子券, 3实物奖项)
     */
    private var getprizeType: Int = 0

    // 显示相关控
    private var shake_describe: LinearLayout? = null
    private var shake_loading: LinearLayout? = null
    /**
     * 总金额
     */
    private var allMoney: String? = ""
    /**
     * 电子券种类
     */
    private var electronicCoupon: Int = -1
    /**
     * 实物图片
     */
    private var mainImage: String? = ""
    /**
     * 实物标题
     */
    private var title: String? = ""
    /**
     * 实物分标题
     */
    private var subTitle: String? = ""
    private var BundleList: Array<String>? = null
    /**
     * Sent with every draw request. It stays empty unless the intent supplies it, and an empty
     * value makes showShakeLoading return early when asked to show.
     */
    private var orderID: String? = ""

    // 事件信号区
    internal var shakeListener: ShakeListener.OnShakeListenerCallBack = object : ShakeListener.OnShakeListenerCallBack {
        // Stopping the listener here keeps further shakes from sending overlapping draw requests
        // until start() is called again, from onResume or on RESULT_ANIM_VISIBLE_END.
        override fun onShake() {
            startShakeAnim()
            mShakeListener!!.stop()
            NeedForSound.getInstance().playStartSound()
        }
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * messages run on the UI thread. HAND_ANIM_END goes through setResultView into
     * showShakeResultView(false), and SET_IMG_SUC reaches that same method directly.
     */
    private val mhHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            if (what == RESULT_ANIM_VISIBLE_END) {
                mShakeListener!!.start()
            } else if (what == RESULT_ANIM_GONE_END) {
                setResultVisible(false)
            } else if (what == HAND_ANIM_START) {
                shake_describe!!.visibility = View.GONE
            } else if (what == HAND_ANIM_END) {
                setResultView()
            } else if (what == SET_IMG_SUC) {
                showShakeResultView(true)
            }
        }
    }

    /**
     * Only Back is consumed here. Back jumps through MyApp with code 1 and clears the tracked
     * activities, and any other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            MyApp.instance.jump(this, 1)
            MyApp.instance.clearActivity()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shake_root)
        MyApp.instance.addActivity(this)
        StatusBarUtil.transparencyBar(this)

        // The screen must be started with extras, or the !! throws. A missing prizeType reads as
        // 0.
        val extras = intent.extras!!
        getprizeType = extras.getInt("prizeType")
        try {
            allMoney = extras.getString("allMoney")
        } catch (e: NullPointerException) {

        }

        try {
            orderID = extras.getString("orderID", "")
        } catch (e: NullPointerException) {

        }

        mImgUp = findViewById(R.id.shakeImgUp) as RelativeLayout
        mImgDn = findViewById(R.id.shakeImgDown) as RelativeLayout
        shake_describe = findViewById(R.id.shake_describe) as LinearLayout?
        shake_loading = findViewById(R.id.shake_loading) as LinearLayout?

        setResultVisible(false)
        // Hiding needs shake_loading to be bound first, which is why this call comes after the
        // findViewById lookups.
        showShakeLoading(false, getprizeType)

        initShake()
    }

    /**
     * Sounds are registered before the listener exists, so the first shake can already play the
     * start sound.
     */
    private fun initShake() {
        NeedForSound.getInstance().addSound(this)
        mShakeListener = ShakeListener(this)
        mShakeListener!!.setOnShakeListener(shakeListener)
    }

    private fun setResultView() {
        if (this == null) {
            return
        }

        try {
            showShakeResultView(false)
        } catch (e: NullPointerException) {

        }

    }

    /**
     * Both handler paths end here, and this only asks showShakeLoading to show for the current
     * prize type.
     */
    private fun showShakeResultView(isHaveResult: Boolean) {
        showShakeLoading(true, getprizeType)
    }

    /**
     * The request is sent before the animations start, so its response can arrive while they are
     * still running. Navigation is driven by the response alone, not by the end of the animation.
     */
    private fun startShakeAnim() {
        getShake()

        mImgUp!!.startAnimation(NeedForAnim.getInstance().getUpAnim(mhHandler))
        mImgDn!!.startAnimation(NeedForAnim.getInstance().downAnim)
    }

    fun startResultGoneAnim() {
    }

    fun startResultVisibleAnim() {
        setResultVisible(true)
    }

    private fun showShakeLoading(isShow: Boolean, showType: Int) {
        if (this == null) {
            return
        }

        if (isShow) {
            if (orderID.equals("")) {
                return
            }
        } else {
            shake_loading!!.visibility = View.GONE
        }
    }

    fun getShake() {
        // The request carries orderID and the literal "D". onSuccess acts only when isSuccess is
        // true and data is non-null, and it overwrites getprizeType with the server value.
        HttpManager.getRetrofit().getShake(orderID!!, "D").compose(MyObservableTransformer())
                .subscribe(object : MyObserver<ResultBean<shakestateEntity>>(null) {
                    override fun onSuccess(t: ResultBean<shakestateEntity>) {
                        LOG.E("解析数据", t)
                        val data = t.data
                        if (t.isSuccess && data != null) {
                            getprizeType = data.prizeType
                            LOG.E("getprizeType", getprizeType)  // 1 红包 2 电子券 3 实物
                            // Types -1 and 0 play the nothing sound, while 1 to 3 play the end
                            // sound before navigating. Type 2 also stores the coupon kind and type
                            // 3 copies the gift fields. Any other value leaves this screen open
                            // with no navigation.
                            when (getprizeType) {
                                -1 // 没有
                                -> {
                                    NeedForSound.getInstance().playNothingSound()
                                    setIntentActivity()
                                }
                                0 // 没有
                                -> {
                                    NeedForSound.getInstance().playNothingSound()
                                    setIntentActivity()
                                }
                                1 // 红包
                                -> {
                                    NeedForSound.getInstance().playEndSound()
                                    setIntentActivity()
                                }
                                2 // 电子券
                                -> {
                                    NeedForSound.getInstance().playEndSound()
                                    electronicCoupon = data.electronicCoupon
                                    setIntentActivity()
                                }
                                3 // 实物
                                -> {
                                    NeedForSound.getInstance().playEndSound()
                                    mainImage = data.shakesGiftPO.mainImage
                                    title = data.shakesGiftPO.title
                                    subTitle = data.shakesGiftPO.subTitle
                                    setIntentActivity()
                                }
                                else -> {

                                }
                            }
                        }
                    }

                    // The failure message is shown as a short toast and no navigation happens.
                    override fun onFaild(msg: String) {
                        ToastUtils.showShort(msg)
                    }
                })
    }

    /**
     * 设置跳转中心
     */
    private fun setIntentActivity() {
        // showType is always put, allMoney only when non-null, and electronicCoupon only when it
        // differs from its -1 default. The gift keys are put whenever mainImage is not exactly "".
        // A null mainImage also passes that test, so the three keys are then stored as null.
        val intent = Intent(this, ShakeResultActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("showType", getprizeType)   // 1 红包 2 电子券 3 实物

        if (allMoney != null) bundle.putString("allMoney", allMoney)
//                电子券
        if (electronicCoupon != -1) bundle.putInt("electronicCoupon", electronicCoupon)
//            实物
        if (!mainImage.equals("")) {
            bundle.putString("mainImage", mainImage)
            bundle.putString("subTitle", subTitle)
            bundle.putString("title", title)
        }
        intent.putExtras(bundle)
        startActivity(intent)
        // Finishing after startActivity takes this screen off the back stack, so backing out of
        // the result does not return to the shake.
        finish()
    }

    companion object {
        /**
         * Codes 100 to 104 identify the messages that mhHandler dispatches.
         */
        val RESULT_ANIM_VISIBLE_END = 100
        val RESULT_ANIM_GONE_END = 101
        val HAND_ANIM_START = 102
        val HAND_ANIM_END = 103
        val SET_IMG_SUC = 104
    }

    override fun onResume() {
        super.onResume()
        // The listener always exists by this point because initShake runs in onCreate, so the !!
        // holds.
        mShakeListener!!.start()
    }

    override fun onPause() {
        mShakeListener!!.stop()
        super.onPause()
    }

    /**
     * onPause has usually stopped the listener already, so this call repeats stop() on a listener
     * that is already stopped.
     */
    override fun onStop() {
        mShakeListener!!.stop()
        super.onStop()
    }

    private fun setResultVisible(isVisible: Boolean) {
        if (this == null) {
            return
        }
    }
}
