package com.example.qsd.edictionary.net.retrofit;

import android.text.TextUtils;

import com.example.qsd.edictionary.net.exception.DRResponseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds one process-wide Retrofit client from an IDRNetConfig and turns request descriptions into
 * RxJava Observables. sendRequest chooses the DRApi call from the request type, runs it on the io
 * scheduler, unwraps the envelope in doNextCall and delivers on the Android main thread. The
 * singleton and its callback are shared state. The first config passed to getInstance fixes the
 * base URL, converter, adapter and client, and setResultCallBack replaces the callback for all
 * later requests.
 */
public class DRNetService {
    private final DRApi mHttpApi;
    private final Gson gson;
    /**
     * Optional; when it is null, doNextCall and doErrorCall skip it.
     */
    private IDRResultCallBack resultCallBack;
    private IDRNetConfig netConfig;
    private static DRNetService mInstance;

    private DRNetService(IDRNetConfig config) {
        // Must be assigned before the builder runs, because getBaseUrl, both factory methods and
        // getClient all read netConfig.
        this.netConfig = config;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(createConverterFactory())
                .addCallAdapterFactory(createCallAdapterFactory())
                .client(getClient())
                .build();
        mHttpApi = retrofit.create(DRApi.class);
        gson = new Gson();
    }

    /**
     * Validates the config on every call, but only the first one builds the instance; later
     * configs are checked and then not used.
     */
    public static DRNetService getInstance(IDRNetConfig config) {
        validNetConfig(config);
        if (mInstance == null) {
            synchronized (DRNetService.class) {
                if (mInstance == null) {
                    mInstance = new DRNetService(config);
                }
            }
        }
        return mInstance;
    }

    /**
     * A null config, an empty base URL or a null header interceptor throws
     * IllegalArgumentException before any Retrofit setup. The interceptor made here is only
     * checked for null, and getClient asks the config for a fresh one.
     */
    private static void validNetConfig(IDRNetConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("INetConfig must not null...");
        }
        if (TextUtils.isEmpty(config.getBaseUrl())) {
            throw new IllegalArgumentException("INetConfig.getBaseUrl() must not empty...");
        }
        if (config.createHeadInterceptor() == null) {
            throw new IllegalArgumentException("INetConfig.createHeadInterceptor() must not null...");
        }
    }

    protected String getBaseUrl() {
        return netConfig.getBaseUrl();
    }

    protected Interceptor createHeadInterceptor() {
        return netConfig.createHeadInterceptor();
    }

    private Converter.Factory createConverterFactory() {
        // A null factory from the config falls back to the plain GsonConverterFactory.
        Converter.Factory factory = netConfig.createConverterFactory();
        if (factory == null) {
            factory = GsonConverterFactory.create();
        }
        return factory;
    }

    protected CallAdapter.Factory createCallAdapterFactory() {
        // A null factory falls back to RxJavaCallAdapterFactory, which Retrofit needs to return
        // DRApi's rx Observable types.
        CallAdapter.Factory factory = netConfig.createCallAdapterFactory();
        if (factory == null) {
            factory = RxJavaCallAdapterFactory.create();
        }
        return factory;
    }

    protected boolean isDebug() {
        return netConfig.isDebug();
    }

    protected int getConnectTimeout() {
        // Values of zero or below use the default. CustomerNetConfig returns 0, so the connect
        // timeout is 10 s, while a configured 15 would stay 15.
        return netConfig.getConnectTimeout() > 0 ? netConfig.getConnectTimeout() : 10;
    }

    protected int getReadTimeout() {
        // Uses the same rule as the connect timeout, with a 20 s default.
        return netConfig.getReadTimeout() > 0 ? netConfig.getReadTimeout() : 20;
    }

    protected OkHttpClient getClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Debug logs full bodies (BODY); otherwise only request and response lines (BASIC).
        if (isDebug()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        }
        // OkHttp runs interceptors in the order they were added, so the logging interceptor sees
        // headers that the head interceptor added.
        return new OkHttpClient.Builder()
                .addInterceptor(createHeadInterceptor())
                .addInterceptor(logging)
                .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(getReadTimeout(), TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    // In-memory store for this client only, lost with the process; each save
                    // replaces the whole list under its key rather than merging.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(HttpUrl.parse(url.host()), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(HttpUrl.parse(url.host()));
                        // Returns an empty list instead of null when nothing is stored under the
                        // key.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }

    public <T> Observable<T> sendRequest(final DRRequestParams<T> requestParams) {

        // The HTTP call is made inside flatMap, so it runs per subscription, not when sendRequest
        // is called.
        return Observable.just(requestParams.getParams())
                .flatMap(new Func1<Map, Observable<DRNetResponseModel>>() {
                    @Override
                    public Observable<DRNetResponseModel> call(Map params) {
                        Observable<DRNetResponseModel> observable;
                        // The type is read again here; a PUT that reaches sendRequest directly
                        // falls to the default branch and is sent as GET.
                        switch (requestParams.getRequestType()) {
                            case POST:
                                // The JSON flag chooses between a converter-serialized @Body and
                                // form-encoded fields.
                                observable = requestParams.isPostBodyJson() ?
                                        mHttpApi.docRabPostJson(params, requestParams.getMethod()) :
                                        mHttpApi.docRabPost(params, requestParams.getMethod());
                                break;
                            case GET:
                                observable = mHttpApi.docRabGet(requestParams.getMethod(), params);
                                break;
                            case DELETE:
                                observable = mHttpApi.docRabDelete(requestParams.getMethod(), params);
                                break;
                            default:
                                observable = mHttpApi.docRabGet(requestParams.getMethod(), params);
                                break;
                        }
                        return observable;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<DRNetResponseModel, Observable<T>>() {
                    @Override
                    public Observable<T> call(DRNetResponseModel responseData) {
                        // This is still on the io thread, so Gson parsing stays off the main
                        // thread.
                        return doNextCall(responseData, requestParams.getTypeToken(), requestParams.getClazz());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        doErrorCall(throwable);
                    }
                });
    }

    /**
     * The callback gets the first chance, and a null Observable from it falls through to the
     * default handling. The default handling parses the string form of data when code is 200,
     * using token if present and clazz otherwise. For example, code 200 with a null token and
     * clazz User emits one User, while code 401 emits a DRResponseException with resultCode 401. A
     * null data on success throws from toString inside flatMap, which RxJava delivers as onError.
     */
    protected <T> Observable<T> doNextCall(DRNetResponseModel response, TypeToken<T> token, Class<T> clazz) {
        if (resultCallBack != null && resultCallBack.isHandleResult(response)) {
            Observable<T> observable = resultCallBack.handleResult(response, token, clazz);
            if (observable != null) {
                return observable;
            }
        }

        Observable<T> observable;

        if (response.code == NetResultCode.SUCCESS_CODE) {
            String json = response.data.toString();
            if (token != null) {
                observable = Observable.just(gson.<T>fromJson(json, token.getType()));
            } else {
                observable = Observable.just(gson.fromJson(json, clazz));
            }
        } else {
            observable = Observable.error(new DRResponseException(response.code, response.message));
        }

        return observable;
    }


    protected void doErrorCall(Throwable throwable) {
        // Has no effect until a callback is installed via setResultCallBack.
        if (resultCallBack != null) {
            resultCallBack.handleError(throwable);
        }
    }

    public void setResultCallBack(IDRResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    /**
     * Returns the same Gson instance that doNextCall uses for parsing.
     */
    public Gson getGson() {
        return gson;
    }
}
