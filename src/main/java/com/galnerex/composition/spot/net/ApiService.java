package com.galnerex.composition.spot.net;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import unnamed.OcrResult;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;

public interface ApiService {

    String BASE_IP = "http://ocr.service.example";

    String URL = "/index.php/Controller/";

    /**
     * ocr 识别
     *
     * @param index          图片第几次批量上传图片
     * @param total          总共次数
     * @param uploadFileName 文件名称
     * @param finish         是否最后一次上传
     * @param name           文件名
     * @param file           文件
     */
    @Multipart
    @POST("getOcrResult")
    Call<OcrResult> getOcrResult(@Part("index") RequestBody index,
                                 @Part("total") RequestBody total,
                                 @Part("uploadFileName") RequestBody uploadFileName,
                                 @Part("finish") RequestBody finish,
                                 @Part("name") RequestBody name,
                                 @Part MultipartBody.Part file);
}
