/*
 * Holds three layout resource ids for the loading, failed and finished states of a load-more
 * footer, built through a Builder that starts from the default layouts. The constructor replaces
 * any id left at zero with the matching default, so a Builder made directly with new Builder()
 * still yields a complete config.
 */
package app.dialog;

import com.liquid.box.R;

/**
 * 加载更多的布局
 */
public class LoadMoreConfig {
    private static int defaultLoadingLayout = R.layout.auto_loadmore_loading;
    private static int defaultFailedLayout = R.layout.auto_loadmore_load_failed;
    private static int defaultFinishLayout = R.layout.auto_loadmore_load_finish;

    public int loadingLayout;
    public int failedLayout;
    public int finishLayout;

    /**
     * Zero is treated as unset because it is never a valid Android resource id.
     */
    private LoadMoreConfig(Builder builder) {
        if (builder.loadingLayout != 0) {
            loadingLayout = builder.loadingLayout;
        } else {
            loadingLayout = defaultLoadingLayout;
        }
        if (builder.failedLayout != 0) {
            failedLayout = builder.failedLayout;
        } else {
            failedLayout = defaultFailedLayout;
        }
        if (builder.finishLayout != 0) {
            finishLayout = builder.finishLayout;
        } else {
            finishLayout = defaultFinishLayout;
        }
    }

    /**
     * Pre-fills every field with its default, so build() on an untouched builder returns the three
     * default layouts.
     */
    public static Builder newBuilder() {
        Builder builder = new Builder();
        builder.finishLayout = defaultFinishLayout;
        builder.loadingLayout = defaultLoadingLayout;
        builder.failedLayout = defaultFailedLayout;
        return builder;
    }

    public static class Builder {
        private int loadingLayout;
        private int failedLayout;
        private int finishLayout;

        public LoadMoreConfig build() {
            return new LoadMoreConfig(this);
        }

    }

}
