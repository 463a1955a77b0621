package com.liquid.box.message;

/**
 * Asks the pages to refresh after a draw, a reward or a collected pot.
 */
public class PersonRefreshMessageEvent {
    public int code;
    /**
     * The constructor sets neither msg nor count. They stay 0 unless the sender sets them.
     */
    public int msg;
    public int count;

    public PersonRefreshMessageEvent(int code) {
        this.code = code;
    }
}
