/*
 * Shows the notices of one type, named by the noticeType string extra. onCreate builds the
 * progress dialog and reads the extra. It then calls initView, initData and initClick in that
 * order, because the later two use the adapter and list that initView creates. initData posts the
 * type to /common/getNoticeTypeList and parses the reply on an OkHttp worker thread, then on the
 * UI thread gives noticeList to the adapter and saves its size as MessageSize in the useInfo
 * preferences. A row tap opens MessageDetailActivity with that notice's n_content as message_url.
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
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.MessageAdapter;
import com.example.qsd.edictionary.module.adapter.UntilAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.MessageBean;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView backImage;
    private LinearLayoutManager linearLayoutManager;
    //消息类型
    private String noticeType;
    private MessageAdapter messageAdapter;
    /**
     * Starts as the empty list from initView and is replaced by each successful response. The
     * row-click handler looks up rows in whichever list is current, so it must stay the list the
     * adapter was last given.
     */
    List<MessageBean.NoticeListBean> noticeList;
    private AlertDialog dialog;
    private ImageView imageView;
    /**
     * Holds the server's message value so the UI-thread Runnable can show it as the toast for a
     * non-200 code.
     */
    private String message;
    private SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before setContentView and before initData, which shows it at once.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_message);
        //获取传过来的数据
        Intent intent = getIntent();
        noticeType = intent.getStringExtra("noticeType");
        //初始化
        initView();
        //请求网络
        initData();
        //点击
        initClick();
    }

    /**
     * 网络请求
     */
    private void initData() {
        // Posts the chosen notice type and fills the list with the notices that come back. The
        // dialog stays up until a response or a failure arrives.
        dialog.show();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        Log.i("qsd", noticeType);
        map.put("noticeType", noticeType);
        OkHttpClient okHttpClient = new OkHttpClient();
        // The form has a single field, paramStr, holding the map as JSON. With noticeType "2" it
        // is {"noticeType":"2"}.
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + "/common/getNoticeTypeList").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(MessageActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread. Everything below that touches views
                // or the dialog is posted with runOnUiThread.
                String s = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // org.json's getString coerces values, so a numeric code 200 still equals
                    // "200", and data holds the text of the data object, which Gson parses again.
                    // A missing key throws JSONException and ends in the server-error toast.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "messageActivity" + code + "==" + data);
                    if (code.equals("200")) {
                        Gson gson1=new Gson();
                        MessageBean messageBean=     gson1.fromJson(data, MessageBean.class);
                                noticeList=messageBean.getNoticeList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // MessageSize is the count of notices in this reply. It is written
                                // with commit, which saves synchronously before the adapter is
                                // updated.
                                editor.putInt("MessageSize", noticeList.size()).commit();
                                // The adapter gets the new list, and notifyDataSetChanged makes
                                // the RecyclerView rebind its rows.
                                messageAdapter.setList(noticeList);
                                messageAdapter.notifyDataSetChanged();

                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(MessageActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(MessageActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Lays rows out in one vertical, non-reversed column. It needs recyclerView and messageAdapter
     * already set, so initView calls it last.
     */
    private void setadapter() {
        linearLayoutManager = new LinearLayoutManager(MessageActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageAdapter);
    }

    /**
     * 点击
     */
    private void initClick() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The tag is the clicked row position as a decimal string. It is parsed back into an index
        // into noticeList.
        messageAdapter.setOnItemClickListener(new UntilAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                // For example, tag "3" picks the fourth notice, and its n_content is the URL that
                // MessageDetailActivity loads.
                int id = Integer.parseInt(tag);
                String message_url =noticeList.get(id).getN_content();
                Intent intent=new Intent(MessageActivity.this,MessageDetailActivity.class);
                intent.putExtra("message_url",message_url);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        // The empty list is created before the adapter, so the adapter and the click handler have
        // a non-null list until the first response replaces it.
        noticeList=new ArrayList<>();
        backImage = (ImageView) findViewById(R.id.left_re);
        messageAdapter = new MessageAdapter(this,noticeList);
        recyclerView = (RecyclerView) findViewById(R.id.message_recy);
        setadapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook passes the same page name, messageList, to Anisize: on resume, on
        // pause, and as page end on destroy.
        Anisize.AResume(this,"messageList");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"messageList");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"messageList");
    }
}
