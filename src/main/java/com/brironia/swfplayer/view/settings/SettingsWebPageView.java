/*
 * Settings section for web page options: homepage, search engine, user agent, long-press
 * fullscreen and plugin state. Each option keeps an in-memory code field that mirrors
 * SettingsPrefs. initViews loads every value from the singleton and passes it through the matching
 * setter, which updates the row's label or drawable and writes the value back. Tapping a row
 * builds a radio dialog pre-checked from the current code and attaches one of the package's
 * listener classes, which assign the package-private field and call the same setter. The
 * long-press button instead toggles in place.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.utils.UiFeedback;

public class SettingsWebPageView extends FrameLayout implements View.OnClickListener {

    /**
     * Package-private so the listener classes can use it to build dialogs and toasts.
     */
    Context context;

    /**
     * Preferences singleton, read once in initViews and written by each setter.
     */
    SettingsPrefs settings;

    private View layoutView;

    private LinearLayout homepageLayout;

    private TextView homepageName;

    private LinearLayout searchEngineLayout;

    private TextView searchEngineName;

    private LinearLayout userAgentLayout;

    private TextView userAgentName;

    private LinearLayout longPressLayout;

    private Button longPressButton;

    private LinearLayout flashPlayerLayout;

    private TextView flashPlayerName;

    /**
     * Package-private codes that the listeners assign before calling the matching setter.
     * Homepage: 0 custom, 1 Google, 2 Baidu.
     */
    int homepageType;
    /**
     * Search engine: 0 Google, 1 Baidu.
     */
    int searchEngineType;
    /**
     * User agent: 0 desktop, 1 mobile.
     */
    int userAgentType;
    /**
     * Private because only this class toggles it, through the long-press button.
     */
    private boolean longPressFullscreen;
    /**
     * Plugin state: 0 always on, 1 on demand, 2 off.
     */
    int flashPlayerState;

    public SettingsWebPageView(Context context) {
        super(context);
        initViews(context);
    }

    public SettingsWebPageView(Context context,
                               @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SettingsWebPageView(Context context,
                               @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * Shared by all three constructors. It fills every view and settings field that onClick and
     * the setters use.
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflated with attachToRoot false and then added with MATCH_PARENT params, so the layout
        // fills this FrameLayout.
        layoutView = LayoutInflater.from(getContext()).inflate(R.layout.setting_webpage,
                SettingsWebPageView.this,
                false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(layoutView, params);

        // These lookups find children of the layout added above, so they must come after addView.
        homepageLayout = (LinearLayout) findViewById(R.id.setting_homepage_ll);
        homepageName = (TextView) findViewById(R.id.setting_homepage_name);
        homepageLayout.setOnClickListener(this);

        searchEngineLayout = (LinearLayout) findViewById(R.id.setting_search_engine_ll);
        searchEngineName = (TextView) findViewById(R.id.setting_search_engine_name);
        searchEngineLayout.setOnClickListener(this);

        userAgentLayout = (LinearLayout) findViewById(R.id.setting_useragent_ll);
        userAgentName = (TextView) findViewById(R.id.setting_useragent_name);
        userAgentLayout.setOnClickListener(this);

        longPressLayout = (LinearLayout) findViewById(R.id.setting_long_press_fullscreen_ll);
        longPressButton = (Button) findViewById(R.id.setting_long_press_fullscreen_btn);
        // For this option only the button takes clicks, not its row, which matches the button id
        // case in onClick.
        longPressButton.setOnClickListener(this);

        flashPlayerLayout = (LinearLayout) findViewById(R.id.setting_flash_player_ll);
        flashPlayerName = (TextView) findViewById(R.id.setting_flash_player_name);
        flashPlayerLayout.setOnClickListener(this);

        // Must be assigned before the setters below, since each one writes through it.
        settings = SettingsPrefs.getInstance();

        // Each stored value goes through its setter so the label matches it; this also writes the
        // same value back to preferences.
        homepageType = settings.getHomepageType();
        setHomepageType(homepageType);

        searchEngineType = settings.getSearchEngine();
        setSearchEngineType(searchEngineType);

        userAgentType = settings.getUserAgent();
        setUseragent(userAgentType);

        longPressFullscreen = settings.isEnableLongPressEnterFullscreen();
        setLongPressEnterFullscreenEnabled(longPressFullscreen);

        flashPlayerState = settings.getPluginState();
        setFlashPlayerState(flashPlayerState);
    }


    /**
     * Dispatches on the clicked view's id. Each dialog branch inflates a radio layout, checks the
     * button for the current code, shows the dialog and only then attaches the listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_homepage_ll:
                Dialog homepageDialog = new Dialog(context, R.style.Dialog);
                View homepageView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_choose_homepage, null);
                RadioGroup homepageTypeGroup = (RadioGroup) homepageView.findViewById(R.id.dialog_choise_rg);
                RadioButton customHomepage = (RadioButton) homepageView.findViewById(R.id.choose_custom_rb);
                // A code outside 0 to 2 leaves no button checked.
                switch (homepageType) {
                    case 0:
                        homepageTypeGroup.check(R.id.choose_custom_rb);
                        break;
                    case 1:
                        homepageTypeGroup.check(R.id.choose_google_rb);
                        break;
                    case 2:
                        homepageTypeGroup.check(R.id.choose_baidu_rb);
                        break;
                    default:
                        break;
                }
                homepageDialog.addContentView(homepageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(homepageDialog);
                // Attached after check() so that pre-selecting the current value does not fire the
                // listener and write it back.
                homepageTypeGroup.setOnCheckedChangeListener(new HomepageTypeListener(this));
                // The custom button gets its own click listener instead of relying on the group,
                // so tapping it opens the URL editor even when it is already checked.
                customHomepage.setOnClickListener(new OpenHomepageDialogListener(this));
                break;
            case R.id.setting_search_engine_ll:
                Dialog searchEngineDialog = new Dialog(context, R.style.Dialog);
                View searchEngineView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_search_engine, null);
                RadioGroup searchEngineGroup = (RadioGroup) searchEngineView.findViewById(R.id.dialog_choise_rg);
                // Here Google is 0 and Baidu 1, unlike the homepage dialog's 1 and 2.
                switch (searchEngineType) {
                    case 0:
                        searchEngineGroup.check(R.id.choose_google_rb);
                        break;
                    case 1:
                        searchEngineGroup.check(R.id.choose_baidu_rb);
                        break;
                    default:
                        break;
                }
                searchEngineDialog.addContentView(searchEngineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(searchEngineDialog);
                // The dialog is passed in so the listener can dismiss it after a choice.
                searchEngineGroup.setOnCheckedChangeListener(new SearchEngineListener(this, searchEngineDialog));
                break;
            case R.id.setting_useragent_ll:
                Dialog useragentDialog = new Dialog(context, R.style.Dialog);
                View useragentView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_choose_useragent, null);
                RadioGroup useragentGroup = (RadioGroup) useragentView.findViewById(R.id.dialog_choise_rg);
                switch (userAgentType) {
                    case 0:
                        useragentGroup.check(R.id.choose_desktop_rb);
                        break;
                    case 1:
                        useragentGroup.check(R.id.choose_mobile_rb);
                        break;
                    default:
                        break;
                }
                useragentDialog.addContentView(useragentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(useragentDialog);
                useragentGroup.setOnCheckedChangeListener(new UserAgentListener(this, useragentDialog));
                break;
            case R.id.setting_long_press_fullscreen_btn:
                // Toggles without a dialog by passing the negated current flag to the setter.
                setLongPressEnterFullscreenEnabled(!longPressFullscreen);
                break;
            case R.id.setting_flash_player_ll:
                Dialog flashPlayerDialog = new Dialog(context, R.style.Dialog);
                View flashPlayerView = LayoutInflater.from(context)
                        .inflate(R.layout.dialog_choose_plugin_state, null);
                RadioGroup flashPlayerGroup = (RadioGroup) flashPlayerView.findViewById(R.id.dialog_choise_rg);
                switch (flashPlayerState) {
                    case 0:
                        flashPlayerGroup.check(R.id.choose_always_on_rb);
                        break;
                    case 1:
                        flashPlayerGroup.check(R.id.choose_on_demand_rb);
                        break;
                    case 2:
                        flashPlayerGroup.check(R.id.choose_off_rb);
                        break;
                    default:
                        break;
                }
                flashPlayerDialog.addContentView(flashPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(flashPlayerDialog);
                flashPlayerGroup.setOnCheckedChangeListener(new FlashStateListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Relabels the homepage row and stores the code both in the field and in preferences. A code
     * outside 0 to 2 keeps the old label but is still saved.
     */
    final void setHomepageType(int homepageType) {
        if (homepageType == 0) {
            homepageName.setText(R.string.custom);
        } else if (homepageType == 1) {
            homepageName.setText(R.string.google);
        } else if (homepageType == 2) {
            homepageName.setText(R.string.baidu);
        }
        this.homepageType = homepageType;
        settings.setHomepageType(this.homepageType);
    }

    /**
     * Same pattern with 0 for Google and 1 for Baidu. Other codes keep the label but are saved.
     */
    final void setSearchEngineType(int searchEngineType) {
        if (searchEngineType == 0) {
            searchEngineName.setText(R.string.google);
        } else if (searchEngineType == 1) {
            searchEngineName.setText(R.string.baidu);
        }
        this.searchEngineType = searchEngineType;
        settings.setSearchEngine(this.searchEngineType);
    }

    /**
     * Any nonzero code shows the mobile label, so 1 and 5 both read as mobile, while the raw value
     * is persisted.
     */
    final void setUseragent(int useragentType) {
        if (useragentType == 0) {
            userAgentName.setText(R.string.desktop);
        } else {
            userAgentName.setText(R.string.mobile);
        }
        this.userAgentType = useragentType;
        settings.setUserAgent(this.userAgentType);
    }

    /**
     * Picks the open or closed drawable for the button, then records and persists the flag.
     */
    private void setLongPressEnterFullscreenEnabled(boolean longPressFullscreen) {
        if (longPressFullscreen) {
            longPressButton.setBackgroundResource(R.drawable.setting_open);
        } else {
            longPressButton.setBackgroundResource(R.drawable.setting_close);
        }
        this.longPressFullscreen = longPressFullscreen;
        settings.setEnableLongPressEnterFullscreen(this.longPressFullscreen);
    }

    /**
     * Codes 0 and 1 get their own labels, and any other value, such as 2, shows off. The value is
     * stored as given.
     */
    final void setFlashPlayerState(int flashPlayerState) {
        if (flashPlayerState == 0) {
            flashPlayerName.setText(R.string.always_on);
        } else if (flashPlayerState == 1) {
            flashPlayerName.setText(R.string.on_demand);
        } else {
            flashPlayerName.setText(R.string.off);
        }
        this.flashPlayerState = flashPlayerState;
        settings.setPluginState(this.flashPlayerState);
    }

}
