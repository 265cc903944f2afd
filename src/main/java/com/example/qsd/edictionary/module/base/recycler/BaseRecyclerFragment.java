/*
 * Runs a paged, pull-to-refresh list screen on top of a data accessor K and an adapter T, both
 * supplied by subclasses. onActivityCreated looks up the views, sets up the recycler, refresh and
 * load-more behavior, and attaches the adapter; onStart then triggers the first request. getData
 * and getNextData hand the accessor a callback. On success the callback calls handleData, which
 * copies the accessor's list into the adapter; on failure it calls handleError. Both paths end in
 * refreshViewByType, which switches among the normal, loading, empty and fail layouts, and in
 * refreshListViewComplete, which closes the refresh header.
 */
package com.example.qsd.edictionary.module.base.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.data.base.DRBaseListDataAccessor;
import com.example.qsd.edictionary.data.base.DataMessage;
import com.example.qsd.edictionary.data.observer.DRAbstractRequestCallBack;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.base.BaseModel;
import com.example.qsd.edictionary.module.base.adapter.BaseRecyclerAdapter;
import com.example.qsd.edictionary.utils.DisplayUtils;
import com.example.qsd.edictionary.utils.LogUtils;
import com.example.qsd.edictionary.widget.ptr.DRBasePtrHeader;
import com.example.qsd.edictionary.widget.ptr.DRPtrClassicFrameLayout;
import com.example.qsd.edictionary.widget.recycler.DRHeaderAndFooterRecyclerView;
import com.example.qsd.edictionary.widget.recycler.DRLoadMoreRecyclerView;
import com.example.qsd.edictionary.widget.recycler.loadmore.DRLoadMoreAbstractView;
import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreContainer;
import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreHandler;
import com.example.qsd.edictionary.widget.recycler.loadmore.LoadMoreUIHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.Observer;

/**
 * BaseRecyclerFragment
 *
 * @param <K> DRBaseLIstDataAccessor
 * @param <T> BaseRecyclerAdapter
 */
public abstract class BaseRecyclerFragment<K extends DRBaseListDataAccessor, T extends BaseRecyclerAdapter> extends BaseFragment {
    /**
     * These are the layout states passed to refreshViewByType; the last one applied is kept in
     * mCurLayType.
     */
    public static final int LAY_TYPE_NORMAL = 1;
    public static final int LAY_TYPE_LOADING = 2;
    public static final int LAY_TYPE_EMPTY = 3;
    public static final int LAY_TYPE_FAIL = 4;

    // views
    protected DRLoadMoreRecyclerView mRecyclerView;
    protected DRPtrClassicFrameLayout mPtrFrameLayout;
    protected RelativeLayout mBodyLay;

    // layouts
    protected RelativeLayout mEmptyLay;
    protected RelativeLayout mTitleView;
    protected RelativeLayout mBottomView;
    protected View mRequestBadLay;
    protected ImageView mScrollToTopView;

    /**
     * startGetData sets this to true on the first request, so later onStart calls go to repeatInit
     * instead of loading again.
     */
    protected boolean hasInitialized = false;
    // cur layout type
    private int mCurLayType;
    private boolean mHasNoNextData;

    // Accessor
    protected K mDataAccessor;
    // Adapter
    protected T mAdapter;

    private Observer mRequestObserver;

    @Override
    public View inflateMainView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.recycler_more_frag_base, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init views
        findView();
        // init extra views
        loadExtraView();
        // init listeners
        setListener();

        // Every request needs the accessor, so a null from getAbstractAccessor fails at once with
        // NullPointerException.
        mDataAccessor = getAbstractAccessor();
        if (mDataAccessor == null) {
            throw new NullPointerException("mDataAccessor must not null!");
        }

        // init recyclerView
        initRecyclerConfig(mRecyclerView);
        // init refreshView
        initPullRefreshConfig();
        // init load more
        initLoadMoreConfig();
        // init scroll to top
        initScrollToTopConfig();

        // The adapter is created after the recycler, refresh and load-more setup and is attached
        // last; a null adapter fails at once.
        mAdapter = createAdapter();
        if (mAdapter == null) {
            throw new NullPointerException("mAdapter must not null!");
        }
        // set adapter
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        onRecyclerStart();
    }

    /**
     * The first start shows the loading layout and requests page one; every later start calls
     * repeatInit, which does nothing here.
     */
    protected void onRecyclerStart() {
        if (!hasInitialized) {
            LogUtils.d("DR LIST FRAGMENT 第一次获取数据！this = " + this);
            refreshViewByType(LAY_TYPE_LOADING);
            // 开始数据请求
            startGetData();
        } else {
            repeatInit();
        }
    }

    protected void repeatInit() {
    }

    /**
     * When destroyed, unsubscribe the data accessor
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unDataAccessorSubscribe();
    }

    /**
     * Every later setup step uses these fields, so findView must run first in onActivityCreated.
     */
    private void findView() {
        // init views
        mTitleView = (RelativeLayout) mMainLay.findViewById(R.id.my_title);
        mBottomView = (RelativeLayout) mMainLay.findViewById(R.id.my_bottom);

        mPtrFrameLayout = (DRPtrClassicFrameLayout) mMainLay.findViewById(R.id.ptr_frame_layout);
        mRecyclerView = (DRLoadMoreRecyclerView) mMainLay.findViewById(R.id.sticky_layout_inner_scrollview);
        mBodyLay = (RelativeLayout) mMainLay.findViewById(R.id.body_lay);

        mEmptyLay = (RelativeLayout) mMainLay.findViewById(R.id.empty_lay);
        mScrollToTopView = (ImageView) mMainLay.findViewById(R.id.scroll_to_top);
        mRequestBadLay = mMainLay.findViewById(R.id.request_bad);
    }

    private void loadExtraView() {
        // title bottom empty
        initTitleView(mTitleView);
        initBottomView(mBottomView);
        initEmptyView(mEmptyLay);
    }

    protected void setListener() {

    }

    /**
     * If the loading layout is already showing, refreshViewByType skips it, but the request is
     * still sent.
     */
    protected void getDataWithLoading() {
        refreshViewByType(LAY_TYPE_LOADING);
        getData();
    }

    private void initLoadMoreConfig() {
        mRecyclerView.setAutoLoadMore(true);
        // get LoadMoreView
        View loadMoreUIHandlerView = createLoadMoreView();
        // check LoadMoreView
        if (loadMoreUIHandlerView == null) {
            mRecyclerView.useDefaultFooter();
        } else {
            mRecyclerView.setLoadMoreView(loadMoreUIHandlerView);
            mRecyclerView.setLoadMoreUIHandler((LoadMoreUIHandler) loadMoreUIHandlerView);
        }
        // setLoadMore
        mRecyclerView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Runs when the recycler asks for more and requests the next page through the
                // accessor.
                getNextData();
            }
        });

        setShowLoadMoreView(hasShowLoadMoreView());
    }

    /**
     * "Scroll to top" button
     */
    private void initScrollToTopConfig() {
        mScrollToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseRecyclerFragment.this.scrollToTop();
            }
        });
        // Scroll to top logo appears depending on location
        mRecyclerView.setOnShowScrollToTopListener(new DRLoadMoreRecyclerView.OnShowScrollToTopListener() {
            @Override
            public void showScrollToTop(boolean isShow) {
                BaseRecyclerFragment.this.setShowScrollIcon(isShow);
            }
        });
        // The listener's reports change the icon only when isShowScrollToTopIcon is overridden to
        // return true; by default they are ignored.
        mRecyclerView.setShowScrollToTopPosition(getShowScrollToTopPosition());
    }

    /**
     * init refresh view config
     * <p/>
     * ptr_frame_layout在module包下布局中，其设置refresh_view监听，
     * 当RecyclerView检测到处于ScrollY位置为0时，可以响应刷新动作。
     */
    private void initPullRefreshConfig() {
        boolean canPullToRefreshView = canPullToRefresh();
        // When refresh is disabled, the frame is only disabled and no PtrHandler is set, so a pull
        // never reaches pullDownToRefresh.
        if (!canPullToRefreshView) {
            mPtrFrameLayout.setEnabled(canPullToRefreshView);
        } else {
            //Set custom Ptr_header
            mPtrFrameLayout.setPtrHeader(getPtrHeader());
            //Pull down resistance 1.7
            mPtrFrameLayout.setResistance(1.7f);
            //Pull down distance needed to refresh: 60dp
            mPtrFrameLayout.setOffsetToRefresh(DisplayUtils.dip2px(mActivity, 60.0f));
            //Header height kept while refreshing: 60dp
            mPtrFrameLayout.setOffsetToKeepHeaderWhileLoading(DisplayUtils.dip2px(mActivity, 60.0f));
            //Close duration 200
            mPtrFrameLayout.setDurationToClose(200);
            //Header close duration 1000
            mPtrFrameLayout.setDurationToCloseHeader(1000);
            // With false, a refresh starts when the user releases past the offset, not while still
            // pulling.
            mPtrFrameLayout.setPullToRefresh(false);
            //Keep the header shown while refreshing
            mPtrFrameLayout.setKeepHeaderWhenRefresh(true);

            mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    BaseRecyclerFragment.this.pullDownToRefresh();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Lets a pull start a refresh only when the content is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }
            });
        }
    }

    /**
     * Set custom PtrHeader
     *
     * @return PtrHeaderView
     */
    protected DRBasePtrHeader getPtrHeader() {
        return null;
    }

    /**
     * Start getting data
     */
    protected boolean startGetData() {
        // Returns true only when a request was sent and the caller should wait for its callback;
        // on later calls it just shows the normal layout.
        boolean isNeedWaitCallBack = false;
        LogUtils.d("DR LIST FRAGMENT startGetData, frag = " + this + ", hasInitialized = " + hasInitialized);
        if (hasInitialized) {
            refreshViewByType(LAY_TYPE_NORMAL);
        } else {
            hasInitialized = true;
            isNeedWaitCallBack = true;
            getData();
        }

        return isNeedWaitCallBack;
    }

    public void pullDownToRefresh() {
        // Reloads page one; handleData then replaces the adapter contents instead of appending to
        // them.
        getData();
    }

    /**
     * Get the first page of list data
     */
    protected void getData() {
        if (mDataAccessor != null) {
            // The callback is given false here; handleNext forwards its isGetNextData() result to
            // handleData, which then takes the replace path.
            DRAbstractRequestCallBack<BaseModel> requestCallBack = createDataAccessorCallback(false);
            if (requestCallBack == null) {
                return;
            }
            // 获取数据
            mDataAccessor.getData(requestCallBack);
        }
    }

    /**
     * Get next page of list data
     */
    protected void getNextData() {
        if (mDataAccessor != null) {
            DRAbstractRequestCallBack<BaseModel> requestCallBack = createDataAccessorCallback(true);
            if (requestCallBack == null) {
                return;
            }
            // 获取下一页数据
            mDataAccessor.getNextData(requestCallBack);
        }
    }

    private DRAbstractRequestCallBack<BaseModel> createDataAccessorCallback(boolean isGetNextData) {

        return new DRAbstractRequestCallBack<BaseModel>(isGetNextData) {
            @Override
            public void handleError(String message, int code) {
                // If data is already listed, the list stays visible and only the toast reports the
                // error; the fail layout appears only for an empty list.
                if (isDataEmpty()) {
                    refreshViewByType(LAY_TYPE_FAIL);
                } else {
                    refreshViewByType(LAY_TYPE_NORMAL);
                }

                toast(message);
                afterGetDataFail();

                // Reports the failure code and message to the recycler's load-more handling; this
                // also happens for first-page errors.
                mRecyclerView.loadMoreError(code, message);
                // Closes the pull-to-refresh header so it does not stay open after an error.
                refreshListViewComplete();
            }

            /**
             * Next
             * @param data
             */
            @Override
            public void handleNext(DataMessage<BaseModel> data) {
                handleData(data, isGetNextData(), mDataAccessor);
            }
        };
    }

    protected void toast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据服务器返回值，对数据进行处理
     *
     * @param dataMessage [message]
     * @param isGetNextData 是否为第二页
     * @param dataAccessor RecyclerList中通过数据获取方式,来传递http CallBack数据
     */
    protected void handleData(DataMessage dataMessage, boolean isGetNextData, DRBaseListDataAccessor dataAccessor) {
        // Page one replaces everything: the view jumps back to position 0, the adapter is emptied
        // and refilled from the accessor's list, and a full notifyDataSetChanged redraws it.
        if (!isGetNextData) {
            //save data & add data to adapter
            if (mAdapter != null) {
                LogUtils.d("isGetData mDataObserver onChanged! " + mAdapter.getItemCount());
                scrollToTop();
                mAdapter.clear();
                beforeNotifyDataSetChanged(false);
                mAdapter.addAll(dataAccessor.list);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // The adapter is refilled with the whole accessor list, and the start index assumes
            // that list already ends with the appendNum new items.
            if (dataMessage.appendNum > 0) {
                beforeNotifyDataSetChanged(true);
                mAdapter.clear();
                mAdapter.addAll(dataAccessor.list);

                // Recycler positions include header rows, hence the header offset. For example, 30
                // items with appendNum 10 and 1 header give 30 - 10 + 1 = 21, so positions 21 to
                // 30 are inserted.
                int startIndex = dataAccessor.list.size() - dataMessage.appendNum
                        + mRecyclerView.getHeadersCount();
                if (startIndex >= 0) {
                    mAdapter.notifyItemRangeInserted(startIndex, dataMessage.appendNum);
                }
            }
        }

        // A next-page reply that returned and appended nothing ends paging: an optional toast,
        // then loadMoreFinish with no more data.
        if (dataMessage.returnNum == 0 && dataMessage.appendNum == 0 && isGetNextData) {
            if (isShowNodataToast()) {
                toast(getShowNoDataToastStr());
            }
            mRecyclerView.loadMoreFinish(isDataEmpty(), false);
        } else {
            // Otherwise more pages are allowed unless the message reports hasNoNextData;
            // subclasses can change this through canLoadNextData.
            mRecyclerView.loadMoreFinish(isDataEmpty(), canLoadNextData(dataMessage));
        }

        // show or hide empty layout
        if (isDataEmpty() && dataMessage.isDataEmpty()) {
            // The empty layout needs both an empty adapter and an empty reply; any other case
            // shows the list.
            refreshViewByType(LAY_TYPE_EMPTY);
        } else {
            refreshViewByType(LAY_TYPE_NORMAL);
        }

        // The hook runs after the layout is settled, and the refresh header closes on success just
        // as it does on error.
        afterGetDataSuccess(isGetNextData);
        refreshListViewComplete();
    }

    protected boolean isShowNodataToast() {
        return true;
    }

    protected String getShowNoDataToastStr() {
        return "~ 木有了,亲  ~";
    }

    protected boolean canLoadNextData(DataMessage data) {
        return !data.hasNoNextData();
    }

    protected void afterGetDataFail() {

    }

    protected void refreshListViewComplete() {
        mPtrFrameLayout.refreshComplete();
    }

    protected void afterGetDataSuccess(boolean isGetNextData) {

    }

    protected void beforeNotifyDataSetChanged(boolean isGetNextData) {

    }

    protected void initTitleView(RelativeLayout titleLay) {

    }

    protected void initBottomView(RelativeLayout bottomLay) {

    }

    protected void initEmptyView(RelativeLayout emptyLay) {

    }

    /**
     * Override to supply a custom LoadMoreView; null uses the default footer
     *
     * @param <K> the whatever View
     * @return null
     */
    protected <K extends DRLoadMoreAbstractView> K createLoadMoreView() {
        return null;
    }

    /**
     * Called once in onActivityCreated and must not return null.
     */
    abstract protected K getAbstractAccessor();

    /**
     * Each case sets the loading dialog, the fail view, the list frame and the empty view
     * together. For example, NORMAL with an empty adapter shows the frame and the empty layout at
     * the same time.
     */
    public void refreshViewByType(int layType) {
        switch (layType) {
            case LAY_TYPE_NORMAL:
                mActivity.dismissLoading();
                refreshRequestBadView(false);
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                refreshEmptyView(isDataEmpty());
                break;
            case LAY_TYPE_LOADING:
                // A repeated LOADING returns early, so showLoading is not called twice for one
                // wait; the other types always reapply.
                if (mCurLayType == layType) {
                    return;
                }
                mActivity.showLoading();
                refreshRequestBadView(false);
                mPtrFrameLayout.setVisibility(View.GONE);
                refreshEmptyView(false);
                break;
            case LAY_TYPE_EMPTY:
                mActivity.dismissLoading();
                refreshRequestBadView(false);
                mPtrFrameLayout.setVisibility(View.GONE);
                refreshEmptyView(true);
                break;
            case LAY_TYPE_FAIL:
                mActivity.dismissLoading();
                // When data is on screen, a failure leaves the list visible and only dismisses the
                // loading dialog.
                if (isDataEmpty()) {
                    refreshRequestBadView(true);
                    mPtrFrameLayout.setVisibility(View.GONE);
                    refreshEmptyView(false);
                }
                break;
            default:
                break;
        }
        // Stored for every type, including unknown values that reach the default branch.
        mCurLayType = layType;
    }

    /**
     * Show or hide the empty layout
     *
     * @param isShow
     */
    protected void refreshEmptyView(boolean isShow) {
        if (mEmptyLay != null) {
            mEmptyLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    protected void refreshRequestBadView(boolean isShow) {
        if (mRequestBadLay != null) {
            mRequestBadLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 判断数据Adapter中数据是否为空
     *
     * @return true/false
     */
    protected boolean isDataEmpty() {
        // Also counts as empty when no adapter exists yet, as before createAdapter runs.
        return mAdapter == null || mAdapter.isDataEmpty();
    }

    /**
     * isShowScrollToTopIcon
     *
     * @return false
     */
    protected boolean isShowScrollToTopIcon() {
        return false;
    }

    protected void setShowScrollIcon(boolean show) {
        if (isShowScrollToTopIcon()) {
            // Skips setVisibility when the icon is already in the requested state.
            if ((show && mScrollToTopView.getVisibility() == View.VISIBLE)
                    || (!show && mScrollToTopView.getVisibility() != View.VISIBLE)) {
                return;
            }

            mScrollToTopView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * scrollToTop lets Recycler position 0
     */
    public void scrollToTop() {
        // Also hides the icon, since position 0 is the top.
        mRecyclerView.scrollToPosition(0);
        setShowScrollIcon(false);
    }

    /**
     * getShowScrollToTopPosition
     * @return 11
     */
    protected int getShowScrollToTopPosition() {
        return 11;
    }

    /**
     * isImmediatelyShowLoading
     * @return false
     */
    protected boolean isImmediatelyShowLoading() {
        return false;
    }

    protected boolean canPullToRefresh() {
        return true;
    }

    /**
     * hasShowLoadMoreView
     * @return true
     */
    protected boolean hasShowLoadMoreView() {
        return true;
    }

    /**
     * setShowLoadMoreView
     * @param isShow
     */
    protected void setShowLoadMoreView(boolean isShow) {
        if (mRecyclerView.hasLoadMoreView()) {
            // Guarded because the recycler may have no load-more view to toggle.
            mRecyclerView.setShowLoadmoreView(isShow);
        }
    }

    @SuppressWarnings("rawtypes")
    protected void unDataAccessorSubscribe() {
        // The accessor is null before getAbstractAccessor has run, for example when the fragment
        // is destroyed early.
        if (mDataAccessor != null) {
            mDataAccessor.unSubscribe();
        }
    }

    public K getDataAccessor() {
        return mDataAccessor;
    }

    abstract protected void initRecyclerConfig(DRHeaderAndFooterRecyclerView recyclerView);

    abstract protected T createAdapter();

}
