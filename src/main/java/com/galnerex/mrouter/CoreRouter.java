/*
 * Opens the app's screens from one place. Most public methods build an ARouter request for a fixed
 * route path, attach their arguments as named extras and start navigation. The school report and
 * task record detail methods instead build a URI with scheme "galnerex" and hand it to
 * NavigationHelper. Several overloads fill in default values and delegate to a fuller form. The
 * class keeps no state besides its lazily created instance, and the extra keys written here are
 * the names under which destination screens receive their arguments.
 */
package com.galnerex.mrouter;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;

import java.util.ArrayList;

import unnamed.NavigationHelper;
import unnamed.UriRouteBuilder;

public class CoreRouter {

    private static final String TAG = CoreRouter.class.getSimpleName();

    /**
     * 构造器私有化
     */
    private CoreRouter() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static CoreRouter getInstance() {
        if (null == sCoreRouter) {
            sCoreRouter = new CoreRouter();
        }
        return sCoreRouter;
    }

    /**
     * 实例化对象
     */
    private static CoreRouter sCoreRouter;

    /**
     * Opens the in-app browser with url under the "URL" extra. Passing the context and callback
     * lets the caller hear ARouter's navigation events, unlike the methods that call navigation()
     * without arguments.
     */
    public void h5ActivityBrowser(Context context, String url, RouterNavCallback navCallback) {
        ARouter.getInstance()
                .build("/h5/activity_browser")
                .withString("URL", url)
                .navigation(context, navCallback);
    }

    /**
     * Uses the same browser route and adds a newContainer flag. The three-argument form sends no
     * such key, so the two forms can produce different behaviour in the browser screen.
     */
    public void h5ActivityBrowser(Context context, String url, boolean newContainer, RouterNavCallback navCallback) {
        ARouter.getInstance()
                .build("/h5/activity_browser")
                .withString("URL", url)
                .withBoolean("newContainer", newContainer)
                .navigation(context, navCallback);
    }

    /**
     * Sends url under the same "URL" key as the browser routes, but to the homework provider
     * route.
     */
    public void h5ActivityProviderHomeWork(Context context, String url, RouterNavCallback navCallback) {
        ARouter.getInstance().build("/home_work/activity_homework_provider")
                .withString("URL", url)
                .navigation(context, navCallback);
    }

    /**
     * This and the other argument-free login routes navigate without a caller context or callback.
     * The caller gets no notice of whether navigation found its target.
     */
    public void loginActivityLogin() {
        ARouter.getInstance()
                .build("/login/activity_login")
                .navigation();
    }

    /**
     * Opens find-by-email with no extras; any address is entered on that screen.
     */
    public void loginActivityFindByEmail() {
        ARouter.getInstance()
                .build("/login/activity_find_by_email")
                .navigation();
    }

    public void loginActivityFindPassword() {
        ARouter.getInstance()
                .build("/login/activity_find_password")
                .navigation();
    }

    /**
     * Carries the four values of the password recovery flow under the upper-case keys TOKEN, UID,
     * MOBILE and CODE.
     */
    public void loginActivityResetPassword(String token, String uid, String mobile, String code) {
        ARouter.getInstance()
                .build("/login/activity_reset_password")
                .withString("TOKEN", token)
                .withString("UID", uid)
                .withString("MOBILE", mobile)
                .withString("CODE", code)
                .navigation();
    }

    /**
     * The mobile number rides under "MOBILE", the key the other login routes also use for it.
     */
    public void loginActivityFindPasswordByMobile(String mobile) {
        ARouter.getInstance()
                .build("/login/activity_find_password_by_mobile")
                .withString("MOBILE", mobile)
                .navigation();
    }

    /**
     * Step one of registration takes only the number. Step two, below, adds the code under "CODE",
     * so both values travel together.
     */
    public void loginActivityRegisterOne(String mobile) {
        ARouter.getInstance().build("/login/activity_register_one")
                .withString("MOBILE", mobile)
                .navigation();
    }

    public void loginActivityRegisterTwo(String mobile, String code) {
        ARouter.getInstance()
                .build("/login/activity_register_two")
                .withString("MOBILE", mobile)
                .withString("CODE", code)
                .navigation();
    }

    /**
     * A separate single-screen registration route with no extras, alongside the two-step one
     * above.
     */
    public void loginActivityRegister() {
        ARouter.getInstance()
                .build("/login/activity_register")
                .navigation();
    }

    /**
     * Despite its name, this opens the "/my/activity_my" route.
     */
    public void myActivitySetting() {
        ARouter.getInstance()
                .build("/my/activity_my")
                .navigation();
    }

    /**
     * The routes from here to myActivityFeedBack each open a fixed "/my/" path with no extras.
     */
    public void myActivityCommonProblem() {
        ARouter.getInstance()
                .build("/my/activity_common_problem")
                .navigation();
    }

    public void myActivityUserNeedKnow() {
        ARouter.getInstance()
                .build("/my/activity_user_need_know")
                .navigation();
    }

    /**
     * Note the similar jumpToAddClassActivity further down, which goes to "/h5/activity_add_class"
     * instead of this "/my/" path.
     */
    public void myActivitySettingAddClass() {
        ARouter.getInstance()
                .build("/my/activity_add_class")
                .navigation();
    }

    public void myActivityMyClass() {
        ARouter.getInstance()
                .build("/my/activity_my_class")
                .navigation();
    }

    public void myActivityFeedBack() {
        ARouter.getInstance()
                .build("/my/activity_feed_back")
                .navigation();
    }

    /**
     * Delegates with a null url, which the overload below turns into an empty string before
     * sending it.
     */
    public void payActivityVipInfo(Context context, RouterNavCallback navCallback) {
        payActivityVipInfo(context, null, navCallback);
    }

    public void payActivityVipInfo(Context context, String websitUrl, RouterNavCallback navCallback) {
        // When the configured app id equals this fixed string, the method only shows a short toast
        // and does not navigate. Otherwise it opens the VIP info screen.
        if ("APP_ID_PLACEHOLDER".equals(BuildConfigs.getInstance().getAppId())) {
            Toast.makeText(context, "请去支付", Toast.LENGTH_SHORT).show();
        } else {
            // Null and empty urls are both normalised to "", so the "vipinfoactivity.url" extra is
            // never null.
            if (TextUtils.isEmpty(websitUrl)) {
                websitUrl = "";
            }

            ARouter.getInstance()
                    .build("/pay/activity_vip_info")
                    .withString("vipinfoactivity.url", websitUrl)
                    .navigation(context, navCallback);
        }
    }

    public void payActivityVipCenter(Context context, RouterNavCallback navCallback) {
        // Applies the same app id test as payActivityVipInfo. For that app id it shows a different
        // toast instead of opening the VIP center.
        if ("APP_ID_PLACEHOLDER".equals(BuildConfigs.getInstance().getAppId())) {
            Toast.makeText(context, "会员已过期，请重新购买", Toast.LENGTH_SHORT).show();
        } else {
            ARouter.getInstance()
                    .build("/pay/activity_vip_center")
                    .navigation(context, navCallback);
        }
    }

    /**
     * Delegates to the eight-argument overload with an empty created value. Neither this form nor
     * that one sends the mock switch extra.
     */
    public void mockExamActivityAnswerHome(Context context, String pagerId, String examId,
                                           String pagerName, String resultId,
                                           boolean isH5, RouterNavCallback navCallback) {
        mockExamActivityAnswerHome(context, "", pagerId, examId, pagerName,
                resultId, isH5, navCallback);
    }

    public void mockExamActivityAnswerHome(Context context, String pagerId, String examId,
                                           String pagerName,
                                           String resultId,
                                           boolean isH5,
                                           boolean isMock,
                                           RouterNavCallback navCallback) {
        // This overload always sends an empty created value and also sets
        // "answer_home_mock.switch" from isMock. It is the only form that sends that key.
        ARouter.getInstance()
                .build("/mock_exam/activity_answer_home")
                .withString("answer_home_a.created", "")
                .withString("answer_home_a.pager_id", pagerId)
                .withString("answer_home_a.task_id", examId)
                .withString("answer_home_a.exam_name", pagerName)
                .withString("answer_home_a.result_id", resultId)
                .withBoolean("answer_home_a.is_h5", isH5)
                .withBoolean("answer_home_mock.switch", isMock)
                .navigation(context, navCallback);
    }

    public void mockExamActivityAnswerHome(Context context, String created, String pagerId, String examId,
                                           String pagerName,
                                           String resultId,
                                           boolean isH5,
                                           RouterNavCallback navCallback) {
        // This is the only form in which the caller chooses created. The other six extras match
        // the overload above.
        ARouter.getInstance()
                .build("/mock_exam/activity_answer_home")
                .withString("answer_home_a.created", created)
                .withString("answer_home_a.pager_id", pagerId)
                .withString("answer_home_a.task_id", examId)
                .withString("answer_home_a.exam_name", pagerName)
                .withString("answer_home_a.result_id", resultId)
                .withBoolean("answer_home_a.is_h5", isH5)
                .navigation(context, navCallback);
    }

    /**
     * Uses etype 0 when the caller gives none, and forwards maResultId as resultId.
     */
    public void mockExamActivitySchoolReport(Context context, String maResultId,
                                             boolean isH5, RouterNavCallback navCallback) {
        mockExamActivitySchoolReport(context, maResultId, isH5, 0, navCallback);
    }

    public void mockExamActivitySchoolReport(Context context, String resultId,
                                             boolean isH5, int etype,
                                             RouterNavCallback navCallback) {
        // Navigates through a URI with scheme "galnerex", authority "exam" and path "score"
        // instead of an ARouter path. resultId, etype and isH5 are appended as parameters.
        NavigationHelper.create(context)
                .navigateToUri(UriRouteBuilder.withScheme("galnerex")
                        .authority("exam")
                        .path("score")
                        .appendParam("resultId", resultId)
                        .appendParam("etype", etype)
                        .appendParam("isH5", isH5));
    }

    /**
     * Opens the pending upload list with no arguments.
     */
    public void mockExamActivityPendingUpload() {
        ARouter.getInstance()
                .build("/mock_exam/activity_pending_upload")
                .navigation();
    }

    /**
     * The flag rides under "xs_wroog_book_is_wroog". Despite the mockExam prefix, the route lives
     * under "/interactive".
     */
    public void mockExamActivityWroogBook(boolean isWroog) {
        ARouter.getInstance()
                .build("/interactive/activity_wroog_book")
                .withBoolean("xs_wroog_book_is_wroog", isWroog)
                .navigation();
    }

    /**
     * The correct book route takes no flag, unlike the route above.
     */
    public void mockExamActivityWroogBookCorrect() {
        ARouter.getInstance()
                .build("/interactive/activity_wroog_book_correct")
                .navigation();
    }

    /**
     * Opens the home screen with no extras.
     */
    public void mainActivityHome() {
        ARouter.getInstance()
                .build("/main/activity_home")
                .navigation();
    }

    /**
     * The parcelable is attached unchanged under "practice_period"; its concrete type is left to
     * the caller.
     */
    public void jumpToChooseTextBookActivity(Parcelable parcelable) {
        ARouter.getInstance()
                .build("/practice/activity_choose_book")
                .withParcelable("practice_period", parcelable)
                .navigation();
    }

    /**
     * Goes to an "/h5/" add-class route, which differs from the "/my/activity_add_class" route
     * used by myActivitySettingAddClass.
     */
    public void jumpToAddClassActivity() {
        ARouter.getInstance()
                .build("/h5/activity_add_class")
                .navigation();
    }

    /**
     * The list travels under "task_not_started.list".
     */
    public void jumpToNotStartedTask(ArrayList<Parcelable> list) {
        ARouter.getInstance()
                .build("/task/activity_not_started")
                .withParcelableArrayList("task_not_started.list", list)
                .navigation();
    }

    /**
     * Delegates with empty unit, book and lesson ids, so the destination receives empty strings
     * for those three keys.
     */
    public void jumpToPhoneSkill(String jobId) {
        jumpToPhoneSkill(jobId, "", "", "");
    }

    /**
     * The job id goes under "phone_skill.phone". The other three ids use matching "phone_skill."
     * keys.
     */
    public void jumpToPhoneSkill(String jobId, String unitId, String bookId, String lessonId) {
        ARouter.getInstance()
                .build("/interactive/activity_phone_skill")
                .withString("phone_skill.phone", jobId)
                .withString("phone_skill.unit_id", unitId)
                .withString("phone_skill.book_id", bookId)
                .withString("phone_skill.lesson_id", lessonId)
                .navigation();
    }

    /**
     * Sends both extras under "composition_work_detail." keys, although the route is a dubbing
     * screen.
     */
    public void jumpToDubbingDesc(String dubbingIntroductionResultId, String category) {
        ARouter.getInstance()
                .build("/dubbing/activity_dubbing_desc")
                .withString("composition_work_detail.result_id", dubbingIntroductionResultId)
                .withString("composition_work_detail.category", category)
                .navigation();
    }

    /**
     * Attaches the dubbing entity under "DubbingPreviewListActivity.videoDubbing".
     */
    public void jumpToDubbingDetail(VideoDubbingInfoEntity item) {
        ARouter.getInstance()
                .build("/dubbing/activity_exercise_record")
                .withParcelable("DubbingPreviewListActivity.videoDubbing", item)
                .navigation();
    }

    /**
     * Sends result id, title and category, all under the "composition_work_detail." prefix.
     */
    public void jumpToCompositionWorkDetail(String resultId, String title, String category) {
        ARouter.getInstance()
                .build("/mcomposition/activity_composition_work_Detail")
                .withString("composition_work_detail.result_id", resultId)
                .withString("composition_work_detail.title", title)
                .withString("composition_work_detail.category", category)
                .navigation();
    }

    /**
     * The result id key uses the prefix "composition_work_score_detail.". Category and title use
     * "composition_work_scoredetail.". The destination receives them under exactly these strings.
     */
    public void jumpToCompositionWorkScoreDetail(String resultId, String category, String title) {
        ARouter.getInstance()
                .build("/mcomposition/activity_composition_work_score_Detail")
                .withString("composition_work_score_detail.result_id", resultId)
                .withString("composition_work_scoredetail.category", category)
                .withString("composition_work_scoredetail.title", title)
                .navigation();
    }

    /**
     * Four methods share the interactive task route and differ only in extras. One sends a result
     * id alone, one adds a continue command, one sends practice ids and one sends a whole JSON
     * string.
     */
    public void jumpToTaskDetail(String resultId) {
        ARouter.getInstance()
                .build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .navigation();
    }

    /**
     * pracId goes under "task_detail.lesson_id", pracName under "task_detail.full_name" and
     * practiceSongTitle under "task_detail.title_name".
     */
    public void jumpToTaskDetailForPractice(String unitId, String bookId, String pracId
            , String pracName, String practiceSongTitle) {
        ARouter.getInstance()
                .build("/interactive/activity_interactive_task")
                .withString("task_detail.unit_id", unitId)
                .withString("task_detail.book_id", bookId)
                .withString("task_detail.lesson_id", pracId)
                .withString("task_detail.full_name", pracName)
                .withString("task_detail.title_name", practiceSongTitle)
                .navigation();
    }

    /**
     * Passes the task content as one JSON string under "task_detail.content_json" and sends no
     * ids.
     */
    public void jumpToTaskDetailJsonForPractice(String json) {
        ARouter.getInstance()
                .build("/interactive/activity_interactive_task")
                .withString("task_detail.content_json", json)
                .navigation();
    }

    /**
     * Adds the continue command under "xs_parcelable_role_play_cmd_continue", next to the result
     * id used by the one-argument form.
     */
    public void jumpToTaskDetail(String resultId, String cmdContinue) {
        ARouter.getInstance()
                .build("/interactive/activity_interactive_task")
                .withString("task_detail.result_id", resultId)
                .withString("xs_parcelable_role_play_cmd_continue", cmdContinue)
                .navigation();
    }

    /**
     * The non-preview task type methods each pass a fixed route to
     * jumpToTaskDetailInteractiveTarget and send no extras. These are words, sentence, text, role
     * play, dictation, single choice, reading comprehension, complete sentence, translation,
     * close, completion, writing and open question.
     */
    public void jumpToTaskDetailWords() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_words");
    }

    /**
     * The preview counterparts go through jumpToTaskDetailPreviewInteractiveTarget, which performs
     * the same plain navigation.
     */
    public void jumpToTaskDetailWordsPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_words_preview");
    }

    public void jumpToTaskDetailSentencePreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_sentence_preview");
    }

    public void jumpToTaskDetailTextPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_text_preview");
    }

    public void jumpToTaskDetailDictationPreview() {
        jumpToTaskDetailPreviewInteractiveTarget("/interactive/activity_job_task_dictation_preview");
    }

    /**
     * Navigates to path with no extras and no context. Both private helpers have identical bodies.
     */
    private void jumpToTaskDetailPreviewInteractiveTarget(String path) {
        ARouter.getInstance()
                .build(path)
                .navigation();
    }

    private void jumpToTaskDetailInteractiveTarget(String path) {
        ARouter.getInstance()
                .build(path)
                .navigation();
    }

    public void jumpToTaskDetailSentence() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_sentence");
    }

    public void jumpToTaskDetailText() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_text");
    }

    public void jumpToTaskDetailRolePlay() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_role_play");
    }

    public void jumpToTaskDetailDictation() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_dictation");

    }

    public void jumpToTaskDetailSingleChoice() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_choice_single");

    }

    public void jumpToTaskDetailReadingComprehension() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_reading_comprehension");
    }

    /**
     * 句子选择
     */
    public void jumpToTaskDetailCompleteSentence() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_complete_sentence");
    }

    /**
     * 翻译
     */
    public void jumpToTaskDetailTranslation(JobCacheEntity jobCacheEntity) {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_translation");

    }

    /**
     * 闭合式问答
     */
    public void jumpToTaskDetailClose() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_close");
    }

    /**
     * 补全文章
     */
    public void jumpToTaskDetailCompletion() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_completion");

    }

    /**
     * 写作
     */
    public void jumpToTaskDetailWriting() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_writing");
    }

    /**
     * 开放式问答
     */
    public void jumpToTaskDetailOpen() {
        jumpToTaskDetailInteractiveTarget("/interactive/activity_job_task_open_question");
    }

    /**
     * 跳转作业答题卡
     */
    public void jumpToTaskAnswerMenu() {
        // Opens the answer card route with no extras.
        ARouter.getInstance()
                .build("/interactive/activity_interactive_answer_menu")
                .navigation();
    }

    /**
     * 跳转作业答题详情
     */
    public void jumpToTaskAnswerDetails(DataTagEntity entity) {
        // Both parcelable overloads put their entity under the same "xs_parcelable_data" key. The
        // destination gets either a DataTagEntity or a JobCacheEntity there, and the no-argument
        // form sends nothing under that key.
        ARouter.getInstance()
                .build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", entity)
                .navigation();
    }

    /**
     * 跳转作业答题详情
     */
    public void jumpToTaskAnswerDetails(JobCacheEntity detailsEntity) {
        ARouter.getInstance()
                .build("/interactive/activity_interactive_answer_details")
                .withParcelable("xs_parcelable_data", detailsEntity)
                .navigation();
    }

    /**
     * 跳转作业答题详情
     */
    public void jumpToTaskAnswerDetails() {
        ARouter.getInstance()
                .build("/interactive/activity_interactive_answer_details")
                .navigation();
    }

    /**
     * The URL list travels as a string array list under "xs_preview_urls".
     */
    public void jumpToPreview(ArrayList<String> entity) {
        ARouter.getInstance()
                .build("/ui/activity_preview")
                .withStringArrayList("xs_preview_urls", entity)
                .navigation();
    }

    /**
     * Opens the task record list with no extras.
     */
    public void jumpToTaskRecord() {
        ARouter.getInstance()
                .build("/task/activity_task_record")
                .navigation();
    }

    public void jumpToTaskRecordDetail(Context context, String resultId) {
        // The non-practice form sends category and score of -1, an empty memo and an empty type.
        jumpToTaskRecordDetail(context, resultId, -1, -1, "", false);
    }

    public void jumpToTaskRecordDetail(Context context, String resultId, int category, int score, String memo) {
        // Marks the record as practice, so type becomes "practice". For example, resultId "r",
        // category 2, score 90 and memo "m" send those values plus type "practice".
        jumpToTaskRecordDetail(context, resultId, category, score, memo, true);
    }

    private void jumpToTaskRecordDetail(Context context, String resultId, int category, int score, String memo, boolean ispractice) {
        // Goes through a URI with scheme "galnerex", authority "work" and path "score". Practice
        // records get a type of "practice"; all others get an empty type.
        NavigationHelper.create(context)
                .navigateToUri(UriRouteBuilder.withScheme("galnerex")
                        .authority("work")
                        .path("score")
                        .appendParam("resultId", resultId)
                        .appendParam("score", score)
                        .appendParam("category", category)
                        .appendParam("memo", memo)
                        .appendParam("type", ispractice ? "practice" : ""));
    }

    /**
     * Sends the role-play data list, completion flag, result id, category, preview entity and a
     * long time value.
     */
    public void jumpToRolePlayPreview(PreviewCacheEntity entity,
                                      ArrayList<? extends Parcelable> list,
                                      boolean complete,
                                      String resultId,
                                      String category,
                                      long time) {
        ARouter.getInstance()
                .build("/interactive/activity_job_task_role_play_preview")
                .withBoolean("xs_parcelable_role_play_data_complete", complete)
                .withParcelableArrayList("xs_parcelable_role_play_data", list)
                .withString("xs_parcelable_role_play_data_result_id", resultId)
                .withString("xs_parcelable_role_play_data_category", category)
                .withParcelable("xs_parcelable_role_play_data_preview_entity", entity)
                .withLong("xs_parcelable_role_play_data_time", time)
                .navigation();
    }

    /**
     * A superset of the overload above that adds a total time, a current time and a show-dialog
     * flag. The first form leaves those three keys absent.
     */
    public void jumpToRolePlayPreview(PreviewCacheEntity entity,
                                      ArrayList<? extends Parcelable> list,
                                      boolean complete,
                                      String resultId,
                                      String category,
                                      long time, int viewTime, int currentTime, boolean isShowDialog) {
        ARouter.getInstance()
                .build("/interactive/activity_job_task_role_play_preview")
                .withBoolean("xs_parcelable_role_play_data_complete", complete)
                .withParcelableArrayList("xs_parcelable_role_play_data", list)
                .withString("xs_parcelable_role_play_data_result_id", resultId)
                .withString("xs_parcelable_role_play_data_category", category)
                .withParcelable("xs_parcelable_role_play_data_preview_entity", entity)
                .withInt("xs_parcelable_role_play_answer_total_time", viewTime)
                .withInt("xs_parcelable_role_play_answer_current_time", currentTime)
                .withBoolean("xs_parcelable_role_play_is_show_dialog", isShowDialog)
                .withLong("xs_parcelable_role_play_data_time", time)
                .navigation();
    }

    public void mainActivityOperation() {
        // Opens the operation screen with no extras.
        ARouter.getInstance().build("/main/activity_operation").navigation();
    }

    public void jumpToNetHelp() {
        // The two network routes, help and check, take no arguments.
        ARouter.getInstance()
                .build("/net/activity_net_help")
                .navigation();
    }

    public void jumpToNetCheck() {
        ARouter.getInstance()
                .build("/net/activity_net_check")
                .navigation();
    }

    public void jumpToComposition() {
        // Opens the composition correction route with no extras.
        ARouter.getInstance()
                .build("/mcomposition/activity_composition_correct")
                .navigation();
    }
}
