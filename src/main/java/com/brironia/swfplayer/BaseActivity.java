/*
 * A base activity that reports each resume and pause to the MobclickAgent analytics agent after
 * the framework's own lifecycle call.
 */
package com.brironia.swfplayer;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
