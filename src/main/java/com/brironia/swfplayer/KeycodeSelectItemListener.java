/*
 * On a key code tap, wraps the code in a PlayerConfig together with the activity's rocker flag and
 * selection target. It posts that on the default EventBus, then closes KeycodeSelectActivity.
 */
package com.brironia.swfplayer;

import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.event.PlayerConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class KeycodeSelectItemListener implements AdapterView.OnItemClickListener {

    final KeycodeSelectActivity keycodeActivity;

    KeycodeSelectItemListener(final KeycodeSelectActivity keycodeActivity) {
        this.keycodeActivity = keycodeActivity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Integer> allKeycodes = keycodeActivity.adapter.getAllKeycodes();
        // Out-of-range positions post nothing and keep the activity open.
        if (position < allKeycodes.size()) {
            int keycode = allKeycodes.get(position);
            PlayerConfig playerConfig = new PlayerConfig();
            playerConfig.keycode = keycode;
            // These fields come from the activity, so subscribers learn which control and
            // direction the key is meant for.
            playerConfig.forRocker = keycodeActivity.isRocker;
            playerConfig.direction = keycodeActivity.selectionTarget;
            EventBus.getDefault().post(playerConfig);
            keycodeActivity.finish();
        }
    }

}
