/*
 * Shows a full-screen boosting animation for one chosen game and then launches it. The starting
 * intent supplies the stored entry under "item" and the display label under "app", and the screen
 * shows the game's icon and label. Timed steps then run on one handler: the circle grows at 100
 * ms, the status slides up at 800 ms, the spinner and ripple start near 2.7 s, and the text
 * changes at 3 s. At 7 s the animations stop and the circle shrinks, and at 9.5 s the game is
 * opened through Utils.openApp and this screen finishes. Back clears the handler, so no launch
 * happens after leaving.
 */
package net.brironor.booster;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.brironor.booster.Utils.Utils;

public class LaunchActivity extends Activity {
    private ImageView appicon, circle, rippleImg, loading;
    private TextView appname;
    RelativeLayout animLay, statusLay, circleLay;

    Animation rotateAnim, pulseAnim, fadeInAnim, fade_out, growAnim, circlezoom_in, circlezoom_out;
    /**
     * Handler to execute the runnable after gifen duration
     */
    Handler handler = new Handler();
    int onStartCount = 0;

    String appnam;
    private AdView adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);

        Intent intent = getIntent();
        // Declared final because the 9500 ms step captures it.
        final String packageName = intent.getStringExtra("item");
        appnam = intent.getStringExtra("app");

        circle = (ImageView) findViewById(R.id.circle);
        rippleImg = (ImageView) findViewById(R.id.rippleImg);
        loading = (ImageView) findViewById(R.id.loading);
        appicon = (ImageView) findViewById(R.id.appicon);
        appname = (TextView) findViewById(R.id.appname);
        animLay = (RelativeLayout) findViewById(R.id.animLay);
        circleLay = (RelativeLayout) findViewById(R.id.circleLay);
        statusLay = (RelativeLayout) findViewById(R.id.statusLay);
        // Looks up the icon by the part of the entry before any ':'.
        setAppIcon(packageName);
        appname.setTypeface(App.RobotoRegular);
        adview = (AdView) findViewById(R.id.adView);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        // Initial text; the 3000 ms step replaces it.
        appname.setText(appnam + " " + getResources().getString(R.string.boosting));
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        circlezoom_in = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        circlezoom_out = AnimationUtils.loadAnimation(this, R.anim.down_from_middle);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                growAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.grow_from_middle);
                circleLay.startAnimation(growAnim);
                circleLay.setVisibility(View.VISIBLE);
            }
        }, 100);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation postoupAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.postoup);
                statusLay.setVisibility(View.VISIBLE);
                statusLay.startAnimation(postoupAnim);
            }
        }, 800);

        // Posted before the 2700 and 2750 ms steps but runs after them, since each delay counts
        // from onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appname.setText(getResources().getString(R.string.speedup));
                rotateAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.rotate);
            }
        }, 3000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rotateAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.rotate);
                loading.startAnimation(rotateAnim);
            }
        }, 2700);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pulseAnim = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.pulse);
                rippleImg.startAnimation(pulseAnim);
            }
        }, 2750);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the repeating spinner and ripple from their views before the
                        // circle layout shrinks and is hidden.
                        rippleImg.clearAnimation();
                        pulseAnim.cancel();
                        loading.clearAnimation();
                        rotateAnim.cancel();
                        circlezoom_out = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.down_from_middle);
                        circleLay.startAnimation(circlezoom_out);
                        circleLay.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }, 7000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 9500 ms the whole animation layout fades out. The game is then opened with
                // the full stored entry, and this activity finishes so it is not shown again on
                // return from the game.
                fade_out = AnimationUtils.loadAnimation(LaunchActivity.this, R.anim.fade_out);
                animLay.startAnimation(fade_out);
                animLay.setVisibility(View.GONE);
                //Launches the selected game.
                Utils.openApp(LaunchActivity.this,packageName);
                finish();
            }
        }, 9500);
    }

    /**
     * If the package is not installed, the launcher icon is shown instead, so the screen still
     * renders.
     */
    public void setAppIcon(String packageName) {

        PackageManager pm = getPackageManager();

        try {
            appicon.setImageDrawable(pm.getApplicationIcon(packageName.split(":")[0]));
        } catch (PackageManager.NameNotFoundException e) {
            appicon.setImageResource(R.mipmap.ic_launcher);
        }

    }

    @Override
    public void onBackPressed() {
        // the user left: the game is not launched
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }
}
