/*
 * Shows a paged list of one unit's words fetched from the server, with pull-to-refresh and
 * load-more, and lets the user open a word either directly or after spending a free study credit.
 * onViewCreated reads the arguments stored by newInstance, then runs initView, initData,
 * setAdapter and onClick in that order. initView must come first, because the others use the list,
 * refresh layout and adapter it creates. Network replies arrive on OkHttp's background thread, and
 * list and view updates are posted to the main thread with runOnUiThread. pageindex and isrefresh
 * are shared between the refresh listener and initData: a refresh reloads page 1 and replaces the
 * rows, while load-more asks for the next page and appends its rows.
 */
package com.example.qsd.edictionary.module.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.activitys.WordsActivity;
import com.example.qsd.edictionary.module.adapter.NoSubAdapter;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.module.bean.AllWordsBean;
import com.example.qsd.edictionary.module.bean.SearchBean;
import com.example.qsd.edictionary.module.dialog.CustomDialogSearch;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.SharedpreferencesUtils;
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

public class NoSubFragment extends BaseFragment {
    private Activity activity;
    /**
     * Comes from SearchDB in onViewCreated and is shown in the confirm dialog. After a successful
     * free-word request it is overwritten with the server's count.
     */
    private int freeCount;
    private String phone;
    private String classid;
    private String unitId;
    /**
     * The 1-based page number sent as pageIndex. refresh sets it back to 1, and loadMore raises it
     * by one before it sends the request.
     */
    private int pageindex = 1;
    private String token;
    /**
     * When true, the next successful list reply clears unitWordList before adding rows. When
     * false, the rows are appended.
     */
    private boolean isrefresh = true;
    private PullToRefreshLayout pullToRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private NoSubAdapter noSubAdapter;
    /**
     * This is the list instance handed to NoSubAdapter in initView and again through setList. The
     * click handlers index it with the clicked row's position.
     */
    List<AllWordsBean.UnitWordListBean>  unitWordList;
    /**
     * The Searchword reply reads this field, not a captured copy, so it uses whichever row was
     * clicked last.
     */
    private int id; //获取adapter传过来的id值
    /**
     * Each fragment has its own dialog, made in onCreate.
     */
    private AlertDialog dialog;
    /**
     * Read from the KEY5 argument and sent as the int extra allsub when a paid or unlocked word is
     * opened directly.
     */
    private int paytype;
    /**
     * Written on the network thread from the reply's message and read later by the toast
     * runnables.
     */
    private String message;
    String free;
    private Button button;

    @Override
    public void onCreate(@NonNull Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        activity = getActivity();
        // Built here, before any view exists, so that initData's callbacks always have a dialog to
        // dismiss.
        dialog = MyDialogUtil.getDialog(activity, View.inflate(activity, R.layout.progress_dialog, null), Gravity.CENTER);
        dialog.show();

    }

    /**
     * The keys KEY to KEY5 must match the ones onViewCreated reads. Renaming a key on one side
     * only leaves that value null, or 0 for KEY5.
     */
    public static NoSubFragment newInstance(String unitId,String classId,String userPhone,String token,int paytype) {
        NoSubFragment fragment= new NoSubFragment();
        Bundle bundle=new Bundle();
        bundle.putString("KEY",unitId);
        bundle.putString("KEY2",classId);
        bundle.putString("KEY3",userPhone);
        bundle.putString("KEY4",token);
        bundle.putInt("KEY5",paytype);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Finding views and loading data happen in onViewCreated, which
        // receives this view.
        View view = inflater.inflate(R.layout.fragment_no_sub, container, false);




        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        dialog.show();
        // These stored values are fallbacks. When arguments are present, phone and token are
        // replaced by the KEY3 and KEY4 values below.
        freeCount = SearchDB.freeCount(activity, "freeCount");
        phone = SearchDB.createPh(activity, "phone");
        token = SearchDB.getToken(activity, "token");

        if (getArguments()!=null){
            unitId=getArguments().getString("KEY");
            classid=getArguments().getString("KEY2");
            phone=getArguments().getString("KEY3");
            token=getArguments().getString("KEY4");
            paytype=getArguments().getInt("KEY5");
            Log.i("qsd",unitId+"传递过来NoSubFragment"+classid);

        }

        // initView creates unitWordList, pullToRefreshLayout and noSubAdapter, which the later
        // calls and initData's callbacks use. A reply is posted to the main thread, so it runs
        // only after this method has finished attaching the adapter.
        initView(view);
        initData(isrefresh);
        setAdapter();
        onClick();
    }

    /**
     * Posts classId, unitId, pageIndex, userPhone and token as one JSON string in the form field
     * paramStr. Code 200 turns data into AllWordsBean rows. 106 means no further page exists, and
     * any other code shows the server's message. For example, after page 1 returns 20 rows,
     * loadMore asks for page 2 and appends its rows, which gives 40.
     */
    private void initData(final boolean isrefresh) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classid);
        map.put("unitId", unitId);
        map.put("pageIndex", pageindex);
        map.put("userPhone", phone);
        map.put("token", token);

        Log.i("qsd",classid+"="+unitId);

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + "/study/getUnitWordList").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls onFailure off the main thread, and Toast and the refresh layout
                // must be used on the main thread, so the work is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply that is not JSON or lacks code, message or data ends in the catch, which
                // also closes the dialog and the refresh spinner.
                String s = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "数据NoSub" + data);
                    // The code is compared as a String, so a numeric code in the JSON still
                    // matches, because getString turns it into text.
                    if (code.equals("200")) {
                        final AllWordsBean allWordsBean = new Gson().fromJson(data, AllWordsBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only clear on success, so a failed refresh leaves the old rows in
                                // view. The list is changed here on the main thread, where the
                                // adapter reads it.
                                if (isrefresh) {
                                    unitWordList.clear();
                                }
                                unitWordList.addAll(allWordsBean.getUnitWordList());
                                noSubAdapter.setList(unitWordList);
                                noSubAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });
                    } else if (code.equals("106")) {
                        // On the last page the spinners stop and the list keeps its current rows.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "已加载全部", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.finishRefresh();
                            pullToRefreshLayout.finishLoadMore();
                            dialog.dismiss();
                        }
                    });
                }


            }
        });
    }

    private void setAdapter() {
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // The list is a vertical, non-reversed column. The adapter attached here is the one
        // initView built around unitWordList.
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(noSubAdapter);
    }

    private void onClick() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The flag and the page must be set before initData, because the request body
                // reads pageindex and the reply uses isrefresh to decide whether to clear the
                // list.
                isrefresh = true;
                pageindex = 1;
                initData(isrefresh);

            }

            @Override
            public void loadMore() {
                // The page is incremented before the request, so from page 1 the request asks for
                // pageIndex 2 and its rows are appended.
                pageindex++;
                isrefresh = false;
                initData(isrefresh);

            }
        });

//        adapter的点击事件
        noSubAdapter.setOnItemClickListener(new NoSubAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                // The tag is the row's position as text. A tag that is not numeric throws
                // NumberFormatException, and a position past the end of the list throws
                // IndexOutOfBoundsException.
                id = Integer.parseInt(tag);
                int payType = unitWordList.get(id).getpayType();
                // A payType of 0 asks the user to confirm spending a free credit through
                // Searchword. Any other value opens WordsActivity straight away with the row's
                // fields.
                if (payType == 0) {
                    // The count shown is the SearchDB value, or the freeCount from the last
                    // successful free-word reply.
                    CustomDialogSearch.Builder builder = new CustomDialogSearch.Builder(activity).setTitle("确认学习").setMessage("您还有" + freeCount + "次免费学习机会");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // id is read when the button is pressed, not when the dialog is built.
                            String wordid = unitWordList.get(id).getId();
                            Searchword(classid, wordid, phone, token);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    // Opens the word with its text fields, img_id and this fragment's paytype as
                    // allsub, without any request to the server.
                    Intent intent=new Intent(activity,WordsActivity.class);
                    String phonogram = unitWordList.get(id).getPhonogram();
                    String associate = unitWordList.get(id).getAssociate();
                    String split = unitWordList.get(id).getSplit();
                    String word = unitWordList.get(id).getWord();
                    unitWordList.get(id).getId();
                    String word_explain = unitWordList.get(id).getWord_explain();
                    String img_id = unitWordList.get(id).getImg_id();
                    intent.putExtra("phonogram",phonogram);
                    intent.putExtra("word",word);
                    intent.putExtra("word_explain",word_explain);
                    intent.putExtra("img_id",img_id);
                    intent.putExtra("split",split);
                    intent.putExtra("associate",associate);
                    intent.putExtra("allsub",paytype);
                    Log.i("qsd","点击单词"+id+phonogram+associate+split);
                    startActivity(intent);
                }
            }

        });
    }
    /**
     * Asks /study/freeWord to spend a free credit on one word, using the same paramStr JSON form
     * as initData. Code 200 opens the word and reloads the list, and 105 means no credits are
     * left.
     */
    private void Searchword(String classid, String wordid, String phone, String token) {
        Gson gson = new Gson();
        Map<String,Object>  map = new HashMap<>();
        map.put("classId",classid);
        map.put("wordId",wordid);
        map.put("userPhone",phone);
        map.put("token",token);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody  requestBody = new FormBody.Builder().add("paramStr",gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL+"/study/freeWord").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd","chadanci"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    final String data = jsonObject.getString("data");
                    if (code.equals("200")){
                        final   SearchBean searchBean = new Gson().fromJson(data, SearchBean.class);
                        // The new count replaces the field, so the next confirm dialog shows the
                        // value the server returned.
                        freeCount = searchBean.getFreeCount();
                        Intent intent=new Intent(activity,WordsActivity.class);
                        // The row fields are read from unitWordList at the position in id, on the
                        // network thread, when the reply arrives.
                        String phonogram = unitWordList.get(id).getPhonogram();
                        String associate = unitWordList.get(id).getAssociate();
                        String split = unitWordList.get(id).getSplit();
                        String word = unitWordList.get(id).getWord();
                        String word_explain = unitWordList.get(id).getWord_explain();
                        String img_id = unitWordList.get(id).getImg_id();
                        intent.putExtra("phonogram",phonogram);
                        intent.putExtra("word",word);
                        intent.putExtra("word_explain",word_explain);
                        intent.putExtra("img_id",img_id);
                        intent.putExtra("split",split);
                        intent.putExtra("associate",associate);
                        intent.putExtra("unit_id","123");
                        intent.putExtra("class_id","123");
                        intent.putExtra("collectionType",2);
                        intent.putExtra("allsub","0");
                        intent.putExtra("Index",1);

                        // Stores the updated count through SharedpreferencesUtils, so it outlasts
                        // this fragment.
                        SharedpreferencesUtils.Savefreecount(activity,freeCount);
                        Log.i("qsd","点击单词"+id+phonogram+associate+split);
                        startActivity(intent);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reloads page 1 on the main thread and replaces the list with the
                                // server's current rows.
                                isrefresh = true;
                                pageindex = 1;
                                initData(isrefresh);
                                // Inside this runnable the local Message named message hides the
                                // String field of the same name.
                                Message message = new Message();
                                message.what = 1;
                                // Posts what = 1 to the static handler SubFragment.refresh after
                                // this fragment starts its own reload.
                                SubFragment.refresh.sendMessage(message);
                            }
                        });
                    }else if (code.equals("105")){
                        activity. runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "免费次数已用完，请前去订阅本学期所有单词", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "错误信息"+message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }




    private void initView(View view) {
        // The list must exist before the adapter is built with it, and before any reply adds rows
        // or a click indexes it.
        unitWordList = new ArrayList<>();
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.wordsdetail_pull_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.nosub_recy);
        noSubAdapter = new NoSubAdapter(activity, unitWordList);


    }
}
