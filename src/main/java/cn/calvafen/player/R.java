package cn.calvafen.player;

public final class R {
    public static final class attr {
        public static final int vpFullScreenGestureViewLayoutRes = 2130969256;
        public static final int vpVideoControllerViewLayoutRes = 2130969257;
        public static final int vpVideoErrorViewLayoutRes = 2130969258;
        public static final int vpVideoHeaderViewLayoutRes = 2130969259;
        public static final int vpVideoThumbViewLayoutRes = 2130969260;
    }
    public static final class color {
        public static final int vp_bottom_controller_text_color = 2131099907;
        public static final int vp_error_text_color = 2131099908;
        public static final int vp_fullscreen_att_progress_color = 2131099909;
        public static final int vp_fullscreen_att_seekbar_color = 2131099910;
        public static final int vp_fullscreen_att_seekbar_progress_color = 2131099911;
        public static final int vp_fullscreen_seek_current_text_color = 2131099912;
        public static final int vp_fullscreen_seek_total_text_color = 2131099913;
        public static final int vp_seek_background_color = 2131099914;
        public static final int vp_seek_buffering_color = 2131099915;
        public static final int vp_seek_progress_color = 2131099916;
        public static final int vp_seek_thumb_normal_color = 2131099917;
        public static final int vp_seek_thumb_press_color = 2131099918;
        public static final int vp_video_title_color = 2131099919;
    }
    public static final class dimen {
        public static final int vp_bottom_controller_height = 2131165819;
        public static final int vp_bottom_padding = 2131165820;
        public static final int vp_bottom_progress_bar_height = 2131165821;
        public static final int vp_error_margin = 2131165822;
        public static final int vp_error_padding_horizontal = 2131165823;
        public static final int vp_error_padding_vertical = 2131165824;
        public static final int vp_error_radius = 2131165825;
        public static final int vp_error_text_size = 2131165826;
        public static final int vp_fullscreen_lock_margin = 2131165827;
        public static final int vp_fullscreen_seek_bar_margin = 2131165828;
        public static final int vp_fullscreen_seek_icon_margin_bottom = 2131165829;
        public static final int vp_fullscreen_seek_icon_margin_top = 2131165830;
        public static final int vp_fullscreen_seek_text_size = 2131165831;
        public static final int vp_fullscreen_seek_view_width = 2131165832;
        public static final int vp_fullscreen_volume_margin = 2131165833;
        public static final int vp_fullscreen_volume_padding_bottom = 2131165834;
        public static final int vp_fullscreen_volume_padding_top = 2131165835;
        public static final int vp_fullscreen_volume_progress_width = 2131165836;
        public static final int vp_fullscreen_volume_width = 2131165837;
        public static final int vp_seek_height = 2131165838;
        public static final int vp_seek_padding_horizontal = 2131165839;
        public static final int vp_seek_padding_vertical = 2131165840;
        public static final int vp_seek_radius = 2131165841;
        public static final int vp_seek_thumb_size = 2131165842;
        public static final int vp_small_window_back_margin = 2131165843;
        public static final int vp_small_window_back_size = 2131165844;
        public static final int vp_video_header_view_height = 2131165845;
        public static final int vp_video_header_view_padding = 2131165846;
        public static final int vp_video_play_button_size = 2131165847;
        public static final int vp_video_title_text_size = 2131165848;
    }
    public static final class drawable {
        public static final int vp_bottom_controller_bg = 2131231327;
        public static final int vp_bottom_controller_seek_progress_drawable = 2131231328;
        public static final int vp_bottom_controller_seek_thumb = 2131231329;
        public static final int vp_error_text_bg = 2131231330;
        public static final int vp_fullscreen_attr_progress_bg = 2131231331;
        public static final int vp_fullscreen_attr_progress_vertical = 2131231332;
        public static final int vp_fullscreen_back = 2131231333;
        public static final int vp_ic_brightness = 2131231334;
        public static final int vp_ic_fast_back = 2131231335;
        public static final int vp_ic_fast_forward = 2131231336;
        public static final int vp_ic_fullscreen = 2131231337;
        public static final int vp_ic_fullscreen_back_normal = 2131231338;
        public static final int vp_ic_fullscreen_back_pressed = 2131231339;
        public static final int vp_ic_fullscreen_lock = 2131231340;
        public static final int vp_ic_fullscreen_unlocked = 2131231341;
        public static final int vp_ic_loading = 2131231342;
        public static final int vp_ic_minimize = 2131231343;
        public static final int vp_ic_pause_normal = 2131231344;
        public static final int vp_ic_pause_pressed = 2131231345;
        public static final int vp_ic_play_normal = 2131231346;
        public static final int vp_ic_play_pressed = 2131231347;
        public static final int vp_ic_replay_normal = 2131231348;
        public static final int vp_ic_replay_pressed = 2131231349;
        public static final int vp_ic_small_window_back_normal = 2131231350;
        public static final int vp_ic_small_window_back_pressed = 2131231351;
        public static final int vp_ic_volume = 2131231352;
        public static final int vp_loading_selector = 2131231353;
        public static final int vp_pause_selector = 2131231354;
        public static final int vp_play_selector = 2131231355;
        public static final int vp_replay_selector = 2131231356;
        public static final int vp_seek_thumb_normal = 2131231357;
        public static final int vp_seek_thumb_pressed = 2131231358;
        public static final int vp_small_window_back_selector = 2131231359;
        public static final int vp_video_header_view_bg = 2131231360;
    }
    public static final class id {
        public static final int vp_fullscreen_lock = 2131363693;
        public static final int vp_small_window_view_id = 2131363695;
        public static final int vp_video_bottom_controller_view = 2131363696;
        public static final int vp_video_bottom_progress = 2131363697;
        public static final int vp_video_brightness = 2131363698;
        public static final int vp_video_brightness_icon = 2131363699;
        public static final int vp_video_brightness_progressbar = 2131363700;
        public static final int vp_video_change_progress_bar = 2131363701;
        public static final int vp_video_change_progress_current = 2131363702;
        public static final int vp_video_change_progress_icon = 2131363703;
        public static final int vp_video_change_progress_total = 2131363704;
        public static final int vp_video_change_progress_view = 2131363705;
        public static final int vp_video_fullScreen_back = 2131363706;
        public static final int vp_video_fullscreen = 2131363707;
        public static final int vp_video_loading = 2131363708;
        public static final int vp_video_play = 2131363709;
        public static final int vp_video_play_time = 2131363710;
        public static final int vp_video_seek_progress = 2131363711;
        public static final int vp_video_small_window_back = 2131363712;
        public static final int vp_video_surface_container = 2131363713;
        public static final int vp_video_title = 2131363714;
        public static final int vp_video_total_time = 2131363715;
        public static final int vp_video_volume = 2131363716;
        public static final int vp_video_volume_icon = 2131363717;
        public static final int vp_video_volume_progressbar = 2131363718;
    }
    public static final class layout {
        public static final int vp_fullscreen_gesture_view = 2131493310;
        public static final int vp_layout_bottom_controller = 2131493311;
        public static final int vp_layout_play_error = 2131493312;
        public static final int vp_layout_video_header = 2131493313;
        public static final int vp_layout_videoplayer = 2131493314;
    }
    public static final class string {
        public static final int vp_click_retry = 2131755185;
        public static final int vp_load_failed = 2131755186;
        public static final int vp_no_network = 2131755187;
        public static final int vp_no_url = 2131755188;
        public static final int vp_time_0 = 2131755189;
    }
    public static final class styleable {
        public static final int[] VideoPlayerView = new int[] {2130969256, 2130969257, 2130969258, 2130969259, 2130969260};
        public static final int VideoPlayerView_vpFullScreenGestureViewLayoutRes = 0;
        public static final int VideoPlayerView_vpVideoControllerViewLayoutRes = 1;
        public static final int VideoPlayerView_vpVideoErrorViewLayoutRes = 2;
        public static final int VideoPlayerView_vpVideoHeaderViewLayoutRes = 3;
        public static final int VideoPlayerView_vpVideoThumbViewLayoutRes = 4;

    }
}
