/*
 * Hides the main menu bar while ContentView reports the soft keyboard as shown, and restores it
 * when the keyboard hides.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.brironia.swfplayer.view.ContentView;

final class BrowserContentViewListener implements ContentView.KeyboardListener {

    final BrowserActivity browserActivity;

    BrowserContentViewListener(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final void onKeyboardShown() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space while typing.
        browserActivity.mainMenuBarHolder.setVisibility(View.GONE);
    }

    @Override
    public final void onKeyboardHidden() {
        browserActivity.mainMenuBarHolder.setVisibility(View.VISIBLE);
    }

}
