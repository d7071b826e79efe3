/*
 * Compares server version info with the installed app version and shows an update dialog. check
 * handles the platform version and checkMerchant handles a store's version. Both parse the
 * response into bean and branch on isBack. The last seen version and small version are stored
 * under "version" through ShareUtils. In the merchant check, a version pair that differs from the
 * stored one first triggers deletePhoto and SPUtil.clear. Every use of the activity is guarded, so
 * with no activity the saves, reads and dialogs are skipped.
 */
package com.dream.cy.utils

import android.app.Activity
import android.util.Log
import com.dream.cy.MyApp
import com.dream.cy.base.MyCallBack
import com.dream.cy.bean.VersionBean
import com.dream.cy.bizs.VersionBiz
import com.dream.cy.custom.CustomDialog
import com.dream.cy.util.ShareUtils
import com.google.gson.JsonElement
import com.valtevio.utilslib.utils.SPUtil
import java.io.File

class VersionUtil {

  var activity: Activity? = null

  /**
   * Assigned only inside the response callbacks, so reading it before a successful response
   * throws.
   */
  lateinit var bean: VersionBean
  val biz: VersionBiz

  constructor(act: Activity) {
    activity = act
    biz = VersionBiz()
  }

  fun saveVersion(ver: String,small:String)
  {
    activity?.let {
      ShareUtils.saveStr(it, "version", "ver", ver)
      ShareUtils.saveStr(it, "version", "small", small)
    }
  }

  fun saveVersion(ver: String)
  {
    activity?.let {
      ShareUtils.saveStr(it, "version", "ver", ver)

    }
  }

  /**
   * Returns "" when there is no activity or nothing was saved.
   */
  fun getVersion(): String {
    return activity?.let {
      ShareUtils.getStr(it, "version", "ver", "")
    } ?: ""
  }

  fun getSmall(): String {
    return activity?.let {
      ShareUtils.getStr(it, "version", "small", "")
    } ?: ""
  }

  fun check() {
    checkNom()
  }


  private fun checkNom() {
    Log.e("ramon", "检测平台版本")
    biz.getMerchantVersion(object : MyCallBack(activity) {
      override fun onSuccess(data: JsonElement?) {
        bean = GsonUtil.parseJsonWithGson(data.toString(), VersionBean::class.java)

        Log.e("ramon", "ser ver: ${bean.version}")
        Log.e("ramon", "local ver: ${AppUtils.getCurrentVersion(MyApp.instance)}")
        Log.e("ramon", "ver content: ${bean?.versionDescribe}")

        val localVer = getVersion()


        // With isBack null or non-zero, any difference from the installed version prompts, not
        // only a newer one.
        if (bean.isBack == null || bean.isBack != 0){
          if (bean?.version!! != AppUtils.getCurrentVersion(MyApp.instance)) {
            //                        更新
            activity?.let {
              CustomDialog.alertUpdate(it, bean)?.show()

            }
          }
        }else{
          // With isBack 0, it prompts only for a greater server version that does not equal the
          // saved one.
          if (bean?.version!! > AppUtils.getCurrentVersion(MyApp.instance)) {
            if (bean?.version!!.toString() == localVer) {

            } else {
              activity?.let {
                CustomDialog.alertUpdate(it, bean)?.show()
              }
            }

          }

        }


      }

    })
  }


  fun checkMerchant(storeId: String) {
    Log.e("ramon", "检测商家版本")
    biz.getMerchantVersion(storeId, object : MyCallBack(activity) {
      override fun onSuccess(data: JsonElement?) {
        bean = GsonUtil.parseJsonWithGson(data.toString(), VersionBean::class.java)



        Log.e("ramon", "ser ver: ${bean.version} small: ${bean.smallVersion}")
        Log.e("ramon", "local ver: ${AppUtils.getCurrentVersion(MyApp.instance)} small:${0}")
        Log.e("ramon", "ver content: ${bean?.versionDescribe}")
        Log.e("ramon", "url: ${bean?.url}")


        val localVer = getVersion()
        val localSmall = getSmall()

        // Any version mismatch or a non-zero small version prompts; unless that version and small
        // version are the saved ones, it also deletes the photo file and clears SPUtil storage first.
        if (bean.isBack == null || bean.isBack != 0){

          if(bean?.version!! != AppUtils.getCurrentVersion(MyApp.instance)||
            bean?.smallVersion!!!=0
          ){
            // 更新
            if (bean?.version!!.toString() != localVer||bean?.smallVersion!!.toString() != localSmall) {
              deletePhoto()
              SPUtil.clear()
              // The pair is saved after the clear, so the same pair later skips the cleanup but
              // still shows the dialog.
              saveVersion(bean?.version!!.toString(), bean?.smallVersion!!.toString())
            }
            activity?.let {
              CustomDialog.alertUpdate(it, bean)?.show()
            }
          }

        }else{
          // This isBack 0 path prompts only when the server version is greater, and it does not
          // call saveVersion.
          if (bean?.version!! > AppUtils.getCurrentVersion(MyApp.instance)) {
            if (bean?.version!!.toString() == localVer&&bean?.smallVersion!!.toString() == localSmall) {

            } else {
              // 更新
              deletePhoto()
              SPUtil.clear()
              activity?.let {
                CustomDialog.alertUpdate(it, bean)?.show()
              }
            }

          } else if(bean?.version == AppUtils.getCurrentVersion(MyApp.instance)){
            // With an equal version, a positive small version still prompts unless that exact pair
            // is already saved.
            if(bean?.smallVersion!! >0){
              if (bean?.version!!.toString() == localVer&&bean?.smallVersion!!.toString() == localSmall) {

              } else {
                // 更新
                deletePhoto()
                SPUtil.clear()
                activity?.let {
                  CustomDialog.alertUpdate(it, bean)?.show()
                }
              }
            }

          }
        }

      }

    })
  }

  /**
   * 删除已有的相册
   */
  fun deletePhoto(){
    // Runs on a new thread, so the caller does not wait for the file deletion.
    Thread(object :Runnable{
      override fun run() {
        MyApp.userBean?.let {
          if(it.uid!=null){
            // The path is myId(uid), then "_", then the current version. With no activity, that
            // suffix becomes the text null.
            val path = AppUtils.myId(MyApp.userBean?.uid!!)+"_"+(activity?.let { AppUtils.getCurrentVersion(activity!!) })
            val tmp = File(path)
            if(tmp.exists()){
              tmp.delete()
            }

          }
        }

      }
    }).start()

  }





}
