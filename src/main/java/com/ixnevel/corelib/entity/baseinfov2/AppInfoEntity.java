/*
 * Holds the per-app configuration: identity strings, on/off switches stored as ints, labels for
 * the homework, practice, mock-exam and dubbing modules, host names and a nested AppInfoUrlEntity
 * of H5 and API addresses. An entity is filled either by Gson through the @SerializedName keys, or
 * by instance(), which reads a JSON string with org.json, supplies defaults for absent keys and
 * builds the nested URL entity itself. Once built, it can be passed between Android components as
 * a Parcelable, with the Parcel constructor and writeToParcel mirroring each other field by field.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 应用信息
 */
public class AppInfoEntity implements Parcelable {

    /**
     * 应用id
     */
    @SerializedName("app_id")
    public String appId;
    /**
     * 引擎id
     */
    @SerializedName("engine_id")
    public String engineId;
    /**
     * 应用名称
     */
    @SerializedName("app_name")
    public String appName;
    /**
     * 应用秘钥
     */
    @SerializedName("secretKey")
    public String secretKey;
    /**
     * app logo
     */
    @SerializedName("appicon")
    public String appIcon;
    /**
     * 公司信息
     */
    @SerializedName("company_info")
    public String companyInfo;

    /**
     * 是否能支付[1：可以 0：不可以]
     */
    @SerializedName("pay_able")
    public int payAble;

    /**
     * 注册开关：【0：关，1：开】
     */
    @SerializedName("isregister")
    public int isRegister;

    /**
     * 是否显示切换班级
     */
    @SerializedName("ischangeclass")
    public int isChangeClass;
    /**
     * 显示学校信息
     */
    @SerializedName("show_school")
    public int isShowSchool;
    /**
     * 显示所在班级
     */
    @SerializedName("show_myclass")
    public int isShowMyClass;
    /**
     * 内嵌h5 api-url 信息
     */
    @SerializedName("url")
    public AppInfoUrlEntity urlEntity;

    /**
     * 音频的主机
     */
    @SerializedName("audio_domain")
    public String audioHost;

    /**
     * 对应数据音乐的主机
     */
    @SerializedName("data_domain")
    public String musicHost;


    /**
     * 客服联系方式
     */
    @SerializedName("feedBack")
    public String feedBack;


    /**
     * 分流测试范围
     */
    @SerializedName("openUser")
    public String openUser;


    /**
     * 分流测试权限
     */
    @SerializedName("key_openUser")
    public String keyOpenUser;

    /**
     * 修改密码功能,1:显示  !=1 不显示
     */
    @SerializedName("show_update_password")
    public int updpasswd;

    /**
     * 绑定手机号码，1:显示  !=1 不显示
     */
    @SerializedName("show_bind_tel")
    public int bindtel;

    /**
     * 非vip是否显示去支付
     */
    @SerializedName("show_novip_to_pay")
    public int topay;


    /**
     * 作业开关：1:开 !=1:关闭
     */
    @SerializedName("homeword_model_display")
    public int homeWorkDisplay;
    /**
     * 作业名称(默认作业)
     */
    @SerializedName("homeword_model_text")
    public String homeWorkText;


    /**
     * 练习开关：1:开 !=1:关闭
     */
    @SerializedName("exercise_model_display")
    public int practiceDisplay;
    /**
     * 练习名称(默认练习)
     */
    @SerializedName("exercise_model_text")
    public String practiceText;


    /**
     * 模考开关:1:开 !=1:关闭
     */
    @SerializedName("exam_model_display")
    public int mockExamDisplay;
    /**
     * 模考名称(默认模考)
     */
    @SerializedName("exam_model_text")
    public String mockExamText;


    /**
     * 配音开关:1:开 !=1:关闭
     */
    @SerializedName("dub_model_display")
    public int dubbingDisplay;
    /**
     * 配音名称(默认配音)
     */
    @SerializedName("dub_model_text")
    public String dubbingText;

    /**
     * 作文批改状态
     */
    @SerializedName("composition_correction")
    public int composition;


    /**
     * 作业提醒消息时间
     */
    @SerializedName("remind")
    public int remind;


    /**
     * 作业 过滤的类型
     */
    @SerializedName("type_thres")
    public int typeThres;


    /**
     * 配音过滤的类型
     */
    @SerializedName("dubbing_type_thres")
    public int dubbingTypeThres;


    /**
     * 兑换规则是否可用
     */
    @SerializedName("can_use")
    public int canUse;

    /**
     * 个人中心兑换码显示
     */
    @SerializedName("center_cdkey_display")
    public int cardPay;

    /**
     * 是否可修改学生姓名
     */
    @SerializedName("change_studentname")
    public int changeStudentName;

    /**
     * 个人中心会员显示
     */
    @SerializedName("center_member_display")
    public int memberPay;


    /**
     * Leaves every field at its Java default: null strings, zero ints and a null urlEntity.
     * instance() starts from this and then assigns all 36 fields itself.
     */
    public AppInfoEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving one
     * on either side shifts every later read. All 36 fields are carried, with composition,
     * remind, typeThres, dubbingTypeThres, canUse, cardPay, changeStudentName and memberPay
     * written last.
     */
    protected AppInfoEntity(Parcel parcel) {
        appId = parcel.readString();
        engineId = parcel.readString();
        appName = parcel.readString();
        secretKey = parcel.readString();
        appIcon = parcel.readString();
        companyInfo = parcel.readString();
        payAble = parcel.readInt();
        isRegister = parcel.readInt();
        isChangeClass = parcel.readInt();
        isShowSchool = parcel.readInt();
        isShowMyClass = parcel.readInt();
        // The nested entity is read with AppInfoUrlEntity's own class loader so its CREATOR can be
        // found. A null urlEntity written by writeParcelable comes back as null.
        urlEntity = parcel.readParcelable(AppInfoUrlEntity.class.getClassLoader());
        audioHost = parcel.readString();
        musicHost = parcel.readString();
        feedBack = parcel.readString();
        openUser = parcel.readString();
        keyOpenUser = parcel.readString();
        updpasswd = parcel.readInt();
        bindtel = parcel.readInt();
        topay = parcel.readInt();
        homeWorkDisplay = parcel.readInt();
        homeWorkText = parcel.readString();
        practiceDisplay = parcel.readInt();
        practiceText = parcel.readString();
        mockExamDisplay = parcel.readInt();
        mockExamText = parcel.readString();
        dubbingDisplay = parcel.readInt();
        dubbingText = parcel.readString();
        composition = parcel.readInt();
        remind = parcel.readInt();
        typeThres = parcel.readInt();
        dubbingTypeThres = parcel.readInt();
        canUse = parcel.readInt();
        cardPay = parcel.readInt();
        changeStudentName = parcel.readInt();
        memberPay = parcel.readInt();
    }

    /**
     * Lets Parcel and Intent extras rebuild the entity. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<AppInfoEntity> CREATOR = new Creator<AppInfoEntity>() {
        @Override
        public AppInfoEntity createFromParcel(Parcel in) {
            return new AppInfoEntity(in);
        }

        @Override
        public AppInfoEntity[] newArray(int size) {
            return new AppInfoEntity[size];
        }
    };

    /**
     * Reports 0, so no file-descriptor contents are declared for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 36 fields in the order the Parcel constructor reads them. Ints go out as 4-byte
     * values and strings go through writeString, so a null text survives the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(engineId);
        dest.writeString(appName);
        dest.writeString(secretKey);
        dest.writeString(appIcon);
        dest.writeString(companyInfo);
        dest.writeInt(payAble);
        dest.writeInt(isRegister);
        dest.writeInt(isChangeClass);
        dest.writeInt(isShowSchool);
        dest.writeInt(isShowMyClass);
        // flags is passed on so the nested AppInfoUrlEntity sees the same write context, for
        // example PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(urlEntity, flags);
        dest.writeString(audioHost);
        dest.writeString(musicHost);
        dest.writeString(feedBack);
        dest.writeString(openUser);
        dest.writeString(keyOpenUser);
        dest.writeInt(updpasswd);
        dest.writeInt(bindtel);
        dest.writeInt(topay);
        dest.writeInt(homeWorkDisplay);
        dest.writeString(homeWorkText);
        dest.writeInt(practiceDisplay);
        dest.writeString(practiceText);
        dest.writeInt(mockExamDisplay);
        dest.writeString(mockExamText);
        dest.writeInt(dubbingDisplay);
        dest.writeString(dubbingText);
        dest.writeInt(composition);
        dest.writeInt(remind);
        dest.writeInt(typeThres);
        dest.writeInt(dubbingTypeThres);
        dest.writeInt(canUse);
        dest.writeInt(cardPay);
        dest.writeInt(changeStudentName);
        dest.writeInt(memberPay);
    }

    public static AppInfoEntity instance(String json) {
        try {
            AppInfoEntity entity = new AppInfoEntity();
            // Throws JSONException for text that is not a JSON object, which the catch below turns
            // into a null return.
            JSONObject jsonObject = new JSONObject(json);
            String app_id = jsonObject.optString("app_id");
            String engine_id = jsonObject.optString("engine_id");
            String app_name = jsonObject.optString("app_name");
            String secretKey = jsonObject.optString("secretKey");
            String appicon = jsonObject.optString("appicon");
            String company_info = jsonObject.optString("company_info");
            // The customer-service contact comes from customer_service_contact here, whereas the
            // @SerializedName on feedBack names feedBack.
            String feedBack = jsonObject.optString("customer_service_contact");
            // split_test_power fills keyOpenUser and split_test_scope fills openUser, not the
            // key_openUser and openUser names used by the annotations.
            String key_openUser = jsonObject.optString("split_test_power");
            String openUser = jsonObject.optString("split_test_scope");
            // These flags default to 0 when absent, so a missing pay_able or isregister reads as
            // off. For example, {"pay_able":1} gives payAble 1 and isRegister 0.
            int pay_able = jsonObject.optInt("pay_able");
            int isregister = jsonObject.optInt("isregister");
            int ischangeclass = jsonObject.optInt("ischangeclass");
            int show_school = jsonObject.optInt("show_school");
            int show_myclass = jsonObject.optInt("show_myclass");
            int show_update_password = jsonObject.optInt("show_update_password");
            int show_bind_tel = jsonObject.optInt("show_bind_tel");
            int show_novip_to_pay = jsonObject.optInt("show_novip_to_pay");

            int center_cdkey_display = jsonObject.optInt("center_cdkey_display");
            // The explicit 0 fallback matches optInt's own default, so change_studentname behaves
            // like the other 0-defaulted switches.
            int change_studentname = jsonObject.optInt("change_studentname", 0);
            int center_member_display = jsonObject.optInt("center_member_display");
            //作业模式
            int homeword_model_display = jsonObject.optInt("homeword_model_display", 1);
            String homeword_model_text = jsonObject.optString("homeword_model_text", "作业");
            //练习模式
            int exercise_model_display = jsonObject.optInt("exercise_model_display", 1);
            String exercise_model_text = jsonObject.optString("exercise_model_text", "练习");
            //模考
            int exam_model_display = jsonObject.optInt("exam_model_display", 1);
            String exam_model_text = jsonObject.optString("exam_model_text", "模考");
            //配音
            int dub_model_display = jsonObject.optInt("dub_model_display", 1);
            String dub_model_text = jsonObject.optString("dub_model_text", "配音");

            // composition_correction defaults to 1 when missing, unlike most other int flags here.
            int composition = jsonObject.optInt("composition_correction", 1);

            // remind defaults to 15 when the key is absent. Any value the server sends, including
            // 0, is kept as is.
            int remind = jsonObject.optInt("remind", 15);

            // Both filter thresholds default to 1, while can_use below defaults to 0.
            int type_thres = jsonObject.optInt("type_thres", 1);
            int dubbingTypeThres = jsonObject.optInt("dubbing_type_thres", 1);


            int canUse = jsonObject.optInt("can_use", 0);



            // data_domain is stored in musicHost and audio_domain in audioHost, matching the
            // annotations. Both become empty strings, not null, when absent.
            String data_host = jsonObject.optString("data_domain");
            String audio_host = jsonObject.optString("audio_domain");

            // optJSONObject returns null for a missing or non-object url value, so it is replaced
            // by an empty object and the three reads below still run, each yielding an empty
            // string.
            JSONObject objUrl = jsonObject.optJSONObject("url");
            if (objUrl == null) {
                objUrl = new JSONObject();
            }
            // Keys m, api and api2 map to h5Url, apiV1 and apiV2 of the nested entity.
            String h5Url = objUrl.optString("m");
            String apiV1 = objUrl.optString("api");
            String apiV2 = objUrl.optString("api2");


            entity.appId = app_id;
            entity.engineId = engine_id;
            entity.appName = app_name;
            entity.secretKey = secretKey;
            entity.appIcon = appicon;
            entity.companyInfo = company_info;
            entity.payAble = pay_able;
            entity.isRegister = isregister;
            entity.isChangeClass = ischangeclass;
            entity.isShowSchool = show_school;
            entity.isShowMyClass = show_myclass;

            entity.updpasswd = show_update_password;
            entity.bindtel = show_bind_tel;
            entity.topay = show_novip_to_pay;
            entity.composition = composition;
            entity.remind = remind;
            entity.typeThres = type_thres;
            entity.dubbingTypeThres = dubbingTypeThres;
            entity.canUse = canUse;

            entity.cardPay = center_cdkey_display;
            entity.changeStudentName = change_studentname;
            entity.memberPay = center_member_display;

            entity.homeWorkDisplay = homeword_model_display;
            entity.homeWorkText = homeword_model_text;
            entity.practiceDisplay = exercise_model_display;
            entity.practiceText = exercise_model_text;
            entity.mockExamDisplay = exam_model_display;
            entity.mockExamText = exam_model_text;
            entity.dubbingDisplay = dub_model_display;
            entity.dubbingText = dub_model_text;

            // The URL entity is created even from an empty url object, so urlEntity is never null
            // on an entity returned by instance().
            AppInfoUrlEntity urlEntity = new AppInfoUrlEntity();
            urlEntity.h5Url = h5Url;
            urlEntity.apiV1 = apiV1;
            urlEntity.apiV2 = apiV2;

            entity.urlEntity = urlEntity;
            entity.feedBack = feedBack;
            entity.keyOpenUser = key_openUser;
            entity.openUser = openUser;

            entity.audioHost = audio_host;
            entity.musicHost = data_host;

            return entity;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

}
