/*
 * Holds one question payload for the answer screen as a serializable bean. The top-level fields
 * carry the question id, level and counters, media URLs, reward, invite and notice flags, and
 * banner texts. Static nested classes model the nested objects and list items: game data with its
 * answer and position lists, reward levels, the invite task, scrolling messages and several small
 * info blocks. Every member is a private field reached only through a plain getter and setter with
 * no validation or conversion, so whatever a setter receives, null included, is exactly what the
 * matching getter later returns. Several accessor pairs are named differently from the field they
 * touch.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, and so does every nested class, so a whole question graph can be
 * written out as long as the concrete lists stored in its List fields are serializable too. No
 * constructor is declared, so the implicit no-argument one leaves references null, ints 0 and
 * booleans false until a setter runs.
 */
public class QuestionEntity implements Serializable {

    /**
     * Null until setGame_data runs, and every answer list, position list and hint is reached
     * through it, so callers must check it before going deeper.
     */
    private GameDataBean game_data;
    private String question_id;
    private int game_level;
    private int total_game_count;
    private String img_url;
    private int next_extract;
    /**
     * No accessor carries this field's own name; its only getter and setter are the pair named for
     * the right answer further down, so a search for a show_guide accessor finds nothing.
     */
    private String show_guide;
    private int next_luck_level;
    private int can_luck;
    private int can_luck_level;
    private int evaluation_rule;
    private int show_novice_extract;
    private int show_novice_draw;
    private int invite_rule;
    private String invite_url;
    private InviteData invite_data;
    private String video_url;
    private String cover_url;//视频封面
    /**
     * Reached only through getMusic_id and setMusic_id; no accessor is named after subject_id.
     */
    private String subject_id;//歌曲id
    /**
     * The setter stores the given list reference and the getter hands back that same reference, so
     * adding to or removing from the returned list changes this object.
     */
    private List<LuckyLevels> lucky_levels;//可领取的全部档位
    private int lucky_game_max;
    private String lucky_desc;
    private int count;
    /**
     * Kept as a String rather than an int, so a comparison against the listed codes must use
     * string equality.
     */
    private String subject_type;//1.听歌猜名 2.音乐猜歌手
    private List<ScrollMsgListBean> scroll_msg_list;
    private DayIcon day_icon;//领金币奖励
    private int show_market_guide;//是否显示去应用市场好评
    private boolean show_ks_coin;//快手现金转变为快币
    /**
     * An int never set reads as 0, which the listed codes give the normal form, not the -1
     * no-red-packet case.
     */
    private int h_type;//红包形式  -1:无红包，0:普通形式 ，1:一元红包
    private boolean show_lucky_phone_window;
    private ActivityInfo activity_info;//兑换活动提示
    private int show_interaction;
    /**
     * Its accessors are getShow_friend and setShow_friend, singular, unlike the field name.
     */
    private int show_friends;
    private ForceScrollEntry force_scroll;
    private YbBoxInfo yb_box_info;
    private String lucky_phone_msg;//幸运红包播报信息
    private String lucky_phone_bg;//幸运红包弹窗背景
    private String big_extract_notice_msg;//超大额赎回提示信息
    private String big_extract_notice_btn;//超大额赎回按钮
    private int show_big_extract_notice;//是否显示超大额赎回提示
    private String continuous_win;
    private String continuous_content;
    /**
     * Two int fields declared in one statement; each has its own getter and setter further down.
     */
    private int lucky_extract_level, lucky_game_count;
    /**
     * Boolean getters in this class use the is prefix, the usual bean form for a primitive
     * boolean, so the property name seen through them is show_ks_coin.
     */
    public boolean isShow_ks_coin() {
        return show_ks_coin;
    }

    public void setShow_ks_coin(boolean show_ks_coin) {
        this.show_ks_coin = show_ks_coin;
    }
    public int getH_type() {
        return h_type;
    }

    public void setH_type(int h_type) {
        this.h_type = h_type;
    }
    /**
     * Camel-case accessor name, unlike the underscore style of the field and of most accessors in
     * this class.
     */
    public ActivityInfo getActivityInfo() {
        return activity_info;
    }

    public void setActivityInfo(ActivityInfo activity_info) {
        this.activity_info = activity_info;
    }

    /**
     * Returns null when no list was ever set, so callers iterating it must guard for that.
     */
    public List<ScrollMsgListBean> getScroll_msg_list() {
        return scroll_msg_list;
    }

    public void setScroll_msg_list(List<ScrollMsgListBean> scroll_msg_list) {
        this.scroll_msg_list = scroll_msg_list;
    }

    public String getContinuous_win() {
        return continuous_win;
    }

    public void setContinuous_win(String continuous_win) {
        this.continuous_win = continuous_win;
    }

    public String getContinuous_content() {
        return continuous_content;
    }

    public void setContinuous_content(String continuous_content) {
        this.continuous_content = continuous_content;
    }

    public int getShow_big_extract_notice() {
        return show_big_extract_notice;
    }

    public void setShow_big_extract_notice(int show_big_extract_notice) {
        this.show_big_extract_notice = show_big_extract_notice;
    }

    public String getBig_extract_notice_msg() {
        return big_extract_notice_msg;
    }

    public void setBig_extract_notice_msg(String big_extract_notice_msg) {
        this.big_extract_notice_msg = big_extract_notice_msg;
    }

    public String getBig_extract_notice_btn() {
        return big_extract_notice_btn;
    }

    public void setBig_extract_notice_btn(String big_extract_notice_btn) {
        this.big_extract_notice_btn = big_extract_notice_btn;
    }

    public String getLucky_phone_bg() {
        return lucky_phone_bg;
    }

    public void setLucky_phone_bg(String lucky_phone_bg) {
        this.lucky_phone_bg = lucky_phone_bg;
    }

    public String getLucky_phone_msg() {
        return lucky_phone_msg;
    }

    public void setLucky_phone_msg(String lucky_phone_msg) {
        this.lucky_phone_msg = lucky_phone_msg;
    }

    public boolean isShow_lucky_phone_window() {
        return show_lucky_phone_window;
    }

    public void setShow_lucky_phone_window(boolean show_lucky_phone_window) {
        this.show_lucky_phone_window = show_lucky_phone_window;
    }
    /**
     * Reads show_friends despite the singular name; setShow_friend below writes the same field.
     */
    public int getShow_friend() {
        return show_friends;
    }

    public void setShow_friend(int show_friends) {
        this.show_friends = show_friends;
    }
    public DayIcon getDay_icon() {
        return day_icon;
    }

    public void setDay_icon(DayIcon day_icon) {
        this.day_icon = day_icon;
    }

    public int getShow_market_guide() {
        return show_market_guide;
    }

    public void setShow_market_guide(int show_market_guide) {
        this.show_market_guide = show_market_guide;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(String subject_type) {
        this.subject_type = subject_type;
    }

    public int getLucky_game_max() {
        return lucky_game_max;
    }

    public void setLucky_game_max(int lucky_game_max) {
        this.lucky_game_max = lucky_game_max;
    }

    public String getLucky_desc() {
        return lucky_desc;
    }

    public void setLucky_desc(String lucky_desc) {
        this.lucky_desc = lucky_desc;
    }
    /**
     * Paired with lucky_game_count in the shared declaration above; the two are set and read
     * independently.
     */
    public int getLucky_extract_level() {
        return lucky_extract_level;
    }

    public void setLucky_extract_level(int lucky_extract_level) {
        this.lucky_extract_level = lucky_extract_level;
    }
    public int getLucky_game_count() {
        return lucky_game_count;
    }

    public void setLucky_game_count(int lucky_game_count) {
        this.lucky_game_count = lucky_game_count;
    }
    public List<LuckyLevels> getLucky_levels() {
        return lucky_levels;
    }

    public void setLucky_levels(List<LuckyLevels> lucky_levels) {
        this.lucky_levels = lucky_levels;
    }

    public int getShow_novice_draw() {
        return show_novice_draw;
    }

    public void setShow_novice_draw(int show_novice_draw) {
        this.show_novice_draw = show_novice_draw;
    }
    /**
     * Reads subject_id; setMusic_id, placed further down, writes the same field, and these two are
     * the only way to reach it.
     */
    public String getMusic_id() {
        return subject_id;
    }

    public int getInvite_rule() {
        return invite_rule;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * Its parameter is named subject_id and writes that field, matching getMusic_id above.
     */
    public void setMusic_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setInvite_rule(int invite_rule) {
        this.invite_rule = invite_rule;
    }

    public InviteData getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(InviteData invite_data) {
        this.invite_data = invite_data;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public int getShow_novice_extract() {
        return show_novice_extract;
    }

    public void setShow_novice_extract(int show_novice_extract) {
        this.show_novice_extract = show_novice_extract;
    }

    public int getEvaluation_rule() {
        return evaluation_rule;
    }

    public void setEvaluation_rule(int evaluation_rule) {
        this.evaluation_rule = evaluation_rule;
    }

    public int getCan_luck_level() {
        return can_luck_level;
    }

    public void setCan_luck_level(int can_luck_level) {
        this.can_luck_level = can_luck_level;
    }

    public int getCan_luck() {
        return can_luck;
    }

    public void setCan_luck(int can_luck) {
        this.can_luck = can_luck;
    }

    public int getNext_luck_level() {
        return next_luck_level;
    }

    public void setNext_luck_level(int next_luck_level) {
        this.next_luck_level = next_luck_level;
    }

    // the right answer is delivered in the show_guide field
    public String getRight_answer() {
        // Returns the stored String as is, null when never set; no comparison against a chosen
        // answer happens in this class.
        return show_guide;
    }

    /**
     * Writes show_guide, the same field the getter above reads; nothing else in the class touches
     * it.
     */
    public void setRight_answer(String show_guide) {
        this.show_guide = show_guide;
    }

    public int getNext_extract() {
        return next_extract;
    }

    public void setNext_extract(int next_extract) {
        this.next_extract = next_extract;
    }
    public int getGame_level() {
        return game_level;
    }

    public void setGame_level(int game_level) {
        this.game_level = game_level;
    }
    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
    public int getTotal_game_count() {
        return total_game_count;
    }

    public void setTotal_game_count(int total_game_count) {
        this.total_game_count = total_game_count;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public GameDataBean getGame_data() {
        return game_data;
    }

    public void setGame_data(GameDataBean game_data) {
        this.game_data = game_data;
    }

    public ForceScrollEntry getForce_scroll() {
        return force_scroll;
    }

    public void setForce_scroll(ForceScrollEntry force_scroll) {
        this.force_scroll = force_scroll;
    }
    public int getShow_interaction() {
        return show_interaction;
    }

    public void setShow_interaction(int show_interaction) {
        this.show_interaction = show_interaction;
    }
    /**
     * Declared among the methods rather than with the other fields; it is an int that stays 0
     * until setTimer runs.
     */
    private int timer;

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public YbBoxInfo getYb_box_info() {
        return yb_box_info;
    }

    public void setYb_box_info(YbBoxInfo yb_box_info) {
        this.yb_box_info = yb_box_info;
    }

    /**
     * One element of lucky_levels, pairing a level number and icon string with a state and an icon
     * type.
     */
    public static class LuckyLevels implements Serializable{
        private int level;
        private String icon;
        /**
         * Defaults to 0, the first listed state, when never set.
         */
        private int status;//0：未开启，1：已开启，2：已领取
        /**
         * Starts at -1, so an entry whose type is never set does not read as 0, which the listed
         * codes give a meaning.
         */
        private int icon_type=-1;//提现标示 0:新人翻倍卡 1:新人大额赎回

        public int getIcon_type() {
            return icon_type;
        }

        public void setIcon_type(int icon_type) {
            this.icon_type = icon_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * One element of scroll_msg_list, a message with a head string. It has the same two fields as
     * ForceScrollEntry but is a separate type, so one cannot be passed where the other is
     * expected.
     */
    public static class ScrollMsgListBean implements Serializable {
        private String msg;
        private String head;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Invite block: display texts (icon, two titles, notice, button) plus a share status and a
     * task status.
     */
    public static class InviteData implements Serializable{
        private String icon;
        private String first_title;
        private String second_title;
        private String notice;
        private String button;
        /**
         * An int never set reads as 0.
         */
        private int share_status;
        /**
         * Starts at -5, outside every state listed below, so a status never set stays distinct
         * from the values -1 to 3.
         */
        private int task_status=-5;
        //任务状态,-1文案引导,0运营文案,1.任务未完成,2.任务完成待领取,3.任务已领取

        public int getTask_status() {
            // Returns -5 when nothing has set the status since the object was created.
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getShare_status() {
            return share_status;
        }

        public void setShare_status(int share_status) {
            this.share_status = share_status;
        }

        public String getSecond_title() {
            return second_title;
        }

        public void setSecond_title(String second_title) {
            this.second_title = second_title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getFirst_title() {
            return first_title;
        }

        public void setFirst_title(String first_title) {
            this.first_title = first_title;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }
    }

    /**
     * Playable content of one question: subject name, play and picture URLs, the answer options,
     * the tile positions, a grid of integer lists and a hint block.
     */
    public static class GameDataBean implements Serializable {
        private String subject_name;
        private String play_url;
        private String pic_url;
        private List<IdiomDataEntry> position_list;
        private List<AnswerListBean> answer_list;
        /**
         * Declared with the concrete ArrayList type on both levels, not List, so a caller of the
         * setter must pass ArrayList instances, outer and inner.
         */
        private ArrayList<ArrayList<Integer>> idiom_list;
        /**
         * Same element type as answer_list but a separate list; each is set and read
         * independently, and either may be null.
         */
        private List<AnswerListBean> idiom_answer_list;

        /**
         * Reached only through getAnswer_hint and setAnswer_hint; no accessor is named after
         * tips_info.
         */
        private AnswerHint tips_info;

        /**
         * Returns the hint object itself, null when the payload carried none.
         */
        public AnswerHint getAnswer_hint() {
            return tips_info;
        }

        public void setAnswer_hint(AnswerHint tips_info) {
            this.tips_info = tips_info;
        }
        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }
        public ArrayList<ArrayList<Integer>> getIdiom_list() {
            return idiom_list;
        }

        public void setIdiom_list(ArrayList<ArrayList<Integer>> idiom_list) {
            this.idiom_list = idiom_list;
        }

        public List<AnswerListBean> getIdiom_answer_list() {
            return idiom_answer_list;
        }

        public void setIdiom_answer_list(List<AnswerListBean> idiom_answer_list) {
            this.idiom_answer_list = idiom_answer_list;
        }

        public List<IdiomDataEntry> getPosition_list() {
            return position_list;
        }

        public void setPosition_list(List<IdiomDataEntry> position_list) {
            this.position_list = position_list;
        }

        public List<AnswerListBean> getAnswer_list() {
            return answer_list;
        }

        public void setAnswer_list(List<AnswerListBean> answer_list) {
            this.answer_list = answer_list;
        }


    }

    /**
     * Block for day_icon: a bottom description string and an int icon status, both unset until
     * their setters run.
     */
    public static class DayIcon implements Serializable{
        private String bottom_desc;
        private int icon_status;

        public String getBottom_desc() {
            return bottom_desc;
        }

        public void setBottom_desc(String bottom_desc) {
            this.bottom_desc = bottom_desc;
        }

        public int getIcon_status() {
            return icon_status;
        }

        public void setIcon_status(int icon_status) {
            this.icon_status = icon_status;
        }
    }

    /**
     * One tile of position_list. Id, desc, position, answer flag and submit id hold the tile's own
     * data, and the int flags below hold per-tile selection and result state.
     */
    public static class IdiomDataEntry implements Serializable {
        //        {"desc":"ED","is_answer_position":1,"id":"2549","position":10}
        private String id;
        private String desc;
        private int position;
        /**
         * Accessed through getIsAnswerPosition and setIsAnswerPosition, camel-case names unlike
         * the field.
         */
        private int is_answer_position;
        /**
         * These four state flags are plain ints defaulting to 0, and nothing in this class resets
         * them, so an entry that is reused keeps whatever was last set.
         */
        private int isSelect;//内部参数，当前木块被用了
        private int isSubmit;//内部参数，当前木块被提交了判断对错
        private int isRight;//内部参数，当前木块被提交了  判断是否是正确答案
        private int isAllRight;//内部参数，当前木块被提交了  判断是否所有都是正确答案
        /**
         * Stored apart from id; the class never compares or links the two.
         */
        private String submit_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Reads is_answer_position; the getter name does not follow the field's underscore form.
         */
        public int getIsAnswerPosition() {
            return is_answer_position;
        }

        public void setIsAnswerPosition(int is_answer_position) {
            this.is_answer_position = is_answer_position;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public int getIsSubmit() {
            return isSubmit;
        }

        public void setIsSubmit(int isSubmit) {
            this.isSubmit = isSubmit;
        }

        public int getIsRight() {
            return isRight;
        }

        public void setIsRight(int isRight) {
            this.isRight = isRight;
        }

        public int getIsAllRight() {
            return isAllRight;
        }

        public void setIsAllRight(int isAllRight) {
            this.isAllRight = isAllRight;
        }



        public String getSubmit_id() {
            return submit_id;
        }

        public void setSubmit_id(String submit_id) {
            this.submit_id = submit_id;
        }
    }

    /**
     * Three int fields, each starting at 0, with plain accessors and no logic between them.
     */
    public static class YbBoxInfo implements Serializable {
        private int yb_status;
        private int yb_wait;
        private int yb_lock;


        public int getYb_status() {
            return yb_status;
        }

        public void setYb_status(int yb_status) {
            this.yb_status = yb_status;
        }

        public int getYb_wait() {
            return yb_wait;
        }

        public void setYb_wait(int yb_wait) {
            this.yb_wait = yb_wait;
        }

        public int getYb_lock() {
            return yb_lock;
        }

        public void setYb_lock(int yb_lock) {
            this.yb_lock = yb_lock;
        }
    }

    /**
     * Activity block: two int values (is_jump, join_success) and two description strings, all
     * unset until their setters run.
     */
    public static class ActivityInfo implements Serializable {
        private int is_jump;
        private String l_desc;
        private String advance_desc;
        private int join_success;

        /**
         * Returns 0 when never set.
         */
        public int getJoin_success() {
            return join_success;
        }

        public void setJoin_success(int join_success) {
            this.join_success = join_success;
        }

        public int getIs_jump() {
            return is_jump;
        }

        public void setIs_jump(int is_jump) {
            this.is_jump = is_jump;
        }
        public String getAdvance_desc() {
            return advance_desc;
        }

        public void setAdvance_desc(String advance_desc) {
            this.advance_desc = advance_desc;
        }
        public String getL_desc() {
            return l_desc;
        }

        public void setL_desc(String l_desc) {
            this.l_desc = l_desc;
        }


    }

    /**
     * Object held in force_scroll, with a message and a head string. It mirrors ScrollMsgListBean
     * field for field but is a distinct type.
     */
    public static class ForceScrollEntry implements  Serializable{
        private String msg;
        private String head;

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Hint block. Its accessors are named title and msg, while the fields behind them are name and
     * answer_desc.
     */
    public static class AnswerHint implements  Serializable{
        private String name;
        private String answer_desc;

        /**
         * Reads the field name, not a field called title.
         */
        public String getTitle() {
            return name;
        }

        public void setTitle(String name) {
            this.name = name;
        }

        /**
         * Reads answer_desc; setMsg below writes the same field.
         */
        public String getMsg() {
            return answer_desc;
        }

        public void setMsg(String answer_desc) {
            this.answer_desc = answer_desc;
        }
    }

    /**
     * One answer option, used both in answer_list and in idiom_answer_list.
     */
    public static class AnswerListBean implements Serializable {
        private String answer_name;//ba专用字段
        private String desc;
        private String id;
        private int is_right;
        /**
         * Defaults to 0, the text type in the listed codes, when never set.
         */
        private int show_type; //答案类型。0:文字；1:图片；2:音频；3:视频
        /**
         * An int flag defaulting to 0 when never set.
         */
        private int wrong_mask;//是否掩盖对错
        /**
         * Camel-case field defaulting to 0; it sits among the underscore-named fields but has no
         * comment describing it.
         */
        private int viewType;
        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public int getWrong_mask() {
            return wrong_mask;
        }

        public void setWrong_mask(int wrong_mask) {
            this.wrong_mask = wrong_mask;
        }


        public String getAnswer_name() {
            return answer_name;
        }

        public void setAnswer_name(String answer_name) {
            this.answer_name = answer_name;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        /**
         * Named for a wrong status but returns is_right, and setWrong_status writes the same
         * field, so both accessor names refer to one value.
         */
        public int getWrong_status() {
            return is_right;
        }

        public void setWrong_status(int wrong_status) {
            this.is_right = wrong_status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the option's id string, null when never set.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
