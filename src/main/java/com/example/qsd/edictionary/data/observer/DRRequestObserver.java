/*
 * Base RxJava observer that passes each onNext value to handleData and turns any onError throwable
 * into a handleError(message, code) call. The throwable's type picks the branch: network, Gson
 * parse, HTTP, server response or anything else. Default messages depend on a connectivity check,
 * so the user sees either a retry text or a disconnected text. Any exception raised while handling
 * an error is swallowed, and onCompleted does nothing.
 */
package com.example.qsd.edictionary.data.observer;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.example.qsd.edictionary.CustomerApplication;
import com.example.qsd.edictionary.config.CustomerResultCode;
import com.example.qsd.edictionary.net.exception.DRResponseException;
import com.example.qsd.edictionary.utils.LogUtils;
import com.example.qsd.edictionary.utils.NetUtils;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import retrofit2.HttpException;

import rx.Observer;

/**
 * 描述：处理请求的结果的基类
 */
public abstract class DRRequestObserver<T> implements Observer<T> {
    public static final String MSG_NETWORK_ERROR = "似乎已断开与互联网的连接";
    public static final String MSG_API_FAILURE_ERROR = "请求失败，请重试";
    public static final String MSG_DATA_PARSE_ERROR = "数据解析出错！";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        //异常的异常处理
        try {
            // Catching here keeps a failure inside logging or a subclass's handleError from
            // propagating out of onError.
            handleOnErrorUnSafely(e);
        } catch (Throwable throwable) {
        }
    }

    private void handleOnErrorUnSafely(Throwable e) {
        try {
            // If logging the thread name fails, the original error's stack trace is printed
            // instead and handling continues.
            LogUtils.i("---Exception Thread : " + Thread.currentThread().toString());
        } catch (Exception e1) {
            e.printStackTrace();
        }

        // The throwable's runtime type selects one helper; a type matched by none of the four
        // checks goes to handleOtherException with the generic network code.
        if (e instanceof NetworkErrorException) {
            handleNetworkNotReachable((NetworkErrorException) e);
        } else if (e instanceof JsonSyntaxException) {
            LogUtils.e("-----handle JsonSyntaxException-----", e);
            handleGsonException();
        } else if (e instanceof HttpException) {
            handleHttpException((HttpException)e);
            LogUtils.i("-----handle httpException-----");
        }else if(e instanceof DRResponseException){//服务器错误
            handleDRResponseException((DRResponseException) e);
            LogUtils.i("-----handle DRResponseException-----");
        }else{
            handleOtherException(e);
            LogUtils.i("-----OtherException-----");
        }
        e.printStackTrace();
    }

    private void handleDRResponseException(DRResponseException e) {
        // A null or empty server message is replaced by the connectivity-based default, while the
        // server's result code is kept.
        handleError(TextUtils.isEmpty(e.errMsg)? getDefaultErrorMsg():e.errMsg,e.resultCode);
    }

    private String getDefaultErrorMsg() {
        // With a network available the message asks the user to retry the failed request; without
        // one it reports that the connection is lost.
        return (NetUtils.isNetWork(CustomerApplication.mContext)) ? MSG_API_FAILURE_ERROR : MSG_NETWORK_ERROR;
    }

    /**
     * 处理httpException代码
     * @param exception
     */
    private void handleHttpException(HttpException exception) {
        try {
            // Reads the HTTP error body and expects a JSON object with errDesc and errCode; any
            // exception while reading or parsing it lands in the catch below and goes to the
            // generic handler.
            byte[] bytes = exception.response().errorBody().bytes();
            if (bytes == null || bytes.length == 0) {
                handleOtherException(exception);
            } else {
                String js = new String(bytes);
                JSONObject jsonObject = new JSONObject(js);
                String errDesc = jsonObject.optString("errDesc");
                if (TextUtils.isEmpty(errDesc)) {
                    handleOtherException(exception);
                } else {
                    // errCode stays 0 when it is missing, empty or not numeric, and 0 sends the
                    // error to the generic handler; for example errCode "abc" gives the generic
                    // message, while errCode "42" with errDesc "x" reports "x" with code 42.
                    int errCode = 0;
                    try {
                        String errCodeStr = jsonObject.optString("errCode");
                        if (!TextUtils.isEmpty(errCodeStr)) {
                            errCode = Integer.parseInt(errCodeStr);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(errDesc) && errCode != 0) {
                        handleError(errDesc, errCode);
                    } else {
                        handleOtherException(exception);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleOtherException(exception);
        }
    }

    /**
     * 处理网络问题 networkError
     *
     * @param throwable
     */
    public void handleNetworkNotReachable(NetworkErrorException throwable) {
        //未连接网络,请检查网络连接状态
        handleError(getDefaultErrorMsg(), CustomerResultCode.SELF_NETWORK_ERROR);
    }

    /**
     * Gson解析异常
     */
    public void handleGsonException() {
        // Parse failures use a fixed message and the data-parse code, whatever the connectivity.
        handleError(MSG_DATA_PARSE_ERROR, CustomerResultCode.SELF_DATA_PARSE_ERROR);
    }


    /**
     * 未知异常
     */
    public void handleOtherException(Throwable throwable) {
        handleError(getDefaultErrorMsg(), CustomerResultCode.SELF_OTHER_NET_ERROR);
    }


    @Override
    public void onNext(T t) {
        handleData(t);
    }

    /**
     * 处理数据
     *
     * @param t
     */
    public abstract void handleData(T t);

    /**
     * 处理错误
     *
     * @param msg
     * @param msgCode
     */
    public abstract void handleError(String msg, int msgCode);

}
