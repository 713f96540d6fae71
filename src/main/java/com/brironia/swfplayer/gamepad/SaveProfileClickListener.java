/*
 * Save action of the profile-name dialog. It rejects an empty name or "default" with a failure
 * toast; otherwise it saves the current layout under that name and shows a success toast. In both
 * cases the dialog closes and the WebView resumes.
 */
package com.brironia.swfplayer.gamepad;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.UiFeedback;

final class SaveProfileClickListener implements DialogInterface.OnClickListener {

    final GamePad pad;
    final EditText input;

    SaveProfileClickListener(GamePad gamePad, EditText input) {
        pad = gamePad;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String name = input.getText().toString();
        if (TextUtils.isEmpty(name) || "default".equals(name)) {
            UiFeedback.showToast(pad.context, R.string.save_profile_failed);
        } else {
            // An existing name is not blocked here; ProfileNameWatcher only warns that saving will
            // overwrite it.
            pad.saveProfile(name);
            UiFeedback.showToast(pad.context, R.string.save_profile_success);
        }
        dialog.dismiss();
        pad.webView.onResume();
    }
}
