/*
 * Declares the Retrofit endpoints for student homework: unfinished and completed task lists,
 * per-category answer details, submission, answer caching, file upload, redo, score state, the
 * error book and log upload. Retrofit builds the implementation from the annotations, and with an
 * RxJava 2 call adapter each Observable is cold: nothing is sent until subscription, and each
 * subscription sends its own request. Most methods read the body into a BaseEntity around an
 * entity from the entity package. Three return String and one returns ResponseBody, which leaves
 * parsing to the caller. Leading slashes make every path resolve against the host of the base URL,
 * dropping any path the base URL carries.
 */
package com.ixnevel.corelib.core.network.service.task;

import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailAllEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteRoleplayEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDubbingDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitWorkByOneEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishTextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * 任务接口服务
 */
public interface TaskService {
    /**
     * Takes no parameters, so the request carries no query string of its own. It reads into the
     * same XSUnFinishAppWorkListEntity as getUnFinishWorkList, which calls app-list with a query
     * map instead, so code handling one result can handle the other.
     */
    @GET("/usertask/unfinished/app-list-unstart")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnstartUnFinishWorkList();

    /**
     * Uses the same path as getCompleteWorkScoreDetail below, and only the target entity differs.
     * Gson fills whichever entity is chosen, so the caller must pick the one whose shape matches
     * what its params make the server return. A null map, key or value makes Retrofit fail the
     * request with IllegalArgumentException.
     */
    @GET("/usertask/completed/detail")
    Observable<BaseEntity<XSCompleteWorkDetailEntity>> getCompleteWorkDetail(@QueryMap Map<String, String> params);

    /**
     * Takes Map<String, Object>, so values need not be strings. With Retrofit's default conversion
     * each value is sent as its toString(), for example an Integer 42 becomes the query value 42,
     * and values are URL-encoded because encoded is left false.
     */
    @GET("/usertask/completed/detail")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetail(@QueryMap Map<String, Object> params);

    /**
     * Reads the app-category response into the same XSCompleteWorkScoreDetailEntity as the detail
     * and app-homework calls around it. Gson leaves any field the response lacks at null, 0 or
     * false, so a field that one endpoint does not send shows up as a default rather than as an
     * error.
     */
    @GET("/usertask/completed/app-category")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteRecordDetailWithResultId(@QueryMap Map<String, Object> params);

    /**
     * The app-homework path is shared by this call and by the many getComplete...AnswerDetail
     * methods below, each mapping the same path to a different entity. The method chosen, not the
     * URL, decides the parsed type.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSCompleteWorkScoreDetailEntity>> getCompleteWorkScoreDetailWithResultId(@QueryMap Map<String, Object> params);

    /**
     * Typed twin of getFinishWorkList_, which hits the same path but hands back the raw
     * ResponseBody. That variant's body must be closed by whoever reads it, while this one is
     * converted and closed by Retrofit.
     */
    @GET("/usertask/completed/app-list")
    Observable<BaseEntity<XSFinishWorkList>> getFinishWorkList(@QueryMap Map<String, String> params);

    /**
     * 已经完成作业列表
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-list")
    Observable<ResponseBody> getFinishWorkList_(@QueryMap Map<String, Object> params);

    /**
     * 已经完成的作业-单词
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/word")
    Observable<BaseEntity<List<XSCompleteWordEntity>>> getCompleteWordDetail(@QueryMap Map<String, String> params);

    /**
     * 已经完成的作业-课文
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/text")
    Observable<BaseEntity<List<XSCompleteTextEntity>>> getCompleteTextDetail(@QueryMap Map<String, String> params);

    /**
     * 已经完成的作业-句子
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/sentence")
    Observable<BaseEntity<List<XSCompleteSentenceEntity>>> getCompleteSentenceDetail(@QueryMap Map<String, String> params);

    /**
     * 已经完成的作业-听写
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/dictation")
    Observable<BaseEntity<List<XSCompleteDictationEntity>>> getCompleteDictationDetail(@QueryMap Map<String, String> params);

    /**
     * 已完成的作业-角色扮演
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/roleplay")
    Observable<BaseEntity<List<XSCompleteRoleplayEntity>>> getCompleteRoleplayDetail(@QueryMap Map<String, String> params);

    /**
     * 未完成的作业-听写
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/dictation")
    Observable<BaseEntity<List<XSUnFinishDictationEntity>>> getUnDictationDetail(@QueryMap Map<String, String> params);

    /**
     * 未完成的作业-单词
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/word")
    Observable<BaseEntity<List<XSUnFinishWordEntity>>> getUnWordDetail(@QueryMap Map<String, String> params);

    /**
     * 未完成的作业-课文
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/text")
    Observable<BaseEntity<List<List<List<XSUnFinishTextEntity>>>>> getUnTextDetail(@QueryMap Map<String, String> params);

    /**
     * 未完成的作业-句子
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/sentence")
    Observable<BaseEntity<List<XSUnFinishSentenceEntity>>> getUnSentenceDetail(@QueryMap Map<String, String> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSTextAnswerDetailEntity>> getCompleteTextAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSDictationEntity>> getCompleteDictationAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<String> getCompleteCompositionDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<DataEntity>> getCompleteOpenQuestionAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSDubbingDetailEntity>> getCompleteDubbingAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSSenAnswerDetailEntity>> getCompleteSenAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * Another reader of app-homework. Gson skips JSON keys with no matching field, so if the
     * params select a response of another kind this usually parses without error into a mostly
     * empty XSWordsAnswerDetailEntity. Only a key whose JSON type clashes with its field, such as
     * an array where an object is declared, throws JsonSyntaxException.
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSWordsAnswerDetailEntity>> getCompleteWordsAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSRolePlayAnswerDetailEntity>> getCompleteRolePlayAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * get questionanswer's detail
     *
     * @param params
     * @return
     */
    @GET("/usertask/completed/app-homework")
    Observable<BaseEntity<XSAnswerDetailAllEntity>> getCompleteAnswerDetail(@QueryMap Map<String, Object> params);

    /**
     * 提交单个作业
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/usertask/unfinished/submit")
    Observable<BaseEntity<XSSubmitWorkByOneEntity>> submitWorkByOne(@FieldMap Map<String, String> params);


    /**
     * 提交全部作业
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/submittask")
    Observable<BaseEntity<String>> submitWorkByAll(@QueryMap Map<String, String> params);

    /**
     * xtbc content post
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/usertask/unfinished/set-answer-cache")
    Observable<BaseEntity<List<String>>> submitWorkByXTBC(@FieldMap Map<String, Object> reqParams, @QueryMap Map<String, Object> params);

    /**
     * Form-encoded POST whose fields come from the map, with each value sent as its toString().
     * The response type is a raw List, so Gson builds its elements without type information: JSON
     * objects become LinkedTreeMap, numbers become Double and strings stay String.
     */
    @FormUrlEncoded
    @POST("/student/log/index")
    Observable<BaseEntity<List>> uploadLogToES(@FieldMap Map<String, Object> params);

    /**
     * Sends the error-book listing request as form fields in the POST body rather than in the
     * query string. The result carries hasMore and offset alongside a content list that nests
     * per-time entries and their questions.
     */
    @FormUrlEncoded
    @POST("/student/errorbook/error-list")
    Observable<BaseEntity<ErrorListEntity>> errorList(@FieldMap Map<String, String> params);

    /**
     * Uses the same form-field POST style as errorList. The response fills WroogBookDetailEntity
     * in one pass, so a missing section such as grammar_answer or reason arrives as a null list,
     * not an empty one.
     */
    @FormUrlEncoded
    @POST("/student/errorbook/error-question-info")
    Observable<BaseEntity<WroogBookDetailEntity>> errorQuestionInfo(@FieldMap Map<String, String> params);

    /**
     * The wrapped result is a boxed Boolean, so if the data value is JSON null the Boolean is
     * null, and unboxing it directly would throw NullPointerException. A JSON string is read with
     * Boolean.parseBoolean, so any text other than true, in any case, yields false.
     */
    @FormUrlEncoded
    @POST("/student/errorbook/submit-reason")
    Observable<BaseEntity<Boolean>> submitReason(@FieldMap Map<String, String> params);

    /**
     * get reasons
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/student/errorbook/error-reason")
    Observable<BaseEntity<List<String>>> errorReason(@FieldMap Map<String, String> params);

    /**
     * get answer-cache
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/get-answer-cache")
    Observable<String> getJobAnswerCache(@QueryMap Map<String, String> params);

    /**
     * get job detail info
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/app-task-content")
    Observable<String> getJobDetailInfo(@QueryMap Map<String, String> params);

    /**
     * get 未完成分类作业列表
     */
    @GET("/usertask/unfinished/app-category")
    Observable<BaseEntity<XSUnFinishWorkDetailEntity>> getUnFinishWorkDetailList(@QueryMap Map<String, String> params);

    /**
     * 全部提交
     *
     * @param params
     * @return
     */
    @GET("/usertask/unfinished/app-submit-all")
    Observable<BaseEntity<Object>> submitAllTasks(@QueryMap Map<String, Object> params);

    /**
     * 上传文件请求
     *
     * @return
     */
    @Multipart
    @POST("/usertask/unfinished/upload-answer-resource")
    Observable<BaseEntity<XSOpenQuestionCallBackInfoEntity>> openQuestionUploadFile(@Part("result_id") String resultId, @Part("question_id") String questionId, @Part("resource_type") String resource_type, @PartMap Map<String, RequestBody> params);

    /**
     * get 未完成作业列表
     *
     * @param reqParams
     * @return
     */
    @GET("/usertask/unfinished/app-list")
    Observable<BaseEntity<XSUnFinishAppWorkListEntity>> getUnFinishWorkList(@QueryMap Map<String, String> reqParams);

    /**
     * 分类提交
     *
     * @param reqParams
     * @return
     */
    @GET("/usertask/unfinished/app-task-submit")
    Observable<BaseEntity<XSSubmitResEntity>> submitCategoryTask(@QueryMap Map<String, Object> reqParams);

    /**
     * 重做作业
     *
     * @param reqParams
     * @return
     */
    @GET("/usertask/unfinished/redo-homework")
    Observable<BaseEntity<XSRedoEntity>> requestRedoCategoryTask(@QueryMap Map<String, Object> reqParams);


    /**
     * 查询作业未打分情况
     *
     * @param reqParams
     * @return
     */
    @GET("/examination/pager/app-have-score")
    Observable<BaseEntity<List<XSTaskPaperStateEntity>>> requestTaskPaperScoreState(@QueryMap Map<String, Object> reqParams);

}
