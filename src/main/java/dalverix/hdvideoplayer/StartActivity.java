/*
 * Runs once per launch and returns at once. It builds one interstitial and starts loading it,
 * opens the drawer screen without waiting, and finishes itself. The load listeners only clear ads,
 * and the dismiss listeners hand over to adClosed. Any adtype other than the two known strings
 * builds nothing and leaves ads true.
 */
package dalverix.hdvideoplayer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * The launcher. Starts loading the interstitial of Splashscreen.adtype, which the other screens
 * show on drawer picks and on exit, then opens BaseDrawerActivity. ads is true while the load
 * runs, so those screens know whether to wait for it.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Only the field matching adtype is assigned here; the other keeps whatever it held, or null.
     */
    public static com.facebook.ads.InterstitialAd faceinterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd googleinterstitialAd;
    public static boolean ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the load starts, so a screen that checks it right away sees the load as
        // running.
        ads = true;
        if (Splashscreen.adtype.equals("facebook")) {
            faceinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_interstitial_id));
            faceinterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // A loaded ad and a failed load end the wait the same way.
                    ads = false;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    ads = false;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    adClosed();
                }
            });
            faceinterstitialAd.loadAd();
        } else if (Splashscreen.adtype.equals("admob")) {
            googleinterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
            googleinterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
            googleinterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ads = false;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    ads = false;
                }

                @Override
                public void onAdClosed() {
                    adClosed();
                }
            });
            googleinterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        // Starts the drawer screen without waiting for the ad; finish takes this screen off the
        // back stack.
        startActivity(new Intent(this, BaseDrawerActivity.class));
        finish();
    }

    // refresh_exit raises exit_bool just before it shows the interstitial: closing that ad leads to the exit screen.
    private void adClosed() {
        if (Splashscreen.exit_bool) {
            // The application context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(getApplicationContext(), exit.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
