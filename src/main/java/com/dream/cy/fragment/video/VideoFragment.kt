/*
 * Shows one video: newInstance stores a video address and a thumbnail address in the arguments,
 * and onCreate copies them into mParam1 and mParam2. Once the view exists, init loads the
 * thumbnail with Glide, binds the video to the VideoPlayer and starts it if the fragment is
 * visible. Playback goes through the shared PlayerManager singleton, so hiding, pausing and
 * destroying the fragment stop whatever that manager is currently playing.
 */
package com.dream.cy.fragment.video

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.calvafen.player.PlayerManager

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.dream.cy.R
import com.dream.cy.custom.VideoPlayer
import com.dream.cy.utils.LOG

class VideoFragment : Fragment() {

    private var mParam1: String? = null
    private var mParam2: String? = null

    companion object {
        private const val ARG_PARAM1 = "video_url"
        private const val ARG_PARAM2 = "img_url"

        /**
         * Arguments in a Bundle are restored when the system re-creates the fragment, unlike
         * constructor parameters, so both strings travel through it.
         */
        fun newInstance(param1: String, param2: String): VideoFragment {
            val fragment = VideoFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields stay null when the fragment was created without newInstance.
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        ScreenUtils.getScreenWidth()
        ScreenUtils.getScreenHeight()
        Glide.with(activity!!).load(mParam2).into(view!!.findViewById<VideoPlayer>(R.id.player).thumbImageView)
        view!!.findViewById<VideoPlayer>(R.id.player).bind(mParam1)
        // On completion the texture and player are released and the same address is bound again,
        // so the player is ready for another play; the type argument is not used.
        view!!.findViewById<VideoPlayer>(R.id.player).setCallback(object : VideoPlayer.playComplete{

            override fun complete(type: Int) {
                PlayerManager.getInstance().removeTextureView()
                PlayerManager.getInstance().release()
                view!!.findViewById<VideoPlayer>(R.id.player).bind(mParam1)

            }

        })
        // setUserVisibleHint can run before the view exists and then cannot start playback, so
        // visibility is checked again here once the player is in the layout.
        if (userVisibleHint) {
            if (view!!.findViewById<VideoPlayer>(R.id.player) != null) {
                LOG.E("显示播放")
                view!!.findViewById<VideoPlayer>(R.id.player).startPlayVideo()
            }
        }
    }

        override fun setUserVisibleHint(isVisibleToUser: Boolean) {
            super.setUserVisibleHint(isVisibleToUser)
            if (userVisibleHint) {
                if (view?.findViewById<VideoPlayer>(R.id.player) != null) {
                    LOG.E("显示播放")
                    view!!.findViewById<VideoPlayer>(R.id.player).startPlayVideo()
                }
            } else {
                // Hiding stops and completes playback only when the shared manager reports it is
                // playing; otherwise nothing is touched.
                if (PlayerManager.getInstance().isPlaying) {
                    PlayerManager.getInstance().stop()
                    PlayerManager.getInstance().onComplete()
                }
            }
        }

        override fun onPause() {
            super.onPause()
            if (PlayerManager.getInstance().isPlaying) {
                PlayerManager.getInstance().stop()
                PlayerManager.getInstance().onComplete()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            if (PlayerManager.getInstance().isPlaying) {
                PlayerManager.getInstance().stop()
                PlayerManager.getInstance().onComplete()
            }
            // release runs even when nothing was playing.
            PlayerManager.getInstance().release()
        }
    }
