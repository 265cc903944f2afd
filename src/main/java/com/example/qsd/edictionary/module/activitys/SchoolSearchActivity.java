/*
 * Lets the user look up a school by typing part of its name, pick one of the server's matches, and
 * return the choice to UserinfoActivity. Each non-empty edit posts the text to /common/selSchool.
 * A "200" reply refills schoolList, which the adapter shows, and any other code shows the server's
 * message as a toast. Tapping a row copies its id and name into schoolId and schoolname and puts
 * the name in the field, which fires the text listener again. The save button sends the field's
 * text and schoolId to UserinfoActivity.handle as message 1 and closes the screen.
 */
package com.example.qsd.edictionary.module.activitys;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.adapter.SearchSchoolAdapter;
import com.example.qsd.edictionary.module.bean.SearchSchoolBean;
import com.example.qsd.edictionary.module.problem.list.ProblemAdapter;
import com.example.qsd.edictionary.utils.ToastUtils;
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

public class SchoolSearchActivity extends AppCompatActivity {

    private ImageView left;
    private EditText editText;
    /**
     * Holds only the field's text at startup, which is used to build the adapter; each search
     * passes its own key instead.
     */
    private String key;
    private RecyclerView recyclerView;
    private TextView sure;

    //解析
    private List<SearchSchoolBean.SchoolListBean> schoolList;
    /**
     * id is the position of the last tapped row; schoolId stays 0 until a row is tapped, goes back
     * to 0 when the name is then edited by hand, and that 0 is what gets sent if the user only
     * types a name.
     */
    int id,schoolId;
    /**
     * schoolname is the last tapped or saved name; message is the server text from the latest
     * reply, written on the callback thread and read in the toast runnable.
     */
    private String schoolname,message;
    /**
     * Latest reply that was shown; row taps index into its school list, so positions stay in step
     * with schoolList.
     */
    private SearchSchoolBean searchSchoolBean;

    //适配器
    private SearchSchoolAdapter searchSchoolAdapter;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_search);
        initView();

        // Every non-empty change to the text starts a new search request; replies can arrive out
        // of order, and only the one for the text now in the field is shown.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: tapping a row with schoolId 12 and name X sets schoolId to 12 and then
                // writes X into the field. This check sees X equal to schoolname and keeps 12.
                // Adding one more character makes the text differ and sets schoolId back to 0.
                if (!charSequence.toString().equals(schoolname)) {
                    schoolId = 0;
                }
                // Clearing the field sends no request, so the last results stay in the list.
                if (!charSequence.toString().isEmpty()) {
                    initData(charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        onclick();
    }

    //访问网络
    private void initData(final String key) {

        final Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("content", key);
        // Packs the text into a JSON object under content and posts it as the paramStr form field;
        // a new client is built for each search.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("paramStr", gson.toJson(map))
                .build();
        Request request = new Request.Builder()
                .url(UrlString.URL + "/common/selSchool")

                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A network failure is ignored: there is no toast, and the list keeps its last
            // results.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // All three keys are read before the code is checked, so a reply missing any
                    // of them goes to the catch block.
                    String code = jsonObject.getString("code");
                    message = jsonObject.getString("message");
                    String data = jsonObject.getString("data");
                    if (code.equals("200")) {
                        final SearchSchoolBean bean = new Gson().fromJson(data, SearchSchoolBean.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply for older text is dropped. The shared list is refilled
                                // here on the UI thread, where the adapter and row taps read it.
                                if (!key.equals(editText.getText().toString())) {
                                    return;
                                }
                                searchSchoolBean = bean;
                                schoolList.clear();
                                schoolList.addAll(searchSchoolBean.getSchoolList());
                                searchSchoolAdapter.setList(key, schoolList);
                                searchSchoolAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SchoolSearchActivity.this, message + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; the user sees nothing.
                    e.printStackTrace();
                }

            }
        });
    }

    private void initView() {
        schoolList = new ArrayList<>();
        left = (ImageView) findViewById(R.id.left_re);
        editText = (EditText) findViewById(R.id.school_et);
        recyclerView = (RecyclerView) findViewById(R.id.recy_school);
        sure = (TextView) findViewById(R.id.save_info);

        // Read before any typing, so the adapter starts with the field's initial text as its key.
        key = editText.getText().toString();
        searchSchoolAdapter = new SearchSchoolAdapter(this, key, schoolList);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(searchSchoolAdapter);
    }

    //点击事件
    private void onclick() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused; any typed text can be saved, with or without a
                // tapped row.
                if (editText.getText().toString().isEmpty()) {
                    ToastUtils.showShortToast("请选择学校");
                } else {
                    schoolname = editText.getText().toString();
                    // KEY1 carries the name and KEY2 the id as text, which is "0" when no tapped
                    // row's id was kept. The message goes to a static handler on UserinfoActivity.
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY1", schoolname);
                    bundle.putString("KEY2", schoolId + "");
                    message.setData(bundle);
                    UserinfoActivity.handle.sendMessage(message);
                    finish();
                }
            }
        });

        searchSchoolAdapter.setOnItemClickListener(new ProblemAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, String tag) {
                // The tag is parsed to an int and used as a position in searchSchoolBean's list,
                // the reply that filled the rows.
                id = Integer.parseInt(tag);
                schoolId = searchSchoolBean.getSchoolList().get(id).getSchoolId();
                schoolname = searchSchoolBean.getSchoolList().get(id).getSchool_name();
                // setText fires the text listener, which keeps schoolId because the text equals
                // schoolname, and also starts a new search for that name.
                editText.setText(schoolname);
            }
        });
    }

}
