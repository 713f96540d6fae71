/*
 * Registered by CustomViewController.setCustomView on the plugin's SurfaceView, it passes surface
 * changes on to the native plugin. surfaceChanged takes the plugin's own nppLock object and, while
 * validNPP is set, asks the engine through nativeNotifyFlashSurfaceChanged. A status of 1 makes it
 * call the plugin's private native orientation and surface-changed methods by reflection, then
 * notify the engine again. surfaceDestroyed unregisters the callback, so it serves one surface
 * lifetime.
 */
package brironia.webkit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import brironia.util.Log;

final class FlashSurfaceCallback implements SurfaceHolder.Callback {
   final Class<? extends View> clazz; final CustomViewController owner;
   /**
    * view and surfaceView are the same object; npp was read once when the callback was registered.
    */
   final SurfaceView surfaceView; final View view; final int npp;
   FlashSurfaceCallback(final CustomViewController owner, final SurfaceView surfaceView, final Class<? extends View> clazz, final View view, final int npp) {
      this.owner = owner;
      this.surfaceView = surfaceView;
      this.clazz = clazz;
      this.view = view;
      this.npp = npp;
   }

   @Override
   public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
      try {
         final Field nppLock = clazz.getDeclaredField("nppLock");
         nppLock.setAccessible(true);
         final Object lock = nppLock.get(view);
         final Field validNPP = clazz.getDeclaredField("validNPP");
         validNPP.setAccessible(true);
         // The validity check and the native calls run under the plugin's lock, so validNPP cannot
         // change between them for code that takes the same lock.
         synchronized (lock) {
            final boolean nppValid = validNPP.getBoolean(view);
            if (nppValid) {
               final int status = owner.webView.nativeNotifyFlashSurfaceChanged(npp);
               // A negative status only logs; 0 and values other than 1 do nothing.
               if (status < 0) Log.e("Passible incompitable Flash plugin installed. Please install latest version.");
               else if (status == 1) {
                  final Display display = ((WindowManager)owner.webView.getWebView().getActivityContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                  final int rotation = display.getOrientation();
                  final Method nativeOrientationChanged = clazz.getDeclaredMethod("nativeOrientationChanged", int.class, int.class, int.class, int.class);
                  nativeOrientationChanged.setAccessible(true);
                  final Method nativeSurfaceChanged = clazz.getDeclaredMethod("nativeSurfaceChanged", int.class, int.class, int.class, int.class);
                  nativeSurfaceChanged.setAccessible(true);
                  nativeOrientationChanged.invoke(view, npp, rotation, display.getWidth(), display.getHeight());
                  final int pluginFormat;
                  // Maps the surface format: RGB_565 gives 2, RGBA_8888 gives 1, anything else 0.
                  if (format == PixelFormat.RGB_565) pluginFormat = 2; else if (format == PixelFormat.RGBA_8888) pluginFormat = 1;
                  else pluginFormat = 0;
                  nativeSurfaceChanged.invoke(view, npp, pluginFormat, width, height);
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
      surfaceView.getHolder().removeCallback(this);
   }
}
