/*
 * Animates the change between the current entry of the web view's back/forward list and a
 * neighbouring one. Four Animations are stored, indexed by direction and a second flag.
 * updateScroll puts them in a paused state at a progress of 0 to 100 and picks the target entry;
 * startScroll then resumes from that progress against the wall clock, plays back from it when step
 * is 0, or starts fresh toward a neighbour, and runs a PageAnimatorTimerTask every 40 ms.
 * getForwardMatrix and getBackwardMatrix give the transformation for the current moment, and
 * notifyFinished resets everything and posts message 1 to a handler on the main Looper.
 */
package brironia.webkit;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

final class WebViewPageAnimator implements Animation.AnimationListener {
  WebViewClassic webView;
  private Handler handler;
  /**
   * Set when animations are prepared or started; the first onAnimationStart clears it and sets
   * animationRunning.
   */
  private boolean animating = false;
  boolean stopRequested = false;
  private boolean animationRunning = false;
  boolean finished = false;
  /**
   * Set when startScroll plays back with step 0 or the target entry is the same document; together
   * with finished it lets updateScroll end the run.
   */
  boolean pageChanged = false;
  /**
   * 0 to 100, the share of duration the paused animations have reached.
   */
  private int progress = 0;
  /**
   * True from prepareAnimations until the next startScroll; while set, matrices come from progress
   * instead of the clock.
   */
  private boolean paused = false;
  /**
   * startTime is the clock time the animations count from; a non-zero endTime makes playback turn
   * around at that moment.
   */
  private long startTime = 0;
  private long endTime = 0;
  private boolean forward = true;
  /**
   * Back/forward list index chosen by selectHistoryIndex, -1 when none; checkHistoryChanged
   * compares against it.
   */
  private int historyIndex = -1;
  /**
   * getNativeBridge values of the current and target items, 0 when unset or the item is missing.
   */
  private int currentNativeBridge = 0;
  private int targetNativeBridge = 0;
  private Timer timer;
  Animation.AnimationListener listener;
  /**
   * Slots 0 and 1 hold the forward pair, 2 and 3 the backward pair; odd slots hold the
   * transitionedPage animation.
   */
  private Animation[] animations = new Animation[] { null, null, null, null };
  /**
   * Mean duration of the stored animations, recomputed by setAnimation.
   */
  private long duration = 0;

  public WebViewPageAnimator(WebViewClassic webView) {
    this.webView = webView;
    this.handler = new PageAnimatorHandler(this, Looper.getMainLooper());
  }

  public final void setAnimationListener(Animation.AnimationListener listener) {
    this.listener = listener;
  }

  /**
   * Stores the animation in its slot and recomputes duration as the mean over non-null slots, e.g.
   * 300 and 500 ms give 400; count is at least 1 because the slot just filled is non-null. A null
   * animation changes nothing.
   */
  public final void setAnimation(boolean forward, boolean forwardTransition, Animation animation) {
    if (animation != null) {
      animation.setStartTime(Animation.START_ON_FIRST_FRAME);
      this.initAnimation(animation);
      this.animations[animationIndex(forward, forwardTransition)] = animation;
      this.duration = 0;
      int count = 0;
      for (int i = 0; i < this.animations.length; i++) {
        if (this.animations[i] != null) {
          ++count;
          this.duration += this.animations[i].getDuration();
        }
      }
      this.duration /= count;
    }
  }

  /**
   * Returns true only when a Timer was started. All four slots must be filled and no stop pending;
   * otherwise it resets and returns false.
   */
  public final boolean startScroll(int step) {
    boolean scrolled = false;
    if (!this.stopRequested) {
      boolean started = true;
      for (int i = 0; i < this.animations.length; i++) {
        if (this.animations[i] == null) {
          started = false;
          break;
        }
      }
      if (started) {
        if (this.paused) {
          this.paused = false;

          // Calculate the start time
          long now = System.currentTimeMillis();
          // Backdates the start so the clock resumes at the paused progress: duration 400 and
          // progress 50 give a start 200 ms ago.
          this.startTime = now - this.duration * this.progress / 100;
          // Step 0 pins endTime to now, so transformMatrix mirrors the clock around it and the
          // animation runs back to its start; a non-zero step lets it run on to its end.
          if (step != 0) {
            this.endTime = 0;
          } else {
            this.endTime = now;
          }

          // Detect page change
          if (this.endTime > 0) {
            this.pageChanged = true;
          }

          // Get animations for the history items
          Animation forwardAnimation = this.getAnimation(this.forward, true);
          Animation backwardAnimation = this.getAnimation(this.forward, false);

          // Initialize animations
          initAnimation(forwardAnimation);
          initAnimation(backwardAnimation);

          // Set fixed start time
          if (forwardAnimation != null) {
            forwardAnimation.setStartTime(this.startTime);
          }

          if (backwardAnimation != null) {
            backwardAnimation.setStartTime(this.startTime);
          }

          if ((forwardAnimation == null) && (backwardAnimation == null)) {
            this.finished = true;
          }
        } else if (step != 0) {
          if (this.isAnimating()) {
            this.reset();
          }
          // If no neighbour is found, the reset above stays in effect and false is returned; a
          // step of 0 while not paused likewise does nothing.
          if (this.selectHistoryIndex(step)) {
            this.animating = true;
            this.finished = false;
            this.forward = step < 0;
            // Get animations for the history items
            Animation forwardAnimation = this.getAnimation(this.forward, true);
            Animation backwardAnimation = this.getAnimation(this.forward, false);

            // Initialize animations
            initAnimation(forwardAnimation);
            initAnimation(backwardAnimation);

            if (forwardAnimation != null) {
              forwardAnimation.start();
            }
            if (backwardAnimation != null) {
              backwardAnimation.start();
            }
            if ((forwardAnimation == null) && (backwardAnimation == null)) {
              this.finished = true;
            }
          } else {
            return scrolled;
          }
        } else {
          return scrolled;
        }
        if (this.timer != null) {
          this.timer.cancel();
        }
        this.timer = new Timer();
        // Period 1000 / 25 = 40 ms; an earlier Timer is cancelled first so only one ticks.
        this.timer.scheduleAtFixedRate(new PageAnimatorTimerTask(this), 1000 / 25, 1000 / 25);
        scrolled = true;
      } else {
        this.reset();
      }
    } else {
      this.reset();
    }
    return scrolled;
  }

  /**
   * Only marks the stop; the next startScroll then resets, and updateScroll ends the run once
   * finished is also set.
   */
  public final void requestStop() {
    if (this.isAnimating()) {
      this.stopRequested = true;
    }
  }

  public final boolean isAnimating() {
    return this.animating || this.animationRunning || (this.timer != null);
  }

  /**
   * Moves the paused animations to a progress of |step| clamped to 100, e.g. -150 gives 100. The
   * first call prepares them, a call during a running unpaused animation resets and prepares
   * again, and calls while paused only update progress.
   */
  public final void updateScroll(int step) {
    if (!this.isAnimating()) {
      this.prepareAnimations();
    } else if (!this.paused) {
      this.reset();
      this.prepareAnimations();
    }

    // finished is set only when no animations exist or when onAnimationEnd or transformMatrix
    // marked the end; with a stop request or pageChanged the run ends here instead of moving.
    if (this.finished && (this.stopRequested || this.pageChanged)) {
      // Finish animation
      this.notifyFinished();
      this.webView.postInvalidate();
    } else {
      // Get scrolling direction
      boolean scrollingForward = (step > 0);

      // Reset index if necessary
      if ((this.forward != scrollingForward) || (this.currentNativeBridge <= 0) || (this.targetNativeBridge <= 0)) {
        this.forward = scrollingForward;
        this.selectHistoryIndex(this.forward ? -1 : 1);
      }

      // Adjust scrolling step
      if (step < 0) {
        step = -step;
      }

      // Update progress
      this.progress = (step > 100) ? 100 : step;

      // Redraw view
      this.webView.postInvalidate();
    }
  }

  /**
   * When the list now sits at an index other than the one being animated to, the run is rebuilt
   * and played back from full progress: reset, updateScroll(±100) pauses at 100, and
   * startScroll(0) runs it backwards.
   */
  public final void checkHistoryChanged(int historyIndex) {
    if (this.isAnimating() && !this.paused && (this.historyIndex != -1) && (historyIndex != this.historyIndex)) {
      this.reset();
      this.updateScroll(this.forward ? 100 : -100);
      this.startScroll(0);
    }
  }

  public final int getCurrentNativeBridge() {
    return this.currentNativeBridge;
  }

  public final int getTargetNativeBridge() {
    return this.targetNativeBridge;
  }

  public final Matrix getForwardMatrix() {
    return this.transformMatrix(this.getAnimation(this.forward, true));
  }

  public final Matrix getBackwardMatrix() {
    return this.transformMatrix(this.getAnimation(this.forward, false));
  }

  /**
   * Returns null for a missing animation. While paused the time is the progress share of the
   * animation's own duration, which matches a frame because prepareAnimations set start time 0.
   */
  private Matrix transformMatrix(Animation animation) {
    Matrix matrix = null;
    if (animation != null) {
      // Calculate animation time
      long now = 0;
      if (this.paused) {
        now = animation.getDuration() * this.progress / 100;
      } else {
        now = System.currentTimeMillis();
      }
      // Update matrix
      if (animation != null) {
        // Play backwards from the end time
        if (this.endTime > 0) {
          // Mirrors the clock around endTime: with startTime 200 ms before endTime, 50 ms after
          // endTime the time reads endTime - 50, and after 200 ms it reaches startTime and
          // finished is set.
          now = this.endTime + (this.endTime - now);
          if (now <= this.startTime) {
            this.finished = true;
          }
        }
        Transformation trans = new Transformation();
        animation.getTransformation(now, trans);
        matrix = trans.getMatrix();
      }
    }
    return matrix;
  }

  /**
   * Sets every stored animation to start time 0 and enters the paused state; finished ends up true
   * only if no slot holds an animation.
   */
  private void prepareAnimations() {
    this.animating = true;
    this.finished = false;
    this.paused = true;

    // Initialize animations
    boolean ready = false;
    for (int i = 0; i < this.animations.length; i++) {
      if (this.animations[i] != null) {
        this.initAnimation(this.animations[i]);
        this.animations[i].setStartTime(0);
        ready = true;
      }
    }
    this.finished = !ready;
  }

  /**
   * Looks up the entry offset steps from the current one under the list's lock. Returns false when
   * both items are null, or when the target is the same document and the animator isn't paused.
   * For a same-document target both bridge values come from the current item and pageChanged is
   * set; otherwise each comes from its own item, 0 for a null item.
   */
  private boolean selectHistoryIndex(int offset) {
    boolean available = false;
    WebBackForwardList list = this.webView.getBackForwardList();
    synchronized (list) {
      // Calculate index
      int index = list.getCurrentIndex();
      index += offset;

      // Get history items
      WebHistoryItem currentItem = list.getCurrentItem();
      WebHistoryItem targetItem = list.getItemAtIndex(index);

      if ((currentItem != null) || (targetItem != null)) {
        if (this.isSameDocument(targetItem)) {
          if (!this.paused) {
            return available;
          }
          this.pageChanged = true;
          this.currentNativeBridge = (currentItem != null) ? currentItem.getNativeBridge() : 0;
          this.targetNativeBridge = this.currentNativeBridge;
        } else {
          this.pageChanged = false;
          this.currentNativeBridge = (currentItem != null) ? currentItem.getNativeBridge() : 0;
          this.targetNativeBridge = (targetItem != null) ? targetItem.getNativeBridge() : 0;
        }
        this.historyIndex = index;
        available = true;
      }
    }
    return available;
  }

  /**
   * Clears the timer, flags, progress, times and target and cancels each animation, but keeps the
   * stored animations, duration, forward and the listener.
   */
  private void reset() {
    // Stop timer
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }

    // Clear status flags
    this.animating = false;
    this.stopRequested = false;
    this.animationRunning = false;
    this.finished = false;
    this.pageChanged = false;
    this.progress = 0;
    this.endTime = 0;
    this.startTime = 0;
    this.paused = false;

    // Clear indexes
    this.currentNativeBridge = 0;
    this.targetNativeBridge = 0;
    this.historyIndex = -1;
    for (int i = 0; i < this.animations.length; i++) {
      if (this.animations[i] != null) {
        this.animations[i].cancel();
      }
    }
  }

  private Animation getAnimation(boolean forward, boolean transitionedPage) {
    return this.animations[animationIndex(forward, transitionedPage)];
  }

  /**
   * Registers this as listener, so onAnimationStart and onAnimationEnd see every stored animation,
   * and sizes it to the view, used as both its own and its parent size.
   */
  private void initAnimation(Animation animation) {
    // Get width and height of the view
    int width = webView.getViewWidth();
    int height = webView.getViewHeight();

    // Initialize animation
    if (animation != null) {
      animation.setAnimationListener(this);
      animation.reset();
      animation.initialize(width, height, width, height);
      animation.initializeInvalidateRegion(0, 0, width, height);
    }
  }

  /**
   * (forward, transitioned): (true, false) gives 0, (true, true) 1, (false, false) 2, (false,
   * true) 3.
   */
  private static int animationIndex(boolean forward, boolean transitionedPage) {
    int index = forward ? 0 : 1;
    index *= 2;
    index += transitionedPage ? 1 : 0;
    return index;
  }

  /**
   * True when both URLs match ignoring case once their anchor is removed, e.g. the same address
   * ending in #one and in #two. With no anchor getRef is null and the text removed is "#null". A
   * null target or a malformed URL gives false.
   */
  private boolean isSameDocument(WebHistoryItem targetItem) {
    boolean result = false;
    if (targetItem != null) {
      try {
        // Get the page URL
        String url1 = this.webView.getUrl();
        String url2 = targetItem.getUrl();

        // Get the URL objects
        URL u1 = new URL(url1);
        URL u2 = new URL(url2);

        // Get the URL anchors
        String ref1 = "#" + u1.getRef();
        String ref2 = "#" + u2.getRef();

        // Remove the URL anchors
        url1 = url1.replace(ref1, "");
        url2 = url2.replace(ref2, "");

        // Compare page URLs
        result = url1.equalsIgnoreCase(url2);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Resets before posting, so the state is already clear when message 1 is handled on the main
   * thread.
   */
  final void notifyFinished() {
    this.reset();
    this.handler.obtainMessage(1).sendToTarget();
  }

  /*
   * (non-Javadoc)
   * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
   */
  @Override
  public final void onAnimationStart(Animation animation) {
    // Both animations of a pair report here; only the first, while animating is set, switches to
    // animationRunning and posts message 2.
    if (this.animating) {
      this.animating = false;
      this.animationRunning = true;
      this.handler.obtainMessage(2).sendToTarget();
    }
  }

  /*
   * (non-Javadoc)
   * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
   */
  @Override
  public final void onAnimationEnd(Animation animation) {
    // Any stored animation ending marks the whole run finished.
    this.finished = true;
  }

  /*
   * (non-Javadoc)
   * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
   */
  @Override
  public final void onAnimationRepeat(Animation animation) {
  }
}
