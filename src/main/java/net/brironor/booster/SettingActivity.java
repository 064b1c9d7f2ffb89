/*
 * Settings screen whose central control toggles the "autoDetectChk" preference, which decides
 * whether a repeating alarm aimed at NotificationReceiver exists. onCreate reads the flag, with a
 * default of true, to highlight the On or Off indicator, then wires six rows to the single onClick
 * switch. Turning the flag off writes false, cancels the alarm and removes notification id 1.
 * Turning it on writes true and schedules a new 15-minute repeating alarm. The other rows open an
 * about dialog, web pages or a feedback email. A banner, a native ad and an interstitial are
 * loaded in onCreate.
 */
package net.brironor.booster;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Calendar;

public class SettingActivity extends Activity implements View.OnClickListener {
    private RelativeLayout backLay, rateLay, aboutLay, moreappsLay, feedbacklay, autoDetectLay, notifyOnLay, notifyOffLay;
    private TextView title, aboutText, rateText, moreAppTxt, feedbackTxt, autoDetectTxt, notifyOnText, notifyOffText;
    private String manufacturer, model;
    public static int mode = 1;
    Context context;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    public NotificationManager myNotificationManager;
    private AdView adview;
    private NativeExpressAdView adViewNative;
    int onStartCount = 0;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        context = this;
        // The default shared preferences are where TempStatusService also reads "autoDetectChk",
        // so a value written here changes whether that service posts notifications.
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        myNotificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        backLay = (RelativeLayout) findViewById(R.id.backlay);
        rateLay = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutLay = (RelativeLayout) findViewById(R.id.aboutuslay);
        moreappsLay = (RelativeLayout) findViewById(R.id.moreappsLay);
        feedbacklay = (RelativeLayout) findViewById(R.id.feedbackLay);
        autoDetectLay = (RelativeLayout) findViewById(R.id.autoDetectLay);
        notifyOnLay = (RelativeLayout) findViewById(R.id.notifyOnLay);
        notifyOffLay = (RelativeLayout) findViewById(R.id.notifyOffLay);

        title = (TextView) findViewById(R.id.textView8);
        aboutText = (TextView) findViewById(R.id.aboutText);
        rateText = (TextView) findViewById(R.id.rateText);
        moreAppTxt = (TextView) findViewById(R.id.moreAppTxt);
        feedbackTxt = (TextView) findViewById(R.id.feedbackTxt);
        autoDetectTxt = (TextView) findViewById(R.id.autoDetectTxt);
        notifyOnText = (TextView) findViewById(R.id.notifyOnTxt);
        notifyOffText = (TextView) findViewById(R.id.notifyOffTxt);

        // The default of true means a fresh install, where the key has never been written, shows
        // the On state.
        boolean autoDetectOn = pref.getBoolean("autoDetectChk", true);
        if(autoDetectOn) {
            notifyOn();
        }else {
            notifyOff();
        }

        title.setTypeface(App.RobotoRegular);
        aboutText.setTypeface(App.RobotoRegular);
        rateText.setTypeface(App.RobotoRegular);
        moreAppTxt.setTypeface(App.RobotoRegular);
        feedbackTxt.setTypeface(App.RobotoRegular);
        autoDetectTxt.setTypeface(App.RobotoRegular);

        // Only these six rows route to onClick; the On and Off indicators change only through
        // notifyOn and notifyOff.
        backLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
        moreappsLay.setOnClickListener(this);
        feedbacklay.setOnClickListener(this);
        autoDetectLay.setOnClickListener(this);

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

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interserial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked row; ids that match no case fall through to the
        // default and are ignored.
        switch (view.getId()) {
            case R.id.backlay:
                back();
                break;

            case R.id.autoDetectLay:
                // Reads the current flag with the same default as onCreate, then flips it, so each
                // tap alternates between the two branches.
                boolean autoDetectOn = pref.getBoolean("autoDetectChk",true);

                // A PendingIntent built from this context, request code 0 and an Intent for
                // NotificationReceiver matches the one registered in setHeatUpAlarm, so cancel
                // removes that repeating alarm.
                if(autoDetectOn) {
                    notifyOff();
                    editor.putBoolean("autoDetectChk", false);
                    // commit writes to disk synchronously before the alarm is changed, so the
                    // stored flag and the alarm state agree right away.
                    editor.commit();
                    ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), 0));
                    try {
                        // Id 1 is the id TempStatusService posts its notification under, so any
                        // notification already showing is cleared together with the alarm.
                        myNotificationManager.cancel(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    notifyOn();
                    editor.putBoolean("autoDetectChk", true);
                    editor.commit();
                    // Saving true and then scheduling keeps the preference and the alarm in step
                    // in this direction too.
                    setHeatUpAlarm();
                }
                break;

            case R.id.aboutuslay:
                dialog();
                break;

            case R.id.RateUslay:
                Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/privacy-policy"));
                startActivity(rateUs);
                break;

            case R.id.moreappsLay:
                Intent moreApps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en_GB"));
                startActivity(moreApps);
                break;

            case R.id.feedbackLay:
                try {
                    manufacturer = Build.VERSION.RELEASE;
                    model = Build.MODEL;
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@booster-app.example"});
                    // The subject joins a fixed version label with the model and OS release, for
                    // example "4.0.0[Pixel-9]".
                    i.putExtra(Intent.EXTRA_SUBJECT, "Feedback - Game Booster " + "4.0.0[" + model + "-" + manufacturer + "]");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(i);
                } catch (Exception c) {
                    Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens MainActivity with the right-push transition and finishes this screen.
     */
    public void back() {
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes the activity; back() then still starts
        // MainActivity with the same transition.
        back();
    }

    /**
     * Builds a custom dialog with no title bar from the alert_aboutus layout; its OK row cancels
     * the dialog.
     */
    public void dialog() {
        final Dialog dialog = new Dialog(context);
        // Android requires requestWindowFeature to be called before setContentView, which is why
        // it comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent because the Dialog supplies its own window when
        // setContentView is called.
        View promptsView = layoutInflater.inflate(R.layout.alert_aboutus, null);

        TextView content = (TextView) promptsView.findViewById(R.id.textView2);
        TextView heading = (TextView) promptsView.findViewById(R.id.textView4);
        TextView okText = (TextView) promptsView.findViewById(R.id.okText);

        content.setTypeface(App.RobotoRegular);
        heading.setTypeface(App.RobotoBold);
        okText.setTypeface(App.RobotoRegular);

        RelativeLayout okbtn = (RelativeLayout) promptsView.findViewById(R.id.dialogButton);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.setContentView(promptsView);

        // show dialog
        dialog.show();
    }

    /**
     * The first trigger is 15 minutes from now, for example 10:00 gives 10:15, and it then repeats
     * every INTERVAL_FIFTEEN_MINUTES. RTC does not wake a sleeping device.
     */
    public void setHeatUpAlarm() {
        Calendar now = Calendar.getInstance();
        Calendar tmp = (Calendar) now.clone();
        tmp.add(Calendar.MINUTE, 15);

        Intent myIntent = new Intent(context, NotificationReceiver.class);
        // Request code 0 with flags 0 yields the same PendingIntent each time, so calling this
        // again replaces the existing alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, tmp.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }


    /**
     * Highlights the On indicator and dims the Off one; notifyOff below is its mirror image, and
     * only one of the two is called per state.
     */
    public void notifyOn() {
        notifyOnLay.setBackgroundResource(R.drawable.enable_border);
        notifyOnText.setTextColor(getResources().getColor(R.color.listitem));
        notifyOffLay.setBackgroundResource(R.drawable.disable_border);
        notifyOffText.setTextColor(getResources().getColor(R.color.blackcolor));
    }

    public void notifyOff() {
        notifyOffLay.setBackgroundResource(R.drawable.enable_border);
        notifyOffText.setTextColor(getResources().getColor(R.color.listitem));
        notifyOnLay.setBackgroundResource(R.drawable.disable_border);
        notifyOnText.setTextColor(getResources().getColor(R.color.blackcolor));
    }
}
