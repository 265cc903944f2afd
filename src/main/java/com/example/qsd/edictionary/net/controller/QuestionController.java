/*
 * Requests one page of the question list as a form-encoded POST to "question/questionList", with
 * pageIndex wrapped in the paramStr JSON.
 */
package com.example.qsd.edictionary.net.controller;

import com.example.qsd.edictionary.net.CustomerNetController;
import com.example.qsd.edictionary.net.controller.base.BaseController;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class QuestionController extends BaseController{

    private static final String METHOD = "question/";

    /**
     * 获取问题列表
     * @param pageIndex 当前页数
     * @param clazz Class<T>泛型
     */
    public static <T> Observable<T> getQuestionList(int pageIndex, Class<T> clazz) {
        Map paramMap = new HashMap();
        // pageIndex is boxed to Integer, so Gson writes it as a number: 2 becomes {"pageIndex":2}.
        paramMap.put("pageIndex",pageIndex);

        return CustomerNetController.getInstance().post(getRequestParams(paramMap), METHOD + "questionList", false,clazz);
    }
}
