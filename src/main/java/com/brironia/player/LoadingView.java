/*
 * Full-screen overlay inflated from the progress layout that switches between loading,
 * network-check, load-failed, play-failed and loading-error states by toggling the visibility of
 * its children; the state methods also start or stop the two loading animations. Its buttons
 * report back through NetworkCheckListener and ReloadListener. The reselect button instead opens
 * an app chooser whose result ResolveCallbackAdapter handles, using the intent and handlers kept
 * here. The view consumes every touch, blocking the views beneath it.
 */
package com.brironia.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingView extends FrameLayout implements View.OnClickListener
{
	private AnimationDrawable loadingAnimation;
	
	private ImageView lineView;
	private ImageView aniLine;
	
	private TextView checkNetworkText;
	private View continuePlayButton;
	private View continueCancelButton;
	
	private View loadFailedLayout;
	private TextView loadFailedText;
	private View playFailedLayout;
	private TextView playFailedText;
	private Button reloadButton;
	private Button reselectButton;
	private String dataType;
	private String dataUri;
	
	private View progressInfoLayout;
	private TextView progressInfoText;
	private TextView speedText;
	
	/**
	 * Package-visible so LoadingHandler can hide these panels and icons on message 2.
	 */
	View brightSample;
	View progressSample;
	View voiceSample;
	
	ImageView brightSampleIcon;
	ImageView progressSampleIcon;
	ImageView voiceSampleIcon;
	
	private ImageView animImage;
	private TextView titleText;
	private View infoView;
	
	/**
	 * Returns KB/s since the previous call: the received KB (total device bytes / 1024, or 0 when
	 * per-app counts are unsupported) minus the last reading, times 1000, divided by the elapsed
	 * milliseconds. For example, readings of 5120 KB and 5632 KB two seconds apart give 512 * 1000
	 * / 2000 = 256. Both baselines start at 0, so the first call divides the whole received total
	 * by the current epoch time. Each call moves the baselines forward.
	 */
	private long getDownLoadSpeed() { 
		long nowTotalRxByte = TrafficStats.getUidRxBytes(getContext().getApplicationInfo().uid) 
		   == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes()/1024;
		long nowTimeStamp = System.currentTimeMillis(); 
		long countByte = nowTotalRxByte - lastRxBytes;
		long netSpeed = countByte * 1000 / (nowTimeStamp - lastSpeedTime);
		lastSpeedTime = nowTimeStamp; 
		lastRxBytes = nowTotalRxByte;
		return netSpeed;
	}
	private long lastRxBytes = 0;
	private long lastSpeedTime = 0;
	
	/**
	 * Package-visible so ResolveCallbackAdapter can post to it; LoadingHandler acts only on
	 * message 2.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new LoadingHandler(this); 
	/**
	 * ACTION_VIEW intent for the reselect button, created on first use and then reused.
	 * ResolveCallbackAdapter sets its target class.
	 */
	Intent intent = null;
	/**
	 * Handler passed to showPlayFailed; ResolveCallbackAdapter sends it message 8 once the chooser
	 * calls back.
	 */
	Handler videoHandler;
	
	/**
	 * Inflates the progress layout at index 0 so later children draw above it, then looks up every
	 * child the state methods use. It ends in the loading state through showLoading(""), which
	 * replaces the title just set from name with an empty string.
	 */
	public LoadingView(Context context, String name)
	{
		super(context);
		
		View view = AppResources.inflate(R.layout.progress, null);
        
        view.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        
        addView(view, 0);
        view.setVisibility(View.VISIBLE);

		aniLine = (ImageView) this.findViewById(R.id.imageView_ani_line);
		lineView = (ImageView) this.findViewById(R.id.imageView_line);
		
		titleText = (TextView) this.findViewById(R.id.text_progress_title);
		titleText.setText(name);
		
		infoView = this.findViewById(R.id.info_text);
		progressInfoText = (TextView) this.findViewById(R.id.progress_info_text);
		speedText = (TextView) this.findViewById(R.id.net_speed_info_text);
		loadFailedLayout = this.findViewById(R.id.layout_load_failed);
		loadFailedText =  (TextView) this.findViewById(R.id.textView_load_failed);
        loadFailedText.setText(AppResources.getContext().getString(R.string.dpl_player_network_error));
        playFailedLayout = this.findViewById(R.id.layout_play_failed);
        playFailedText =  (TextView) this.findViewById(R.id.textView_play_failed);
        playFailedText.setText(AppResources.getContext().getString(R.string.dpl_player_non_network_error));
		reloadButton =  (Button) this.findViewById(R.id.button_reload);
		reselectButton =  (Button) this.findViewById(R.id.button_reselect);
		checkNetworkText = (TextView) this.findViewById(R.id.textView_check_network_type);
		continuePlayButton = this.findViewById(R.id.button_continue_play);
		continueCancelButton = this.findViewById(R.id.button_continue_cancel);
		continuePlayButton.setOnClickListener(this);
		continueCancelButton.setOnClickListener(this);
		
		animImage = (ImageView) this.findViewById(R.id.imageView_anim);
		
		brightSample = this.findViewById(R.id.gestrue_sample_bright);
		progressSample = this.findViewById(R.id.gestrue_sample_progress);
		voiceSample = this.findViewById(R.id.gestrue_sample_voice);
		
		brightSampleIcon = (ImageView) this.findViewById(R.id.imageView_gestrue_sample_bright);
		progressSampleIcon = (ImageView) this.findViewById(R.id.imageView_gestrue_sample_progress);
		voiceSampleIcon = (ImageView) this.findViewById(R.id.imageView_gestrue_sample_voice);
		
		reloadButton.setOnClickListener(this);
		reselectButton.setOnClickListener(this);
		
		showLoading("");
	}

	private NetworkCheckListener networkCheckListener;
	private ReloadListener reloadListener;
	
	/**
	 * Receives true from the continue button and false from the cancel button.
	 */
	public final void setonNetworkCheck(NetworkCheckListener listener) {
			networkCheckListener = listener;
	}
	
	public final void setOnReloadListener(ReloadListener listener) {
		reloadListener = listener;
	}
	
	/**
	 * showLoading must run first, because it resets the info text to the plain loading string;
	 * this method then appends "...".
	 */
	public final void showLoadingWithMessage(String name) {
		this.showLoading(name);
		progressInfoText.setText(AppResources.getContext().getString(R.string.dpl_player_loading) + "...");
	}
	
	/**
	 * Hides the gesture samples, both failure layouts and the network prompt, and shows the title
	 * and info texts. The rotation on animImage restarts from the beginning on every call. The
	 * frame animation on aniLine's background, which must be an AnimationDrawable, starts only if
	 * it is not already running.
	 */
	public final void showLoading(String name)
	{	
		brightSample.setVisibility(View.GONE);
		progressSample.setVisibility(View.GONE);
		voiceSample.setVisibility(View.GONE);
		
		brightSampleIcon.setVisibility(View.GONE);
		progressSampleIcon.setVisibility(View.GONE);
		voiceSampleIcon.setVisibility(View.GONE);

		loadFailedLayout.setVisibility(View.GONE);
		playFailedLayout.setVisibility(View.GONE);
		
		checkNetworkText.setVisibility(View.GONE);
		continuePlayButton.setVisibility(View.GONE);
		continueCancelButton.setVisibility(View.GONE);

		lineView.setVisibility(View.GONE);
		titleText.setText(name);
		titleText.setVisibility(View.VISIBLE);
		infoView.setVisibility(View.VISIBLE);
		progressInfoText.setVisibility(View.VISIBLE);
		speedText.setVisibility(View.VISIBLE);
		progressInfoText.setText(AppResources.getContext().getString(R.string.dpl_player_loading));
		

		animImage.setVisibility(View.VISIBLE);
		aniLine.setVisibility(View.VISIBLE);
		
		// 加载动画
		Animation rotation = AnimationUtils.loadAnimation(
				AppResources.getContext(), R.anim.rotate);
		// 使用ImageView显示动画
		rotation.setInterpolator(new LinearInterpolator());
		animImage.startAnimation(rotation);
		
		loadingAnimation = (AnimationDrawable) aniLine.getBackground();
		if(!loadingAnimation.isRunning()){
			loadingAnimation.start();
		}
	}
	
	/**
	 * Stops the rotation and hides the loading lines and info texts, leaving the title, the
	 * network-type text and the continue and cancel buttons showing.
	 */
	public final void showNetworkCheck(String title)
	{
		brightSample.setVisibility(View.GONE);
		progressSample.setVisibility(View.GONE);
		voiceSample.setVisibility(View.GONE);
		
		brightSampleIcon.setVisibility(View.GONE);
		progressSampleIcon.setVisibility(View.GONE);
		voiceSampleIcon.setVisibility(View.GONE);

		loadFailedLayout.setVisibility(View.GONE);
		playFailedLayout.setVisibility(View.GONE);
		
		titleText.setText(title);
		titleText.setVisibility(View.VISIBLE);
		infoView.setVisibility(View.GONE);
		progressInfoText.setVisibility(View.GONE);
		speedText.setVisibility(View.GONE);
		
		animImage.clearAnimation();
		animImage.setVisibility(View.GONE);
		aniLine.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		
		checkNetworkText.setVisibility(View.VISIBLE);
		continuePlayButton.setVisibility(View.VISIBLE);
		continueCancelButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stops the loading animations, shows the static line, hides the info texts and prompt, then
	 * shows the network-error layout.
	 */
	public final void showLoadFailed()
	{
		animImage.clearAnimation();
		aniLine.clearAnimation();
		aniLine.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		
		checkNetworkText.setVisibility(View.GONE);
		continuePlayButton.setVisibility(View.GONE);
		continueCancelButton.setVisibility(View.GONE);

		infoView.setVisibility(View.GONE);
		progressInfoText.setVisibility(View.GONE);
		speedText.setVisibility(View.GONE);
		
		loadFailedLayout.setVisibility(View.VISIBLE);
		loadFailedText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stores uri, mimeType and videoHandler for the reselect button and ResolveCallbackAdapter,
	 * then shows the non-network error layout in place of the info texts.
	 */
	public final void showPlayFailed(String uri, String mimeType, Handler videoHandler)
	{
		this.dataUri = uri;
		this.dataType = mimeType;
		this.videoHandler = videoHandler;
		
		animImage.clearAnimation();
		aniLine.clearAnimation();
		aniLine.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		
		checkNetworkText.setVisibility(View.GONE);
		continuePlayButton.setVisibility(View.GONE);
		continueCancelButton.setVisibility(View.GONE);

		infoView.setVisibility(View.GONE);
		progressInfoText.setVisibility(View.GONE);
		speedText.setVisibility(View.GONE);
		
		playFailedLayout.setVisibility(View.VISIBLE);
		playFailedText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Keeps the info text visible but rewrites it to the loading-error string, and hides the speed
	 * text, the network prompt and both failure layouts.
	 */
	public final void showLoadingError()
	{
		animImage.clearAnimation();
		aniLine.clearAnimation();
		aniLine.setVisibility(View.GONE);
		lineView.setVisibility(View.VISIBLE);
		
		checkNetworkText.setVisibility(View.GONE);
		continuePlayButton.setVisibility(View.GONE);
		continueCancelButton.setVisibility(View.GONE);

		progressInfoText.setText(AppResources.getContext().getString(R.string.dpl_player_loading_error));
		speedText.setVisibility(View.GONE);
		
		loadFailedLayout.setVisibility(View.GONE);
		playFailedLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Consumes every touch so nothing under the overlay receives it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		return true;
	}
	
	public final void showGestureSamples()
	{
		brightSample.setVisibility(View.VISIBLE);
		progressSample.setVisibility(View.VISIBLE);
		voiceSample.setVisibility(View.VISIBLE);
		
		brightSampleIcon.setVisibility(View.VISIBLE);
		progressSampleIcon.setVisibility(View.VISIBLE);
		voiceSampleIcon.setVisibility(View.VISIBLE);
	}
	
	public final void hideGestureSamples()
	{
		brightSample.setVisibility(View.GONE);
		progressSample.setVisibility(View.GONE);
		voiceSample.setVisibility(View.GONE);
		
		brightSampleIcon.setVisibility(View.GONE);
		progressSampleIcon.setVisibility(View.GONE);
		voiceSampleIcon.setVisibility(View.GONE);
	}
	
	/**
	 * percent is shown for example as "(42%)". Each call also samples the download
	 * speed.
	 */
	public final void updateProgress(int percent)
	{
		String progress = AppResources.getContext().getString(R.string.dpl_player_loading)
			+ "(" + percent + "%)";
		progressInfoText.setText(progress);
		// Speed is sampled on every progress update, so the KB/S shown covers the time since the
		// previous update.
		speedText.setText(this.getDownLoadSpeed() + "KB/S");
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_continue_play)
		{
			if (networkCheckListener != null)
				networkCheckListener.onCheck(true);
		}
		else if (v.getId() == R.id.button_continue_cancel)
		{
			if (networkCheckListener != null)
				networkCheckListener.onCheck(false);
		}
		else if (v.getId() == R.id.button_reload)
		{
			if (reloadListener != null)
				reloadListener.onReload();
		}
		else if (v.getId() == R.id.button_reselect)
		{
			// Relies on showPlayFailed having stored the uri and type, and on the context being an
			// Activity for the chooser launch.
			if (intent == null)
				intent = new Intent(Intent.ACTION_VIEW);
			
			intent.setDataAndType(Uri.parse(dataUri), dataType);
			PlayerLauncher.launchPlayer(((Activity) getContext()), resolveCallback,
	                intent);
		}
	}

	/**
	 * Chooser callback; it keeps this view so it can reach the intent and both handlers.
	 */
	private final AppChooserPopup.AppSelectCallback resolveCallback = new ResolveCallbackAdapter(this);
	
	public static interface NetworkCheckListener
	{
		void onCheck(boolean play);
	}
	
	public static interface ReloadListener
	{
		void onReload();
	}
}
