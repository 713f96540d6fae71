/*
 * Settings screen that inflates one layout into itself and binds eight rows: toggle buttons for
 * fullscreen, drag and drop, gamepad and vibration, rows that open choice dialogs for background
 * color, orientation and quality, and an about row. After binding views, init loads each value
 * from SettingsPrefs and passes it through its setter. Each setter updates both the row's label or
 * button image and the stored preference, so loading also writes the values back. onClick
 * dispatches on the clicked view's id. The dialogs hand back to the package-private setters
 * through listener objects built with this view.
 */
package com.brironia.swfplayer.view.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brironia.swfplayer.AboutUsActivity;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.prefs.SettingsPrefs;
import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.CustomDialog;

/**
 * General app settings view.
 */
public class SettingsGeneralView extends FrameLayout implements View.OnClickListener {
    /**
     * View that contains app settings.
     */
    private View contentView;

    /**
     * Fetched in init before any setter runs, since every setter writes through it.
     */
    private SettingsPrefs settings;

    // fullscreen --------------------------

    /**
     * Holds fullscreen enable/disable settings.
     */
    private LinearLayout fullscreenRow;

    /**
     * Fullscreen enable/disable button.
     */
    private Button fullscreenButton;

    /**
     * Whether fullscreen mode is enabled.
     */
    private boolean fullscreen;

    // bg color---------------------------------

    private LinearLayout bgcolorRow;

    /**
     * Shows the chosen background color name beside its row.
     */
    private TextView bgcolorName;

    /**
     * Holds the stored background color code; 0 is shown as white and any other value as black.
     */
    int bgcolor;

    // orientation---------------------------------

    private LinearLayout orientationRow;

    private TextView orientationName;

    /**
     * Holds the stored orientation code: 0 auto, 1 portrait, 2 landscape.
     */
    int orientation;

    // quality---------------------------------

    private LinearLayout qualityRow;

    private TextView qualityName;

    /**
     * Holds one of the quality names matched in setFlashQuality, such as "low" or "best".
     */
    String quality;

    //Drag and Drop --------------------------------
    private LinearLayout dragRow;

    private Button dragButton;

    /**
     * Enabling this goes through a confirmation dialog, but disabling it is immediate.
     */
    private boolean dragAndDrop;

    //Show gamepad
    private LinearLayout gamepadRow;

    private Button gamepadButton;

    private boolean gamepad;

    //Vibrate
    private LinearLayout vibrateRow;

    private Button vibrateButton;

    private boolean vibrate;

    //About us
    private LinearLayout aboutRow;


    /**
     * Application content context.
     */
    private Context context;

    /*---------------------------------------------------------------
                       Constructors
     ---------------------------------------------------------------*/

    public SettingsGeneralView(Context context)
    {
        super(context);
        init(context);
    }

    public SettingsGeneralView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SettingsGeneralView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Kept for building dialogs, inflating their content and launching the about screen from
        // click handlers.
        this.context = context;

        // Inflated without attaching so explicit params can be given; it must be added before the
        // findViewById calls below, which search this view's children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.setting_general,
                this, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The inflated layout fills this frame.
        addView(contentView, params);

        // fullscreen
        fullscreenRow = (LinearLayout)findViewById(R.id.setting_fullscreen_ll);
        fullscreenButton = (Button) findViewById(R.id.setting_fullscreen_btn);
        // The toggles listen on their buttons, while the choice settings and the about row listen
        // on the whole row.
        fullscreenButton.setOnClickListener(this);

        // flash bgcolor
        bgcolorRow = (LinearLayout)findViewById(R.id.setting_flash_bgcolor_ll);
        bgcolorName = (TextView)findViewById(R.id.setting_flash_bgcolor_name);
        bgcolorRow.setOnClickListener(this);

        // flash orientation
        orientationRow = (LinearLayout)findViewById(R.id.setting_flash_orientation_ll);
        orientationName = (TextView)findViewById(R.id.setting_flash_orientation_name);
        orientationRow.setOnClickListener(this);

        // flash quality
        qualityRow = (LinearLayout)findViewById(R.id.setting_flash_quality_ll);
        qualityName = (TextView)findViewById(R.id.setting_flash_quality_name);
        qualityRow.setOnClickListener(this);

        // drag and drop
        dragRow = (LinearLayout)findViewById(R.id.setting_drag_and_drop_ll);
        dragButton = (Button) findViewById(R.id.setting_drag_and_drop_btn);
        dragButton.setOnClickListener(this);

        //show gamepad
        gamepadRow = (LinearLayout)findViewById(R.id.setting_show_gamepad_ll);
        gamepadButton = (Button) findViewById(R.id.setting_show_gamepad_btn);
        gamepadButton.setOnClickListener(this);

        //vibrate
        vibrateRow = (LinearLayout)findViewById(R.id.setting_vibrate_ll);
        vibrateButton = (Button) findViewById(R.id.setting_vibrate_btn);
        vibrateButton.setOnClickListener(this);

        //About us
        aboutRow = (LinearLayout)findViewById(R.id.setting_about_us_ll);
        aboutRow.setOnClickListener(this);

        //--------------------------------------------------------------

        settings = SettingsPrefs.getInstance();

        //fullscreen
        fullscreen = settings.isEnableFullscreen();
        // Each setter both updates the on-screen state and saves the value, so the value read is
        // written straight back.
        setFullscreenEnabled(fullscreen);

        // flash bgcolor
        bgcolor = settings.getFlashBgColor();
        setFlashBgcolor(bgcolor);

        orientation = settings.getFlashOrientation();
        setFlashOrientation(orientation);

        // flash quality
        quality = settings.getFlashQuality();
        // An unknown or missing stored quality is changed to "high" by this call and saved that
        // way.
        setFlashQuality(quality);

        //drag and drop
        dragAndDrop = settings.isEnableDragDrop();
        setDragAndDropEnabled(dragAndDrop);

        //show gamepad
        gamepad = settings.isShowGamepad();
        setShowGamepadEnabled(gamepad);

        //vibrate
        vibrate = settings.isVibrate();
        setVibrateEnabled(vibrate);

    }

    /**
     * Only the ids registered in init reach this switch; any other id falls through without
     * effect.
     */
    @Override
    public void onClick(View view) {
        Dialog dialog;

        int id = view.getId();
        switch (id)
        {
            case R.id.setting_fullscreen_btn:
                // Plain toggles flip the field and persist the new value at once.
                setFullscreenEnabled(!fullscreen);
                break;

            case R.id.setting_flash_bgcolor_ll:
                dialog = new Dialog(context, R.style.Dialog);
                View bgcolorContent = LayoutInflater.from(context).inflate(R.layout.dialog_choose_flash_bgcolor, null);

                RadioGroup bgcolorRadioGroup = (RadioGroup) bgcolorContent.findViewById(R.id.dialog_choise_rg);
                // Codes other than 0 or 1 leave no radio button checked.
                switch (bgcolor) {
                    case 0:
                        bgcolorRadioGroup.check(R.id.choose_white_rb);
                        break;
                    case 1:
                        bgcolorRadioGroup.check(R.id.choose_black_rb);
                        break;
                }

                // Content inflated with a null parent loses its XML layout params, so the width
                // and height are set here.
                dialog.addContentView(bgcolorContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(dialog);

                BgColorListener bgcolorListener = new BgColorListener(this, dialog);
                // The listener is attached after the preselecting check call; attaching it first
                // would fire it for the preselection.
                bgcolorRadioGroup.setOnCheckedChangeListener(bgcolorListener);
                break;

            case R.id.setting_flash_orientation_ll:
                dialog = new Dialog(context, R.style.Dialog);
                View orientationContent = LayoutInflater.from(context).inflate(R.layout.dialog_choose_flash_orientation, null);

                RadioGroup orientationRadioGroup = (RadioGroup) orientationContent.findViewById(R.id.dialog_choise_rg);
                // An orientation code outside 0 to 2 leaves no option preselected.
                switch (orientation) {
                    case 0:
                        orientationRadioGroup.check(R.id.choose_auto_rb);
                        break;
                    case 1:
                        orientationRadioGroup.check(R.id.choose_portrait_rb);
                        break;
                    case 2:
                        orientationRadioGroup.check(R.id.choose_landscape_rb);
                        break;
                }

                dialog.addContentView(orientationContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(dialog);

                OrientationListener orientationListener = new OrientationListener(this, dialog);
                orientationRadioGroup.setOnCheckedChangeListener(orientationListener);

                break;

            case R.id.setting_flash_quality_ll:
                dialog = new Dialog(context, R.style.Dialog);
                View qualityContent = LayoutInflater.from(context).inflate(R.layout.dialog_choose_flash_quality, null);

                RadioGroup qualityRadioGroup = (RadioGroup) qualityContent.findViewById(R.id.dialog_choise_rg);

                // Falls back to checking "high" for an unknown or null quality, the same default
                // setFlashQuality applies.
                if ("low".equals(quality)) {
                    qualityRadioGroup.check(R.id.choose_low_rb);
                } else if ("medium".equals(quality)) {
                    qualityRadioGroup.check(R.id.choose_medium_rb);
                } else if ("high".equals(quality)) {
                    qualityRadioGroup.check(R.id.choose_high_rb);
                } else if ("best".equals(quality)) {
                    qualityRadioGroup.check(R.id.choose_best_rb);
                } else if ("autohigh".equals(quality)) {
                    qualityRadioGroup.check(R.id.choose_autohigh_rb);
                } else if ("autolow".equals(quality)) {
                    qualityRadioGroup.check(R.id.choose_autolow_rb);
                }else {
                    qualityRadioGroup.check(R.id.choose_high_rb);
                }

                dialog.addContentView(qualityContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                UiFeedback.showDialog(dialog);

                QualityListener qualityListener = new QualityListener(this, dialog);
                qualityRadioGroup.setOnCheckedChangeListener(qualityListener);

                break;

            case R.id.setting_drag_and_drop_btn:
                // Turning off needs no confirmation, but turning on waits for the positive button
                // of the confirmation dialog.
                if (dragAndDrop) {
                    setDragAndDropEnabled(false);
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle(R.string.setting_drag_and_drop);
                    builder.setMessage(R.string.setting_drag_and_drop_dialog_desc);
                    // Both buttons get listeners built with this view; neither changes the setting
                    // in this method.
                    builder.setNegativeButton(R.string.Cancel, new GeneralDismissListener(this));
                    builder.setPositiveButton(R.string.Ok, new ConfirmDragAndDropListener(this));

                    UiFeedback.showDialog(builder.create());
                }

                break;

            case R.id.setting_show_gamepad_btn:
                setShowGamepadEnabled(!gamepad);
                break;

            case R.id.setting_vibrate_btn:
                setVibrateEnabled(!vibrate);
                break;

            case R.id.setting_about_us_ll:
                Intent intent = new Intent(context, AboutUsActivity.class);
                // REORDER_TO_FRONT brings an existing about screen in the task forward instead of
                // starting a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ActivityLauncher.startActivitySafely(context, intent);
                break;
        }
    }

    /**
     * Picks the open or closed drawable, then stores and saves the new state.
     */
    private void setFullscreenEnabled(boolean enabled) {
        if (enabled) {
            fullscreenButton.setBackgroundResource(R.drawable.setting_open);
        } else {
            fullscreenButton.setBackgroundResource(R.drawable.setting_close);
        }

        fullscreen = enabled;
        settings.setEnableFullscreen(fullscreen);
    }

    /**
     * Example: a code of 5 shows "black" but is still stored as 5.
     */
    final void setFlashBgcolor(int bgcolor) {
        if (bgcolor == 0) {
            bgcolorName.setText(R.string.white);
        } else {
            bgcolorName.setText(R.string.black);
        }

        this.bgcolor = bgcolor;
        settings.setFlashBgColor(this.bgcolor);
    }

    /**
     * Values outside 0 to 2 leave the label as it was but are still stored and saved.
     */
    final void setFlashOrientation(int orientation) {
        switch (orientation) {
            case 0:
                orientationName.setText(R.string.auto);
                break;
            case 1:
                orientationName.setText(R.string.portrait);
                break;
            case 2:
                orientationName.setText(R.string.landscape);
                break;
        }

        this.orientation = orientation;
        settings.setFlashOrientation(this.orientation);
    }

    final void setFlashQuality(String quality) {
        if ("low".equals(quality)) {
            qualityName.setText(R.string.low);
        } else if ("medium".equals(quality)) {
            qualityName.setText(R.string.medium);
        } else if ("high".equals(quality)) {
            qualityName.setText(R.string.high);
        } else if ("best".equals(quality)) {
            qualityName.setText(R.string.best);
        } else if ("autohigh".equals(quality)) {
            qualityName.setText(R.string.autohigh);
        } else if ("autolow".equals(quality)) {
            qualityName.setText(R.string.autolow);
        } else {
            // The parameter itself is rewritten, so "high" is what gets stored, not the unknown
            // value; "ultra" or null both end up as "high".
            quality = "high";
            qualityName.setText(R.string.high);
        }

        this.quality = quality;
        settings.setFlashQuality(this.quality);
    }

    /**
     * Package-private, unlike the other toggle setters, and called directly when the user switches
     * the option off.
     */
    final void setDragAndDropEnabled(boolean enabled) {
        if (enabled) {
            dragButton.setBackgroundResource(R.drawable.setting_open);
        } else {
            dragButton.setBackgroundResource(R.drawable.setting_close);
        }

        dragAndDrop = enabled;
        settings.setEnableDragDrop(dragAndDrop);
    }

    /**
     * Same open/closed image pattern as the other toggles; the stored value always follows the
     * button state.
     */
    private void setShowGamepadEnabled(boolean enabled) {
        if (enabled) {
            gamepadButton.setBackgroundResource(R.drawable.setting_open);
        } else {
            gamepadButton.setBackgroundResource(R.drawable.setting_close);
        }

        gamepad = enabled;
        settings.setShowGamepad(gamepad);
    }

    /**
     * Updates the button image first, then the field and the saved preference, matching the other
     * toggle setters.
     */
    private void setVibrateEnabled(boolean enabled) {
        if (enabled) {
            vibrateButton.setBackgroundResource(R.drawable.setting_open);
        } else {
            vibrateButton.setBackgroundResource(R.drawable.setting_close);
        }

        vibrate = enabled;
        settings.setVibrate(vibrate);
    }
}
