/*
 * Called by the chrome client when the full-screen view is dismissed: it notifies the web view's
 * handler and core, removes the plugin view from the window's decor view and clears the shared
 * container.
 */
package brironia.webkit;

import android.widget.FrameLayout;

final class ViewHiddenCallback implements WebChromeClient.CustomViewCallback {
   final CustomViewController owner;
   ViewHiddenCallback(final CustomViewController controller) {
      owner = controller;
   }

   @Override
   public final void onCustomViewHidden() {
      owner.webView.handler.obtainMessage(121).sendToTarget();
      owner.webView.getWebViewCore().sendMessage(182, owner.callbackId, 0);
      FrameLayout decor = (FrameLayout)owner.webView.getWebView().getActivityContext().getWindow().getDecorView();
      // Undoes the decor.addView done in showCustomView.
      decor.removeView(owner.customView);
      CustomViewController.fullscreenContainer = null;
      // customViewListener is the engine's own, set by WebViewClassic.
      owner.webView.customViewListener.onCustomViewHidden();
   }

   @Override
   public final void onPauseCustomView() {}

   @Override
   public final void onResumeCustomView() {}
}
