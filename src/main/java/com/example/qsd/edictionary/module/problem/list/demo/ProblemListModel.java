/*
 * Adapts the question list response to the generic paging framework: findList returns the parsed
 * questionList, whose items are ProblemModel, an empty subclass that reuses the item fields of
 * QuesListBean.
 */
package com.example.qsd.edictionary.module.problem.list.demo;

import com.example.qsd.edictionary.module.base.BaseListModel;
import com.example.qsd.edictionary.module.problem.model.QuesListBean;

import java.util.List;

/**
 * question/questionList 返回的 data：{"questionList":[...]}，作为列表框架的一页数据
 */
public class ProblemListModel extends BaseListModel<ProblemListModel.ProblemModel> {
    private List<ProblemModel> questionList;

    @Override
    public List<ProblemModel> findList() {
        return questionList;
    }

    /**
     * 问题列表中的一项，字段同 QuesListBean.QuestionListBean
     */
    public static class ProblemModel extends QuesListBean.QuestionListBean {
    }
}
