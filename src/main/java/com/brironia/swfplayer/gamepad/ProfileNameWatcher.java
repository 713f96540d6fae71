/*
 * Updates a tip label as the user types a profile name. The tip covers four cases: an empty name,
 * the reserved name "default", a name that already exists (overwrite warning), and a new name,
 * which gets a blank tip. Only afterTextChanged does any work.
 */
package com.brironia.swfplayer.gamepad;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.GamePadProfiles;

final class ProfileNameWatcher implements TextWatcher {

    final GamePad pad;
    final TextView view;

    ProfileNameWatcher(GamePad gamePad, TextView tipView) {
        pad = gamePad;
        view = tipView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String name = editable.toString();
        if (TextUtils.isEmpty(name)) {
            view.setText(R.string.save_profile_tip_empty);
        } else {
            // "default" is the same reserved name that SaveProfileClickListener rejects, so the
            // two checks must stay in sync.
            if ("default".equals(name))
                view.setText(R.string.save_profile_tip_error);
            else {
            // GamePadProfiles is queried on every edit to decide whether saving would overwrite an
            // existing profile.
            if (GamePadProfiles.findProfile(pad.context, name) != null)
                view.setText(R.string.save_profile_tip_overwrite);
            else
                view.setText("");
            }
        }
    }
}
