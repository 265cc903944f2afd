/*
 * Shows the signed-in user's points total and a paged list of point records, fetched from the
 * server's /user/pointsList endpoint. onCreate shows a progress dialog, reads the stored phone and
 * token, builds the views and asks for page 1. Pulling down resets to page 1, and pulling up asks
 * for the next page. Both go through initData, whose reply appends to pointsList, the list the
 * adapter also holds. Network callbacks run off the UI thread, so each outcome hands its view work
 * to runOnUiThread, where the refresh and load-more indicators are ended and the dialog is closed.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.JifenAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.JifenBean;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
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
 * @des 我的积分
 */

public class MyjifenActivity extends BaseActivity{

    /**
     * Total from the latest "200" reply; it is written in the network callback and shown as text
     * in jifen.
     */
    int countPoints = 0;
    private ImageView left;
    private TextView jifen,nojifen;
    private AlertDialog dialog;

    private RecyclerView recyclerView;
    private String token,phone;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private JifenAdapter jifenAdapter;
    /**
     * Shared with jifenAdapter: pages are appended to it and refresh empties it, so the adapter
     * shows every page loaded since the last refresh.
     */
    List<JifenBean.PointsListBean> pointsList;
    /**
     * Page number sent as pageIndex; it starts at 1 and is set back to 1 on refresh.
     */
    private int index=1;

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only to hand to SearchDB.clearDb when the server answers "103".
        sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        // The dialog is shown before the layout is set; the reply branches in initData dismiss it.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        dialog.show();
        // The phone and token read here stay fixed for the life of the screen and are sent with
        // every page request.
        phone= SearchDB.createPh(this,"phone");
        token=SearchDB.getToken(this,"token");

        setContentView(R.layout.activity_myjifen);
        initView();
        initData();
    }

    private void initView() {
        pointsList = new ArrayList<>();
        jifenAdapter = new JifenAdapter(this, pointsList);
        left = (ImageView) findViewById(R.id.left_re);
        nojifen = (TextView) findViewById(R.id.nojifen);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.myjifen_pullRefresh);
        jifen = (TextView) findViewById(R.id.jifen);
        recyclerView = (RecyclerView) findViewById(R.id.recyview_jifen);
        setadapter();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh empties the list before asking for page 1 again; without the clear, page
                // 1 would be appended a second time. The adapter is told at once.
                pointsList.clear();
                jifenAdapter.notifyDataSetChanged();
                index=1;
                initData();
            }
            @Override
            public void loadMore() {
                // The page number is incremented before the request goes out; a network failure
                // steps it back, so a retry asks for the same page.
                index++;
                initData();
            }
        });
    }

    //设置适配器
    private void setadapter(){

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(jifenAdapter);
    }

    private void initData() {

        // Packs pageIndex, userPhone and token into one JSON object and sends it as the single
        // form field paramStr. For a load-more to page 2, that field holds pageIndex 2 plus the
        // stored phone and token.
        final Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex",index);
        map.put("userPhone",phone);
        map.put("token",token);
        // A new client is built on each call.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/user/pointsList")
                .post(requestBody)
                .build();
        // enqueue runs the request in the background and calls back off the UI thread, hence the
        // runOnUiThread wrappers around every view and list change.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MyjifenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyjifenActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                        // The guard keeps the page number at 1 or above. A failed load-more that
                        // moved index from 2 to 3 returns it to 2, while a failed first load
                        // leaves it at 1.
                        if (index > 1) {
                            index--;
                        }
                        // Both indicators are ended because this callback doesn't know whether a
                        // refresh or a load-more started it.
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string; an IOException here leaves onResponse
                // through its throws clause.
                String json = response.body().string();
                Log.i("qsd","数据"+json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Reads "code" and "data" as strings; if either key is missing, a
                    // JSONException is handled as a server error.
                    String status = jsonObject.getString("code");
                    final String listjson = jsonObject.getString("data");
                    Log.i("qsd","数据"+listjson);
                    // The code is compared as text; getString also turns a numeric 200 into "200",
                    // so either form matches.
                    if (status.equals("200")){
                        final JifenBean jifenBean = new Gson().fromJson(listjson, JifenBean.class);
                        // The total is read on the callback thread and displayed inside the
                        // runnable below.
                        countPoints = (int) jifenBean.getCountPoints();
                        MyjifenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends on the UI thread, where the adapter reads the same list.
                                pointsList.addAll(jifenBean.getPointsList());
                                jifen.setText(countPoints+"");
                                // setList is handed pointsList, the same list the adapter was
                                // constructed with.
                                jifenAdapter.setList(pointsList);
                                // The empty-state text is hidden after any "200" reply.
                                nojifen.setVisibility(View.GONE);
                                jifenAdapter.notifyDataSetChanged();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });

                    }else if (status.equals("106")){
                        // A "106" reply only ends the indicators and closes the dialog; the list
                        // and total stay as they were.
                        MyjifenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }else if (status.equals("103")){
                        // "103" leaves this screen's flow entirely and sends the user to
                        // LoginActivity instead of ending the indicators.
                        MyjifenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SearchDB.clearDb(sharedPreferences);
                                Toast.makeText(MyjifenActivity.this, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(MyjifenActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else {
                        // Any other code shows a generic server-error toast and ends the loading
                        // state.
                        MyjifenActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyjifenActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that isn't JSON, or that lacks "code" or "data", lands here and is
                    // handled like an unknown code.
                    MyjifenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyjifenActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.finishRefresh();
                            pullToRefreshLayout.finishLoadMore();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook passes the same page name "myJifen" to Anisize.
        Anisize.AResume(this,"myJifen");
    }
    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"myJifen");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"myJifen");
    }
}
