package com.belvalix.answer.home.video.bean;

/**
 * A short video as the server lists it; Gson reads it, the field names are the JSON keys.
 */
public class SmallVideoEntity {
    /**
     * The underscore is the JSON key's. Renaming the field stops it being read.
     */
    private String _id;
    private String title;
    private boolean can_download;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCan_download() {
        return can_download;
    }
}
