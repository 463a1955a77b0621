package app.dialog;

import android.view.View;

import com.app.hubert.guide.model.HighLight;

/**
 * One guide page: the highlighted view, its shape, and the layout shown over the screen.
 */
public class HighlightBuilder {
    /**
     * Package-private so the guide code reads the fields directly. A page has one highlight, and a
     * later addHighLight replaces all five values.
     */
    View target;
    HighLight.Shape shape;
    int round;
    int padding;
    ComponentBuilder component;
    /**
     * By default a tap outside the highlight closes the guide, and no id in the layout closes it.
     */
    boolean cancelable = true;
    int layoutRes;
    int[] removeIds = new int[0];
    ViewInflateListener inflateListener;

    public static HighlightBuilder newInstance() {
        return new HighlightBuilder();
    }

    /** The view left tappable under the guide, its corner radius and padding in px. */
    public HighlightBuilder addHighLight(View view, HighLight.Shape shape, int round, int padding, ComponentBuilder component) {
        this.target = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.component = component;
        return this;
    }

    /** Whether a tap anywhere else on the guide takes it away. */
    public HighlightBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** The guide's layout and the ids in it whose tap takes the guide away. */
    public HighlightBuilder setLayoutRes(int layoutRes, int[] removeIds) {
        this.layoutRes = layoutRes;
        this.removeIds = removeIds;
        return this;
    }

    public HighlightBuilder setOnLayoutInflatedListener(ViewInflateListener listener) {
        this.inflateListener = listener;
        return this;
    }
}
