/*
 * Plays a timed cooling animation and then hands over to OptimizeActivity. Every step is a
 * Runnable posted with its own delay on the one shared handler, so each delay counts from onCreate
 * and not from the step before it: at 300 ms the inner panel slides in, at 500 ms the scan text
 * appears, at 2500 ms the description shows and a timestamp is stored, from 5500 to 8000 ms the
 * phone image gives way to the fan and snow, and at 12000 ms the next screen opens. The on-screen
 * back control and the back key both go through back(), which cancels whatever is still pending
 * and returns to MainActivity.
 */
package net.brironor.booster;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CoolerActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Created on the main thread, so posted steps run on the UI thread. Because it is the only
     * handler used, back() can drop every pending step by clearing it.
     */
    Handler handler = new Handler();
    ImageView snowImg, fanImg;
    TextView coolingTxt, appTitle,ScanningDesTxt, scanText;
    private RelativeLayout centerFanLay, mobileLay, coolerLay, innerAnimLay;
    Context context;
    private RelativeLayout backLay;
    Animation rotateAnim, pulseAnim, bottomtoFixdAnim, fadeInAnim, fadeOutAnim, growAnim,fadeInCoolerAnim;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private AdView adview,adview1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooler);

        context = this;

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The editor is kept so the 2500 ms step can write the cooling time.
        editor = pref.edit();

        snowImg = (ImageView) findViewById(R.id.snowImg);
        fanImg = (ImageView) findViewById(R.id.fanImg);
        centerFanLay = (RelativeLayout) findViewById(R.id.centerFanLay);
        mobileLay = (RelativeLayout) findViewById(R.id.mobileLay);
        coolerLay = (RelativeLayout) findViewById(R.id.coolerLay);
        innerAnimLay = (RelativeLayout) findViewById(R.id.innerLay);
        backLay = (RelativeLayout) findViewById(R.id.backlay);

        scanText = (TextView) findViewById(R.id.ScanningTxt);
        coolingTxt = (TextView) findViewById(R.id.coolingTxt);
        ScanningDesTxt = (TextView) findViewById(R.id.ScanningDesTxt);
        appTitle = (TextView) findViewById(R.id.textView8);

        //setting Roboto font to Textviews
        appTitle.setTypeface(App.RobotoRegular);
        scanText.setTypeface(App.RobotoRegular);
        coolingTxt.setTypeface(App.RobotoRegular);
        ScanningDesTxt.setTypeface(App.RobotoRegular);

        // bottomtoFixdAnim is used as loaded here by the 300 ms step. The fade and grow fields are
        // loaded again by the steps that use them, so each view gets a fresh instance.
        pulseAnim = AnimationUtils.loadAnimation(context, R.anim.pulse);
        bottomtoFixdAnim = AnimationUtils.loadAnimation(context, R.anim.bottomtofix_position);
        fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);

        // starting Animations
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 500 ms the scanning text is made visible and slides in.
                Animation scanAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                scanText.setVisibility(View.VISIBLE);
                scanText.startAnimation(scanAnim);

            }
        }, 500);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanText.setText(getResources().getString(R.string.Scanning_cpu));
                fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                ScanningDesTxt.setVisibility(View.VISIBLE);
                ScanningDesTxt.startAnimation(fadeInAnim);
                // Stores the current epoch millis under "coolTime" in the default preferences.
                // commit() writes synchronously on the UI thread. This only happens if the screen
                // is still open at 2500 ms, since back() removes the step.
                long ts = System.currentTimeMillis();
                editor.putLong("coolTime", ts);
                editor.commit();
            }
        }, 2500);

        backLay.setOnClickListener(this);
        adview = (AdView) findViewById(R.id.banner_ad);
        // The banner is shown only after an ad loads. Until then it keeps the visibility set in
        // the layout.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        //ad request
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        adview.loadAd(adRequest);

        adview1 = (AdView) findViewById(R.id.banner_ad1);
        // Same handling for the second banner.
        adview1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
                adview1.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        //ad request
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Start loading the ad.
        adview1.loadAd(adRequest1);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The handler already delivers on the main thread, so runOnUiThread runs the block
                // at once and adds no further delay.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs at 300 ms. This is the first step to run even though it was posted
                        // after the 500 and 2500 ms ones, because run order follows the delay and
                        // not the posting order.
                        innerAnimLay.startAnimation(bottomtoFixdAnim);
                    }
                });
            }
        }, 300);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fadeOutAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_out);
                        // At 5500 ms the phone layout fades and is set GONE, so it no longer takes
                        // space when the cooler panel fades in 500 ms later.
                        mobileLay.startAnimation(fadeOutAnim);
                        mobileLay.setVisibility(View.GONE);
                    }
                });
            }
        }, 5500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fadeInAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in);
                        coolerLay.startAnimation(fadeInAnim);
                        coolerLay.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 6000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        growAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                        // At 7000 ms the fan container grows from its centre and becomes visible.
                        centerFanLay.startAnimation(growAnim);
                        centerFanLay.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 7000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fadeInAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in);
                        coolingTxt.startAnimation(fadeInAnim);
                        coolingTxt.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 7500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 8000 ms the fan image starts rotating and the snow image fades in,
                        // after the panel and fan container steps have run.
                        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                        fanImg.startAnimation(rotateAnim);
                        fadeInCoolerAnim = AnimationUtils.loadAnimation(CoolerActivity.this, R.anim.fade_in_cooler);
                        snowImg.startAnimation(fadeInCoolerAnim);
                        snowImg.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 8000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At 12000 ms, unless back() has cleared the handler, opens
                        // OptimizeActivity with a left push transition. It then finishes so this
                        // screen is not kept on the back stack.
                        startActivity(new Intent(context, OptimizeActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        finish();
                    }
                });
            }
        }, 12000);
    }

    @Override
    public void onClick(View v) {

        // Only the back control is given this listener. Any other id falls through with no action.
        switch (v.getId()) {
            case R.id.backlay:
                back();
                break;
        }
    }
    public void back() {
        // stop the pending animation steps and the automatic move to OptimizeActivity
        handler.removeCallbacksAndMessages(null);
        // Runs after the pending steps are cleared, so the 12000 ms step can no longer open
        // OptimizeActivity on top of MainActivity.
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the on-screen back control.
        back();
        super.onBackPressed();
    }
}
