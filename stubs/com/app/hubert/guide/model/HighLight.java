/*
 * A stand-in for the guide library's model (the library is not served): the highlight shapes.
 */
package com.app.hubert.guide.model;

public class HighLight {

    public enum Shape {
        ROUND_RECTANGLE
    }
}
