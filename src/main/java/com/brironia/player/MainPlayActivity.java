/*
 * Title-less landscape activity that keeps the screen on and plays the video named by its
 * launching intent in a VideoPlayerView. Playback resumes from a position stored in the
 * "playHistory" preferences under the intent's data string. onCreate loads that history into
 * playHistory, wires the view's finish, error and save-history listeners plus a playback callback,
 * then starts playback; saveHistory writes the map back. The start, stop, pause and resume
 * callbacks are each forwarded to the view before the superclass call.
 */
package com.brironia.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brironia.player.util.ActivityStringHelper;

import java.util.Map;

/**
 * play the video out of App
 */

public class MainPlayActivity extends Activity
{
    
    // title
    private String title;
    
    // sub-title uri
    private String subtitleUri;
    
    // app name
    private String appName;
    
    // the intent's data string
    private String dataString;
    
    // file's mime type
    private String mimeType;
    
    // history
    Map playHistory;
    
    // VideoPlayerView field
    private VideoPlayerView playerView = null;
    
    /**
     * writes the whole play history back to the preferences
     */
    static void saveHistory(MainPlayActivity activity)
    {
        // Rewrites the whole preferences file from playHistory: clear drops keys no longer in the
        // map, every key and value must be a String or the cast throws ClassCastException, and
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = activity.getSharedPreferences("playHistory", Context.MODE_PRIVATE).edit();
        editor.clear();
        for (Object key : activity.playHistory.keySet()) {
            Object value = activity.playHistory.get(key);
            editor.putString((String) key, (String) value);
        }
        editor.commit();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.frame);
        // when play video,just force video as landscape   
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Intent intent = getIntent();
        
        appName = "";
        subtitleUri = "";
        title = "";
        
        dataString = intent.getDataString();
        mimeType = intent.getType();
        
        //init the history
        SharedPreferences historyPreferences = this.getSharedPreferences("playHistory", Context.MODE_PRIVATE);
        // Keys are intent data strings and values are saved start positions held as decimal
        // strings, as the lookup below reads them.
        playHistory = historyPreferences.getAll();
        
        VideoPlayerView.setResources(this);
        
        // init the VideoPlayerView
        playerView = new VideoPlayerView(this);
        
        // set the view is visibility
        playerView.setVisibility(View.VISIBLE);
        
        // add the listener to the playerView
        playerView.setOnFinishListener(finishListener);
        // The listener fields are filled by field initializers, which run when the activity object
        // is built, so they are non-null by the time onCreate hands them over.
        playerView.setOnErrorListener(errorListener);
        playerView.setOnSaveHistoryListner(saveHistoryListener);
        // The playback callback goes to ActivityStringHelper's instance rather than to the view.
        ActivityStringHelper.getInstance().setCallback(playbackCallback);
        
        // get the history
        String history = (String)playHistory.get(dataString);
        int startPosition = 0;
        
        // With no saved entry the start position stays 0; a saved value that is not a decimal int
        // makes parseInt throw NumberFormatException.
        if(history != null){
        	startPosition = Integer.parseInt(history);
        }
        
        // title, subtitleUri and appName are only ever set to the empty string in this class, so
        // fileName, title and filePath all receive empty text, while url and mimeType come
        // straight from the intent and either may be null.
        VideoPlayerView.VideoInfo info = new VideoPlayerView.VideoInfo();
        info.url = dataString;
        info.mimeType = mimeType;
        info.fileName = title;
        info.title = subtitleUri;
        info.filePath = appName;
        info.startSeekTime = startPosition;
        info.startWhenPrepared = true;
        info.networkCheck = false;
        info.options = null;
        
        // play video
        playerView.playVideo(info, true);
        
        // add the playerView to view
        addContentView(playerView, 
        		       new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        		    		                        ViewGroup.LayoutParams.FILL_PARENT,Gravity.CENTER));
    }
    
    /**
     * history save listener
     */
    private VideoPlayerView.SaveHistoryListener saveHistoryListener = new ProgressListenerAdapter(this);
    
    /**
     *  finish listener
     */
    private final VideoPlayerView.FinishListener finishListener = new CloseListenerAdapter(this);
    
    /**
     * playbackCallback
     */
    private ActivityStringHelper.PlaybackCallback playbackCallback = new ReportListenerAdapter(this);
    
    /**
     * player error listener
     */
    private VideoPlayerView.ErrorListener errorListener = new PlayerListenerAdapter(this);
    
    @Override
    public void onStop()
    {
        // onStop releases the view and onStart registers its receivers again, so an activity that
        // is stopped and restarted goes through both calls.
        playerView.release();
        super.onStop();
    }
    
    @Override
    public void onStart()
    {
        playerView.registerReceivers();
        super.onStart();
    }
    
    @Override
    public void onPause()
    {
        playerView.onPause();
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        playerView.onResume();
        super.onResume();
    }
}
