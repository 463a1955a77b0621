/*
 * Holds the click listener a guide runs when its highlighted frame is tapped, set through a small
 * chained builder.
 */
package app.dialog;

import android.view.View;

/**
 * What a guide's highlighted view does when tapped.
 */
public class ComponentBuilder {
    View.OnClickListener onClickListener;

    public static class Builder {
        private final ComponentBuilder component = new ComponentBuilder();

        public Builder setOnClickListener(View.OnClickListener listener) {
            component.onClickListener = listener;
            return this;
        }

        /**
         * Returns the same instance on every call, so later setters still change it.
         */
        public ComponentBuilder build() {
            return component;
        }
    }
}
