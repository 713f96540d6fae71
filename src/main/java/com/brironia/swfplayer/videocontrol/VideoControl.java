/*
 * Hosts the player's control bar over a WebView and keeps it in step with the page. attachWebView
 * registers a PlayerJsInterface named VideoControl and starts StatusPoller on the handler. The
 * page's answers arrive through the listener methods, which store state and post ProgressUpdater
 * or PlayButtonUpdater to update the views. The package-private fields are shared state that those
 * helper runnables read and write. play, pause and seekToFrame send script calls back to the page.
 */
package com.brironia.swfplayer.videocontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.js.PlayerJsInterface;

import brironia.webkit.WebView;

public class VideoControl extends RelativeLayout implements View.OnClickListener, PlayerJsInterface.PlayerListener {

	WebView webView;
	Handler handler;
	Context context;
	private RelativeLayout rootLayout;
	private View blankArea;
	LinearLayout controlView;
	ImageView playButton;
	SeekBar progressBar;
	TextView frameDuration;
	private TextView timeDuration;
	/**
	 * currentFrame is one-based after the first report, because onCurrentFrame adds one;
	 * totalFrames stays 0 until the page reports it, which blocks progress math.
	 */
	long totalFrames = 0, currentFrame = 0;
	boolean playing = false;
	int percentLoaded = 0;
	boolean tracking = false;
	/**
	 * The same instances are used for both posting and removeCallbacks, so cancelling them works.
	 */
	Runnable statusPoller = new StatusPoller(this);
	Runnable hideTask = new HideControlTask(this);
	private final SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

	public VideoControl(Context context) {
		super(context);
		init(context);
	}

	public VideoControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public VideoControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// The handler is bound to the looper of the thread that constructs the view.
		handler = new Handler();

		rootLayout = (RelativeLayout) inflate(context, R.layout.video_control,
				this);

		blankArea = rootLayout.findViewById(R.id.blank_area);

		controlView = (LinearLayout) rootLayout.findViewById(R.id.control_view);

		playButton = (ImageView) rootLayout.findViewById(R.id.play);
		progressBar = (SeekBar) rootLayout.findViewById(R.id.progress_bar);
		frameDuration = (TextView) rootLayout
				.findViewById(R.id.frame_duration);
		
		timeDuration = (TextView) rootLayout.findViewById(R.id.time_duration);
		

		playButton.setOnClickListener(this);

		// The bar uses 0–1000, the scale that ProgressUpdater and SeekListener convert frames to
		// and from.
		progressBar.setMax(1000);
		progressBar.setSecondaryProgress(0);
		progressBar.setOnSeekBarChangeListener(this.seekListener);
		blankArea.setOnTouchListener(new ControlTouchListener(this));
	}

	/**
	 * Marks the player as playing, then removes any queued poller before posting, so a second
	 * attach does not start a second polling chain.
	 */
	public final void attachWebView(WebView webView) {
		this.webView = webView;
		this.webView.addJavascriptInterface(new PlayerJsInterface(this),
				"VideoControl");

		playing = true;
		handler.removeCallbacks(statusPoller);
		handler.post(statusPoller);

		showControl();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is gone: stop polling, which would otherwise keep it and its page alive.
		handler.removeCallbacks(statusPoller);
	}

	@Override
	public void onClick(View v) {
		// Only the play button is handled; it toggles between pause and play from the current
		// flag.
		switch (v.getId()) {
		case R.id.play:
			if (playing) {
				pause();
			} else {
				play();
			}
			break;
		}
	}

	/**
	 * Removing before re-posting means repeated calls push the hide back to five seconds after the
	 * latest call.
	 */
	final void showControl() {
		controlView.setVisibility(View.VISIBLE);

		// hide the controls again after five seconds
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, 5000);
	}

	/**
	 * Both play and pause do nothing, the icon included, until a WebView is attached.
	 */
	public final void play() {
		if (webView != null) {
			webView.loadUrl("javascript:Play();");
			playButton.setImageResource(R.drawable.dpl_btn_pause);
			playing = true;
		}
	}

	public final void pause() {
		if (webView != null) {
			webView.loadUrl("javascript:StopPlay();");
			playButton.setImageResource(R.drawable.dpl_btn_play);
			playing = false;
		}
	}

	/**
	 * Clamps the target to 0..totalFrames; with 200 frames, -5 becomes 0 and 250 becomes 200.
	 */
	public final void seekToFrame(long frame) {
		if (frame < 0)
			frame = 0;
		if (frame > totalFrames)
			frame = totalFrames;
		if (webView != null) {
			String script = String.format("javascript:GotoFrame(%d);", frame);
			webView.loadUrl(script);
		}
	}

	@Override
	public final void onTotalFrames(long totalFrames) {
		this.totalFrames = totalFrames;
	}

	@Override
	public final void onCurrentFrame(long currentFrame) {
		// The page's frame number is zero-based, so 0 shows as frame 1; the views are updated
		// through the handler, not from this thread.
		this.currentFrame = currentFrame + 1;
		handler.post(new ProgressUpdater(this));
	}

	@Override
	public final void onPlayingChanged(boolean playing) {
		this.playing = playing;
		handler.post(new PlayButtonUpdater(this));
	}

	@Override
	public final void onPercentLoaded(int percentLoaded) {
		// Once this reaches 100, StatusPoller stops asking for it.
		this.percentLoaded = percentLoaded;
	}
}
