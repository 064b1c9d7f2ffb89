/*
 * Robolectric tests for the heat alert. The alarm's broadcast reaches NotificationReceiver, which
 * starts TempStatusService. The service waits for a battery-changed broadcast and posts
 * notification 1, whose tap opens CoolerActivity, when the battery is hot. No alert is posted when
 * "autoDetectChk" is off, when "coolTime" is under fifteen minutes old, or at 35 °C. The unit
 * follows the "tempunit" preference. Every test starts with "autoDetectChk" on.
 */
package net.brironor.booster;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeatAlertTest {

    private Application app;

    @Before
    public void autoDetectOn() {
        app = RuntimeEnvironment.getApplication();
        Phone.prefs().edit().putBoolean("autoDetectChk", true).commit();
    }

    /** The alarm's broadcast reaches the receiver, which starts the service; then the battery reports its temperature. */
    private TempStatusService alarmWithBatteryAt(int tenthsOfDegree) {
        // Calls the receiver directly, as the alarm would, then takes the service start it
        // requested.
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TempStatusService.class.getName(), start.getComponent().getClassName());
        // The service is created and started (flags 0, start id 1) before the battery broadcast,
        // so it is already listening when the broadcast arrives.
        TempStatusService service = Robolectric.buildService(TempStatusService.class, start).create().startCommand(0, 1).get();
        // EXTRA_TEMPERATURE is in tenths of a degree: 412 means 41.2 °C.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree));
        Phone.idle(100);
        return service;
    }

    private Notification alert() {
        // The alert is always posted under notification id 1, and this returns null when none was
        // posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private String shown(Notification notification, int id) {
        // The notification's RemoteViews are applied into a real view so its text can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aHotBatteryPostsTheAlertThatOpensTheCooler() {
        TempStatusService service = alarmWithBatteryAt(412);
        Notification notification = alert();
        assertEquals("41.2", shown(notification, R.id.tempText));
        assertEquals("°C", shown(notification, R.id.unitTxt));
        assertEquals(CoolerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // After posting the alert, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void theAlertShowsFahrenheitWhenTheUnitSettingIsTwo() {
        Phone.prefs().edit().putInt("tempunit", 2).commit();
        alarmWithBatteryAt(400);
        // 400 tenths is 40.0 °C. With "tempunit" set to 2 that becomes 40 * 9 / 5 + 32 = 104.0 °F.
        assertEquals("104.0", shown(alert(), R.id.tempText));
        assertEquals("°F", shown(alert(), R.id.unitTxt));
    }

    @Test
    public void noAlertAtThirtyFiveDegrees() {
        // 35.0 °C raises no alert, and the service keeps running.
        TempStatusService service = alarmWithBatteryAt(350);
        assertNull(alert());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noAlertWithinFifteenMinutesOfCooling() {
        // A cooling 14 minutes ago falls inside the 15-minute quiet period, so even 41.2 °C raises
        // nothing.
        Phone.prefs().edit().putLong("coolTime", System.currentTimeMillis() - 14 * 60000).commit();
        alarmWithBatteryAt(412);
        assertNull(alert());
    }

    @Test
    public void noAlertWithAutoDetectOff() {
        Phone.prefs().edit().putBoolean("autoDetectChk", false).commit();
        alarmWithBatteryAt(412);
        assertNull(alert());
    }
}
