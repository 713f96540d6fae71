/*
 * Hosts one Flash or video page in a full-size WebView, with the gamepad layered over it and, in
 * video mode, the video controls above that. onCreate applies the fullscreen and orientation
 * settings, reads the intent's path and type, stacks the views in the content layout and calls
 * loadFlash. onNewIntent reuses the same views and only swaps the path before loading again. The
 * WebView is paused and resumed with the activity, and is paused again while the exit dialog is
 * shown. The exit ad is requested at start, and whether it has loaded decides if the WebView is
 * destroyed at once or four seconds later.
 */
package com.brironia.swfplayer;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.brironia.swfplayer.ads.FlashExitAdManager;
import com.brironia.swfplayer.gamepad.GamePad;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.utils.FlashPageUtils;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.videocontrol.VideoControl;
import com.brironia.swfplayer.view.CustomDialog;

import brironia.webkit.VersionInfo;
import brironia.webkit.WebKitResources;
import brironia.webkit.WebSettings;
import brironia.webkit.WebView;

/**
 * Flash player: plays the "path" extra (an asset URL or a file path) in a page built from the
 * swf/flv template, with the gamepad over it; "type" = "video" adds the video controls.
 */
public class FlashPlayerActivity extends BaseActivity {

	/**
	 * Shared by the WebView, the gamepad and the video control so each covers the whole content
	 * layout; they are added in that order, so later views draw on top.
	 */
	private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * The gamepad profile of video mode; the history reopens entries saved with it in video mode.
	 */
	static final String VIDEO_CONTROLLER_PROFILE = "_video_controller_";

	WebView webView;
	/**
	 * Replaced by onNewIntent; getStringExtra gives null when the intent has no "path" extra.
	 */
	String path;
	GamePad gamePad;
	/**
	 * Set only in onCreate, because onNewIntent does not reread the "type" extra, so a new intent
	 * keeps the first mode.
	 */
	boolean videoMode;
	/**
	 * Stays null unless videoMode is set.
	 */
	VideoControl videoControl;

	/**
	 * Static so it can be called without an activity reference; it shows the exit ad that onCreate
	 * asked FlashExitAdManager to load.
	 */
	static void onExitConfirmed() {
		FlashExitAdManager.getInstance().showAd();
	}

	/**
	 * Makes the gamepad visible even if it was hidden, then leaves it in edit mode; does nothing
	 * before onCreate has created it.
	 */
	final void editGamePad() {
		if (gamePad != null) {
			gamePad.setInEditMode(true);
			gamePad.setVisible(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsPrefs settings = SettingsPrefs.getInstance();
		if (settings.isEnableFullscreen()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// 0 follows the sensor, 1 portrait, 2 landscape.
		switch (settings.getFlashOrientation()) {
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
		}
		setContentView(R.layout.activity_flash_player);
		// Gives the engine this APK's resources before the WebView below is built.
		WebKitResources.setResources(this, getApplicationContext().getApplicationInfo().publicSourceDir);
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.flash_content);
		path = getIntent().getStringExtra("path");
		// Any type other than exactly "video", including a missing extra, gives Flash mode.
		videoMode = "video".equals(getIntent().getStringExtra("type"));

		webView = new WebView(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		// Drag and drop is the engine's Flash game mode; the exit menu toggles it.
		webSettings.setFlashGameModeEnabled(settings.isEnableDragDrop());
		// viewImpl() supplies the Android view that goes into the layout, below the gamepad added
		// next.
		contentLayout.addView(webView.viewImpl(), MATCH_PARENT_PARAMS);

		gamePad = new GamePad(this);
		gamePad.setWebView(webView);
		// Video mode uses the fixed video profile, which the history stores with its entries;
		// every other case uses "default".
		gamePad.setProfile(videoMode ? VIDEO_CONTROLLER_PROFILE : "default");
		contentLayout.addView(gamePad, MATCH_PARENT_PARAMS);
		if (videoMode) {
			videoControl = new VideoControl(this);
			contentLayout.addView(videoControl, MATCH_PARENT_PARAMS);
			videoControl.attachWebView(webView);
		}
		loadFlash();
		// Requested up front so the ad can be ready by the time the user confirms the exit.
		FlashExitAdManager.getInstance().loadAd();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the new extras for anything that reads it
		// later.
		setIntent(intent);
		path = intent.getStringExtra("path");
		loadFlash();
	}

	/**
	 * Loads the page built from the template; paths without one (http) load directly.
	 */
	private void loadFlash() {
		// An empty or null page means the template has nothing for this path, for example an http
		// URL, so the path itself is loaded.
		String page = FlashPageUtils.buildFlashPage(this, path);
		if (TextUtils.isEmpty(page)) {
			webView.loadUrl(path);
		} else {
			// The asset base URL lets relative references in the generated page resolve to files
			// in the app's assets.
			webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On Nougat with a loaded exit ad, destruction is put off by 4000 ms through
		// DestroyWebViewRunnable; in every other case the WebView is destroyed at once.
		if (VersionInfo.IS_NOUGAT && FlashExitAdManager.getInstance().isAdLoaded()) {
			new Handler().postDelayed(new DestroyWebViewRunnable(this), 4000L);
		} else {
			webView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts true, so a Back press reports the event as handled in both of its branches.
		boolean handled = true;
		// Back shows the edit popup or the exit dialog and never closes the activity directly.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// While the gamepad is being edited, Back asks about leaving edit mode instead of
			// opening the exit dialog.
			if (gamePad.isInEditMode()) {
				gamePad.showExitEditPopup();
			} else {
				CustomDialog.Builder exitBuilder = new CustomDialog.Builder(this);
				exitBuilder.setTitle(R.string.exit_flash_title);
				exitBuilder.setPositiveButton(R.string.exit, new ExitSaveHistoryClickListener(this));
				exitBuilder.setNegativeButton(R.string.cancel, new ResumeDialogClickListener(this));
				View exitView = LayoutInflater.from(this).inflate(R.layout.exit_flash_menu, null);
				exitBuilder.setCustomView(exitView);
				Dialog dlg = exitBuilder.create();
				dlg.setOnDismissListener(new ResumeDismissListener(this));
				// One listener is shared by the four menu rows and holds the dialog along with the
				// activity.
				FlashMenuClickListener listener = new FlashMenuClickListener(this, dlg);
				exitView.findViewById(R.id.menu_load_profile).setOnClickListener(listener);
				exitView.findViewById(R.id.menu_edit_gamepad).setOnClickListener(listener);
				exitView.findViewById(R.id.menu_show_or_hide_gamepad).setOnClickListener(listener);
				exitView.findViewById(R.id.menu_enable_disable_drag_and_drop).setOnClickListener(listener);
				UiFeedback.showDialog(dlg);
				// Pauses playback for as long as the dialog is shown.
				webView.onPause();
			}
		} else {
			// Other keys, and Back events that are not key-down, fall through to the default
			// handling.
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
