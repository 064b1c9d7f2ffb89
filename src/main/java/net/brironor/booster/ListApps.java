/*
 * Lets the user pick apps from the installed-app list and add them to the stored games list. A
 * vertical RecyclerView shows rows from MyAdapter. Tapping a row flips its checkbox and passes the
 * row position to Utils.CheckBox_Track. The floating button turns each position in Utils.check_cb
 * into a package name from Utils.packagess, appends any name not already in Utils.games, saves the
 * list under "Games" in TinyDB and returns it as the "games" extra with RESULT_OK. Back navigation
 * opens GameBoosterActivity instead, and banner and native ads are requested on create and made
 * visible when they load.
 */
package net.brironor.booster;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import net.brironor.booster.Database.TinyDB;
import net.brironor.booster.Utils.Utils;

public class ListApps extends AppCompatActivity {
    private RecyclerView rw;
    private RecyclerView.Adapter rwadapter;
    private LinearLayoutManager rwmanager;
    private CheckBox checkBox;
    private FloatingActionButton fab;
    private TinyDB tinyDB;
    int onStartCount = 0;
    private AdView adview;
    private NativeExpressAdView NativeMedium;
    TextView appTitle, appsDes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_apps);
        rw = (RecyclerView) findViewById(R.id.recyclerview);
        fab = (FloatingActionButton) findViewById(R.id.fablist);
        rw.setHasFixedSize(true);
        appTitle= (TextView)findViewById(R.id.textView8);
        appsDes= (TextView)findViewById(R.id.appsDes);
        appTitle.setTypeface(App.RobotoRegular);
        appsDes.setTypeface(App.RobotoRegular);
        //ADS
        adview = (AdView) findViewById(R.id.adView);
        // The banner becomes visible only from onAdLoaded, so a failed request leaves it with the
        // visibility the layout gives it.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adview.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adview.loadAd(new AdRequest.Builder().build());

        NativeMedium = (NativeExpressAdView) findViewById(R.id.NativeMedium);
        NativeMedium.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                NativeMedium.setVisibility(View.VISIBLE);
            }
        });
        NativeMedium.loadAd(new AdRequest.Builder().build());

        //ADS END
        tinyDB = new TinyDB(this);
        rwmanager = new LinearLayoutManager(this);
        rw.setLayoutManager(rwmanager);
        rw.setItemAnimator(new DefaultItemAnimator());
        rwadapter = new MyAdapter(this);
        rw.setAdapter(rwadapter);
        rw.addOnItemTouchListener(new RecyclerItemClickListner(getApplicationContext(),rw, new RecyclerItemClickListner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The checkbox is looked up inside the tapped row view, so the toggle acts on the
                // row on screen, while the position handed on is the adapter position.
                checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                if (checkBox.isChecked()){
                    checkBox.setChecked(false);
                    Utils.CheckBox_Track(position);
                }
                else {
                    checkBox.setChecked(true);
                    Utils.CheckBox_Track(position);}
            }
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        //when sending value back after click
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry of check_cb is used as an index into packagess, so both must follow
                // the adapter's order. The contains check stops a package from being added twice:
                // with games [a] and selections mapping to a and b, games becomes [a, b].
                for(int i=0;i<Utils.check_cb.size();i++){
                if (!(Utils.games.contains(Utils.packagess.get(Utils.check_cb.get(i)).packageName))){
                    Utils.games.add(Utils.packagess.get(Utils.check_cb.get(i)).packageName);}
                }
                // The list is written under "Games", the key MainActivity reads into Utils.games,
                // before it is also returned to the caller.
                tinyDB.putListString("Games",Utils.games);
                Intent i = new Intent();
                i.putExtra("games",Utils.games);
                setResult(RESULT_OK,i);
                finish();

            }
        });

    }
    public void back(){
        startActivity(new Intent(this, GameBoosterActivity.class));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
    public void Back(View v){
        back();
    }
    @Override
    public void onBackPressed() {
        // back() starts GameBoosterActivity and finishes this activity before the default back
        // handling runs.
        back();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
