/*
 * Shows the user's saved games as an icon grid, from which one can be launched or several selected
 * for removal. The entries live in the static list Utils.games, which is loaded from and written
 * back to TinyDB under "Games". The click handlers index into that list by grid position. A tap
 * launches LaunchActivity unless a selection is in progress, and a long press starts or extends
 * the selection. The floating button either opens ListApps to add games or removes the selected
 * ones. check_count and checked together hold the selection state.
 */
package net.brironor.booster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.brironor.booster.Database.TinyDB;
import net.brironor.booster.Utils.Utils;

public class GameBoosterActivity extends AppCompatActivity implements View.OnClickListener {

    GridView grid;
    CustomGrid adapter;
    Context context;
    TextView titleText, gameInsText;
    private RelativeLayout backLay;
    FloatingActionButton fab;
    /**
     * Entries selected for removal, as the stored strings. Kept in step with check_count.
     */
    ArrayList<String> checked;
    TinyDB tinyDB;
    int onStartCount = 0;
    private int check_count = 0;
    private AdView adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        context = this;
        backLay = (RelativeLayout) findViewById(R.id.backlay);
        titleText = (TextView) findViewById(R.id.titleText);
        gameInsText = (TextView) findViewById(R.id.gameInsText);
        titleText.setTypeface(App.RobotoRegular);
        gameInsText.setTypeface(App.RobotoRegular);

        adview = (AdView) findViewById(R.id.adView);
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        backLay.setOnClickListener(this);
        // Utils.getVersion sets the versionkitKAT flag that is read next, so it must run first.
        Utils.getVersion();
        if (!Utils.versionkitKAT) {
            Utils.getProcess(this);
        } else {
            Utils.kitkat_runningprocess(this);
        }
        grid = (GridView) findViewById(R.id.grid);
        tinyDB = new TinyDB(this);
        checked = new ArrayList<>();
        Utils.games = tinyDB.getListString("Games");
        // With no saved games no adapter is set, and the grid stays empty until a result from
        // ListApps supplies one.
        if (Utils.games.size() > 0) {
            adapter = new CustomGrid(this, Utils.games);
            grid.setAdapter(adapter);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The cell's checkbox is the selection marker, and a tap on a checked cell always
                // unselects it. Example: with two selected the title reads "2 Item Selected". One
                // tap on a checked cell makes it "1 Item Selected", and a second tap restores the
                // app name and the add icon.
                CheckBox cb = (CheckBox) view.findViewById(R.id.check);
                if (cb.isChecked()) {
                    cb.setVisibility(View.INVISIBLE);
                    cb.setChecked(false);
                    check_count--;
                    // Removes the first equal entry, which is the one checkGridViewItem added.
                    checked.remove(Utils.games.get(position));
                    if (check_count >= 1) {
                        titleText.setText(Integer.toString(check_count) + " Item Selected");
                    } else {
                        titleText.setText(getString(R.string.app_name));
                        fab.setImageResource(android.R.drawable.ic_input_add);
                    }
                } else {
                    // While any cell is selected, a tap adds to the selection instead of
                    // launching.
                    if (check_count > 0) {
                        checkGridViewItem(cb, position);
                    } else {
                        Utils.boostmobile(GameBoosterActivity.this);

                        // The label shown in the cell is passed as "app" and the raw entry as
                        // "item"; LaunchActivity reads both.
                        TextView appname = (TextView) view.findViewById(R.id.textview);
                        Intent intent = new Intent(GameBoosterActivity.this, LaunchActivity.class);
                        intent.putExtra("app", appname.getText());
                        intent.putExtra("item", Utils.games.get(position));
                        startActivity(intent);
                    }
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {

                CheckBox cb = (CheckBox) view.findViewById(R.id.check);
                if (!cb.isChecked()) {
                    checkGridViewItem(cb, position);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        // Assigned after the grid listeners that use it. No touch can be handled before onCreate
        // returns, so it is set before any of them can run.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        Utils.getinstalledapps(this);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Opens ListApps with request code 1; onActivityResult does not check this code.
                if (check_count == 0) {
                    Intent i = new Intent(GameBoosterActivity.this, ListApps.class);
                    startActivityForResult(i, 1);
                } else {
                    removegridviewItems();
                }
            }
        });
    }

    public void removegridviewItems() {
        // Removal is by value: each selected entry is dropped from Utils.games and the list is
        // saved. The grid then gets a new adapter over the same list, and selection mode is reset.
        for (int i = 0; i < checked.size(); i++) {
            Utils.games.remove(checked.get(i));
        }
        checked.clear();
        tinyDB.putListString("Games", Utils.games);
        adapter = new CustomGrid(GameBoosterActivity.this, Utils.games);
        grid.setAdapter(adapter);
        titleText.setText(getString(R.string.app_name));
        fab.setImageResource(R.drawable.add);
        check_count = 0;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backlay:
                back();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null returned intent replaces the adapter with the list under "games", whatever
        // the request or result code. Utils.check_cb is cleared even when nothing came back.
        if (data != null) {
            adapter = new CustomGrid(GameBoosterActivity.this, data.getStringArrayListExtra("games"));
            grid.setAdapter(adapter);
        }
        Utils.check_cb.clear();
    }

    public void back() {
        startActivity(new Intent(context, MainActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }


    public void checkGridViewItem(CheckBox cb, int position) {
        // Does nothing for a box that is already checked, so a long press on a selected cell never
        // counts it twice.
        if (!cb.isChecked()) {
            fab.setImageResource(R.drawable.close);
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(true);
            check_count++;
            checked.add(Utils.games.get(position));
            titleText.setText(Integer.toString(check_count) + " Item Selected");
        }
    }

    @Override
    public void onBackPressed() {
        back();
        super.onBackPressed();
    }

}
