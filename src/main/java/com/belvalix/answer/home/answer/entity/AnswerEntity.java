/*
 * Carries the response to one answer submission as a plain serializable object: whether the answer
 * was right, the reward figures, an optional dialog with its button, level and chapter summaries,
 * ad-reward context and submit tips. The top-level class holds scalar fields and references to
 * five nested static bean classes, and DialogInfoBean in turn nests PBtnsInfoBean. Apart from the
 * null-to-empty getters in AdRewardInfoBean, each method reads or writes one field, so no call
 * order is required. Fields that are never set keep the Java defaults of 0, false or null.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming members changes it, and instances serialized before the change then fail to deserialize
 * with InvalidClassException. Default serialization also records fields by name, so these
 * snake_case names are part of the serialized form.
 */
public class AnswerEntity implements Serializable {

    /**
     * An int flag rather than a boolean. Per the comment, 1 marks the last question, and a field
     * that is never set stays 0.
     */
    private int is_end;//是否最后一题，1显示分享
    private int force_video;//是否必看视频 0 1
    /**
     * Written by two overloads, setReward(float) and setReward(int). An int is widened to float,
     * which is exact only up to 16,777,216; for example, 16,777,217 is stored as 16,777,216.
     */
    private float reward;
    private int next_extract;//下一次抽奖
    private float more_reward;//提现金币
    /**
     * Held as a double while the other reward amounts here are floats. The yb field further down
     * is a separate double and is not linked to this one.
     */
    private double ad_reward;//提现元宝
    private float game_reward;
    private float total_reward;
    /**
     * Read through isIs_right(), the boolean-getter form of the field name. It is false until set.
     */
    private boolean is_right;//正确 or 错误，每题的解析已包含
    private boolean display_anti_addiction;//是否显示未成年人防沉迷系统提示
    private String title;//错误答案提示等（非最后一题）
    private String anti_addiction_msg;//未成年人防沉迷系统提示
    private String desc;//正确答案提示（非最后一题）
    /**
     * Exposed only through getHint_msg and setHint_msg, so callers see a property name that
     * differs from this field's name.
     */
    private String answer_desc;//解析
    private String music_id;
    /**
     * getDialog_info returns the raw reference, which is null when no dialog was set. Code that
     * reads the dialog's fields or its button needs a null check first.
     */
    private DialogInfoBean dialog_info;//弹框信息
    /**
     * Kept as a String, so any numeric comparison of the win level has to parse it first.
     */
    private String continuous_win;//连胜等级
    private LevelInfoBean level_info;
    private ChapterResultBean chapter_result;//小结算
    private AdRewardInfoBean ad_reward_info;
    private int ad_frequency;
    private SubmitTipsEntry submit_tips;
    private int show_interaction;
    private String force_toast_msg;


    public int getShow_interaction() {
        return show_interaction;
    }

    public void setShow_interaction(int show_interaction) {
        this.show_interaction = show_interaction;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public float getMore_reward() {
        return more_reward;
    }

    public void setMore_reward(float more_reward) {
        this.more_reward = more_reward;
    }

    public float getGame_reward() {
        return game_reward;
    }

    public void setGame_reward(float game_reward) {
        this.game_reward = game_reward;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public void setReward(float reward) {
        this.reward = reward;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public AnswerEntity.DialogInfoBean getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(AnswerEntity.DialogInfoBean dialog_info) {
        this.dialog_info = dialog_info;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }

    public float getReward() {
        return reward;
    }

    /**
     * A call with an int argument, such as setReward(5), selects this overload over the float one.
     * Both overloads store into the same float field.
     */
    public void setReward(int reward) {
        this.reward = reward;
    }

    public AnswerEntity.AdRewardInfoBean getAd_reward_info() {
        return ad_reward_info;
    }

    public void setAd_reward_info(AnswerEntity.AdRewardInfoBean ad_reward_info) {
        this.ad_reward_info = ad_reward_info;
    }

    public int getAd_frequency() {
        return ad_frequency;
    }

    public void setAd_frequency(int ad_frequency) {
        this.ad_frequency = ad_frequency;
    }

    public LevelInfoBean getLevel_info() {
        return level_info;
    }

    public void setLevel_info(LevelInfoBean level_info) {
        this.level_info = level_info;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getForce_video() {
        return force_video;
    }

    public void setForce_video(int force_video) {
        this.force_video = force_video;
    }

    public float getTotal_reward() {
        return total_reward;
    }

    public void setTotal_reward(float total_reward) {
        this.total_reward = total_reward;
    }

    public ChapterResultBean getChapter_result() {
        return chapter_result;
    }

    public void setChapter_result(ChapterResultBean chapter_result) {
        this.chapter_result = chapter_result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDisplay_anti_addiction() {
        return display_anti_addiction;
    }

    public void setDisplay_anti_addiction(boolean display_anti_addiction) {
        this.display_anti_addiction = display_anti_addiction;
    }

    public String getAnti_addiction_msg() {
        return anti_addiction_msg;
    }

    public void setAnti_addiction_msg(String anti_addiction_msg) {
        this.anti_addiction_msg = anti_addiction_msg;
    }

    public boolean isIs_right() {
        return is_right;
    }

    public void setIs_right(boolean is_right) {
        this.is_right = is_right;
    }

    public AnswerEntity.SubmitTipsEntry getSubmit_tips() {
        return submit_tips;
    }

    public void setSubmit_tips(AnswerEntity.SubmitTipsEntry submit_tips) {
        this.submit_tips = submit_tips;
    }

    public String getForce_toast_msg() {
        return force_toast_msg;
    }

    public void setForce_toast_msg(String force_toast_msg) {
        this.force_toast_msg = force_toast_msg;
    }

    public double getAd_reward() {
        return ad_reward;
    }

    public void setAd_reward(double ad_reward) {
        this.ad_reward = ad_reward;
    }

    /**
     * Declared apart from the other fields but serialized the same way. Its accessors read and
     * write only this field and never touch ad_reward.
     */
    private double yb;

    public double getYb() {
        return yb;
    }

    public void setYb(double yb) {
        this.yb = yb;
    }

    /**
     * Reads answer_desc, so hint_msg and the analysis text are one value under two names.
     */
    public String getHint_msg() {
        return answer_desc;
    }

    /**
     * Overwrites answer_desc, replacing whatever analysis text it held.
     */
    public void setHint_msg(String answer_desc) {
        this.answer_desc = answer_desc;
    }

    /**
     * Every nested bean implements Serializable because default serialization of AnswerEntity
     * walks into each non-null reference field. A field holding a non-serializable object would
     * make writing throw NotSerializableException.
     */
    public static class LevelInfoBean implements Serializable {
        private String current_level;
        private String current_advance;
        private String level_desc;

        public String getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(String current_level) {
            this.current_level = current_level;
        }

        public String getCurrent_advance() {
            return current_advance;
        }

        public void setCurrent_advance(String current_advance) {
            this.current_advance = current_advance;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }
    }

    /**
     * Four of its five getters turn a null field into an empty string, so callers can use the
     * result without a null check. The setters still store null exactly as given.
     */
    public static class AdRewardInfoBean implements Serializable {
        private String ad_type;
        private String question_id;
        private String task_id;
        private String task_order_num;//签到第几天
        /**
         * Stored as text, so stage 1 arrives as the string "1" and must be compared as a string.
         */
        private String task_level;//阶段id，1/2/3

        /**
         * Returns "" when ad_type was never set or was set to null; otherwise it returns the
         * stored value.
         */
        public String getAd_type() {
            if (this.ad_type == null) {
                return "";
            }
            return ad_type;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public String getQuestion_id() {
            if (this.question_id == null) {
                return "";
            }
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getTask_order_num() {
            if (this.task_order_num == null) {
                return "";
            }
            return task_order_num;
        }

        public void setTask_order_num(String task_order_num) {
            this.task_order_num = task_order_num;
        }

        public String getTask_level() {
            if (this.task_level == null) {
                return "";
            }
            return task_level;
        }

        public void setTask_level(String task_level) {
            this.task_level = task_level;
        }

        /**
         * Unlike the other getters in this class, this one returns the raw field, so it can be
         * null.
         */
        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }
    }

    /**
     * Three string fields, each null until set; no getter here substitutes a default.
     */
    public static class ChapterResultBean implements Serializable {
        private String desc;
        private String desc_detail;
        private String pic_url;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc_detail() {
            return desc_detail;
        }

        public void setDesc_detail(String desc_detail) {
            this.desc_detail = desc_detail;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
    }

    public static class DialogInfoBean implements Serializable {
        private int dialogType;//当前弹窗状态
        private PBtnsInfoBean pBtnsInfo;//不超过2条按钮信息
        private String strTitleInfo;//弹窗标题
        private String strMessageInfo;//弹窗内容
        private String reward_type;//提示下一次开宝箱的时候可获得积分奖励
        /**
         * Separate from the outer AnswerEntity force_video. Setting one does not change the other,
         * and the dialog's copy defaults to 0.
         */
        private int force_video;//是否必看视频 0 1
        private float ratio;//金币比率
        /**
         * Separate from the outer ad_reward field. Both are doubles, but they are set
         * independently.
         */
        private double ad_reward;//广告返回金额
        private String yb_title;
        public int getDialogType() {
            return dialogType;
        }

        public void setDialogType(int dialogType) {
            this.dialogType = dialogType;
        }

        public int getForce_video() {
            return force_video;
        }

        public void setForce_video(int force_video) {
            this.force_video = force_video;
        }

        /**
         * The accessor capitalizes both leading letters. Standard JavaBeans introspection
         * therefore sees the property as "PBtnsInfo" rather than the field name "pBtnsInfo",
         * because a name starting with two capitals is not decapitalized.
         */
        public PBtnsInfoBean getPBtnsInfo() {
            return pBtnsInfo;
        }

        public void setPBtnsInfo(PBtnsInfoBean pBtnsInfo) {
            this.pBtnsInfo = pBtnsInfo;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getStrMessageInfo() {
            return strMessageInfo;
        }

        public void setStrMessageInfo(String strMessageInfo) {
            this.strMessageInfo = strMessageInfo;
        }

        public String getStrTitleInfo() {
            return strTitleInfo;
        }

        public void setStrTitleInfo(String strTitleInfo) {
            this.strTitleInfo = strTitleInfo;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public double getAd_reward() {
            return ad_reward;
        }

        public void setAd_reward(double ad_reward) {
            this.ad_reward = ad_reward;
        }

        public String getYb_title() {
            return yb_title;
        }

        public void setYb_title(String yb_title) {
            this.yb_title = yb_title;
        }

        public static class PBtnsInfoBean implements Serializable {
            /**
             * The type code is a String, so it must be compared with string values such as "3"
             * rather than the number 3. A null value means no type was set.
             */
            private String strBtnType;//button 按钮（点击以后的响应行为）和物理按钮均为5个值：1：结束答题并提现 2：知道了，继续下道题 3：看视频得双倍 4：重新答题 5：分享得张奖励券 6：明日下午6点准时开启 7. 继续答题，不得现金 8.我还想试试
            private String desc;//按钮文字说明
            /**
             * A second text field next to desc. Both are plain strings that stay null until set.
             */
            private String descs;


            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDescs() {
                return descs;
            }

            public void setDescs(String descs) {
                this.descs = descs;
            }

            public String getStrBtnType() {
                return strBtnType;
            }

            public void setStrBtnType(String strBtnType) {
                this.strBtnType = strBtnType;
            }
        }
    }

    /**
     * A plain holder of one float and two strings, with no defaults beyond Java's own.
     */
    public static class SubmitTipsEntry implements Serializable {
        private String tips;
        /**
         * A float that stays 0.0 when unset, which reads the same as an explicitly sent zero.
         */
        private float advance;
        private String desc;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public float getAdvance() {
            return advance;
        }

        public void setAdvance(float advance) {
            this.advance = advance;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

}
