/*
 * Shows the user's English books in a grid, or a prompt when there are none. onCreate builds the
 * dialog, reads the phone from SearchDB, binds the views and creates the empty englisBookList,
 * then calls initData before wiring the clicks. initData posts the phone, selType and page 1 to
 * /study/getEnglishBook. Code 200 appends the books and sets a new MyCourseAdapter, code 106
 * reveals the pay text, image and to_words button, and any other code toasts the server message. A
 * grid tap opens UnitListActivity for that book.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.MyCourseAdapter;
import com.example.qsd.edictionary.module.bean.MyCourseBean;
import com.example.qsd.edictionary.module.main.home.ShouyeFragment;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.ToastUtils;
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
 * 我的课程列表页面
 */

public class MyCourseActivity extends AppCompatActivity {
    private GridView gridView;
    private ImageView left;
    private MyCourseAdapter myCourseAdapter;
    private String phone;
    private String message;
    private TextView textView;
    private Button button;
    private ImageView imageView;
    private Button towords;
    /**
     * Filled on the worker thread by addAll and read by position in the grid click handler, so
     * grid position i is list index i.
     */
    List<MyCourseBean.EnglisBookListBean> englisBookList;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        // Created after setContentView but before initData, which shows it first.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        // The value that SearchDB.createPh returns for key "phone" is sent as userPhone, so it
        // must be read before initData runs.
        phone = SearchDB.createPh(this, "phone");
        gridView = (GridView) findViewById(R.id.course_gride);
        button = (Button) findViewById(R.id.to_words);
        left = (ImageView) findViewById(R.id.left_re);
        imageView = (ImageView) findViewById(R.id.nosub);
        textView = (TextView) findViewById(R.id.pay_text);
        englisBookList = new ArrayList<>();
        initData();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //获取书的ID，进入章节列表页面
                String classId = englisBookList.get(i).getClassId();
                Intent intent = new Intent(MyCourseActivity.this, UnitListActivity.class);
                intent.putExtra("classID", classId);
                // paytype is sent as the int 1, alongside the book's classId under the key
                // classID.
                intent.putExtra("paytype", 1);
                startActivity(intent);
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Message with what = 5 is sent to the static ShouyeFragment.refresh
                // handler, and then this screen finishes.
                Message message = new Message();
                message.what = 5;
                ShouyeFragment.refresh.sendMessage(message);
                finish();
            }
        });
    }

    /**
     * 请求服务器
     */
    private void initData() {
        Gson gson = new Gson();
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        // selType goes as the string "1" and pageIndex as the number 1, so the JSON reads
        // "selType":"1" but "pageIndex":1.
        map.put("selType", "1");
        map.put("pageIndex", 1);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + "/study/getEnglishBook").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure callbacks also arrive off the UI thread, so the toast and the dialog's
                // dismissal are posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyCourseActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString coerces values, so a numeric code compares as text, and data is
                    // the text of the data object, which Gson parses again.
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    message = jsonObject.getString("message");
                    Log.i("qsd", "数据" + data);
                    if (code.equals("200")) {
                        MyCourseBean myCourseBean = new Gson().fromJson(data, MyCourseBean.class);
                        englisBookList.addAll(myCourseBean.getEnglisBookList());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter is created only here, after data arrives, so the
                                // grid has no adapter until a 200 response.
                                myCourseAdapter = new MyCourseAdapter(MyCourseActivity.this, englisBookList);
                                gridView.setAdapter(myCourseAdapter);
                                dialog.dismiss();
                            }
                        });
                    } else if (code.equals("106")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 106 leaves the grid without an adapter and instead makes
                                // the pay text, the nosub image and the to_words button visible.
                                textView.setVisibility(View.VISIBLE);
                                imageView.setVisibility(View.VISIBLE);
                                button.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the server's message text, which was stored in the field
                                // on the worker thread.
                                ToastUtils.showShortToast(message);
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A malformed body, or one missing the code, data or message key,
                            // lands here and only dismisses the dialog, with no toast.
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

}
