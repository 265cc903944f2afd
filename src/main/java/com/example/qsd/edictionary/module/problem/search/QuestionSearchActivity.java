/*
 * A screen that searches questions on the server and lists the matches. Pressing the keyboard's
 * search action sends the typed text as a JSON form field. On a 200 code the response data is
 * parsed into SearchQuestionBean, and its questions replace the shared list on the main thread.
 * Other codes toast the server's message. Tapping a row opens QuestionDetailActivity with that
 * row's question id, and the cancel text closes the screen.
 */
package com.example.qsd.edictionary.module.problem.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;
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

public class QuestionSearchActivity extends AppCompatActivity {
    private TextView cancel;
    private EditText editText;
    private RecyclerView recyclerView;
    private SearchProblemAdapter problemAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list object is handed to the adapter in initView and again in setList. Clearing and
     * refilling it therefore changes what the adapter shows.
     */
    private List<SearchQuestionBean.QuestionBean> listBeen;
    private SearchQuestionBean questionListBean;
    /**
     * Written on the network thread and read by the toast runnable that is posted after it.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_search);
        initView();
        initClick();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. It returns true even when the text is empty
                // and a toast is shown. Any other action returns false and is left to the default
                // handling.
                boolean flag=false;
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    String searchContent=editText.getText().toString();
                    Log.i("qsd","问题内容"+searchContent);
                    // TextUtils.isEmpty only catches a zero-length field, so text made only of
                    // spaces is still sent.
                    if (TextUtils.isEmpty(searchContent)) {
                        Toast.makeText(QuestionSearchActivity.this, "请输入问题", Toast.LENGTH_SHORT).show();
                    } else {
                        initData(searchContent);
                    }
                    flag=true;
                }
                return flag;
            }
        });
    }

    private void initView() {
        listBeen=new ArrayList<>();
        cancel=(TextView)findViewById(R.id.quxiao);
        editText=(EditText)findViewById(R.id.search_et_input);
        recyclerView=(RecyclerView)findViewById(R.id.ques_search_recy);
        problemAdapter=new SearchProblemAdapter(this,listBeen);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(problemAdapter);
    }

    private void initData(String searchContent) {
        Gson gson=new Gson();
        Map<String,Object> paramas=new HashMap<>();
        // Each search builds a new client and posts the content under paramStr. Nothing cancels an
        // earlier search, so when two overlap, whichever response is handled last decides the
        // list.
        paramas.put("content",searchContent);
        //   1.得到OkhHttpClient对象
        OkHttpClient okHttpClient=new OkHttpClient();
        //   2.得到用来提交数据的RequestBody
       RequestBody requestBody=new FormBody.Builder()
               .add("paramStr",gson.toJson(paramas))
               .build();
        //   3.得到请求对象
        Request request=new Request.Builder()
                .url(UrlString.URL+"/question/selQuestion")
                .post(requestBody)
                .build();
        //   4.得到调度对象Calls
        Call call = okHttpClient.newCall(request);
        //   5.请求加入调度
        call.enqueue(new Callback() {
            // A network failure shows no message, and the list keeps its previous results.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the list is touched only inside
                // runOnUiThread below.
                String result=response.body().string();
                // A body that is not a JSON object, or that lacks code, message or data, throws
                // JSONException. That ends in the catch with a stack trace only.
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code=jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    Log.i("qsd","搜索数据"+data);
                    if (code.equals("200")) {
                        // Parsed on the background thread into a field. The posted runnable reads
                        // that field when it runs.
                        questionListBean=new Gson().fromJson(data,SearchQuestionBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list the RecyclerView reads is cleared and refilled here, on
                                // the main thread. getQuestion() returning null would throw a
                                // NullPointerException here, and it is not caught.
                                listBeen.clear();
                                listBeen.addAll(questionListBean.getQuestion());
                                // setList receives the same list back and already calls
                                // notifyDataSetChanged, so the next line notifies a second time.
                                problemAdapter.setList(listBeen);
                                problemAdapter.notifyDataSetChanged();
                            }
                        });

                    } else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(QuestionSearchActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initClick() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter passes the tag text, the question id as a string, which the detail screen
        // receives as the HuidaId extra.
        problemAdapter.setOnItemClickListener(new SearchProblemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Intent intent=new Intent(QuestionSearchActivity.this,QuestionDetailActivity.class);
                intent.putExtra("HuidaId",data);
                startActivity(intent);
            }
        });
    }
}
