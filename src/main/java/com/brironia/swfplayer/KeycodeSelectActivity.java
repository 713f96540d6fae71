/*
 * Reads the "isRocker" and "which" extras into fields before building the list, then shows the key
 * codes from KeycodeSelectAdapter. Item clicks go to KeycodeSelectItemListener, which receives
 * this activity, and a click on the title text closes the screen.
 */
package com.brironia.swfplayer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brironia.swfplayer.adapter.KeycodeSelectAdapter;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.view.CustomTitleView;

/**
 * Screen listing the key codes; picking one posts a PlayerConfig (for the rocker's direction named
 * by the "which" extra when "isRocker" is set, else for the focused game button) and closes.
 */
public class KeycodeSelectActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleBar;
    private ListView keycodeList;
    KeycodeSelectAdapter adapter;
    /**
     * False when the intent has no "isRocker" extra, so by default the choice is for a game
     * button.
     */
    boolean isRocker;
    /**
     * The rocker direction; null when the "which" extra is absent.
     */
    String selectionTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRocker = getIntent().getBooleanExtra("isRocker", false);
        selectionTarget = getIntent().getStringExtra("which");
        setContentView(R.layout.activity_keycode_select);
        titleBar = (CustomTitleView) findViewById(R.id.titlebar);
        titleBar.setOnBackClickListener(this);
        keycodeList = (ListView) findViewById(R.id.keycode_list);
        adapter = new KeycodeSelectAdapter(this);
        keycodeList.setAdapter(adapter);
        keycodeList.setOnItemClickListener(new KeycodeSelectItemListener(this));
        // The transparent cache hint and the shared divider colour and thickness match the history
        // list.
        keycodeList.setCacheColorHint(Color.TRANSPARENT);
        keycodeList.setDivider(new ColorDrawable(AppResources.getInstance().getColor(R.color.list_divider_color)));
        Resources resources = getResources();
        keycodeList.setDividerHeight(resources.getDimensionPixelSize(R.dimen.listview_thick_divider_size));
    }

    @Override
    public void onClick(View v) {
        // Only the title text finishes the screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.customtitleview_titletext:
                finish();
                break;
        }
    }
}
