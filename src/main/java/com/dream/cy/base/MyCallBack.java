package com.dream.cy.base;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonElement;

/**
 * Callback of the old HTTP layer (BaseBiz), called on the main thread: onSuccess with the reply's
 * data element or onFaild with its message, then onResp for every reply. Java, so that overrides
 * may take the data as JsonElement or JsonElement?.
 */
public abstract class MyCallBack {
    /** Replies are dropped once this activity is finishing; null means always deliver. */
    final Activity owner;

    public MyCallBack(Activity activity) {
        this.owner = activity;
    }

    public void onSuccess(JsonElement data) {
    }

    public void onFaild(String msg) {
        ToastUtils.showShort(msg);
    }

    public void onResp() {
    }
}
