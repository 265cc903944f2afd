/*
 * Shows a unit's word list in a pull-to-refresh RecyclerView, loading pages from the
 * /study/subWordList endpoint and opening WordsActivity when a word is tapped. newInstance packs
 * unit, class, phone, token and paytype into arguments, and onViewCreated copies them into static
 * fields, builds the views, shows a progress dialog and starts the first load. initData fetches
 * page 1 and replaces the shared list, while loadNextPage appends later pages. Both report back on
 * the UI thread through the static activity, layout and dialog. Because the views, list and
 * request values are static, every instance shares them, and the static refresh handler can reload
 * the list from outside the fragment.
 */
package com.example.qsd.edictionary.module.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.EvenId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.WordsActivity;
import com.example.qsd.edictionary.module.adapter.SubAdapter;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.bean.SubwordsBean;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * 单词
 */
public class SubFragment extends BaseFragment {
    /**
     * Request values set in onViewCreated and read by both request methods; they are static so the
     * static initData can build its request without an instance.
     */
    static String phone;
    static String token;
    static String classid;
    static String unitId;
    /**
     * Page number sent only by loadNextPage; pull-to-refresh resets it to 1.
     */
    private int pageindex = 1;
    /**
     * Static view objects shared by all instances, so they hold whatever the last initView call
     * assigned.
     */
    static PullToRefreshLayout pullToRefreshLayout;
    static RecyclerView recyclerView;
    static List<SubwordsBean.SubWordListBean> subWordList;
    static LinearLayoutManager linearLayoutManager;
    static Activity activity;
    static SubAdapter subAdapter;
    static TextView textView;
    static AlertDialog dialog;
    static String message;
    /**
     * Analytics attributes, rebuilt on each item click.
     */
    Map<String, String> mapAttr;
    /**
     * Only what == 1 is handled: it empties the list and the adapter, then reloads page 1 through
     * initData; other values are ignored. It relies on initView having already set subWordList and
     * subAdapter.
     */
    public static Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    subWordList.clear();
                    subAdapter.notifyDataSetChanged();
                    initData();
                    break;
            }
        }
    };
    /**
     * Read from KEY5 and passed to WordsActivity as the "allsub" extra.
     */
    private int paytype;

    /**
     * The keys KEY to KEY5 must match those read in onViewCreated, in the same order: unit, class,
     * phone, token, paytype.
     */
    public static SubFragment newInstance(String unitId, String classId, String userPhone, String token, int paytype) {

        Bundle args = new Bundle();
        SubFragment fragment = new SubFragment();
        args.putString("KEY", unitId);
        args.putString("KEY2", classId);
        args.putString("KEY3", userPhone);
        args.putString("KEY4", token);
        args.putInt("KEY5", paytype);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub, container, false);
        return view;
    }

    @Override
    public void onCreate(@NonNull Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // Stored statically before any view exists because the request callbacks use it to reach
        // the UI thread and to build toasts; the dialog is created here so onViewCreated can show
        // it.
        activity = getActivity();
        dialog = MyDialogUtil.getDialog(activity, View.inflate(activity, R.layout.progress_dialog, null), Gravity.CENTER);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        // initView must run first, because it creates the list, adapter and layout that setAdapter
        // and the request callbacks use.
        initView(view);
        // Without arguments, the static values keep whatever an earlier instance stored, or stay
        // null.
        if (getArguments() != null) {
            unitId = getArguments().getString("KEY");
            classid = getArguments().getString("KEY2");
            phone = getArguments().getString("KEY3");
            token = getArguments().getString("KEY4");
            paytype = getArguments().getInt("KEY5");
            Log.i("qsd", unitId + "传递过来SubFragment" + classid);
        }
        // initData's callbacks dismiss this on success, on code 106, on other codes and on
        // failures; the 103 branch leaves it and moves to login instead.
        dialog.show();
        // initData only enqueues the call, so setAdapter and onClick run before any response
        // arrives.
        initData();
        setAdapter();
        onClick();
    }

    /**
     * Static so the handler can call it without an instance; it reads the static classid, unitId,
     * phone and token, so it only works after onViewCreated has copied them from the arguments. It
     * always sends pageIndex 1, never the pageindex field, so a refresh reloads the first page.
     */
    static void initData() {
        final Gson gson = new Gson();
        // Gson turns this map into one JSON string, sent as the single form field paramStr;
        // loadNextPage sends the same shape with its own page number.
        Map<String, Object> param = new HashMap<>();
        param.put("classId", classid);
        param.put("unitId", unitId);
        param.put("userPhone", phone);
        param.put("token", token);
        param.put("pageIndex", 1);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody body = new FormBody.Builder().add("paramStr",gson.toJson(param)).build();
        Request request = new Request.Builder().
                url(UrlString.URL+"/study/subWordList").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks off the UI thread, so every toast and view change is
                // posted through the activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishRefresh();//刷新结束
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string and parsed on the background thread.
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    final String code = jsonObject.getString("code");
                    // Stored in a static field because loadNextPage shows this message for its own
                    // error codes, so the text it shows comes from the last initData response.
                    message = jsonObject.getString("message");
                    // data is read before code is checked, so a response without a data key falls
                    // into the JSONException branch, whatever its code.
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "数据Sub" + data);
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        SubwordsBean subwordsBean = gson.fromJson(data, SubwordsBean.class);
                        // The static list is replaced by the response's list, and the adapter gets
                        // it through setList on the UI thread; later appends and item clicks work
                        // on this new list.
                        subWordList = subwordsBean.getSubWordList();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                subAdapter.setList(subWordList);
                                subAdapter.notifyDataSetChanged();
                                // The issub view is hidden once a page has loaded.
                                textView.setVisibility(View.GONE);
                                dialog.dismiss();
                                pullToRefreshLayout.finishRefresh();//刷新结束

                            }
                        });
                    } else if (code.equals("106")) {
                        // Code 106 only ends the refresh and dismisses the dialog, so the list
                        // already shown stays as it is.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishRefresh();
                                dialog.dismiss();
                            }
                        });
                    } else if (code.equals("103")) {
                        // Code 103 shows an expired-login toast, calls
                        // APPManager.finishAllActivity and then opens LoginActivity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        // Any other code shows a generic server error toast and ends the refresh.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached for malformed JSON or when code, message or data is missing.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.finishRefresh();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void setAdapter() {
        // A vertical layout manager that is not reversed; it is created here because setAdapter
        // runs once for each new view.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(subAdapter);
    }

    private void onClick() {

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Reset so that the next load-more asks for page 2.
                pageindex = 1;
                initData();

            }

            @Override
            public void loadMore() {
                // 传参加载下一页数据
                pageindex = pageindex + 1;
                // pageindex is raised before the request and never rolled back, so if pages 1 and
                // 2 have loaded and page 3 returns 106, the next load-more asks for page 4.
                loadNextPage();
            }
        });
        subAdapter.setOnItemClickListener(new SubAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Intent intent = new Intent(activity, WordsActivity.class);
                // The adapter's string is parsed as a position in subWordList; a non-numeric
                // string throws NumberFormatException.
                int id = Integer.parseInt(data);
                String phonogram = subWordList.get(id).getPhonogram();
                String associate = subWordList.get(id).getAssociate();
                String split = subWordList.get(id).getSplit();
                String word = subWordList.get(id).getWord();
                String word_explain = subWordList.get(id).getWord_explain();
                String img_id = subWordList.get(id).getImgUrl();
                String wordId = subWordList.get(id).getWordId();
                String unit_id = subWordList.get(id).getUnit_id();
                String class_id = subWordList.get(id).getclass_id();
                int collectionType = subWordList.get(id).getcollectionType();
                //统计
                mapAttr = new HashMap<String,String>();
                mapAttr.put("courseName",class_id);
                mapAttr.put("unitName",unit_id);
                mapAttr.put("word",word);
                Log.i("qsd",mapAttr+"===");
                // Records an analytics event with the course, unit and word of the tapped row.
                Anisize.AEvent(mActivity, EvenId.StudyWords_page, mapAttr);
                intent.putExtra("phonogram", phonogram);
                intent.putExtra("word", word);
                intent.putExtra("word_explain", word_explain);
                intent.putExtra("img_id", img_id);
                intent.putExtra("split", split);
                intent.putExtra("associate", associate);
                intent.putExtra("wordId", wordId);
                intent.putExtra("unit_id", unit_id);
                intent.putExtra("class_id", class_id);
                intent.putExtra("collectionType",collectionType);
                intent.putExtra("allsub",paytype);
                // Index is one-based: tapping the first row, position 0, sends 1.
                intent.putExtra("Index", id + 1);
                startActivity(intent);
            }
        });
    }

    private void loadNextPage() {
        final Gson gson = new Gson();
        Log.i("qsd", pageindex + "页码");
        Map<String, Object> param = new HashMap<>();
        param.put("classId", classid);
        param.put("unitId", unitId);
        param.put("userPhone", phone);
        param.put("token", token);
        // Unlike initData, this sends the incremented counter, e.g. 2 on the first load-more after
        // a refresh.
        param.put("pageIndex", pageindex);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody body = new FormBody.Builder().add("paramStr", gson.toJson(param)).build();
        Request request = new Request.Builder().
                url(UrlString.URL+"/study/subWordList").post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        // Only the load-more indicator is stopped; this path never shows the
                        // progress dialog.
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    // On code 200 the new page is parsed here on the background thread and handed
                    // to the UI thread as a final local.
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        SubwordsBean subwordsBean = gson.fromJson(data, SubwordsBean.class);
                        final List<SubwordsBean.SubWordListBean> nextPage = subwordsBean.getSubWordList();
                        //更新UI
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends on the UI thread to whatever list initData last stored,
                                // so a load-more that finishes after a refresh adds the next page
                                // to the fresh first page.
                                subWordList.addAll(nextPage);
                                subAdapter.setList(subWordList);
                                subAdapter.notifyDataSetChanged();
                                pullToRefreshLayout.finishLoadMore();//加载更多结束
                            }
                        });
                    } else if (code.equals("106")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 106 means there is no further page: it shows an all-loaded
                                // toast, and pageindex stays advanced.
                                Toast.makeText(activity, "已加载全部", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });

                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This path never reads message itself, so the toast shows the
                                // text from the last initData response, or null if none has
                                // arrived.
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
                            // Malformed JSON or a missing code or data key ends the load-more with
                            // a generic error toast.
                            pullToRefreshLayout.finishLoadMore();
                        }
                    });
                }
            }
        });
    }

    private void initView(View view) {
        // Holds the issub view, which initData hides after a successful load.
        textView = (TextView) view.findViewById(R.id.issub);
        // Must run before initData stores a response, because onItemClick and loadNextPage use this
        // list. The adapter starts out with this same empty list.
        subWordList = new ArrayList<>();
        // The layout whose refresh and load-more callbacks onClick registers and whose indicators
        // the request callbacks stop.
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.words_pulltorefresh_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.sub_recy);
        // Built with the activity stored in onCreate, so onCreate must run before the view is
        // created.
        subAdapter = new SubAdapter(activity, subWordList);
    }

}
