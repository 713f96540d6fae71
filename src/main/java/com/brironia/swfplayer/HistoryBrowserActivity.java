/*
 * Lists the play history from HistoryBrowserAdapter and reloads it from storage on each onResume,
 * so entries added by the player appear when the user comes back. Item clicks, long clicks, the
 * title bar icons and the two confirmation dialogs are each handled by separate listener classes
 * that receive this activity. showRemoveHistoryDialog and confirmClearAll only build and show
 * their dialogs; the confirm listeners receive the item or the activity to act on. A banner ad
 * loads only when ads have not been removed and the history ad has not been opened.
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
import com.brironia.swfplayer.adapter.HistoryBrowserAdapter;
import com.brironia.swfplayer.adapter.HistoryTitleAdapter;
import com.brironia.swfplayer.history.HistoryItem;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.utils.UiFeedback;
import com.brironia.swfplayer.view.CustomDialog;
import com.brironia.swfplayer.view.CustomTitleView;

/**
 * Screen listing played files; an item reopens it in the Flash player, a long press removes it and
 * the title bar's delete icon clears the whole history.
 */
public class HistoryBrowserActivity extends BaseActivity implements View.OnClickListener {

    private ListView historyList;
    private CustomTitleView titleBar;
    HistoryBrowserAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_browser);

        titleBar = (CustomTitleView) findViewById(R.id.titlebar);
        // This activity is the back listener, and onClick finishes on the title text id.
        titleBar.setOnBackClickListener(this);
        titleBar.setAdapter(new HistoryTitleAdapter(this));

        historyList = (ListView) findViewById(R.id.history_list);
        historyAdapter = new HistoryBrowserAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        historyList.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        // A transparent cache hint stops ListView from drawing a solid fill behind the rows while
        // scrolling.
        historyList.setCacheColorHint(Color.TRANSPARENT);
        historyList.setDivider(new ColorDrawable(AppResources.getInstance().getColor(R.color.list_divider_color)));
        Resources resources = getResources();
        historyList.setDividerHeight(resources.getDimensionPixelSize(R.dimen.listview_thick_divider_size));

        // Both flags are static fields of SWFPlayerApp; the banner is skipped once ads are removed
        // or the history ad has been opened.
        if (!SWFPlayerApp.adRemoved && !SWFPlayerApp.historyAdOpened) {
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.setAdListener(new HistoryAdListener(this, adView));
            adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    /**
     * The player adds rows while this screen is in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reload first, then notify, so the ListView redraws from the fresh rows; without the
        // notify call the view would keep showing the old ones.
        historyAdapter.updateAllHistory();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the title text id is acted on; clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.customtitleview_titletext:
                finish();
                break;
        }
    }

    /**
     * The item to remove is handed to the confirm listener; nothing is deleted in this method.
     */
    void showRemoveHistoryDialog(HistoryItem item) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.remove_history_title);
        builder.setMessage(R.string.remove_history_message);
        builder.setPositiveButton(R.string.Ok, new HistoryDeleteConfirmListener(this, item));
        builder.setNegativeButton(R.string.Cancel, new HistoryDismissListener(this));
        UiFeedback.showDialog(builder.create());
    }

    /**
     * Asks before the whole history is wiped; the clearing itself is left to
     * HistoryClearConfirmListener.
     */
    public void confirmClearAll() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.clear_history_title);
        builder.setMessage(R.string.clear_history_message);
        builder.setPositiveButton(R.string.Ok, new HistoryClearConfirmListener(this));
        builder.setNegativeButton(R.string.Cancel, new HistoryCancelListener(this));
        UiFeedback.showDialog(builder.create());
    }
}
