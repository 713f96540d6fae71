/*
 * On a sample tap, starts FlashPlayerActivity with the sample's asset URL in the "path" extra. For
 * the Halloween sample it also shows a toast.
 */
package com.brironia.swfplayer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brironia.swfplayer.adapter.SampleBrowserAdapter;
import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.UiFeedback;

import java.util.List;

final class SampleItemClickListener implements AdapterView.OnItemClickListener {

    final SampleBrowserActivity sampleActivity;

    SampleItemClickListener(final SampleBrowserActivity sampleActivity) {
        this.sampleActivity = sampleActivity;
    }

    @Override public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<SampleBrowserAdapter.SampleItem> allSamples = sampleActivity.sampleAdapter.getAllSamples();
        // Out-of-range positions start nothing.
        if (position < allSamples.size()) {
            SampleBrowserAdapter.SampleItem sampleItem = allSamples.get(position);
            Intent playerIntent = new Intent(sampleActivity, FlashPlayerActivity.class);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            playerIntent.putExtra("path", "file:///android_asset/samples/" + sampleItem.fileName);
            ActivityLauncher.startActivitySafely(sampleActivity, playerIntent);
            // Matched by substring, so any fileName containing "Halloween.swf" triggers the toast.
            // The toast is shown after the launch call.
            if (sampleItem.fileName.contains("Halloween.swf")) {
                UiFeedback.showToast(sampleActivity, R.string.toast_for_halloween);
            }
        }
    }

}
