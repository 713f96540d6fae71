/*
 * Shows the edit-mode menu for a GamePad as a focusable popup and turns each of its five buttons
 * into one call on that pad: add a placeholder button, toggle the rocker, reapply the stored
 * profile, open the save dialog, or leave edit mode. GamePad builds it once and reuses it, and
 * every click closes the popup afterwards.
 */
package com.brironia.swfplayer.gamepad;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.GamePadProfiles;

public final class ExitEditPopup extends PopupWindow implements View.OnClickListener {

    private GamePad gamePad;
    private Context context;
    private View contentView;

    public ExitEditPopup(Context context, GamePad gamePad) {
        this.context = context;
        this.gamePad = gamePad;
        LayoutInflater inflater =
            (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.exit_edit_popup, null);
        setContentView(this.contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Together with outside-touchable, a non-null background drawable lets a tap outside the
        // popup dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();

        this.contentView.findViewById(R.id.add_button).setOnClickListener(this);
        this.contentView.findViewById(R.id.show_or_hide).setOnClickListener(this);
        this.contentView.findViewById(R.id.reset_layout).setOnClickListener(this);
        this.contentView.findViewById(R.id.save_profile).setOnClickListener(this);
        this.contentView.findViewById(R.id.exit_edit).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_button:
                // New buttons use the unknown key code, red, 200 px, 100 right and 500 bottom
                // margins, as placeholders to edit.
                gamePad.addButton("#FF0000", KeyEvent.KEYCODE_UNKNOWN,
                        GamePadProfiles.KEY_NAMES.get(KeyEvent.KEYCODE_UNKNOWN), 200, 100, 500);
                break;
            case R.id.show_or_hide:
                // Toggling only flips the rocker view's visibility; the profile bean is unchanged
                // until saveProfile reads that visibility back.
                RockerView rocker = this.gamePad.getRocker();
                if (rocker.getVisibility() == View.VISIBLE) {
                    rocker.setVisibility(View.GONE);
                } else {
                    rocker.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.reset_layout:
                // Reapplying rebuilds the rocker and all buttons from the profile object the pad
                // holds, so unsaved moves, added buttons and removals are lost.
                gamePad.reapplyProfile();
                break;
            case R.id.save_profile:
                gamePad.showSaveProfileDialog();
                break;
            case R.id.exit_edit:
                gamePad.setInEditMode(false);
                break;
        }

        // Runs after every case, including ids not listed, so any click closes the menu.
        this.dismiss();
    }
}
