/*
 * Runs a timed boost screen. onCreate schedules staggered text and image animations on one
 * Handler, saves the boost time, loads a banner ad, calls Utils.boostmobile, and starts
 * LongOperation after 2300 ms. LongOperation takes the drawables from Utils.appIcons and publishes
 * them one at a time from a background thread every 600 ms. onProgressUpdate drops each icon into
 * view with a twinkle and clears it 500 ms later. When the loop ends, onPostExecute opens
 * CleanerActivity and finishes this screen, and the back key is ignored meanwhile.
 */
package net.brironor.booster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.brironor.booster.Utils.Utils;

public class BoostActivity extends Activity {
    Context context;
    private AdView adview;
    private TextView preBoostText, boostText;
    private ImageView tick, boostCircle, boostImage, boostLight, boostTwinkle;
    private Button done_btn;

    /**
     * Created on the main thread, so every postDelayed runnable here and in onProgressUpdate runs
     * on the UI thread, measured from when it was posted.
     */
    Handler handler = new Handler();
    private Animation tickStarAnim, tickanim, bottomToUp, upwordAnim, topToBottmFog,
            shakeAnim, fadeOut, fadeIn, TopToBottomDown, blinkAnim, toptoFixposAnim;
    private LinearLayout bottomLay;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int onStartCount = 0;
    /**
     * Filled in onPreExecute and read in doInBackground, so it is shared between the activity and
     * the task.
     */
    ArrayList<Drawable> icons;

    /**
     * Set by doInBackground to the number of icons it will publish.
     */
    int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context=this;

        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        colorSelection(getResources().getColor(R.color.colorAccentDark));
        setContentView(R.layout.activity_boost);

        preBoostText=(TextView)findViewById(R.id.preBoostText);
        boostText=(TextView)findViewById(R.id.boostText);

        boostCircle=(ImageView)findViewById(R.id.boostCircle);
        boostImage=(ImageView)findViewById(R.id.boostImage);
        boostLight=(ImageView)findViewById(R.id.boostLight);
        boostTwinkle=(ImageView)findViewById(R.id.boostTwinkle);

        // Timeline from onCreate: text slides up at 500 ms, circle and light fade in at 1000 ms,
        // the task starts at 2300 ms, the text changes at 2500 ms, and boostText fades in at 3000
        // ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation posToUpwardAnim = AnimationUtils.loadAnimation(context,R.anim.move_upward);

                preBoostText.setVisibility(View.VISIBLE);
                preBoostText.startAnimation(posToUpwardAnim);
            }
        },500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                preBoostText.setText(getResources().getString(R.string.boosting));
            }
        },2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                boostText.setVisibility(View.VISIBLE);
                boostText.startAnimation(fadeIn);

                // Saved as epoch milliseconds under "boostTime"; commit writes it synchronously
                // before returning.
                long time= System.currentTimeMillis();
                editor.putLong("boostTime",time);
                editor.commit();
            }
        },3000);

        adview=(AdView) findViewById(R.id.banner_ad);
        // The banner becomes visible only once an ad has loaded.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        AdRequest request = new AdRequest.Builder().build();
        adview.loadAd(request);

        preBoostText.setTypeface(App.RobotoRegular);
        boostText.setTypeface(App.RobotoRegular);

        tickanim = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        bottomToUp = AnimationUtils.loadAnimation(context, R.anim.bottomtopslow);
        TopToBottomDown = AnimationUtils.loadAnimation(context, R.anim.topbottom);
        upwordAnim = AnimationUtils.loadAnimation(context, R.anim.fromitspostoup);
        topToBottmFog = AnimationUtils.loadAnimation(context, R.anim.topbottomsmall);
        fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);

        // Runs before the icon task is scheduled, so it comes before LongOperation reads
        // Utils.appIcons.
        Utils.boostmobile(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                boostCircle.setVisibility(View.VISIBLE);
                boostLight.setVisibility(View.VISIBLE);
                // Circle and light share one Animation object, so they fade in together.
                boostCircle.startAnimation(fadeIn);
                boostLight.startAnimation(fadeIn);
            }
        },1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LongOperation().execute();
            }
        },2300);



    }

    /**
     * Sets the status and navigation bar colour only on API 21 or higher. That API needs
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the colour to show; on older versions nothing changes.
     */
    public void colorSelection(int transculantColor) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(transculantColor);
            window.setNavigationBarColor(transculantColor);
        }
    }

    public class LongOperation extends AsyncTask<String, Drawable, String> {

        private String TAG = "BoostActivity";
        private String top;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // If appIcons is null, icons.size() throws and is only logged here. doInBackground
                // then fails on its first line and returns null, and onPostExecute still moves on
                // to CleanerActivity.
                icons = Utils.appIcons;
                Log.e("LOG","" + icons.size());
            } catch (Exception e) {
                Log.e(TAG, "LongOperation onPreExecute() Exception: " + e.getMessage());
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Show only half of the icons when there are many of them
                if (icons.size() > 10) {
                    // For example, 14 icons give size 7, which takes about 7 × 600 + 100 = 4300
                    // ms. Exactly 10 icons keep all 10.
                    size = icons.size() / 2;
                } else {
                    size = icons.size();
                }
                for (int k = 0; k < size; k++) {
                    // Each step has its own catch, so an interrupted sleep or failed get is logged
                    // and the loop goes on with the next icon.
                    try {
                        Thread.sleep(600);
                        publishProgress(icons.get(k));
                    } catch (Exception e) {
                        Log.i(TAG, e.getMessage());
                    }
                }

                try {
                    // Short pause after the last icon before onPostExecute runs.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e(TAG, "LongOperation doInBackground Exception: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Drawable... values) {
            super.onProgressUpdate(values);
            try {
                // onProgressUpdate already runs on the UI thread, so runOnUiThread executes the
                // twinkle at once rather than queuing it.
                runOnUiThread(twinkleRunnable);

                boostImage.setVisibility(View.VISIBLE);
                toptoFixposAnim = AnimationUtils.loadAnimation(context, R.anim.top_tofix_pos);
                boostImage.startAnimation(toptoFixposAnim);

                // Each publishProgress call passes exactly one drawable, so only the first value
                // is used.
                Drawable item = values[0];
                boostImage.setBackgroundDrawable(item);

                // Clears the icon and twinkle after 500 ms, before the next icon arrives at the
                // 600 ms step, so each icon is shown on its own.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boostImage.setBackgroundDrawable(null);
                        boostImage.setVisibility(View.GONE);

                        boostTwinkle.clearAnimation();
                        boostTwinkle.setVisibility(View.GONE);

                    }
                }, 500);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Opens CleanerActivity with a slide-left transition. finish() then removes this
                // screen, so going back from the cleaner does not return here.
                startActivity(new Intent(BoostActivity.this, CleanerActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();

            } catch (Exception e) {
                Log.e(TAG, "LongOperation onPostExecute Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Reloads the blink animation each time so every icon restarts it from the beginning; the 500
     * ms clear runnable hides it again.
     */
    public Runnable twinkleRunnable = new Runnable() {
        @Override
        public void run() {
            blinkAnim = AnimationUtils.loadAnimation(context, R.anim.blink);
            boostTwinkle.startAnimation(blinkAnim);
            boostTwinkle.setVisibility(View.VISIBLE);
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // The back key is swallowed while boosting runs
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        // Returning true consumes the key press, so the default back handling that ends in
        // onBackPressed is not started from here.
        return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
