package com.belvalix.answer.home.answer.entity;

import com.belvalix.answer.lottery.LotteryInfoEntity;

import java.util.List;

/**
 * The reply of /activity/activity_info: the activity's status (3: the limited draw is open), its
 * prizes and its latest winners.
 */
public class ActivityInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int status;
        /**
         * Each prize is a LotteryInfoEntity, so this list can go straight to
         * LotteryDialogView.setLuckConfs.
         */
        private List<ExtractInfoBean> extract_info;
        /**
         * Feeds LimitCashListAdapter, which shows nothing for a null list.
         */
        private List<LastExtractInfoBean> last_extract_info;

        public int getStatus() {
            return status;
        }

        public List<ExtractInfoBean> getExtract_info() {
            return extract_info;
        }

        public List<LastExtractInfoBean> getLast_extract_info() {
            return last_extract_info;
        }

        /** One prize of the limited draw. */
        public static class ExtractInfoBean extends LotteryInfoEntity {
        }

        /** One recent winner: who and how much. */
        public static class LastExtractInfoBean {
            private String nick_name;
            /**
             * Kept as a string and shown verbatim in the winners line.
             */
            private String reward;

            public String getNick_name() {
                return nick_name;
            }

            public String getReward() {
                return reward;
            }
        }
    }
}
