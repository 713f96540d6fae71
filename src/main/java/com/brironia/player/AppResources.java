/*
 * Holds one application-wide Context in a static field and uses it to inflate layouts and load
 * drawables. setContext must be called first, because the other public methods go through
 * checkInitialized, which throws IllegalStateException while the field is null. Every caller
 * shares the stored Context, and any later setContext call replaces it.
 */
package com.brironia.player;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class AppResources {

  private static Context context;

  public static void setContext(Context context) {
    AppResources.context = context;
  }

  public static Context getContext() {
    checkInitialized();
    return context;
  }

  private static void checkInitialized() {
    if (context == null) {
      throw new IllegalStateException("Call WebKitResources.setResources(Resources, String) before " +
                                          "using this class");
    }
  }

  public static View inflate(int resourceId, ViewGroup parent) {
    // A non-null parent gets the inflated view attached to it. With null, the view comes back
    // unattached.
    boolean attachToRoot = (parent != null);
    checkInitialized();
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    checkInitialized();
    XmlResourceParser parser = context.getResources().getLayout(resourceId);
    // The finally closes the layout parser even if inflation throws, so each call closes the
    // parser it opened.
    try {
      return inflater.inflate(parser, parent, attachToRoot);
    } finally {
      parser.close();
    }
  }

  public static Drawable getDrawable(int drawableId) {
    checkInitialized();
    return context.getResources().getDrawable(drawableId);
  }
}
