/*
 * Binds the shared app lists in Utils to the checkable rows of the ListApps RecyclerView. Each row
 * takes its label from Utils.applicationName and its icon from Utils.appIcons at the same
 * position, and its checked state from whether Utils.check_cb holds that position. The item count
 * is the size of applicationName, so appIcons must be at least as long. Every bound row's card
 * plays a slide-in animation, which is cleared when the row leaves the window.
 */
package net.brironor.booster;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.brironor.booster.Utils.Utils;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    public Context ctx;
    private int lastPosition = -1;
    public Animation animation;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public CheckBox cb;
        public ImageView icon;
        public FrameLayout container;

        public ViewHolder(View v) {
            super(v);
            cb = (CheckBox) v.findViewById(R.id.checkbox);
            mTextView = (TextView) v.findViewById(R.id.text);
            mTextView.setTypeface(App.RobotoRegular);
            icon = (ImageView) v.findViewById(R.id.appicon);
            // The card is held in a FrameLayout field, which works because CardView extends
            // FrameLayout.
            container = (CardView) v.findViewById(R.id.card_view);
        }

    }
    public MyAdapter(Context context) {
        this.ctx =  context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType){
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        holder.mTextView.setText(Utils.applicationName.get(position));
        // A null drawable falls back to the launcher mipmap, so an entry may be null but must
        // exist at each position.
        if (Utils.appIcons.get(position)==null)
        {holder.icon.setImageResource(R.mipmap.ic_launcher);}

        else{
        holder.icon.setImageDrawable(Utils.appIcons.get(position));}

        // The checked state is set in both branches because rows are recycled; setting only true
        // would leave a reused row checked.
        if (Utils.check_cb.contains(position)) {
            holder.cb.setChecked(true);
        }
        else
        {holder.cb.setChecked(false);}

        setAnimation(holder, position);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Clearing here stops a slide-in that is still running from carrying over when the holder
        // is reused.
        holder.container.clearAnimation();
    }
    private void setAnimation(ViewHolder holder, int position) {
        // Either branch plays push_from_right and stores the position, so rows animate when
        // scrolling back up as well as down.
        if (position > lastPosition) {
            animation = AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            holder.container.startAnimation(animation);
            lastPosition = position;

        } else {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.push_from_right);
            holder.container.startAnimation(animation);
            lastPosition = position;
        }
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return Utils.applicationName.size();
    }
}
