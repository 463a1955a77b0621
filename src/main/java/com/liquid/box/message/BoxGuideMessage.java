package com.liquid.box.message;

/**
 * Tells the answer page about the lucky-box guide.
 */
public class BoxGuideMessage {
    /**
     * The code is the whole message; there is no other payload.
     */
    public int code;

    public BoxGuideMessage(int code) {
        this.code = code;
    }
}
