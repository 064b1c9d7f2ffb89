/*
 * Started service that listens for battery-changed broadcasts and turns a high reading into a
 * notification. On each broadcast it converts the reported tenths into degrees. If the reading
 * exceeds 35, "autoDetectChk" is true and more than fifteen minutes have passed since the stored
 * "coolTime", it formats the value in the unit chosen under "tempunit", posts notification id 1
 * and stops itself. onDestroy unregisters the receiver.
 */
package net.brironor.booster;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import net.brironor.booster.Utils.Utils;

public class TempStatusService extends Service {
    private Context context;
    private float temperature;
    private String tempUnit;

    /**
     * Holds the last value placed in the notification, already converted to the chosen unit.
     */
    public float tempValue = 0;
    /**
     * SettingActivity cancels this same id when auto-detect is switched off.
     */
    private static int notificationIdOne = 1;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    long coolTime, currentTime, timeSinceCool;

    public TempStatusService() {
    }

    public NotificationManager myNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is called at once with the
        // current battery state, not only on the next change.
        this.registerReceiver(this.batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, so the error is logged
            // and destruction still continues.
            unregisterReceiver(batteryInfoReceiver);
        } catch (Exception e) {
            Log.e("onDestroy()", "" + e.getMessage());
        }
        super.onDestroy();
    }

    BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context con, Intent intent) {
            // A missing "coolTime" reads as 0, which makes timeSinceCool the full current epoch
            // time and always passes the fifteen-minute gap check.
            coolTime = pref.getLong("coolTime", 0);
            currentTime = System.currentTimeMillis();
            timeSinceCool = (currentTime - coolTime);
            // The extra is an int in tenths of a degree; a missing extra gives 0, which can never
            // pass the 35-degree test.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            try {
                // battery temperature is reported in tenths of a degree
                float currentTemp = (temperature / 10);
                Float tempToCompare = new Float(35.0);
                boolean autoDetectOn = pref.getBoolean("autoDetectChk", false);

                // All three conditions must hold: for example, 372 becomes 37.2, which compares
                // above 35.0, and the gap must exceed 900000 ms. stopSelf then ends the service,
                // and onDestroy removes the receiver.
                if (Float.compare(currentTemp, tempToCompare) > 0 && autoDetectOn && timeSinceCool > AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
                    setTempAndUnit(currentTemp, con);
                    stopSelf();
                }
            } catch (Exception e) {
                Log.e("Exception", "TempStatusService batteryInfoReceiver: " + e.getMessage());
            }
        }
    };

    public void setTempAndUnit(float tempT, Context con) {
        // A setting of 1 means Celsius and 2 means Fahrenheit through Utils.convertIntoFahrenheit;
        // any other value, including a missing key, falls back to Celsius.
        int tempUnitChoice = pref.getInt("tempunit", 0);
        if (tempUnitChoice == 1) {
            tempUnit = "°C";
            tempValue = tempT;
        } else if (tempUnitChoice == 2) {
            tempUnit = "°F";
            tempValue = Utils.convertIntoFahrenheit(tempT);
        } else {
            tempUnit = "°C";
            tempValue = tempT;
        }
        displayNotificationOne(con, "" + tempUnit, "" + tempValue);
    }


    public void displayNotificationOne(Context context, String unit, String temp) {
        int icon = R.mipmap.icon;
        long when = System.currentTimeMillis();
        // The notification uses a custom RemoteViews layout rather than the standard title and
        // text.
        Notification notification = new Notification(icon, "", when);
        myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_lay);
        // FLAG_AUTO_CANCEL removes the notification when it is tapped, and DEFAULT_VIBRATE adds
        // the system vibration.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        remoteView.setTextViewText(R.id.tempText, "" + temp);
        remoteView.setTextViewText(R.id.unitTxt, "" + unit);

        boolean soundOn = pref.getBoolean("soundchk", true);
        AudioManager mManager = Utils.SoundModeStatus(context);
        // The raw "notify" sound plays only when the ringer is in normal mode and "soundchk"
        // (default true) is on; otherwise the sound is cleared and only the vibration remains.
        if (mManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && soundOn) {

            notification.sound = Uri.parse("android.resource://net.brironor.booster/raw/notify");
        } else {
            notification.sound = null;
        }

        notification.contentView = remoteView;
        Intent intent = new Intent(context, CoolerActivity.class);

        // Tapping the notification opens CoolerActivity through this PendingIntent.
        final PendingIntent penInt = PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        notification.contentIntent = penInt;
        // Posting under a fixed id replaces any earlier temperature notification instead of
        // stacking a new one.
        myNotificationManager.notify(notificationIdOne, notification);

    }

}
