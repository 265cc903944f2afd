/*
 * Lists the notice categories and leads into MessageActivity. onCreate builds the progress dialog,
 * then runs initView, initData and initClick in order, because the later two need the adapter,
 * list and back image that initView sets up. initData posts an empty form to
 * /common/getNoticeType. On code 200 the data object is parsed into MessageTypeBean, and its
 * notice list replaces noticeTypes and is given to MessageDetailAdapter on the UI thread. Tapping
 * a row records the tap in the useInfo preferences and starts MessageActivity with that category's
 * noticeType.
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
import com.example.qsd.edictionary.module.adapter.MessageDetailAdapter;
import com.example.qsd.edictionary.module.adapter.UntilAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.MessageTypeBean;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分类了列表
 */
public class MessageThreeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView backImage;
    private LinearLayoutManager linearLayoutManager;
    MessageDetailAdapter messageAdapter;
    /**
     * Replaced by each successful response. The click handler looks up rows in it by position.
     */
    List<MessageTypeBean.NoticeListBean> noticeTypes;
    private AlertDialog dialog;
    private String message;
    /**
     * message is a field so the UI-thread Runnable can show it. data is only logged and parsed.
     */
    private String data;
    private SharedPreferences sharedPreferences;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_message_three);
        initView();
        initData();
        initClick();
    }

    //获取页面点击
    private void initClick() {
        messageAdapter.setOnItemClickListener(new UntilAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                // The preference key is the row's tag itself, so tapping row 2 stores key "2" with
                // value 1. It uses useInfo, the same file where MessageActivity stores
                // MessageSize.
                sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
                sharedPreferences.edit().putInt(tag, 1).commit();
                // The tag is the row position as a decimal string, so parsing it gives the index
                // into noticeTypes. For example, "0" picks the first category.
                int id = Integer.parseInt(tag);
                String noticeType = noticeTypes.get(id).getNoticeType();
                Intent intent = new Intent(MessageThreeActivity.this, MessageActivity.class);
                intent.putExtra("noticeType", noticeType);
                startActivity(intent);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //网络请求
    private void initData() {
        dialog.show();
        OkHttpClient okHttpClient = new OkHttpClient();
        // The POST carries an empty form body, with no paramStr field.
        RequestBody requestBody = new FormBody.Builder().build();
        Request request = new Request.Builder().url(UrlString.URL + "/common/getNoticeType").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(MessageThreeActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString coerces the value, so a numeric code still compares as "200", and
                    // data becomes the text of the data object for Gson. A missing key throws
                    // JSONException, which is handled by the server-error toast below.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    data = jsonObject.getString("data");
                    Log.i("qsd", s + "message" + code + "==" + data);
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        MessageTypeBean messageTypeBean = gson.fromJson(data, MessageTypeBean.class);
                        // noticeTypes is assigned on the worker thread and reaches the adapter
                        // only inside the posted Runnable.
                        noticeTypes = messageTypeBean.getNoticeList();
                        // size is used only for the log line.
                        int size = messageTypeBean.getNoticeList().size();
                        Log.i("qsd", size + "message" + code + "==" + data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // After setList, notifyDataSetChanged makes the RecyclerView
                                // rebind every row to the new list.
                                messageAdapter.setList(noticeTypes);
                                messageAdapter.notifyDataSetChanged();
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(MessageThreeActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(MessageThreeActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }

    //初始化
    private void initView() {
        noticeTypes = new ArrayList<>();
        // In this layout the back image id is left_im, not left_re as in the other message
        // screens.
        backImage = (ImageView) findViewById(R.id.left_im);
        // The adapter is built with the empty list, so the RecyclerView has an adapter before any
        // response arrives.
        messageAdapter = new MessageDetailAdapter(this, noticeTypes);
        recyclerView = (RecyclerView) findViewById(R.id.message_recycle);
        setadapter();
    }

    private void setadapter() {
        linearLayoutManager = new LinearLayoutManager(MessageThreeActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name messageSection goes to Anisize on resume, pause and destroy.
        Anisize.AResume(this,"messageSection");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"messageSection");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"messageSection");
    }
}
