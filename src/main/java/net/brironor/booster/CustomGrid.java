package net.brironor.booster;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * * This class is for diplaying game apps in grid view along with Images ,
 * this class is accessed from GameBoosterActivity
 */
public class CustomGrid extends BaseAdapter
{
    private Context mContext;
    /**
     * Held by reference; the caller's list is shown as it is.
     */
    private ArrayList<String> games;
    private PackageManager pm;
    private ApplicationInfo ai;

    public CustomGrid(Context c, ArrayList<String> apps)
    {
        mContext = c;
        games = apps;
        pm = mContext.getPackageManager();
    }

    public int getCount() {
        return games.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        //This part of the code is to get the app name of package name
        ai = null;
        // ai was cleared just above, so a failed lookup yields "(unknown)" rather than the
        // previous cell's label.
        try {
            // Only the text before the first ':' is used as the package name; an entry without ':'
            // is used whole.
            ai = pm.getApplicationInfo(games.get(position).split(":")[0], 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View grid = convertView;
        if(convertView == null) {
            //Create grid view item view
            grid = inflater.inflate(R.layout.grid_view, null);
        }
        //A recycled cell is bound again to this position's game
        TextView textView = (TextView) grid.findViewById(R.id.textview);
        ImageView imageView = (ImageView) grid.findViewById(R.id.image);


        textView.setText(applicationName);
        try
        {
            //Set app icon
            imageView.setImageDrawable(pm.getApplicationIcon(games.get(position)));
        } catch (PackageManager.NameNotFoundException e) {
            // Cleared so a recycled cell never keeps another game's icon.
            imageView.setImageDrawable(null);
            e.printStackTrace();
        }
        return grid;
    }
}
