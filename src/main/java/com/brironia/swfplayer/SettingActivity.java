/*
 * Two-tab settings screen. onCreate builds a general page view and a web page view and serves them
 * to a ViewPager through the inner SettingsPagerAdapter. It links a TabLayout to the pager and
 * opens the second tab when the intent's "type" extra is 1. A banner loads unless ads are removed
 * or the settings ad was already opened in this process.
 */
package com.brironia.swfplayer;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brironia.swfplayer.view.CustomTitleView;
import com.brironia.swfplayer.view.settings.SettingsGeneralView;
import com.brironia.swfplayer.view.settings.SettingsWebPageView;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View generalView;
    private View webPageView;

    /**
     * Tab labels, kept in the same order as pages; getPageTitle reads them by position.
     */
    private List<String> titles = new ArrayList<String>();
    private List<View> pages = new ArrayList<View>();

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // A missing extra gives 0, the general tab. Only 1 selects the web page tab; every other
        // value behaves like 0.
        type = getIntent().getIntExtra("type", 0);

        titleBar = (CustomTitleView) findViewById(R.id.titlebar);
        titleBar.setOnBackClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        generalView = new SettingsGeneralView(this);
        webPageView = new SettingsWebPageView(this);
        pages.add(generalView);
        pages.add(webPageView);

        titles.add(getResources().getString(R.string.setting_general));
        titles.add(getResources().getString(R.string.setting_webpage));

        SettingsPagerAdapter adapter = new SettingsPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager then repopulates the tabs from the adapter, whose getPageTitle
        // returns these same titles.
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.setupWithViewPager(viewPager);

        // Comes after setAdapter, because selecting page 1 needs the adapter's two pages to exist.
        if (type == 1) {
            viewPager.setCurrentItem(1);
        }

        if (!SWFPlayerApp.adRemoved && !SWFPlayerApp.settingsAdOpened) {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.setAdListener(new SettingAdListener(this, adView));
            adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customtitleview_titletext:
                finish();
                break;
        }
    }

    /**
     * Serves the two prebuilt page views, which are never recreated, only added to and removed
     * from the container. It is an inner class so getPageTitle can read the activity's titles
     * list.
     */
    private final class SettingsPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public SettingsPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public final int getCount() {
            return pages.size();
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // matches a view to its key.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in pages, so the same view object
            // is re-added later.
            container.removeView(pages.get(position));
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
