package app.dialog;

/**
 * Told when a guide is shown and when it is taken away.
 */
public interface GuideListener {
    /**
     * Set through GuideManager.setOnGuideChangedListener and handed to every GuideController it
     * builds.
     */
    void onShowed(GuideController controller);

    void onRemoved(GuideController controller);
}
