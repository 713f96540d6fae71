/*
 * Picks a clipboard backend by platform level and exposes the same three operations over it. At
 * Honeycomb (API 11) or later it wraps android.content.ClipboardManager, otherwise the older
 * android.text.ClipboardManager. Both fetch the same CLIPBOARD_SERVICE from the context, and only
 * the cast differs. Each subclass keeps that service in one field and forwards every call to it.
 */
package android.support;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * Helper for accessing features in {@link android.content.ClipboardManager}.
 */
public abstract class ClipboardManagerCompat {

  /**
   * Builds a new wrapper on every call, with no caching, so each caller holds its own instance
   * over the shared system service.
   */
  public static ClipboardManagerCompat getInstance(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      return new ClipboardManagerV11(context);
    } else {
      return new BaseClipboardManager(context);
    }
  }

  public abstract CharSequence getText();

  public abstract void setText(CharSequence text);

  public abstract boolean hasPrimaryClip();

  private static class ClipboardManagerV11 extends ClipboardManagerCompat {
    private ClipboardManager mClipboardManager;

    private ClipboardManagerV11(Context context) {
      mClipboardManager = (ClipboardManager) context.getSystemService(
          Context.CLIPBOARD_SERVICE);
    }

    @Override
    public CharSequence getText() {
      return mClipboardManager.getText();
    }

    @Override
    public void setText(CharSequence text) {
      mClipboardManager.setText(text);
    }

    @Override
    public boolean hasPrimaryClip() {
      return mClipboardManager.hasPrimaryClip();
    }
  }

  private static class BaseClipboardManager extends ClipboardManagerCompat {
    private android.text.ClipboardManager mClipboardManager;

    private BaseClipboardManager(Context context) {
      mClipboardManager = (android.text.ClipboardManager) context.getSystemService(
          Context.CLIPBOARD_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public CharSequence getText() {
      return mClipboardManager.getText();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setText(CharSequence text) {
      mClipboardManager.setText(text);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean hasPrimaryClip() {
      // The older manager has no notion of a clip, so whether a primary clip exists is answered by
      // whether it currently holds text.
      return mClipboardManager.hasText();
    }
  }
}
