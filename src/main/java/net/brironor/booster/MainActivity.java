/*
 * Runs the home screen: it loads running processes, the saved games list and installed apps into
 * Utils, shows the app count and a horizontal MyMainAdapter strip, and plays a timed intro on a
 * main-thread Handler. A two-minute cooldown read from the "boostTime" preference decides whether
 * the boost button or the already-boosted cards are shown, and the same rule gates starting
 * BoostActivity, while "coolTime" gates CoolerActivity in the same way. Opening settings, games,
 * cooler or boost starts the target activity and finishes this one. Back needs two presses within
 * about two seconds to exit.
 */
package net.brironor.booster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.concurrent.TimeUnit;

import net.brironor.booster.Database.TinyDB;
import net.brironor.booster.Utils.Utils;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences pref;
    static boolean isBoosted = false;
    SharedPreferences.Editor editor;
    ImageView progressImg, rippleImg, boostNow, boostImg;
    Animation rotateAnim, fadeOutAnim, fadeInAnim, pulseAnim, growAnim, leftInAnim;
    private MyMainAdapter rwadapter;

    Context context;
    TinyDB tinyDB;
    RelativeLayout listViewLay, coolerLay, gameLay, settingLay, middleBoostLay, boosted_cardsLay;
    LinearLayout headingLay;
    TextView calculateText, noOfApps, boostedText, boostNowText, title, slowAppsText;
    Handler handler = new Handler();
    private AdView adview;
    private NativeExpressAdView adViewNative, adViewNativeSmall;
    /**
     * Counts back presses in the current two-second window; a background thread started on each
     * press resets it to zero.
     */
    private int checkBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        listViewLay = (RelativeLayout) findViewById(R.id.listViewLay);
        boosted_cardsLay = (RelativeLayout) findViewById(R.id.boosted_cardsLay);
        middleBoostLay = (RelativeLayout) findViewById(R.id.middleBoostLay);
        calculateText = (TextView) findViewById(R.id.calculateText);
        headingLay = (LinearLayout) findViewById(R.id.headingLay);
        gameLay = (RelativeLayout) findViewById(R.id.gameLay);
        coolerLay = (RelativeLayout) findViewById(R.id.coolerLay);
        settingLay = (RelativeLayout) findViewById(R.id.settingLay);
        progressImg = (ImageView) findViewById(R.id.progressImg);
        rippleImg = (ImageView) findViewById(R.id.rippleImg);
        boostNow = (ImageView) findViewById(R.id.boostNow);
        boostImg = (ImageView) findViewById(R.id.boostImg);

        noOfApps = (TextView) findViewById(R.id.noOfApps);
        title = (TextView) findViewById(R.id.textView);
        boostedText = (TextView) findViewById(R.id.boostedText);
        slowAppsText = (TextView) findViewById(R.id.slowAppsText);
        boostNowText = (TextView) findViewById(R.id.boostNowText);

        boostNowText.setTypeface(App.RobotoRegular);
        title.setTypeface(App.RobotoRegular);
        boostedText.setTypeface(App.RobotoRegular);
        calculateText.setTypeface(App.RobotoRegular);
        noOfApps.setTypeface(App.RobotoBold);
        slowAppsText.setTypeface(App.RobotoRegular);
        //check time since last boost
        long currentTime = System.currentTimeMillis();
        // Cooldown check. With boostTime at 600000 ms and now at 690000 ms, 690000 minus 120000 is
        // 570000, which is below 600000, so the boosted cards show. From 720000 ms on, the boost
        // list shows. A missing key reads as 0, so the boost list shows.
        long previousTime = pref.getLong("boostTime", 0);
        long timeDiffer = TimeUnit.MINUTES.toMillis(2);
        long timeCurrent = currentTime - timeDiffer;
        if (timeCurrent >= previousTime) {
            //user can boost
            listViewLay.setVisibility(View.VISIBLE);
            boosted_cardsLay.setVisibility(View.GONE);
        } else {
            //already boosted so show already boosted cards
            listViewLay.setVisibility(View.GONE);
            boosted_cardsLay.setVisibility(View.VISIBLE);
            // Runs half a second later on the main thread and slides the boost image in only on
            // the already-boosted path.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    leftInAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.push_left_in);
                    boostImg.startAnimation(leftInAnim);
                    boostImg.setVisibility(View.VISIBLE);

                }
            }, 500);

        }
        //class methods and get Running apps
        Utils.getVersion();
        // Utils.getVersion is called before Utils.versionkitKAT is read, and that flag picks which
        // of the two process loaders runs.
        if (!Utils.versionkitKAT) {
            Utils.getProcess(this);
        } else {
            Utils.kitkat_runningprocess(this);
        }
        //get games
        tinyDB = new TinyDB(this);
        // Utils.games is replaced by the list stored under "Games", the same key ListApps writes,
        // so both screens share it.
        Utils.games = tinyDB.getListString("Games");// games in prefrence
        //get installedapps
        Utils.getinstalledapps(this);
        // The count and the MyMainAdapter strip both read Utils.applicationName, so
        // getinstalledapps is called before either uses it.
        noOfApps.setText("" + Utils.applicationName.size());
        //Horizontal Linear Layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView myList = (RecyclerView) findViewById(R.id.recyclerview);
        myList.setLayoutManager(layoutManager);
        rwadapter = new MyMainAdapter(this);
        myList.setAdapter(rwadapter);
        // Two seconds in, the calculating label is swapped for the fading-in heading. Together
        // with the 100 ms and 1000 ms posts below, this forms the intro: spin the progress image,
        // then grow the boost circle, then show the heading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateText.setVisibility(View.GONE);
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                headingLay.setVisibility(View.VISIBLE);
                headingLay.startAnimation(fadeInAnim);
            }
        }, 2000);
        //ADS CODE
        adview = (AdView) findViewById(R.id.banner_ad);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());
        adViewNative = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        adViewNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNative.setVisibility(View.VISIBLE);
            }
        });

        adViewNative.loadAd(new AdRequest.Builder().build());

        adViewNativeSmall = (NativeExpressAdView) findViewById(R.id.NativeMedium);
        adViewNativeSmall.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewNativeSmall.setVisibility(View.VISIBLE);
            }
        });

        adViewNativeSmall.loadAd(new AdRequest.Builder().build());
        //ADS CODE END
        //Animations
        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
        pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //START ROTATE
                rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_slow);
                progressImg.startAnimation(rotateAnim);
            }
        }, 100);
        // At one second the spinner fades out and the boost circle grows. The growAnim listener
        // attached below is already in place when this runs, because the post is delayed and both
        // run on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                progressImg.startAnimation(fadeOutAnim);
                progressImg.setVisibility(View.GONE);
                middleBoostLay.startAnimation(growAnim);
                middleBoostLay.setVisibility(View.VISIBLE);

            }
        }, 1000);

        growAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cooldown is checked again when the grow ends, so the ripple pulses only
                // while a boost is allowed and is hidden otherwise.
                long currentTime = System.currentTimeMillis();
                long previousTime = pref.getLong("boostTime", 0);
                long timeDiffer = TimeUnit.MINUTES.toMillis(2);
                long timeCurrent = currentTime - timeDiffer;
                if (timeCurrent >= previousTime) {
                    rippleImg.startAnimation(pulseAnim);
                    rippleImg.setVisibility(View.VISIBLE);
                } else {
                    rippleImg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        settingLay.setOnClickListener(this);
        gameLay.setOnClickListener(this);
        coolerLay.setOnClickListener(this);
        boostNow.setOnClickListener(this);
        middleBoostLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch that navigates finishes this activity after starting the target, leaving it
        // off the back stack.
        switch (v.getId()) {
            case R.id.settingLay:
                startActivity(new Intent(context, SettingActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.gameLay:

                startActivity(new Intent(context, GameBoosterActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.coolerLay:
                // The cooler uses its own "coolTime" key with the same two-minute window as
                // boosting; inside the window only a toast is shown.
                long currentTime = System.currentTimeMillis();
                long previousTime = pref.getLong("coolTime", 0);
                long timeDiffer = TimeUnit.MINUTES.toMillis(2);
                long timeCurrent = currentTime - timeDiffer;
                if (timeCurrent >= previousTime) {
                    startActivity(new Intent(context, CoolerActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    Toast.makeText(context, R.string.alreadyCooled, Toast.LENGTH_LONG).show();

                }
                break;
            // The boost button and the middle circle fall through to the same boost check.
            case R.id.middleBoostLay:
            case R.id.boostNow:
                long currentTime1 = System.currentTimeMillis();
                long previousTime1 = pref.getLong("boostTime", 0);
                long timeDiffer1 = TimeUnit.MINUTES.toMillis(2);
                long timeCurrent1 = currentTime1 - timeDiffer1;
                if (timeCurrent1 >= previousTime1) {
                    startActivity(new Intent(context, BoostActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    Toast.makeText(context, R.string.alreadyBoosted, Toast.LENGTH_LONG).show();

                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows the exit hint, and every press starts a thread that zeroes the
        // counter after two seconds. Presses at 0 s and 1 s reach 2 and exit, while a press after
        // the reset counts as a first press again.
        checkBack++;
        if (checkBack == 1) {
            Toast.makeText(getApplicationContext(), "Press again to exit!", Toast.LENGTH_SHORT).show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    checkBack = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // The counter is reset before the default back handling finishes the activity.
        if (checkBack == 2) {
            checkBack = 0;
            super.onBackPressed();
        }
    }


}
