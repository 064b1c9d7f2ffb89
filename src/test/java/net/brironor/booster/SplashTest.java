/*
 * Checks under Robolectric that building the Splash activity schedules a repeating fifteen-minute
 * alarm aimed at NotificationReceiver, leaves autoDetectChk true, and opens MainActivity and
 * finishes only after the main looper's clock moves on. It also checks that with autoDetectChk
 * stored false first, no alarm gets scheduled.
 */
package net.brironor.booster;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void splashSetsTheHeatAlarmAndOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest becomes Splash's starting intent, as on a real
        // launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Splash splash = (Splash) Robolectric.buildActivity(Splash.class, launch).setup().get();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoDetectChk", false));

        // Nothing has started yet, so the move to MainActivity is delayed, not done during setup.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs main-looper tasks due within 4600 ms, so Splash's delay must not exceed that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4600));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSetsNoAlarmWhenAutoDetectIsOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("autoDetectChk", false).commit();
        Robolectric.buildActivity(Splash.class).setup();
        assertNull(alarms().getNextScheduledAlarm());
    }
}
