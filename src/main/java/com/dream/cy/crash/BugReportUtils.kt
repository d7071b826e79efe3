/*
 * Uploads crash text to the debug server under the local file name joined to a device identifier.
 * Once the server reports success, it deletes the matching crash file from external storage.
 */
package com.dream.cy.crash

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import com.dream.cy.MyApp
import com.dream.cy.bean.ResultBean
import com.dream.cy.http.HttpManager
import com.dream.cy.http.MyObservableTransformer
import com.dream.cy.http.MyObserver
import java.io.File

class BugReportUtils {
    companion object {
        @SuppressLint("MissingPermission")
        fun upload(info:String,filename:String){
            var TelephonyMgr = MyApp.instance.applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
             // Android O and later read imei, and older versions read deviceId. If the phone
             // permission is missing, the SecurityException gives null, so the file "a.log" is
             // uploaded as "a.log_null".
             var imei = try { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) TelephonyMgr.imei else TelephonyMgr.deviceId } catch (e: SecurityException) { null }
            HttpManager.getRetrofitDEBUG().bugReport(info,filename+"_"+imei)
                    .compose(MyObservableTransformer())
                    .subscribe(object : MyObserver<ResultBean<Any>>(null){
                        override fun onSuccess(t: ResultBean<Any>) {
                            if (t.isSuccess){
                                // The path to delete uses the bare filename, not the suffixed
                                // upload name. A rejected or failed upload leaves the file in
                                // place.
                                var file=File(Environment.getExternalStorageDirectory()
                                        .absolutePath+"/renlairenwang/crash/"+filename)
                                if (file.exists()){
                                    file.delete()
                                }
                            }
                        }

                        override fun onFaild(msg: String) {

                        }
                    })
        }
    }
}
