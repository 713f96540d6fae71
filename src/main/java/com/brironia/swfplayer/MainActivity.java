package com.brironia.swfplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brironia.swfplayer.utils.ActivityLauncher;

/**
 * The launcher: a menu with one entry per screen, and the main banner.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int[] entries = {R.id.menu_local_files, R.id.menu_video_files, R.id.menu_samples,
                R.id.menu_history, R.id.menu_browser, R.id.menu_settings, R.id.menu_remove_ad};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }

        adView = (AdView) findViewById(R.id.adView);
        if (!SWFPlayerApp.adRemoved) {
            adView.setAdListener(new MainAdListener(this));
            adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_settings:
            open(SettingActivity.class);
            break;
        }
    }

    private void open(Class<?> screen) {
        ActivityLauncher.startActivitySafely(this, new Intent(this, screen));
    }
}
