/*
 * Robolectric tests for SettingActivity. Turning auto-detect off saves false under
 * "autoDetectChk", removes notification 1 and cancels the repeating alarm. Turning it back on
 * saves true and schedules a fifteen-minute alarm aimed at NotificationReceiver. The on/off labels
 * switch colours to show the state. The about dialog closes with its button, and the rate,
 * more-apps, feedback and back rows each start their own intent.
 */
package net.brironor.booster;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Checks that the "on" label has the listitem highlight colour and the "off" label is black.
     */
    private void assertHighlighted(SettingActivity settings, int on, int off) {
        int highlight = settings.getResources().getColor(R.color.listitem);
        assertEquals(highlight, ((TextView) settings.findViewById(on)).getCurrentTextColor());
        assertEquals(settings.getResources().getColor(R.color.blackcolor), ((TextView) settings.findViewById(off)).getCurrentTextColor());
    }

    @Test
    public void autoDetectTurnsTheHeatAlertOffAndOn() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 is posted beforehand, so its removal can be seen when auto-detect is
        // turned off.
        notifications.notify(1, new Notification());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // Building Splash schedules the heat-check alarm. Peeking reads it without taking it from
        // the schedule.
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarms.peekNextScheduledAlarm().getIntervalMs());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no saved preference, auto-detect shows as on.
        assertHighlighted(settings, R.id.notifyOnTxt, R.id.notifyOffTxt);

        settings.findViewById(R.id.autoDetectLay).performClick();
        assertHighlighted(settings, R.id.notifyOffTxt, R.id.notifyOnTxt);
        assertFalse(Phone.prefs().getBoolean("autoDetectChk", true));
        assertNull(shadowOf(notifications).getNotification(1));
        // No scheduled alarm is left once auto-detect is off.
        assertNull(alarms.getNextScheduledAlarm());

        settings.findViewById(R.id.autoDetectLay).performClick();
        assertHighlighted(settings, R.id.notifyOnTxt, R.id.notifyOffTxt);
        assertTrue(Phone.prefs().getBoolean("autoDetectChk", false));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        // The alarm's PendingIntent targets NotificationReceiver, which starts the temperature
        // check.
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsShowsOffWhenAutoDetectIsOff() {
        // The saved preference decides the highlight when the screen starts.
        Phone.prefs().edit().putBoolean("autoDetectChk", false).commit();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertHighlighted(settings, R.id.notifyOffTxt, R.id.notifyOnTxt);
    }

    @Test
    public void aboutOpensTheDialogAndOkClosesIt() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutuslay).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.dialogButton).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void rateMoreAppsFeedbackAndBackOpenTheirPages() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each getNextStartedActivity call takes one intent off the queue, so the three clicks are
        // checked in turn.
        settings.findViewById(R.id.RateUslay).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.moreappsLay).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.feedbackLay).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.backlay).performClick();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(settings));
        assertTrue(settings.isFinishing());
    }
}
