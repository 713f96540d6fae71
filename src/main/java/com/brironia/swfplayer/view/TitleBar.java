/*
 * Search and progress bar at the top of BrowserActivity. It inflates browser_titlebar at a fixed
 * height, overlays a HorizontalProgressBar along its bottom edge, and forwards settings-button
 * clicks to an optional ViewPredicate. The search field shows the page title while idle and the
 * page URL while focused. Enter or an IME action hides the keyboard and runs search(), which
 * builds a URL from the engine chosen in SettingsPrefs and loads it in the activity.
 */
package com.brironia.swfplayer.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironia.swfplayer.BrowserActivity;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.callback.ViewPredicate;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.utils.DensityUtils;
import com.brironia.swfplayer.utils.UrlInputResolver;

public final class TitleBar extends LinearLayout implements View.OnClickListener {
    private BrowserActivity activity;
    private RelativeLayout titleBarLayout;
    private LinearLayout searchContainer;
    private AutoCompleteTextView searchView;
    private HorizontalProgressBar progressBar;
    private ImageView settingsButton;
    /**
     * Optional; onClick does nothing while it is null.
     */
    private ViewPredicate clickCallback;

    public final void setClickCallBack(ViewPredicate clickCallback) {
        this.clickCallback = clickCallback;
    }

    public TitleBar(BrowserActivity browserActivity) {
        super(browserActivity);
        activity = browserActivity;
        this.setOrientation(VERTICAL);

        // Inflated without attaching, so it can be added with the fixed title_bar_heigh height
        // instead of the layout's own params.
        titleBarLayout = (RelativeLayout) LayoutInflater.from(browserActivity).inflate(R.layout.browser_titlebar, this, false);
        Resources res = browserActivity.getResources();
        int titleHeight = res.getDimensionPixelSize(R.dimen.title_bar_heigh);

        addView(titleBarLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, titleHeight));

        // These lookups search this view's children, so they must come after the addView above.
        searchContainer = (LinearLayout) findViewById(R.id.search_container);
        searchView = (AutoCompleteTextView) findViewById(R.id.search);

        // Created in code and pinned to the bottom of the fixed-height title layout, so it sits
        // over the bar's lower edge without adding height.
        progressBar = new HorizontalProgressBar(browserActivity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.getDefaultOffset());
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBarLayout.addView(progressBar, progressParams);
        // Stays hidden until setProgress receives a value below 100.
        progressBar.setVisibility(View.INVISIBLE);

        settingsButton = (ImageView) findViewById(R.id.titlebar_settings);
        settingsButton.setImageResource(R.drawable.settings);

        SearchInputListener searchInputListener = new SearchInputListener();
        searchView.setOnKeyListener(searchInputListener);
        searchView.setOnFocusChangeListener(searchInputListener);
        searchView.setOnEditorActionListener(searchInputListener);

        setBackgroundColor(getResources().getColor(R.color.main_bg_color));

        if (progressBar != null) {
            progressBar.setHeight(DensityUtils.getDefaultOffset());
            progressBar.refreshColors();
        }

        settingsButton.setOnClickListener(this);

        // Picks the engine URL during construction so that search() has a template before any
        // settings change.
        updateSearchEngine();
    }

    /**
     * Below 100 the bar is shown, then updated; at 100 or more the value is still forwarded and
     * the bar is then hidden. For example, 40 shows the bar at 40, while 100 sets 100 and hides
     * it.
     */
    public final void setProgress(int newProgress) {
        if (newProgress >= 100) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public final void onClick(View v) {
        if (clickCallback != null) {
            // The boolean returned by test is not used.
            clickCallback.test(v);
        }
    }

    /**
     * Empty text comes back as null, which search() ignores just as it ignores empty input.
     */
    public final String getSearchText() {
        String text = searchView.getText().toString();
        return (TextUtils.isEmpty(text)) ? null : text;
    }

    public final void setSearchText(String text) {
        searchView.setText(text);
    }

    private String searchEngineUrl;

    public final void updateSearchEngine() {
        // 0 selects Google and 1 selects Baidu; any other value leaves the previous URL in place.
        switch (SettingsPrefs.getInstance().getSearchEngine()) {
            case 0:
                searchEngineUrl = "https://www.google.com/search?client=example-client&ie=UTF-8&oe=UTF-8&q=";
                break;
            case 1:
                searchEngineUrl = "https://www.baidu.com/s?wd=";
                break;
            default:
                break;
        }
    }

    /**
     * Null or empty text does nothing. Otherwise the trimmed text and the engine template go to
     * UrlInputResolver.normalizeUrl, and the current page stops loading before the result is
     * loaded.
     */
    public final void search(@Nullable String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            String url = searchEngineUrl + "%s";
            searchText = searchText.trim();
            activity.stopLoading();
            activity.loadUrl(UrlInputResolver.normalizeUrl(searchText, url));
        }
    }

    public final void restoreSearchText() {
        // Skipped while the field has focus so that text being typed is not replaced; otherwise it
        // shows the page title, or the untitled string when the title is empty.
        if (searchView != null && !searchView.hasFocus()) {
            if (TextUtils.isEmpty(activity.getPageTitle())) {
                setSearchText(activity.getString(R.string.untitled));
            } else {
                setSearchText(activity.getPageTitle());
            }
        }
    }

    private final class SearchInputListener implements View.OnKeyListener,
            View.OnFocusChangeListener, TextView.OnEditorActionListener {
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter is consumed; any other key returns false so the field handles it
            // normally.
            boolean isHandled = false;

            switch (keyCode) {
                // Consumes both key down and key up of Enter; the search runs on key up only, once
                // per press.
                case KeyEvent.KEYCODE_ENTER:
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        search(getSearchText());
                    }
                    isHandled = true;
                    break;
            }

            return isHandled;
        }

        @Override
        public final boolean onEditorAction(TextView v, int actionId,
                                            KeyEvent event) {
            // Any of the five listed IME actions, or a non-null event passing the last test, runs
            // a search and consumes the action; anything else returns false.
            boolean isHandled = false;

            if ((actionId == EditorInfo.IME_ACTION_GO)
                    || (actionId == EditorInfo.IME_ACTION_SEARCH)
                    || (actionId == EditorInfo.IME_ACTION_SEND)
                    || (actionId == EditorInfo.IME_ACTION_NEXT)
                    || (actionId == EditorInfo.IME_ACTION_DONE)
                    || (event != null && event.getAction() == KeyEvent.KEYCODE_ENTER)) {

                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                search(getSearchText());
                isHandled = true;

            }

            return isHandled;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) {
                restoreSearchText();
            } else {
                // While editing, show the current page URL instead of its title.
                String url = activity.getPageUrl();
                // The URL is selected in full so the first keystroke replaces it.
                setSearchText(url);
                ((AutoCompleteTextView) v).selectAll();
                searchView.selectAll();
            }
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // restartInput makes the input method pick up the text just replaced; on focus loss
            // the keyboard is hidden instead.
            if (hasFocus) {
                imm.restartInput(searchView);
            } else {
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
        }
    }
}
