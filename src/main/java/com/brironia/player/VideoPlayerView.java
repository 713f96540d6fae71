/*
 * Full-screen Android video player view that inflates its layout, wraps a VideoPlayer and a replay
 * view in a GestureLayout, and drives the control bars, the volume, brightness and seek gesture
 * panels, the loading and error overlays and the tracking events. Listeners are built in field
 * initializers with this and route back into the view, partly through the static helpers that take
 * the view as an argument. A Handler with numbered messages runs the timed steps: bar hiding, the
 * loading tick, the page-load timeout and gesture tips. The caller constructs it with an Activity
 * context, then calls playVideo, which either shows a mobile-data prompt or calls initPlayer,
 * forwards onPause and onResume, and calls release on exit. State shared beyond one view lives in
 * static flags and in the "playcount" and "playloadingtime" preference files.
 */
package com.brironia.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brironia.player.util.ActivityStringHelper;
import com.brironia.player.util.BrightnessUtil;
import com.brironia.player.util.ConnectionMonitor;
import com.brironia.player.util.TimeFormatter;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 播放器视图
 *
 */
public class VideoPlayerView extends FrameLayout implements View.OnClickListener {
    /**
     * Loaded from the "count" key of the "playcount" preferences in initPlayer; the gesture
     * samples show only while it is below 3.
     */
    static int playCount = 0;
    /**
     * Process-wide: once initPlayer shows the gesture samples it stays true, so later views in the
     * same process skip them even if the stored count is still below 3.
     */
    private static boolean hintShown = false;
    /**
     * Snapshot of hintShown taken in initPlayer before that method may set it.
     */
    static boolean hintShownBefore = false;
    /**
     * Preferences file holding one string entry per video url, the load time in seconds, read by
     * getSavedLoadTime and rewritten by release.
     */
    private static String loadTimePrefsName = "playloadingtime";
    /**
     * Seconds returned by getSavedLoadTime when the file holds no entries at all.
     */
    private static int defaultLoadTime = 5;
    static boolean tipsDismissed = false;
    /**
     * When false, showGestureTip neither sends a tip message nor marks the tip as shown.
     */
    static boolean gestureTipsEnabled = true;
    private GestureLayout gestureView;
    AnimationDrawable loadingAnimation;
    String pageUrl;
    ReplayView replayView;
    VideoInfo videoInfo;
    /**
     * Copy of every entry in the load-time preferences, filled by getSavedLoadTime; release clears
     * the file and writes this map back, so the file is left untouched unless getSavedLoadTime
     * ran.
     */
    Map savedLoadTimes;
    TrackListener trackListener = null;
    /**
     * Set by setLoadWebPageError and cleared by playVideo; while true, release sends no "cancel"
     * event.
     */
    boolean loadFailed = false;
    boolean errorShown = false;
    /**
     * Taken in the constructor as the start of the page load time.
     */
    long pageStartTime = 0L;
    /**
     * Zero means no video has started; playVideo sets it, and only a playVideo call made while it
     * is zero records pageLoadDuration.
     */
    long videoStartTime = 0L;
    /**
     * Zero until the video is ready; a nonzero value makes playVideo and release report success.
     */
    long videoReadyTime = 0L;
    long savedTime = 0L;
    /**
     * Milliseconds from construction to the first playVideo, turned into seconds by
     * getLoadPageTime.
     */
    private long pageLoadDuration = 0L;
    int loadingSeconds = 0;
    int loadingPercent = 0;
    int channelType = 1;
    /** Expected load time in seconds, the divisor of the loading percentage (at least 1). */
    int totalLoadTime = 1;
    /**
     * This listener and the ones below are built in field initializers with this, so they exist
     * before the constructor body runs and wires them up.
     */
    private LoadingView.NetworkCheckListener networkCheckListener = new ControlsVisibilityListener(this);
    private LoadingView.ReloadListener reloadListener = new PlaybackRestartListener(this);
    /**
     * Swapped in by showLoadError in place of reloadListener.
     */
    private LoadingView.ReloadListener pageReloadListener = new PlaybackEndListener(this);
    /**
     * Copied from playVideo's autoPlay; passed to VideoPlayer.open and, in release, decides
     * whether stop() is also called.
     */
    boolean playWhenReady = false;
    WebPageLoadListener webPageLoadListener = null;
    private FinishListener finishListener = null;
    private ErrorListener errorListener = null;
    private SaveHistoryListener saveHistoryListener = null;
    PlayingListener playingListener = null;
    PreparedListener preparedListener = null;
    boolean loadingShown = false;
    LoadingView networkView = null;
    VideoPlayer videoPlayer = null;
    View.OnTouchListener controlTouchListener = new TouchBlocker(this);
    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBarListener(this);
    private final PlayStateListener playStateListener = new PlayerEventListener(this);
    private ReplayView.ReplayListener replayListener = new PlaybackPauseListener(this);
    /**
     * One receiver object is registered twice: for "update_playlist" in the constructor and for
     * battery and screen actions in registerBatteryReceiver.
     */
    private final BroadcastReceiver systemReceiver = new BatteryReceiver(this);
    private final ConnectionMonitor.ConnectionListener connectionListener = new ClockUpdateListener(this);
    @SuppressLint("HandlerLeak")
    final Handler uiHandler = new ViewMessageHandler(this);
    private PopupWindow playWithPopup = null;
    private View playWithMenuView = null;
    /**
     * Tracks whether the popup is up, so dismissPlayWithMenu and the button image stay in step
     * with it.
     */
    private boolean playWithMenuShown = false;
    /**
     * Built on the first "open in other apps" click and reused, with its data and type set again
     * each time.
     */
    Intent externalIntent = null;
    private final AppChooserPopup.AppSelectCallback intentCallback = new AppChooserListener(this);
    private GestureLayout.SingleTapListener singleTapListener = new ControlsToggleListener(this);
    DisplayMetrics displayMetrics = null;
    boolean bNeedHideMessage = false;
    boolean bNeedOneHideMessage = false;
    boolean isHorizontalMoving = false;
    private GestureLayout.ScrollListener scrollListener = new GestureListener(this);
    /**
     * Baseline for getDownLoadSpeed, in kilobytes; it and lastSpeedTime both start at 0.
     */
    private long lastRxBytes = 0L;
    private long lastSpeedTime = 0L;
    /**
     * Window brightness on the gesture scale: adjustBrightness keeps it between 1 and 250; it
     * starts from BrightnessUtil's reading.
     */
    int brightness = 0;
    /**
     * Player duration cached when the seek panel first appears; adjustSeekPosition clamps its
     * target to it.
     */
    double videoDuration = -1.0;
    /**
     * Last seek target from a gesture; -1 means none, so the first move of a gesture always shows
     * the forward icon.
     */
    double seekPosition = -1.0;
    /** Which gesture the current scroll is, as set in onScroll; onUp clears all three. */
    boolean volumeGesture = false;
    boolean brightnessGesture = false;
    boolean seekGesture = false;
    /** True while the seek bar is dragged. */
    boolean userSeeking = false;
    /**
     * Baselines captured when the volume or brightness panel first appears; each gesture step is
     * measured from them, not from the previous step.
     */
    int startVolume = 0;
    int startBrightness = 0;
    private GestureLayout.DownListener downListener = new PlayerBinding(this);
    private FrameLayout playerContainer;
    TextView timeText;
    private TextView titleText;
    View infoView;
    private ImageView quitButton;
    private ImageView playWithButton;
    private ImageView downloadButton;
    ImageView batteryIcon;
    View controlView;
    ImageView playButton;
    SeekBar progressBar;
    TextView currentPositionText;
    TextView durationText;
    View volumeLayout;
    View brightnessLayout;
    View forwardLayout;
    View loadingLayout;
    View netInfoLayout;
    View reloadLayout;
    private Button reloadButton;
    private TextView voiceText;
    private ImageView voiceIcon;
    private TextView brightnessText;
    ImageView forwardIcon;
    TextView forwardTimeText;
    TextView netInfoText;
    ImageView loadingIcon;
    View voiceSampleView;
    View brightnessSampleView;
    View progressSampleView;
    ImageView brightnessSampleIcon;
    ImageView progressSampleIcon;
    ImageView voiceSampleIcon;
    TextView netSpeedText;
    TextView loadingInfoText;
    AudioManager audioManager;
    private ConnectionMonitor connectionMonitor;

    /**
     * Acts only while playing, so a paused video keeps its bars; the popup is closed first so it
     * does not float over hidden bars.
     */
    static void hideControlsWhilePlaying(VideoPlayerView view) {
        if (view.videoPlayer != null && view.videoPlayer.isPlaying()) {
            view.dismissPlayWithMenu();
            view.controlView.setVisibility(View.GONE);
            view.infoView.setVisibility(View.GONE);
        }
    }

    /**
     * Gesture and loading panels are cleared first so the error is the only overlay; a CN country
     * locale gets the internal variant of the text.
     */
    static void showNetworkError(VideoPlayerView view) {
        view.hideOverlays(true);
        if (view.isChineseLocale()) {
            view.netInfoText.setText(AppResources.getContext().getString(R.string.dpl_player_network_error_internal));
        } else {
            view.netInfoText.setText(AppResources.getContext().getString(R.string.dpl_player_network_error));
        }
        view.netInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * In a CN country locale the reload panel with its button is shown; elsewhere only a text
     * message, with no reload button from this method.
     */
    static void showLoadingError(VideoPlayerView view) {
        view.hideOverlays(true);
        if (view.isChineseLocale()) {
            view.reloadLayout.setVisibility(View.VISIBLE);
        } else {
            view.netInfoText.setText(AppResources.getContext().getString(R.string.dpl_player_loading_error));
            view.netInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    static boolean isForwardShown(VideoPlayerView view) {
        return view.forwardLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 手势调节音量
     */
    static void adjustVolume(VideoPlayerView view, float distance) {
        // Stays 0 when the target is 0 or below, which serves as the lower clamp.
        int volume = 0;
        // Does nothing while the seek or brightness panel is up, so one gesture drives one panel
        // at a time.
        if (view.forwardLayout.getVisibility() != View.VISIBLE && view.brightnessLayout.getVisibility() != View.VISIBLE) {
            int streamVolume = view.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // First step of a gesture: show the panel and record the volume the gesture starts
            // from.
            if (view.volumeLayout.getVisibility() != View.VISIBLE) {
                view.hideOverlays(true);
                view.volumeLayout.setVisibility(View.VISIBLE);
                view.startVolume = streamVolume;
            }
            int maxVolume = view.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Each 350 pixels of distance spans the full volume range, and a positive distance
            // lowers it. Example: max 15, start 10, distance 70 gives 15/350*70 = 3, so 7;
            // distance -140 gives 16, clamped to 15.
            int targetVolume = view.startVolume - (int) (maxVolume / 350.0F * distance);
            if (targetVolume > maxVolume) {
                volume = maxVolume;
            } else if (targetVolume > 0) {
                volume = targetVolume;
            }
            // Skipped when the step leaves the volume unchanged, so small moves neither call the
            // system nor redraw the label.
            if (volume != streamVolume) {
                view.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                        AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE | AudioManager.FLAG_VIBRATE);
                view.showVolume(volume);
            }
            Log.e("Dolphin Player", "current voice :" + maxVolume + "," + streamVolume + "set volume to " + volume);
        }
    }

    static void requestGestureTip(VideoPlayerView view, String type) {
        view.showGestureTip(type);
    }

    static double resetSeekPosition(VideoPlayerView view) {
        // Returns the reset value so callers can use it inside an expression.
        view.seekPosition = -1.0;
        return -1.0;
    }

    static boolean markVolumeGesture(VideoPlayerView view) {
        view.volumeGesture = true;
        return true;
    }

    /**
     * 手势调节亮度
     */
    static void adjustBrightness(VideoPlayerView view, float distance) {
        // Upper clamp, kept when the target goes above 250.
        int level = 250;
        if (view.forwardLayout.getVisibility() != View.VISIBLE && view.volumeLayout.getVisibility() != View.VISIBLE) {
            Activity activity = null;
            if (view.getContext() instanceof Activity) {
                activity = (Activity) view.getContext();
            }
            // First step of a gesture: show the panel and take the current level as the baseline.
            if (view.brightnessLayout.getVisibility() != View.VISIBLE) {
                view.hideOverlays(true);
                view.brightnessLayout.setVisibility(View.VISIBLE);
                view.startBrightness = view.brightness;
                view.showBrightness(view.startBrightness);
            }
            // 350 pixels give an offset of 250, the whole range, and a positive distance dims.
            // Example: baseline 200, distance 70 gives offset 50 and level 150; distance 350 gives
            // -50, which becomes level 1.
            int offset = (int) (0.71428573F * distance);
            int targetLevel = view.startBrightness - offset;
            if (targetLevel <= 250) {
                // The floor is 1, not 0.
                if (targetLevel <= 0) {
                    level = 1;
                } else {
                    level = targetLevel;
                }
            }
            if (view.brightness != level) {
                view.brightness = level;
                // Without an Activity context the level and the label still change, but the window
                // does not.
                if (activity != null) {
                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                    // Scales the level into the window's 0-to-1 brightness: 250 gives about 0.98,
                    // and 1 gives about 0.004.
                    attributes.screenBrightness = level * 0.003921569F;
                    activity.getWindow().setAttributes(attributes);
                }
                view.showBrightness(level);
            }
        }
    }

    /**
     * 手势调节播放进度
     */
    static void adjustSeekPosition(VideoPlayerView view, float distance) {
        double position = 0.0;
        if (view.volumeLayout.getVisibility() != View.VISIBLE && view.brightnessLayout.getVisibility() != View.VISIBLE) {
            // Unlike volume and brightness, the base here is the player's current time on every
            // step, not a value stored at the start of the gesture.
            double currentTime = view.videoPlayer.getCurrentTime();
            double duration = view.videoPlayer.getDuration();
            // Nothing happens for an unknown or zero duration.
            if (!(duration <= 0.0)) {
                if (view.forwardLayout.getVisibility() != View.VISIBLE) {
                    view.hideOverlays(true);
                    view.videoDuration = view.videoPlayer.getDuration();
                    view.forwardLayout.setVisibility(View.VISIBLE);
                }
                // Distance is offset by 30 pixels, then 150 time units span the screen width.
                // Example: width 1500 gives 0.1 per pixel; with current time 60, distance 130
                // gives 70 and distance 0 gives 57.
                double target = currentTime + (distance - 30.0F) * (150.0F / view.displayMetrics.widthPixels);
                // Clamps to 0 through the cached duration; position stays 0 for a negative target.
                if (target > view.videoDuration) {
                    position = view.videoDuration;
                } else if (!(target < 0.0)) {
                    position = target;
                }
                // The icon compares against the previous target, so it shows the direction of the
                // last move rather than the direction relative to playback.
                if (position > view.seekPosition) {
                    view.forwardIcon.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_gestrue_btn_forward));
                } else {
                    view.forwardIcon.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_gestrue_btn_back));
                }
                view.seekPosition = position;
                view.forwardTimeText.setText(TimeFormatter.format(view.seekPosition));
                // Moves the seek bar preview without seeking the player.
                view.updateProgress(position, view.videoPlayer.getCurrentBuffingPercent(), duration);
                // Re-arms message 2 three seconds out on each move.
                view.uiHandler.removeMessages(2);
                view.uiHandler.sendEmptyMessageDelayed(2, 3000L);
            }
        }
    }

    static void setLoadingVisible(VideoPlayerView view, boolean visible) {
        // Showing resets the counters and sends message 6 at once; hiding removes any pending 6,
        // so the per-tick work stops with the panel.
        if (visible) {
            view.loadingShown = true;
            view.hideOverlays(true);
            view.loadingLayout.setVisibility(View.VISIBLE);
            view.netSpeedText.setVisibility(View.VISIBLE);
            view.loadingInfoText.setVisibility(View.VISIBLE);
            view.loadingSeconds = 0;
            view.loadingPercent = 0;
            view.uiHandler.sendEmptyMessage(6);
            // The linear interpolator makes the rotation run at an even speed.
            Animation animation = AnimationUtils.loadAnimation(AppResources.getContext(), R.anim.rotate);
            animation.setInterpolator(new LinearInterpolator());
            view.loadingIcon.startAnimation(animation);
        } else {
            view.loadingLayout.setVisibility(View.GONE);
            view.netSpeedText.setVisibility(View.GONE);
            view.loadingInfoText.setVisibility(View.GONE);
            view.uiHandler.removeMessages(6);
            view.loadingIcon.clearAnimation();
            view.loadingShown = false;
        }
    }

    static void hideGestureOverlays(VideoPlayerView view, boolean hideLoading) {
        view.hideOverlays(hideLoading);
    }

    static long resetVideoStartTime(VideoPlayerView view) {
        view.videoStartTime = 0L;
        return 0L;
    }

    /**
     * Static flag, so the change applies to every view in the process.
     */
    static boolean markTipsDismissed() {
        tipsDismissed = true;
        return true;
    }

    static int resetLoadingSeconds(VideoPlayerView view) {
        view.loadingSeconds = 0;
        return 0;
    }

    /**
     * 初始化视频播放资源
     *
     * @param context app上下文
     */
    public static void setResources(Context context) {
        // Stores the context in AppResources, which the constructor and other methods use to load
        // layouts, strings and drawables.
        AppResources.setContext(context);
    }

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        // Needs an Activity context, since the context is cast to Activity here and in several
        // methods.
        super(context, attrs, defStyle);
        AppResources.inflate(R.layout.activity_main_play, this);
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerContainer = (FrameLayout) findViewById(R.id.frame);
        timeText = (TextView) findViewById(R.id.textView_time);
        titleText = (TextView) findViewById(R.id.text_title);
        infoView = findViewById(R.id.info_view);
        quitButton = (ImageView) findViewById(R.id.btn_quit);
        playWithButton = (ImageView) findViewById(R.id.btn_playwith);
        downloadButton = (ImageView) findViewById(R.id.btn_download);
        batteryIcon = (ImageView) findViewById(R.id.battery_state);
        controlView = findViewById(R.id.control_view);
        playButton = (ImageView) findViewById(R.id.btn_play);
        progressBar = (SeekBar) findViewById(R.id.PlaybackProgressBar);
        // The seek bar runs from 0 to 1000, so updateProgress maps the position as thousandths of
        // the duration.
        progressBar.setMax(1000);
        progressBar.setSecondaryProgress(0);
        progressBar.setOnSeekBarChangeListener(seekBarChangeListener);
        currentPositionText = (TextView) findViewById(R.id.textView_current_position);
        durationText = (TextView) findViewById(R.id.textView_duration);
        volumeLayout = findViewById(R.id.layout_voidce);
        brightnessLayout = findViewById(R.id.layout_bright);
        forwardLayout = findViewById(R.id.layout_forward);
        loadingLayout = findViewById(R.id.layout_loading);
        netInfoLayout = findViewById(R.id.layout_net_info);
        reloadLayout = findViewById(R.id.layout_reload);
        reloadButton = (Button) findViewById(R.id.button_reload_video);
        voiceText = (TextView) findViewById(R.id.textView_voice);
        voiceIcon = (ImageView) findViewById(R.id.imageView3);
        brightnessText = (TextView) findViewById(R.id.textView_bright);
        forwardIcon = (ImageView) findViewById(R.id.imageView_forward);
        forwardTimeText = (TextView) findViewById(R.id.textView_forward_time);
        netInfoText = (TextView) findViewById(R.id.textView_net_info);
        loadingIcon = (ImageView) findViewById(R.id.imageView_load_animol);
        voiceSampleView = findViewById(R.id.gestrue_sample_voice);
        brightnessSampleView = findViewById(R.id.gestrue_sample_bright);
        progressSampleView = findViewById(R.id.gestrue_sample_progress);
        brightnessSampleIcon = (ImageView) findViewById(R.id.imageView_gestrue_sample_brightness);
        progressSampleIcon = (ImageView) findViewById(R.id.imageView_gestrue_sample_progress);
        voiceSampleIcon = (ImageView) findViewById(R.id.imageView_gestrue_sample_voice);
        netSpeedText = (TextView) findViewById(R.id.net_speed_info_text);
        loadingInfoText = (TextView) findViewById(R.id.loading_info_text);
        playButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        playWithButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        infoView.setOnTouchListener(controlTouchListener);
        controlView.setOnTouchListener(controlTouchListener);
        // A new view always passes this check, so each view builds its own popup once.
        if (playWithPopup == null) {
            playWithMenuView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.dpl_popup_playwith, null);
            playWithMenuView.findViewById(R.id.tv_playwith).setOnClickListener(this);
            playWithPopup = new PopupWindow(playWithMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Shows the current volume in the label at start.
        showVolume(streamVolume < 0 ? 0 : streamVolume);
        connectionMonitor = new ConnectionMonitor();
        connectionMonitor.setListener(connectionListener);
        // Started here and stopped in release; registerReceivers starts it again.
        connectionMonitor.start();
        networkView = new LoadingView(getContext(), "");
        // Added after inflation, so it lies over all inflated children.
        addView(networkView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        networkView.setOnReloadListener(reloadListener);
        pageStartTime = getCurrentTime();
        brightness = BrightnessUtil.getScreenBrightness((Activity) getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_playlist");
        // From API level 26 the playlist receiver is registered as not exported, so only this
        // app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(systemReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(systemReceiver, filter);
        }
        // Second registration of the same receiver, for battery and screen actions.
        registerBatteryReceiver();
    }

    public String getUrl()
    {
        // Needs a VideoInfo set through playVideo.
        return videoInfo.url;
    }

    public void setLoadWebPageError(String errMsg) {
        // Cancels the 60 s timeout armed by showLoadError, since the failure has already arrived.
        uiHandler.removeMessages(7);
        if (trackListener != null && pageUrl != null) {
            trackListener.onTrack("dolphin_player", "play", "failed_error_page_load", 1);
        }
        // Suppresses the "cancel" report in release.
        loadFailed = true;
        if (networkView != null) {
            networkView.showLoadFailed();
        }
    }

    public final void showLoadError(String errMsg, String url) {
        pageUrl = url;
        if (networkView != null) {
            networkView.setVisibility(View.VISIBLE);
            // Reloads from now on go to pageReloadListener instead of the default.
            networkView.setOnReloadListener(pageReloadListener);
            networkView.showLoadingWithMessage(errMsg);
            // Message 7 after 60 s is the page-load timeout that stopTimeoutCounter and
            // setLoadWebPageError cancel.
            uiHandler.sendEmptyMessageDelayed(7, 60000L);
        }
    }

    /**
     * 重新开始播放器
     */
    public final void restartPlayer() {
        if (videoPlayer != null) {
            videoPlayer.reopenAndPrepare();
        }
    }

    /**
     * 播放视频
     *
     * @param videoInfo  视频信息
     */
    public final void playVideo(VideoInfo videoInfo, boolean autoPlay) {
        // Null keeps the previous VideoInfo, so a replay can pass null; with a null url the call
        // only updates playWhenReady.
        playWhenReady = autoPlay;
        if(videoInfo != null)
            this.videoInfo = videoInfo;

        if(this.videoInfo.url != null)
        {
            pageUrl = this.videoInfo.url;
            long currentTime = getCurrentTime();
            // Page load time is recorded only for the first video, or again after
            // resetVideoStartTime zeroes the start.
            if (videoStartTime == 0) {
                pageLoadDuration = currentTime - pageStartTime; //页面加载时间，第一次播放时记录
            }
            // The previous video became ready, so its success is reported before its timings are
            // reset.
            if (videoReadyTime > 0) {
                reportPlaySuccess();
            }
            videoStartTime = getCurrentTime();
            videoReadyTime = 0;
            savedTime = 0;
            loadFailed = false;
            errorShown = false;
            // Cancels any pending page-load timeout.
            uiHandler.removeMessages(7);

            titleText.setText(this.videoInfo.title);
            hideOverlays(true);

            int apnType = -1;
            Uri uri = Uri.parse(this.videoInfo.url);
            String scheme = uri.getScheme();
            Log.e("Dolphin Player","url:"+this.videoInfo.url+"sheme:"+scheme);

            // Only http URLs go through the network check; any other scheme, including https, and
            // any video with networkCheck off, hides the download button instead.
            if(this.videoInfo.networkCheck && (scheme != null && scheme.equals("http")) )
            {
                if(this.videoInfo.checkNetworkType)
                {
                    ConnectivityManager connMgr = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    if(networkInfo != null)
                    {
                        int type = networkInfo.getType();
                        System.out.println("networkInfo.getExtraInfo() is " + networkInfo.getExtraInfo());
                        // Any other type, or no active network, leaves -1, and playback goes
                        // ahead.
                        if (type == ConnectivityManager.TYPE_MOBILE) {
                            apnType = ConnectivityManager.TYPE_MOBILE;
                        } else if (type == ConnectivityManager.TYPE_WIFI) {
                            apnType = ConnectivityManager.TYPE_WIFI;
                        } else {
                            apnType = -1;
                        }
                    }
                    Log.e("Dolphin Player","getAPNType:"+apnType);

                    // On mobile data the user is asked first, and initPlayer() is not called here.
                    if (apnType == ConnectivityManager.TYPE_MOBILE)
                    {
                        networkView.setonNetworkCheck(networkCheckListener);
                        networkView.showNetworkCheck(this.videoInfo.title);
                        return;
                    }
                }
            }
            else
            {
                downloadButton.setVisibility(View.GONE);
            }

            // Reached on every path that does not stop at the mobile-data prompt.
            if (trackListener != null) {
                trackListener.onTrack("dolphin_player", "start_up", "player_start_up", 1);
            }

            initPlayer();
        }

    }

    final void initPlayer() {
         //显示播放提示
        networkView.setVisibility(View.VISIBLE);
        networkView.showLoading(videoInfo.title);

        // Gesture samples appear on at most the first three starts counted in "playcount", and at
        // most once per process through hintShown.
        SharedPreferences sharePre = getContext().getSharedPreferences("playcount", Context.MODE_PRIVATE);
        playCount = sharePre.getInt("count", 0);
        hintShownBefore = hintShown;
        if (playCount < 3 && !hintShownBefore) {
            SharedPreferences.Editor editor = sharePre.edit();
            // commit writes synchronously, so the new count is stored before playback starts.
            editor.putInt("count", playCount+1);
            editor.commit();
            hintShown = true;

            // 显示手势指导
            networkView.showGestureSamples();
            tipsDismissed = false;
            // Message 10 follows at 4 s and message 9 at 8 s; tipsDismissed is reset for this
            // showing.
            uiHandler.sendEmptyMessageDelayed(9, 8000);
            uiHandler.sendEmptyMessageDelayed(10, 4000);
        }

        // The player, gesture layer and replay view are built only on the first call; later calls
        // reuse them and just open the new uri.
        if(videoPlayer == null)
        {
            gestureView = new GestureLayout(getContext());
            gestureView.setBackgroundColor(Color.BLACK);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            gestureView.setLayoutParams(params);

            videoPlayer = new VideoPlayer(getContext());
            videoPlayer.setPlayStateListener(playStateListener);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            videoPlayer.setLayoutParams(layoutParams);

            replayView = new ReplayView(getContext());
            replayView.setLayoutParams(layoutParams);
            replayView.setVisibility(View.GONE);
            replayView.setOnReplayListener(replayListener);

            gestureView.setOnSingleTapUpListener(singleTapListener);
            gestureView.setOnScrollListner(scrollListener);
            gestureView.setOnDownListener(downListener);
            gestureView.addView(videoPlayer, 0);
            // Index 1 puts the replay view over the video.
            gestureView.addView(replayView, 1);

            // Index 0 places the player beneath the inflated controls and overlays.
            playerContainer.addView(gestureView, 0);

            videoPlayer.setStartWhenPrepared(videoInfo.startWhenPrepared);

        }

        Uri uri = Uri.parse(videoInfo.url);
        // Start time and startWhenPrepared are taken from the current VideoInfo on each call.
        videoPlayer.open(videoInfo.startSeekTime, uri, videoInfo.startWhenPrepared, videoInfo.options,playWhenReady);
    }

    /**
     * 获取最近加载视频时间
     */
    final int getSavedLoadTime() {
        // An exact url entry wins; otherwise the integer mean of all entries, else
        // defaultLoadTime. Example: no entry for this url but stored "4" and "9" gives 13/2 = 6.
        SharedPreferences sp = getContext().getSharedPreferences(loadTimePrefsName, Context.MODE_PRIVATE);
        savedLoadTimes = sp.getAll();
        String rawLoadTime = (String)savedLoadTimes.get(videoInfo.url);
        int loadTime;
        if (rawLoadTime != null) {
            loadTime = Integer.parseInt(rawLoadTime);
        } else {
            int count = 0;
            int totalTime = 0;
            // Any exception stops the scan, and the mean then uses the count and sum reached so
            // far.
            try {
                Iterator iterator = savedLoadTimes.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    rawLoadTime = (String) savedLoadTimes.get(key);
                    count++;
                    totalTime += Integer.parseInt(rawLoadTime);
                }
            } catch (Exception e) {
                Log.e("Dolphin Player",Log.getStackTraceString(e));
            }
            if (count > 0) {
                loadTime = totalTime / count;
            } else {
                loadTime = defaultLoadTime;
            }
        }
        return loadTime;
    }

    final long getCurrentTime() {
        // Wall-clock milliseconds; every timing field uses this scale.
        return new Date().getTime();
    }

    /**
     * 退出播放器
     */
    public final void onQuit() {
        // A finish listener takes over quitting entirely; without one the view releases itself.
        if (finishListener != null) {
            finishListener.onFinish();
        } else {
            release();
        }
    }

    public void setonTrackListener(TrackListener trackListener) {
        this.trackListener = trackListener;
    }

    public void setOnWebPageLoadListener(WebPageLoadListener listener) {
        webPageLoadListener = listener;
    }

    public void setOnFinishListener(FinishListener listener) {
        finishListener = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSaveHistoryListner(SaveHistoryListener listener) {
        saveHistoryListener = listener;
    }

    public void setOnPlayingListener(PlayingListener listener) {
        playingListener = listener;
    }

    public void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    public interface WebPageLoadListener {
        public void onWebPageLoad();
    }

    public interface ErrorListener {

    }

    public interface FinishListener {
        public void onFinish();
    }

    public interface SaveHistoryListener {
        public void onSaveHistory(String url, int seekTime);
    }

    public interface PlayingListener {
        public void onPlaying();

        public void onProgress(double duration, double position);
    }

    public interface PreparedListener {
        public void onPrepared(int duration);
    }

    public interface TrackListener {
        public void onTrack(String trackType, String actionType, String label, int value);
    }


    final void showControls() {
        // Removing first means repeated calls push the delay back instead of stacking messages.
        uiHandler.removeMessages(2);
        controlView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(2, 5000L);
    }

    /**
     * Hides both bars, also while paused.
     */
    final void hideControls() {
        dismissPlayWithMenu();
        controlView.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
    }

    /**
     * Queues message 2 again, so the bars go 5 s from now; false only drops the pending one.
     */
    final void scheduleFullScreenVisibilityChange(boolean schedule) {
        uiHandler.removeMessages(2);
        if (schedule) {
            uiHandler.sendEmptyMessageDelayed(2, 5000L);
        }
    }

    final void clearFullScreenVisibility() {
        uiHandler.removeMessages(2);
    }

    /**
     * Cancels the 60 s page-load timeout (message 7).
     */
    final void stopTimeoutCounter() {
        uiHandler.removeMessages(7);
    }

    /**
     * Example: position 30, duration 120 and buffer 40 give progress 250 and secondary 400;
     * bufferPos acts as a percentage, since 100 fills the bar to 1000.
     */
    final void updateProgress(double playingPos, double bufferPos, double duration) {
        if (duration < 0) {
            duration = 0;
        }
        currentPositionText.setText(TimeFormatter.format(playingPos));
        durationText.setText(TimeFormatter.format(duration));
        // With zero duration only the texts change, and the bar keeps its last values.
        if (duration != 0) {
            progressBar.setProgress((int)(1000 * playingPos / duration));
            progressBar.setSecondaryProgress((int)(10 * bufferPos));
        }
    }

    final boolean isChineseLocale() {
        // Compares only the country, not the language, so a zh locale without CN falls to the
        // other branch.
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return country.equals("CN");
    }

    // 手势引导
    private void showGestureTip(String type) {
        SharedPreferences sp = getContext().getSharedPreferences("playcount", Context.MODE_PRIVATE);
        // Each tip type is shown once ever, with its flag kept in the same "playcount" file as the
        // start count.
        boolean shown = sp.getBoolean(type, false);
        if (!shown && gestureTipsEnabled)
        {
            if (type.equalsIgnoreCase("voice")) {
                uiHandler.sendEmptyMessage(11);
            } else if (type.equalsIgnoreCase("bright")) {
                uiHandler.sendEmptyMessage(12);
            } else if (type.equalsIgnoreCase("progress")) {
                uiHandler.sendEmptyMessage(13);
            }
            // The flag is written even for a type that matches none of the three; matching ignores
            // case.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(type, true);
            editor.commit();
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        // Only key-down is tracked, and the tip is offered only while playing.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (trackListener != null) {
                    trackListener.onTrack("dolphin_player", "common_operate", "hard_key_volume", 1);
                }
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    showGestureTip("voice");
                }
            }
        }
        // Always passes the event on, so the volume keys keep working.
        return super.dispatchKeyEvent(event);
    }

    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("android.intent.action.BATTERY_LOW");
        filter.addAction("android.intent.action.BATTERY_OKAY");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        getContext().registerReceiver(systemReceiver, filter);
    }

    /**
     * 页面加载时间 s
     */
    private long getLoadPageTime() {
        // Before the first video starts, page time is still counted from construction.
        return videoStartTime != 0 ? (pageLoadDuration / 1000) : ((getCurrentTime() - pageStartTime) / 1000);
    }

    /**
     * 视频加载时间 s
     */
    private long getLoadVideoTime() {

        // Zero before any start; while loading it counts up to now, and after ready it is fixed.
        // Example: start at 10 000 ms and ready at 13 500 gives 3.
        return videoStartTime != 0 ? (
                (videoReadyTime == 0) ?
                        ((getCurrentTime() - videoStartTime) / 1000) : ((videoReadyTime - videoStartTime) / 1000)) : 0;
    }

    /**
     * 播放成功上报
     */
    @SuppressLint("DefaultLocale")
    private void reportPlaySuccess() {
        if (trackListener != null && videoReadyTime > 0) {
            // The value is the total seconds of page load plus video load, each truncated.
            trackListener.onTrack("dolphin_player", "play", "success",
                    (int) (getLoadPageTime() + getLoadVideoTime()));
        }
    }

    /**
     * 在退出播放器的时候，调用该方法
     */
    public final void release() {
        dismissPlayWithMenu();
        // Clears every pending handler message first, so no timed step runs against a released
        // player.
        uiHandler.removeCallbacksAndMessages(null);
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // A further step after release, taken only when playback was requested.
        if (videoPlayer != null && playWhenReady) {
            videoPlayer.stop();
        }
        // Reports success if the video was ready, else "cancel" unless a load failure or error was
        // already recorded; nothing is sent when no url was set.
        if (trackListener != null && pageUrl != null) {
            boolean success = videoReadyTime > 0;
            if (success) {
                reportPlaySuccess();
            } else if (!loadFailed && !errorShown) {
                trackListener.onTrack("dolphin_player", "play", "cancel",
                        (int) (getLoadPageTime() + getLoadVideoTime()));
            }
        }
        if(saveHistoryListener != null
                && videoPlayer != null)
        {
            // Saves the resume point that the player returns, read after the player was released
            // above.
            saveHistoryListener.onSaveHistory(videoInfo.url,videoPlayer.getSaveSeekTime());
        }
        Activity activity = (Activity)getContext();
        if (activity != null) { //退出时恢复原来的亮度
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Control of brightness goes back to the system setting, undoing the gesture override.
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(layoutParams);
        }
        // Rewrites the whole file from the map: clear, then put every entry back.
        if (savedLoadTimes != null) {
            SharedPreferences sp = getContext().getSharedPreferences(loadTimePrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            Iterator iterator = savedLoadTimes.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = savedLoadTimes.get(key);
                editor.putString((String) key, (String)value);
            }
            editor.commit();
        }
        // Unregisters the receiver for both of its filters at once; registerReceivers adds back
        // only the battery and screen filter.
        getContext().unregisterReceiver(systemReceiver);
        connectionMonitor.stop();
    }

    /**
     * Pairs with release to attach the battery and screen receiver and the connection monitor
     * again.
     */
    public final void registerReceivers()
    {
        registerBatteryReceiver();
        connectionMonitor.start();
    }

    public final void onPause()
    {
        Log.e("Dolphin Player","onPause");
        if(videoPlayer != null)
        {
            videoPlayer.pause();
        }
    }

    public final void onResume()
    {
        Log.e("Dolphin Player","onResume");
        Activity activity = null;
        Context context = getContext();
        // Unwraps one ContextWrapper level to find the Activity; if none is found, the orientation
        // is left as it is.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                activity = (Activity) baseContext;
            }
        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if(videoPlayer != null)
        {
            // The player's state codes are used as they stand: state 4 while not playing resumes,
            // state 2 brings back the controls.
            if(videoPlayer.getCurrentState() == 4 && !videoPlayer.isPlaying())
               videoPlayer.resume();
            else if(videoPlayer.getCurrentState() == 2)
            {
               showControls();
            }
        }
    }

    public final boolean isActive()
    {
        // True while playing or while the player is in state 2.
        return videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getCurrentState() == 2);
    }

    public final boolean isPlaying()
    {
       return videoPlayer == null ?
                            false:videoPlayer.isPlaying();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu and search keys; all other keys return false and stay unhandled here.
        if (KeyEvent.KEYCODE_MENU == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
            return true;
        }
        return false;
    }

    public final void dismissPlayWithMenu() {
        // Guarded by the flag, so repeated calls do nothing.
        if (playWithMenuShown) {
            playWithMenuShown = false;
            playWithPopup.dismiss();
            playWithButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_playwith));
        }

    }

    @Override
    public void onClick(View v) {
        // The play and reload buttons share one toggle between pause and resume.
        if (v.getId() == R.id.btn_play || v.getId() == R.id.button_reload_video) {
            if (videoPlayer != null)
            {
                if (videoPlayer.isPlaying())
                        videoPlayer.pause();
                else
                        videoPlayer.resume();
            }
            } else if (v.getId() == R.id.btn_quit) {
            onQuit();
        }else if(v.getId() == R.id.btn_download){
            ActivityStringHelper.getInstance().notifyDownload(videoInfo.url,videoInfo.fileName,
                    videoInfo.filePath,videoInfo.title);
        }else if (v.getId() == R.id.btn_playwith) {
            if (trackListener != null) {
                trackListener.onTrack("dolphin_player", "menu", "click", 1);
            }
            playWithMenuShown = !playWithMenuShown;
            if (playWithMenuShown) {
                // Measuring with unspecified size gives the menu's natural width before it is
                // shown.
                playWithMenuView.measure(0, 0);

                // Centers the menu under the button: a 100 px button and a 160 px menu give an x
                // offset of -30, and the menu sits 5 px below.
                playWithPopup.showAsDropDown(findViewById(R.id.btn_playwith), // 控制项中相应位置
                    (v.getWidth() - playWithMenuView.getMeasuredWidth()) / 2, 5);
                playWithButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_playwith_press));
            } else {
                playWithPopup.dismiss();
                playWithButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_playwith));
            }
        } else if (v.getId() == R.id.tv_playwith) {
            if (trackListener != null) {
                trackListener.onTrack("dolphin_player", "menu", "open_in_other_apps", 1);
            }
            playWithPopup.dismiss();
            if (playWithMenuShown) {
                playWithButton.setImageDrawable(AppResources.getDrawable(R.drawable.dpl_btn_playwith));
            }
            if (externalIntent == null) {
                externalIntent = new Intent(Intent.ACTION_VIEW);
            }
            // Defaults the type to video/mp4 and stores it back in videoInfo for later clicks.
            if (videoInfo.mimeType == null) {
                videoInfo.mimeType = "video/mp4";
            }
            externalIntent.setDataAndType(Uri.parse(videoInfo.url), videoInfo.mimeType);
            // Casts the context to Activity to launch the chooser.
            PlayerLauncher.launchPlayer((Activity)getContext(), intentCallback, externalIntent);
            playWithMenuShown = false;
        }
        // Every click, whichever view it came from, re-arms message 2 at 5 s.
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 5000L);
    }

    private void hideOverlays(boolean hideLoading) {
        volumeLayout.setVisibility(GONE);
        brightnessLayout.setVisibility(GONE);
        forwardLayout.setVisibility(GONE);

        // Gesture panels always go; the loading panel goes only when asked, so callers can keep it
        // up during a gesture.
        if (hideLoading) {
            loadingLayout.setVisibility(GONE);
            netSpeedText.setVisibility(GONE);
            loadingInfoText.setVisibility(GONE);
        }

    }

    private void showVolume(int streamValue) {
        // Percent of the stream maximum, truncated: 7 of 15 gives 46%.
        String volume = (int)(100.0 / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * streamValue) + "%";
        Drawable drawable = streamValue == 0? AppResources.getDrawable(R.drawable.dpl_none_volume) :
                AppResources.getDrawable(R.drawable.dpl_voice);
            voiceIcon.setImageDrawable(drawable);
        voiceText.setText(volume);
    }

    private void showBrightness(int level) {
        // Maps the 1-to-250 gesture scale to a percent: 250 gives 100% and 125 gives 50%.
        double percent = level * 0.4;
        String brightness =   ((int) percent ) + "%";
        brightnessText.setText(brightness);
    }

    final long getDownLoadSpeed() {
        long speed;
        long currentBytes = 0;
        // The per-uid counter is read only to check support; the rate itself comes from the
        // device-wide total, in kilobytes.
        long uidRxBytes = TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid);
        if (uidRxBytes == TrafficStats.UNSUPPORTED) {
            currentBytes=0;
        }else {
            currentBytes = TrafficStats.getTotalRxBytes() / 1024;
        }

        long currentTime = System.currentTimeMillis();
        // The result is kilobytes per second: 512 KB over 2000 ms gives 256. Equal timestamps give
        // 0 instead of a division by zero.
        if (currentTime != lastSpeedTime) {
            long rxBytes = currentBytes - lastRxBytes;
            long diff = currentTime - lastSpeedTime;
            speed = 1000 * rxBytes / diff;
        } else {
            speed = 0;
        }
        // Each call moves the baseline, so the result covers the time since the previous call.
        lastSpeedTime = currentTime;
        lastRxBytes = currentBytes;
        return speed;
    }

    /**
     * Per-video settings read by playVideo, initPlayer, release and onClick; callers fill the
     * public fields directly.
     */
    public static final class VideoInfo {
        public String url;
        public String fileName;
        public String title;
        public String filePath;
        public String mimeType;
        /**
         * Passed to VideoPlayer.open as it is.
         */
        public PlayerManager options = null;
        /**
         * Start position passed to VideoPlayer.open.
         */
        public int startSeekTime = 0;
        /**
         * Together with checkNetworkType, enables the mobile-data prompt for http URLs.
         */
        public boolean networkCheck = true;
        public boolean startWhenPrepared = true;
        public boolean checkNetworkType = true;
    }

}
