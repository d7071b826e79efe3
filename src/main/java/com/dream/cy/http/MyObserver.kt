/*
 * Base RxJava observer that shows a loading dialog for an Activity, dismisses it on completion or
 * error, and routes each result to onSuccess or onFaild. onNext reads the value as a ResultBean,
 * where a 501 code can redirect to login; onError matches the exception's text against Constants
 * patterns to pick a failure message.
 */
package com.dream.cy.http

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.annotation.RequiresApi
import com.dream.cy.MyApp
import com.dream.cy.bean.ResultBean
import com.dream.cy.custom.CustomDialog
import com.dream.cy.enums.Constants
import com.dream.cy.view.DianCanActivity
import com.dream.cy.view.LoginActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class MyObserver<T> : Observer<T> {
    var context: Activity? = null
    var dialog: Dialog? = null
    var uuid : String? = null

    constructor() {

    }

    /**
     * Creates the loading dialog only when an activity is given, and shows it unless it is already
     * showing; the no-argument constructor leaves context and dialog null, so no dialog appears.
     */
    constructor(activity: Activity?){

        context = activity
        if (dialog == null&&activity!=null){
            dialog = CustomDialog.showLoading(activity)
        }
        if (dialog!=null&&!dialog?.isShowing!!){
            dialog?.show()
        }
    }


    @RequiresApi(17)
    override fun onComplete() {
        // Skips the dismiss once the activity is destroyed; isDestroyed needs API 17, hence the
        // annotation.
        if (context != null && !context!!.isDestroyed){
            dialog?.dismiss()
        }
    }
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {
        if (t!=null) {
            try {
                val code = (t as ResultBean<*>).code
                // The first 501 seen while MyApp.isLoad is false opens LoginActivity from the
                // application context and sets isLoad, so later 501 responses fall through to
                // onSuccess while it stays true.
                if (code!=null&&code ==501&&!MyApp.isLoad){
                    if (context!=null&&context!=DianCanActivity::class.java){
                        MyApp.isLoad = false
                    }

                            val intent = Intent(MyApp.instance, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            MyApp.instance.startActivity(intent)
                    MyApp.isLoad = true
                    onFaild(Constants.FAIL_201.v2)
                    return
                }
                onSuccess(t)
            } catch (e: Exception) {
                // A value that is not a ResultBean fails the cast and still reaches onSuccess.
                onSuccess(t)
            }

        }else{
            onFaild(Constants.FAIL.v2)
        }
    }


    override fun onError(e: Throwable) {
        try {
            if (dialog!=null){
                dialog?.dismiss()
            }
        }catch (e:Exception){}
        val es = e.toString()
        // Branches are tested in order and the first pattern found in the text wins; no match
        // gives the generic FAIL message.
        when {
            es.contains(Constants.FAIL_TIMEOUT.v1.toRegex()) -> onFaild(Constants.FAIL_TIMEOUT.v2)
            es.contains(Constants.FAIL_400.v1.toRegex()) -> onFaild(Constants.FAIL_400.v2)
            es.contains(Constants.FAIL_404.v1.toRegex()) -> onFaild(Constants.FAIL_404.v2)
            es.contains(Constants.FAIL_410.v1.toRegex()) -> onFaild(Constants.FAIL_404.v2)
            es.contains(Constants.FAIL_413.v1.toRegex()) -> onFaild(Constants.FAIL_413.v2)
            es.contains(Constants.FAIL_500.v1.toRegex()) -> onFaild(Constants.FAIL_500.v2)
            es.contains(Constants.FAIL_TIMEOUT2.v1.toRegex()) -> onFaild(Constants.FAIL_TIMEOUT2.v2)
            es.contains(Constants.FAIL_UNKNOWNHOST.v1.toRegex()) -> onFaild(Constants.FAIL_UNKNOWNHOST.v2)
            else -> onFaild(Constants.FAIL.v2)
        }
    }

    abstract fun onSuccess(t: T)

    abstract fun onFaild(msg: String)


}
