package com.ixnevel.corelib.core.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevel.corelib.core.network.error.XSServerException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converter of Api: a reply whose "status" is not "1000" becomes an XSServerException with
 * that status as code, the server's msg, and the whole reply as result. Otherwise the reply is
 * parsed with Gson, or handed over as it is when the service asks for a String.
 */
public class XSGsonConverterFactory extends Converter.Factory {

    private static final String SUCCESS = "1000";

    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    private XSGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    public static XSGsonConverterFactory create() {
        return new XSGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            String json;
            try {
                json = body.string();
            } finally {
                body.close();
            }
            checkStatus(json);
            if (type == String.class) {
                return json;
            }
            return gson.fromJson(json, type);
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Replies that are not a JSON object, or carry no status, pass unchecked.
     */
    private static void checkStatus(String json) throws IOException {
        JsonElement element;
        try {
            element = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return;
        }
        if (!element.isJsonObject()) {
            return;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement status = object.get("status");
        if (status == null || status.isJsonNull() || SUCCESS.equals(status.getAsString())) {
            return;
        }
        JsonElement msg = object.get("msg");
        int code;
        try {
            code = Integer.parseInt(status.getAsString());
        } catch (NumberFormatException e) {
            code = -1;
        }
        throw new XSServerException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString(), json);
    }
}
