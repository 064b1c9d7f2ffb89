/*
 * Robolectric tests for the game booster. TinyDB stores the chosen games as a list of package
 * names under "Games". GameBoosterActivity shows that list in a grid of labels and icons, falling
 * back to "(unknown)" for a package that is not installed. The fab opens ListApps for a result,
 * and the checked apps are appended to the list. A long press switches the grid into a selection
 * mode in which the fab removes the selected games instead. Tapping a game goes through
 * LaunchActivity, which boosts and then starts the game's launcher activity. The static set
 * Utils.check_cb carries ListApps' checked rows and is cleared before each test.
 */
package net.brironor.booster;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

import net.brironor.booster.Database.TinyDB;
import net.brironor.booster.Utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterTest {

    /**
     * A distinct drawable instance given to the chess package, so assertSame can prove the screens
     * show the package manager's icon.
     */
    private final Drawable chessIcon = new ColorDrawable(0xFF00FF00);
    private TinyDB tinyDB;

    @Before
    public void setUp() {
        Phone.install("com.example.chess", "Chess", false);
        Phone.install("com.example.racer", "Racer", false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.chess", chessIcon);
        tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        // Utils.check_cb is static and would otherwise keep rows checked in an earlier test.
        Utils.check_cb.clear();
    }

    /**
     * The list is saved before the activity is built because the grid is filled while the activity
     * starts. The short idle runs any posted work.
     */
    private GameBoosterActivity gamesWith(String... games) {
        tinyDB.putListString("Games", new ArrayList<String>(Arrays.asList(games)));
        GameBoosterActivity game = Robolectric.buildActivity(GameBoosterActivity.class).setup().get();
        Phone.idle(100);
        return game;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void gameListShowsTheSavedGamesByNameAndIcon() {
        // "com.example.gone" is not installed, so it gets the "(unknown)" label. It still takes a
        // grid cell.
        GridView grid = (GridView) gamesWith("com.example.chess", "com.example.gone").findViewById(R.id.grid);
        assertEquals(2, grid.getChildCount());
        assertEquals("Chess", text(grid.getChildAt(0), R.id.textview));
        assertSame(chessIcon, ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable());
        assertEquals("(unknown)", text(grid.getChildAt(1), R.id.textview));
        // Position 1 is rendered into the view made for position 0. This checks that a reused view
        // loses the chess label and icon, leaving a null drawable.
        View recycled = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals("(unknown)", text(recycled, R.id.textview));
        assertNull(((ImageView) recycled.findViewById(R.id.image)).getDrawable());

        // With an empty "Games" list, no adapter is set on the grid at all.
        assertNull(((GridView) gamesWith().findViewById(R.id.grid)).getAdapter());
    }

    /**
     * Sends a real down/up touch at the centre of the row, 50 ms apart, then idles so the
     * RecyclerView's click handling has run.
     */
    private void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Phone.idle(500);
    }

    private ListApps openListApps(GameBoosterActivity game) {
        game.findViewById(R.id.fab).performClick();
        // The fab starts ListApps for a result. Robolectric does not deliver results between
        // separately built activities, so the request is read here.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ListApps.class.getName(), request.intent.getComponent().getClassName());
        ListApps listApps = Robolectric.buildActivity(ListApps.class, request.intent).setup().get();
        Phone.idle(500);
        return listApps;
    }

    private void addCheckedApps(GameBoosterActivity game, ListApps listApps) {
        listApps.findViewById(R.id.fablist).performClick();
        assertTrue(listApps.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(listApps).getResultCode());
        // The result ListApps set is handed back to the game screen by hand, which triggers its
        // onActivityResult.
        shadowOf(game).receiveResult(new Intent(game, ListApps.class), Activity.RESULT_OK, shadowOf(listApps).getResultIntent());
        Phone.idle(100);
    }

    @Test
    public void addGamesSavesTheCheckedAppsAndShowsThemInTheGrid() {
        GameBoosterActivity game = gamesWith();
        ListApps listApps = openListApps(game);
        RecyclerView list = (RecyclerView) listApps.findViewById(R.id.recyclerview);
        // ListApps rows follow the static Utils.applicationName list, so a row's position is found
        // from an app's label.
        int chess = Utils.applicationName.indexOf("Chess");
        tap(list, chess);
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(chess).itemView.findViewById(R.id.checkbox)).isChecked());

        addCheckedApps(game, listApps);
        assertEquals(Arrays.asList("com.example.chess"), tinyDB.getListString("Games"));
        GridView grid = (GridView) game.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Chess", text(grid.getChildAt(0), R.id.textview));
        // Adding the apps empties Utils.check_cb, so a later ListApps session starts with nothing
        // checked.
        assertTrue(Utils.check_cb.isEmpty());
    }

    @Test
    public void tappingARowTwiceUnchecksItAndAnAppAlreadySavedIsNotRepeated() {
        GameBoosterActivity game = gamesWith("com.example.chess");
        ListApps listApps = openListApps(game);
        RecyclerView list = (RecyclerView) listApps.findViewById(R.id.recyclerview);
        int racer = Utils.applicationName.indexOf("Racer");
        tap(list, racer);
        // A second tap on the same row unchecks it and drops it from Utils.check_cb.
        tap(list, racer);
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(racer).itemView.findViewById(R.id.checkbox)).isChecked());
        assertTrue(Utils.check_cb.isEmpty());

        tap(list, Utils.applicationName.indexOf("Chess"));
        addCheckedApps(game, listApps);
        assertEquals(Arrays.asList("com.example.chess"), tinyDB.getListString("Games"));
    }

    @Test
    public void listAppsBackReturnsToTheGames() {
        ListApps listApps = openListApps(gamesWith());
        // In ListApps, textView8 is the back control.
        listApps.findViewById(R.id.textView8).performClick();
        assertEquals(GameBoosterActivity.class.getName(), Phone.nextStarted(listApps));
        assertTrue(listApps.isFinishing());
    }

    @Test
    public void removeGamesDropsTheSelectedOnesAndSavesTheList() {
        GameBoosterActivity game = gamesWith("com.example.chess", "com.example.racer");
        GridView grid = (GridView) game.findViewById(R.id.grid);
        TextView title = (TextView) game.findViewById(R.id.titleText);
        View chess = grid.getChildAt(0);
        View racer = grid.getChildAt(1);

        // A long press on chess enters selection mode with chess checked and its check box shown.
        // The title counts the selection.
        grid.getOnItemLongClickListener().onItemLongClick(grid, chess, 0, 0);
        CheckBox chessCheck = (CheckBox) chess.findViewById(R.id.check);
        assertTrue(chessCheck.isChecked());
        assertEquals(View.VISIBLE, chessCheck.getVisibility());
        assertEquals("1 Item Selected", title.getText().toString());

        // In selection mode, item clicks toggle selection: racer on gives 2, racer off gives 1.
        grid.performItemClick(racer, 1, 0);
        assertEquals("2 Item Selected", title.getText().toString());
        grid.performItemClick(racer, 1, 0);
        assertEquals("1 Item Selected", title.getText().toString());
        // Unchecking the last selected game leaves selection mode and restores the app name as the
        // title. The click launches nothing.
        grid.performItemClick(chess, 0, 0);
        assertEquals(game.getString(R.string.app_name), title.getText().toString());
        assertNull(shadowOf(game).getNextStartedActivity());

        // Back in selection mode with only chess selected, the fab removes the selection instead
        // of opening ListApps. The saved list and the grid both shrink to racer.
        grid.getOnItemLongClickListener().onItemLongClick(grid, chess, 0, 0);
        game.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Arrays.asList("com.example.racer"), tinyDB.getListString("Games"));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(game.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void tappingAGameBoostsAndLaunchesIt() {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName chessMain = new ComponentName("com.example.chess", "com.example.chess.Main");
        // Registers a launcher activity for chess, so the app can resolve an intent that starts
        // the game.
        packageManager.addActivityIfNotPresent(chessMain);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(chessMain, filter);

        GameBoosterActivity game = gamesWith("com.example.chess");
        GridView grid = (GridView) game.findViewById(R.id.grid);
        // A tap outside selection mode opens LaunchActivity, passing the label as "app" and the
        // package as "item".
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent launch = shadowOf(game).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("Chess", launch.getStringExtra("app"));
        assertEquals("com.example.chess", launch.getStringExtra("item"));

        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        TextView name = (TextView) launchActivity.findViewById(R.id.appname);
        assertEquals("Chess " + launchActivity.getString(R.string.boosting), name.getText().toString());
        assertSame(chessIcon, ((ImageView) launchActivity.findViewById(R.id.appicon)).getDrawable());
        // At 3 s the text switches to the speed-up message. At 9.5 s in all, the game's main
        // activity starts and LaunchActivity finishes.
        Phone.idle(3000);
        assertEquals(launchActivity.getString(R.string.speedup), name.getText().toString());
        Phone.idle(6500);
        assertEquals(chessMain, shadowOf(launchActivity).getNextStartedActivity().getComponent());
        assertTrue(launchActivity.isFinishing());

        LaunchActivity leftEarly = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Pressing back before the delay runs out cancels the launch, so nothing starts even after
        // 9.5 s.
        leftEarly.onBackPressed();
        Phone.idle(9500);
        assertNull(shadowOf(leftEarly).getNextStartedActivity());
    }

    @Test
    public void launchShowsTheDefaultIconForAnUnknownGame() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class)
                .putExtra("app", "(unknown)").putExtra("item", "com.example.gone");
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Drawable icon = ((ImageView) launchActivity.findViewById(R.id.appicon)).getDrawable();
        // For an uninstalled package, LaunchActivity shows the app's own launcher mipmap.
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon).getCreatedFromResId());
    }

    @Test
    public void tinyDBKeepsTheOrderAndReadsAnUnknownKeyAsEmpty() {
        tinyDB.putListString("Games", new ArrayList<String>(Arrays.asList("b.game", "a.game", "c.game")));
        // A fresh TinyDB instance reads the same order back, so the list is kept as given and not
        // sorted. A key never written reads as an empty list.
        assertEquals(Arrays.asList("b.game", "a.game", "c.game"), new TinyDB(RuntimeEnvironment.getApplication()).getListString("Games"));
        assertTrue(tinyDB.getListString("Unknown").isEmpty());
    }
}
