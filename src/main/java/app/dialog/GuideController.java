/*
 * Draws one guide page over an activity's content view: a dim full-screen layer, the page's
 * inflated layout and a white-stroked frame placed over the page's target view with padding on
 * every side. show() builds and attaches this layer, then reports to the page's inflate listener
 * and to the GuideListener. remove() detaches the layer and reports removal. A tap on the dim
 * layer closes the guide only when the page is cancelable, a tap on a listed id always closes it,
 * and a tap on the frame goes to the page's component.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.HighLight;

/**
 * A guide on the screen: a dim layer over the activity with the page's layout and a tappable
 * frame over the highlighted view.
 */
public class GuideController {
    private final Activity activity;
    private final HighlightBuilder page;
    private final GuideListener listener;
    /**
     * Null when not shown; remove() uses it to ignore a second call, so onRemoved fires once per
     * show.
     */
    private FrameLayout overlay;

    GuideController(Activity activity, HighlightBuilder page, GuideListener listener) {
        this.activity = activity;
        this.page = page;
        this.listener = listener;
    }

    void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.cancelable) remove();
            }
        });
        // Inflated with overlay as the parent so its layout params resolve, then added by hand.
        View layout = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
        overlay.addView(layout);
        // Each listed id must exist in the page layout; tapping one removes the guide whatever
        // cancelable says.
        for (int id : page.removeIds) {
            layout.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        }
        // Window coordinates minus the content view's give the frame's place in the overlay: a
        // target at (100, 300), content at (0, 75) and padding 10 give margins of 90 and 215.
        int[] target = new int[2];
        int[] origin = new int[2];
        page.target.getLocationInWindow(target);
        content.getLocationInWindow(origin);
        // The target must already be laid out; its size is padded on both sides, so 200 wide with
        // padding 10 gives 220.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                page.target.getWidth() + 2 * page.padding, page.target.getHeight() + 2 * page.padding);
        params.leftMargin = target[0] - origin[0] - page.padding;
        params.topMargin = target[1] - origin[1] - page.padding;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(DensityUtils.dp2px(activity, 2), Color.WHITE);
        // Only a rounded rectangle gets corners; other shapes get a square frame.
        if (page.shape == HighLight.Shape.ROUND_RECTANGLE) frame.setCornerRadius(page.round);
        View highlight = new View(activity);
        highlight.setBackground(frame);
        highlight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.component != null && page.component.onClickListener != null) {
                    page.component.onClickListener.onClick(v);
                }
            }
        });
        overlay.addView(highlight, params);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called after the overlay is attached, so the listener sees the page's views in place and
        // can call remove().
        if (page.inflateListener != null) page.inflateListener.onLayoutInflated(layout, this);
        if (listener != null) listener.onShowed(this);
    }

    /** Takes the guide away (if it is shown) and tells the listener. */
    public void remove() {
        if (overlay == null) return;
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) listener.onRemoved(this);
    }
}
