/*
 * Base screen that inflates a subclass layout, pads it below the status bar, makes the status bar
 * yellow with light-mode icons, runs the subclass init, registers with MyApp's activity list and
 * requests a fixed set of runtime permissions through PermissionsDispatcher. It also offers a
 * bottom popup to take a photo, pick one from the album or view a picture. Camera and album
 * results go through onActivityResult into the system crop activity, and the cropped file is
 * resized, saved under TEMP_FILE_PATH and published through img_path and a "save_path" result
 * extra. tempPhotoPath and tempCutPath carry file paths from each external launch to its matching
 * result branch.
 */
package com.dream.cy

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.dream.cy.custom.CustomDialog
import com.dream.cy.utils.FileUtils
import com.dream.cy.utils.StatusBarUtils
import com.dream.cy.view.LookPicActivity
import com.jaeger.library.StatusBarUtil

import java.io.File

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * The annotation processor generates showPermissionWithPermissionCheck and the two-argument
 * onRequestPermissionsResult used below from the annotated methods of this class.
 */
@RuntimePermissions
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Holds the popup content inflated by the latest CameraPopupWindow call; the popup's touch
     * listener reads it again to find lin_content.
     */
    private var mMenuView: View? = null

    /**
     * Created lazily by loading and reused afterwards; dismiss also hides it, so a popup action
     * closes any loading indicator.
     */
    private var dialog: Dialog? = null

    private var popupWindow: PopupWindow? = null


    private var tv_camera: TextView? = null
    private var tv_album: TextView? = null
    private var tvLookPic: TextView? = null
    private var tv_cancel: TextView? = null

    /**
     * Set to the saved file path after an album or crop result has been resized and written
     * successfully; left unchanged when saving fails.
     */
    open var img_path: String? = null

    /**
     * Carries the resized bitmap from the resize step to savePhotoToSDcard within one result
     * branch.
     */
    private var suitBitmap: Bitmap? = null

    /**
     * Written by startCamara and read when the PHOTO_CAMERA result arrives to rebuild the same
     * file URI.
     */
    private var tempPhotoPath: String? = null
    /**
     * Written by startPhotoCutter and read by the PHOTO_CUT branch, which resizes the file the
     * cropper wrote there.
     */
    private var tempCutPath: String? = null
    protected var toolbar: Toolbar? = null
    /**
     * Root view from layoutID, assigned before init so subclasses can use it; setToolbar later
     * clears its padding.
     */
    lateinit var view: View

    abstract fun layoutID(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            tempPhotoPath = it.getString("tempPhotoPath")
            tempCutPath = it.getString("tempCutPath")
        }
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent, so layout params are set explicitly below.
        view = inflater.inflate(layoutID(), null)
        var statusbarheight = BarUtils.getStatusBarHeight()
        if (Build.VERSION.SDK_INT >= 19) {
            var lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            view.layoutParams = lp
            // Top padding equal to the status bar height keeps content from drawing under the bar;
            // setToolbar removes it when a statue_bar view takes that space instead.
            view.setPadding(0, statusbarheight, 0, 0)
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = resources.getColor(R.color.main_yellow)
        }
        setContentView(view)
        StatusBarUtil.setLightMode(this)
        // init runs after setContentView so subclass findViewById calls resolve; registration and
        // the permission request come afterwards.
        init()
        MyApp.getInstance().addActivity(this)
        checkPermission()
    }

    fun setToolbar() {
        setToolbar("")
    }

    fun setToolbar(needback: Boolean) {
        setToolbar("", needback)
    }


    fun setToolbar(title: String) {
        setToolbar(title, true)
    }

    /**
     * Does nothing unless the layout has R.id.toolbar; when it does, the layout must also contain
     * statue_bar and text_toolbar_title. The back arrow is only shown when needback is true, and
     * an empty title leaves the layout's text untouched.
     */
    fun setToolbar(title: String, needback: Boolean) {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            var statue_bar = findViewById<android.view.View>(R.id.statue_bar)
            if (toolbar!!.navigationIcon == null) {
                // Falls back to back_icon only when the layout did not declare its own navigation
                // icon.
                toolbar!!.setNavigationIcon(R.mipmap.back_icon)
            }
            // The action bar title is blanked so only the custom text_toolbar_title shows the
            // title.
            toolbar!!.title = ""
            setSupportActionBar(toolbar)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(needback)
            }
            val text_toolbar_title = findViewById<TextView>(R.id.text_toolbar_title)
            if (!TextUtils.isEmpty(title)) {
                text_toolbar_title.text = title
            }

            var layoutParams = statue_bar.layoutParams
            // The statue_bar spacer gets the status bar height, and the root padding is then
            // zeroed so the gap is not applied twice.
            layoutParams.height = StatusBarUtils.getStateBar2(this)
            statue_bar.layoutParams = layoutParams

            view.setPadding(0, 0, 0, 0)
        }
    }


    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION
        , Manifest.permission.CAMERA
        , Manifest.permission.CALL_PHONE
        , Manifest.permission.READ_PHONE_STATE
        , Manifest.permission.READ_EXTERNAL_STORAGE
        , Manifest.permission.WRITE_EXTERNAL_STORAGE
        , Manifest.permission.VIBRATE
    )
    fun showPermission() {
    }


    fun checkPermission() {
        // If every listed permission is already granted the generated call runs showPermission;
        // otherwise it asks the user, and a refusal leads to showDeniedForPermission or, after
        // "never ask again", showNeverAskForPermission.
        showPermissionWithPermissionCheck()
    }

    @OnPermissionDenied(
        Manifest.permission.ACCESS_FINE_LOCATION
        , Manifest.permission.CAMERA
        , Manifest.permission.CALL_PHONE
        , Manifest.permission.READ_PHONE_STATE
        , Manifest.permission.READ_EXTERNAL_STORAGE
        , Manifest.permission.WRITE_EXTERNAL_STORAGE
        , Manifest.permission.VIBRATE
    )
    fun showDeniedForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }

    @OnNeverAskAgain(
        Manifest.permission.ACCESS_FINE_LOCATION
        , Manifest.permission.CAMERA
        , Manifest.permission.CALL_PHONE
        , Manifest.permission.READ_PHONE_STATE
        , Manifest.permission.READ_EXTERNAL_STORAGE
        , Manifest.permission.WRITE_EXTERNAL_STORAGE
        , Manifest.permission.VIBRATE
    )
    fun showNeverAskForPermission() {
        ToastUtils.showShort("权限被拒绝后，部分功能将不能正常使用")
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which calls the matching annotated method.
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }


    /**
     * view only anchors the popup at the bottom of its window; pic is passed unchanged to
     * LookPicActivity as the "photo" extra.
     */
    fun showDialog(view: View, pic: String) {//弹出照相框
        CameraPopupWindow(view, pic)
    }

    /**
     * 调用照相机跟系统相册 Func
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun CameraPopupWindow(view: View, pic: String) {
        // Each call inflates a fresh layout and replaces popupWindow and the four text view
        // fields.
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.popup_bottom_alpha, null)
        popupWindow = PopupWindow(
            mMenuView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, true
        )
        popupWindow!!.showAtLocation(view, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Dims the whole window to 60% opacity while the popup is open; the dismiss listener and
        // dismiss() restore 1.0.
        setBackground(this@BaseActivity, 0.6f)
        tv_album = mMenuView!!.findViewById<View>(R.id.tv_album) as TextView
        tv_camera = mMenuView!!.findViewById<View>(R.id.tv_camera) as TextView
        tv_cancel = mMenuView!!.findViewById<View>(R.id.tv_cancel) as TextView
        tvLookPic = mMenuView!!.findViewById<View>(R.id.tvLookPic) as TextView

        popupWindow!!.contentView = mMenuView
        popupWindow!!.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow!!.animationStyle = R.style.contextMenuAnim
        // ARGB colour with alpha 0xb0 (176 of 255, about 69% opaque) over black, used as the popup
        // background together with outside-touch dismissal.
        val drawable = ColorDrawable(0xb0000000.toInt())
        popupWindow!!.setBackgroundDrawable(drawable)
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isFocusable = true

        popupWindow!!.setOnDismissListener(PopupWindow.OnDismissListener {
            setBackground(
                this@BaseActivity,
                1.0f
            )
            popupWindow!!.dismiss()
        })
        tvLookPic?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(
                    Intent(this@BaseActivity, LookPicActivity::class.java)
                        .putExtra("photo", pic)
                )
                dismiss()
            }
        })
        tv_album?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startAlbum()
                dismiss()
            }
        })
        tv_camera?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                startCamara()
            }
        })
        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // Consumes every touch on the popup content and only acts on release. y is relative to
        // mMenuView; with lin_content's top at 300, releasing at y = 120 closes the popup, while
        // releasing at 350 does nothing.
        mMenuView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // A release above the content area closes the popup
                val linLayout = mMenuView!!.findViewById<View>(R.id.lin_content)
                var top = linLayout.top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP && y < top) {
                    popupWindow!!.dismiss()
                }
                return true
            }
        })
    }


    /**
     * Restores full window opacity first, then closes the popup and the loading dialog if either
     * exists.
     */
    private fun dismiss() {
        setBackground(this@BaseActivity, 1.0f)
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * 设置背景
     *
     * @param context
     * @param num
     */
    private fun setBackground(context: Activity, num: Float) {
        // Alpha 1.0 is fully opaque; 0.6 lets 40% of what is behind the activity show through.
        val lp = context.window.attributes
        lp.alpha = num
        context.window.attributes = lp

    }

    /**
     * 调用系统相机
     */
    private fun startCamara() {
        val file = File(TEMP_FILE_PATH)
        // 判断目录是否存在，不存在则创建该目录
        if (!file.exists()) {
            try {
                file.mkdir()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // A new file name is made for each capture and kept so the result branch can build the
        // same URI again.
        tempPhotoPath = FileUtils.makeTmpPhotoPath(TEMP_FILE_PATH)

        val f = File(tempPhotoPath!! + "")
        var photoUri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配android 7.0兼容问题;
            photoUri = FileProvider.getUriForFile(
                this,
                "com.dream.cy.fileprovider",
                f
            )
        } else {
            photoUri = Uri.fromFile(f)
        }
        val intent = Intent()
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        // With EXTRA_OUTPUT the camera app writes the full image to this URI instead of returning
        // a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        intent.putExtra("autofocus", true) // 自动对焦
        intent.putExtra("fullScreen", false) // 全屏
        intent.putExtra("showActionIcons", false)
        startActivityForResult(intent, PHOTO_CAMERA)
    }


    /**
     * 对照相后的照片进行尺寸裁剪
     *
     * @param mImageUri
     */
    private fun startPhotoCutter(mImageUri: Uri) {
        tempCutPath = FileUtils.makeTmpCutPath(TEMP_FILE_PATH!!)
        val intent = Intent("com.android.camera.action.CROP")
        // The grant flags let the crop app read a FileProvider content URI coming from the camera
        // branch.
        intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(mImageUri, "image/*")
        intent.putExtra("crop", "true")
        // Requests a square crop scaled to 200 by 200 pixels.
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 200)
        intent.putExtra("outputY", 200)
        intent.putExtra("return-data", true)
        val file = File(TEMP_FILE_PATH)
        // 判断目录是否存在，不存在则创建该目录
        if (!file.exists()) {
            try {
                file.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The crop app writes its result to tempCutPath, which the PHOTO_CUT branch then reads
        // from disk.
        intent.putExtra("output", Uri.fromFile(File(tempCutPath!!)))
        startActivityForResult(intent, PHOTO_CUT)

    }


    /*
    调用系统相册
     */
    private fun startAlbum() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, PHOTO_LOCAL_SELECT)
    }

    /**
     * Dispatches on the three request codes from the companion object; any result other than
     * RESULT_OK returns without changing state. Album and camera results both go to
     * startPhotoCutter, and the crop result is saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PHOTO_LOCAL_SELECT) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }

            // 照片的原始资源地址
            if (data == null) {
                return
            }
            val mImageUri = data.getData()
            if (mImageUri != null) {
                // An album pick returns a content URI in data, which goes straight to the cropper.
                startPhotoCutter(mImageUri)
            } else {
                val picturePath = FileUtils.getRealFilePath(this, mImageUri) ?: return
                //对bitmap进行裁剪
                try {
                    suitBitmap = FileUtils.resizeBitmapForce(picturePath, 1000, 1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }

                //压缩保存bitmap
                val path = FileUtils.makeSavePhotoPath(TEMP_FILE_PATH)
                if (FileUtils.savePhotoToSDcard(TEMP_FILE_PATH, suitBitmap, path)) {//可行
                    img_path = path
                    val intent = Intent()
                    intent.putExtra("save_path", path)
                    setResult(Activity.RESULT_OK, intent)
                }
            }

        } else if (requestCode == PHOTO_CAMERA) {//照相获取照片
            if (resultCode != Activity.RESULT_OK)
                return

            try {
                var mImageUri: Uri? = null
                // Rebuilds the URI the same way startCamara did, so the cropper receives the file
                // the camera just wrote.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//适配android 7.0兼容问题;
                    mImageUri = FileProvider.getUriForFile(
                        this@BaseActivity,
                        "com.dream.cy.fileprovider",
                        File(tempPhotoPath!!)
                    )
                } else {
                    mImageUri = Uri.fromFile(File(tempPhotoPath!!))
                }
                if (mImageUri != null) {
                    startPhotoCutter(mImageUri)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (requestCode == PHOTO_CUT) {//照相后获取照片后裁剪完成
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            try {
                // Loads the cropped file from tempCutPath, resized with 500 by 500 as the bounds.
                suitBitmap = FileUtils.resizeBitmapForce(tempCutPath, 500, 500)
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }


            //压缩保存bitmap
            val path = FileUtils.makeSavePhotoPath(TEMP_FILE_PATH)
            // On success the path is stored in img_path and attached as "save_path", which a
            // caller receives when this activity finishes with RESULT_OK.
            if (FileUtils.savePhotoToSDcard(TEMP_FILE_PATH, suitBitmap, path)) {//可行
                img_path = path
                val intent = Intent()
                intent.putExtra("save_path", path)
                setResult(Activity.RESULT_OK, intent)
            }

        }
    }


    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("tempPhotoPath", tempPhotoPath)
        outState?.putString("tempCutPath", tempCutPath)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the addActivity call made in onCreate.
        MyApp.getInstance().delActivity(this)
    }


    /**
     * Caps the system font scale at 1.0 so larger system text never enlarges this app's layouts: a
     * scale of 1.3 becomes 1.0, while 0.85 is left unchanged. The configuration is written back on
     * every call.
     */
    override fun getResources(): Resources {
        var res = super.getResources()
        var config = res.getConfiguration()
        if (config.fontScale > 1.0f) {
            config.fontScale = 1.0f
        }
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home item is the toolbar back arrow enabled in setToolbar; it behaves like the
            // back key, and the event is consumed.
            android.R.id.home ->
                onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }


    companion object {
        /**
         * Computed once when the class loads and shared by all activities for camera, crop and
         * saved files.
         */
        private val TEMP_FILE_PATH = FileUtils.getPath()

        /*
    标识当前使用相机
     */
        val PHOTO_CAMERA = 11

        /*
    标识使用系统相册
     */
        val PHOTO_LOCAL_SELECT = 12
        /*
    标识裁剪当前使用的图片
     */
        val PHOTO_CUT = 13
    }

    /**
     * Starts the given activity class with no extras.
     */
    fun intents(cla: Class<*>) {
        startActivity(Intent(this, cla))
    }

    /**
     * Creates the loading dialog once and shows it only when it is not already visible, so
     * repeated calls leave one dialog; dismiss hides it.
     */
    fun loading() {
        if (dialog == null && this != null) {
            dialog = CustomDialog.showLoading(this)
        }
        if (dialog != null) {
            if (!dialog!!.isShowing()) {
                dialog!!.show()
            }
        }
    }


}
