/*
 * Builds a three-reel slot display: it inflates wheel_layout and sets up three WheelViews with the
 * same ten-item cyclic adapter, three items visible, disabled, and with no shadows. Every item
 * inflates the same tiger image layout. A scroll listener can be attached only to the third reel,
 * through setScrolledListener.
 */
package com.belvalix.answer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.liquid.box.R;
import com.belvalix.answer.customview.wheelView.WheelView;

import app.dialog.WheelScrollListener;
import app.dialog.WheelViewAdapter;

public class WheelLayout extends RelativeLayout {

    private final Context context;
    private WheelScrollListener scrollListener;

    public WheelLayout(Context context) {
        this(context, null);
    }

    public WheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSlots();
    }

    private void initSlots() {
        LayoutInflater.from(getContext()).inflate(R.layout.wheel_layout, this);
        // The scroll listener goes to slot 3 only; setScrolledListener attaches it there.
        setupSlot(R.id.dialog_slot_1);
        setupSlot(R.id.dialog_slot_2);
        setupSlot(R.id.dialog_slot_3);
    }

    private void setupSlot(int wheelId) {
        WheelView wheel = findWheel(wheelId);
        wheel.setViewAdapter(new TigerImageAdapter());
        wheel.setVisibleItems(3);
        // During construction scrollListener is still null, so this branch adds nothing at that
        // point.
        if (wheelId == R.id.dialog_slot_3 && scrollListener != null) {
            wheel.addScrollListener(scrollListener);
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setDrawShadows(false);
    }

    private WheelView findWheel(int wheelId) {
        return findViewById(wheelId);
    }

    class TigerImageAdapter extends WheelViewAdapter {
        private TigerImageAdapter() {
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is, so every one of the ten positions shows the same
            // inflated layout.
            View view = convertView;
            if (view == null) {
                view = View.inflate(WheelLayout.this.context, R.layout.item_dialog_tiger_img, null);
            }
            ImageView iconImageView = view.findViewById(R.id.iv_dialog_home_tiger);
            return view;
        }

        @Override
        public int getItemCount() {
            // Ten items on a cyclic wheel repeat endlessly while it scrolls.
            return 10;
        }
    }

    /**
     * Stores the listener and adds it to slot 3 at once, because the slots were set up in the
     * constructor before any listener existed.
     */
    public void setScrolledListener(WheelScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        findWheel(R.id.dialog_slot_3).addScrollListener(scrollListener);
    }
}
