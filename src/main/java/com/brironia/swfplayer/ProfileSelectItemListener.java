/*
 * On a profile tap, posts a ThemeConfig carrying that profile's name on the default EventBus, then
 * closes ProfileSelectActivity.
 */
package com.brironia.swfplayer;

import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.beans.GamePadBean;
import com.brironia.swfplayer.event.ThemeConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class ProfileSelectItemListener implements AdapterView.OnItemClickListener {

    final ProfileSelectActivity profileActivity;

    ProfileSelectItemListener(final ProfileSelectActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<GamePadBean> allProfiles = profileActivity.profileAdapter.getAllProfiles();
        // Out-of-range positions post nothing and keep the screen open.
        if (position < allProfiles.size()) {
            GamePadBean profile = allProfiles.get(position);
            ThemeConfig themeConfig = new ThemeConfig();
            // Only the name travels in the event, not the GamePadBean itself.
            themeConfig.profileName = profile.name;
            EventBus.getDefault().post(themeConfig);
            profileActivity.finish();
        }
    }

}
