/*
 * Checks the autocomplete dropdown under Robolectric. A WebViewAutoComplete is built on the engine
 * of a WebView placed in a running MainActivity, with an input handler backed by one
 * SpannableStringBuilder, and given an adapter of two entries. The test polls the main looper
 * until the popup shows and clicks its first row. It then expects the popup closed, the field
 * emptied and the FilledForms shadow to have recorded one fill request, carrying the position set
 * before.
 */
package brironia.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brironia.swfplayer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class WebViewAutoCompleteTest {

    /** Notes the forms the stand-in engine is asked to fill (its WebCore message goes nowhere). */
    @Implements(WebViewClassic.class)
    public static class FilledForms {
        /**
         * Static so the test body can read what the shadow recorded; after the click it must hold
         * exactly [5].
         */
        static final List<Integer> queries = new ArrayList<>();

        @Implementation
        protected void autoFillForm(int queryId) {
            // Under @Implementation this replaces WebViewClassic.autoFillForm, so the only effect
            // is recording the query id.
            queries.add(queryId);
        }
    }

    @Test
    @Config(shadows = FilledForms.class)
    public void dropdownShowsAndTheAutoFillEntryFillsTheFormOnceSetUp() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebKitResources.setResources(activity, null);
        WebView webView = new WebView(activity);
        activity.addContentView(webView.viewImpl(), new ViewGroup.LayoutParams(-1, -1));
        // The test relies on the WebView just built being the view this bridge reference holds.
        WebViewClassic engine = JWebCoreJavaBridge.sCurrentWebView.get();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void setupAutoFill(Message msg) {
                // Delivers the setup message to its handler at once, as consent to set up
                // autofill; the recorded fill at the end depends on it.
                msg.sendToTarget();
            }
        });
        // Rect.set takes left, top, right, bottom, so this gives a non-empty 190 by 30 px field
        // rectangle.
        engine.editTextBounds.set(10, 10, 200, 40);
        // Starts with the same text as the filter set below.
        final SpannableStringBuilder field = new SpannableStringBuilder("al");
        WebViewAutoComplete autoComplete = new WebViewAutoComplete(engine, new WebViewClassic.InputHandler() {
            public boolean isAutoFillable() {
                return true;
            }

            public Editable getEditable() {
                return field;
            }

            public void setSelection(int start, int end) {
            }

            public void replaceSelection(CharSequence text) {
                // Replaces the whole field whatever the selection, so the empty result checked at
                // the end means the click replaced it with empty text.
                field.replace(0, field.length(), text);
            }

            public void finishComposingText() {
            }
        });
        // This position is the query id the shadow must record.
        autoComplete.setPosition(5);
        autoComplete.setFilterText("al");
        autoComplete.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"alice@example.com", "alan@example.com"}));
        PopupWindow popup = null;
        // The popup appears through posted work, so each round sleeps 10 ms and runs the main
        // looper, for at most 5 s.
        for (long end = System.currentTimeMillis() + 5000; popup == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        // One row for each of the two adapter strings.
        assertEquals(2, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals("", field.toString());
        // List equality compares elements, so the ArrayList [5] equals List.of(5).
        assertEquals(List.of(5), FilledForms.queries);
    }
}
