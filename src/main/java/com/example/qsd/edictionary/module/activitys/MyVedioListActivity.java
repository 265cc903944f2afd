/*
 * Lists the user's videos in a vertical RecyclerView. onCreate builds the progress dialog and
 * reads the phone and token from SearchDB. It then calls initView, which attaches
 * MyVedioListAdapter, before initData, whose callback hands the parsed list to that adapter. The
 * request and its reply follow the same paramStr and code pattern as the other screens, with the
 * videos under getMyMemoryVideo in the data object.
 */
package com.example.qsd.edictionary.module.activitys;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.MyVedioListAdapter;
import com.example.qsd.edictionary.module.bean.MyVedioBean;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;

import java.io.IOException;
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

public class MyVedioListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private String phone;
    private String token;
    /**
     * Sent as pageIndex and starts at page 1.
     */
    private int index=1;
    private AlertDialog dialog;
    /**
     * Unassigned until a 200 response. The adapter is constructed with this field while it is
     * still null, and setList later passes it the parsed list.
     */
    private List<MyVedioBean.GetMyMemoryVideoBean> listBeen;
    private MyVedioListAdapter myVedioListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_vedio_list);
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        phone = SearchDB.createPh(this, "phone");
        // The phone and token are read once here and sent on every call to initData.
        token = SearchDB.getToken(this, "token");
        // initView must run before initData, because the response Runnable calls setList on the
        // adapter that initView creates.
        initView();
        initData();
    }

    /**
     * 网络请求
     */
    private void initData() {
        // Posts page, phone and token to the user's videos (UrlString.memory.getMemoryVideo). For
        // example, paramStr={"pageIndex":1,"userPhone":"...","token":"..."}.
        dialog.show();
        Gson gson=new Gson();
        Map<String,Object> map=new HashMap<>();
        map.put("pageIndex",index);
        map.put("userPhone",phone);
        map.put("token",token);
        OkHttpClient okHttpClient=new OkHttpClient();
        RequestBody requestBody=new FormBody.Builder().add("paramStr",gson.toJson(map)).build();
        Request request=new Request.Builder().url(UrlString.URL+UrlString.memory.getMemoryVideo).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyVedioListActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd", "数据" + s);
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // getString coerces values, so a numeric code still matches "200" or "106",
                    // and data is the text of the data object for Gson.
                    String code=jsonObject.getString("code");
                    String data=jsonObject.getString("data");
                    Log.i("qsd", "数据" + data);
                    // "200" lists the videos, "106" only dismisses the dialog. Any other code also
                    // shows a server-error toast.
                    if (code.equals("200")){
                        // Reuses the gson built at the start of initData. The list comes from the
                        // getMyMemoryVideo member of the parsed MyVedioBean.
                        listBeen = gson.fromJson(data, MyVedioBean.class).getGetMyMemoryVideo();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setList is the only call that gives the adapter data, and it
                                // runs here on the UI thread.
                                myVedioListAdapter.setList(listBeen);
                                dialog.dismiss();
                            }
                        });
                    }else if (code.equals("106")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyVedioListActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or one that lacks code or data, is only logged
                    // here, and nothing is posted to the UI thread.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        recyclerView=(RecyclerView) findViewById(R.id.myVedio_recy);
        // Rows are laid out in one vertical column, top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myVedioListAdapter = new MyVedioListAdapter(this, listBeen);
        recyclerView.setAdapter(myVedioListAdapter);
    }
}
