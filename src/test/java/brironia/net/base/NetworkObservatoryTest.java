/*
 * Robolectric tests that check the percentile container returns the largest value when there are
 * few samples, and that CLog.d still returns a positive value when its arguments do not match the
 * template.
 */
package brironia.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brironia.util.CLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkObservatoryTest {

    private static int p95(int... items) {
        // PercentileContainer is an inner class, so it can only be created through a
        // NetworkObservatory instance.
        NetworkObservatory.PercentileContainer c = new NetworkObservatory().new PercentileContainer();
        c.setPercentile(0.95);
        for (int item : items) {
            c.add(item);
        }
        return c.getPercentileItem();
    }

    @Test
    public void percentileIsTheLargestOfFewSamples() {
        assertEquals(200, p95(100, 200));
        // Five unsorted samples still give the maximum, 3000, and not the last value added.
        assertEquals(3000, p95(500, 3000, 100, 200, 300));
    }

    @Test
    public void logLineWithAMismatchedTemplateAndANullArgumentIsStillCached() {
        assertTrue(CLog.d("NetworkObservatory", "connected in %d ms", "fast", null) > 0);
    }
}
