/*
 * Lists the units of a class and routes taps to detail, search and subscription screens. onCreate
 * reads classID from the intent and stored phone and token, then initView builds the empty list
 * and adapter before initData requests the units and initOnClick attaches listeners. The response
 * is parsed on the worker thread, then appended to the shared list on the UI thread, and its
 * payType decides whether the subscribe button shows. The unit's id, the class and the pay state
 * go to a tablet or phone details screen. A static Handler lets other code hide the subscribe
 * button by sending a message whose what is 1.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.UntilAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.UntilBean;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.ToastUtils;
import com.example.qsd.edictionary.utils.Utils;
import com.example.qsd.edictionary.wxapi.RechargeMoneyActivity;
import com.google.gson.Gson;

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
 * 单元列表界面
 */

public class UnitListActivity extends BaseActivity {

    private ImageView imageView;
    private RecyclerView recyclerView;
    private RelativeLayout relativeLayout;
    /**
     * Static so the static refresh handler can reach it; each initView call points it at that
     * instance's button.
     */
    static Button button;

    private LinearLayoutManager linearLayoutManager;
    private UntilAdapter untilAdapter;
    /**
     * The same list object is given to the adapter in initView and passed again through setList
     * after each append.
     */
    private List<UntilBean.UnitListBean> unitList;
    /**
     * Null until a successful unit-list response; the search bar and item clicks read its payType.
     */
    UntilBean UntilBean;
    private String classID;
    private String phone, token, unitId;

    private AlertDialog dialog;
    /**
     * Kept from the response so the UI thread can show it when the code is not 200.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_list);

        //初始化数据dailog
        dialog = MyDialogUtil.getDialog(UnitListActivity.this, View.inflate(UnitListActivity.this, R.layout.progress_dialog, null), Gravity.CENTER);
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        // Passed unchanged as classId in the request and as an extra to every screen opened from
        // here.
        classID = getIntent().getStringExtra("classID");

        // initView must come first: it creates unitList and untilAdapter, which initData's
        // callback and initOnClick both use.
        initView();
        initData(phone, token, classID);
        initOnClick();

    }

    private void initData(String phone, String token, String classId) {
        dialog.show();
        Gson gson = new Gson();

        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("userPhone", phone);
        map.put("token", token);

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder().url(UrlString.URL + "/study/getUnitList").post(requestBody).build();
        // Callbacks run on an OkHttp worker thread, so all view changes go through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UnitListActivity.this, "检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd", "数据" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    // message is read before the code check; if any of the three keys is missing
                    // the catch only dismisses the dialog, with no toast.
                    message=jsonObject.getString("message");
                    Log.i("qsd", "单元数据" + data);
                    if (code.equals("200")){
                        // Parsed on the worker thread and assigned before the UI runnable is
                        // posted, so the runnable sees the result.
                        UntilBean = new Gson().fromJson(data, UntilBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                // Appends to the list here on the UI thread, where the adapter is
                                // told about the change.
                                unitList.addAll(UntilBean.getUnitList());
                                untilAdapter.setList(unitList);
                                untilAdapter.notifyDataSetChanged();
                                // payType 0 shows the subscribe button; any other value hides it,
                                // and INVISIBLE keeps its space in the layout.
                                if (UntilBean.getPayType()==0){
                                    button.setVisibility(View.VISIBLE);
                                }else {
                                    button.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    } else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtils.showLongToast(message);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    private void initOnClick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the class and its pay state so that the search screen can apply the same
                // paid/unpaid rule. Before the unit list has arrived the pay state is unknown, and
                // the search does not open.
                if (UntilBean == null) {
                    return;
                }
                Intent intent = new Intent(UnitListActivity.this, WordsSearchActivity.class);
                intent.putExtra("classID", classID);
                intent.putExtra("paytype",UntilBean.getPayType());
                startActivity(intent);
            }
        });

        untilAdapter.setOnItemClickListener(new UntilAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                // The tag is parsed as an index into unitList, so a tag of "3" selects
                // unitList.get(3).
                int index = Integer.parseInt(tag);
                unitId = unitList.get(index).getUnitId();
                //判断是否是pad
                if (Utils.isPad(UnitListActivity.this)) {
                    Intent intent = new Intent(UnitListActivity.this, PidWordsDetailActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("token", token);
                    intent.putExtra("words_id", unitId);
                    intent.putExtra("classID", classID);
                    // Items exist only after unitList was filled from a response, so UntilBean is
                    // already set here.
                    intent.putExtra("paytype",UntilBean.getPayType());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UnitListActivity.this, WordsDetailsActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("token", token);
                    intent.putExtra("words_id", unitId);
                    intent.putExtra("classID", classID);
                    intent.putExtra("paytype",UntilBean.getPayType());
                    startActivity(intent);
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the class under the same "payType" and "ID" keys that SureMoneyActivity
                // uses, with payType fixed at 0.
                Intent intent=new Intent(UnitListActivity.this, RechargeMoneyActivity.class);
                intent.putExtra("payType",0);
                intent.putExtra("ID",classID);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        unitList = new ArrayList<>();
        button = (Button) findViewById(R.id.course_sub);
        imageView = (ImageView) findViewById(R.id.left_re);
        relativeLayout = (RelativeLayout) findViewById(R.id.search_words_re);
        recyclerView = (RecyclerView) findViewById(R.id.search_recy);

        untilAdapter = new UntilAdapter(this, unitList);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(untilAdapter);
    }

    /**
     * Messages with what 1 hide the subscribe button; every other value is ignored.
     */
    public static Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Acts on the static button, which is the one from the most recent initView
                    // call.
                    button.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
}
