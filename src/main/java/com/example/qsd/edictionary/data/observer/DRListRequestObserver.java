/*
 * Adapts list responses to a DRAbstractRequestCallBack. Each emitted model's list is normalized,
 * passed to a subclass hook that returns an append count, wrapped in a DataMessage with status 1
 * and forwarded. Errors classified by the base observer are forwarded unchanged.
 */
package com.example.qsd.edictionary.data.observer;

import com.example.qsd.edictionary.data.base.DataMessage;
import com.example.qsd.edictionary.module.base.BaseListModel;
import com.example.qsd.edictionary.module.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public abstract class DRListRequestObserver<T extends BaseListModel> extends DRRequestObserver<T> {
    private final DRAbstractRequestCallBack requestCallback;

    public DRListRequestObserver(DRAbstractRequestCallBack requestCallBack) {
        this.requestCallback = requestCallBack;
    }

    @Override
    public void handleData(T t) {
        DataMessage dataMessage = new DataMessage();
        dataMessage.status = 1;
        //容错处理
        List dataList = null;
        // A null list from findList is replaced by an empty list, so the size reads and the
        // callback never see null.
        if (t.findList() == null) {
            dataList = new ArrayList();
        } else {
            dataList = t.findList();
        }
        dataMessage.returnNum = dataList.size();
        // returnNum is read before the hook and totalNum after it, so the two counts differ if the
        // hook changes the list's size.
        dataMessage.appendNum = handleData(dataList, dataMessage.status);
        dataMessage.totalNum = dataList.size();
        dataMessage.data = dataList;
        handleNext(dataMessage);
    }

    public abstract int handleData(List data, int status);

    @Override
    public void handleError(String msg, int msgCode) {
        // The callback may be null, in which case errors and pages are dropped.
        if (requestCallback != null) {
            requestCallback.handleError(msg, msgCode);
        }
    }

    public void handleNext(DataMessage<BaseModel> message) {
        if (requestCallback != null) {
            requestCallback.handleNext(message);
        }
    }

}
