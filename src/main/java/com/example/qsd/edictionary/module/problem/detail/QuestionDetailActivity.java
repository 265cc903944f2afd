/*
 * Shows one question with a paged list of its answers, fetched from the server and driven by
 * pull-to-refresh and load-more. Most state is static: views, adapter, list, page number and
 * question fields live on the class so the static initData and the static refresh Handler can
 * reach them. They therefore belong to the most recently created instance. initData sends the
 * question id and page number, parses the reply on OkHttp's thread and posts every view change to
 * the UI thread, where each handled branch ends both loading indicators. A pull-down resets to
 * page 1, a pull-up advances the page, and QuesDetailActivity forces a full reload by sending
 * message 3 to refresh.
 */
package com.example.qsd.edictionary.module.problem.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.publish.QuestionsActivity;
import com.example.qsd.edictionary.utils.Anisize;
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

public class QuestionDetailActivity extends BaseActivity {

    static PullToRefreshLayout pullToRefreshLayout;
    static QuestionDetailAdapter questionDetailAdapter;
    private ImageView imageView;
    private RelativeLayout huida;
    static List<QuestionDetailBean.QuestionListBean> listBeen;
    static QuestionDetailBean questionDetailBean;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    static TextView title, time, num;
    /**
     * Page number of the next request, starting at 1. loadMore raises it, while refresh, the
     * Handler and onDestroy reset it to 1. Because it is static, it would otherwise carry over to
     * the next time this screen opens.
     */
    static int pageIndex = 1;
    /**
     * Copied from the question header only when page 1 arrives. quesId is handed to
     * QuestionsActivity, and until the first page loads it holds its earlier static value, 0 at
     * first.
     */
    static int answersCount, quesId;
    /**
     * huidaId is the question id from the "HuidaId" extra, sent as questionId in each request. The
     * other two hold page 1's header text.
     */
    static String createTime, content, huidaId;
    /**
     * Latest instance; the static code uses it for runOnUiThread and toasts.
     */
    static Activity activity;
    /**
     * Server message text, shown in the toasts for codes other than 200.
     */
    static String message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initData runs, because its callbacks post through it.
        activity = this;
        setContentView(R.layout.activity_question_detail);
        huidaId = getIntent().getStringExtra("HuidaId");
        // Order matters: initView creates listBeen, the adapter and the views that initData's
        // callbacks and initClick use.
        initView();
        initData();
        initClick();
    }

    /**
     * Sends huidaId and the current pageIndex as JSON in the paramStr form field. For example,
     * questionId "12" on the second page becomes an object with questionId "12" and pageIndex 2.
     */
    static void initData() {

        Gson gson = new Gson();

        Map<String, Object> strJson = new HashMap<>();
        strJson.put("questionId", huidaId);
        strJson.put("pageIndex", pageIndex);


        OkHttpClient okHttpClient = new OkHttpClient();

        RequestBody requestBody = new FormBody.Builder().add(
                "paramStr", gson.toJson(strJson)).build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/question/questionDetail").post(requestBody).build();

        // enqueue returns at once and the callbacks run later on a background thread, which is why
        // every view change below goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "网络连接异常", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishLoadMore();
                        pullToRefreshLayout.finishRefresh();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so it is read only once here.
                String body = response.body().string();

                Log.i("qsd", pageIndex + "回答详情" + body);


                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // getString throws when code, message or data is missing, which ends in the
                    // server-error toast.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    // Code 200 is success. Code 106 means nothing more to load on later pages and
                    // shows the server's message on page 1. Any other code shows the server's
                    // message.
                    if (code.equals("200")) {
                        questionDetailBean = (new Gson()).fromJson(data, QuestionDetailBean.class);
                        final List<QuestionDetailBean.QuestionListBean> page = questionDetailBean.getQuestionList();
                        // Only the first page fills the header fields; later pages keep page 1's
                        // values.
                        if (pageIndex == 1) {
                            answersCount = (int) questionDetailBean.getQuestion().getAnswersCount();
                            createTime = questionDetailBean.getQuestion().getCreateTime();
                            content = questionDetailBean.getQuestion().getContent();
                            quesId = questionDetailBean.getQuestion().getId();

                        }
                        // An empty page still writes the header text but adds no rows.
                        if (page.size() == 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    num.setText(answersCount + "个回答");
                                    time.setText("" + createTime);
                                    title.setText("" + content);
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (pageIndex == 1) {
                                        num.setText(answersCount + "个回答");
                                        time.setText("" + createTime);
                                        title.setText("" + content);
                                    }
                                    // New answers are appended after the earlier pages. Refresh
                                    // and the Handler clear listBeen before asking for page 1
                                    // again, so rows are not doubled.
                                    listBeen.addAll(page);
                                    questionDetailAdapter.setList(listBeen);
                                    questionDetailAdapter.notifyDataSetChanged();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                }
                            });
                        }

                    } else if (code.equals("106")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, after loadMore has raised pageIndex to 3, a 106
                                // reply shows the finished-loading toast.
                                if (pageIndex > 1) {
                                    Toast.makeText(activity, "加载完毕", Toast.LENGTH_SHORT).show();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                } else {
                                    Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                }
                            }
                        });

                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishLoadMore();
                                pullToRefreshLayout.finishRefresh();
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bad or incomplete JSON still ends both indicators, so the list is not left
                    // spinning.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.finishLoadMore();
                            pullToRefreshLayout.finishRefresh();
                        }
                    });
                }

            }
        });
    }

    private void initClick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        huida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes QuesType 1 and quesId as a String.
                Intent intent = new Intent(QuestionDetailActivity.this, QuestionsActivity.class);
                intent.putExtra("QuesType", 1);
                intent.putExtra("QuesId", quesId + "");
                startActivity(intent);
            }
        });
        questionDetailAdapter.setOnItemClickListener(new QuestionDetailAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                // The tag is the answer's id, set in onBindViewHolder. It becomes
                // QuesDetailActivity's questionId extra.
                Intent intent = new Intent(QuestionDetailActivity.this, QuesDetailActivity.class);
                intent.putExtra("questionId", tag);
                startActivity(intent);
            }

        });
        // 上拉下拉
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Clearing and redrawing before the request means page 1 is not appended to old
                // rows.
                listBeen.clear();
                questionDetailAdapter.notifyDataSetChanged();
                pageIndex = 1;
                initData();
            }

            @Override
            public void loadMore() {
                // Asks for the next page; its rows are appended in onResponse.
                pageIndex++;
                initData();
            }
        });
    }

    private void initView() {
        // Created once here and shared by reference with the adapter, so addAll and clear
        // elsewhere change what the adapter shows.
        listBeen = new ArrayList<>();
        imageView = (ImageView) findViewById(R.id.left_re);
        huida = (RelativeLayout) findViewById(R.id.problem_huida);
        recyclerView = (RecyclerView) findViewById(R.id.Question_recy);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.Question_pull);
        title = (TextView) findViewById(R.id.problem_title);
        time = (TextView) findViewById(R.id.problem_time);
        num = (TextView) findViewById(R.id.problem_num);

        questionDetailAdapter = new QuestionDetailAdapter(this, listBeen);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(questionDetailAdapter);

    }

    /**
     * Acts only on what 3, doing the same reset and reload as a pull-down refresh; other messages
     * are ignored.
     */
    public static Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    pageIndex = 1;
                    listBeen.clear();
                    questionDetailAdapter.notifyDataSetChanged();
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that the next opening of this screen starts from page 1, since pageIndex is
        // static.
        pageIndex = 1;
        Anisize.APageEnd(this, "answerDetail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anisize.AResume(this, "answerDetail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, "answerDetail");
    }
}
