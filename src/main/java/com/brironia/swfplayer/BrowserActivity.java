/*
 * Hosts a plugin-capable WebView between a top title bar and a bottom bar, with a gamepad overlay
 * on top. onCreate builds the views and configures the WebView from SettingsPrefs, then loads the
 * home page. onResume applies again any user-agent or plugin setting that changed. The chrome and
 * WebView clients report title, progress and fullscreen changes back through PlayerCallback;
 * onProgressChanged keeps the loading flag, and onFullscreenChanged hides the bars and sets window
 * flags. The Back key opens an exit dialog with gamepad and fullscreen options, and EventBus
 * events reload the home page while the activity is started.
 */
package com.brironia.swfplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brironia.swfplayer.ads.BrowserExitAdManager;
import com.brironia.swfplayer.c.BackPressedEvent;
import com.brironia.swfplayer.d.PlayerCallback;
import com.brironia.swfplayer.callback.ViewPredicate;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.g.PlayerChromeClient;
import com.brironia.swfplayer.g.PlayerWebViewClient;
import com.brironia.swfplayer.gamepad.GamePad;
import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.AppStoreUtils;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.BottomBar;
import com.brironia.swfplayer.view.ContentView;
import com.brironia.swfplayer.view.CustomDialog;
import com.brironia.swfplayer.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brironia.webkit.VersionInfo;
import brironia.webkit.WebKitResources;
import brironia.webkit.WebSettings;
import brironia.webkit.WebView;

/**
 * Browser
 */
public class BrowserActivity extends BaseActivity implements PlayerCallback {

	/**
	 * Shared, fill-parent layout parameters used to stretch the gamepad over the whole content
	 * area.
	 */
	private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private RelativeLayout contentLayout;

	/**
	 * The top toolbar.
	 */
	private TitleBar titleBar;

	/**
	 * The bottom toolbar.
	 */
	BottomBar bottomBar;

	/**
	 * Handler used to post delayed toolbar updates.
	 */
	private Handler handler = new MessageHandler();

	/**
	 * The is web view loading.
	 */
	boolean loading = false;

	/**
	 * Whether the page is in full screen
	 */
	boolean fullscreen = false;

	/**
	 * On-screen gamepad overlay.
	 */
	GamePad gamePad;
	/**
	 * The user-agent mode applied last; onResume compares it with the preference so the string is
	 * set again only when the preference changed.
	 */
	private int userAgentMode;
	/**
	 * The plugin-state mode applied last, compared in onResume in the same way as userAgentMode.
	 */
	private int pluginStateMode;
	private ViewGroup fixedTitleBarHolder;
	private ViewGroup contentViewHolder;
	ViewGroup mainMenuBarHolder;
	/**
	 * The browser web view.
	 */
	WebView webView;

	private ContentView contentView;
	private SettingsPrefs settings;
	/**
	 * 标题栏和底部栏的点击回调
	 */
	private ViewPredicate toolbarClickListener = new BrowserBottomBarClickListener(this);

	/**
	 * Handler for the Forward action.
	 *
	 * @return Handled.
	 */
	final boolean handleForward() {
		// Leaving fullscreen counts as handled even when there is no forward history; the toolbar
		// is refreshed after 200 ms in every case.
		boolean handled = false;
		if (fullscreen) {
			onPageFinished();
			handled = true;
		}
		if (webView.canGoForward()) {
			webView.goForward();
			postRefreshNavigation();
			handled = true;
		}
		refreshToolbar(true);
		return handled;
	}

	static boolean notHandled() {
		return false;
	}

	/**
	 * Shows the exit ad that onCreate began loading.
	 */
	static void showExitAd() {
		BrowserExitAdManager.getInstance().showAd();
	}

	final void openAppInStore() {
		AppStoreUtils.openPlayStoreListing(this, getPackageName());
	}

	/**
	 * Stops loading while a page loads, otherwise reloads it.
	 */
	final void reloadOrStop() {
		// loading comes from onProgressChanged, so the same button stops a page still under 100
		// percent and reloads a finished one.
		if (loading) {
			webView.stopLoading();
		} else {
			webView.reload();
		}
	}

	final void openSettings() {
		// REORDER_TO_FRONT brings an existing settings screen forward instead of stacking a new
		// one; the type extra is 1.
		Intent intent = new Intent(this, SettingActivity.class);
		intent.putExtra("type", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		ActivityLauncher.startActivitySafely(this, intent);
	}

	final void editGamePad() {
		if (gamePad != null) {
			gamePad.setInEditMode(true);
			gamePad.setVisible(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);
		// The WebKit resources are pointed at the app's APK path before any WebView is
		// constructed.
		WebKitResources.setResources(this, getApplicationContext().getApplicationInfo().publicSourceDir);
		settings = SettingsPrefs.getInstance();
		contentLayout = (RelativeLayout) findViewById(R.id.browser_content);
		fixedTitleBarHolder = (ViewGroup) findViewById(R.id.fixed_titlebar_holder);
		contentViewHolder = (ViewGroup) findViewById(R.id.content_view);
		mainMenuBarHolder = (ViewGroup) findViewById(R.id.main_menubar_holder);
		titleBar = new TitleBar(this);
		fixedTitleBarHolder.addView(titleBar);
		titleBar.setClickCallBack(toolbarClickListener);
		contentView = new ContentView(BrowserActivity.this);
		contentViewHolder.addView(contentView);
		contentView.setKeyBoardListener(new BrowserContentViewListener(this));
		// Bottom toolbar
		bottomBar = new BottomBar(this);
		mainMenuBarHolder.addView(bottomBar);
		bottomBar.setClickCallBack(toolbarClickListener);
		// A WebView is created and configured only once; each later step uses the same instance.
		if (null == webView) {
			webView = new WebView(this);
			WebSettings settings = webView.getSettings();
			String appCachePath = getFilesDir().getAbsolutePath() + "/webcache";
			settings.setJavaScriptEnabled(true);
			settings.setFlashGameModeEnabled(false);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setDisplayZoomControls(false);
			settings.setCacheMode(0);// Set cache mode
			settings.setAppCachePath(appCachePath);
			settings.setAppCacheEnabled(true);
			settings.setEnableDoubleTapInMobileSite(false);
			settings.setEnableFullScreen(true);
			settings.setAllowFileAccess(true);
			// Long-press fullscreen follows the preference here and is applied again on every
			// onResume.
			settings.setFlashFullscreenModeEnabled(this.settings.isEnableLongPressEnterFullscreen());
			// Mode 0 selects a desktop Linux browser user-agent, and any other value selects a
			// mobile Android one.
			this.userAgentMode = this.settings.getUserAgent();
			if (this.userAgentMode == 0) {
				settings.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36");
			} else {
				settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
			}

			// Mode 0 maps to plugins ON, 1 to ON_DEMAND, and any other value to OFF.
			this.pluginStateMode = this.settings.getPluginState();
			if (this.pluginStateMode == 0) {
				settings.setPluginState(WebSettings.PluginState.ON);
			} else if (this.pluginStateMode == 1) {
				settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
			} else {
				settings.setPluginState(WebSettings.PluginState.OFF);
			}

			// Both clients call back into this activity, which is how onTitleChanged,
			// onProgressChanged and onFullscreenChanged are reached.
			PlayerChromeClient chromeClient = new PlayerChromeClient(this);
			chromeClient.setListener(this);
			PlayerWebViewClient playerWebViewClient = new PlayerWebViewClient();
			playerWebViewClient.setListener(this);
			webView.setWebChromeClient(chromeClient);
			webView.setWebViewClient(playerWebViewClient);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// The WebView's underlying view, not the wrapper, is what enters the view tree.
			contentView.addView(webView.viewImpl(), params);
		}
		// Init gamepad view
		gamePad = new GamePad(this);
		gamePad.setWebView(webView);
		gamePad.setProfile("default");
		gamePad.setVisible(false);
		contentLayout.addView(gamePad, MATCH_PARENT_PARAMS);
		loadHomePage();
		// Loaded early so it is ready when the exit dialog is confirmed and so that onDestroy can
		// check whether it is loaded.
		BrowserExitAdManager.getInstance().loadAd();
	}

	@Override
	protected void onStart() {
		// Registration is kept between onStart and onStop, so BackPressedEvent reloads the home
		// page only while the activity is started.
		super.onStart();
		//注册
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//释放
		EventBus.getDefault().unregister(this);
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
		titleBar.updateSearchEngine();
		// Only a changed preference is applied again, so returning from the settings screen takes
		// effect without recreating the WebView.
		if (this.userAgentMode != this.settings.getUserAgent()) {
			this.userAgentMode = this.settings.getUserAgent();
			if (this.userAgentMode == 0) {
				this.webView.getSettings()
						.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.116 Safari/537.36");
			} else {
				this.webView.getSettings()
						.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4; en-us; Nexus 4 Build/JOP24G) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
			}
		}

		if (this.pluginStateMode != this.settings.getPluginState()) {
			this.pluginStateMode = this.settings.getPluginState();
			if (this.pluginStateMode == 0) {
				this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			} else if (this.pluginStateMode == 1) {
				this.webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			} else {
				this.webView.getSettings().setPluginState(WebSettings.PluginState.OFF);
			}
		}
		this.webView.getSettings().setFlashFullscreenModeEnabled(this.settings.isEnableLongPressEnterFullscreen());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// On Nougat with a loaded exit ad, WebView destruction is posted to run four seconds
		// later; otherwise it happens at once.
		if (VersionInfo.IS_NOUGAT && BrowserExitAdManager.getInstance().isAdLoaded()) {
			new Handler().postDelayed(new BrowserWebViewDestroyer(this), 4000L);
		} else {
			webView.destroy();
		}
	}

	void loadHomePage() {
		String url;
		// Type 0 uses the custom homepage preference, type 2 the Baidu home page, and type 1 or
		// any other value the Google home page.
		switch (settings.getHomepageType()) {
			case 0:
				url = settings.getCustomHomepage();
				break;
			case 1:
				url = "https://www.google.com/";
				break;
			case 2:
				url = "https://www.baidu.com/";
				break;
			default:
				url = "https://www.google.com/";
				break;
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// handleBack runs only for a press the framework tracked and did not cancel; the
				// key-up counts as handled either way.
				if (event.isTracking() && !event.isCanceled()) {
					handleBack();
				}
				handled = true;
				break;
			default:
				handled = super.onKeyUp(keyCode, event);
				break;
		}
		return handled;
	}

	/**
	 * Handler for the Back event.
	 *
	 * @return Handled.
	 */
	final boolean handleBack() {
		// Fullscreen is left first, then one history step is taken if possible; the result is true
		// if either happened.
		boolean handled = false;
		// is current page full screen
		if (fullscreen) {
			onPageFinished();
			handled = true;
		}
		// If it go-back able,the webview handles the operation
		if (webView.canGoBack()) {
			webView.goBack();
			postRefreshNavigation();
			handled = true;
		}
		// Refresh the toolbar after a short delay.
		refreshToolbar(true);
		return handled;
	}

	/**
	 * Load an URL
	 *
	 * @param url String URL
	 */
	public final void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Stop the webview loading
	 */
	public final void stopLoading() {
		webView.stopLoading();
	}

	/**
	 * Fetch the page title.
	 *
	 * @return String
	 */
	public final String getPageTitle() {
		return webView.getTitle();
	}

	/**
	 * Gets the url of the current page.
	 *
	 * @return String
	 */
	public final String getPageUrl() {
		return webView.getUrl();
	}

	/**
	 * Runs a BrowserTitleUpdater after one second.
	 */
	final void postRefreshNavigation() {
		// The title update waits one second, which gives the new history entry time to settle.
		handler.postDelayed(new BrowserTitleUpdater(this), 1000L);
	}

	/**
	 * Title changed.
	 *
	 * @param title String title
	 */
	@Override
	public final void onTitleChanged(String title) {
		titleBar.setSearchText(title);
	}

	/**
	 * Progress changed
	 *
	 * @param progress int,progress
	 */
	@Override
	public final void onProgressChanged(int progress) {
		// Set progress.
		titleBar.setProgress(progress);
		bottomBar.setProgress(progress);
		// loading changes only when progress reaches or leaves 100, so the immediate toolbar
		// refresh runs once per load. For example, 10 sets loading and refreshes, 50 does nothing,
		// and 100 clears loading and refreshes.
		if (progress == 100) {
			if (loading) {
				loading = false;
				refreshToolbar(false);
			}

		} else if (!loading) {
			loading = true;
			refreshToolbar(false);
		}

	}

	/**
	 * Full screen status changed
	 */
	@Override
	public final void onFullscreenChanged(boolean fullscreen) {
		this.fullscreen = fullscreen;
		refreshToolbar(true);
		if (this.fullscreen) {
			titleBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			titleBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
		// if current state is full screen,set the window to full screen
		boolean isShowFullScreen = this.settings.isEnableFullscreen();
		if (this.fullscreen && isShowFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().setAttributes(attrs);
			// FLAG_LAYOUT_NO_LIMITS is also cleared on exit.
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Exit the full screen status
	 */
	@Override
	public final void onPageFinished() {
		// Despite its name, this leaves fullscreen: the WebView exits first, then the bars and
		// window flags are restored through onFullscreenChanged.
		webView.exitFullscreen();
		onFullscreenChanged(false);
	}


	private void refreshToolbar(boolean delay) {
		// The delayed refresh runs a BrowserNavigationUpdater after 200 ms; the immediate one
		// passes the WebView and the fullscreen flag to the bottom bar directly.
		if (delay) {
			// 延迟200毫秒执行刷新操作
			handler.postDelayed(new BrowserNavigationUpdater(this), 200L);
		} else {
			bottomBar.updateNavigation(this.webView, false, false, this.fullscreen);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key starts as handled. Without a gamepad the framework decides. In edit mode,
		// Back asks about leaving edit mode; otherwise it opens the exit menu.
		boolean handled = true;
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (null == gamePad) {
				handled = super.onKeyDown(keyCode, event);
			} else if (gamePad.isInEditMode()) {// 修改编辑模式
				gamePad.showExitEditPopup();
			} else {// show exit popup window
				final CustomDialog.Builder exitBuilder = new CustomDialog.Builder(
						this);
				exitBuilder.setTitle(R.string.exit_flash_title);
				exitBuilder.setPositiveButton(R.string.exit,
						new BrowserExitConfirmListener(this));
				exitBuilder.setNegativeButton(R.string.cancel,
						new BrowserDialogResumeListener(this));
				View exitView = LayoutInflater.from(this).inflate(
						R.layout.exit_browser_menu, null);
				exitBuilder.setCustomView(exitView);
				Dialog dlg = exitBuilder.create();
				// One click listener serves all four menu rows and receives the dialog, so any
				// choice can act on it.
				dlg.setOnDismissListener(new BrowserMenuDismissListener(this));
				BrowserMenuClickListener listener = new BrowserMenuClickListener(this, dlg);
				exitView.findViewById(R.id.menu_load_profile).setOnClickListener(listener);
				exitView.findViewById(R.id.menu_edit_gamepad).setOnClickListener(listener);
				exitView.findViewById(R.id.menu_show_or_hide_gamepad).setOnClickListener(listener);
				exitView.findViewById(R.id.menu_enter_exit_fullscreen).setOnClickListener(listener);
				UiFeedback.showDialog(dlg);
				// The page is paused while the dialog is open.
				webView.onPause();// pause webview
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/*
	 * 在UI线程中处理事件，重新加载主页
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BackPressedEvent e) {
		// The subscription's main-thread mode is what allows loadHomePage to touch the WebView.
		loadHomePage();
	}

	//消息处理
	private static final class MessageHandler extends Handler {
		/**
		 * Runnables given to postDelayed bypass handleMessage, so an empty handler is enough for
		 * the toolbar updaters.
		 */
		@Override
		public final void handleMessage(Message msg) {
		}

	}

}
