/*
 * Shows a splash screen that reveals the icon, the app name and the description one after another
 * with an upward animation, then opens MainActivity after 4.6 seconds and closes itself. On
 * creation it reads the "autoDetectChk" preference and, when it is on, schedules a repeating
 * broadcast to NotificationReceiver every fifteen minutes. All timed steps are posted to one
 * Handler.
 */
package net.brironor.booster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class Splash extends Activity {

    private TextView AppNameTxt, dicSplashTxt, CopyRightsTxt;
    private ImageView appIcon;
    Context context;
    /**
     * Created with the activity on the main thread, so the posted Runnables run there and may
     * touch views.
     */
    Handler handler = new Handler();

    private Animation rotateAndScale, posToUpwardAnim;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

        appIcon = (ImageView) findViewById(R.id.appIcon);
        AppNameTxt = (TextView) findViewById(R.id.AppName);
        dicSplashTxt = (TextView) findViewById(R.id.splashDisc);
        CopyRightsTxt = (TextView) findViewById(R.id.coppyRightsTxt);

        posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
        rotateAndScale = AnimationUtils.loadAnimation(context, R.anim.rotate);

        AppNameTxt.setTypeface(App.RobotoRegular);
        dicSplashTxt.setTypeface(App.RobotoLight);
        CopyRightsTxt.setTypeface(App.RobotoLight);

        // The default of true means a first launch with nothing stored still schedules the alarm,
        // and true is then written explicitly.
        boolean autoDetectOn = pref.getBoolean("autoDetectChk", true);
        if (autoDetectOn) {
            // This runs on every launch while the setting is on; the same intent and request code
            // give the same PendingIntent, so the earlier alarm is replaced rather than
            // duplicated.
            setHeatUpAlarm();
            editor.putBoolean("autoDetectChk", true);
            editor.commit();
        }

        // Each delay counts from onCreate, not from the previous step: 200, 1000 and 2200 ms for
        // the reveals, 4600 ms for navigation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loading a fresh Animation gives each view its own instance instead of restarting
                // one already running on an earlier view.
                posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                appIcon.setVisibility(View.VISIBLE);
                appIcon.startAnimation(posToUpwardAnim);
            }
        }, 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                AppNameTxt.setVisibility(View.VISIBLE);
                AppNameTxt.startAnimation(posToUpwardAnim);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                posToUpwardAnim = AnimationUtils.loadAnimation(context, R.anim.postoup);
                dicSplashTxt.setVisibility(View.VISIBLE);
                dicSplashTxt.startAnimation(posToUpwardAnim);
            }
        }, 2200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, MainActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        }, 4600);
    }

    /**
     * The first broadcast fires 15 minutes after launch, for example at 10:15 for a 10:00 launch,
     * and then every 15 minutes. RTC does not wake a sleeping device.
     */
    public void setHeatUpAlarm() {
        Calendar now = Calendar.getInstance();
        Calendar tmp = (Calendar) now.clone();
        tmp.add(Calendar.MINUTE, 15);

        Intent myIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, tmp.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }
}
