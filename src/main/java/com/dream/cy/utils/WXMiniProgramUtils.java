/*
 * Opens a WeChat mini program: it creates an IWXAPI for the app id, fills a WXLaunchMiniProgram
 * request with the given miniId and sends it through the WeChat open SDK.
 */
package com.dream.cy.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXMiniProgramUtils {

    public static void toMiniPrograms(Context context, String miniId) {
        String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniId; // 填小程序原始id
        req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
