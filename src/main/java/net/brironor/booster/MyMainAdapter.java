/*
 * Feeds the horizontal app strip on the main screen from the same Utils lists as MyAdapter,
 * showing each app's name and icon with no checkbox. Labels come from Utils.applicationName and
 * icons from Utils.appIcons at the same index. The item count follows applicationName alone.
 */
package net.brironor.booster;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import net.brironor.booster.Utils.Utils;

public class MyMainAdapter extends RecyclerView.Adapter<MyMainAdapter.ViewHolder> {

    public Context ctx;
    private int lastPosition = -1;
    public Animation animation;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView icon;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.appName);
            mTextView.setTypeface(App.RobotoRegular);
            icon = (ImageView) v.findViewById(R.id.appicon);
        }
    }
    public MyMainAdapter(Context context) {
        this.ctx =  context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.mTextView.setText(Utils.applicationName.get(position));
        // A null drawable in appIcons falls back to the launcher mipmap, so an entry may be null
        // but must exist at every position below the item count.
        if (Utils.appIcons.get(position)==null)
        {holder.icon.setImageResource(R.mipmap.ic_launcher);}

        else{
            holder.icon.setImageDrawable(Utils.appIcons.get(position));}

        setAnimation(holder, position);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {

    }
    private void setAnimation(ViewHolder holder, int position) {
        if (position > lastPosition) {
            animation = AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            lastPosition = position;

        } else {
            AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            lastPosition = position;
        }
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // appIcons is indexed with these same positions, so it must be at least as long as
        // applicationName.
        return Utils.applicationName.size();
    }
}
