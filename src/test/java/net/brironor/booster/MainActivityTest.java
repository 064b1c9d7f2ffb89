/*
 * Robolectric tests for the home screen. MainActivity counts and lists the user apps, leaving out
 * the system app installed here. Its tiles open settings, the game booster and the cooler, and
 * pressing back twice exits. A "boostTime" under two minutes old swaps the app list for the
 * boosted cards and makes Boost Now show a toast. An older one lets the middle circle start
 * BoostActivity.
 */
package net.brironor.booster;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A distinct drawable instance set as the chess icon, so assertSame can prove the list row
     * shows it.
     */
    private final Drawable chessIcon = new ColorDrawable(0xFF00FF00);

    @Before
    public void installApps() {
        Phone.install("com.example.chess", "Chess", false);
        Phone.install("com.example.racer", "Racer", false);
        // Marked as a system app, so it is expected to be left out: three apps are installed but
        // the count reads 2.
        Phone.install("com.android.settings", "Settings", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.chess", chessIcon);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2.5 s of looper time lets the app list load before the tests read it.
        Phone.idle(2500);
        return main;
    }

    @Test
    public void mainListsTheUserAppsAndItsTilesOpenTheirScreens() {
        MainActivity main = startMain();

        assertEquals("2", ((TextView) main.findViewById(R.id.noOfApps)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.listViewLay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.boosted_cardsLay).getVisibility());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 is chess, with its label and the exact icon the package manager holds.
        View chess = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Chess", ((TextView) chess.findViewById(R.id.appName)).getText().toString());
        assertSame(chessIcon, ((ImageView) chess.findViewById(R.id.appicon)).getDrawable());

        // Each call to Phone.nextStarted takes the next started intent off the queue, so the three
        // tiles are checked in order.
        main.findViewById(R.id.settingLay).performClick();
        assertEquals(SettingActivity.class.getName(), Phone.nextStarted(main));
        main.findViewById(R.id.gameLay).performClick();
        assertEquals(GameBoosterActivity.class.getName(), Phone.nextStarted(main));
        main.findViewById(R.id.coolerLay).performClick();
        assertEquals(CoolerActivity.class.getName(), Phone.nextStarted(main));
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = startMain();
        // The first back press only shows a toast and keeps the activity alive. The second
        // finishes it.
        main.onBackPressed();
        assertEquals("Press again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aBoostUnderTwoMinutesOldShowsTheBoostedCardsAndBlocksBoostNow() {
        // 110000 ms is under the 120000 ms two-minute window, so the boosted cards show and a new
        // boost is refused.
        Phone.prefs().edit().putLong("boostTime", System.currentTimeMillis() - 110000).commit();
        MainActivity main = startMain();

        assertEquals(View.GONE, main.findViewById(R.id.listViewLay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.boosted_cardsLay).getVisibility());
        main.findViewById(R.id.boostNow).performClick();
        assertEquals(main.getString(R.string.alreadyBoosted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aBoostOverTwoMinutesOldLetsTheMiddleCircleBoost() {
        // 130000 ms is past the two-minute window, so the app list is back and a boost can start.
        Phone.prefs().edit().putLong("boostTime", System.currentTimeMillis() - 130000).commit();
        MainActivity main = startMain();

        assertEquals(View.VISIBLE, main.findViewById(R.id.listViewLay).getVisibility());
        main.findViewById(R.id.middleBoostLay).performClick();
        assertEquals(BoostActivity.class.getName(), Phone.nextStarted(main));
    }
}
