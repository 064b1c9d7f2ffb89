/*
 * Robolectric tests for the boost flow. MainActivity is built first, then BoostActivity, which
 * asks the activity manager to kill running background packages, animates a number of app icons,
 * saves "boostTime" and hands over to CleanerActivity. CleanerActivity shows a RAM figure and
 * returns to MainActivity. setUp makes AsyncTask work run on the test thread, so each result is
 * ready before Phone.idle advances the main looper's clock for the timed steps. The tests share
 * static fields in Utils, so tearDown resets Utils.freemem after each run.
 */
package net.brironor.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.concurrent.Executor;

import net.brironor.booster.ProcessManager.ProcessManager;
import net.brironor.booster.Utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    private ShadowActivityManager activityManager;

    @Before
    public void setUp() {
        // the AsyncTasks run their background work at once, on the test's thread
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // The shadow lets a test set the memory info the app reads. It also reports the last
        // package the app asked to kill through getBackgroundPackage.
        activityManager = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        // Two user apps are installed before every test, so the boost test below expects exactly
        // two flying icons.
        Phone.install("com.example.chess", "Chess", false);
        Phone.install("com.example.racer", "Racer", false);
    }

    @After
    public void tearDown() {
        // Utils.freemem is static and outlives a test, so the 600 set in
        // cleanerShowsZeroWhenTheFigureIsNegative must not reach the next test.
        Utils.freemem = 0;
    }

    /**
     * MainActivity is built and set up first, before BoostActivity is created. Utils.pmanager is
     * then set to a single running process, which is the only process the kill step can see.
     */
    private BoostActivity boostAfterMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Utils.pmanager = Arrays.asList(new ProcessManager.Process("com.example.racer:remote"));
        return Robolectric.buildActivity(BoostActivity.class).setup().get();
    }

    @Test
    public void boostKillsTheRunningAppsRecordsTheTimeAndOpensTheResult() {
        long before = System.currentTimeMillis();
        BoostActivity boost = boostAfterMain();
        assertEquals("com.example.racer", activityManager.getBackgroundPackage());

        // Five seconds of looper time covers every delayed step before CleanerActivity is started
        // and BoostActivity finishes.
        Phone.idle(5000);
        // Two installed apps give a size of 2.
        assertEquals(2, boost.size);
        assertTrue(Phone.prefs().getLong("boostTime", 0) >= before);
        assertEquals(CleanerActivity.class.getName(), Phone.nextStarted(boost));
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostFliesHalfOfTheIconsWhenThereAreMoreThanTen() {
        // Ten more apps plus the two from setUp make twelve. Once there are more than ten, half of
        // them fly, so the test expects 12 / 2 = 6.
        for (int i = 0; i < 10; i++) {
            Phone.install("com.example.app" + i, "App " + i, false);
        }
        BoostActivity boost = boostAfterMain();
        Phone.idle(2300);
        assertEquals(6, boost.size);
    }

    private CleanerActivity cleanerWithAvailableMegabytes(long megabytes) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Converts megabytes to bytes: 512 * 1048576 = 536870912 bytes of available memory.
        memoryInfo.availMem = megabytes * 1048576L;
        activityManager.setMemoryInfo(memoryInfo);
        CleanerActivity cleaner = Robolectric.buildActivity(CleanerActivity.class).setup().get();
        // Lets the cleaner's delayed step run, so the RAM figure is on screen before the test
        // reads it.
        Phone.idle(1500);
        return cleaner;
    }

    @Test
    public void cleanerShowsTheRamFigureAndDoneAndBackReturnToMain() {
        MainActivity.isBoosted = false;
        CleanerActivity cleaner = cleanerWithAvailableMegabytes(512);
        assertTrue(MainActivity.isBoosted);
        // With Utils.freemem at 0, the 512 MB available shows as "512.0MB" after the R.string.ram
        // label.
        assertEquals(cleaner.getString(R.string.ram) + " 512.0MB", ((TextView) cleaner.findViewById(R.id.size)).getText().toString());

        cleaner.findViewById(R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(cleaner));
        assertTrue(cleaner.isFinishing());

        // A second cleaner is built because the first one has finished. This one checks that the
        // title is also a way back to MainActivity.
        CleanerActivity again = cleanerWithAvailableMegabytes(512);
        again.findViewById(R.id.appTitle).performClick();
        assertEquals(MainActivity.class.getName(), Phone.nextStarted(again));
    }

    @Test
    public void cleanerShowsZeroWhenTheFigureIsNegative() {
        // With freemem at 600 against 512 MB available, the computed figure is negative, and the
        // test expects it to show as 0.0MB.
        Utils.freemem = 600;
        CleanerActivity cleaner = cleanerWithAvailableMegabytes(512);
        assertEquals(cleaner.getString(R.string.ram) + " 0.0MB", ((TextView) cleaner.findViewById(R.id.size)).getText().toString());
    }
}
