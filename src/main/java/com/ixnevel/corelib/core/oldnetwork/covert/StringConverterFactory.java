package com.ixnevel.corelib.core.oldnetwork.covert;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a reply over as its text, for services that return Observable<String> and parse the
 * JSON themselves.
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return (Converter<ResponseBody, String>) body -> {
            try {
                return body.string();
            } finally {
                body.close();
            }
        };
    }
}
