/*
 * Shows PopupZoomer over a 300 by 300 blue bitmap in native graphics mode and draws it into a 480
 * by 800 bitmap to check the zoomed pixels. It then taps the zoomer and checks that the listener
 * gets the tap mapped back to page coordinates and that the popup closes.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.brironia.swfplayer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupZoomerTest {

    @Test
    public void showsTheZoomedBitmapAndMapsATapBack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebKitResources.setResources(activity, null);
        View anchor = activity.findViewById(android.R.id.content);
        PopupZoomer zoomer = new PopupZoomer(activity, anchor, false);
        final MotionEvent[] tapped = new MotionEvent[1];
        zoomer.setListener(new PopupZoomer.GestureListener() {
            @Override
            public boolean onSingleTap(MotionEvent event) {
                // MotionEvent.obtain copies the event, because the one passed in may be recycled
                // after the call.
                tapped[0] = MotionEvent.obtain(event);
                return true;
            }

            @Override
            public boolean onLongPress(MotionEvent event) {
                return true;
            }
        });
        Bitmap page = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.BLUE);
        zoomer.setBitmap(page);
        zoomer.setTouchPoint(240, 400);
        // The source rectangle is 100 pixels wide around the touch point and the bitmap is 300
        // wide; 300 / 100 equals the scale of 3 checked below.
        zoomer.show(new Rect(190, 350, 290, 450), new Rect(0, 0, 480, 800));
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is private, so it is read by reflection.
        PopupWindow popup = ReflectionHelpers.getField(zoomer, "popup");
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, zoomer.getVisibility());
        assertEquals(3f, zoomer.getScale(), 0.001f);

        // Real time passes before drawing, and afterwards the zoomed blue bitmap must cover the
        // touch point at 240, 400.
        Thread.sleep(350);
        zoomer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        zoomer.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        zoomer.draw(new Canvas(screen));
        assertEquals(Color.BLUE, screen.getPixel(240, 400));

        long now = SystemClock.uptimeMillis();
        zoomer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 270, 400, 0));
        zoomer.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 270, 400, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap lands 30 pixels right of the touch point; divided by the scale of 3 that is 10,
        // and 240 + 10 gives the expected 250.
        assertEquals(250f, tapped[0].getX(), 0.5f);
        assertFalse(popup.isShowing());
    }
}
