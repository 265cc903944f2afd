/*
 * Feeds the list framework from the server only. Each fetch subscribes the given observer to the
 * question-list request for the page that getPage(isAppend) picks. The database path returns
 * false, and both data hooks are empty.
 */
package com.example.qsd.edictionary.module.problem.list.demo;

import com.example.qsd.edictionary.data.base.DRBaseListDataAccessor;
import com.example.qsd.edictionary.net.controller.QuestionController;
import com.example.qsd.edictionary.net.util.SubscribeUtils;

import java.util.List;

import rx.Observer;
import rx.Subscription;

public class ProblemDataAccessor extends DRBaseListDataAccessor<ProblemListModel, ProblemListModel.ProblemModel> {

    /**
     * Keeps only the latest request. Each fetch overwrites it, so unSubscribe cancels only that
     * one.
     */
    private Subscription subscribe;

    @Override
    protected void getDataFromServer(Observer<ProblemListModel> observer, boolean isAppend) {
        subscribe = QuestionController.getQuestionList(getPage(isAppend), ProblemListModel.class).subscribe(observer);
    }
    @Override
    protected boolean getDataFromDb(Observer<ProblemListModel> observer) {
        return false;
    }

    @Override
    protected void afterResetData(List<ProblemListModel.ProblemModel> data, int code) {

    }

    @Override
    protected void afterAppendNewData(List<ProblemListModel.ProblemModel> data, int code) {

    }

    @Override
    public void unSubscribe() {
        SubscribeUtils.unSubscribe(subscribe);
    }
}
