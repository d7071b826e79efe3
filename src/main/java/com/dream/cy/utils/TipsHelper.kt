/*
 * Keeps the Vibrator and PowerManager fetched once by init. Vibrate uses the Vibrator and only
 * logs when init has not run.
 */
package com.dream.cy.utils

import android.app.Application
import android.content.Context
import android.os.PowerManager
import android.os.Vibrator
import android.util.Log

object TipsHelper {




  private var vib:Vibrator?= null
  private var pm:PowerManager?=null

  fun init(application: Application){
    vib = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    pm = application.getSystemService(Context.POWER_SERVICE) as PowerManager
  }




  /**
   * 震动
   */
  fun Vibrate(pattern:LongArray,isRepeat:Boolean){
      if(vib!=null){
        // Cancelling first lets the new pattern replace any running one. A repeat index of 1 loops
        // from the pattern's second element, and -1 plays it once.
        vib!!.cancel()
        vib!!.vibrate(pattern, if (isRepeat) 1 else -1)
      }else{
        Log.d("----------","Vibrate: 未初始化")
      }
  }



}
