// Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener: told when the synthesizer is ready (code 0).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
