package com.liquid.box.message;

/**
 * A barrage line for the answer header; code 1 shows it.
 */
public class BarrageMessageEvent {
    public int code;
    /**
     * The line to show when code is 1.
     */
    public String text;

    public BarrageMessageEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
