/*
 * Handles item clicks in the browser's menu dialog. Each known item id runs one BrowserActivity
 * action: open the profile picker, edit the game pad, toggle the game pad, or toggle fullscreen.
 * The dialog is dismissed after every click, whether or not the id matched.
 */
package com.brironia.swfplayer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.UiFeedback;

final class BrowserMenuClickListener implements View.OnClickListener {

    final BrowserActivity browserActivity;

    final Dialog dialog;

    BrowserMenuClickListener(final BrowserActivity browserActivity, final Dialog dialog) {
        this.browserActivity = browserActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_load_profile:
                Intent intent = new Intent(browserActivity, ProfileSelectActivity.class);
                // REORDER_TO_FRONT brings an existing ProfileSelectActivity forward from the back
                // stack instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ActivityLauncher.startActivitySafely(browserActivity, intent);
                break;
            case R.id.menu_edit_gamepad:
                browserActivity.editGamePad();
                break;
            case R.id.menu_show_or_hide_gamepad:
                // Flips the game pad's current visibility: shown becomes hidden, hidden becomes
                // shown.
                if (browserActivity.gamePad.getVisible()) {
                    browserActivity.gamePad.setVisible(false);
                } else {
                    browserActivity.gamePad.setVisible(true);
                }
                break;
            case R.id.menu_enter_exit_fullscreen:
                // Leaving fullscreen goes through onPageFinished. Entering calls
                // onFullscreenChanged(true) and shows a toast explaining the toggle.
                if (browserActivity.fullscreen) {
                    browserActivity.onPageFinished();
                } else {
                    browserActivity.onFullscreenChanged(true);
                    UiFeedback.showToast(browserActivity, R.string.enter_or_exit_fullscreen_toast);
                }
                break;
        }
        // Runs after the switch for every id, including ids with no case.
        dialog.dismiss();
    }

}
