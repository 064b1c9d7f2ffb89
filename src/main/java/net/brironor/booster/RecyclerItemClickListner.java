/*
 * Feeds touches offered for interception into a GestureDetector and maps gestures to the row under
 * the finger. A finished single tap is reported and consumed inside onInterceptTouchEvent, while a
 * long press is reported from the detector's own callback. Positions come from
 * getChildAdapterPosition, which can return RecyclerView.NO_POSITION for a row without a known
 * adapter position.
 */
package net.brironor.booster;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onItemClick when a row of the RecyclerView is tapped and onLongItemClick when it is long pressed.
 */
public class RecyclerItemClickListner implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListner(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event of a tap, which is the
                // only case where onInterceptTouchEvent fires onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found again from the press coordinates because the detector passes
                // only the event.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Because of the short-circuit, the detector receives an event only while a row lies under
        // it.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            // Returning true claims the event for this listener, so the row's child views do not
            // get it as a normal touch.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
