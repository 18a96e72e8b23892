/*
 * Builds the answer menu for one set of questions and submits its answers. loadData reads the
 * category number and result id from a DataTagEntity. It then parses that category's JSON, or for
 * open questions reuses the lists held in XSOpenQuestionPresenter.totals, gives the view the menu
 * items, and shows the finished mark when the answers qualify. submitAnswers reads the same parsed
 * state and calls submitWorkByXTBC, then submitCategoryTask, then submitAllTasks when the server
 * reports everything complete, and finally shows the score view. loadData must run first, because
 * resultId, categoryInt and the parsed entities are the state both paths share.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.galnerex.interactive.ui.view.XSAnswerMenuUIOption;
import com.galnerex.mrouter.entity.DataTagEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Predicate;
import unnamed.TrackerFacade;

/**
 * 答题菜单
 */
public class XSAnswerMenuPresenter extends XSCommonPresenter<XSAnswerMenuUIOption> {
    //单选题json数据体
    private List<XSFinishSentenceEntity> xsFinishSentenceEntities;

    //补全句子数据体
    private XSInteractiveCompleteSentenceEntity xsInteractiveCompleteSentenceEntity;
    //通用id
    private String resultId;
    //通用category
    private int categoryInt;


    public XSAnswerMenuPresenter() {

    }

    /**
     * Returns tag1 of the last non-null entity passed to loadData, or null if loadData has not run
     * yet.
     */
    public String getResultId() {
        return resultId;
    }

    /**
     * 首次加载数据
     */
    public void loadData(DataTagEntity entity) {
        // A null entity changes no state and shows no menu, so fields keep any values from an
        // earlier load.
        if(entity == null) {
            return;
        }
        Gson gson = new Gson();
        String category = entity.tag;
        resultId = entity.tag1;
        // categoryInt picks the branch here and again in submitAnswers. Any category not listed
        // below is parsed as single choice here, but submitAnswers acts only on the categories it
        // names and does nothing for others.
        categoryInt = XSNumberFormatUtils.stringFormatInt(category);
        switch (categoryInt) {
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION://开放性问题
                handleChildrenForOpenQuestion(entity, gson);
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION://短文选择--长文选择
                handleAnswersChildrenReading(entity, gson);
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION://补全句子多句
                handleChildren(entity, gson);
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE://填词（单词拼写补全）
                handleChildrenSingle(entity, gson);
                break;
            default://单选题
                handleAnswers(entity, gson);
                break;
        }
    }

    /**
     * Used only to tell the score view whether the finished set was an open question.
     */
    private boolean isOpenQuestion() {
        return categoryInt == QuestionType.TASK_JOB_TYPE_OPEN_QUESTION;
    }


    /**
     * Holds the same list object as XSOpenQuestionPresenter.totals, because the assignment copies
     * a reference and not the contents. Edits made on that page are therefore seen by
     * isFinishForQuestion here. Each inner list mixes RecordEntity, ImgEntity and TextEntity
     * parts.
     */
    private List<List> totals;


    /**
     * 开放性问题---使用开放性问题页面解析到的数据
     */
    private void handleChildrenForOpenQuestion(DataTagEntity entity, Gson gson) {
        // If the open-question page has not set its lists, this returns without showing a menu and
        // leaves totals as it was.
        if (XSOpenQuestionPresenter.totals == null) {
            return;
        }
        totals = XSOpenQuestionPresenter.totals;
        ArrayList<XSAnswerMenuItemEntity> menuList = new ArrayList<>();
        if (totals != null) {
            int size = totals.size();
            for (int index = 0; index < size; index++) {
                // One menu item per inner list, with the list's position as its index.
                menuList.add(XSAnswerMenuItemEntity.create(index,
                        totals.get(index)));
            }
            // The finished mark is sent before the menu itself, and only when every part is filled
            // in.
            isShowAllFinishedForOpen();
        }
        notifyShowAnswerMenu(menuList);
    }


    //短文选择--长文选择
    private void handleAnswersChildrenReading(DataTagEntity entity, Gson gson) {
        String data = entity.object;
        // Empty or null JSON returns without a menu, and xsFinishSentenceEntities keeps its
        // earlier value.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Type listType = new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType();
        // The parsed list is kept for isFinishSentenceChildrenAll and
        // formatToParamsReadingComprehension when submitting.
        xsFinishSentenceEntities = gson.fromJson(data, listType);
        ArrayList<XSAnswerMenuItemEntity> menuList = new ArrayList<>();
        if (xsFinishSentenceEntities != null) {
            int size = xsFinishSentenceEntities.size();
            for (int index = 0; index < size; index++) {
                // One menu item per passage, indexed by the passage's position in the parsed list.
                menuList.add(
                        XSAnswerMenuItemEntity.create(index,
                                xsFinishSentenceEntities.get(index)));
            }
            isFinishSentenceChildren(xsFinishSentenceEntities);
        }
        notifyShowAnswerMenu(menuList);
    }


    /**
     * Shows the mark that lets the user submit. It is skipped when no view is attached.
     */
    private void notifyShowAllFinished() {
        if (isAttached()) {
            mUIOption.showAllFinishStatus();
        }
    }

    //单选题
    private void handleAnswers(DataTagEntity entity, Gson gson) {
        // There is no empty check here, but Gson's fromJson returns null for a null or empty
        // string. The null check below then leaves an empty menu.
        String data = entity.object;
        Type listType = new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType();
        xsFinishSentenceEntities = gson.fromJson(data, listType);
        ArrayList<XSAnswerMenuItemEntity> menuList = new ArrayList<>();
        if (xsFinishSentenceEntities != null) {
            // The whole single-choice list becomes one menu item, not one item per question.
            menuList.add(XSAnswerMenuItemEntity.create(xsFinishSentenceEntities));
            isFinishSentence(xsFinishSentenceEntities);
        }
        notifyShowAnswerMenu(menuList);
    }


    /**
     * 是否全部完成
     */
    private boolean isFinishForQuestion() {
        boolean isFinished;
        for (List item : totals) {
            for (Object obj : item) {
                if (obj instanceof RecordEntity) {
                    RecordEntity recordEntity = (RecordEntity) obj;
                    if (TextUtils.isEmpty(recordEntity.mp3Url)) {
                        isFinished = false;
                        return isFinished;
                    }
                } else if (obj instanceof ImgEntity) {
                    ImgEntity imgEntity = (ImgEntity) obj;
                    if (TextUtils.isEmpty(imgEntity.imgUrl)) {
                        isFinished = false;
                        return isFinished;
                    }
                } else if (obj instanceof TextEntity) {
                    TextEntity textEntity = (TextEntity) obj;
                    if (TextUtils.isEmpty(textEntity.inputStr)) {
                        isFinished = false;
                        return isFinished;
                    }
                }
            }
        }
        isFinished = true;
        return isFinished;
    }


    /**
     * 检查开放性问题是否需要显示题目全部完成
     */
    private void isShowAllFinishedForOpen() {
        // Unlike the other categories, which show the mark once any single answer is finished,
        // open questions show it only when every part is filled.
        boolean isDone = isFinishForQuestion();
        if (isDone) {
            notifyShowAllFinished();
        }
    }


    /**
     * 是否可以显示全部完成标志--短文选择--长文选择
     */
    private void isFinishSentenceChildren(List<XSFinishSentenceEntity> xsFinishSentenceEntities) {
        // The mark enables submit, so it shows once any answer is finished (here and below);
        // submitting with blanks left asks first.
        boolean isDone = false;
        // isDone is recomputed for each question, so both loops stop at the first question whose
        // custom answer reports finished. Passages with null children are skipped.
        for (XSFinishSentenceEntity entity : xsFinishSentenceEntities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity
                    .getChildren();
            if (children == null)
                continue;
            for (XSFinishSentenceEntity.ChildrenBean childrenBean : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean
                        = childrenBean.getCustomAnswer();
                isDone = answerBean != null && answerBean
                        .isFinish();
                if (isDone) {
                    break;
                }
            }
            if (isDone) {
                break;
            }
        }
        if (isDone) {
            notifyShowAllFinished();
        }
    }


    /**
     * 是否可以显示全部完成标志--单选题
     */
    private void isFinishSentence(List<XSFinishSentenceEntity> xsFinishSentenceEntities) {

        // Same any-one-finished rule as for passages, but it reads customAnswer directly on each
        // top-level entity because single-choice items have no children.
        boolean isDone = false;
        for (XSFinishSentenceEntity entity : xsFinishSentenceEntities) {

            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = entity.customAnswer;
            isDone = answerBean != null && answerBean
                    .isFinish();

            if (isDone) {
                break;
            }
        }
        if (isDone) {
            notifyShowAllFinished();
        }

    }


    /**
     * 长文--短文---完成答案判断--所有答案是否完成
     */
    private boolean isFinishSentenceChildrenAll() {
        // All-of check used before submitting: both loops stop at the first question whose answer
        // is missing or not finished. Passages with null children are skipped, and an empty
        // children list leaves isDone at its previous value, so a set with no questions at all
        // returns false. Example: passages [done, done] and [done, no answer] return false at the
        // second passage's second question.
        if (xsFinishSentenceEntities == null) {
            return false;
        }
        boolean isDone = false;
        List<XSFinishSentenceEntity.ChildrenBean> children;
        for (XSFinishSentenceEntity entity : xsFinishSentenceEntities) {
            children = entity
                    .getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean childrenBean : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean
                        = childrenBean.getCustomAnswer();
                isDone = answerBean != null && answerBean
                        .isFinish();

                if (!isDone) {
                    break;
                }
            }
            if (!isDone) {
                break;
            }
        }
        return isDone;
    }


    /**
     * 单选题--->答案是否完成
     */
    private boolean isFinishSentenceAll() {
        // Returns false for a null or empty list, since isDone starts false. Otherwise it is true
        // only if every entity's customAnswer exists and reports finished.
        if (xsFinishSentenceEntities == null) {
            return false;
        }
        boolean isDone = false;
        for (XSFinishSentenceEntity entity : xsFinishSentenceEntities) {

            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = entity.customAnswer;
            isDone = answerBean != null && answerBean
                    .isFinish();
            if (!isDone) {
                break;
            }
        }
        return isDone;
    }


    //补全句子--填词..单个句子
    private void handleChildrenSingle(DataTagEntity entity, Gson gson) {
        String data = entity.object;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // The parsed entity is kept in a field, because isFinishCompleteSentenceAll and
        // formatToParamsCompletion read it when submitting.
        xsInteractiveCompleteSentenceEntity = gson.fromJson(data, XSInteractiveCompleteSentenceEntity
                .class);
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity.list;
        ArrayList<XSAnswerMenuItemEntity> menuList = new ArrayList<>();
        if (list != null) {
            // A single sentence set shows as one menu item built from the whole list through
            // createEntity.
            menuList.add(XSAnswerMenuItemEntity.createEntity(list));
            isFinishComplete(list);
        }
        notifyShowAnswerMenu(menuList);
    }

    //补全句子--超过一个句子
    private void handleChildren(DataTagEntity entity, Gson gson) {
        String data = entity.object;
        if (TextUtils.isEmpty(data)) {
            return;
        }
        xsInteractiveCompleteSentenceEntity = gson.fromJson(data, XSInteractiveCompleteSentenceEntity
                .class);
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity.list;
        ArrayList<XSAnswerMenuItemEntity> menuList = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            for (int index = 0; index < size; index++) {
                // With more than one sentence, each sentence gets its own menu item at its
                // position.
                menuList.add(XSAnswerMenuItemEntity.create(index,
                        list.get(index)));
            }
            isFinishComplete(list);
        }
        notifyShowAnswerMenu(menuList);
    }


    /**
     * 是否可以显示全部完成标志--补全句子
     */
    private void isFinishComplete(List<XSInteractiveItemCompleteSentenceEntity> list) {
        // Any-one-finished rule over the children of each sentence: both loops stop at the first
        // finished answer, and the mark is shown only if one was found.
        boolean isDone = false;
        for (XSInteractiveItemCompleteSentenceEntity entity : list) {
            for (XSFinishSentenceEntity.ChildrenBean childrenBean : entity
                    .children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean
                        = childrenBean.getCustomAnswer();
                isDone = answerBean != null && answerBean
                        .isFinish();
                if (isDone) {
                    break;
                }
            }
            if (isDone) {
                break;
            }
        }
        if (isDone) {
            notifyShowAllFinished();
        }
    }

    /**
     * Called after every parse branch that gets past its empty check, so a parse that yields a
     * null list still shows an empty menu.
     */
    private void notifyShowAnswerMenu(ArrayList<XSAnswerMenuItemEntity> menuList) {

        if (isAttached()) {
            mUIOption.showAnswerMenuView(menuList);
        }

    }


    /**
     * The non-forced submit, which checks that all answers are complete first.
     */
    public void submitAnswers() {
        submitAnswers(false);
    }

    /**
     * 提交答案
     */
    public void submitAnswers(boolean force) {
        // force skips the completion check and submits whatever is filled in. Without it, an
        // incomplete set shows the not-finished dialog instead of submitting.
        switch (categoryInt) {

            //单选题
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                if (force || isFinishSentenceAll()) {
                    formatToParamsSingleChoose();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            //补全句子
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
            case QuestionType.TASK_JOB_TYPE_COMPLETION://补全句子多句
                // All three sentence categories share one check and one submit format, reading
                // xsInteractiveCompleteSentenceEntity.
                if (force || isFinishCompleteSentenceAll()) {
                    formatToParamsCompletion();
                } else {
                    notifyShowNotFinishAll();
                }
                break;

            //短文选择--长文选择
            case QuestionType.TASK_JOB_TYPE_CLOSE:
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                if (force || isFinishSentenceChildrenAll()) {
                    formatToParamsReadingComprehension();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            //开放性问题
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                // Open questions have no answer-save step here: they go straight to submitTask,
                // since their answers live in the shared totals lists.
                if (force || isFinishForQuestion()) {
                    submitTask();
                } else {
                    notifyShowNotFinishAll();
                }
                break;
            // Categories not named above, including ones loaded through the single-choice default
            // of loadData, do nothing and show no dialog.
            default:
                break;

        }
    }


    /**
     * 补全句子--所有答案是否完成
     */
    private boolean isFinishCompleteSentenceAll() {
        // Returns false for a null entity. Otherwise it asks each sentence's own isFinish and
        // stops at the first false.
        if (xsInteractiveCompleteSentenceEntity == null) {
            return false;
        }
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity
                .list;
        // A null entity, or a null or empty list, counts as not finished.
        boolean isDone = false;
        if (list != null) {
            for (XSInteractiveItemCompleteSentenceEntity entity : list) {
                isDone = entity.isFinish();
                if (!isDone) {
                    break;
                }
            }
        }
        return isDone;
    }


    /**
     * Shows the dialog reporting that some answers are unfinished. It is skipped when no view is
     * attached.
     */
    private void notifyShowNotFinishAll() {
        if (isAttached()) {
            mUIOption.showNotFinishAllDialog();
        }
    }


    /**
     * 补全句子
     * 补全句子多句
     * 题目状态解析提交
     */
    private void formatToParamsCompletion() {

        // Two maps are built from the same result id and category. Only params receives the
        // answers, while finalParams goes to performSubmitFunction with just these base values.
        final Map<String, Object> params = JobDetailSaveHelper.getParamsMap(resultId
                , String.valueOf(categoryInt));
        final Map<String, Object> finalParams = JobDetailSaveHelper.getParamsMap(resultId
                , String.valueOf(categoryInt));
        List<XSInteractiveItemCompleteSentenceEntity> list = xsInteractiveCompleteSentenceEntity
                .list;

        // Adds one entry per answer of every sentence, keyed by the answer's id, so the request
        // carries each blank in order of the parsed list.
        for (XSInteractiveItemCompleteSentenceEntity entity : list) {

            List<XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity> tempList =
                    entity.answers;
            for (XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity answerBean :
                    tempList) {
                String answer = answerBean.answer;
                // TextUtils.isEmpty is true for both null and "", so a missing answer is sent as
                // an empty string.
                if (TextUtils.isEmpty(answer)) {
                    answer = "";
                }
                JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, answerBean.id,
                        answer, false);
            }
        }
        performSubmitFunction(params, finalParams);
    }


    /**
     * Saves the answer params and, when the save succeeds, moves on to submitTask. The loading
     * dialog shown here stays up through that chain and is hidden by whichever reply ends it.
     */
    private void performSubmitFunction(final Map<String, Object> params
            , final Map<String, Object> finalParams) {
        //显示loading
        notifyShowSubmitAnswerLoading();

        // The request runs on the IO scheduler, and its result is handled on the Android main
        // thread, where the view calls are made.
        Api.instance().getTaskService().submitWorkByXTBC(params, finalParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> entity) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("url", "/usertask/unfinished/set-answer-cache");
                        data.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);
                        // A null data list only hides the loading. A non-empty list counts as
                        // success and continues to submitTask without hiding the loading first.
                        if (entity.data != null) {
                            if (!entity.data.isEmpty()) {
                                submitTask();
                            } else {
                                // An empty list stops the chain: the loading is hidden and a
                                // centered toast appends the list's text, which for an empty list
                                // is "[]".
                                notifyShowSubmitAnswerComplete();
                                //显示有遗漏的题目
                                ToastUtils.showCenterToast("有题目遗漏!!," + entity.data
                                        .toString());
                            }
                        } else {
                            notifyShowSubmitAnswerComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //隐藏进度
                        notifyShowSubmitAnswerComplete();
                        // "-1000" is the status logged for every failure except the one code
                        // handled below.
                        String fail = "-1000";
                        // Only code 3001 is logged with its own value. Other server errors keep
                        // "-1000" and go through the base handler.
                        if (throwable instanceof XSServerException) {
                            XSServerException xsServerException = (XSServerException) throwable;
                            if (xsServerException.code == 3001) {
                                fail = xsServerException.code + "";
                                //显示作业删除的对话框;
                                showWorkDeleteDialig();
                            } else {
                                super.onError(throwable);
                            }
                        } else {
                            super.onError(throwable);
                        }
                        // The failure event carries the save url, the status string and the
                        // throwable's message. It is sent after the UI handling above.
                        HashMap<String, String> data = new HashMap<>();
                        data.put("url", "/usertask/unfinished/set-answer-cache");
                        data.put("status", fail);
                        data.put("msg", throwable.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);


                    }
                });
    }


    /**
     * 提交作业完成--所有任务的任务id
     * app-task-submit
     */
    private void submitTask() {

        // Params hold the result id plus the category, so only this one category is submitted.
        Map<String, Object> params = JobDetailSaveHelper.getParamsMap(resultId);
        JobDetailSaveHelper.addParamsCategory(params, String.valueOf(categoryInt));

        // The filter drops a null reply before onNext, so onNext can read entity.data without
        // checking the wrapper.
        Api.instance().getTaskService().submitCategoryTask(params)
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(
                            BaseEntity<XSSubmitResEntity> entity) throws Exception {
                        return entity != null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onNext(
                            BaseEntity<XSSubmitResEntity> entity) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("url", "/usertask/unfinished/app-task-submit");
                        data.put("status", "1000");
                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);
                        // Hides the loading left from the answer save; submit-all shows it again.
                        notifyShowSubmitAnswerComplete();

                        // Score, isCompleteAll and isRedo are read into finals so the nested
                        // submit-all observer can use them later.
                        XSSubmitResEntity xsSubmitResultEntity = entity.data;
                        if (xsSubmitResultEntity != null) {
                            final int totalScore = xsSubmitResultEntity
                                    .totalScore;
                            final boolean isCompleteAll = xsSubmitResultEntity
                                    .isCompleteAll;
                            final boolean isRedo = xsSubmitResultEntity.isRedo();
                            //所有任务完成时再提交全部任务
                            if (isCompleteAll) {
                                // When the server says every category is complete, the whole set
                                // is submitted with params from getParamsMapWithAppMemo. The score
                                // view is shown with isCompleteAll true only after that call
                                // succeeds.
                                notifyShowSubmitAnswerLoading();
                                //提交
                                Map<String, Object> params = JobDetailSaveHelper
                                        .getParamsMapWithAppMemo(
                                                resultId);
                                Api.instance().getTaskService()
                                        .submitAllTasks(params).subscribeOn(
                                        Schedulers.io())
                                        .observeOn(
                                                AndroidSchedulers.mainThread())
                                        .subscribe(
                                                new XSObserver<BaseEntity<Object>>() {
                                                    @Override
                                                    public void onNext(
                                                            BaseEntity<Object> entity) {
                                                        // On success the score view is shown first and the
                                                        // loading is hidden after it.
                                                        HashMap<String, String> data = new HashMap<>();
                                                        data.put("url", "/usertask/unfinished/app-submit-all");
                                                        data.put("status", "1000");
                                                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);
                                                        //显示评测的dialog;
                                                        notifyShowSuccessScoreDialog
                                                                (totalScore,
                                                                        true, isRedo);
                                                        //隐藏loading
                                                        notifyShowSubmitAnswerComplete();
                                                    }

                                                    @Override
                                                    public void onError(
                                                            Throwable
                                                                    throwable) {
                                                        String fail = "-1000";
                                                        // Every server code is logged with its own value
                                                        // here. 3001 opens the delete dialog, 3002 the redo
                                                        // dialog, and any other code goes to the base
                                                        // handler, hides the loading and shows the commit
                                                        // error.
                                                        if (throwable instanceof
                                                                XSServerException) {
                                                            XSServerException
                                                                    serverException = (XSServerException) throwable;
                                                            if (serverException.code == 3001) {
                                                                fail = "" +
                                                                        serverException.code;
                                                                // 显示作业删除的对话框;
                                                                showWorkDeleteDialig();
                                                            } else if
                                                                    (serverException.code == 3002) {
                                                                fail = "" + serverException.code;
                                                                // The server's result text is passed unchanged as
                                                                // the redo dialog's message.
                                                                String msg = serverException.result;
                                                                showWorkRedoDialig
                                                                        (msg);
                                                            } else {
                                                                fail = "" + serverException.code;
                                                                super.onError(throwable);
                                                                notifyShowSubmitAnswerComplete();
                                                                notifyShowCommitAllTaskError();
                                                            }
                                                        } else {
                                                            // Non-server failures, such as network errors, hide
                                                            // the loading dialog and show the commit error.
                                                            // Codes 3001 and 3002 leave that to the dialogs above.
                                                            super.onError(throwable);
                                                            //隐藏loading---然后显示提交失败信息;
                                                            notifyShowSubmitAnswerComplete();
                                                            notifyShowCommitAllTaskError();
                                                        }
                                                        HashMap<String, String> data = new HashMap<>();
                                                        data.put("url", "/usertask/unfinished/app-submit-all");
                                                        data.put("status", fail);
                                                        data.put("msg", throwable.getMessage());
                                                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);

                                                    }
                                                });
                            } else {
                                // Not all categories are done yet: the score view opens at once
                                // with isCompleteAll false, and the set is not submitted as a
                                // whole.
                                notifyShowSuccessScoreDialog(totalScore,
                                        false, isRedo);
                            }
                        }

                    }

                    @Override
                    public void onError(
                            Throwable throwable) {
                        // As in the answer save, only 3001 is logged with its own code and opens
                        // the delete dialog. The loading is hidden after logging on every failure
                        // path.
                        String fail = "-1000";
                        if (throwable instanceof XSServerException) {
                            XSServerException serverException = (XSServerException) throwable;
                            if (serverException.code == 3001) {
                                //显示作业删除的对话框;
                                showWorkDeleteDialig();
                                fail = "" + serverException.code;
                            } else {
                                super.onError(throwable);
                            }
                        } else {
                            super.onError(throwable);
                        }
                        HashMap<String, String> data = new HashMap<>();
                        data.put("url", "/usertask/unfinished/app-task-submit");
                        data.put("status", fail);
                        data.put("msg", throwable.getMessage());
                        TrackerFacade.onEvent("Custom_Event_Server-Response", data);
                        //隐藏进度
                        notifyShowSubmitAnswerComplete();
                    }
                });
    }


    /**
     * Shows the error for a failed submit-all. It is skipped when no view is attached.
     */
    private void notifyShowCommitAllTaskError() {
        if (isAttached()) {
            mUIOption.showCommitAllTaskError();
        }
    }


    /**
     * 长文阅读--短文选择--答案解析提交
     */
    private void formatToParamsReadingComprehension() {


        // The same two-map pattern as formatToParamsCompletion: answers go only into params.
        final Map<String, Object> params = JobDetailSaveHelper.getParamsMap(resultId
                , String.valueOf(categoryInt));
        final Map<String, Object> finalParams = JobDetailSaveHelper.getParamsMap(resultId
                , String.valueOf(categoryInt));


        List<XSFinishSentenceEntity.ChildrenBean> childrenBeans;

        // Every question under every passage gets an entry. An answered one maps its answer's q_id
        // to the chosen answer id, and an unanswered one maps the question's own id to "".
        // Example: q1 answered with id "b" and q2 unanswered give q1 → "b" and q2 → "".
        for (XSFinishSentenceEntity item : xsFinishSentenceEntities) {
            childrenBeans = item.getChildren();
            if (childrenBeans == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean childrenBean : childrenBeans) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = childrenBean.getCustomAnswer();

                if (answerBean != null) {
                    String id = answerBean.getId();
                    if (TextUtils.isEmpty(id)) {
                        id = "";
                    }
                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(params,
                            answerBean.getQ_id(),
                            id, false);
                } else {
                    JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, childrenBean.getId(),
                            "",
                            false);
                }

            }
        }
        performSubmitFunction(params, finalParams);
    }


    /**
     * 单选题解析提交
     */
    private void formatToParamsSingleChoose() {


        // The maps are built before the null check, but a null list returns before any request, so
        // no loading is shown.
        final Map<String, Object> params = JobDetailSaveHelper.getParamsMap(resultId
                , String.valueOf(categoryInt));
        final Map<String, Object> finalParams = JobDetailSaveHelper.getParamsMap(resultId
                , String.valueOf(categoryInt));

        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean;

        if (xsFinishSentenceEntities == null) {
            return;
        }

        // Same answered/unanswered rule as for passages, applied to the top-level entities:
        // customAnswer's q_id with its id, or the item's own id with "".
        for (XSFinishSentenceEntity item : xsFinishSentenceEntities) {

            answerBean = item.customAnswer;

            if (answerBean != null) {
                String id = answerBean.getId();
                if (TextUtils.isEmpty(id)) {
                    id = "";
                }
                JobDetailSaveHelper.addWrittenQuestionAnswerParams(params,
                        answerBean.getQ_id(),
                        id, false);
            } else {
                JobDetailSaveHelper.addWrittenQuestionAnswerParams(params, item.getId(),
                        "",
                        false);
            }

        }
        performSubmitFunction(params, finalParams);
    }


    /**
     * 通知显示成绩信息dialog
     */
    private void notifyShowSuccessScoreDialog(int totalScore, boolean isCompleteAll, boolean
            isRedo) {

        // The category is passed as a string together with the result id, the redo flag, whether
        // the whole set was submitted, and the open-question flag.
        if (isAttached()) {
            mUIOption.showScoreView(totalScore, String.valueOf(categoryInt), resultId,
                    isRedo, isCompleteAll, isOpenQuestion());
        }
    }

    /**
     * Hides the submit loading dialog. It is called on each reply path that ends the chain, and it
     * is skipped when no view is attached.
     */
    private void notifyShowSubmitAnswerComplete() {
        if (isAttached()) {
            mUIOption.showSubmitHideLoadingDialog();
        }
    }


    private void showWorkDeleteDialig() {
        if (isAttached()) {
            mUIOption.showWorkDeleteDialog();
        }
    }


    private void showWorkRedoDialig(String msg) {
        if (isAttached()) {
            mUIOption.showWorkRedoDialig(msg);
        }
    }


    /**
     * Shown at the start of the answer save and again before submit-all, and hidden by
     * notifyShowSubmitAnswerComplete.
     */
    private void notifyShowSubmitAnswerLoading() {
        if (isAttached()) {
            mUIOption.showSubmitShowLoadingDialog();
        }
    }

}
