/*
 * Receives JPush broadcasts and acts on two kinds. A custom message is parsed with Gson into
 * JPushEntity, and an ArrivalQueueUp type speaks a dining reminder when the logged-in user has
 * voiceAnnouncements set to 0. An opened notification has its extras reduced by printBundle to a
 * "type,storeId" string, which picks the RedPacketNew, SpecialVoucher, Message or Feedback
 * activity to launch. Registration, rich-push and connection broadcasts do nothing, and a received
 * notification is only logged.
 */
package com.dream.cy.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.dream.cy.MyApp
import com.dream.cy.bean.JPushEntity
import com.dream.cy.utils.LOG
import com.dream.cy.utils.SpeechUtils
import com.dream.cy.view.FeedbackActivity
import com.dream.cy.view.MessageActivity
import com.dream.cy.view.RedPacketNewActivity
import com.dream.cy.view.SpecialVoucherActivity
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Force-unwraps intent and its extras, so a broadcast without extras throws before any
        // action is checked.
        val bundle = intent!!.extras!!
        when (intent.action) {
            "cn.jpush.android.intent.REGISTRATION" -> {
            }
            "cn.jpush.android.intent.MESSAGE_RECEIVED" -> {
                val message = bundle.getString("cn.jpush.android.MESSAGE")
                LOG.E( "推送消息", message)
                try {
                    // Malformed JSON throws here and lands in the catch below, which only logs.
                    val jPushEntity = Gson().fromJson(message, JPushEntity::class.java)
                    LOG.E("type", "type" + jPushEntity.type)

                    // A message with no type returns from onReceive without doing anything; types
                    // not listed are ignored.
                    when (jPushEntity.type ?: return) {
                        "NumeralOrder:ArrivalQueueUp" -> if (MyApp.userBean!=null){
                            if (MyApp.userBean!!.voiceAnnouncements==0) {
                                SpeechUtils.toSpeak("到您就餐了，快去就餐吧！")
                                // 到您就餐了,快去就餐吧
                                val longs = LongArray(2 * 20)
                                run {
                                    var i = 0
                                    while (i < longs.size) {
                                        longs[i] = 800
                                        longs[i + 1] = 1000
                                        i += 2
                                    }
                                }
                            }
                        }
                        "chat:Message" -> {
                        }
                        "ReadpacketNotice" -> {
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ramon", "推送消息异常" + e.toString())
                }
            }
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" -> {
                // A displayed notification only has its alert text logged.
                val messageReceived = bundle.getString("cn.jpush.android.ALERT")
                LOG.E( "推送消息", messageReceived)
            }
            "cn.jpush.android.intent.NOTIFICATION_OPENED" -> {
                val str = printBundle(intent.extras!!)
                LOG.E( "推送消息", str)
                var type  = ""
                var storeId = ""
                // The string always holds a comma, so split gives at least two parts; for example
                // extras {"type":"1","storeId":"42"} yield "1,42", so type is "1" and storeId
                // "42". A comma inside either value shifts the parts.
                val split = str.split(",")
                if (split.isNotEmpty()) {
                    type = split[0]
                    storeId  = split[1]
                }
                val split1 = str.split(",")
                Log.e("push type", type)

                // Empty or unmatched types open nothing; every launch sets FLAG_ACTIVITY_NEW_TASK
                // because a receiver's context is not an Activity.
                when (type) {
                    "ReadpacketNotice" -> {
                        Log.e("redpacket", "红包跳转")

                        val redPacketActivity = Intent(context, RedPacketNewActivity::class.java)
                        redPacketActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(redPacketActivity)
                    }
                    "3" -> {
                        val specialVoucherActivity = Intent(context, SpecialVoucherActivity::class.java)
                        specialVoucherActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(specialVoucherActivity)
                    }
                    "2" -> {
                        val messageActivity = Intent(context, MessageActivity::class.java)
                        messageActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(messageActivity)
                    }
                    "1" -> {
                        // Only the feedback screen receives the storeId, as an extra.
                        val feedbackActivity = Intent(context, FeedbackActivity::class.java)
                                .putExtra("storeId", storeId)
                        feedbackActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context?.startActivity(feedbackActivity)
                    }
                }

            }
            "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" -> {
            }
            "cn.jpush.android.intent.CONNECTION" -> {
            }

        }
    }

    // 从通知附加数据中取出 type 和 storeId，返回 "type,storeId"
    private fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        var type = ""
        var storeId = ""
        // Only the cn.jpush.android.EXTRA JSON can set type and storeId; each other key is read
        // with the getter matching its known type.
        for (key in bundle.keySet()) {
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                // An empty or missing EXTRA is skipped, leaving both fields empty.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    continue
                }
                // Invalid JSON is swallowed and both fields keep their empty defaults.
                try {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()
                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]")
                        if (myKey == "type"){
                            type = json.optString(myKey)
                        }
                        if (myKey == "storeId"){
                            storeId = json.optString(myKey)
                        }
                    }
                } catch (e: JSONException) {
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
            }
        }
        // Missing values give ",", which the caller splits into two empty strings.
        return "$type,$storeId"
    }
}
