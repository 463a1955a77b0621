/*
 * Holds the answer page's tab reply: a result code, the default tab id, and the list of tabs read
 * by TabAdapter, each with an id and a display name.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The navigation tabs of the answer page (/game/game_navigation).
 */
public class TabEntry {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;// the tab selected by default
        private List<TabListBean> tab_list;

        public String getId() {
            return id;
        }

        /**
         * Returns the tab_list field, which is the whole list of tabs, not a single bean.
         */
        public List<TabListBean> getTabListBean() {
            return tab_list;
        }

        public static class TabListBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
