package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Small working replacement of zhy okhttputils (not served): post() builds a multipart form post
 * (text fields and files) sent with okhttp3; the answer is handed to the StringCallback on the
 * main thread.
 */
public class OkHttpUtils {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    private static synchronized OkHttpClient client() {
        if (sClient == null) sClient = new OkHttpClient();
        return sClient;
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        return sMainHandler;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private String mUrl;
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private final List<String[]> mFileNames = new ArrayList<>();
        private final List<File> mFiles = new ArrayList<>();

        public PostFormBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            mParams.put(key, value);
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            mFileNames.add(new String[]{name, filename});
            mFiles.add(file);
            return this;
        }

        public RequestCall build() {
            // The body is always multipart, even with only text fields; zhy's post form sends a
            // URL-encoded form when no file is added.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
            for (int i = 0; i < mFiles.size(); i++) {
                // Each file part is typed application/octet-stream, whereas zhy's post form
                // guesses the type from the file name and falls back to that type only when none
                // is known.
                body.addFormDataPart(mFileNames.get(i)[0], mFileNames.get(i)[1],
                        RequestBody.create(OCTET_STREAM, mFiles.get(i)));
            }
            return new RequestCall(new Request.Builder().url(mUrl).post(body.build()).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        /**
         * Callbacks get no request id and no onAfter call follows, unlike zhy's, whose callbacks
         * take an id and end with onAfter.
         */
        public void execute(final StringCallback callback) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(mRequest);
                }
            });
            client().newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    deliverError(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            deliverError(callback, call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        final String text = response.body().string();
                        mainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(text);
                            }
                        });
                    } catch (IOException e) {
                        deliverError(callback, call, e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static void deliverError(final StringCallback callback, final Call call, final Exception e) {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);
                }
            });
        }
    }
}
