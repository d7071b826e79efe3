/*
 * Receives callbacks from the WeChat OpenSDK for authorization and message-sending requests. init
 * creates an IWXAPI for KeyUtils.WECHAT_ID and passes the launching intent to handleIntent, which
 * calls back onReq or onResp on this handler; onNewIntent does the same for a reused instance. A
 * successful authorization response is passed to the login listener of LoginActivity,
 * MyInfoActivity, or both, whichever has a live static instance.
 */
package com.dream.cy.wxapi

import android.content.Intent
import android.util.Log
import com.dream.cy.BaseActivity
import com.dream.cy.R
import com.dream.cy.utils.KeyUtils
import com.dream.cy.utils.LOG
import com.dream.cy.view.LoginActivity
import com.dream.cy.view.MyInfoActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 *  微信登录/分享回调界面
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    /**
     * Set in init; the ?. calls skip handling while it is still null.
     */
    private var api: IWXAPI? = null

    /**
     * Passing this as the handler makes the SDK deliver the parsed result to onResp or onReq.
     */
    override fun init() {
        api = WXAPIFactory.createWXAPI(this, KeyUtils.WECHAT_ID)
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * Every response type, including denied or cancelled logins, ends in finish(), so the activity
     * stays open only long enough to dispatch the callback.
     */
    override fun onResp(resp: BaseResp?) {
        when (resp!!.type) {
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX// 接受微信界面回调
            -> when (resp.errCode) {

            }
            ConstantsAPI.COMMAND_SENDAUTH -> {    // 接受到微信授权登录的回调
                Log.i("ansen", "微信登录操作.....")
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> {  // 用户拒绝授权
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {  // 用户取消
                    }
                    BaseResp.ErrCode.ERR_OK -> {  // 用户同意
                        // The cast holds because only a COMMAND_SENDAUTH response reaches this
                        // branch, and that response is a SendAuth.Resp carrying the authorization
                        // code.
                        val response: SendAuth.Resp = resp as SendAuth.Resp
                        LOG.E("CODE", response.code)
                        // The two checks are independent, so if both screens are alive each
                        // listener receives the same response.
                        if (LoginActivity.instance != null) {
                            LoginActivity.instance!!.mLoginListener.WxLogin(response)
                        }
                        if (MyInfoActivity.instence != null) {
                            MyInfoActivity.instence!!.mLoginListener.WxLogin(response)
                        }
                    }
                }

            }
        }
        finish()
    }

    /**
     * For an instance that is already running, the new intent replaces the stored one and is
     * parsed again, so a second callback also reaches onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun layoutID(): Int {
        return R.layout.activity_wxentry
    }
}
