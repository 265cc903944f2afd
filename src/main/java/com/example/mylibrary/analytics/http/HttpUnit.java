package com.example.mylibrary.analytics.http;

import android.util.Log;

import com.example.mylibrary.analytics.config.AnalyticsConfig;
import com.example.mylibrary.common.ConsoleLog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an analytics packet as a form POST, waits for its answer and reports the outcome through a
 * shared static flag.
 */
public class HttpUnit {
    /**
     * Reset by the sender thread before each request, set by the response callback on an OkHttp
     * thread and read by the sender thread once the answer has come.
     */
    static boolean isSuccess = false;
    public static boolean sendPost(String param) {
        if (param == null || param.isEmpty()) {
            ConsoleLog.debug("http post: param is null");
          // Empty input counts as success, so the caller deletes the files it came from.
          return true; //如果传递为null或空,则跳过
        }
        String url = AnalyticsConfig.getSrvHost() + AnalyticsConfig.getSrvUrl();
        // A new client is built for each call.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", param)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        isSuccess = false;
        final CountDownLatch answered = new CountDownLatch(1);
        //对请求信息进行封装，执行回调代码
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Network failures leave isSuccess false.
            @Override
            public void onFailure(Call call, IOException e) {
                answered.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //response.body()将结果以字符串的形式返回
                String string = response.body().string();
                Log.i("qsd", "上传服务器" + string);
                try {
                    // The body must be a JSON object with string-readable "code" and "data"
                    // fields. Otherwise the JSONException is caught and isSuccess stays false.
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String data =jsonObject.getString("data");
                    Log.i("qsd", param+ "上传服务器" + data);
                    if (code.equals("200") ) {
                        isSuccess = true;
                    }else{
                        isSuccess = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                answered.countDown();
            }
        });

         // This request's answer is waited for (within the client's timeouts) before the flag is read.
         try {
             answered.await(60, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
             ConsoleLog.error("run error: " + e.getMessage());
         }
         return  isSuccess;
    }
}
