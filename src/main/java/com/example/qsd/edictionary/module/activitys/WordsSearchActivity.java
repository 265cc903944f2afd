/*
 * Word search inside one book, given by classID from the intent. Every non-blank change to the
 * trimmed text, and the keyboard action, calls search. search posts classId, keyword, phone and
 * token and shows the results in SearchWordsAdapter. Several requests can be in flight while the
 * user types, so each reply is checked on the main thread against the current text. Tapping a
 * result passes its id to openWord, which fetches the word's detail and starts WordsActivity with
 * the detail fields as extras. Code "103" sends the user to LoginActivity, and other codes show
 * the server's message.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.SearchWordsAdapter;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.SearchWordsBean;
import com.example.qsd.edictionary.module.bean.WordFlipBean;
import com.example.qsd.edictionary.module.user.LoginActivity;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.SearchDB;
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
 * 单词搜索（单元列表的搜索栏打开）：在"classID"这本书里按输入查单词，点一个结果取其详情后进入WordsActivity。
 */
public class WordsSearchActivity extends BaseActivity {
    private EditText editText;
    private RecyclerView recyclerView;
    private SearchWordsAdapter searchWordsAdapter;
    private String classID, phone, token;
    /**
     * The book's pay type from UnitListActivity, handed on to WordsActivity as "allsub" as the
     * unit word lists do.
     */
    private int paytype;

    @Override
    protected void initIntentParams(Intent intent) {
        classID = intent.getStringExtra("classID");
        // paytype is 0 when the intent has no "paytype".
        paytype = intent.getIntExtra("paytype", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = SearchDB.createPh(this, "phone");
        token = SearchDB.getToken(this, "token");
        setContentView(R.layout.activity_words_search);
        findViewById(R.id.left_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack(v);
            }
        });
        editText = (EditText) findViewById(R.id.search_et);
        recyclerView = (RecyclerView) findViewById(R.id.search_recy);
        searchWordsAdapter = new SearchWordsAdapter(this, new ArrayList<SearchWordsBean.ResultBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(searchWordsAdapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that is blank after trimming, such as "  ", sends nothing and leaves the
                // last results on screen.
                if (!charSequence.toString().trim().isEmpty()) {
                    // Each change sends its own request, so typing "cat" asks for "c", "ca" and
                    // "cat".
                    search(charSequence.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String key = editText.getText().toString().trim();
                if (!key.isEmpty()) {
                    search(key);
                }
                // Returning true marks the action as handled even when the text is blank, so the
                // editor's default action does not run.
                return true;
            }
        });
        // 搜索结果的点击：标签是单词id
        searchWordsAdapter.setOnItemClickListener(new SearchWordsAdapter.onRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String wordId) {
                openWord(wordId);
            }
        });
    }

    /**
     * key is final because the Runnable compares it with the current text.
     */
    private void search(final String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classID);
        map.put("content", key);
        map.put("userPhone", phone);
        map.put("token", token);
        RequestBody requestBody = new FormBody.Builder().add("paramStr", new Gson().toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + UrlString.words.selectWord).post(requestBody).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    final String code = jsonObject.getString("code");
                    final String message = jsonObject.optString("message");
                    // result stays empty for any code other than "200", so that reply clears the
                    // list and then shows the message.
                    final List<SearchWordsBean.ResultBean> result = new ArrayList<>();
                    if (code.equals("200")) {
                        SearchWordsBean bean = new Gson().fromJson(jsonObject.getString("data"), SearchWordsBean.class);
                        // A "200" reply with no result list shows an empty list.
                        if (bean.getResult() != null) {
                            result.addAll(bean.getResult());
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply to an older keyword is dropped; only the current text's
                            // reply is shown.
                            if (!key.equals(editText.getText().toString().trim())) {
                                return;
                            }
                            // For example, a reply for "ca" that arrives after the text became
                            // "cat" returns above and never reaches this line.
                            searchWordsAdapter.setList(result);
                            if (!code.equals("200")) {
                                Toast.makeText(WordsSearchActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取单词详情后进入单词页
    private void openWord(String wordId) {
        // Each tap sends its own detail request, posting the tapped id with phone and token.
        Map<String, Object> map = new HashMap<>();
        map.put("wordId", wordId);
        map.put("userPhone", phone);
        map.put("token", token);
        RequestBody requestBody = new FormBody.Builder().add("paramStr", new Gson().toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + UrlString.memory.getWordDetail).post(requestBody).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows a toast; the search screen stays as it was.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WordsSearchActivity.this, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("qsd", "搜索单词详情" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("code");
                    final String message = jsonObject.optString("message");
                    if (code.equals("200")) {
                        // Parsed on the worker thread; the Runnable only reads from the finished
                        // bean.
                        final WordFlipBean word = new Gson().fromJson(jsonObject.getString("data"), WordFlipBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(WordsSearchActivity.this, WordsActivity.class);
                                intent.putExtra("wordId", word.getWordId());
                                intent.putExtra("phonogram", word.getPhonogram());
                                intent.putExtra("word", word.getWord());
                                intent.putExtra("word_explain", word.getWord_explain());
                                // The image URL travels under the key "img_id".
                                intent.putExtra("img_id", word.getImgUrl());
                                intent.putExtra("split", word.getSplit());
                                intent.putExtra("associate", word.getAssociate());
                                intent.putExtra("unit_id", word.getUnit_id());
                                intent.putExtra("class_id", word.getClass_id());
                                intent.putExtra("collectionType", word.getCollectionType());
                                // paytype goes on to WordsActivity as "allsub".
                                intent.putExtra("allsub", paytype);
                                startActivity(intent);
                            }
                        });
                    } else if (code.equals("103")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WordsSearchActivity.this, "登陆已过期，请重新登陆", Toast.LENGTH_SHORT).show();
                                // Expired login: the activities tracked by APPManager close, then
                                // LoginActivity opens.
                                APPManager.finishAllActivity();
                                startActivity(new Intent(WordsSearchActivity.this, LoginActivity.class));
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any other code shows the server's message, which is "" when the
                                // reply has none.
                                Toast.makeText(WordsSearchActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
