/*
 * Video detail screen. initIntentParams fills the video fields from the starting intent, and
 * onCreate uses them after super.onCreate, so they must be set by then. onCreate writes the header
 * text, connects the comment list to pull-to-refresh, starts playback and loads the first page of
 * comments. initComment posts memoryId, phone, token and pageIndex, then on the main thread ends
 * both refresh animations and either replaces or extends the shared commentList. PinglunAdapter
 * shows that same list instance. Page visits are reported to Anisize under PageId.videoDetail.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.PageId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.PinglunAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.VedioBean;
import com.example.qsd.edictionary.utils.Anisize;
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
 * 记忆视频播放：播放"vedio_url"，显示标题、简介、播放数、点赞数和时间，下面是这节课的评论。
 */
public class VedioPlayActivity extends BaseActivity {
    private VideoView videoView;
    private PinglunAdapter pinglunAdapter;
    private String title, vedio_url, vedio_id, content, create_time;
    private int views, likes;
    private String phone, token;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * The same list object is given to PinglunAdapter and to its setList; it is changed only
     * inside runOnUiThread.
     */
    private List<VedioBean.CommentListBean> commentList = new ArrayList<>();
    //评论的页码：下拉回到第1页，上拉加一页
    private int pageIndex = 1;

    @Override
    protected void initIntentParams(Intent intent) {
        title = intent.getStringExtra("title");
        vedio_url = intent.getStringExtra("vedio_url");
        vedio_id = intent.getStringExtra("vedio_id");
        content = intent.getStringExtra("content");
        // Counts default to 0 when the intent lacks them.
        views = intent.getIntExtra("views", 0);
        likes = intent.getIntExtra("likes", 0);
        // Only the home page passes the time; the course list does not.
        create_time = intent.getStringExtra("create_time");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        setContentView(R.layout.activity_vedio_play);
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        ((TextView) findViewById(R.id.vedio_title)).setText(title);
        ((TextView) findViewById(R.id.vedio_content)).setText(content);
        ((TextView) findViewById(R.id.vedio_info)).setText("播放 " + views + "   点赞 " + likes
                + (create_time == null ? "" : "   " + create_time));
        // With views 12, likes 3 and no create_time, the info line above reads 播放 12   点赞 3; a
        // time adds three spaces and then the time.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.vedio_pinglun);
        pinglunAdapter = new PinglunAdapter(this, commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(pinglunAdapter);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.vedio_pullrefresh);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Going back to page 1 makes the reply clear the list before it adds the new rows.
                pageIndex = 1;
                initComment();
            }

            @Override
            public void loadMore() {
                // The page number goes up before the request; only a "106" reply takes it back
                // down.
                pageIndex++;
                initComment();
            }
        });
        videoView = (VideoView) findViewById(R.id.vedio_view);
        // MediaController gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(vedio_url));
        videoView.start();
        initComment();
    }

    //这节课的评论：第1页替换列表，后面的页接在后面
    private void initComment() {
        Map<String, Object> map = new HashMap<>();
        map.put("memoryId", vedio_id);
        map.put("userPhone", phone);
        map.put("token", token);
        // pageIndex is sent as it is now; the reply handler reads the field again later, when it
        // chooses between replacing and appending.
        map.put("pageIndex", pageIndex);
        RequestBody requestBody = new FormBody.Builder().add("paramStr", new Gson().toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + UrlString.Vedio.getMemoryCommentList).post(requestBody).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("qsd", "评论" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String code = jsonObject.getString("code");
                    // Parsed on the worker thread; vedioBean is null for every code other than
                    // "200".
                    final VedioBean vedioBean = code.equals("200") ? new Gson().fromJson(jsonObject.getString("data"), VedioBean.class) : null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both animations end on every parsed reply, whichever gesture started
                            // the request.
                            pullToRefreshLayout.finishRefresh();
                            pullToRefreshLayout.finishLoadMore();
                            // A "200" reply without a comment list changes nothing. For example,
                            // from page 3 a pull-up asks for page 4, and a "106" reply sets the
                            // page back to 3 and shows the toast.
                            if (vedioBean != null && vedioBean.getCommentList() != null) {
                                if (pageIndex == 1) {
                                    commentList.clear();
                                }
                                commentList.addAll(vedioBean.getCommentList());
                                // setList gets the same instance the adapter already holds, after
                                // the clear or append.
                                pinglunAdapter.setList(commentList);
                            } else if (code.equals("106") && pageIndex > 1) {
                                // 已经没有下一页：页码退回，再上拉还问这一页
                                pageIndex--;
                                Toast.makeText(VedioPlayActivity.this, "已加载全部", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this, PageId.videoDetail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, PageId.videoDetail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the player before the page end is reported.
        videoView.stopPlayback();
        Anisize.APageEnd(this, PageId.videoDetail);
    }
}
