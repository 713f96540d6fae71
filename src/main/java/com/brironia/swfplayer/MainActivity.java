/*
 * Wires each menu row to one screen through onClick, shows the banner unless ads were removed, and
 * starts the billing helper's setup in onCreate. The remove-ad row launches a purchase flow with
 * request code RC_REQUEST. Its result comes back through onActivityResult, which offers it to the
 * billing helper first and passes it to the base class only when the helper does not take it.
 * verifyPurchase checks a purchase's signed JSON against BASE64_PUBLIC_KEY. onDestroy disposes of
 * the helper and sets it to null so that later calls find it gone.
 */
package com.brironia.swfplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brironia.swfplayer.utils.ActivityLauncher;
import com.brironia.swfplayer.utils.billing.BillingHelper;
import com.brironia.swfplayer.utils.billing.BillingPurchase;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * The launcher: a menu with one entry per screen, and the main banner.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The app's public licence key (base64 X.509, from the Play console) that signs its purchases.
     * It cannot be known here, so none ships and no purchase verifies.
     */
    private static final String BASE64_PUBLIC_KEY = null;
    /**
     * Request code that ties the purchase flow's result back to billingHelper in onActivityResult.
     */
    private static final int RC_REQUEST = 10001;

    AdView adView;
    BillingHelper billingHelper;
    final InventoryQueryListener billingListener = new InventoryQueryListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every row id in this array gets this activity as its click listener, and onClick then
        // picks the screen by id.
        int[] entries = {R.id.menu_local_files, R.id.menu_video_files, R.id.menu_samples,
                R.id.menu_history, R.id.menu_browser, R.id.menu_settings, R.id.menu_remove_ad};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }

        adView = (AdView) findViewById(R.id.adView);
        // When ads have been removed, the banner is left unloaded with no listener.
        if (!SWFPlayerApp.adRemoved) {
            adView.setAdListener(new MainAdListener(this));
            adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }

        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_local_files:
            open(FileBrowserActivity.class);
            break;
        case R.id.menu_video_files:
            // Video files reuse the file browser, with the "type" extra set to "video".
            ActivityLauncher.startActivitySafely(this,
                    new Intent(this, FileBrowserActivity.class).putExtra("type", "video"));
            break;
        case R.id.menu_remove_ad:
            // The string names the item to buy, and PurchaseFinishedListener receives the outcome.
            billingHelper.launchPurchaseFlow(this, "remove_ad", RC_REQUEST, new PurchaseFinishedListener(this));
            break;
        case R.id.menu_settings:
            open(SettingActivity.class);
            break;
        case R.id.menu_samples:
            open(SampleBrowserActivity.class);
            break;
        case R.id.menu_history:
            open(HistoryBrowserActivity.class);
            break;
        case R.id.menu_browser:
            open(BrowserActivity.class);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check covers results that arrive after onDestroy has cleared the helper.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            // Setting the field to null marks the helper as disposed, so onActivityResult falls
            // back to the default handling.
            billingHelper = null;
        }
    }

    /**
     * GONE hides the remove-ad row and also frees its space in the layout.
     */
    void hideNoAdCategory() {
        findViewById(R.id.menu_remove_ad).setVisibility(View.GONE);
    }

    static void showBillingError(String message) {
        // Uses the application context so static code can show the toast without an activity.
        Toast.makeText(SWFPlayerApp.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    /** Checks the purchase's signature with the app's public key; with no key nothing passes. */
    static boolean verifyPurchase(BillingPurchase purchase) {
        if (BASE64_PUBLIC_KEY == null) {
            return false;
        }
        try {
            // SHA1withRSA over the purchase's original JSON bytes, checked with the RSA public key
            // decoded from base64 X.509; the signature string is decoded from base64 as well.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT))));
            signature.update(purchase.getOriginalJson().getBytes());
            return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every plain menu entry goes through ActivityLauncher.startActivitySafely with no extras.
     */
    private void open(Class<?> screen) {
        ActivityLauncher.startActivitySafely(this, new Intent(this, screen));
    }
}
