/*
 * Overlay that hosts a rocker and a set of GameButtons over a web view and keeps them in step with
 * a GamePadBean profile. setProfile loads a profile by name, applyProfile lays out the rocker and
 * rebuilds every button from it, and saveProfile reads the current views back into the same bean
 * before storing it. Edit mode tints the pad and is driven by the popups, which call back into
 * addButton, removeButton, reapplyProfile and showSaveProfileDialog. While attached to a window
 * the pad listens on EventBus for profile, key-code and colour events.
 */
package com.brironia.swfplayer.gamepad;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.beans.GamePadBean;
import com.brironia.swfplayer.event.ColorConfig;
import com.brironia.swfplayer.event.PlayerConfig;
import com.brironia.swfplayer.event.ThemeConfig;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.prefs.UserPrefs;
import com.brironia.swfplayer.utils.GamePadProfiles;
import com.brironia.swfplayer.utils.RockerKeyMapper;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brironia.webkit.WebView;

public class GamePad extends RelativeLayout {

    /**
     * Package-private fields are shared with the helper listener classes in this package;
     * GamePadRockerListener, for one, replaces joystickState on every rocker change.
     */
    Context context;
    WebView webView;
    RockerView rocker;
    RelativeLayout container;
    GamePadBean profile;
    /**
     * Buttons currently added by addButton; saveProfile writes exactly this list, in order.
     */
    private List<GameButton> gameButtons = new ArrayList<>(4);
    RockerPopupWindow rockerPopup;
    /**
     * Last direction set from the rocker, kept so the next change can pass both the old and the
     * new set.
     */
    RockerKeyMapper.DirectionState joystickState = new RockerKeyMapper.DirectionState();
    GameButton focusedButton;
    int touchStartX;
    int touchStartY;
    long lastInputTime;
    boolean editMode = false;
    private View.OnTouchListener rockerTouchListener = new EditModeTouchListener(this);
    private View.OnTouchListener buttonTouchListener = new ButtonTouchListener(this);
    boolean vibrateEnabled;
    /**
     * Pad-level visibility, seeded from settings; applyProfile and setVisible keep the rocker
     * hidden while it is false.
     */
    private boolean visible;
    private ExitEditPopup exitEditPopup;

    public GamePad(Context context) {
        super(context);
        init(context);
    }

    public GamePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public GamePad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // inflate with this as root attaches the layout and returns this, so container is the pad
        // itself; that is why buttons added with addView can be removed through container.
        container = (RelativeLayout) inflate(context, R.layout.game_pad, this);
        rocker = (RockerView) container.findViewById(R.id.rocker);

        visible = SettingsPrefs.getInstance().isShowGamepad();
        vibrateEnabled = SettingsPrefs.getInstance().isVibrate();
    }

    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    public RockerView getRocker() {
        return this.rocker;
    }

    public void setInEditMode(boolean inEditMode) {
        this.editMode = inEditMode;
        if (this.editMode) {
            // The hint toast shows only the first time edit mode is entered, after which the
            // preference turns it off.
            if (UserPrefs.getInstance().shouldShowGamemodeEditToast()) {
                UiFeedback.showToast(context, R.string.enter_gamepad_edit_toast);
                UserPrefs.getInstance().disableGamemodeEditToast();
            }

            // Alpha 70 of 255 gives a faint green tint marking the pad as editable.
            container.setBackgroundColor(Color.argb(70, 0, 255, 0));
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public final boolean isInEditMode() {
        return this.editMode;
    }

    /**
     * Both setters act on focusedButton and do nothing while none is focused; the label is looked
     * up from the key code so it names the new key.
     */
    public void setFocusedButtonKeyCode(int keyCode) {
        if (focusedButton != null) {
            focusedButton.setKeyCode(keyCode);
            focusedButton.setText(GamePadProfiles.KEY_NAMES.get(keyCode));
        }
    }

    public void setFocusedButtonColor(String color) {
        if (focusedButton != null) {
            focusedButton.setColor(color);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            setVisibility(VISIBLE);
            // Showing the pad brings the rocker back only if the profile marks it visible; hiding
            // the pad hides the rocker too.
            if (profile != null && profile.rocker != null && profile.rocker.visible) {
                rocker.setVisibility(VISIBLE);
            }
        } else {
            setVisibility(GONE);
            rocker.setVisibility(GONE);
        }
    }

    public boolean getVisible() {
        return this.visible;
    }

    public final void reapplyProfile() {
        if (profile != null) {
            applyProfile(profile);
        }
    }

    public void setProfile(String profileName) {
        // An unknown name falls back to the built-in "default" profile.
        this.profile = GamePadProfiles.findProfile(context, profileName);
        if (this.profile == null) {
            this.profile = GamePadProfiles.findProfile(context, "default");
        }
        // The rocker popup edits the profile it was built with, so a new profile gets a new one.
        if (rockerPopup != null) {
            EventBus.getDefault().unregister(rockerPopup);
            rockerPopup = null;
        }
        applyProfile(this.profile);
        // Re-running setVisible after the rebuild makes the pad and rocker visibility agree with
        // the current flag.
        setVisible(visible);
    }

    public String getProfile() {
        return (this.profile == null) ? "default" : this.profile.name;
    }

    /**
     * Rocker size and position change only when the profile has a nonzero pad_size; otherwise the
     * rocker keeps its layout, though its listeners are still set.
     */
    private void applyProfile(GamePadBean profile) {
        if (profile != null) {
            rocker.setListener(new GamePadRockerListener(this));
            rocker.setOnTouchListener(rockerTouchListener);
            if (profile.rocker != null && profile.rocker.pad_size != 0) {
                GamePadBean.Rocker rockerProfile = profile.rocker;

                if (!rockerProfile.visible) {
                    rocker.setVisibility(GONE);
                } else {
                    rocker.setVisibility(VISIBLE);
                }

                if (!visible) {
                    rocker.setVisibility(GONE);
                }

                int marginLeft = rockerProfile.left;
                int marginBottom = rockerProfile.bottom;
                int padSize = rockerProfile.pad_size;
                // The knob radius is half the area radius, e.g. pad_size 300 gives 150;
                // saveProfile stores rocker_size by the same rule.
                int rockerSize = padSize / 2;

                rocker.setAreaRadius(padSize);
                rocker.setRockerRadius(rockerSize);

                RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams)this.rocker.getLayoutParams();
                // Position comes only from the left and bottom margins; top and right are zeroed.
                params.setMargins(marginLeft, 0, 0, marginBottom);
                rocker.setLayoutParams(params);
            }

            // Old buttons are removed first so reapplying a profile does not stack duplicates.
            for (GameButton button : gameButtons) {
                container.removeView(button);
            }
            gameButtons.clear();
            List<GamePadBean.Key> keys = profile.keys;
            if (keys != null) {
                for (GamePadBean.Key btnProfile : keys) {
                    addButton(
                        btnProfile.color,
                        btnProfile.keycode,
                        GamePadProfiles.KEY_NAMES.get(btnProfile.keycode),
                        btnProfile.size,
                        btnProfile.right,
                        btnProfile.bottom
                    );
                }
            }
        }
    }

    public final void addButton(
        String color,
        int keyCode,
        String text,
        int size,
        int hMargin,
        int vMargin
    ) {
        // Entries with an empty colour or zero size are skipped, so such keys are dropped from the
        // next save.
        if (TextUtils.isEmpty(color) || size == 0) {
            return;
        }

        GameButton button = new GameButton(context);
        button.setWebview(webView);
        button.setKeyCode(keyCode);
        // The background must be set before setColor, because the style methods cast it to
        // GradientDrawable.
        button.setBackgroundResource(R.drawable.game_btn_bg);
        button.setText(text);
        button.setColor(color);
        button.setVibrateEnabled(vibrateEnabled);
        button.setOnTouchListener(buttonTouchListener);

        // Buttons are anchored bottom-right, so hMargin is the distance from the right edge and
        // vMargin from the bottom; saveProfile reads the same two margins back.
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(0, 0, hMargin, vMargin);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(button, params);

        gameButtons.add(button);
    }

    public final void removeButton(GameButton button) {
        container.removeView(button);
        gameButtons.remove(button);
    }

    public final void showExitEditPopup() {
        // Built lazily and reused; a call while it is showing does nothing.
        if (this.exitEditPopup == null) {
            this.exitEditPopup = new ExitEditPopup(this.context, this);
        }

        if (!this.exitEditPopup.isShowing()) {
            this.exitEditPopup.showAtLocation(this.container, Gravity.LEFT, 30, 0);
        }
    }

    public final void showSaveProfileDialog() {
        if (this.profile != null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this.context);
            View content = LayoutInflater
                .from(this.context)
                .inflate(R.layout.save_profile_layout, null);
            EditText profileName = (EditText) content.findViewById(R.id.profile_name);
            TextView profileTip = (TextView) content.findViewById(R.id.profile_tip);

            // The default profile is not offered as the name to overwrite: the field starts empty
            // with the empty-name tip, while any other profile is prefilled for overwriting.
            if ("default".equals(this.profile.name)) {
                profileName.setText("");
                profileTip.setText(R.string.save_profile_tip_empty);
            } else {
                profileName.setText(this.profile.name);
                profileTip.setText(R.string.save_profile_tip_overwrite);
            }

            profileName.selectAll();
            profileName.addTextChangedListener(new ProfileNameWatcher(this, profileTip));

            builder.setTitle(R.string.save_profile);
            builder.setPositiveButton(R.string.save, new SaveProfileClickListener(this, profileName));
            builder.setNegativeButton(R.string.cancel, new CancelProfileClickListener(this));
            builder.setCustomView(content);

            Dialog dialog = builder.create();
            dialog.setOnDismissListener(new ResumeDismissListener(this));
            UiFeedback.showDialog(dialog);

            // The web view is paused once the dialog is up; ResumeDismissListener receives the
            // dismissal.
            webView.onPause();
        }
    }

    public final void saveProfile(String name) {
        // Writes into the current profile object itself, so the pad's live profile and its name
        // change along with what is stored.
        if (this.profile.rocker == null) {
            this.profile.rocker = new GamePadBean.Rocker();
        }

        // Visibility is taken from the live rocker view, so a toggle from the edit menu is saved
        // here.
        if (this.rocker.getVisibility() == VISIBLE) {
            this.profile.rocker.visible = true;
        } else {
            this.profile.rocker.visible = false;
        }

        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) this.rocker.getLayoutParams();
        this.profile.rocker.left = params.leftMargin;
        this.profile.rocker.bottom = params.bottomMargin;
        // A zero area radius stores a zero knob size as well, matching applyProfile, which ignores
        // pad_size 0.
        this.profile.rocker.pad_size = this.rocker.getAreaRadius();
        if (this.profile.rocker.pad_size != 0) {
            this.profile.rocker.rocker_size = this.profile.rocker.pad_size / 2;
        } else {
            this.profile.rocker.rocker_size = 0;
        }

        if (this.profile.keys == null) {
            this.profile.keys = new ArrayList<>(4);
        }
        this.profile.keys.clear();
        for (GameButton button : this.gameButtons) {
            GamePadBean.Key btnProfile = new GamePadBean.Key();
            btnProfile.keycode = button.getKeyCode();
            btnProfile.name = GamePadProfiles.KEY_NAMES.get(btnProfile.keycode);
            // Colour is stored as a decimal ARGB string, e.g. red becomes "-65536".
            btnProfile.color = button.getColorStr();
            // Size comes from the measured width, not from the layout params that resizeButton
            // edits.
            btnProfile.size = button.getWidth();
            LayoutParams buttonParams = (LayoutParams) button.getLayoutParams();
            btnProfile.right = buttonParams.rightMargin;
            btnProfile.bottom = buttonParams.bottomMargin;
            this.profile.keys.add(btnProfile);
        }

        this.profile.name = name;
        GamePadProfiles.saveProfile(this.context, this.profile);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; detaching unregisters the pad and any rocker popup so
        // events stop reaching them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (this.rockerPopup != null) {
            EventBus.getDefault().unregister(this.rockerPopup);
        }
    }

    /* EventBus */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeConfig event) {
        // A theme event forces the pad visible before loading the named profile.
        setVisible(true);
        setProfile(event.profileName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerConfig event) {
        // Events flagged forRocker are ignored here.
        if (!event.forRocker) {
            setFocusedButtonKeyCode(event.keycode);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ColorConfig event) {
        setFocusedButtonColor(event.color);
    }
}
