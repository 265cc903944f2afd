/*
 * A screen that posts a question to the server, or an answer when the QuesType extra is 1.
 * initView reads the extras and the stored phone, then sets the title, hint and input length
 * limit. The sure button checks the text length and only then calls commit, which posts the
 * content, the encoded phone and the QuesId extra as one JSON form field. On a 200 code, refresh
 * messages are sent to the list screen, and to the detail screen when an id was passed, before
 * this screen closes. Other codes show the server's message.
 */
package com.example.qsd.edictionary.module.problem.publish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.problem.detail.QuestionDetailActivity;
import com.example.qsd.edictionary.module.problem.list.ProblemFragment;
import com.example.qsd.edictionary.utils.Des3Utils;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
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

public class QuestionsActivity extends BaseActivity {
  private ImageView imageView;
  private TextView title,sure;
 private EditText editText;
  private String content,phone,message,quesId,token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        initView();
        initClick();
    }

    private void initClick() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content=editText.getText().toString();
                // Accepts 3 to 80 characters. In question mode the input filter allows 100, so 90
                // typed characters pass the filter but get the too-long toast. In answer mode the
                // filter allows 200, yet anything over 80 is still refused here.
                if(content.isEmpty()){
                    Toast.makeText(QuestionsActivity.this, "请填写内容~", Toast.LENGTH_SHORT).show();
                }else if(content.length()<3){
                    Toast.makeText(QuestionsActivity.this,"填写内容太短了~",Toast.LENGTH_SHORT).show();
                }else if(content.length()>80){
                    Toast.makeText(QuestionsActivity.this,"填写内容太长了~",Toast.LENGTH_SHORT).show();
                }else {
                    commit();
                }
            }
        });
    }

    private void commit() {
        Gson gson = new Gson();
        //hashmap转化为json数据
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("content", content);
        // The phone number is sent only in the form Des3Utils.encode returns. The whole map is
        // serialized to JSON and posted as the single form field paramStr.
        parmas.put("phone_num", Des3Utils.encode(phone));
        // quesId is null when posting a new question, and it is put in the map as is.
        parmas.put("questionId",quesId);
        Log.i("qsd",gson.toJson(parmas)+"==");

        OkHttpClient okHttpClient = new OkHttpClient();
        //            得到用来提交数据的RequestBody
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr",gson.toJson(parmas))
                .build();

        //  得到请求对象
        Request request = new Request.Builder()
                .url(UrlString.URL + "/question/questionRelease")
                .post(requestBody)
                .build();

        Log.i("qsd",gson.toJson(parmas)+"==");

        // The request runs asynchronously, and OkHttp calls back on a background thread. Every
        // toast, handler message and finish is therefore posted through runOnUiThread.
        Call call = okHttpClient.newCall(request);

        //  请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     // A network failure only shows a toast, and the screen stays open with the
                     // text intact.
                     Toast.makeText(QuestionsActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                 }
             });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // A body that is not a JSON object, or that lacks code, message or data, throws
                // JSONException. That ends in the catch with only a stack trace and no toast.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Kept in a field so the runnable posted below can read it. It is set before
                    // that runnable is posted.
                    message = jsonObject.getString("message");
                    jsonObject.getString("data");
                    // getString turns a numeric code into text, so both 200 and "200" from the
                    // server pass this check.
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only when a QuesId extra was passed does the detail screen's
                                // static handler get what 3. The list fragment's handler always
                                // gets what 2, and both are sent before finish closes this screen.
                                if(quesId!=null){
                                    Message msg = new Message();
                                    msg.what = 3;
                                    QuestionDetailActivity.refresh.sendMessage(msg);
                                }
                                Message msg = new Message();
                                msg.what = 2;
                                ProblemFragment.refresh.sendMessage(msg);
                                Toast.makeText(QuestionsActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(QuestionsActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initView() {
        imageView=(ImageView) findViewById(R.id.left_re);
        title=(TextView)findViewById(R.id.txt_title);
        sure=(TextView)findViewById(R.id.txt_sure);
        editText=(EditText)findViewById(R.id.add_content);
        Intent intent=getIntent();
        int ques_type=intent.getIntExtra("QuesType",0);
        quesId=intent.getStringExtra("QuesId");
        // The phone comes from local storage through SearchDB and is sent encoded in commit.
        phone= SearchDB.createPh(QuestionsActivity.this,"phone");
        token= SearchDB.getToken(QuestionsActivity.this,"token");
        // QuesType 1 switches to answer mode with its own title, its own hint and a 200-character
        // filter. Any other value, including the default 0 when the extra is absent, leaves the
        // title and hint unchanged and sets a 100-character filter.
        if(ques_type==1){
            //   添加回答
            title.setText("添加回答");
            editText.setHint("请写出你要回答的内容吧！");
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
        }else{
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
        }
    }
}
