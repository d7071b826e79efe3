/*
 * Wraps one iFlytek speech synthesizer kept in this object. init registers the app id with
 * SpeechUtility and creates the synthesizer, and it must run before toSpeak, whose `!!` calls
 * throw while mTts is still null. toSpeak resets and sets the cloud voice parameters on every
 * call, then speaks. stop only acts when the synthesizer exists and is speaking.
 */
package com.dream.cy.utils

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SpeechUtility
import com.iflytek.cloud.SynthesizerListener
import com.iflytek.cloud.util.ResourceUtil

object SpeechUtils {



  /**
   * Null until init; stop checks for null, so calling it before init does nothing.
   */
  private var mTts:SpeechSynthesizer? = null
 


  fun init(app:Application,appId:String,listener:InitListener){
    // The app id goes in as a "appid=<id>" parameter string, before the synthesizer is created.
    SpeechUtility.createUtility(app,"appid=$appId")

    // 初始化合成对象
    mTts = SpeechSynthesizer.createSynthesizer(app, listener)
  }


  // 开始念
  fun toSpeak(msg:String){
    // Clearing the parameters first means each call starts from only the values set below.
    mTts!!.setParameter("params", null)
    mTts!!.setParameter("engine_type", "cloud");
    // 设置引擎模式
    mTts!!.setParameter("engine_mode", "msc")
    //设置合成语音名称
    mTts!!.setParameter("voice_name","xiaoyan")
    //设置合成语速
    mTts!!.setParameter("speed", "30")
    //设置合成音调
    mTts!!.setParameter("pitch", "50")
    //设置合成音量
    mTts!!.setParameter("volume", "100")
    //设置播放器音频流类型
    mTts!!.setParameter("stream_type",AudioManager.STREAM_MUSIC.toString())


    // Every callback is empty, so callers get no notice of progress, completion or errors.
    mTts!!.startSpeaking(msg, object :SynthesizerListener{
      override fun onSpeakPaused() {

      }

      override fun onSpeakBegin() {

      }

      override fun onSpeakResumed() {

      }

      override fun onBufferProgress(p0: Int, p1: Int, p2: Int, p3: String?) {

      }

      override fun onSpeakProgress(p0: Int, p1: Int, p2: Int) {

      }

      override fun onCompleted(p0: SpeechError?) {

      }

      override fun onEvent(p0: Int, p1: Int, p2: Int, p3: Bundle?) {

      }

    })





  }






  // 拼接assets中语音引擎资源的路径
  private fun getResourcePath(context: Context): String {
    // Joins the common and voice resource paths from assets with ";".
    val sb = java.lang.StringBuffer()
    val type = ResourceUtil.RESOURCE_TYPE.assets

    sb.append(ResourceUtil.generateResourcePath(context, type, "tts/common.jet"))
    sb.append(";")
    sb.append(ResourceUtil.generateResourcePath(context, type, "tts/xiaoyan.jet"))

    return sb.toString()
  }


  fun stop() {
    if (mTts != null) {
      // Stops only an active utterance.
      if (mTts!!.isSpeaking) {
        mTts!!.stopSpeaking()
      }

    }

  }



}
