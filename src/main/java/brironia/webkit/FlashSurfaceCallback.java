package brironia.webkit;

import android.graphics.PixelFormat;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import brironia.util.Log;

/**
 * Surface callback attached only on ICS. On each surface change it asks the native side whether
 * the plugin needs its orientation and surface size pushed again through reflection.
 */
final class FlashSurfaceCallback implements SurfaceHolder.Callback {
   final Class<? extends View> clazz; final CustomViewController owner;
   final SurfaceView surfaceView; final View view; final int npp;
   FlashSurfaceCallback(final CustomViewController owner, final SurfaceView surfaceView, final Class<? extends View> clazz, final View view, final int npp) {
      this.owner = owner;
      this.surfaceView = surfaceView;
      this.clazz = clazz;
      this.view = view;
      this.npp = npp;
   }

   @Override
   public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int w, final int h) {
      try {
         final Field nppLock = clazz.getDeclaredField("nppLock");
         nppLock.setAccessible(true);
         final Object lock = nppLock.get(view);
         final Field validNPP = clazz.getDeclaredField("validNPP");
         validNPP.setAccessible(true);
         // Holding the plugin's own lock keeps validNPP from changing between the check and the
         // native calls.
         synchronized (lock) {
            final boolean pluginState = validNPP.getBoolean(view);
            if (pluginState) {
               final int ret = owner.webView.nativeNotifyFlashSurfaceChanged(npp);
               // A negative result means an incompatible plugin; nothing is pushed to it.
               if (ret < 0) Log.e("Passible incompitable Flash plugin installed. Please install latest version.");
               else if (ret == 1) {
                  // getOrientation returns the display rotation, which is passed on unchanged.
                  final Display defDisplay = ((WindowManager)owner.webView.getWebView().getActivityContext().getSystemService("window")).getDefaultDisplay();
                  final int rotation = defDisplay.getOrientation();
                  final Method m1 = clazz.getDeclaredMethod("nativeOrientationChanged", int.class, int.class, int.class, int.class);
                  m1.setAccessible(true);
                  final Method m2 = clazz.getDeclaredMethod("nativeSurfaceChanged", int.class, int.class, int.class, int.class);
                  m2.setAccessible(true);
                  m1.invoke(view, npp, rotation, defDisplay.getWidth(), defDisplay.getHeight());
                  final int formatC;
                  // The plugin takes its own format codes rather than PixelFormat values; any
                  // other format is sent as 0.
                  if (format == PixelFormat.RGB_565) formatC = 2; else if (format == PixelFormat.RGBA_8888) formatC = 1;
                  else formatC = 0;
                  m2.invoke(view, npp, formatC, w, h);
                  // The native side is queried again after the push; a result of 0 is only logged.
                  if (owner.webView.nativeNotifyFlashSurfaceChanged(npp) == 0) Log.w("flash", "fixed a flash freeze for flash plugin!");
               }
            }
         }
      } catch (final java.lang.Exception exp) {Log.e(exp);}
   }

   @Override
   public final void surfaceCreated(final SurfaceHolder surfaceholder) {}

   @Override
   public final void surfaceDestroyed(final SurfaceHolder surfaceholder) {
      // Unregisters itself, so this instance gets no calls for a later surface.
      surfaceView.getHolder().removeCallback(this);
   }
}
