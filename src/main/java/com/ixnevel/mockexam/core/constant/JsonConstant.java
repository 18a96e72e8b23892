/*
 * Holds the string keys the mock-exam module uses to name values, such as the return fields (code,
 * status, data, msg) and paper, question, audio, timing and scoring attributes. Every member is an
 * interface field, so Java makes it public static final. Because each value is a string literal,
 * it is a compile-time constant copied into any class that reads it, so a changed value reaches a
 * caller only once that caller is recompiled. Nothing here checks that keys are unique or
 * correctly spelled, so each value must be kept exactly as its users expect.
 */
package com.ixnevel.mockexam.core.constant;

/**
 * 相关常量
 */

public interface JsonConstant {

    /**
     * 返回码
     */

    String CODE = "code";
    /**
     * 返回类型
     */

    String STATUS = "status";
    /**
     * 返回数据
     */

    String DATA = "data";
    /**
     * 返回消息
     */

    String MSG = "msg";

    /**
     * A string key only matches an identical string, so constants that look alike here are not
     * interchangeable. For example, PAGER_ID holds "pager_id" while PAPER_ID holds "paper_id",
     * PLAYTIME holds "playtime" while PLAY_TIME holds "play_time", and PAGER_DETAIL_DATA holds
     * "paper_detail_data" despite its name. This key is the single word "partyear" with no
     * underscore, unlike multi-word keys such as update_time. When adding or using a key, check
     * the literal rather than the constant name.
     */
    String PART_YEAR = "partyear";

    /**
     * year 年
     */
    String YEAR = "year";

    /**
     * period 期
     */
    String PERIOD = "period";
    /**
     * pid 一级en_type
     */
    String P_ID = "pid";

    /**
     * pmonth
     */
    String P_MONTH = "pmonth";

    /**
     * 试题名称
     */

    String A_NAME = "aname";
    /**
     * 二级 atyp
     */
    String A_TYPE = "atype";

    /**
     * st
     */
    String S_TYPE = "stype";

    /**
     * 二级 tit
     */
    String S_TITLE_TYPE = "stitle_type";
    /**
     * e_t
     */
    String E_TYPE = "etype";

    /**
     * id
     */
    String ID = "id";

    /**
     * difficulty
     */
    String DIFFICULTY = "difficulty";
    /**
     * 显示位置
     */

    String DISPLAY = "display";
    /**
     * 修改时间
     */

    String UPDATE_TIME = "update_time";
    /**
     * 审核标记
     */

    String AUDITING = "auditing";
    /**
     * 创建时间
     */

    String CREATE_TIME = "create_time";
    /**
     * 创建了
     */

    String CREATED = "created";
    /**
     * 备注
     */

    String MEMO = "memo";
    /**
     * 重点
     */

    String IS_IMPORT = "is_important";
    /**
     * 自动标记
     */

    String FLAG_AUTO = "flag_auto";
    /**
     * 手动标记
     */

    String FLAG_MANUALLY = "flag_manually";
    /**
     * 图片链接
     */

    String PIC_URLS = "pic_urls";
    /**
     * 是否删除
     */

    String IS_DEL = "is_del";
    /**
     * 辅助订单
     */

    String ORDER_AUXILIARY = "order_auxiliary";
    /**
     * 标签
     */

    String CATEGORY = "category";
    /**
     * Flag
     */

    String FLAG = "flag";
    /**
     * 上传的音频地址
     */

    String AUDIO_URL = "audio_url";


    /**
     * 时间相关 的key
     */
    String TIME = "time";
    /**
     * 时长
     */

    String PLAYTIME = "playtime";
    /**
     * 播放次序
     */

    String PLAY_NUMBER = "playnumber";
    /**
     * 播放时间
     */

    String PLAY_TIME = "play_time";
    /**
     * 时长
     */

    String TOTAL_TIME = "total_time";

    /**
     * 订单时间
     */

    String ORDER_TIME = "order_time";
    /**
     * 等待时间
     */

    String WAIT_TIME = "wait_time";
    /**
     * 答题时间
     */

    String ANSWER_TIME = "answer_time";
    /**
     * 匹配关键字 相关 key
     */
    /**
     * 分数等级
     */

    String SCORE = "score";

    /**
     * 引擎文本
     */

    String ENGINE_TEXT = "engine_text";
    /**
     * 引擎文本
     */

    String ENGINE_TEXT_ARR = "engine_text_arr";

    /**
     * 引擎参数
     */

    String ENGINE_PARAM = "engine_param";
    /**
     * 关键词
     */
    String S_KEY_POINT = "skey_point";
    /**
     * 关键词
     */
    String S_KEY_POINT_ARR = "skey_point_arr";

    /**
     * 题型
     */

    String Q_TYPE = "q_type";
    /**
     * 占位图
     */
    String PIC = "pic";
    /**
     * 是否有音频
     */
    String IS_AUDIO = "is_audio";

    /**
     * 大题id
     */
    String Q_ID = "q_id";

    /**
     * 解析
     */
    String EXPLAINED = "explained";

    /**
     * 题目名字
     */
    String Q_NAME = "qname";

    /**
     * 排列顺序
     */
    String SORT = "sort";

    /**
     * 题目
     */
    String TITLE = "title";

    /**
     * answerId
     */
    String PATH_ID = "path_id";

    /**
     * UI 行比
     */
    String POSITION = "position";

    /**
     * 音频地址
     */
    String SOUND_ENG_URLS = "sound_eng_urls";

    /**
     * 试卷id
     */
    String PAGER_ID = "pager_id";

    /**
     * area_code
     */
    String AREA_CODE = "area_code";

    /**
     * app_id
     */
    String APP_ID = "app_id";

    /**
     * 分类
     */
    String PRO_TYPE = "pro_type";

    /**
     * 来源
     */
    String PRO_SOURCE = "pro_source";
    /**
     * 准备加载列表
     */
    String PREPARE_LOAD_LIST = "prepare_load_list";
    /**
     * 试卷详情数据
     */
    String PAGER_DETAIL_DATA = "paper_detail_data";

    /**
     * 试卷分页列表
     */
    String PAGER_PAGE_LIST = "paper_page_list";


    /**
     * 试卷ID
     */
    String PAPER_ID = "paper_id";

    /**
     * 模板ID
     */
    String TEMPLATE_ID = "template_id";

    /**
     * 总分
     */
    String TOTAL_SCORE = "total_score";


    /**
     * 题目总数
     */
    String TOTAL_QUESTION = "total_question";
}
