/*
 * Shows a cooling result screen with a value picked at random from a fixed ten-entry table, then
 * plays timed star and snowflake animations through one shared Handler. It loads a banner, two
 * native ads and an interstitial, and shows each banner or native ad only once its listener
 * reports a load. The interstitial displays itself as soon as it loads. The click handlers that
 * take a View open the store page, compose a feedback email, or return to MainActivity, and the
 * system back key takes the same route through back().
 */
package net.brironor.booster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Random;

public class OptimizeActivity extends AppCompatActivity {

    Context context;

    private TextView textView9, textView10, textView8, cooledText, tempText, tempSign;
    /**
     * Holds exactly ten entries, so indexes 0 to 9 from nextInt(10) always land inside it.
     */
    private double dumbTempArray[] = {1, 1.3, 1.5, 1.6, 1.9, 2, 2.3, 2.5, 2.7, 3};
    private ImageView snowImg, starsImg;
    Animation leftInAnim, rotateAnim;

    private String manufacturer, model;
    private Random random = new Random();
    private NativeExpressAdView adViewNative, adViewNativeMedium;
    private AdView adview;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);

        context = this;
        tempText = (TextView) findViewById(R.id.tempText);
        snowImg = (ImageView) findViewById(R.id.snowImg);
        starsImg = (ImageView) findViewById(R.id.starsImg);

        // nextInt(10) returns 0..9 inclusive; for example 4 selects 1.9 and 9 selects the last
        // entry, 3.
        int randomNumber = random.nextInt(10);

        double value = dumbTempArray[randomNumber];
        // The cast to float keeps the short text form, so index 6 gives 2.3 and the view shows
        // "2.3".
        float temp = (float) value;
        tempText.setText("" + temp);

        // The three tasks share one Handler and run at 500, 800 and 1500 ms after onCreate: the
        // stars slide in, the snowflake starts rotating, and then the rotation stops.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leftInAnim = AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.push_left_in);
                starsImg.startAnimation(leftInAnim);
                // The view becomes visible in the same task that starts the animation, so the
                // stars first appear already sliding in.
                starsImg.setVisibility(View.VISIBLE);
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateAnim = AnimationUtils.loadAnimation(OptimizeActivity.this, R.anim.slow_rotate);
                snowImg.startAnimation(rotateAnim);
            }
        }, 800);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs after the 800 ms task because both are posted to the same Handler with
                // increasing delays; that task is what assigns rotateAnim.
                rotateAnim.cancel();
                // clearAnimation detaches the rotation from the view so it no longer spins once
                // the animation is cancelled.
                snowImg.clearAnimation();
            }
        }, 1500);

        textView9 = (TextView) findViewById(R.id.textView9);
        textView10 = (TextView) findViewById(R.id.textView10);
        textView8 = (TextView) findViewById(R.id.textView8);
        cooledText = (TextView) findViewById(R.id.cooledText);
        tempSign = (TextView) findViewById(R.id.tempSign);

        textView9.setTypeface(App.RobotoRegular);
        textView10.setTypeface(App.RobotoRegular);
        textView8.setTypeface(App.RobotoRegular);
        cooledText.setTypeface(App.RobotoRegular);
        tempText.setTypeface(App.RobotoRegular);
        tempSign.setTypeface(App.RobotoBold);

        adview = (AdView) findViewById(R.id.banner_ad);
        // Made visible only from onAdLoaded, so the view does not show until an ad has actually
        // arrived.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());


        // Both native views follow the banner's pattern: each reveals itself only in its own
        // onAdLoaded callback.
        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });
        adViewNative.loadAd(new AdRequest.Builder().build());

        adViewNativeMedium = (NativeExpressAdView) findViewById(R.id.NativeMedium);
        adViewNativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNativeMedium.setVisibility(View.VISIBLE);
            }
        });
        adViewNativeMedium.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Shows the interstitial the moment it finishes loading; the null and isLoaded checks keep
        // show() from running on an ad that is not ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

    }

    private InterstitialAd interstitialAd;

    /**
     * Takes a View so it fits the click-handler signature, and opens the store listing with
     * ACTION_VIEW.
     */
    public void RateUs(View v) {
        Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=net.brironor.booster"));
        startActivity(rateUs);
    }

    public void FeedBack(View v) {
        try {
            // Build.VERSION.RELEASE is the OS version string; it is stored in the field named
            // manufacturer and placed after the model in the subject, for example "[Pixel-9]".
            manufacturer = Build.VERSION.RELEASE;
            model = Build.MODEL;
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The "message/rfc822" type limits the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@booster-app.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Super Cleaner " + "1.0" + " [" + model + "-" + manufacturer + "]");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(emailIntent);
        } catch (Exception c) {
            Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts MainActivity with the right-push transition and then finishes this activity, so it
     * does not stay on the back stack.
     */
    public void back() {
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    public void Back(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        // The back key reuses back(), so it gets the same transition and the same return to
        // MainActivity.
        back();
        super.onBackPressed();
    }
}
