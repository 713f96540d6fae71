/*
 * Per-button edit menu: removes the chosen button from its GamePad, opens the key-code or colour
 * picker activity, or grows and shrinks the button in 5-pixel steps. Only removal closes the
 * popup, so the size buttons can be tapped repeatedly while it stays open. Key code and colour are
 * not written here; GamePad applies PlayerConfig and ColorConfig events to its focused button
 * instead.
 */
package com.brironia.swfplayer.gamepad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brironia.swfplayer.ColorSelectActivity;
import com.brironia.swfplayer.KeycodeSelectActivity;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.ActivityLauncher;

public final class GameButtonPopup extends PopupWindow implements View.OnClickListener {

    private GamePad gamePad;
    private GameButton gameButton;
    private Context context;
    private View contentView;

    public GameButtonPopup(Context context, GamePad gamePad, GameButton gameButton) {
        this.context = context;
        this.gamePad = gamePad;
        this.gameButton = gameButton;
        LayoutInflater inflater =
            (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contentView = inflater.inflate(R.layout.game_button_popup, null);
        setContentView(this.contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.update();

        this.contentView.findViewById(R.id.remove_game_button).setOnClickListener(this);
        this.contentView.findViewById(R.id.set_button_keycode).setOnClickListener(this);
        this.contentView.findViewById(R.id.set_button_color).setOnClickListener(this);
        this.contentView.findViewById(R.id.minus).setOnClickListener(this);
        this.contentView.findViewById(R.id.plus).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.remove_game_button:
                // Removing detaches the view and drops it from the pad's list, so saveProfile no
                // longer writes it; the popup then closes since its button is gone.
                gamePad.removeButton(gameButton);
                this.dismiss();
                break;
            case R.id.set_button_keycode:
                // The picked key code is not returned to this popup; it only starts the picker
                // activity.
                Intent keyCodeSetting = new Intent(this.context, KeycodeSelectActivity.class);
                keyCodeSetting.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                ActivityLauncher.startActivitySafely(this.context, keyCodeSetting);
                break;
            case R.id.set_button_color:
                Intent colorSetting = new Intent(this.context, ColorSelectActivity.class);
                colorSetting.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                ActivityLauncher.startActivitySafely(this.context, colorSetting);
                break;
            case R.id.minus:
                resizeButton(-5);
                break;
            case R.id.plus:
                resizeButton(5);
                break;
        }
    }

    /**
     * Changes the width by sizeOffset and copies it to the height. Example: width 120 with minus
     * gives 115 by 115; width 5 with minus would give 0 and is left as it is.
     */
    private void resizeButton(int sizeOffset) {
        ViewGroup.LayoutParams params = gameButton.getLayoutParams();
        // A shrink that would reach zero or below is ignored: those widths are layout codes.
        if (params.width + sizeOffset <= 0) {
            return;
        }
        params.width = params.width + sizeOffset;
        // keep the button square, following the new width
        params.height = params.width;
        // Passing the params back requests a new layout so the size change appears.
        gameButton.setLayoutParams(params);
    }
}
