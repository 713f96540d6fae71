/*
 * Routes clicks from the browser's bottom bar, plus the title bar's settings button, to one
 * BrowserActivity action chosen by the clicked view's id.
 */
package com.brironia.swfplayer;

import android.view.View;

import com.brironia.swfplayer.callback.ViewPredicate;

final class BrowserBottomBarClickListener implements ViewPredicate {

    final BrowserActivity browserActivity;

    BrowserBottomBarClickListener(final BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public final boolean test(View v) {
        // Every listed id runs its action and returns true to report the click as handled; any
        // other id falls to the default branch and returns false.
        switch (v.getId()) {
            case R.id.content_bottombar_back_container:
                browserActivity.handleBack();
                return true;
            case R.id.content_bottombar_forward_container:
                browserActivity.handleForward();
                return true;
            // The menu container's action is loading the home page, not opening a menu.
            case R.id.content_bottombar_menu_container:
                browserActivity.loadHomePage();
                return true;
            case R.id.content_bottombar_refresh_stop_container:
                browserActivity.reloadOrStop();
                return true;
            case R.id.content_bottombar_share_container:
                browserActivity.openAppInStore();
                return true;
            case R.id.titlebar_settings:
                browserActivity.openSettings();
                return true;
            default:
                return false;
        }
    }

}
