package com.liquid.box.message;

/**
 * The daily red-packet icon's state from the last question.
 */
public class DailyRedRefreshMessageEvent {
    public int code;
    /**
     * Both values come with the event; the fields stay public and can be changed after.
     */
    public int iconStatus;
    public String bottomDesc;

    public DailyRedRefreshMessageEvent(int code, int iconStatus, String bottomDesc) {
        this.code = code;
        this.iconStatus = iconStatus;
        this.bottomDesc = bottomDesc;
    }
}
