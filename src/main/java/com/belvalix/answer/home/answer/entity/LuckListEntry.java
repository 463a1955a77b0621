package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The reply of /reward/lucky_day_info: the lucky-day levels and whether each can draw now.
 */
public class LuckListEntry {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no list.
         */
        private List<LevelBean> list;

        public List<LevelBean> getList() {
            return list;
        }
    }

    /** One level: status 0 not reached, 1 can draw (for left_time more seconds), 2 drawn. */
    public static class LevelBean {
        private int level;
        private String desc;
        private int status;
        /**
         * Seconds; meaningful while status is 1.
         */
        private long left_time;

        public int getLevel() {
            return level;
        }

        public String getDesc() {
            return desc;
        }

        public int getStatus() {
            return status;
        }

        public long getLeft_time() {
            return left_time;
        }
    }
}
