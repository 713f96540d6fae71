/*
 * Reaches hidden functor methods on the view root through reflection, picking signatures by
 * platform level. Below Jelly Bean, attach and detach do nothing. When VersionInfo.IS_LOLLIPOP is
 * set, detach passes a long, attach always returns false, and invokeFunctor runs. Otherwise int
 * signatures are used and invokeFunctor does nothing. Every reflection failure is swallowed.
 */
package android.support;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Method;

import brironia.webkit.VersionInfo;

// The functor methods of the view root are hidden, so they are called through reflection.
public class ViewCompat {
  /**
   * Returns the root view's parent, the object the reflective lookups below are made on.
   */
  public static ViewParent getViewRootImpl(View view) {
    View rootView = view.getRootView();
    if (rootView != null) {
      return rootView.getParent();
    }
    return null;
  }

  public static void detachFunctor(final ViewParent viewRoot, final int functor) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

    try {
      final Class<?> c = viewRoot.getClass();
      if (VersionInfo.IS_LOLLIPOP) {
        final Method method = c.getMethod("detachFunctor", long.class);
        method.setAccessible(true);
        method.invoke(viewRoot, (long) functor);
      } else {
        final Method method = c.getMethod("detachFunctor", int.class);
        method.setAccessible(true);
        method.invoke(viewRoot, functor);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Returns false below Jelly Bean, under IS_LOLLIPOP, or on any failure, so callers cannot tell
   * these cases apart.
   */
  public static boolean attachFunctor(final ViewParent viewRoot, final int functor) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return false;
    if (VersionInfo.IS_LOLLIPOP) {
      return false;
    } else {
      try {
        final Class<?> c = viewRoot.getClass();
        final Method method = c.getMethod("attachFunctor", int.class);
        method.setAccessible(true);
        return (Boolean) method.invoke(viewRoot, functor);
      } catch (Exception e) {
        return false;
      }
    }
  }

  /**
   * Has no API-level check of its own and relies only on IS_LOLLIPOP. The false second argument is
   * passed unchanged.
   */
  public static void invokeFunctor(final ViewParent viewRoot, final long functor) {
      if (VersionInfo.IS_LOLLIPOP) {
        try {
          final Class<?> c = viewRoot.getClass();
          final Method method = c.getMethod("invokeFunctor", long.class, boolean.class);
          method.setAccessible(true);
          method.invoke(viewRoot, functor, false);
        } catch (Exception e) {
        }
      }
  }
}
