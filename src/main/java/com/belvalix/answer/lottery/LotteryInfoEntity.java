/*
 * Carries one draw prize: its ring position, a type string and two display lines.
 * LotteryDialogView shows msg1, and shows msg2 on a second line when it is non-empty. Being
 * Serializable, it can be put in a Bundle or passed through Java serialization.
 */
package com.belvalix.answer.lottery;

import java.io.Serializable;

/**
 * One prize of the lucky draw as the server lists it (position 1..8 on the ring).
 */
public class LotteryInfoEntity implements Serializable {

    private int position;
    private String type;
    private String msg1;
    private String msg2;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }
}
