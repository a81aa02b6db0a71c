// Stand-in for the ad library's InterstitialAd. It reaches no ad server: loadAd answers its
// listener with onAdLoaded, posted to the main looper, show shows nothing, and destroy drops the
// listener. Each logs under the tag "InterstitialAd", so that a run shows what the app asked.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    private static final String TAG = "InterstitialAd";

    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i(TAG, "load " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public void show() {
        Log.i(TAG, "show " + placementId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + placementId);
        adListener = null;
    }
}
