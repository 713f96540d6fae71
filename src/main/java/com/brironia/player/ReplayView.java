/*
 * Full-size overlay inflated from the replay layout that turns a click on its replay image into a
 * call to the registered ReplayListener. When no listener is set, the click is dropped.
 */
package com.brironia.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class ReplayView extends FrameLayout implements View.OnClickListener
{
	private ReplayListener replayListener;
	
	public ReplayView(Context context)
	{
		super(context);
		
		View view = AppResources.inflate(R.layout.replay, null);
        
        view.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        
        // Index 0 keeps the inflated layout beneath any children added later.
        addView(view, 0);
        view.setVisibility(View.VISIBLE);
        
        findViewById(R.id.imageView_replay).setOnClickListener(this);
	}

	public final void setOnReplayListener(ReplayListener listener)
	{
		replayListener = listener;
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.imageView_replay)
		{
			if (replayListener != null)
				replayListener.onReplay();
		}
	}
	
	public static interface ReplayListener
	{
		void onReplay();
	}
}
