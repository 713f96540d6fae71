/*
 * Checks that normalizeUrl turns typed text into a URL, or into a search on a template whose %s
 * takes the encoded words, and that dp and pixel conversions undo each other.
 */
package com.brironia.swfplayer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlInputResolverTest {

    private static final String SEARCH = "https://www.baidu.com/s?wd=%s";

    @Test
    public void urlsKeepTheirPathAndGetALowerCaseScheme() {
        assertEquals("http://Example.com/A", UrlInputResolver.normalizeUrl("  HTTP://Example.com/A ", SEARCH));
        assertEquals("http://example.com/", UrlInputResolver.normalizeUrl("example.com", SEARCH));
        assertEquals("file:///sdcard/a.swf", UrlInputResolver.normalizeUrl("file:///sdcard/a.swf", SEARCH));
    }

    @Test
    public void wordsBecomeAnEncodedSearch() {
        assertEquals("https://www.baidu.com/s?wd=flash+games", UrlInputResolver.normalizeUrl("flash games", SEARCH));
        // Words are form encoded, a space as + and & as %26.
        assertEquals("https://www.baidu.com/s?wd=a%26b", UrlInputResolver.normalizeUrl("a&b", SEARCH));
    }

    @Test
    public void pixelsConvertBackToTheSameDp() {
        assertEquals(3, DensityUtils.pxToDp(DensityUtils.dpToPx(3)));
        assertEquals(-3, DensityUtils.pxToDp(DensityUtils.dpToPx(-3)));
    }
}
