package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Ads shared by the screens: a banner in the screen's adView and an interstitial shown before
 * the screen in {@link #intent} is started.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen Inter() opens. Callers set it after calling Inter(), so it is read only once the
     * click handler has returned.
     */
    Intent intent;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(intent);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void BannerAd() {
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one is loaded, and starts intent when it closes; without one,
     * intent is started on the next turn of the main looper.
     */
    public void Inter() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            });
        }
    }
}
