/*
 * Shows the about screen with the app version taken from AppStoreUtils. A back action on the
 * custom title bar closes the screen, and a contact row opens an email draft.
 */
package com.brironia.swfplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.AppStoreUtils;
import com.brironia.swfplayer.view.CustomTitleView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private CustomTitleView titleBar;
	private LinearLayout contactUsLayout;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		titleBar = (CustomTitleView) findViewById(R.id.titlebar);
		titleBar.setOnBackClickListener(this);
		contactUsLayout = (LinearLayout) findViewById(R.id.contact_us_ll);
		contactUsLayout.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.version_name);
		versionText.setText(AppStoreUtils.getAppVersion(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click that reports the title text view's id closes the screen.
		case R.id.customtitleview_titletext:
			finish();
			break;
		case R.id.contact_us_ll:
			// SENDTO with a mailto URI built from the address resource leaves the choice to email
			// apps; the subject also comes from resources, and ActivityLauncher performs the
			// launch.
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("mailto:"
					+ getResources().getString(R.string.brironia_email)));
			intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_title));
			ActivityLauncher.startActivitySafely(this, intent);
			break;

		}
	}
}
