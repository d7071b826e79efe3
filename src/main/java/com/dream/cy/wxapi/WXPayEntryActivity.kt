/*
 * Receives WeChat OpenSDK callbacks for payment and mini-program launch results, using the same
 * IWXAPI set-up and re-dispatch as the login entry screen. For any payment response, onResp shows
 * a toast chosen by the error code. On success, it then notifies whichever payment screens have
 * live static instances: NewSellerPayActivityNew, OrderPayActivity and BuyVipLoadActivity are each
 * checked on their own. The activity always finishes and then logs the error code and errStr.
 */
package com.dream.cy.wxapi

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.utils.KeyUtils
import com.dream.cy.view.BuyVipLoadActivity
import com.dream.cy.view.NewSellerPayActivityNew
import com.dream.cy.view.OrderPayActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Set in init; the ?. call in onNewIntent skips handling while it is still null.
     */
    private var api: IWXAPI? = null


    override fun init() {
        api = WXAPIFactory.createWXAPI(this, KeyUtils.WECHAT_ID)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        if(resp!!.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            Log.e("ramon", "小程序回调: " + resp)
            // Only a COMMAND_LAUNCH_WX_MINIPROGRAM response reaches this cast, so it holds.
            val launchMiniProResp = resp as WXLaunchMiniProgram.Resp
            val extraData = launchMiniProResp.extMsg //对应JsApi navigateBackApplication中的extraData字段数据
        }

        // Every payment response gets a toast. The four known codes map to fixed messages, and any
        // other code falls through to else.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            var str: String? =null
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    str = "支付成功"
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> str = "取消支付"
                BaseResp.ErrCode.ERR_AUTH_DENIED -> str = "支付被拒绝"
                BaseResp.ErrCode.ERR_UNSUPPORT -> str = "支付错误"
                else -> str = "支付异常"
            }

            Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
        }
        // This block runs only for a payment response whose error code is zero.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //微信支付回调
            if(NewSellerPayActivityNew.instence!=null){
                // Each screen below is checked independently, so any combination of live instances
                // is notified.
                NewSellerPayActivityNew.instence!!.dofinish()
            }
            if (OrderPayActivity.instence != null) {
                // TextUtils.isEmpty is true for null or "", so a missing qrType calls checKShake
                // without an extra toast. "3" or "4" show a success toast first and then call
                // checKShake, while any other value, such as "5", calls toFinish.
                if (TextUtils.isEmpty(OrderPayActivity.instence!!.qrType)) {
                    OrderPayActivity.instence!!.checKShake()
                }else if(OrderPayActivity.instence!!.qrType=="3" ||OrderPayActivity.instence!!.qrType=="4"  ){
                    ToastUtils.showShort("支付成功")
                    OrderPayActivity.instence!!.checKShake()
                }else {
                    OrderPayActivity.instence!!.toFinish()
                }

            }
            // On success this ToastUtils toast appears in addition to the Toast from the code
            // mapping above.
            if(BuyVipLoadActivity.instence!=null){
                //微信购买会员加载
                ToastUtils.showShort("支付成功")
                BuyVipLoadActivity.instence!!.finish()

            }
        }




        // finish only schedules the close, so the log line after it still runs for every response.
        finish()
        Log.e("wx", "------>当前返回的错误码=" + resp.errCode + ",-" + resp.errStr)
    }

    /**
     * A reused instance stores the new intent and parses it again, so the next result also reaches
     * onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun layoutID(): Int {
        return R.layout.activity_wxpay_entry
    }

}
