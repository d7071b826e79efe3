/*
 * App-wide helpers: version and meta-data lookups through PackageManager, file paths under
 * external storage, number formatting, APK installation and soft keyboard control. The helpers
 * that take no Context reach the application through MyApp.instance.
 */
package com.dream.cy.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.dream.cy.MyApp

import java.io.File
import java.text.DecimalFormat

object AppUtils {
    fun appName(): String {
        // Builds the APK file name from the version code; version code 12 gives 0_12.apk.
        return "0_" + getCurrentVersion(MyApp.instance) + ".apk";
    }

    fun myId(username: String?):String{
        // A null username is joined in as the text null, which gives null.png.
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "rlrw" + File.separator + "Pictures" + File.separator + username + ".png";
    }


    fun forTwo(number: Double?): String? {
        // The pattern keeps at least one integer digit and exactly two decimals, with half-even
        // rounding and the default locale's separator: 3.14159 gives 3.14 and 0.5 gives 0.50. Null
        // gives an empty string rather than null.
        val mDecimalformat = DecimalFormat("###0.00")
        if (number == null) {
            return ""
        }
        return mDecimalformat.format(number)
    }

    fun forFour(number: Double?): String? {
        // Works like forTwo with four decimals, so 2.0 gives 2.0000.
        val mDecimalformat = DecimalFormat("###0.0000")
        if (number == null) {
            return ""
        }
        return mDecimalformat.format(number)
    }

    //获取当前版本
    fun getCurrentVersion(context: Context): Int {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        // versionCode is the integer build number; from API 28 it is deprecated in favour of
        // longVersionCode.
        return packInfo.versionCode
    }

    //获取当前版本名
    fun getCurrentVersionName(context: Context): String {
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packInfo.versionName
    }

    //安装应用
    fun jumpInstallApk(path: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            apkUri = FileProvider.getUriForFile(MyApp.instance, "com.dream.cy.fileprovider", File(path))
            //添加這一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            apkUri = Uri.fromFile(File(path))
            // NEW_TASK is set on both paths because the activity is started from the application
            // context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        }
        //与7.0无关
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        MyApp.instance.startActivity(intent)

    }

    /**
     * 取出application中的某一项值。
     *
     * @param metaKey key值。
     * @return 如果异常，返回null。
     */
    fun getMetaValue(context: Context?, metaKey: String?): String? {
        // Returns null when either argument is null, the package lookup fails, there is no
        // meta-data, or the key is missing. Bundle.getString also returns null when the value is
        // not a string, such as a numeric meta-data entry.
        if (null == context || null == metaKey) {
            return null
        }
        var apiKey: String? = null
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA)
            if (null != applicationInfo) {
                val bundle = applicationInfo.metaData
                if (null != bundle) {
                    apiKey = bundle.getString(metaKey)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {

        }

        return apiKey
    }


    fun HideKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Asks to hide only while the input method is active; flag 0 hides even a keyboard that
        // was shown explicitly.
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
        }
    }
    /**
     * Show the virtual keyboard.
     */
    fun ShowKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until something hides it explicitly.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
    }

    /**
     * 软键盘显示与隐藏
     */
    fun toggleKeyboard(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard if it is hidden and hides it if it is shown; HIDE_NOT_ALWAYS leaves a
        // keyboard that was forced open in place.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }



}
