/*
 * Builds Retrofit converters that leave every type except DRNetResponseModel to the stock Gson
 * factory. For that envelope the body is read into a JsonObject and mapped onto the model. Its
 * data member is then replaced by the raw JSON element, so a later step can parse it into the
 * requested type.
 */
package com.example.qsd.edictionary.net.config;

import com.example.qsd.edictionary.net.retrofit.DRNetResponseModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson转换器：返回的外层 {code, message, data} 中，data 保留为 JsonElement，
 * 其 toString() 即为 JSON 文本，DRNetService 再按请求的类型解析
 */
public class CustomerGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory delegate;

    private CustomerGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.delegate = GsonConverterFactory.create(gson);
    }

    public static CustomerGsonConverterFactory create() {
        return new CustomerGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The check is exact identity, so a subclass or a parameterized type takes the stock path.
        if (type != DRNetResponseModel.class) {
            return delegate.responseBodyConverter(type, annotations, retrofit);
        }
        return new Converter<ResponseBody, DRNetResponseModel>() {
            @Override
            public DRNetResponseModel convert(ResponseBody value) throws IOException {
                try {
                    JsonObject json = gson.fromJson(value.charStream(), JsonObject.class);
                    // code 为 "200" 这样的字符串时 Gson 也按数字读入
                    DRNetResponseModel model = gson.fromJson(json, DRNetResponseModel.class);
                    // Overwrites whatever Gson mapped for data with the untouched element; a body
                    // without "data" leaves it null.
                    model.data = json.get("data");
                    return model;
                } finally {
                    // Closed in finally so that the response is released even when the body isn't
                    // valid JSON.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
