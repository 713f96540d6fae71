/*
 * On a tap in the color list, reads that position's color string from the adapter and posts it as
 * a ColorConfig on the default EventBus for subscribers. It then closes ColorSelectActivity.
 */
package com.brironia.swfplayer;

import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.event.ColorConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class ColorSelectItemListener implements AdapterView.OnItemClickListener {

    final ColorSelectActivity colorActivity;

    ColorSelectItemListener(final ColorSelectActivity colorActivity) {
        this.colorActivity = colorActivity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> allColors = colorActivity.adapter.getAllColors();
        // A position at or past the list's size posts nothing and leaves the activity open.
        if (position < allColors.size()) {
            String color = allColors.get(position);
            ColorConfig colorConfig = new ColorConfig();
            colorConfig.color = color;
            EventBus.getDefault().post(colorConfig);
            colorActivity.finish();
        }
    }

}
