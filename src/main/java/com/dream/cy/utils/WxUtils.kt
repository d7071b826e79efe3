/*
 * Sends two kinds of WeChat requests. Login goes through the app-wide MyApp.api, and opening a
 * mini program goes through an API instance created for that call.
 */
package com.dream.cy.utils

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.MyApp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxUtils {


  fun wxLogin() {
    // Without the WeChat client installed, it shows a toast instead of sending.
    if (MyApp.api!!.isWXAppInstalled) {
      val req = SendAuth.Req()
      req.scope = "snsapi_userinfo"
      // WeChat returns the state with the auth response, so the timestamp lets that reply be
      // matched to this request.
      req.state = System.currentTimeMillis().toString()
      MyApp.api!!.sendReq(req)

    } else {
      ToastUtils.showShort("请先安装微信客户端")
    }

  }


  /**
   * 跳转到小程序
   */
  fun toMiniProgram(context:Context){

    // Creates a new API instance on each call rather than using MyApp.api.
    val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    val req = WXLaunchMiniProgram.Req();
    req.userName = "YOUR_MINI_PROGRAM_ID"  // 小程序原始ID
    req.miniprogramType = 2  //向哪个环境下跳
    iwxapi.sendReq(req);

  }

}
