/*
 * Plays one video from the first argument, a URI, on a GLSurfaceView, with a thumbnail from the
 * second argument loaded by Glide until playback shows. init builds the MediaPlayer, the tap
 * handlers and a Timer. Player listeners, taps and visibility changes set the integer playState
 * and mostly post message 1, which redraws the views through refreshUI. Message 0 hides the ivDo
 * icon two seconds after a surface tap. onDestroy releases the player, cancels the timer and
 * clears the handler's pending messages.
 */
package com.dream.cy.fragment.video

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.dream.cy.R
import com.dream.cy.base.BaseHandler
import com.dream.cy.fragment.requireView
import com.dream.cy.utils.LOG

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class NewVideoFragment : Fragment() {
    private var player: MediaPlayer? = null
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var holder: SurfaceHolder? = null// 预览容器
    private var playState: Int = 0// 解码状态，0准备解码  1正在解码  2暂停状态  3播放完成  4播放出错 5加载中
    /**
     * Message 0 hides ivDo and message 1 redraws from playState; any other code is ignored. The
     * Timer thread and the player callbacks reach the views only through this handler, never
     * directly.
     */
    private val mHandler by lazy { object : BaseHandler(activity) {
        override fun handleMessage(activity: Activity, msg: Message) {
            when (msg.what) {
                0 -> {
                    requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.GONE
                }
                1 -> refreshUI()
                else -> {
                }
            }
        }
    } }
    /**
     * Created in init and cancelled in onDestroy; it runs the delayed hide tasks for the
     * play/pause icon.
     */
    private var timer: Timer? = null


    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * param1 is parsed as the media URI for the player and param2 is given to Glide as the
         * thumbnail source.
         */
        fun newInstance(param1: String, param2: String) =
                NewVideoFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    /**
     * If arguments are absent, both parameters stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * This uses requireView, so it must run after the view exists, which is why onViewCreated
     * calls it. The thumbnail is made visible before the player is built, so it shows during the
     * blocking prepare.
     */
    fun init() {
        requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.VISIBLE
        Glide.with(activity!!).load(mParam2).into(requireView().findViewById<ImageView>(R.id.ivThumb))

        initPlayer()
        requireView().findViewById<ImageView>(R.id.ivDo).setOnClickListener {
            click()
        }
        requireView().findViewById<Button>(R.id.btRePlay).setOnClickListener {
            click()
        }
        timer = Timer()
        // A tap redraws the current state, which makes ivDo visible in states 0 to 3, then queues
        // a hide 2000 ms later. Three quick taps queue three hides, and the first one to fire
        // hides the icon.
        requireView().findViewById<GLSurfaceView>(R.id.surface).setOnClickListener {
            refreshUI()
            // a TimerTask can only be scheduled once, so each tap gets its own
            val timerTask = object : TimerTask() {
                override fun run() {
                    mHandler.sendEmptyMessage(0)
                }
            }
            timer!!.schedule(timerTask, 2000)
        }
    }

    fun initPlayer() {
        try {
            // The try covers setDataSource and prepare, which throw IOException when the source
            // can't be opened or read.
            player = android.media.MediaPlayer()
            activity?.setVolumeControlStream(android.media.AudioManager.STREAM_ALARM)
            // setAudioStreamType is only called below API 21; later versions set the same stream
            // through audio attributes.
            if (Build.VERSION.SDK_INT < 21)
                player?.setAudioStreamType(android.media.AudioManager.STREAM_ALARM)
            else
                player?.setAudioAttributes(android.media.AudioAttributes.Builder()
                        .setLegacyStreamType(android.media.AudioManager.STREAM_ALARM).build())
            player?.setDataSource(activity, Uri.parse(mParam1))
            holder = requireView().findViewById<GLSurfaceView>(R.id.surface).holder
            // The callback attaches the display only once the surface exists, so prepare can run
            // before there is anything to draw on.
            holder?.addCallback(MyCallBack())
            // prepare blocks the calling thread until the source is ready to play.
            player?.prepare()
            // State 5 shows the loading bar; the buffering listener later moves the state to 1.
            player?.setOnPreparedListener {
                playState = 5
                mHandler.sendEmptyMessage(1)
                player?.start()
                player?.isLooping = false
            }
            // Returning false lets MediaPlayer go on to call the completion listener, which
            // rewinds and sets state 3.
            player?.setOnErrorListener { mp, what, extra ->
                playState = 4
                mHandler.sendEmptyMessage(1)
                false
            }
            // stop, prepare and seekTo(0) leave the player prepared at the start, so click in
            // state 3 can call start directly without preparing again.
            player!!.setOnCompletionListener {
                player!!.stop()
                player!!.prepare()
                player!!.seekTo(0)
                playState = 3
                mHandler.sendEmptyMessage(1)
            }

            // Buffering updates report a percentage, so the bar's range is 0 to 100.
            requireView().findViewById<ProgressBar>(R.id.videoPro).max = 100

            // Only the first positive update while not in state 1 does anything. For example, with
            // state 5, a percent of 10 sets state 1 and the bar to 10; a later 40 changes nothing
            // because the state is already 1.
            player!!.setOnBufferingUpdateListener { mp, percent ->
                if (percent > 0) {
                    if (playState != 1) {
                        playState = 1
                        requireView().findViewById<ProgressBar>(R.id.videoPro).progress = percent
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The player is reset to idle, so the retry in click state 4 can set the source again.
            player!!.reset()
            playState = 4
            mHandler.sendEmptyMessage(1)
        }
    }

    /**
     * Maps playState to the visibility of six views. States 0 and 3 show the thumbnail with a play
     * or restart icon, 1 and 2 show the surface with a pause or play icon, 4 shows llDefault
     * without an icon, and 5 shows llProgress. Any other value leaves the views as they are.
     */
    fun refreshUI() {
        when (playState) {
            0 -> {
                requireView().findViewById<LinearLayout>(R.id.llSurface).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).setImageResource(R.mipmap.icon_play)
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llDefault).visibility = View.GONE
            }
            1 -> {
                requireView().findViewById<LinearLayout>(R.id.llSurface).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).setImageResource(R.mipmap.icon_pause)
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llDefault).visibility = View.GONE
            }
            2 -> {
                requireView().findViewById<LinearLayout>(R.id.llSurface).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).setImageResource(R.mipmap.icon_play)
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llDefault).visibility = View.GONE
            }
            3 -> {
                requireView().findViewById<LinearLayout>(R.id.llSurface).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).setImageResource(R.mipmap.icon_restart)
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llDefault).visibility = View.GONE
            }
            4 -> {
                requireView().findViewById<LinearLayout>(R.id.llSurface).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llDefault).visibility = View.VISIBLE
            }
            5 -> {
                requireView().findViewById<LinearLayout>(R.id.llSurface).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivThumb).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivDo).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llProgress).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llDefault).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Both ivDo and btRePlay call this; states 0 and 5 ignore the tap.
     */
    fun click() {
        when (playState) {
            1 -> {
//                暂停
                if (player!!.isPlaying) {
                    player!!.pause()
                    playState = 2
                    mHandler.sendEmptyMessage(1)
                }
            }
            2 -> {
//                播放
                player!!.start()
                playState = 1
                mHandler.sendEmptyMessage(1)
            }
            // The player was already prepared and rewound by the completion listener or by hiding.
            3 -> {
//                重新播放
                player!!.start()
                playState = 1
                mHandler.sendEmptyMessage(1)
            }
            4 -> {
//                播放失败重新播放
                // A retry that fails again resets the player and stays in state 4.
                try {
                    // reset returns the player to idle, so the source and the saved holder must be
                    // set again before prepare.
                    player!!.reset()
                    player!!.setDataSource(activity, Uri.parse(mParam1))
                    player!!.setDisplay(holder)
                    player!!.prepare()
                    player!!.start()
                    playState = 1
                } catch (e: IOException) {
                    e.printStackTrace()
                    player!!.reset()
                }
                // Sent on success and on failure, so a failed retry redraws the state 4 layout.
                mHandler.sendEmptyMessage(1)
            }
        }
    }

    private inner class MyCallBack : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            player?.setDisplay(holder) // 设置显示
            // This runs whatever the earlier state was, and no redraw message is sent.
            playState = 0// 初始化成功，解码状态置为准备解码
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }
    }

    /**
     * This can be called before onCreate or init has run, while player is still null, so every
     * branch checks it first.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            //显示，播放
            if (player != null) {
                LOG.E("显示播放")
                if (player != null) {
                    // Becoming visible resumes or starts playback only if the player isn't already
                    // playing.
                    if (player!!.isPlaying.not()) {
                        player!!.start()
                        playState = 1
                        mHandler.sendEmptyMessage(1)
                    }
                }
            }
        } else {
            //隐藏，停止播放
            if (player != null && player != null) {
                // Hiding uses the same stop, prepare and rewind sequence as completion, so showing
                // again restarts from the beginning.
                if (player!!.isPlaying) {
                    player!!.stop()
                    player!!.prepare()
                    player!!.seekTo(0)
                    playState = 3
                    mHandler.sendEmptyMessage(1)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //停止播放
        if (player != null && player != null) {
            // A playing player is rewound first, but release follows in either case, so the player
            // can't be used after this.
            if (player!!.isPlaying) {
                player!!.stop()
                player!!.prepare()
                player!!.seekTo(0)
                playState = 3
            }
            player!!.release()
        }
        if (timer != null) {
            // Cancelling the timer discards queued hide tasks, so they don't post message 0 later.
            timer!!.cancel()
        }
        mHandler.removeCallbacksAndMessages()
    }
}
