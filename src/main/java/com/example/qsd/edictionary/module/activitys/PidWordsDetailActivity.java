/*
 * Shows the words of one textbook unit in two tabs: unit words from the getUnitWordList endpoint
 * and sub-words from the subWordList endpoint, both fetched page by page with OkHttp as a JSON
 * "paramStr" form field. onCreate reads the intent extras, initView builds both adapters and picks
 * the starting endpoint from paytype, and OnClick wires the tab switch, item taps, the collect
 * checkbox and pull-to-refresh before initData loads the first page. Tapping a word puts a new
 * WordsDetailFragment into the pid_fl container, with the word's fields as its arguments. A unit
 * word whose payType is 0 first spends a free lookup through Searchword. Replies arrive on
 * OkHttp's background thread, and every change to views or lists is posted back with
 * runOnUiThread.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.NoSubAdapter;
import com.example.qsd.edictionary.module.adapter.SubAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.AllWordsBean;
import com.example.qsd.edictionary.module.bean.SearchBean;
import com.example.qsd.edictionary.module.bean.SubwordsBean;
import com.example.qsd.edictionary.module.dialog.CustomDialogSearch;
import com.example.qsd.edictionary.module.fragment.WordsDetailFragment;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.utils.SharedpreferencesUtils;
import com.example.qsd.edictionary.utils.ToastUtils;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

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
 * Word list for one unit of a class: a no-sub-word tab backed by the unit word list and a sub-word
 * tab backed by the sub-word list. Both tabs share one RecyclerView and one detail container. The
 * tab in use is tracked by tabIndex, and url must always match it.
 */
public class PidWordsDetailActivity extends BaseActivity {
    private ImageView left;
    private RecyclerView recyclerView;
    private PullToRefreshLayout pullToRefreshLayout;
    /**
     * Read from the "paytype" extra with default 0. The value 1 fixes the screen on the sub-word
     * tab in initView and turns on the automatic opening of the first sub-word in initData.
     */
    private int paytype;
    /**
     * Backing list of the unit-word tab, handed to noSubAdapter in initView and again through
     * setList. initData clears and appends it on the UI thread, and the tap handler and Searchword
     * index it with i.
     */
    List<AllWordsBean.UnitWordListBean> unitWordList;
    private NoSubAdapter noSubAdapter;
    /**
     * Static together with subWordList, so both are shared by every instance of this activity;
     * each onCreate replaces them through initView.
     */
    static SubAdapter subAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RadioGroup radioGroup;
    private WordsDetailFragment detailFragment;
    private FrameLayout frameLayout;
    /**
     * Id of the last tapped word from either tab. The collect and cancel requests send it as
     * wordId, so the checkbox always acts on the word most recently tapped.
     */
    private String words_id;
    private String url;
    private String phone;
    /**
     * Page number sent as pageIndex, starting at 1. loadMore adds one before requesting; refresh,
     * a tab switch and any initData(true) put it back to 1.
     */
    private int pageindex = 1;
    private String token;
    private String message;//错误信息
    private SubwordsBean subwordsBean;
    /**
     * Shared by reference with subAdapter, which is created with it and given it again after each
     * load.
     */
    static List<SubwordsBean.SubWordListBean> subWordList;//存放有子单词得集合
    /**
     * Stays 0 until a collect or cancel request succeeds and then becomes 1. From then on the
     * paid-user path in initData no longer replaces the detail pane with the first sub-word.
     */
    private int isupdata = 0;//通知这个页面要刷新
    private String classID, unitId;//记录是哪一个课本
    /**
     * payType of the tapped unit word. With 0 and freeCount above 0 a confirm dialog offers a free
     * lookup; with 0 and freeCount 0 only a toast appears; any other value opens the detail with
     * no request.
     */
    private int paytype2;//默认0是免费学习，1是付费学习
    private TextView title_words;//单词
    private CheckBox checkBox;
    /**
     * 0 means the no-sub-word tab and 1 means the sub-word tab. initData keeps the value it had when
     * the request was sent, so a reply is parsed as the type of the tab that asked for it.
     */
    private int tabIndex = 0;//判断单选组哪一个被选中
    /**
     * Starts from SearchDB.freeCount(this, "free"). A successful Searchword reply replaces it with
     * the server's count and saves it through SharedpreferencesUtils.Savefreecount.
     */
    private int freeCount;//免费单词次数
    /**
     * Position of the last tapped unit word. Searchword's reply reads unitWordList.get(i) after
     * the round trip, so it uses whatever position holds when the answer arrives.
     */
    private int i;//点击位置
    /**
     * true clears both lists and reloads from page 1; only loadMore passes false, to append.
     */
    private boolean isrefresh = true;
    /**
     * Centered progress dialog built from the progress_dialog layout; every initData call shows
     * it.
     */
    private AlertDialog dialog;
    /**
     * The issub view. It becomes visible only when the sub-word tab gets code 106 on page 1, and
     * each successful load hides it again.
     */
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pid_words_detail);
        View view = View.inflate(this, R.layout.progress_dialog, null);
        dialog = MyDialogUtil.getDialog(this, view, Gravity.CENTER);
        Intent intent = getIntent();
        // Read before initView, because initView chooses the tab, adapter and url from this value.
        paytype = intent.getIntExtra("paytype", 0);
        unitId = intent.getStringExtra("words_id");//单元id
        classID = intent.getStringExtra("classID");//课本id
        phone = intent.getStringExtra("phone");
        token = intent.getStringExtra("token");
        // Initial free-lookup count; the confirm dialog prints it and the tap handler compares it
        // against 0.
        freeCount = SearchDB.freeCount(this, "free");
        // Must come before OnClick, which attaches listeners to the views and adapters created
        // here, and before initData, which posts to the url chosen here.
        initView();
        OnClick();//点击事件
        // isrefresh is true here, so the first load clears the lists and requests page 1.
        initData(isrefresh);
    }

    /**
     * 点击事件
     */
    private void OnClick() {
        //返回
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        //单选组按钮切换
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up by id, and its position among the group's
                // children becomes the tab number.
                RadioButton button = (RadioButton) group.findViewById(checkedId);
                // The order of the buttons in the layout therefore decides which tab is 0 and
                // which is 1.
                tabIndex = group.indexOfChild(button);
                if (tabIndex == 0) {//无子单词
                    pageindex = 1;
                    // Adapter and url are switched before the request, so the reply is drawn into
                    // the adapter that is now attached.
                    recyclerView.setAdapter(noSubAdapter);
                    url = UrlString.URL + "/study/getUnitWordList";
                    // isrefresh is only ever set to true, so switching tabs always clears the new
                    // tab's list and reloads page 1.
                    initData(isrefresh);
                } else if (tabIndex == 1) {//有子单词
                    pageindex = 1;
                    recyclerView.setAdapter(subAdapter);

                    url = UrlString.URL + "/study/subWordList";
                    initData(isrefresh);
                }
            }
        });

        //有子单词点击事件
        subAdapter.setOnItemClickListener(new SubAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String po) {
                // SubAdapter passes the position as a string; it is parsed back to an index into
                // subWordList.
                int i = Integer.parseInt(po);
                String phonogram = subWordList.get(i).getPhonogram();//音标
                String associate = subWordList.get(i).getAssociate();//联想词
                String split = subWordList.get(i).getSplit();//拆分
                String word = subWordList.get(i).getWord();//单词
                String words_detail = subWordList.get(i).getWord_explain();//释义
                String img_id = subWordList.get(i).getImgUrl();//图片
                // Stored in the field so the checkbox handlers send this sub-word's id.
                words_id = subWordList.get(i).getWordId();//子单词id
                String unit_id = subWordList.get(i).getUnit_id();//单元id
                String class_id = subWordList.get(i).getclass_id();//课本id
                int collectionType = subWordList.get(i).getcollectionType();//0是未收藏，1是已收藏
                Log.i("qsd", collectionType + "详情1" + word + words_detail);
                checkBox.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                title_words.setVisibility(View.VISIBLE);
                // Uses the server's collection state: 0 shows the box unchecked, 1 checked, and
                // any other value hides it.
                if (collectionType == 0) {//0是未收藏
                    checkBox.setChecked(false);
                } else if (collectionType == 1) {//1是收藏
                    checkBox.setChecked(true);
                } else {//为2设置不显示
                    checkBox.setVisibility(View.INVISIBLE);
                }
                // Each tap makes a new fragment, and replace drops whatever detail pid_fl held
                // before.
                detailFragment = new WordsDetailFragment();
                android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.pid_fl, detailFragment);
                Bundle bundle = new Bundle();
                Log.i("qsd", split + "详情2" + words_id + associate);
                bundle.putString("phonogram", phonogram);
                bundle.putString("word", word);
                bundle.putString("word_explain", words_detail);
                bundle.putString("img_id", img_id);
                bundle.putString("split", split);
                bundle.putString("associate", associate);
                bundle.putString("wordId", words_id);
                bundle.putString("unit_id", unit_id);
                bundle.putString("class_id", class_id);
                bundle.putInt("collectionType", collectionType);
                // Only this path passes allsub 1; the unit-word, free-lookup and automatic paths
                // pass 0.
                bundle.putInt("allsub", 1);//有子单词得
                detailFragment.setArguments(bundle);
                fragmentTransaction.commit();
            }
        });

        //收藏按钮被点击
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled by the time onClick runs, so checked means the
                // user wants to collect. If the request fails, the box is put back.
                boolean isCheck = ((CheckBox) v).isChecked();
                if (isCheck) {//收藏
                    collectionWord();
                } else {//取消收藏
                    cancelCollectionWord();
                }
            }
        });

        //无子单词点击事件
        noSubAdapter.setOnItemClickListener(new NoSubAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String po) {
                // Kept in the field, not a local, so Searchword's reply can read the same item
                // after the request returns.
                i = Integer.parseInt(po);
                paytype2 = unitWordList.get(i).getpayType();//获取付费状态
                words_id = unitWordList.get(i).getId();
                Log.i("qsd", "查询" + paytype2 + "==" + words_id);
                // Example: paytype2 0 and freeCount 3 show "您还有3次免费学习机会"; confirming calls
                // Searchword, whose reply sets the new count.
                if (paytype2 == 0 && freeCount > 0) {
                    CustomDialogSearch.Builder builder = new CustomDialogSearch.Builder(PidWordsDetailActivity.this)
                            .setTitle("确认学习")
                            .setMessage("您还有" + freeCount + "次免费学习机会");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // words_id is read when the user confirms, so it is the id from the
                            // tap that opened this dialog unless another tap came in between.
                            Searchword(classID, words_id, phone, token);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();

                        }
                    });
                    builder.create().show();
                } else if (paytype2 == 0 && freeCount == 0) {
                    ToastUtils.showLongToast("免费次数已用完，请前去订阅本学期所有单词");
                } else {
                    // Any payType other than 0 lands here and shows the word at once from the
                    // already loaded list, with no request.
                    frameLayout.setVisibility(View.VISIBLE);
                    title_words.setVisibility(View.VISIBLE);
                    detailFragment = new WordsDetailFragment();
                    android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.pid_fl, detailFragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("phonogram", unitWordList.get(i).getPhonogram());
                    bundle.putString("word", unitWordList.get(i).getWord());
                    bundle.putString("word_explain", unitWordList.get(i).getWord_explain());
                    bundle.putString("img_id", unitWordList.get(i).getImg_id());
                    bundle.putString("split", unitWordList.get(i).getSplit());
                    bundle.putString("associate", unitWordList.get(i).getAssociate());
                    bundle.putString("wordId", unitWordList.get(i).getId());
                    // Unlike the sub-word tap, this path leaves the checkbox's visibility as it
                    // was.
                    bundle.putInt("collectionType", 2);//无收藏按钮
                    bundle.putInt("allsub", 0);
                    detailFragment.setArguments(bundle);
                    fragmentTransaction.commit();
                }
            }
        });
        //上拉下拉刷新
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A pull-down reloads page 1 of the current tab and replaces its list.
                isrefresh = true;
                pageindex = 1;//从第一页开始
                initData(isrefresh);

            }

            @Override
            public void loadMore() {
                // Paging appends: the cleared-list path in initData is skipped for this load only.
                pageindex += 1;
                // Example: two loadMore gestures after the first page request pages 2 and 3, each
                // added to the end of the list.
                initData(false);
            }
        });


    }

    /**
     * 取消收藏
     */
    private void cancelCollectionWord() {
        // Same parameters as collectionWord: the class, word and unit ids plus the user's phone
        // and token, sent as one JSON string.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classID);
        map.put("wordId", words_id);
        map.put("unitId", unitId);
        map.put("userPhone", phone);
        map.put("token", token);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/study/cancelCollectionWord")
                .post(requestBody)
                .build();
        // Asynchronous call; both callbacks run off the UI thread, so each change to the checkbox
        // or a toast is posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            // A network failure puts the checkbox back to collected, as the server still has it.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkBox.setChecked(true);
                        Toast.makeText(PidWordsDetailActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on OkHttp's thread; only the view changes are posted
                // to the UI thread.
                String s = response.body().string();

                Log.i("qsd", "取消收藏" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // Kept in the field so the UI runnable can include the server's message in the
                    // toast.
                    message = jsonObject.getString("message");
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Marks that a collection change happened, which stops the
                                // paid-user auto-open on this and later reloads.
                                isupdata = 1;//在子单词页面刷新
                                // Reloads page 1 of the current tab so each item's collectionType
                                // matches the server.
                                initData(isrefresh);
                                Toast.makeText(PidWordsDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server refused, so the box goes back to collected, as the
                                // word still is.
                                checkBox.setChecked(true);
                                Toast.makeText(PidWordsDetailActivity.this, "取消收藏失败" + message, Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                } catch (JSONException e) {
                    // On a reply that isn't valid JSON only the stack trace is printed; the
                    // checkbox stays as the user toggled it.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 收藏
     */
    private void collectionWord() {
        // Mirrors cancelCollectionWord with the collect endpoint. Any code but 200, or a network
        // failure, puts the checkbox back to not collected.
        Gson gson = new Gson();
        // Parameter map turned into the paramStr field below; unitId comes from the intent, not
        // from the tapped item.
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classID);
        map.put("wordId", words_id);
        map.put("unitId", unitId);
        map.put("userPhone", phone);
        map.put("token", token);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/study/collectionWord")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkBox.setChecked(false);
                        Toast.makeText(PidWordsDetailActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on OkHttp's thread; view updates follow through runOnUiThread.
                String s = response.body().string();

                Log.i("qsd", "收藏" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    // A final local, unlike the field used by cancelCollectionWord, so the
                    // runnable below can capture it.
                    final String message = jsonObject.getString("message");

                    Log.i("qsd", "shoucang" + code + "==" + s);
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // As after a cancel, flags the change so the paid-user auto-open
                                // doesn't run on the reload below.
                                isupdata = 1;//在子单词页面刷新
                                initData(isrefresh);
                                ToastUtils.showShortToast("收藏成功！");

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any code but 200 puts the box back to not collected and shows
                                // the server's message.
                                checkBox.setChecked(false);
                                ToastUtils.showShortToast(message + "");
                            }
                        });

                    }
                } catch (JSONException e) {
                    // On a reply that isn't valid JSON the checkbox stays checked and no toast
                    // appears.
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 查询单词
     */
    private void Searchword(String classId, String wordId, String userPhone, String token) {
        // Sends the class and word ids with the user's phone and token to the freeWord endpoint,
        // which records a free lookup.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        map.put("wordId", wordId);
        map.put("userPhone", userPhone);
        map.put("token", token);
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();

        Request request = new Request.Builder()
                .url(UrlString.URL + "/study/freeWord")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            // A network failure is ignored: no toast, freeCount unchanged, and no detail opened.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd", "chadanci" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    // On 200, data holds a SearchBean whose count replaces the local one; example:
                    // a dialog that showed 3 may be followed by a reply of 2, and the next dialog
                    // shows 2.
                    if (code.equals("200")) {
                        Gson gson1 = new Gson();
                        SearchBean searchBean = gson1.fromJson(data, SearchBean.class);
                        freeCount = searchBean.getFreeCount();
                        // The word's fields are read here, off the UI thread, from the list
                        // position saved at tap time.
                        final String phonogram = unitWordList.get(i).getPhonogram();
                        final String associate = unitWordList.get(i).getAssociate();
                        final String split = unitWordList.get(i).getSplit();
                        final String word = unitWordList.get(i).getWord();
                        final String words_detail = unitWordList.get(i).getWord_explain();
                        final String img_id = unitWordList.get(i).getImg_id();
                        // Saves the new count so later screens that read the stored free count see
                        // it.
                        SharedpreferencesUtils.Savefreecount(PidWordsDetailActivity.this, freeCount);
                        Log.i("qsd", "点击单词" + i + phonogram + associate + split);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Nothing is shown on a screen the user has left (back) before the
                                // answer came. One only stopped still gets the detail, committed
                                // allowing state loss.
                                if (isFinishing()) {
                                    return;
                                }
                                // Reloads page 1 of the current tab before the detail is shown.
                                initData(isrefresh);


                                frameLayout.setVisibility(View.VISIBLE);
                                title_words.setVisibility(View.VISIBLE);
                                detailFragment = new WordsDetailFragment();
                                android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.pid_fl, detailFragment);
                                Bundle bundle = new Bundle();
                                Log.i("qsd", i + "详情" + unitWordList.get(i).getPhonogram());
                                bundle.putString("phonogram", phonogram);
                                bundle.putString("word", word);
                                bundle.putString("word_explain", words_detail);
                                bundle.putString("img_id", img_id);
                                bundle.putString("split", split);
                                bundle.putString("associate", associate);
                                // wordId is this method's parameter, captured by the runnable, so
                                // it matches the id sent in the request.
                                bundle.putString("wordId", wordId);
                                bundle.putInt("collectionType", 2);
                                bundle.putInt("allsub", 0);
                                detailFragment.setArguments(bundle);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        });


                    } else if (code.equals("105")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PidWordsDetailActivity.this, "免费次数已用完，请前去订阅本学期所有单词", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Any other code shows the server's message; freeCount is left as it was.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(PidWordsDetailActivity.this, "错误信息" + message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /*
    数据加载
     */
    private void initData(final boolean fromFirstPage) {
        // The progress dialog is shown on every load. Every path that handles a response dismisses
        // it.
        dialog.show();
        if (fromFirstPage) {
            pageindex = 1;
        }
        final int tab = tabIndex;
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classID);
        map.put("unitId", unitId);
        // Sends the current page; example: after a refresh and two loadMore gestures this is 3.
        map.put("pageIndex", pageindex);
        map.put("userPhone", phone);
        map.put("token", token);
        Log.i("qsd", classID + "=" + words_id);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        // initData posts to whatever url holds at call time, which initView or the tab switch set.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Each callback path below stops both the refresh and the load-more indicators, since one
        // handler serves both gestures.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PidWordsDetailActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        pullToRefreshLayout.finishLoadMore();
                        pullToRefreshLayout.finishRefresh();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read once; the string is parsed as JSON below.
                String s = response.body().string();

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    // data is taken as a JSON string and parsed a second time into the bean for
                    // the requesting tab.
                    String data = jsonObject.getString("data");
                    Log.i("qsd", "数据" + data);
                    if (code.equals("200")) {
                        // A refresh clears the list of the tab that asked. Each list is changed on
                        // the UI thread, where its adapter is told.
                        if (tab == 1) {
                            Log.i("qsd", "yixuexi");
                            Gson gson = new Gson();
                            // Parsed on OkHttp's thread; only the list change and adapter notice
                            // run on the UI thread.
                            final SubwordsBean subwordsBean = gson.fromJson(data, SubwordsBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fromFirstPage) {
                                        subWordList.clear();
                                    }
                                    subWordList.addAll(subwordsBean.getSubWordList());
                                    // Paid users entering for the first time get the first
                                    // sub-word's detail opened automatically, unless they have left
                                    // the screen. This relies on subWordList being non-empty, since
                                    // get(0) throws on an empty list.
                                    if (paytype == 1 && isupdata == 0 && !isFinishing()) {
                                        textView.setVisibility(View.INVISIBLE);
                                        // setList hands the adapter the same list object, and
                                        // notifyDataSetChanged redraws it.
                                        subAdapter.setList(subWordList);
                                        subAdapter.notifyDataSetChanged();
                                        // Opens the first sub-word of the reloaded list in the
                                        // detail pane.
                                        detailFragment = new WordsDetailFragment();
                                        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.replace(R.id.pid_fl, detailFragment);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("phonogram", subWordList.get(0).getPhonogram());
                                        bundle.putString("word", subWordList.get(0).getWord());
                                        bundle.putString("word_explain", subWordList.get(0).getWord_explain());
                                        bundle.putString("img_id", subWordList.get(0).getImgUrl());
                                        bundle.putString("split", subWordList.get(0).getSplit());
                                        bundle.putString("associate", subWordList.get(0).getAssociate());
                                        bundle.putString("wordId", subWordList.get(0).getWordId());
                                        bundle.putString("unit_id", subWordList.get(0).getUnit_id());
                                        bundle.putString("class_id", subWordList.get(0).getclass_id());
                                        bundle.putInt("collectionType", 2);
                                        // This automatic detail passes allsub 0 and collectionType
                                        // 2, as the unit-word path does, unlike a sub-word tap.
                                        bundle.putInt("allsub", 0);
                                        detailFragment.setArguments(bundle);
                                        fragmentTransaction.commitAllowingStateLoss();
                                    } else {
                                        textView.setVisibility(View.INVISIBLE);
                                        subAdapter.setList(subWordList);
                                        subAdapter.notifyDataSetChanged();
                                    }

                                    // Dismissed after the list update, for both the automatic-open
                                    // branch and the plain one.
                                    dialog.dismiss();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                }
                            });


                        } else if (tab == 0) {
                            Log.i("qsd", "weixuexi");
                            Gson gson = new Gson();
                            // Unit-word reply: same clear-or-append rule, applied to unitWordList
                            // and noSubAdapter.
                            final AllWordsBean allWordsBean = gson.fromJson(data, AllWordsBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (fromFirstPage) {
                                        unitWordList.clear();
                                    }
                                    unitWordList.addAll(allWordsBean.getUnitWordList());
                                    textView.setVisibility(View.INVISIBLE);
                                    noSubAdapter.setList(unitWordList);
                                    noSubAdapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                }
                            });

                        }


                    } else if (code.equals("106")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty sub-word tab on page 1 shows the issub view; every
                                // other 106 shows "已加载全部".
                                if (tabIndex == 1 && pageindex == 1) {
                                    textView.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                } else {

                                    // pageindex is not stepped back, so after a 106 on page 4 the
                                    // next loadMore asks for page 5.
                                    Toast.makeText(PidWordsDetailActivity.this, "已加载全部", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    pullToRefreshLayout.finishLoadMore();
                                    pullToRefreshLayout.finishRefresh();
                                }

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any other code shows the server's message, which onResponse
                                // stored in the field before this runnable runs.
                                Toast.makeText(PidWordsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                                pullToRefreshLayout.finishLoadMore();
                                pullToRefreshLayout.finishRefresh();
                                dialog.dismiss();
                            }
                        });

                    }
                } catch (JSONException e) {
                    // A reply that isn't valid JSON leaves the lists untouched and only stops the
                    // indicators and the dialog.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshLayout.finishLoadMore();
                            pullToRefreshLayout.finishRefresh();
                            dialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    private void initView() {
        // The lists are created before the adapters, which are built with these same references.
        unitWordList = new ArrayList<>();
        subWordList = new ArrayList<>();
        textView = findViewById(R.id.issub);
        pullToRefreshLayout = findViewById(R.id.pid_pull);
        noSubAdapter = new NoSubAdapter(this, unitWordList);
        frameLayout = findViewById(R.id.pid_fl);
        subAdapter = new SubAdapter(this, subWordList);
        title_words = (TextView) findViewById(R.id.pid_danci);
        detailFragment = new WordsDetailFragment();
        left = (ImageView) findViewById(R.id.left_re);
        radioGroup = (RadioGroup) findViewById(R.id.pid_group);
        recyclerView = (RecyclerView) findViewById(R.id.pid_re);
        checkBox = (CheckBox) findViewById(R.id.pid_like);
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // One vertical layout manager serves both adapters, which the tab switch swaps on this
        // RecyclerView.
        recyclerView.setLayoutManager(linearLayoutManager);
        // Paid users see only the sub-word list. The tab group is hidden, tabIndex is fixed at 1,
        // and the detail pane is shown from the start.
        if (paytype == 1) {
            recyclerView.setAdapter(subAdapter);
            url = UrlString.URL + "/study/subWordList";
            tabIndex = 1;
            radioGroup.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            // Free users start on the unit-word tab with tabIndex left at 0, matching this url.
            url = UrlString.URL + "/study/getUnitWordList";
            recyclerView.setAdapter(noSubAdapter);

        }


    }
}
