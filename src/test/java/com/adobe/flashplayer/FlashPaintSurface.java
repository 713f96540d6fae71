package com.adobe.flashplayer;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

/** The Flash plugin's full screen surface as far as the engine reads it: the fields it sets. */
public class FlashPaintSurface extends SurfaceView {
    public Activity mBrowserActivity;
    public Context mContext;
    int npp = 1;

    /**
     * There is only a Context constructor, so the surface can be made in code but not inflated
     * from XML.
     */
    public FlashPaintSurface(Context context) {
        super(context);
    }
}
