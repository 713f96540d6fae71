/*
 * Lazily creates one shared wrapper around the application Context's Resources. Callers can then
 * fetch colors, the item title color state list and drawables without holding a Context.
 */
package com.brironia.swfplayer.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.brironia.swfplayer.R;
import com.brironia.swfplayer.SWFPlayerApp;

public final class AppResources {

    private static AppResources instance;

    public static AppResources getInstance(){
        // The first call builds the instance from SWFPlayerApp.getAppContext(), and later calls
        // reuse that same instance.
        if(instance == null){
            instance = new AppResources(SWFPlayerApp.getAppContext());
        }
        return instance;
    }

    private Resources resources;

    private AppResources(Context context){
        resources = context.getResources();
    }

    public final int getColor(int res) {
        return resources.getColor(res);
    }

    public final ColorStateList getItemTitleColor(){
        return resources.getColorStateList(R.color.dl_item_title_color);
    }

    public final Drawable getDrawable(int res) {
        return resources.getDrawable(res);
    }

}
