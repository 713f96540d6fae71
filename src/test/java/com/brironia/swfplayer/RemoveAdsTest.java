/*
 * Exercises the remove-ads path of the main screen: billing set-up on start, a cancelled purchase,
 * a purchase that fails verification, and set-up or inventory failures. Each case checks the toast
 * shown and whether the banner and the remove-ads menu entry stay visible; the one case here that
 * hides them is a failed inventory query in a zh locale with the saved flag set.
 */
package com.brironia.swfplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.brironia.swfplayer.prefs.UserPrefs;
import com.brironia.swfplayer.utils.billing.BillingResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveAdsTest {

    @After
    public void resetFlags() {
        // Static flags and the UserPrefs singleton outlive a test in the same JVM, so they are
        // cleared after each one to give the next test ads shown and a fresh prefs instance.
        SWFPlayerApp.adRemoved = false;
        SWFPlayerApp.chineseLocale = false;
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity tapRemoveAd() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.menu_remove_ad).performClick();
        // Lets the work the click posted run before the caller reads toasts and views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void assertAdsStay(MainActivity activity) {
        // Ads count as kept only when the app flag is still false and both the banner and the
        // remove-ads entry remain visible.
        assertFalse(SWFPlayerApp.adRemoved);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_remove_ad).getVisibility());
    }

    @Test
    public void startSetsUpBillingAndKeepsAds() throws Exception {
        MainActivity activity = start();
        assertNull(ShadowToast.getLatestToast());
        assertAdsStay(activity);
        Start.screenshot(activity, "remove_ads_start");
    }

    @Test
    public void removeAdPurchaseDoesNotGoThrough() throws Exception {
        MainActivity activity = tapRemoveAd();
        // The expected text joins the billing message with its response code.
        assertEquals("Error purchasing: Purchase canceled. (response: -1005)", ShadowToast.getTextOfLatestToast());
        assertAdsStay(activity);
        Start.screenshot(activity, "remove_ads_canceled");
    }

    @Test
    public void givenPurchaseFailsVerification() throws Exception {
        // Seeds an owned remove_ad purchase, which the app is expected to refuse because its
        // authenticity check fails, so nothing is saved to UserPrefs.
        InAppBillingService.givePurchase(RuntimeEnvironment.getApplication(), "remove_ad");
        MainActivity activity = tapRemoveAd();
        assertEquals("Error purchasing. Authenticity verification failed.", ShadowToast.getTextOfLatestToast());
        assertAdsStay(activity);
        assertFalse(UserPrefs.getInstance().isAdRemoved());
        Start.screenshot(activity, "remove_ads_unverified");
    }

    @Test
    public void failedSetupOrQueryShowsErrorAndKeepsAds() {
        MainActivity activity = start();
        BillingResult failure = new BillingResult(3, "Billing unavailable.");
        // Calls the set-up listener directly with response 3, so the failure message format is
        // checked without a real billing service.
        new BillingSetupListener(activity).onSetupFinished(failure);
        assertEquals("Problem setting up in-app billing: Billing unavailable. (response: 3)",
                ShadowToast.getTextOfLatestToast());
        // The saved flag alone is not trusted outside a zh locale.
        UserPrefs.getInstance().removeAd();
        // A null inventory goes with the failed result; the ads must stay even though the saved
        // flag was just set.
        activity.billingListener.onInventoryQueried(failure, null);
        assertEquals("Failed to query inventory: Billing unavailable. (response: 3)", ShadowToast.getTextOfLatestToast());
        assertAdsStay(activity);
    }

    @Test
    public void failedQueryTrustsSavedFlagOnlyInZhLocale() {
        MainActivity activity = start();
        UserPrefs.getInstance().removeAd();
        // With the zh flag on and the saved flag set, the same kind of failure hides both the
        // banner and the menu entry.
        SWFPlayerApp.chineseLocale = true;
        activity.billingListener.onInventoryQueried(new BillingResult(6, "Error."), null);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_remove_ad).getVisibility());
    }
}
