package com.brironia.swfplayer.gamepad;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.utils.UiFeedback;

/**
 * Positive button of the save-profile dialog.
 */
final class SaveProfileClickListener implements android.content.DialogInterface.OnClickListener {

    final GamePad pad;
    final EditText input;

    SaveProfileClickListener(GamePad gamePad, EditText edittext) {
        pad = gamePad;
        input = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = input.getText().toString();
        // Same rules as ProfileNameWatcher: an empty name or "default" is refused.
        if (TextUtils.isEmpty(s) || "default".equals(s)) {
            UiFeedback.showToast(pad.context, R.string.save_profile_failed);
        } else {
            pad.saveProfile(s);
            UiFeedback.showToast(pad.context, R.string.save_profile_success);
        }
        dialoginterface.dismiss();
        // The web view is resumed on every path, because the dialog is dismissed whether or not
        // the save succeeded.
        pad.webView.onResume();
    }
}
