/*
 * Robolectric tests for the cooling flow. The cooler tile on MainActivity starts CoolerActivity,
 * unless "coolTime" shows a cooling less than two minutes ago, in which case a toast appears
 * instead. CoolerActivity saves "coolTime" partway through its timed steps and then opens
 * OptimizeActivity. Pressing back stops those steps. OptimizeActivity shows a temperature drop and
 * offers rate, feedback and back actions.
 */
package net.brironor.booster;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolerTest {

    @Test
    public void coolerRecordsTheCoolingTimeAndOpensTheResult() {
        // The clock is read before the run, so the saved "coolTime" can be checked as no earlier
        // than this moment.
        long before = System.currentTimeMillis();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.coolerLay).performClick();
        // The cooler is built from the intent MainActivity actually started, so it gets whatever
        // extras the tile sets.
        Intent cool = shadowOf(main).getNextStartedActivity();

        CoolerActivity cooler = Robolectric.buildActivity(CoolerActivity.class, cool).setup().get();
        // After 2.5 s, "coolTime" is already saved but no next screen has opened yet.
        Phone.idle(2500);
        assertTrue(Phone.prefs().getLong("coolTime", 0) >= before);
        assertNull(shadowOf(cooler).getNextStartedActivity());
        // A further 9.5 s (12 s in all) brings the start of OptimizeActivity.
        Phone.idle(9500);
        assertEquals(OptimizeActivity.class.getName(), Phone.nextStarted(cooler));
        assertTrue(cooler.isFinishing());
    }

    @Test
    public void coolingUnderTwoMinutesAgoShowsTheAlreadyCooledToast() {
        // 110000 ms is 1 min 50 s, which is inside the two-minute window that blocks a new
        // cooling.
        Phone.prefs().edit().putLong("coolTime", System.currentTimeMillis() - 110000).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.coolerLay).performClick();
        assertEquals(main.getString(R.string.alreadyCooled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void coolerBackStopsTheStepsAndReturnsToMain() {
        CoolerActivity cooler = Robolectric.buildActivity(CoolerActivity.class).setup().get();
        // Back is pressed one second in, before any step has saved a time.
        Phone.idle(1000);
        cooler.findViewById(R.id.backlay).performClick();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(cooler));
        // Idling 12 s, past the point where the normal run opens OptimizeActivity, shows no later
        // start. "coolTime" stays at its default of 0, so the steps were cancelled.
        Phone.idle(12000);
        assertNull(shadowOf(cooler).getNextStartedActivity());
        assertEquals(0, Phone.prefs().getLong("coolTime", 0));
    }

    @Test
    public void optimizeShowsATemperatureDropAndItsButtonsWork() {
        OptimizeActivity optimize = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        String drop = ((TextView) optimize.findViewById(R.id.tempText)).getText().toString();
        // The shown drop must be one of these ten strings. The assertion message is the text
        // itself, so a failure prints what was shown.
        assertTrue(drop, Arrays.asList("1.0", "1.3", "1.5", "1.6", "1.9", "2.0", "2.3", "2.5", "2.7", "3.0").contains(drop));

        optimize.findViewById(R.id.textView9).performClick();
        Intent rate = shadowOf(optimize).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the store page for this app's package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=net.brironor.booster"), rate.getData());

        optimize.findViewById(R.id.textView10).performClick();
        Intent feedback = shadowOf(optimize).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        // The feedback mail's subject ends with the device model and Android release in brackets.
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("[" + Build.MODEL + "-" + Build.VERSION.RELEASE + "]"));

        optimize.findViewById(R.id.textView8).performClick();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(optimize));
        assertTrue(optimize.isFinishing());
    }
}
