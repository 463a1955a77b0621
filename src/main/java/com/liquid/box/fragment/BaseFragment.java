package com.liquid.box.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the home pages: a page name, a status bar hook and whether the page is paused.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * False until the first pause; true from onPause until the next onResume.
     */
    protected boolean paused;

    public abstract String getPageName();

    public void initStatusBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }
}
