/*
 * Screen shown after a memory boost: onCreate runs Utils.boostmobile, sets MainActivity.isBoosted,
 * requests a banner, two native express ads and an interstitial, then posts three delayed steps on
 * one Handler that reveal the result with animations. The freed RAM figure comes from
 * Utils.boosted_RAM and is read only inside the first delayed step. The Done button, the Back
 * button and the system back key all route through back(), which opens MainActivity with a slide
 * transition and finishes this activity.
 */
package net.brironor.booster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import net.brironor.booster.Utils.Utils;

public class CleanerActivity extends Activity {
    Context context;
    private AdView adview;
    private NativeExpressAdView adViewNative, adViewNativeMedium;
    private TextView boostedText;
    private ImageView tick, boostCircle, boostImage, boostLight, boostTwinkle;

    /**
     * Created with the activity on the main thread, so the delayed runnables posted below run on
     * the UI thread and may touch views directly.
     */
    Handler handler = new Handler();
    private Animation tickPinAnim, tickStarAnim, bottomToUp, upwordAnim,
            topToBottmFog, shakeAnim, fadeOut, fadeIn, TopToBottomDown, blinkAnim, toptoFixposAnim;
    private LinearLayout bottomLay;

    int onStartCount = 0;
    ArrayList<Drawable> icons;


    private TextView tvboost, tvsize;
    private TextView appTitle;
    private Button done_btn;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_cleaner);

        boostedText = (TextView) findViewById(R.id.boostedText);
        done_btn = (Button) findViewById(R.id.done);
        tvboost = (TextView) findViewById(R.id.boost);
        tvsize = (TextView) findViewById(R.id.size);

        tick = (ImageView) findViewById(R.id.tick);
        bottomLay = (LinearLayout) findViewById(R.id.bottomLay);

        adview = (AdView) findViewById(R.id.banner_ad);
        // The banner is switched to VISIBLE only when an ad actually loads, so a failed request
        // leaves the layout's own visibility in place.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        adview.loadAd(request);

        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        // Both native views follow the same pattern as the banner: each has its own listener and
        // request and is shown only on its own load.
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });
        AdRequest requestNative = new AdRequest.Builder().build();
        adViewNative.loadAd(requestNative);

        adViewNativeMedium = (NativeExpressAdView) findViewById(R.id.NativeMedium);
        adViewNativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNativeMedium.setVisibility(View.VISIBLE);
            }
        });
        AdRequest requestNativeMedium = new AdRequest.Builder().build();
        adViewNativeMedium.loadAd(requestNativeMedium);

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        AdRequest request_interstial=new AdRequest.Builder().build();
        interstitialAd.loadAd(request_interstial);
        // The interstitial is shown as soon as it finishes loading; the null and isLoaded checks
        // guard the show call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(interstitialAd!=null) {
                    if(interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });
        appTitle = (TextView) findViewById(R.id.appTitle);
        appTitle.setTypeface(App.RobotoRegular);
        tvboost.setTypeface(App.RobotoRegular);
        tvsize.setTypeface(App.RobotoRegular);
        boostedText.setTypeface(App.RobotoRegular);

        bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
        TopToBottomDown = AnimationUtils.loadAnimation(context, R.anim.topbottom);
        upwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        topToBottmFog = AnimationUtils.loadAnimation(context, R.anim.topbottomsmall);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

        // Called before any delayed step is posted, so the RAM figure read 500 ms later is taken
        // after this call has returned.
        Utils.boostmobile(this);

        MainActivity.isBoosted = true;

        // Delays are measured from onCreate, not chained: tick and RAM text at 500 ms, fade-in of
        // the texts at 800 ms, bottom panel slide-up at 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickPinAnim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
                tick.startAnimation(tickPinAnim);
                tick.setVisibility(View.VISIBLE);

                double boostedram = Utils.boosted_RAM(context);

                // Negative results are clamped so the label never shows a negative size; for
                // example, -12.5 becomes 0.0 and the text ends in "0.0MB".
                if (boostedram < 0.0) {
                    boostedram = 0.00;
                }

                // Double.toString does no rounding, so a value such as 123.456 is printed with all
                // its digits before the "MB" suffix.
                tvsize.setText(getString(R.string.ram)+" " + Double.toString(boostedram) + "MB");
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both text views are given the same fadeIn instance, so they fade in together.
                tvboost.setVisibility(View.VISIBLE);
                tvboost.startAnimation(fadeIn);

                tvsize.setVisibility(View.VISIBLE);
                tvsize.startAnimation(fadeIn);
            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The panel is made visible in the same step that starts its animation, so it
                // appears already moving rather than popping in first.
                bottomLay.setAnimation(bottomToUp);
                bottomLay.startAnimation(bottomToUp);
                bottomLay.setVisibility(View.VISIBLE);
            }
        }, 1500);

    }

    /**
     * Finishing after starting MainActivity removes this screen from the back stack, so going back
     * from MainActivity does not return here.
     */
    public void back() {

        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; it and Back do the same thing.
     */
    public void Done(View view) {
        back();
    }

    public void Back(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

}
