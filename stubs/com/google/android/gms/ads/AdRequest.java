// Stand-in for the AdMob SDK (not served): an ad request, built as the app builds it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {}

    public static final class Builder {
        /**
         * The id is ignored, unlike AdMob, which serves that device test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
