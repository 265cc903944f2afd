/*
 * Loads a paged list from a server or a local database and keeps it in the public list field,
 * which each load either replaces or extends. getData picks the source from the network check and
 * from how old the server-load time stored in shared preferences is. getNextData keeps reading the
 * database while its last read succeeded and otherwise asks the server. Every request gets its own
 * observer from createObserver, whose handleData passes results to handleNewData. handleNewData
 * updates the page and item counters, then resets the list or de-duplicates and appends, and
 * finally calls the subclass hooks.
 */
package com.example.qsd.edictionary.data.base;

import com.example.qsd.edictionary.data.exception.DRDataAccessorException;
import com.example.qsd.edictionary.data.observer.DRAbstractRequestCallBack;
import com.example.qsd.edictionary.data.observer.DRListRequestObserver;
import com.example.qsd.edictionary.module.base.BaseListModel;
import com.example.qsd.edictionary.module.base.BaseModel;
import com.example.qsd.edictionary.utils.LogUtils;
import com.example.qsd.edictionary.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DRAbsBaseListDataAccessor<K extends BaseListModel,M extends BaseModel> extends DRBaseDataAccessor<DRAbstractRequestCallBack<K>>{

    /**
     * The subclass starts the server request and reports to the observer; append is false for a
     * reset load and true for the next page.
     */
    protected abstract void getDataFromServer(Observer<K> observer, boolean append);

    /**
     * Returns whether the database read succeeded; false makes callers fall back to the server, or
     * report a network error when offline.
     */
    protected abstract boolean getDataFromDb(Observer<K> observer);
    protected abstract void afterAppendNewData(List<M> newData, int msgStatus);
    protected abstract void afterResetData(List<M> newData, int msgStatus);
    protected abstract boolean isNetworkConnected();
    public abstract void unSubscribe();

    /**
     * User-facing messages; only the network message is used here, for the offline error after a
     * failed database read.
     */
    public static final String MSG_DATA_PARSE_ERROR = "数据解析出错！";
    public static final String MSG_NETWORK_ERROR = "你的网络不太给力哦~";
    public static final String MSG_API_FAILURE_ERROR = "请求失败了，请重试~";
    public static final String MSG_NOT_LOGIN_ERROR = "您还没有登录！";

    /**
     * Items shared by every request: a reset replaces the contents, and an append adds only items
     * the list does not already contain.
     */
    public List<M> list = new ArrayList<>();
    private boolean mShouldPullDownToRefresh;
    /**
     * True when the latest database read reported success; getNextData uses it to pick its source,
     * and every full server load clears it.
     */
    private boolean mLoadDBSuccess;
    /**
     * Items loaded so far: set to the size of each reset result and raised by each append with
     * status 1.
     */
    private int mLoadNum;
    /**
     * Page counter, raised by one for each reset result and each append with status 1;
     * getPage(false) sets it back to 1.
     */
    private int mPage;
    protected int mLimit = 20;

    @Override
    public void getData(DRAbstractRequestCallBack<K> requestCallback) {
        mShouldPullDownToRefresh = true;
        if (isNetworkConnected()) {
            // The server load starts first and the database is read as well; both observers reset
            // the list, so it holds whichever result is handled last.
            if (shouldUpdateData()) {
                LogUtils.d("should update data,so get data from server");
                mShouldPullDownToRefresh = false;
                getAllDataFromServer(createObserver(false, requestCallback));
                if (shouldShowLocalData()) {
                    getDataFromDb(createObserver(false, requestCallback));
                }
            } else {
                LogUtils.d("should not update data,so get data from db");
                // The stored time is still within the interval, so the database is tried first and
                // the server only if that read fails.
                mLoadDBSuccess = getDataFromDb(createObserver(false, requestCallback));
                if (!mLoadDBSuccess) {
                    LogUtils.d("load db failed,so get data from server");
                    getAllDataFromServer(createObserver(false, requestCallback));
                }
            }
        } else {
            LogUtils.d("no network,so get data from db");
            mLoadDBSuccess = getDataFromDb(createObserver(false, requestCallback));
            if (!mLoadDBSuccess) {
                // Offline with no database result: an error Observable is subscribed on an io
                // thread and observed on the Android main thread through the same observer type,
                // so the callback gets the failure there.
                Observable<K> observable = Observable.error(new DRDataAccessorException(DRDataAccessorException.SELF_NETWORK_ERROR, MSG_NETWORK_ERROR));
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createObserver(false, requestCallback));
            }
        }
    }

    /**
     * Builds a new observer per request that captures the append flag, so results reach
     * handleNewData as a reset (false) or an append (true).
     */
    private Observer<K> createObserver(boolean useAppend, DRAbstractRequestCallBack<K> requestCallback){
        return new DRListRequestObserver<K>(requestCallback) {
            @Override
            public int handleData(List data, int status) {
                return DRAbsBaseListDataAccessor.this.handleNewData(useAppend, data, status);
            }
        };
    }

    @Override
    public void getNextData(DRAbstractRequestCallBack<K> requestCallback) {
        // The last database read failed, or a full server load ran, so the next page comes from
        // the server.
        if(!mLoadDBSuccess){
            LogUtils.d("getNextData,get data from db failed,so get next data from server");
            getDataFromServerAndAppend(createObserver(true, requestCallback));
        } else {
            LogUtils.d("getNextData,get data from db success,so continue");
            // Otherwise the next chunk is read from the database; a failed read also leaves the
            // flag false, so later calls go to the server.
            mLoadDBSuccess = getDataFromDb(createObserver(true, requestCallback));
            if (!mLoadDBSuccess) {
                LogUtils.d("getNextData,load db failed,so get Next data from server");
                getDataFromServerAndAppend(createObserver(true, requestCallback));
            }
        }
    }

    /**
     * The time is stored when the request starts, not when it finishes, so a getData call within
     * the interval reads the database first.
     */
    public void getAllDataFromServer(Observer<K> observer) {
        mLoadDBSuccess = false;
        SPUtils.getInstance().putLongValue(getDataSPkey(), System.currentTimeMillis());
        getDataFromServerAndReset(observer);
    }
    protected void getDataFromServerAndReset(Observer<K> observer){
        getDataFromServer(observer, false);
    }
    protected void getDataFromServerAndAppend(Observer<K> observer){
        SPUtils.getInstance().putLongValue(getDataSPkey(), System.currentTimeMillis());
        getDataFromServer(observer, true);
    }

    /**
     * Example with the default 900,000 ms interval: a time stored 20 minutes ago gives 1,200,000 >
     * 900,000, so the server is used; 10 minutes gives 600,000 and the database is tried first.
     */
    protected boolean shouldUpdateData(){
        long lastUpdateTime = SPUtils.getInstance().getLongValue(getDataSPkey());
        return System.currentTimeMillis() - lastUpdateTime > getUpdateDataTimeInterval();
    }

    protected long getUpdateDataTimeInterval(){
        return 15 * 60 * 1000L;
    }

    protected String getDataSPkey(){
        return "";
    }

    protected boolean shouldShowLocalData(){
        return true;
    }

    /**
     * Returns the number of new unique items for an append, or the list size after a reset.
     * Example, append with status 1: page 2 with 20 loaded, 20 items arrive, giving page 3 and 40
     * loaded; other statuses leave both counters but still append.
     */
    public int handleNewData(boolean useAppend, List<M> newData, int msgStatus) {
        int loadNum = 0;
        if (useAppend) {
            if (msgStatus == 1) {
                mPage++;
                mLoadNum += newData.size();
                LogUtils.d("-------- now add  mLoadNum = " + mLoadNum);
            }
            loadNum = appendNewData(newData, msgStatus);
        } else {
            mPage++;
            mLoadNum = newData.size();
            LogUtils.d("-------- now mLoadNum = " + mLoadNum);
            loadNum = resetData(newData, msgStatus);
        }
        return loadNum;
    }


    /**
     * 删除重复数据
     */
    protected int appendNewData(List<M> newData, int msgStatus){
        // Duplicates are found with contains, so equality is the model's equals. Example: list [A,
        // B] and newData [A, C] add only C and return 1.
        int newNum = 0;
        List<M> mData = list;
        if (mData != null) {
            List<M> newDataLst = new ArrayList<M>();
            for (M tmp : newData) {
                if (!mData.contains(tmp)) {
                    newDataLst.add(tmp);
                    newNum ++;
                }
            }
            // Only the new items are sorted, so the existing order of list is kept and the new
            // items follow it.
            if (getSortComparator() != null) {
                Collections.sort(newDataLst, getSortComparator());
            }
            mData.addAll(newDataLst);
            // newData is refilled in place with the filtered items, so the caller's list then
            // holds only what was added.
            newData.clear();
            newData.addAll(newDataLst);
            afterAppendNewData(newDataLst,msgStatus);
        }
        return newNum;
    }

    /**
     * A null data keeps the current contents but still sorts them and calls afterResetData; the
     * returned count is the list size afterwards.
     */
    protected int resetData(List<M> data, int msgStatus){
        int count = 0;
        List<M> mData = list;
        if (mData == null) {
            return count;
        }
        if (data != null) {
            mData.clear();
            mData.addAll(data);
        }
        if (getSortComparator() != null) {
            Collections.sort(mData, getSortComparator());
        }
        afterResetData(mData,msgStatus);
        count = mData.size();
        return count;
    }

    /**
     * A reset (append false) sets the counter back to 1; an append returns it unchanged.
     */
    protected int getPage(boolean append){
        mPage = append ? mPage : 1;
        return mPage;
    }

    public int getPage(){
        return mPage;
    }

    public void setPage(int page){
        this.mPage = page;
    }

    public int getLimit(){
        return mLimit;
    }


    /**
     * Null by default, so both resets and appends keep arrival order; a subclass comparator sorts
     * them.
     */
    protected Comparator getSortComparator() {
        return null;
    }

}
