package brironia.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @After
    public void tearDown() {
        Log.setFilterLevel(Log.ALL);
    }

    @Test
    public void filterLevelDropsLowerLevels() {
        Log.setFilterLevel(Log.WARN);
        Log.d("JniUtil", "copied %s", "a.dat");
        Log.w("JniUtil", "slow");
        Log.e("no tag");
        Log.setFilterLevel(Log.NONE);
        Log.e("JniUtil", "never");
        Log.setFilterLevel(Log.ALL);
        Log.d("JniUtil", "copied %s", "b.dat");

        StringBuilder got = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("JniUtil") || item.tag.equals(Log.TAG)) {
                got.append(item.type).append(' ').append(item.tag).append(' ').append(item.msg).append(';');
            }
        }
        assertEquals("5 JniUtil slow;6 brironia no tag;3 JniUtil copied b.dat;", got.toString());
    }
}
