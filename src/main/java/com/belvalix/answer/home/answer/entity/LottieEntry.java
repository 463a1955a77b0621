/*
 * Holds the lucky-box reply: a result code, a title and a list of boxes, each with its text, its
 * button label and its button status. Only getters exist, so callers can read the values but not
 * change them.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The lucky boxes (/reward/lucky_box_info).
 */
public class LottieEntry {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private List<LuckyListBean> lucky_list;

        public String getTitle() {
            return title;
        }

        public List<LuckyListBean> getLucky_list() {
            return lucky_list;
        }

        public static class LuckyListBean {
            private String desc;
            private String button_desc;
            private int button_status;// 1 or 2: the box is ready to open

            public String getDesc() {
                return desc;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public int getButton_status() {
                return button_status;
            }
        }
    }
}
