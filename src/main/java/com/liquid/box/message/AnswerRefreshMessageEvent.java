package com.liquid.box.message;

/**
 * Asks the answer page to reload (1), hide the lottery entry (2) or hide the guide (3).
 */
public class AnswerRefreshMessageEvent {
    /**
     * Only 1, 2 and 3 have a meaning given.
     */
    public int code;

    public AnswerRefreshMessageEvent(int code) {
        this.code = code;
    }
}
