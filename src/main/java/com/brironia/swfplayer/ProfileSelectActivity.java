/*
 * Screen listing game pad profiles. onCreate builds a ListView backed by ProfileSelectAdapter and
 * attaches ProfileSelectItemListener, which reads profileAdapter to resolve a tap. The title bar's
 * back click is routed to onClick, which finishes the screen.
 */
package com.brironia.swfplayer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brironia.swfplayer.adapter.ProfileSelectAdapter;
import com.brironia.swfplayer.utils.AppResources;
import com.brironia.swfplayer.view.CustomTitleView;

public class ProfileSelectActivity extends BaseActivity implements View.OnClickListener {

    private CustomTitleView titleBar;
    private ListView profileList;
    /**
     * Package-private so ProfileSelectItemListener can look up profiles by tap position. It is
     * assigned before the listener is attached, so taps never see it null.
     */
    ProfileSelectAdapter profileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_select);
        titleBar = (CustomTitleView) findViewById(R.id.titlebar);
        titleBar.setOnBackClickListener(this);
        profileList = (ListView) findViewById(R.id.profile_list);
        profileAdapter = new ProfileSelectAdapter(this);
        profileList.setAdapter(profileAdapter);
        profileList.setOnItemClickListener(new ProfileSelectItemListener(this));
        // A transparent cache colour hint keeps the list background from turning solid while scrolling.
        profileList.setCacheColorHint(Color.TRANSPARENT);
        // The divider color comes from AppResources. Its height comes from a dimension resource
        // converted to whole pixels.
        profileList.setDivider(new ColorDrawable(AppResources.getInstance().getColor(R.color.list_divider_color)));
        Resources resources = getResources();
        profileList.setDividerHeight(resources.getDimensionPixelSize(R.dimen.listview_thick_divider_size));
    }

    @Override
    public void onClick(View v) {
        // Only a click from the view with id customtitleview_titletext closes the screen; any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.customtitleview_titletext:
                finish();
                break;
        }
    }
}
