/*
 * Screen listing bundled sample files. onCreate fills a ListView from SampleBrowserAdapter and
 * sends taps to SampleItemClickListener. It loads a banner unless ads are removed or the sample ad
 * was already opened in this process. The title bar's back click finishes the screen.
 */
package com.brironia.swfplayer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brironia.swfplayer.adapter.SampleBrowserAdapter;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.view.CustomTitleView;

public class SampleBrowserActivity extends BaseActivity implements View.OnClickListener {

    private ListView sampleList;
    private CustomTitleView titleBar;
    /**
     * Package-private so SampleItemClickListener can resolve a tap position to a sample.
     */
    SampleBrowserAdapter sampleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_browser);

        titleBar = (CustomTitleView) findViewById(R.id.titlebar);
        titleBar.setOnBackClickListener(this);

        sampleList = (ListView) findViewById(R.id.sample_list);
        sampleAdapter = new SampleBrowserAdapter(this);
        sampleList.setAdapter(sampleAdapter);
        sampleList.setOnItemClickListener(new SampleItemClickListener(this));
        sampleList.setCacheColorHint(Color.TRANSPARENT);
        sampleList.setDivider(new ColorDrawable(AppResources.getInstance().getColor(R.color.list_divider_color)));
        Resources resources = getResources();
        sampleList.setDividerHeight(resources.getDimensionPixelSize(R.dimen.listview_thick_divider_size));

        // Both flags are static on SWFPlayerApp. Once SampleBrowserAdListener sets sampleAdOpened,
        // later visits to this screen in the same process request no ad.
        if (!SWFPlayerApp.adRemoved && !SWFPlayerApp.sampleAdOpened) {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.setAdListener(new SampleBrowserAdListener(this, adView));
            adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id customtitleview_titletext closes the screen.
        switch (v.getId()) {
            case R.id.customtitleview_titletext:
                finish();
                break;
        }
    }

}
