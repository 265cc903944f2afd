/*
 * Shows the user's collected words in a list, fetched page by page by POST from
 * /user/getCollectionList. Pull-to-refresh restarts at page 1 and load-more asks for the next
 * page, both through initData. Tapping a row opens WordsActivity with that word's fields, and a
 * long press offers to cancel the collection through /study/cancelCollectionWord, after which the
 * list is cleared and reloaded from page 1. Most state is static so that the public Handler
 * refresh can clear the list and call reloadFirstPage without an instance. That only works after
 * onCreate has set activity, the views and the list.
 */
package com.example.qsd.edictionary.module.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.HistoryListViewAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.LikeWordsBean;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.widget.listview.CustomSwipeListView;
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

import torvonor.iosdialog.widget.ActionSheetDialog;

/**
 * Row taps reach the anonymous listener that initonClick sets on listView; the empty onItemClick
 * override below is not attached in this code.
 */
public class LikeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private CustomSwipeListView mListView;
    /**
     * 1-based page cursor used only by initData; reloadFirstPage sends page 1 without reading or
     * changing it.
     */
    private int index=1;
    private ImageView left;
    static TextView emptyText;
    /**
     * These views, the list and the session fields are static so the static refresh handler and
     * reloadFirstPage can reach them without an instance. Each new onCreate overwrites them.
     */
    static PullToRefreshLayout pullToRefreshLayout;
    static ListView listView;
    static Activity activity;
    static AlertDialog dialog;
    static List<LikeWordsBean.CollectionListBean> collectionList;
    /**
     * 0 after the first load or a refresh and 1 once load-more has run; it decides whether an
     * empty reply may show emptyText.
     */
    private int isGone=0;
    /**
     * token and phone are read in onCreate; message is written by the callbacks on worker threads
     * and read in the UI runnables.
     */
    static String token,phone,message;
    /**
     * Opened in onCreate under the private name "useInfo" and passed to SearchDB.clearDb when the
     * server answers 103.
     */
    static SharedPreferences sharedPreferences;

    /**
     * A message with what == 1 clears the list and reloads page 1 through reloadFirstPage. Other
     * values are ignored. It relies on onCreate having set activity, the views and the list.
     */
    public static Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Only what == 1 is handled; any other value does nothing.
            switch (what){
                case 1:
                    collectionList.clear();
                    ((HistoryListViewAdapter) listView.getAdapter()).notifyDataSetChanged();
                    reloadFirstPage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened first, so the 103 path can clear the stored data whenever a reply comes back.
        sharedPreferences = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
        dialog = MyDialogUtil.getDialog(this,View.inflate(this,R.layout.progress_dialog,null), Gravity.CENTER);
        phone = SearchDB.createPh(this,"phone");
        token = SearchDB.getToken(this,"token");
        setContentView(R.layout.activity_like);
        // Set before initView and initData, because the static handler, reloadFirstPage and the
        // 103 path all reach the activity only through this field.
        activity = this;
        initView();
        initData();
    }

    private void initData() {
        // The dialog is shown on every call, including refresh and load-more, and each reply path
        // closes it, except 103.
        dialog.show();
        Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        map.put("userPhone",phone);
        map.put("token",token);
        // Taken from index, so refresh sends 1 and each loadMore sends one more than the last
        // request.
        map.put("pageIndex",index);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL+"/user/getCollectionList")
                .post(requestBody)
                .build();
        // The callbacks run on a background thread, so every view change below is posted with
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LikeActivity.this, "检查网络是否连接",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        pullToRefreshLayout.finishRefresh();
                        pullToRefreshLayout.finishLoadMore();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd", "数据" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when code, message or data is missing, and
                    // the reply then goes to the catch block.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "数据Sub" + data);
                    if(code.equals("200")){
                        Gson gson = new Gson();
                        final LikeWordsBean likeWordsBean = gson.fromJson(data, LikeWordsBean.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The page is appended and the list's one adapter notified here on
                                // the UI thread, so the rows already shown keep their place.
                                collectionList.addAll(likeWordsBean.getCollectionList());
                                ((HistoryListViewAdapter) listView.getAdapter()).notifyDataSetChanged();
                                dialog.dismiss();
                                // Any successful page hides the empty-list text, even when the
                                // page adds no rows.
                                emptyText.setVisibility(View.GONE);
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });
                    } else if(code.equals("103")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The stored data is cleared before every activity is finished,
                                // and LoginActivity is started from the static activity.
                                SearchDB.clearDb(sharedPreferences);
                                Toast.makeText(activity,"登陆已过期，请重新登陆",Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }else if(code.equals("106")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((HistoryListViewAdapter) listView.getAdapter()).notifyDataSetChanged();
                                dialog.dismiss();
                                // Example: after load-more asks for page 3 and gets 106, isGone is
                                // 1, so the rows from pages 1 and 2 stay without the empty text
                                // over them. On a first load or refresh that gets 106, isGone is 0
                                // and the text appears.
                                if(isGone==0){
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LikeActivity.this,message, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                pullToRefreshLayout.finishRefresh();
                                pullToRefreshLayout.finishLoadMore();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed reply shows no toast; it only closes the dialog and both
                    // indicators.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            pullToRefreshLayout.finishRefresh();
                            pullToRefreshLayout.finishLoadMore();
                        }
                    });
                }
            }
        });
    }
    /**
     * Static, so it works only through the static fields and posts to the UI with
     * activity.runOnUiThread. It always asks for page 1 and expects the caller to have cleared
     * collectionList already, as the refresh handler does. It shows no dialog and does not touch
     * the refresh indicators. The network failure callback is empty, so a failed request changes
     * nothing.
     */
    static void reloadFirstPage(){

        Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        map.put("userPhone",phone);
        map.put("token",token);
        map.put("pageIndex",1);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL+"/user/getCollectionList")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd", "数据" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "数据Sub" + data);
                    if(code.equals("200")){
                        Gson gson = new Gson();
                        final LikeWordsBean likeWordsBean = gson.fromJson(data, LikeWordsBean.class);
                        // There is no enclosing instance here, so the stored activity supplies the
                        // UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                collectionList.addAll(likeWordsBean.getCollectionList());
                                // INVISIBLE keeps the view's space in the layout, while initData's
                                // success path uses GONE.
                                emptyText.setVisibility(View.INVISIBLE);
                                // A new adapter over the same list replaces the old one, so the
                                // casts elsewhere still find a HistoryListViewAdapter.
                                listView.setAdapter(new HistoryListViewAdapter(activity,collectionList));
                            }
                        });
                    }else if(code.equals("106")){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyText.setVisibility(View.VISIBLE);
                                listView.setAdapter(new HistoryListViewAdapter(activity,collectionList));
                            }
                        });
                    }else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initonClick() {
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                collectionList.clear();
                ((HistoryListViewAdapter) listView.getAdapter()).notifyDataSetChanged();
                // Setting isGone back to 0 lets an empty first page show the empty text again.
                isGone=0;
                index=1;
                initData();
            }

            @Override
            public void loadMore() {
                // Set before the request, so a 106 reply for a page past the end keeps emptyText
                // hidden.
                isGone = 1;
                index++;
                initData();
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new ActionSheetDialog(LikeActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The row is looked up in collectionList at the moment the
                                        // sheet item is clicked, not when the long press began.
                                        String wordId = collectionList.get(position).getWordId();
                                        String unit_id = collectionList.get(position).getunit_id();
                                        String class_id = collectionList.get(position).getclass_id();
                                        // The three ids of that row are sent with the user's phone
                                        // and token to cancel the collection.
                                        cancelCollectionWord(class_id,wordId,unit_id);
                                    }
                                }).show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every field the word screen needs is read from the tapped row of collectionList,
                // the same list the adapter draws.
                String associate = collectionList.get(position).getAssociate();
                String imgUrl = collectionList.get(position).getImgUrl();
                String phonogram =collectionList.get(position).getPhonogram();
                String split = collectionList.get(position).getSplit();
                String word = collectionList.get(position).getWord();
                String wordId = collectionList.get(position).getWordId();
                String unit_id = collectionList.get(position).getunit_id();
                String class_id = collectionList.get(position).getclass_id();
                String word_explain = collectionList.get(position).getWord_explain();

                Intent intent = new Intent(LikeActivity.this, WordsActivity.class);
                intent.putExtra("phonogram", phonogram);
                intent.putExtra("word", word);
                intent.putExtra("word_explain",word_explain);
                // The image URL is sent under the key "img_id".
                intent.putExtra("img_id",imgUrl);
                intent.putExtra("split", split);
                intent.putExtra("wordId", wordId);
                intent.putExtra("unit_id",unit_id);
                intent.putExtra("class_id",class_id);
                intent.putExtra("associate",associate);
                intent.putExtra("collectionType",3);
                intent.putExtra("allsub","0");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts classId, wordId and unitId with the session fields. The failure callback is empty, so
     * a network error leaves the list unchanged and shows nothing. Any code other than 200 shows
     * the server's message.
     */
    private void cancelCollectionWord(String class_id,String wordId,String unit_id) {
        Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        map.put("classId",class_id);
        map.put("wordId",wordId);
        map.put("unitId",unit_id);
        map.put("userPhone",phone);
        map.put("token",token);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL+"/study/cancelCollectionWord")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd","取消收藏"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // Written on the worker thread before the runnable that shows it in a toast is
                    // posted.
                    message = jsonObject.getString("message");
                    if(code.equals("200")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the list is cleared and refetched from page 1.
                                collectionList.clear();
                                ((HistoryListViewAdapter) listView.getAdapter()).notifyDataSetChanged();
                                // index is reset before initData so the reload requests page 1;
                                // initData also shows the dialog again.
                                index = 1;
                                initData();
                                Toast.makeText(LikeActivity.this,"取消收藏成功",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LikeActivity.this,""+message,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The list and its adapter are created before the listeners that index into the list, and
     * before initData appends to it.
     */
    private void initView() {
        // Created here on each onCreate, which replaces the static list that the handler and
        // reloadFirstPage use.
        collectionList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.like_recy);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.like_pullrefresh);
        left = (ImageView)findViewById(R.id.left_im);
        emptyText = (TextView)findViewById(R.id.nolike);
        // The adapter is built over collectionList itself, so clear and addAll followed by
        // notifyDataSetChanged update the rows.
        listView.setAdapter(new HistoryListViewAdapter(this,collectionList));
        // Runs after every view is found, since the listeners use listView, pullToRefreshLayout
        // and left.
        initonClick();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page key "myCollect" is passed to Anisize on resume, pause and destroy.
        Anisize.AResume(this,"myCollect");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this,"myCollect");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this,"myCollect");
    }
}
