/*
 * Shows the signed-in user's invitations as a paged list, fetched by POST from
 * /user/invitationList. onCreate reads phone and token through SearchDB, shows a progress dialog,
 * builds the views, requests page 1 and then wires the listeners. Pull-to-refresh and load-more
 * both go through initData and differ only in how they set the shared page cursor index. Each
 * reply arrives on an OkHttp worker thread and is handed to the UI thread. There it appends rows
 * to invitationList, updates the total count, and stops the refresh indicators and the dialog.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.InviteListAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.InviteListBean;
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

public class InviteDetailActivity extends BaseActivity {

    /**
     * Read once in onCreate and sent with every page request.
     */
    private String phone;
    private String token;
    private PullToRefreshLayout pullToRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list object the adapter was built with in initView; it is also passed again through
     * setList after each successful page.
     */
    private List<InviteListBean.InvitationListBean> invitationList;
    private RecyclerView recyclerView;
    private InviteListAdapter inviteListAdapter;
    private ImageView left;
    private TextView invitenum;
    private RelativeLayout invitenumrela,title;
    /**
     * 1-based page number sent as pageIndex; refresh resets it, loadMore raises it and a network
     * failure lowers it again.
     */
    int index=1;
    private TextView noinvite;
    private AlertDialog dialog;
    /**
     * Written on the OkHttp worker thread in onResponse and read later inside the UI runnables
     * that show it in a toast.
     */
    String message;
    /**
     * Total sent by the server and shown in invitenum; it is not derived from the size of
     * invitationList.
     */
    int invitationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before setContentView from its own inflated layout; it is shown at the end of
        // onCreate and dismissed by the reply handlers.
        dialog = MyDialogUtil.getDialog(this,View.inflate(this,R.layout.progress_dialog,null), Gravity.CENTER);
        phone = SearchDB.createPh(this,"phone");
        token = SearchDB.getToken(this,"token");
        // Must come before initView, because findViewById only finds views in the layout set here.
        setContentView(R.layout.activity_invite_detail);
        dialog.show();
        // initView creates invitationList, the adapter and pullToRefreshLayout, which initData's
        // callbacks and onClick's listeners both use, so it has to run first.
        initView();
        initData();
        onClick();
    }

    private void onClick() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Clearing before the request keeps page 1 from being appended after the old
                // pages; the adapter is told at once, so it never shows rows that are gone.
                invitationList.clear();
                inviteListAdapter.notifyDataSetChanged();
                index=1;
                initData();
            }

            @Override
            public void loadMore() {
                // The page is advanced before the request is made; a network failure steps it
                // back, so a retry asks for the same page.
                index++;
                initData();
            }
        });
    }

    /**
     * Posts the current page as one JSON string in the form field paramStr and handles the reply
     * by its string code: 200 appends rows, 103 sends the user to login, and every other code
     * closes the loading indicators, all but 102 with the server's message.
     */
    private void initData() {
        Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        // With HashMap, key order in the JSON is not fixed; the server gets an object such as
        // pageIndex 2 plus userPhone and token for the second page.
        map.put("pageIndex",index);
        map.put("userPhone",phone);
        map.put("token",token);
        // A new client is built for each request.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL+"/user/invitationList")
                .post(requestBody)
                .build();
        // enqueue returns at once and runs the callbacks on a background thread, so every view
        // change below goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InviteDetailActivity.this, "检查网络是否连接",Toast.LENGTH_SHORT).show();
                        // Example: loadMore moves index from 2 to 3, the request fails, and index
                        // returns to 2. On page 1 it stays at 1.
                        if (index > 1) {
                            index--;
                        }
                        // Both calls are made whichever gesture started the request, so either
                        // indicator stops.
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read as a string only once, so it is kept in s for both logs and
                // parsing.
                String s = response.body().string();
                Log.i("qsd", "数据" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException if code, message or data is missing, which
                    // sends the reply to the catch block below.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "数据" + data);
                    if(code.equals("200")){
                        Gson gson = new Gson();
                        // data was read as a string, so Gson parses that inner JSON text into the
                        // bean.
                        final InviteListBean inviteListBean = gson.fromJson(data,InviteListBean.class);
                        // Set on the worker thread before the runnable is posted, so the runnable
                        // sees the new total.
                        invitationCount = inviteListBean.getInvitationCount();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is grown here on the UI thread, where the adapter
                                // reads it.
                                invitationList.addAll(inviteListBean.getInvitationList());
                                // A successful page shows the count row and title and hides the
                                // noinvite text.
                                invitenumrela.setVisibility(View.VISIBLE);
                                noinvite.setVisibility(View.GONE);
                                title.setVisibility(View.VISIBLE);
                                invitenum.setText(invitationCount+"");
                                inviteListAdapter.setList(invitationList);
                                inviteListAdapter.notifyDataSetChanged();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }else if(code.equals("106")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InviteDetailActivity.this,""+message,Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }else if(code.equals("102")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }else if (code.equals("103")){
                        // This branch finishes every activity through APPManager and then opens
                        // LoginActivity; it does not dismiss the dialog or stop the indicators.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InviteDetailActivity.this,"登陆已过期，请重新登陆",Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(InviteDetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InviteDetailActivity.this,""+message,Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves the list and index as they were and only closes the
                    // loading indicators after the toast.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InviteDetailActivity.this,"服务器出错",Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.finishRefresh();
                            pullToRefreshLayout.finishLoadMore();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        // The list has to exist before the adapter is built on it; later clear and addAll calls
        // change what the adapter shows.
        invitationList = new ArrayList<>();
        inviteListAdapter = new InviteListAdapter(InviteDetailActivity.this, invitationList);
        left = (ImageView)findViewById(R.id.left_im);
        title = (RelativeLayout)findViewById(R.id.title);
        pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.invite_Pullrefresh);
        invitenumrela = (RelativeLayout)findViewById(R.id.invite_num_re);//邀请人数
        recyclerView = (RecyclerView)findViewById(R.id.invite_recy);
        noinvite = (TextView)findViewById(R.id.noinvite);
        invitenum = (TextView)findViewById(R.id.invite_num);
        setadapter();
    }

    private void setadapter() {
        // Vertical and not reversed, so page 1 rows sit at the top and appended pages follow
        // below.
        linearLayoutManager = new LinearLayoutManager(InviteDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(inviteListAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page key "inviteRecords" is passed to Anisize on resume, pause and destroy.
        Anisize.AResume(this,"inviteRecords");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"inviteRecords");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"inviteRecords");
    }
}
