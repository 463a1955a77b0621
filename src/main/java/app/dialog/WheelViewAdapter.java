package app.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a WheelView its items.
 */
public abstract class WheelViewAdapter {

    /**
     * The view of the item at position; convertView is a view to reuse, or null.
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Zero leaves the wheel empty. WheelView always passes a null convertView.
     */
    public abstract int getItemCount();
}
