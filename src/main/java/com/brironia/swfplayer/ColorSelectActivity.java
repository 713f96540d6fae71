/*
 * Shows the palette through a ColorSelectAdapter in a list styled with the app's divider colour
 * and thickness. A pick is handed to ColorSelectItemListener, which holds this activity, and the
 * title bar's back click comes to onClick.
 */
package com.brironia.swfplayer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brironia.swfplayer.adapter.ColorSelectAdapter;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.view.CustomTitleView;

/**
 * Screen listing the colour palette; picking one posts a ColorConfig for the focused game button
 * and closes.
 */
public class ColorSelectActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleBar;
    private ListView colorList;
    ColorSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_select);
        titleBar = (CustomTitleView) findViewById(R.id.titlebar);
        // onClick finishes only when the clicked view has the title text's id; any other id is
        // ignored.
        titleBar.setOnBackClickListener(this);
        colorList = (ListView) findViewById(R.id.color_list);
        adapter = new ColorSelectAdapter(this);
        colorList.setAdapter(adapter);
        colorList.setOnItemClickListener(new ColorSelectItemListener(this));
        // A transparent cache hint keeps the list from drawing a solid colour behind its rows
        // while scrolling.
        colorList.setCacheColorHint(Color.TRANSPARENT);
        // The divider colour comes from AppResources, while its height comes from this activity's
        // own resources.
        colorList.setDivider(new ColorDrawable(AppResources.getInstance().getColor(R.color.list_divider_color)));
        Resources resources = getResources();
        colorList.setDividerHeight(resources.getDimensionPixelSize(R.dimen.listview_thick_divider_size));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customtitleview_titletext:
                finish();
                break;
        }
    }
}
