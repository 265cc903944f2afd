/*
 * Shows one lesson's memory videos in a paged pull-to-refresh list and leads either to playback or
 * to subscription payment. onCreate reads the lesson id, builds the views in initView and calls
 * DownMemory. DownMemory posts to /video/getMemoryList and, on the UI thread, appends the rows and
 * sets the subscribe button's visibility; loadMore fetches later pages through loadNextMemoryPage.
 * Subscribed rows open VedioPlayActivity, while other rows and the subscribe button show a price
 * dialog that leads to RechargeMoneyActivity. Views, list and credentials are static so the static
 * loader and refresh Handler can reach them, so an instance must have run onCreate before either
 * is used.
 */
package com.example.qsd.edictionary.module.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.MemoryCourseDetailAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.GetMemoryListBean;
import com.example.qsd.edictionary.module.bean.GetSubPriceBean;
import com.example.qsd.edictionary.module.dialog.CustomDialog;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.Utils;
import com.example.qsd.edictionary.wxapi.RechargeMoneyActivity;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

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
 * Each new instance overwrites the static fields below in onCreate, so the static members act on
 * whichever screen assigned them last.
 */
public class MemoryCourseDetailActivity extends BaseActivity {
    private RelativeLayout left;
    /**
     * Static so that the static DownMemory and the refresh Handler can update the list, adapter,
     * refresh layout and button without an instance reference.
     */
    static RecyclerView recyclerView;
    static LinearLayoutManager linearLayoutManager;
    static MemoryCourseDetailAdapter courseDetailAdapter;
    /**
     * The adapter is built with this list object and is later handed the same object again through
     * setList. After initView it is only cleared and appended to, so the adapter and this field
     * keep pointing at the same rows.
     */
    static List<GetMemoryListBean.GetMemoryList> getMemoryList;
    static PullToRefreshLayout pullToRefreshLayout;
    /**
     * Page number used only by loadNextMemoryPage. Pull-to-refresh resets it to 1 and loadMore
     * raises it before each request, so after the first page the next request asks for page 2.
     */
    private int pageindex = 1;
    static Button button;

    private int paytype;
    /**
     * The screen that runOnUiThread and Toast use from inside the static network callbacks.
     */
    static Activity activity;
    /**
     * Id of the row clicked last, used for playback and by that row's pay dialog. It is distinct
     * from id, which is the lesson id.
     */
    static String vedio_id;
    static String title;
    static AlertDialog dialog;
    static String phone;
    static String token;
    /**
     * Lesson id read from the intent extra "vedio_id". It is sent as lessonId in the list requests
     * and as memoryId in the price request.
     */
    static String id;
    private int discountPrice;  //打折后价格，配合原价
    private int full_price;  //原价格，配合打折价
    /**
     * Row prices as whole-number strings, set on a row click and read later by that row's pay
     * button, so they hold the row clicked most recently.
     */
    static String preferentialPrice;  //优惠价，配合原价
    static String itemFullPrice;   //原价，配合优惠价
    private SharedPreferences sharedPreferences;
    static int isrefresh;
    static String memory_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the static callbacks below have a screen to post their UI work to.
        activity = MemoryCourseDetailActivity.this;
        sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        View inflate = View.inflate(this, R.layout.progress_dialog, null);
        // Progress dialog shown at the start of each request and dismissed in each handled outcome
        // of its callback.
        dialog = MyDialogUtil.getDialog(this, inflate, Gravity.CENTER);
        phone = SearchDB.createPh(MemoryCourseDetailActivity.this, "phone");
        token = SearchDB.getToken(MemoryCourseDetailActivity.this, "token");
        setContentView(R.layout.activity_memory_course_detail);
        Intent intent = getIntent();
        // The lesson id arrives under the key "vedio_id"; the "title" extra is used only in the
        // subscribe-button price dialog.
        id = intent.getStringExtra("vedio_id");
        memory_title = intent.getStringExtra("title");
        paytype = intent.getIntExtra("payType",0);
        isrefresh = intent.getIntExtra("refresh",0);
        // initView must run before DownMemory, because DownMemory's callbacks use the list,
        // adapter, refresh layout and button that initView assigns.
        initView();
        DownMemory();//下载记忆的数据
    }

    /**
     * Loads page 1 of the lesson's memory list and appends it to getMemoryList. It always sends
     * pageIndex 1 whatever pageindex holds, so callers clear the list first to avoid duplicates.
     * Later pages go through loadNextMemoryPage().
     */
    static void DownMemory() {
        dialog.show();//下载之前显示dialog
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("userPhone", phone);
        map.put("token", token);
        map.put("lessonId", id);
        // A new client is made for each call. enqueue runs the request off the main thread and
        // calls back on an OkHttp worker thread, which is why every UI change below goes through
        // runOnUiThread.
        OkHttpClient client = new OkHttpClient();
        // The server takes a single form field, paramStr, whose value is the JSON of the map with
        // keys pageIndex, userPhone, token and lessonId.
        RequestBody body = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        String url = UrlString.URL + "/video/getMemoryList";  //记忆列表
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                        dialog.dismiss();  //下载失败隐藏dialog
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse for any HTTP status, so an error page also lands here
                // and ends in the catch below if it is not JSON. string() reads the whole body at
                // once.
                final String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Both "code" and "data" must be present. If either is missing, a
                    // JSONException is thrown and the catch reports it as a server error.
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    // code is compared as text; getString also turns a numeric 200 into "200".
                    // getString returns data as its JSON text, which Gson then maps onto
                    // GetMemoryListBean.
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        final GetMemoryListBean getMemoryListBean = gson.fromJson(data, GetMemoryListBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The page is appended here on the UI thread, where the adapter
                                // is told.
                                getMemoryList.addAll(getMemoryListBean.getGetMemoryList());
                                courseDetailAdapter.setList(getMemoryList);
                                courseDetailAdapter.notifyDataSetChanged();
                                // Decides the subscribe button over the whole list. A row with
                                // payType 0 shows the button and stops the scan. Otherwise sum
                                // adds each payType, and the button is hidden once sum equals the
                                // row count. For [1,1,1] the sums are 1, 2 and 3, and the third
                                // equals size 3, so the button is hidden. For [1,0] it is shown at
                                // the second row. An empty list leaves the button as it was.
                                int sum = 0;
                                for (int i = 0; i < getMemoryList.size(); i++) {
                                    int payType = getMemoryList.get(i).getPayType();
                                    Log.i("qsd",payType+"订阅状态");
                                    if (payType == 0) {
                                        button.setVisibility(View.VISIBLE);//有未订阅的课程时显示订阅按钮
                                        break;
                                    }
                                    sum += payType;  //累计已订阅的数量
                                    Log.i("qsd",sum+"订阅ZONG状态");
                                   if (sum==getMemoryList.size()){
                                       button.setVisibility(View.GONE);
                                   }
                                }
                                // Both indicators are stopped whichever gesture started the load,
                                // so neither stays spinning.
                                pullToRefreshLayout.finishRefresh();
                                //下拉控件完成刷新
                                pullToRefreshLayout.finishLoadMore();
                                //下拉控件完成加载更多
                                dialog.dismiss();//成功设置后隐藏对话框
                            }
                        });
                    } else if (code.equals("106")) {
                        // On code 106 the list keeps its current rows and the toast reports that
                        // there is no course data.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishLoadMore();
                                //下拉控件完成加载更多
                                Toast.makeText(activity, "没有课程数据", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();

                                dialog.dismiss();  //下载失败隐藏dialog
                            }
                        });
                    } else {
                        // Any other code, like the JSON failure below, gets the same server-error
                        // toast and stops both indicators.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishLoadMore();
                                //下拉控件完成加载更多
                                Toast.makeText(activity, "服务器出错", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();
                                dialog.dismiss();  //下载失败隐藏dialog
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.finishLoadMore();
                            //下拉控件完成加载更多
                            Toast.makeText(activity, "服务器出错", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.finishRefresh();
                            dialog.dismiss();  //下载失败隐藏dialog
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the shared list and adapter before setAdapter and onClick, which both need them.
     */
    private void initView() {
        getMemoryList = new ArrayList<>();
        left = (RelativeLayout) findViewById(R.id.left_re);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.memory_course_Detail_pulltorefresh_view);
        // The adapter receives the same list object that later loads append to.
        courseDetailAdapter = new MemoryCourseDetailAdapter(MemoryCourseDetailActivity.this, getMemoryList);
        recyclerView = (RecyclerView) findViewById(R.id.memory_course_detail);
        button = (Button) findViewById(R.id.courseitem_sub);
        setAdapter();
        onClick();
    }

    /**
     * Wires the back, subscribe, row and pull-to-refresh listeners. It runs once from initView,
     * after the adapter and refresh layout exist.
     */
    private void onClick() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MemoryCourseDetailActivity.this.finish();
            }
        });
        //订阅按钮
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订阅课程

                showPriceDialog();
            }
        });
        //条目中item点击事件
        courseDetailAdapter.setOnItemClickListener(new MemoryCourseDetailAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The adapter reports the clicked position as a string. The position indexes
                // getMemoryList directly, so it must match the adapter's current rows.
                int position = Integer.parseInt(data);
                vedio_id = getMemoryList.get(position).getId();  //视频ID
                title = getMemoryList.get(position).getTitle();
                // payType 1 counts as subscribed and opens playback, passing the row's details in
                // extras. Any other value shows the pay dialog instead.
                if (getMemoryList.get(position).getPayType()==1){
                    int views = getMemoryList.get(position).getViews();
                    String content = getMemoryList.get(position).getcontent();
                    int likes = getMemoryList.get(position).getLikes();
                    String imgUrl = getMemoryList.get(position).getImgUrl();
                    String videoUrl = getMemoryList.get(position).getvideoUrl();
                    Log.i("qsd", "传递前数据"+vedio_id);
                    Intent intent = new Intent(MemoryCourseDetailActivity.this, VedioPlayActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("vedio_url",videoUrl);
                    intent.putExtra("content",content);
                    intent.putExtra("views",views);
                    // This is the clicked row's id, not the lesson id held in id.
                    intent.putExtra("vedio_id",vedio_id);
                    intent.putExtra("likes",likes);
                    intent.putExtra("imgUrl",imgUrl);
                    startActivity(intent);
                }else {
                    // The (int) casts drop any fraction, so a price of 19.9 becomes "19". The
                    // strings go into static fields because the dialog's button reads them later.
                    itemFullPrice = (int)getMemoryList.get(position).getFull_price() + "";  //原价
                    preferentialPrice = (int)getMemoryList.get(position).getPreferential_price() + "";  //优惠价
                    String s = "订阅" + title + "价格为" + preferentialPrice + "-" + itemFullPrice + "元！";
                    // The key is the exact "low-high" substring of s, for example "9-19", which
                    // Utils.matcherSearchTitle colours red inside the message.
                    String key = preferentialPrice + "-" + itemFullPrice;
                    // commit writes "minprice" into the "useInfo" preferences synchronously,
                    // before the dialog appears.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("minprice",preferentialPrice).commit();
                    SpannableString spannableString = Utils.matcherSearchTitle(Color.RED, s, key); //改变字体颜色
                    CustomDialog.Builder builder = new CustomDialog.Builder(MemoryCourseDetailActivity.this).
                            setTitle("提示").setMessage(spannableString).setPositiveButton("继续订阅", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Pays for this single row with payType 2, the row's full price as
                            // paymoney and its id as ID. The subscribe-button path sends payType 1
                            // instead.
                            Intent intent = new Intent(MemoryCourseDetailActivity.this, RechargeMoneyActivity.class);
                            //订阅记忆
                            intent.putExtra("payType", 2);
                            intent.putExtra("paymoney",itemFullPrice);
                            intent.putExtra("ID",vedio_id);
                            startActivity(intent);
                            // Here dialog is the listener's parameter, the price dialog, not the
                            // static progress dialog.
                            dialog.dismiss();
                        }
                    }).setNegativeButton("邀请好友", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MemoryCourseDetailActivity.this, InviteActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }

            }

        });


        //下拉刷新
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                //重新加载第一页
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first keeps DownMemory, which always asks for page 1, from
                        // duplicating rows. The new Handler posts to the calling thread's looper,
                        // so this runs after the refresh callback returns.
                        getMemoryList.clear();
                        courseDetailAdapter.notifyDataSetChanged();
                        pageindex = 1;
                        DownMemory();
                    }
                });
            }

            // pageindex is raised before loadNextMemoryPage reads it, so the request carries the
            // new page number.
            @Override
            public void loadMore() {
                //底部加载操作
                pageindex++;
                Log.i("qsd", pageindex + "页数");
                loadNextMemoryPage();  //加载下一页
            }
        });

    }
    /**
     * Fetches the whole lesson's subscription price from /pay/getOrderSumPrice, then shows a
     * dialog with the discounted-to-full price range and a button to pay. On a network failure, a
     * non-200 code or bad JSON it only dismisses the progress dialog and shows a toast. The
     * refresh layout is left alone because this request is not part of a list load.
     */
    private void showPriceDialog() {
        //获取价格
        dialog.show();//下载之前显示dialog
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", phone);
        map.put("token", token);
        // memoryId carries the lesson id, the same value sent as lessonId in the list requests.
        map.put("memoryId", id);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        String url = UrlString.URL + "/pay/getOrderSumPrice";  //价格
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();  //下载失败隐藏dialog
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                Log.i("qsd", "getOrderSumPrice" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "getOrderSumPrice" + data);
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        GetSubPriceBean getSubPriceBean = gson.fromJson(data, GetSubPriceBean.class);
                        // These fields are written on the OkHttp thread and read in the Runnable
                        // below; the casts drop any fraction of the prices.
                        discountPrice = (int)getSubPriceBean.getDiscountPrice();
                        full_price = (int)getSubPriceBean.getFull_price();
                        MemoryCourseDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();//不显示dialog
                                String s = "订阅" + memory_title + "价格为" + discountPrice + "-" + full_price + "元！";
                                String key = discountPrice + "-" + full_price;
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                // Stores the discounted price under "minprice", the same key the
                                // row dialog uses for its preferential price.
                                edit.putString("minprice", discountPrice + "").commit();
                                SpannableString spannableString = Utils.matcherSearchTitle(Color.RED, s, key); //改变字体颜色
                                CustomDialog.Builder builder = new CustomDialog.Builder(MemoryCourseDetailActivity.this).
                                        setTitle("提示").setMessage(spannableString).setPositiveButton("继续订阅", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MemoryCourseDetailActivity.this, RechargeMoneyActivity.class);
                                        //订阅记忆
                                        intent.putExtra("payType", 1);
                                        intent.putExtra("ID",id);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("邀请好友", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(MemoryCourseDetailActivity.this, InviteActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                                builder.create().show();
                            }
                        });


                    } else {
                        // A non-200 code and the JSON failure below give the same retry toast.
                        MemoryCourseDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(activity, "获取价格出错，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MemoryCourseDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(activity, "获取价格出错，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }
    /**
     * Uses the same request and reply handling as DownMemory, but takes pageIndex from pageindex.
     * It does not recompute the subscribe button, so the button reflects the rows as of the last
     * DownMemory.
     */
    private void loadNextMemoryPage() {
        dialog.show();//下载之前显示dialog
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageindex);
        map.put("userPhone", phone);
        map.put("token", token);
        map.put("lessonId", id);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        String url = UrlString.URL + "/video/getMemoryList";  //记忆列表
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                        dialog.dismiss();  //下载失败隐藏dialog
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    if (code.equals("200")) {
                        Gson gson = new Gson();
                        final GetMemoryListBean getMemoryListBean = gson.fromJson(data, GetMemoryListBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Appends without clearing, on the UI thread, so the new page
                                // follows the rows already shown.
                                getMemoryList.addAll(getMemoryListBean.getGetMemoryList());
                                // setList passes the same list object the adapter already holds,
                                // so only the notify call matters for the redraw.
                                courseDetailAdapter.setList(getMemoryList);
                                courseDetailAdapter.notifyDataSetChanged();
                                pullToRefreshLayout.finishRefresh();
                                //下拉控件完成刷新
                                pullToRefreshLayout.finishLoadMore();
                                //下拉控件完成加载更多
                                dialog.dismiss();//成功设置后隐藏对话框
                            }
                        });
                    } else if (code.equals("106")) {
                        // On code 106 the rows stay as they are, and pageindex keeps the number
                        // just requested.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishLoadMore();
                                //下拉控件完成加载更多
                                Toast.makeText(activity, "没有课程数据", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();

                                dialog.dismiss();  //下载失败隐藏dialog
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pullToRefreshLayout.finishLoadMore();
                                //下拉控件完成加载更多
                                Toast.makeText(activity, "服务器出错", Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishRefresh();

                                dialog.dismiss();  //下载失败隐藏dialog
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.finishLoadMore();
                            //下拉控件完成加载更多
                            Toast.makeText(activity, "服务器出错", Toast.LENGTH_SHORT).show();
                            pullToRefreshLayout.finishRefresh();
                            dialog.dismiss();  //下载失败隐藏dialog
                        }
                    });
                }
            }
        });

    }
    /**
     * Static so it can be reached through the class. Only what == 3 is handled; any other message
     * does nothing.
     */
    public static Handler refresh = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 3:
                    //记忆课程刷新
                    getMemoryList.clear();
                    courseDetailAdapter.notifyDataSetChanged();
                    // The list is cleared first because DownMemory always requests page 1.
                    // pageindex is an instance field and is not reset here.
                    DownMemory();

                    break;
            }
        }
    };
    //设置适配器
    private void setAdapter() {
        // Vertical and not reversed, so rows appear in list order from the top.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(courseDetailAdapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause's onPageEnd so Umeng pairs the start and end
        // of the visit.
        MobclickAgent.onPageStart("MemoryActivity"); //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume, using the same name.
        MobclickAgent.onPageEnd("MemoryActivity");
        MobclickAgent.onPause(this);
    }
}
