/*
 * Shows a plugin-supplied SurfaceView full-screen over the host activity and puts the activity
 * back afterwards. Calls run in order: setCustomView injects the activity into the plugin view's
 * private fields by reflection, creates the shared fullscreenContainer and stores the view.
 * showCustomView copies the plugin's orientation override state, gives the empty container to the
 * chrome client with viewCallback, adds the view itself to the window's decor view and requests
 * the configured orientation. hideCustomView notifies the chrome client and restores the saved
 * orientation only when the plugin reported an override.
 */
package brironia.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

final class CustomViewController {
   /**
    * Set by setCustomView; read by showCustomView, hideCustomView and ViewHiddenCallback, which
    * removes it from the decor view.
    */
   View customView = null;
   /**
    * Static, so every controller shares it: each setCustomView replaces it and ViewHiddenCallback
    * sets it back to null.
    */
   static CustomViewContainer fullscreenContainer = null;
   final int callbackId;
   final WebViewClassic webView;
   private final int orientation;
   /**
    * Given to the chrome client in showCustomView; invoking its hidden callback is what tears the
    * full-screen view down.
    */
   private final WebChromeClient.CustomViewCallback viewCallback = new ViewHiddenCallback(this);
   /**
    * Copied from the plugin view in showCustomView; hideCustomView restores savedOrientation only
    * while this is true, then clears it.
    */
   private boolean orientationOverridden = false;
   private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

   CustomViewController(final WebViewClassic webView, final int orientation, final int callbackId) {
      this.webView = webView;
      this.callbackId = callbackId;
      this.orientation = orientation;
   }

   public final void setCustomView(final View view) {
      if ( (view != null) && view.getClass().getName().equals("com.adobe.flashplayer.FlashPaintSurface")) {
         // The Flash plugin surface is handed the hosting activity through reflection.
         try {
            final Activity activity = webView.getWebView().getActivityContext();
            final Class<? extends View> viewClass = view.getClass();
            final Field mBrowserActivity = viewClass.getDeclaredField("mBrowserActivity");
            mBrowserActivity.setAccessible(true);
            mBrowserActivity.set(view, activity);
            // On ICS only, the plugin's npp value is read once and a FlashSurfaceCallback is
            // attached; a failure here is swallowed on its own, so mContext is still set.
            if (VersionInfo.IS_ICS) try {
               final Field npp = viewClass.getDeclaredField("npp");
               npp.setAccessible(true);
               final int nppValue = npp.getInt(view);
               final SurfaceView surfaceView = (SurfaceView) view;
               surfaceView.getHolder().addCallback(new FlashSurfaceCallback(this, surfaceView, viewClass, view, nppValue));
            } catch (final java.lang.Exception ignored) {}
            final Field mContext = viewClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(view, activity);
         } catch (final java.lang.Exception ignored) {}
      }
      fullscreenContainer = new CustomViewContainer(webView.getContext());
      fullscreenContainer.setVisibility(View.VISIBLE);
      // A fixed-size surface is switched to take its size from layout, so it fills the
      // MATCH_PARENT layout used in showCustomView.
      if (view instanceof SurfaceView && ((SurfaceView) view).isFixedSize()) ((SurfaceView) view).getHolder().setSizeFromLayout();
      customView = view;
   }

   public final void showCustomView() {
      if (webView.customViewListener != null) webView.customViewListener.onCustomViewShown();
      final View localCustomView = this.customView;
      try {
         final Class<? extends View> viewClass = localCustomView.getClass();
         final Field mBrowserOrientationSettingOverriden = viewClass.getDeclaredField("mBrowserOrientationSettingOverriden");
         mBrowserOrientationSettingOverriden.setAccessible(true);
         orientationOverridden = mBrowserOrientationSettingOverriden.getBoolean(localCustomView);
         final Field mBrowserOrientationSetting = viewClass.getDeclaredField("mBrowserOrientationSetting");
         mBrowserOrientationSetting.setAccessible(true);
         savedOrientation = mBrowserOrientationSetting.getInt(localCustomView);
      } catch (final java.lang.Exception ignored) { }
      final Activity activity = webView.getWebView().getActivityContext();
      // Requires setCustomView to have stored a non-null SurfaceView.
      final SurfaceView surfaceView = (SurfaceView) this.customView;
      surfaceView.setZOrderOnTop(false);
      // Keeps the surface behind the window itself while layering it above other surface views in
      // the window.
      surfaceView.setZOrderMediaOverlay(true);
      webView.getWebChromeClient().onShowCustomView(fullscreenContainer, this.orientation, viewCallback);
      final FrameLayout.LayoutParams coverLayout = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
      final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
      try {
         decor.addView(this.customView, coverLayout);
      } catch (final Exception exp) {}
      activity.setRequestedOrientation(this.orientation);
   }

   public final void hideCustomView() {
      webView.getWebChromeClient().onHideCustomView();
      // No orientation change happens unless the plugin reported an override.
      if (!orientationOverridden) return;
      orientationOverridden = false;
      final Activity activity = webView.getWebView().getActivityContext();
      // With no saved setting, portrait is requested first. The next call then passes
      // SCREEN_ORIENTATION_UNSPECIFIED.
      if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
         activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      activity.setRequestedOrientation(savedOrientation);
      View view = this.customView;
      try {
         Class<? extends View> viewClass = view.getClass();
         final Field mBrowserOrientationSettingOverriden = viewClass.getDeclaredField("mBrowserOrientationSettingOverriden");
         mBrowserOrientationSettingOverriden.setAccessible(true);
         mBrowserOrientationSettingOverriden.set(view, false);
      } catch (final java.lang.Exception ignored) { }
   }

   /**
    * Given to the chrome client as the full-screen view: non-system keys and trackball events go
    * to the web view, and every touch is consumed.
    */
   final class CustomViewContainer extends FrameLayout {
      CustomViewContainer(final Context context) {
         super(context);
      }

      @Override
      public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
         boolean handled;
         // System keys such as back or volume keep FrameLayout's handling; other keys are
         // forwarded to the web view and reported as handled.
         if (keyEvent.isSystem()) handled = super.onKeyDown(keyCode, keyEvent);
         else {
            webView.onKeyDown(keyCode, keyEvent);
            handled = true;
         }
         return handled;
      }

      @Override
      public final boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
         boolean handled;
         if (keyEvent.isSystem()) handled = super.onKeyUp(keyCode, keyEvent);
         else {
            webView.onKeyUp(keyCode, keyEvent);
            handled = true;
         }
         return handled;
      }

      @Override
      public final boolean onTouchEvent(final MotionEvent motionevent) {
         // Returning true keeps touches from reaching views beneath the container.
         return true;
      }

      @Override
      public final boolean onTrackballEvent(final MotionEvent motionevent) {
         webView.onTrackballEvent(motionevent);
         return true;
      }
   }
}
