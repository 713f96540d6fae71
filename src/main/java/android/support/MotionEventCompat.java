/*
 * Wraps a MotionEvent together with its own transformation Matrix, so coordinates read through
 * getX and getY come out translated and scaled while the wrapped event keeps its raw values. The
 * obtain and obtainNoHistory methods copy the event through MotionEvent, and when given a wrapper
 * they also copy its matrix, so later offsetLocation or scale calls on one wrapper never affect
 * another. Other accessors forward straight to the event. The instance addBatch appends another
 * wrapper's move samples onto this event. Each wrapper's event is released through recycle.
 */
package android.support;

import android.graphics.Matrix;
import android.os.Build;
import android.view.MotionEvent;

/**
 * <p>MotionEvent wrapper that applies a transformation matrix to the coordinates
 * and provides some action constants:</p>
 * <ul>
 *   <li>ACTION_POINTER_INDEX_MASK</li>
 *   <li>ACTION_POINTER_INDEX_SHIFT</li>
 *   <li>ACTION_HOVER_MOVE</li>
 * </ul>
 */
public class MotionEventCompat {
  private MotionEvent mMotionEvent;
  private Matrix mMatrix;

  public static final int ACTION_HOVER_MOVE = 7;
  public static final int ACTION_MASK = 0xff;
  public static final int ACTION_POINTER_DOWN = 5;
  public static final int ACTION_POINTER_UP = 6;
  public static final int ACTION_POINTER_INDEX_MASK  = 0xff00;
  public static final int ACTION_POINTER_INDEX_SHIFT = 8;
  public static final int ACTION_HOVER_ENTER = 9;
  public static final int ACTION_HOVER_EXIT = 10;
  public static final int ACTION_SCROLL = 8;
  /**
   * Holds one point at a time for both transform helpers, so each helper reads its result before
   * the next call overwrites the two slots.
   */
  private float[] TEMP_POINTS = new float[2];

  /**
   * Appends dest's samples onto src only when both are moves of the same kind from the same
   * device, source and flags, with equal pointer counts and identical pointer properties at every
   * index. Otherwise it returns false before changing src. PointerProperties requires API 14,
   * hence the early exit.
   */
  private static boolean addBatch(MotionEvent src, MotionEvent dest) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      return false;
    }

    final int action = src.getAction();
    if (action != MotionEvent.ACTION_MOVE && action != MotionEventCompat.ACTION_HOVER_MOVE) {
      return false;
    }

    if (action != dest. getAction()
        || src.getDeviceId() != dest.getDeviceId()
        || src.getSource() != dest.getSource()
        || src.getFlags() != dest.getFlags()) {
      return false;
    }

    final int pointerCount = src.getPointerCount();
    if (pointerCount != dest.getPointerCount()) {
      return false;
    }

    MotionEvent.PointerProperties srcPointerProperties = new MotionEvent.PointerProperties();
    MotionEvent.PointerProperties destPointerProperties = new MotionEvent.PointerProperties();

    for (int i=0; i<pointerCount; i++) {
      src.getPointerProperties(i, srcPointerProperties);
      dest.getPointerProperties(i, destPointerProperties);
      if (!srcPointerProperties.equals(destPointerProperties)) {
        return false;
      }
    }

    // The meta state of dest's latest sample is applied to every appended sample, including its
    // historical ones.
    final int metaState = dest.getMetaState();
    final int historySize = dest.getHistorySize();
    MotionEvent.PointerCoords[] pointerCoords;

    // Runs historySize + 1 times. Indices below historySize take historical coordinates and times,
    // and the last takes the current ones, so a history of 2 appends 3 samples in time order.
    for (int i=0; i<=historySize; i++) {
      pointerCoords = new MotionEvent.PointerCoords[pointerCount];

      for (int j=0; j<pointerCount; j++) {
        pointerCoords[j] = new MotionEvent.PointerCoords();

        if (i == historySize) {
          dest.getPointerCoords(j, pointerCoords[j]);
        } else {
          dest.getHistoricalPointerCoords(j, i, pointerCoords[j]);
        }
      }

      src.addBatch(i == historySize ? dest.getEventTime():
          dest.getHistoricalEventTime(i), pointerCoords, metaState);
    }

    return true;
  }

  /**
   * Make a new motion event wrapper.
   */
  public static MotionEventCompat obtain(MotionEvent other) {
    return new MotionEventCompat(MotionEvent.obtain(other));
  }

  /**
   * Make a new motion event wrapper.
   */
  public static MotionEventCompat obtain(MotionEventCompat other) {
    return new MotionEventCompat(MotionEvent.obtain(other.mMotionEvent), other.mMatrix);
  }

  /**
   * Make a new motion event wrapper without history.
   */
  public static MotionEventCompat obtainNoHistory(MotionEvent other) {
    return new MotionEventCompat(MotionEvent.obtainNoHistory(other));
  }

  /**
   * Make a new motion event wrapper without history.
   */
  public static MotionEventCompat obtainNoHistory(MotionEventCompat other) {
    return new MotionEventCompat(MotionEvent.obtainNoHistory(other.mMotionEvent), other.mMatrix);
  }

  private MotionEventCompat(MotionEvent motionEvent) {
    this.mMotionEvent = motionEvent;
    this.mMatrix = new Matrix();
  }

  /**
   * The matrix is copied so the new wrapper's transform can change without touching the source
   * wrapper's.
   */
  private MotionEventCompat(MotionEvent motionEvent, Matrix matrix) {
    this.mMotionEvent = motionEvent;
    this.mMatrix = new Matrix(matrix);
  }

  /**
   * Post-concatenation applies this after earlier steps: scale(2) then offsetLocation(10, 0) maps
   * x = 5 to 20, while the reverse order gives 30.
   */
  public void offsetLocation(int dx, int dy) {
    mMatrix.postTranslate(dx, dy);
  }

  public void scale(float scaleFactor) {
    mMatrix.postScale(scaleFactor, scaleFactor);
  }

  public void setAction(int action) {
    mMotionEvent.setAction(action);
  }

  public int getActionMasked() {
    return mMotionEvent.getActionMasked();
  }

  public int getAction() {
    return mMotionEvent.getAction();
  }

  /**
   * Releases only the wrapped event, so neither the wrapper nor getMotionEvent's result should be
   * used afterwards.
   */
  public void recycle() {
    mMotionEvent.recycle();
  }

  /**
   * The copy gets its own event and its own matrix copy.
   */
  public MotionEventCompat copy() {
    return MotionEventCompat.obtain(this);
  }

  public boolean addBatch(MotionEventCompat motionEvent) {
    return addBatch(mMotionEvent, motionEvent.mMotionEvent);
  }

  public int getPointerCount() {
    return mMotionEvent.getPointerCount();
  }

  public float getX() {
    return applyTransformationX(mMotionEvent.getX());
  }

  public float getY() {
    return applyTransformationY(mMotionEvent.getY());
  }

  public long getEventTime() {
    return mMotionEvent.getEventTime();
  }

  public long getDownTime() {
    return mMotionEvent.getDownTime();
  }

  public MotionEvent getMotionEvent() {
    return mMotionEvent;
  }

  public int getPointerId(int index) {
    return mMotionEvent.getPointerId(index);
  }

  public float getX(int index) {
    return applyTransformationX(mMotionEvent.getX(index));
  }

  public float getY(int index) {
    return applyTransformationY(mMotionEvent.getY(index));
  }

  public int getActionIndex() {
    return mMotionEvent.getActionIndex();
  }

  public int getMetaState() {
    return mMotionEvent.getMetaState();
  }

  /**
   * The matrix is built only from translations and uniform scales, so the mapped x does not depend
   * on y, which is set to 0.
   */
  private float applyTransformationX(float x) {
    float[] v = TEMP_POINTS;
    v[0] = x;
    v[1] = 0;
    mMatrix.mapPoints(v);
    return v[0];
  }

  /**
   * Mirrors the x helper: the mapped y does not depend on x, so x is set to 0 and only the second
   * slot is read.
   */
  private float applyTransformationY(float y) {
    float[] v = TEMP_POINTS;
    v[0] = 0;
    v[1] = y;
    mMatrix.mapPoints(v);
    return v[1];
  }
}
