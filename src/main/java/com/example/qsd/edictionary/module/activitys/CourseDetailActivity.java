/*
 * Shows a course list of word books, which the user can filter by grade, semester and version.
 * onCreate reads the type, version, selectType, phone, token and title extras and builds the
 * views. With selectType 1 it sends the intent's version straight to the book-list endpoint;
 * otherwise it first loads header data, which fills the three dropdown lists and the first book
 * list. Picking a dropdown entry updates its label and the matching static id, then reloads the
 * list through initData; the all-grades entry reloads the header instead. Both requests post a
 * Gson-encoded map as the form field paramStr and handle the response code on the UI thread: 200
 * shows data, 106 reports no data, 103 clears the stored login and opens LoginActivity, and
 * anything else reports a server error. Most state is static, so the static DownLoad and the
 * refresh Handler work on the views, adapter and lists of the last created instance.
 */
package com.example.qsd.edictionary.module.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.WordsAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.WordsBean;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.example.qsd.edictionary.widget.spinner.AbstractSpinerAdapter;
import com.example.qsd.edictionary.widget.spinner.SpinerPopWindow;
import com.google.gson.Gson;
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
 * Acts as the IOnItemSelectListener for every SpinerPopWindow it creates, so popup picks arrive in
 * onItemClick.
 */
public class CourseDetailActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener{
    private RelativeLayout left_re;
    private TextView title;
    /**
     * These labels are static so the static DownLoad path and onItemClick can reset their text.
     */
    static TextView kemu_select;
    static TextView saixuan_select;
    static TextView gread_select;
    static TextView issub ;
    static RecyclerView recyclerView;
    static LinearLayoutManager linearLayoutManager;
    static WordsAdapter wordsAdapter;
    /**
     * The list the adapter currently shows; initData reassigns it to each response's list, and
     * item clicks index into it.
     */
    static List<WordsBean.VersionListBean> versionList;
    static List<WordsBean.VersionNameListBean> versionNameList;
    private RelativeLayout shaixuan,kemu;
    private RelativeLayout gread;
    /**
     * The three current filter ids; a null id means no filter for that field.
     */
    static String gradeId;
    static String versionId;
    static String semesterId;
    private LinearLayout linearLayout;
    static List<String> wordsBeanData;
    static int id2;
    static String token;
    static String phone;
    static String[] names;
    static String[] ids;
    /**
     * A value of 1 hides the filter bar and loads books directly; the value is also sent to
     * getWodeBook.
     */
    static int selectType;
    /**
     * Comes from the "type" extra with a default of 2, and is sent as grade_type to the header
     * request and as gradeType to the book request.
     */
    static int type;
    /**
     * Records which popup is open: 1 grade, 2 semester, 3 version. onItemClick and setText read it
     * to know which list a position refers to.
     */
    static int tag;
    /**
     * Progress dialog shared by both requests; each request shows it, and the UI runnables posted
     * from the callbacks dismiss it.
     */
    static AlertDialog dialog;
    static SharedPreferences sharedPreferences;
    /**
     * The last created instance; static callbacks use it for runOnUiThread, toasts and starting
     * LoginActivity.
     */
    static Activity activity;
    static List<String> nameList = new ArrayList<>();//年级名称
    static List<WordsBean.GetSemesterListBean> classTypeList;//科目数据
    static List<WordsBean.GradeListBean> gradeList;//年级数据
    /**
     * Kept parallel to nameList, so one popup position picks both a label and an id.
     */
    static List<String> gradeIds = new ArrayList<>();//年级ID
    static List<String> semesterIds = new ArrayList<>();//科目ID
    /**
     * Parallel to banbenList, which holds the version names shown in the version popup.
     */
    static List<String> versionIds=new ArrayList<>();
    static List<String> kemulist = new ArrayList<>();//科目集合（学期）
    static List<String> banbenList =new ArrayList<>();
    /**
     * Replaced by a new popup on every filter tap.
     */
    static SpinerPopWindow spinerPopWindow;

    /**
     * Title from the intent, shown only when selectType is 1.
     */
    String name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // Set before any request starts, because the callbacks post their UI work through this
        // static reference.
        activity = this;
        // gradeId, versionId and semesterId are static, so they are cleared before the intent is
        // read; a missing "version" extra then leaves versionId null, which initView shows as "版本".
        versionId = null;
        gradeId = semesterId = null;
        sharedPreferences = getSharedPreferences("useInfo", Activity.MODE_PRIVATE);
        // Built from the progress_dialog layout and centred; it is created before setContentView
        // but only shown later, when a request starts.
        dialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog,null), Gravity.CENTER);
        setContentView(R.layout.activity_course_detail);
        Intent intent = getIntent();
        // A missing "type" extra falls back to 2.
        type = intent.getIntExtra("type",2);
        versionId = intent.getStringExtra("version");
        selectType = intent.getIntExtra("selectType",0);
        phone = intent.getStringExtra("phone");
        token = intent.getStringExtra("token");
        name = intent.getStringExtra("title");
        Log.i("qsd","传递过来的数据"+type+phone);
        initView();
        if (selectType == 1) {
            // With selectType 1 the screen skips the header request and loads the word list
            // straight away, for all grades and semesters and the intent's versionId.
            initData(gradeId,semesterId,versionId);
        } else {
            DownLoad();
        }
    }
    //头部数据
    static void DownLoad() {
        // Sends version, grade type, phone and token to getWordIndex, then fills the filter lists
        // and the book list from the reply.
        dialog.show();
        final Gson gson = new Gson();
        Map<String,Object> map = new HashMap<>();
        Log.i("qsd",versionId+"==");
        map.put("version",versionId);
        map.put("grade_type",type);
        map.put("userPhone",phone);
        map.put("token",token);
        final OkHttpClient okHttpClient = new OkHttpClient();
        // The whole map travels as one JSON string in the form field paramStr.
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        final Request request = new Request.Builder()
                .url(UrlString.URL+"/study/getWordIndex")
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks on a background thread, so every view or toast change is
        // wrapped in runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"请检查网络是否连接",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole response body as one string.
                String s = response.body().string();
                Log.i("qsd","数据"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // org.json's getString throws JSONException when a key is absent, so a body
                    // without code or data ends in the catch block's server-error toast.
                    final String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    Log.i("qsd","数据"+data);
                    if (code.equals("200")) {
                        WordsBean wordsBean = new Gson().fromJson(data, WordsBean.class);
                        classTypeList = wordsBean.getGetSemesterList();
                        gradeList = wordsBean.getGradeList();
                        versionNameList = wordsBean.getVersionNameList();
                        versionList = wordsBean.getVersionList();
                        // All six lists are cleared before refilling, so repeated header loads
                        // from the refresh Handler or the all-grades pick do not pile up entries.
                        // For example, two grades in the reply give nameList ["全部年级", g1, g2] and
                        // gradeIds [null, id1, id2].
                        nameList.clear();
                        gradeIds.clear();
                        kemulist.clear();
                        semesterIds.clear();
                        versionIds.clear();
                        banbenList.clear();
                        nameList.add("全部年级");
                        // A null grade id sits at index 0 so positions in gradeIds line up with
                        // nameList, where index 0 is the "全部年级" entry.
                        gradeIds.add(null);
                        for (int i = 0; i < gradeList.size(); i++) {
                            String grade_name = gradeList.get(i).getGrade_name();
                                String gradeId = gradeList.get(i).getGradeId();
                                nameList.add(grade_name);
                                gradeIds.add(gradeId);
                        }
                        // Element 0 of gradeIds is the null paired with "全部年级", so this always resets
                        // the grade filter to all grades after a header load.
                        gradeId = gradeIds.get(0);
                        // The semester and version lists get no "all" entry, so popup position 0
                        // is the first semester or version from the server.
                        for (int j = 0; j < classTypeList.size(); j++) {
                            String kemu = classTypeList.get(j).getSemesterName();
                            String semesterId = classTypeList.get(j).getSemesterId();
                            kemulist.add(kemu);
                            semesterIds.add(semesterId);
                        }
                        for(int l=0;l<versionNameList.size();l++){
                            String banben = versionNameList.get(l).getClass_name();
                            String versionId = versionNameList.get(l).getClass_type();
                            banbenList.add(banben);
                            versionIds.add(versionId);
                        }
                        // The dropdown lists are filled before this runnable is posted; the
                        // adapter then receives the book list from the header reply.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wordsAdapter.setList(versionList);
                                wordsAdapter.notifyDataSetChanged();
                               dialog.dismiss();
                            }
                        });
                    } else if (code.equals("103")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears the "useInfo" preferences through SearchDB, then sends
                                // the user to the login screen.
                                SearchDB.clearDb(sharedPreferences);
                                Toast.makeText(activity,"登陆已过期，请重新登陆",Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    } else if (code.equals("106")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,"服务器出错",Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"服务器出错",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    private void onClick() {
        left_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wordsAdapter.setOnItemClickListener(new WordsAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String msg) {
                Intent intent = new Intent(CourseDetailActivity.this, UnitListActivity.class);
                // msg is the clicked position as a string, so it must index the same versionList
                // the adapter was last given.
                intent.putExtra("classID", versionList.get(Integer.parseInt(msg)).getClassId());
                startActivity(intent);
            }

        });
        gread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt with nameList, so its positions line up with gradeIds.
                tag = 1;
                spinerPopWindow = new SpinerPopWindow(CourseDetailActivity.this);
                spinerPopWindow.refreshData(nameList, 0);
                spinerPopWindow.setItemListener(CourseDetailActivity.this);
                showGradeSpinner();
            }
        });
        kemu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions in this popup line up with semesterIds.
                tag = 2;
                spinerPopWindow = new SpinerPopWindow(CourseDetailActivity.this);
                spinerPopWindow.refreshData(kemulist, 0);
                spinerPopWindow.setItemListener(CourseDetailActivity.this);
                showSemesterSpinner();
            }
        });
        shaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions in this popup line up with versionIds.
                tag = 3;
                spinerPopWindow = new SpinerPopWindow(CourseDetailActivity.this);
                spinerPopWindow.refreshData(banbenList, 0);
                spinerPopWindow.setItemListener(CourseDetailActivity.this);
                showVersionSpinner();
            }
        });
    }
    private void showGradeSpinner() {
        // Full-width popup anchored below its filter label.
        spinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        spinerPopWindow.showAsDropDown(gread_select);
    }
    private void showSemesterSpinner() {
        spinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        spinerPopWindow.showAsDropDown(kemu_select);
    }
    private void showVersionSpinner() {
        spinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        spinerPopWindow.showAsDropDown(saixuan_select);
    }
    private void setadapter() {
        // Vertical and not reversed.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(wordsAdapter);
    }
    private void initView() {
        // A fresh empty list for this instance, because the static field may still hold the
        // previous instance's list. The adapter is built on it.
        versionList = new ArrayList<>();
        linearLayout = findViewById(R.id.issub);
        gread = findViewById(R.id.gread);
        kemu = findViewById(R.id.kemu);
        shaixuan = findViewById(R.id.shaixuan);
        gread_select = findViewById(R.id.gread_select);
        kemu_select = findViewById(R.id.kemu_select);
        saixuan_select = findViewById(R.id.saixuan_select);
        recyclerView = findViewById(R.id.words_recy);
        left_re = findViewById(R.id.left_re);
        title = findViewById(R.id.txt_title);
        issub = findViewById(R.id.words_text);
        wordsAdapter = new WordsAdapter(this,versionList);
        // In direct mode the filter bar is hidden and the intent's title replaces the default
        // heading.
        if (selectType ==1) {
            title.setText(name);
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        Log.i("qsd","versionId==="+versionId);
       // A non-null versionId other than "1", "2" or "3" leaves the label with its layout text.
       if (versionId == null) {
           saixuan_select.setText("版本");
       } else if (versionId.equals("1")) {
            saixuan_select.setText("牛津版");
        } else if (versionId.equals("2")) {
            saixuan_select.setText("人教版");
        } else if (versionId.equals("3")) {
            saixuan_select.setText("苏教版");
        }
            setadapter();
            onClick();
    }
    /**
     * Positions come from the popup filled with the list that matches tag, so pos indexes the same
     * list for the ids (gradeIds, semesterIds, versionIds).
     */
    @Override
    public void onItemClick(int pos) {
        setText(pos);
        if (tag == 1) {
            // Picking position 0, the all-grades entry, clears the version and semester filters and
            // reloads the header data instead of filtering by grade.
            if (pos == 0) {
                versionId = null;
                semesterId = null;
                kemu_select.setText("全部学期");
                saixuan_select.setText("全部版本");
                DownLoad();
            } else {
                // A grade filter keeps the current semester and version filters.
                gradeId = gradeIds.get(pos);
                initData(gradeId, semesterId, versionId);
            }
        } else if (tag == 2) {
            // The semester filter keeps the current grade and version.
            semesterId = semesterIds.get(pos);
            Log.i("qsd",versionId+"===");
            initData(gradeId, semesterId, versionId);
        } else if (tag == 3) {
            versionList.clear();
            // The version filter keeps the current grade and semester.
            versionId = versionIds.get(pos);
            Log.i("qsd",versionId+"===");
            initData(gradeId, semesterId, versionId);
        }
    }
    /**
     * Fetches page 1 of the book list from getWodeBook for the given grade, semester and version,
     * sending selectType, gradeType, phone and token with them.
     */
    private void initData(String gradeId,String semesterId,String versionId) {
        dialog.show();
        // versionList is the list the adapter shows, so clearing it and telling the adapter empties
        // the list on screen until the response arrives.
        versionList.clear();
        wordsAdapter.notifyDataSetChanged();
        Gson gson = new Gson();
        Log.i("qsd","gradeId"+gradeId+"semesterId"+semesterId+"version"+versionId+"=="+type);
        Map<String,Object> map = new HashMap<>();
        // Gson leaves out null map values by default, so an unset filter, such as gradeId for all
        // grades, is sent as no key at all.
        map.put("gradeId",gradeId);
        map.put("semesterId",semesterId);
        map.put("selectType",selectType);
        map.put("version",versionId);
        map.put("gradeType",type);
        map.put("userPhone",phone);
        // Only the first page is ever requested here.
        map.put("pageIndex",1);
        map.put("token",token);
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(map))
                .build();
        final Request request = new Request.Builder()
                .url(UrlString.URL+"/study/getWodeBook")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,"请检查网络是否连接",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                Log.i("qsd","数据"+s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");
                    Log.i("qsd","数据返回"+data);
                    if (code.equals("200")) {
                        WordsBean wordsBean = new Gson().fromJson(data, WordsBean.class);
                        // versionList now points at the reply's list, so later clear() calls and
                        // item clicks act on this list.
                        versionList = wordsBean.getVersionList();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wordsAdapter.setList(versionList);
                                wordsAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                    } else if (code.equals("106")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the words_text view and hands the adapter versionList,
                                // which was emptied at the start of this call, so the screen shows
                                // no books.
                                issub.setVisibility(View.VISIBLE);
                                wordsAdapter.setList(versionList);
                                wordsAdapter.notifyDataSetChanged();
                                Toast.makeText(CourseDetailActivity.this,"没有数据",Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    } else if (code.equals("103")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SearchDB.clearDb(sharedPreferences);
                                Toast.makeText(activity,"登陆已过期，请重新登陆",Toast.LENGTH_SHORT).show();
                                APPManager.finishAllActivity();
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                // Unlike the header path, this branch also finishes the current
                                // activity after starting the login screen.
                                finish();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CourseDetailActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CourseDetailActivity.this, "服务器出错", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }
    private void setText(int pos) {
        // Sets the label of the open popup from the list that matches tag, using the same position
        // that onItemClick passes on.
        if (pos >= 0 && pos <= nameList.size()) {
            if (tag == 1) {
                //返回相应下拉列表的值
                String value = nameList.get(pos);
                gread_select.setText(value);
            } else if (tag == 2) {
                kemu_select.setText(kemulist.get(pos));
            } else if (tag ==3) {
                saixuan_select.setText(banbenList.get(pos));
            }
        }
    }
    /**
     * Empties the shown list so the screen is blank while the refresh Handler reloads the header
     * data.
     */
    static void clearData() {
        versionList.clear();
        wordsAdapter.notifyDataSetChanged();
    }
    /**
     * Sending a Message with what 1 clears the list and reruns DownLoad on the last created
     * instance; other what values are ignored.
     */
    public static Handler refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what =msg.what;
            switch (what){
                case 1:
                    clearData();
                    DownLoad();
                    break;
            }
        };
    };
    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng page "wordsActivity" is started here and ended in onPause, so each visible
        // period is recorded as one page view.
        MobclickAgent.onPageStart("wordsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("wordsActivity");
        MobclickAgent.onPause(this);
    }
}
