/*
 * Builds the phone-and-password login request: both values go into one JSON string under
 * "paramStr" and are sent as a form-encoded POST to "login/phonePasswordLogin".
 */
package com.example.qsd.edictionary.net.controller;

import com.example.qsd.edictionary.net.CustomerNetController;
import com.example.qsd.edictionary.net.controller.base.BaseController;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class LoginController extends BaseController{

    private static final String METHOD = "login/";

    /**
     * 电话号码密码登录
     * @param phoneNum 手机号
     * @param password 密码
     * @param clazz Class<T>泛型
     */
    public static <T> Observable<T> phonePasswordLogin(String phoneNum,String password,Class<T> clazz) {
        Map paramMap = new HashMap();
        paramMap.put("phoneNum",phoneNum);
        paramMap.put("password",password);

        // isJson false selects docRabPost, so the body is a single form field paramStr holding the
        // URL-encoded JSON.
        return CustomerNetController.getInstance().post(getRequestParams(paramMap), METHOD + "phonePasswordLogin", false,clazz);
    }
}
