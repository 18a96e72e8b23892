/*
 * Holds integer message-type codes passed between activities and between native and web pages.
 * Every member is a public static final int, and the class has no behaviour of its own. Most codes
 * are grouped by their leading digit: 1 for front/back switching, 2 for web-page sync, 3 for user
 * account updates, 4 for login, 5 for payment, 6 for mock exams, 7 and 8 for interactive practice
 * and page flow, and 9 for the wrong-word book. The dubbing and video codes use the small values
 * 100 to 102 instead.
 */
package com.ixnevel.corelib.core;

/**
 * Activity 之间传递
 *              事件消息 类型
 */
public class EventType {
    public static final int EVENT_MY_ENTER_FRONT = 10000100; // 进入前端消息
    public static final int EVENT_MY_ENTER_BACK = 10000101; // 进入后端消息

    /**
     * H5 和 natvie 消息同步 （班级消息同步）
     */
    public static final int EVENT_H5_UPDATE_CLASS = 20000101;
    /**
     * 20000100 is declared after EVENT_H5_UPDATE_CLASS's 20000101, so numeric order here does not
     * follow declaration order.
     */
    public static final int EVENT_H5_UPDATE_MY_FRAGMENT = 20000100;
    public static final int EVENT_H5_MANIFEST_PERMISSION_CODE = 20000102;
    public static final int EVENT_H5_RESPONSE_SUCCESS = 20000103;

    /**
     *  用户登出
     */
    public static final int EVENT_MY_USER_LOGOUT = 30000100;
    public static final int EVENT_MY_UPDATE_MY_FRAGMENT = 30000101;
    public static final int EVENT_ME_LOAD_USER_INFO = 30000102;
    public static final int EVENT_MY_UPDATE_STUDENT_INFO = 30000103;
    public static final int EVENT_MY_UPDATE_STUDENT_NAME = 30000104; // 更新名称

    public static final int EVENT_MY_UPDATE_AVATAR_SUCCESS = 30000105; // 更新头像
    public static final int EVENT_MY_UPDATE_MY_CLASS = 30000106;

    /**
     * 注册或者忘记密码成功
     */
    public static final int EVENT_LOGIN_REGISTER_SUCCESS = 40000100;
    public static final int EVENT_LOGIN_RESET_PASSWORD_SUCCESS = 40000101;

    /**
     * 付款成功
     */
    public static final int EVENT_PAY_SUCCESS = 50000100;

    /**
     * 错词本
     */
    public static final int EVENT_WROOG_BOOK_TIME = 90000100;
    public static final int EVENT_WROOG_BOOK_DETAIL_RESON = 90000101;
    public static final int EVENT_WROOG_BOOK_LIST_REFRESH = 90000102;
    public static final int EVENT_WROOG_BOOK_DETAIL_DIALOG = 90000103; // 关闭错词本的界面
    /**
     * 互动
     */
    public static final int EVENT_INTERACTIVE_REFRESH_DATA = 70000015;
    /**
     * 70000101 is also the value of EVENT_GO_PAY, so a receiver cannot tell these two apart by
     * value, and one switch cannot use both as case labels.
     */
    public static final int EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE = 70000101;// 提交第一题-继续
    public static final int EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST = 70000102; // 提交第一题-返回列表
    public static final int EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION = 70000103;

    public static final int EVENT_INTERACTIVE_SET_NEXT_VISIBLE = 70000106;
    public static final int EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT = 70000109;// 角色扮演

    /**
     * 答案再答一次
     */
    public static final int EVENT_INTERACTIVE_ROLE_PLAY_ANSWER_AGAIN = 80000001;

    /**
     * 刷新练习题的数据
     */
    public static final int EVENT_REFRESH_PRACTICE_DATA = 70000100;

    /**
     * 自学伴侣 --- 刷新数据
     */
    public static final int EVENT_REFRESH_TASK_DATA = 70000104;

    /**
     * 自学伴侣 -- 定时进入app
     */
    public static final int EVENT_START_MAIN = 70000107;

    /**
     * 个人中心 -- 充值
     */
    public static final int EVENT_GO_PAY = 70000101;
    /**
     * 个人中心 -- 跳转
     */
    public static final int EVENT_JUMP_PAGER = 70000108;

    /**
     * These three are small values outside the eight-digit scheme, so a new code must avoid 100 to
     * 102 as well as the larger values.
     */
    public static final int EVENT_COMPOSE_VIDEO_UPLOAD_SUCCESS = 100;
    public static final int EVENT_COMPOSE_VIDEO_FINISH = 101;
    public static final int EVENT_REFRESH_DUBBING = 102;

    public static final int EVENT_FINISH_PAGER = 80000100;

    /**
     * 上一个完成的句子滚到中间
     */
    public static final int EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO = 70000100;

    public static final int EVENT_HYT_UPDATE_APP_NAME = 60000113;
    public static final int EVENT_HYT_UPDATE_LOGIN = 60000112;
    public static final int EVENT_HYT_UPDATE_MOCK_OPERATION = 60000114;

    /**
     * Mock-exam codes cover 60000100 to 60000116 with no gaps or repeats, so the next free value
     * in this group is 60000117.
     */
    public static final int EVENT_SCHOOL_REPORT_HOME = 60000105;
    // 城市更新
    public static final int EVENT_CITY_UPDATE = 60000103;
    public static final int EVENT_CITY_SELECT = 60000104;
    //刷新模拟考试列表
    public static final int EVENT_MOCK_EXAM_REFRESH_HOMEWORK = 60000100;
    //刷新模拟考试详情
    public static final int EVENT_MOCK_REFRESH = 60000101;
    public static final int EVENT_MOCK_EXAM_FILTER_SELECTED = 60000102;
    //刷新卷子
    public static final int EVENT_REFRESH_TEST_PAPER = 60000110;
    //刷新未完成状态
    public static final int EVENT_REFRESH_UN_COMPLETE = 60000109;
    public static final int EVENT_REFRESH_USER_INFO = 60000111;
    //回到模考的app主页并刷新数据
    public static final int MOCK_BACK_TO_HOME_AND_REFRESH_DATA = 60000115;

    public static final int EVENT_OPEN_TP_INFO = 60000107;
    public static final int EVENT_OPEN_VIP_ACTIVITY = 60000108;

    public static final int EVENT_CLOSE_TP_HOME = 60000106;

    //提示模拟考试界面弹出删除作业界面
    public static final int MOCK_SHOW_WORK_DELETE_DIALOG = 60000116;
}
