/*
 * Shows one vocabulary word's study page: spelling, phonetic, meaning, split, a colour-highlighted
 * memory hint and a picture, with speech playback, spoken and typed practice checks and a bookmark
 * toggle. The word's fields start from Intent extras. Search replaces them when the user pages
 * with next or up: it posts the page index, rewrites the fields on the network thread, then
 * redraws through setwords on the UI thread. Bookmark requests report back through the main-thread
 * handler or runOnUiThread, which then tells either LikeActivity or SubFragment to refresh, chosen
 * by collectionType. Practice results and page lifecycle go to Anisize analytics through the
 * shared mapAttr.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.config.EvenId;
import com.example.qsd.edictionary.config.UrlString;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.bean.WordFlipBean;
import com.example.qsd.edictionary.module.fragment.SubFragment;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.SearchDB;
import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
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

public class WordsActivity extends BaseActivity {
    private ImageView back, image_words, read, write;
    private ScrollView scrollView;
    private TextToSpeech mText2Speech;
    private RelativeLayout voice;
    private TextView ex_chaifen, ex_lianxiang, danci, yinbiao, yisi;
    private CheckBox like;

    private RelativeLayout rw, tupian;
    /**
     * Both are read once in onCreate from SearchDB and sent unchanged in every request this screen
     * makes: page flip, bookmark and unbookmark.
     */
    private String phone, token;
    /**
     * State of the word on screen. It is filled from the Intent in onCreate, overwritten as a
     * whole by a successful Search, and read by setwords, the speech buttons, the practice checks
     * and the bookmark requests.
     */
    private String wordId, phonogram, word, word_explain, img_id, split, associate, unit_id, class_id;
    private AlertDialog successDialog, failDialog, guideDialog;
    private AlertDialog progressDialog;
    private Button gendu;
    /**
     * Holds the memory hint with its "~" markers removed, but only when setwords finds 3 or 5
     * parts; otherwise it keeps its previous value.
     */
    private String text = "";
    private RelativeLayout next, up;
    /**
     * Page number sent as pageIndex. The up button never lets it settle at 0, so the lowest page
     * it requests is 1, while next raises it with no upper check here.
     */
    private int index;
    /**
     * A value of 1 shows the next and up paging buttons in initView; any other value, including
     * the default 0, hides them.
     */
    private int allsub;
    private SharedPreferences sharedPreferences;
    /**
     * False until the one-time guide dialog (guideDialog) has been shown on this device.
     */
    boolean guideShown;
    private String s;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Credentials are fetched before the layout is built, so every later request can use them.
        phone = SearchDB.createPh(WordsActivity.this, "phone");
        token = SearchDB.getToken(WordsActivity.this, "token");
        sharedPreferences = getSharedPreferences("ED", MODE_PRIVATE);
        guideShown = sharedPreferences.getBoolean("Words", false);
        // All four dialogs are created before setContentView, each from its own inflated layout.
        // successDialog and failDialog are reused by both the spoken and the typed practice
        // checks.
        successDialog = MyDialogUtil.getDialog2(this, View.inflate(this, R.layout.success, null), Gravity.CENTER);
        failDialog = MyDialogUtil.getDialog2(this, View.inflate(this, R.layout.no_success, null), Gravity.CENTER);
        guideDialog = MyDialogUtil.getDialog2(this, View.inflate(this, R.layout.show_caozuo2, null), Gravity.CENTER);
        progressDialog = MyDialogUtil.getDialog(this, View.inflate(this, R.layout.progress_dialog, null), Gravity.CENTER);
        setContentView(R.layout.activity_words);

        SpeechUtility.createUtility(this, "appid=" + "YOUR_APPID");
        Intent intent = getIntent();
        wordId = intent.getStringExtra("wordId");
        phonogram = intent.getStringExtra("phonogram");
        word = intent.getStringExtra("word");
        word_explain = intent.getStringExtra("word_explain");
        img_id = intent.getStringExtra("img_id");
        split = intent.getStringExtra("split");
        associate = intent.getStringExtra("associate");
        unit_id = intent.getStringExtra("unit_id");
        class_id = intent.getStringExtra("class_id");
        // The default of 2 matches no branch in initView, so the bookmark box is hidden when the
        // extra is missing.
        collectionType = intent.getIntExtra("collectionType", 2);
        index = intent.getIntExtra("Index", 0);
        allsub = intent.getIntExtra("allsub", 0);
        // initView must run after the extras above are read, because it decides button visibility
        // from allsub and collectionType and calls setwords, which reads associate, img_id and the
        // other word fields.
        initView();
        // The guide shows only on the first visit: the "Words" flag in the "ED" preferences is
        // stored synchronously by commit right after showing, so later openings skip it.
        if (!guideShown) {
            guideDialog.show();
            sharedPreferences.edit().putBoolean("Words", true).commit();
        }
        initTextToSpeech();
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QUEUE_FLUSH drops any speech still playing, so repeated taps restart the word
                // instead of queueing copies.
                mText2Speech.setPitch(1.0f);
                mText2Speech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow(v);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gendu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-read button and the read icon both open the same recognizer dialog,
                // so they score in the same way.
                initSpeech(WordsActivity.this);
            }
        });
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSpeech(WordsActivity.this);
            }
        });

        // By the time onClick runs the CheckBox has already toggled, so checked means the user
        // just asked to bookmark. If the request fails, the handler sets the box back.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                if (checked) {
                    collectionWord();
                } else {
                    cancelCollectionWord();
                }
            }
        });

        yinbiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the phonetic text speaks the word like the voice button, but without
                // setting pitch first.
                mText2Speech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        // The index is raised before the request, and Search sends the new value as pageIndex.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = index + 1;
                Search();
            }
        });
        // For example, with index 1, pressing up makes it 0, which is restored to 1 with a toast
        // and no request. With index 3 it becomes 2, and page 2 is requested.
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                index = index - 1;
                if (index == 0) {
                    // stay on the first page
                    index = index + 1;
                    Toast.makeText(WordsActivity.this, "已经是第一个了", Toast.LENGTH_SHORT).show();
                } else {
                    Search();
                }
            }
        });
    }

    /**
     * Bookmark state as this screen reads it: 0 unchecked, 1 checked, 3 checked and tied to
     * LikeActivity for refreshes; any other value hides the box. Search overwrites it with the
     * server's value, so after paging the refresh target follows that value.
     */
    int collectionType;

    /**
     * Asks the server for the word at the current index within this class and unit, then shows it.
     * progressDialog stays up until one of the callbacks dismisses it.
     */
    private void Search() {
        progressDialog.show();
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", class_id);
        map.put("unitId", unit_id);
        map.put("userPhone", phone);
        map.put("token", token);
        map.put("pageIndex", index);
        OkHttpClient client = new OkHttpClient();
        // The whole parameter map travels as one JSON string in the form field "paramStr"; the
        // bookmark calls use the same layout.
        RequestBody body = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        final Request request = new Request.Builder().url(UrlString.URL + "/study/wordFlip").post(body).build();
        Call call = client.newCall(request);
        // OkHttp runs these callbacks off the main thread, which is why every view or dialog
        // change below is wrapped in runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(WordsActivity.this, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full as a string before parsing, and a missing "code" or
                // "data" key lands in the JSONException branch.
                String string = response.body().string();
                Log.i("qsd", "单词翻页" + string);
                try {
                    JSONObject object = new JSONObject(string);
                    final String code = object.getString("code");
                    String data = object.getString("data");
                    Log.i("qsd", "单词翻页" + data);
                    // "200" = word returned, "106" = past the last word; any other code is shown
                    // as a server error, as is a malformed reply. progressDialog is dismissed on
                    // each branch.
                    if (code.equals("200")) {
                        Gson gson1 = new Gson();
                        // The word fields are assigned here on the network thread and read
                        // afterwards by setwords inside the posted Runnable.
                        WordFlipBean wordFlipBean = gson1.fromJson(data, WordFlipBean.class);
                        word = wordFlipBean.getWord();
                        associate = wordFlipBean.getAssociate();
                        collectionType = wordFlipBean.getCollectionType();
                        img_id = wordFlipBean.getImgUrl();
                        split = wordFlipBean.getSplit();
                        wordId = wordFlipBean.getWordId();
                        word_explain = wordFlipBean.getWord_explain();
                        phonogram = wordFlipBean.getPhonogram();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                setwords();
                                // Only 0 and 1 change the box here; a value of 3 or anything else
                                // leaves its checked state and visibility as they were.
                                if (collectionType == 0) {
                                    like.setChecked(false);
                                } else if (collectionType == 1) {
                                    like.setChecked(true);
                                }
                            }
                        });
                    } else if (code.equals("106")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(WordsActivity.this, "已经是最后一个了", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(WordsActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(WordsActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shared attribute map for Anisize events. Each event path builds a fresh map just before
     * sending, so an earlier event's keys never leak into a later one.
     */
    Map<String, String> mapAttr;

    /**
     * Removes the bookmark on the server. On "200" it tells the list that opened this screen to
     * refresh; any other code, a parse error or a failure sends 0x444 so the handler re-checks the
     * box.
     */
    private void cancelCollectionWord() {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", class_id);
        map.put("wordId", wordId);
        map.put("unitId", unit_id);
        map.put("userPhone", phone);
        map.put("token", token);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + "/study/cancelCollectionWord").post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // A failure puts the checkbox back to bookmarked, as the server still has it.
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x444);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.i("qsd", "取消收藏" + string);
                try {
                    JSONObject object = new JSONObject(string);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // collectionType 3 sends message 1 to LikeActivity's refresh
                                // handler and logs an unbookmark event with colletionResult "0".
                                // Every other value sends message 1 to SubFragment's refresh
                                // handler and logs no event.
                                if (collectionType == 3) {
                                    Message message = new Message();
                                    message.what = 1;
                                    LikeActivity.refresh.sendMessage(message);

                                    mapAttr = new HashMap<>();
                                    mapAttr.put("courseName", class_id);
                                    mapAttr.put("unitName", unit_id);
                                    mapAttr.put("word", word);
                                    mapAttr.put("colletionResult", "0");
                                    Anisize.AEvent(WordsActivity.this, EvenId.StudyWords_like, mapAttr);

                                } else {
                                    Message message = new Message();
                                    message.what = 1;
                                    SubFragment.refresh.sendMessage(message);
                                }
                                Toast.makeText(WordsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        handler.sendEmptyMessage(0x444);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x444);
                }
            }
        });
    }

    /**
     * Adds the bookmark on the server. The result goes to the handler on the main thread: 0x111 on
     * "200", 0x222 on "105", 0x333 on any other answer or a failure.
     */
    private void collectionWord() {
        // Same paramStr fields as cancelCollectionWord; only the URL path tells the server which
        // action is meant.
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("classId", class_id);
        map.put("wordId", wordId);
        map.put("unitId", unit_id);
        map.put("userPhone", phone);
        map.put("token", token);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new FormBody.Builder().add("paramStr", gson.toJson(map)).build();
        Request request = new Request.Builder().url(UrlString.URL + "/study/collectionWord").post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x333);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.i("qsd", "收藏" + string);
                try {
                    JSONObject object = new JSONObject(string);
                    String code = object.getString("code");
                    Log.i("qsd", "shoucang" + code + "==" + string);
                    if (code.equals("200")) {
                        // Results travel as handler messages rather than runOnUiThread, so the
                        // checkbox and toast updates happen in handleMessage on the main thread.
                        handler.sendEmptyMessage(0x111);

                    } else if (code.equals("105")) {
                        handler.sendEmptyMessage(0x222);
                    } else {
                        handler.sendEmptyMessage(0x333);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0x333);
                }
            }
        });
    }

    /**
     * 讯飞语音引擎初始化
     */
    public void initSpeech(final Context context) {
        //1.创建RecognizerDialog对象
        RecognizerDialog mDialog = new RecognizerDialog(context, null);
        //2.设置accent、language等参数XF
        mDialog.setParameter("language", "en_us");
        mDialog.setParameter("accent", "mandarin");
        //3.设置回调接口
        mDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // Only results delivered with the flag false are scored; a call with true is
                // ignored.
                if (!b) {
                    String s = parseVoice(recognizerResult.getResultString());
                    String s1 = s.toLowerCase();
                    mapAttr = new HashMap<>();
                    mapAttr.put("courseName", class_id);
                    mapAttr.put("unitName", unit_id);
                    mapAttr.put("word", word);
                    // The match ignores case on both sides: hearing "Apple" for the word "apple"
                    // counts as correct. Any extra or missing character, such as a trailing period
                    // in the recognized text, counts as wrong.
                    if (s1.equals(word.toLowerCase())) {
                        mapAttr.put("readResult", "1");
                        successDialog.show();
                        // Each result dialog closes itself after 1000 ms, so the user needs no
                        // extra tap before trying again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successDialog.dismiss();
                            }
                        }, 1000);
                    } else {
                        mapAttr.put("readResult", "0");
                        failDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                failDialog.dismiss();
                            }
                        }, 1000);
                    }
                    // One read event is logged per scored result, with readResult "1" for a match
                    // and "0" otherwise.
                    Anisize.AEvent(WordsActivity.this, EvenId.StudyWords_read, mapAttr);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
            }
        });
        //4.显示dialog，接收语音输入
        mDialog.show();
    }

    /**
     * Gson target for the recognizer's JSON result: a list of segments, each holding candidate
     * words in "w". Only the fields parseVoice reads are declared.
     */
    public class Voice {
        public ArrayList<WSBean> ws;

        public class WSBean {
            public ArrayList<CWBean> cw;
        }

        public class CWBean {
            /**
             * w : 今天
             */

            public String w;
        }
    }

    /**
     * Opens a bottom popup with a text box where the user types the word. Pressing sure scores the
     * spelling and logs a write event.
     */
    private void showWindow(View v) {
        View view1 = LayoutInflater.from(this).inflate(R.layout.popupwindow_genxie, null);
        PopupWindow popupWindow = new PopupWindow(view1);
        final EditText genxie = (EditText) view1.findViewById(R.id.et_genxie);
        Button button = (Button) view1.findViewById(R.id.sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapAttr = new HashMap<>();
                mapAttr.put("courseName", class_id);
                mapAttr.put("unitName", unit_id);
                mapAttr.put("word", word);
                // Empty input only shows a toast: no dialog appears and no analytics event is
                // sent, although mapAttr has already been rebuilt.
                if (TextUtils.isEmpty(genxie.getText().toString())) {
                    Toast.makeText(WordsActivity.this, "请拼写单词", Toast.LENGTH_SHORT).show();
                } else {
                    // The match is case-insensitive, like the spoken check: "HELLO" typed for
                    // "hello" passes. Spaces are not trimmed, so "hello " fails.
                    if (genxie.getText().toString().toLowerCase().equals(word.toLowerCase())) {
                        successDialog.show();
                        mapAttr.put("writeResult", "1");
                        Log.i("qsd", mapAttr + "===");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successDialog.dismiss();
                            }
                        }, 1000);
                    } else {
                        mapAttr.put("writeResult", "0");
                        failDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                failDialog.dismiss();
                            }
                        }, 1000);
                    }
                    Anisize.AEvent(WordsActivity.this, EvenId.StudyWords_write, mapAttr);
                }

            }
        });
        // The popup spans the full width and wraps its height. setFocusable(true) lets the
        // EditText receive keyboard input.
        popupWindow.setWidth(ActionBar.LayoutParams.FILL_PARENT);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // The popup is anchored to the bottom of the window containing the tapped view, with no
        // offset.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    // 听写语音解析：
    public String parseVoice(String resultString) {
        Gson gson = new Gson();
        Voice voiceBean = gson.fromJson(resultString, Voice.class);
        StringBuffer sb = new StringBuffer();
        ArrayList<Voice.WSBean> ws = voiceBean.ws;
        for (Voice.WSBean wsBean : ws) {
            // Only candidate 0 of each segment is used; other alternatives are ignored.
            String word = wsBean.cw.get(0).w;
            sb.append(word);
        }
        return sb.toString();
    }

    /**
     * Created as a field initializer, so it is bound to the thread that builds the activity. It
     * turns the bookmark results 0x111, 0x222, 0x333 and 0x444 into checkbox and toast updates.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x111) {
                // After a successful bookmark, collectionType 3 refreshes LikeActivity and logs
                // colletionResult "1". Other values refresh SubFragment and log nothing. This
                // mirrors the unbookmark success path.
                if (collectionType == 3) {
                    Message message = new Message();
                    message.what = 1;
                    LikeActivity.refresh.sendMessage(message);

                    mapAttr = new HashMap<>();
                    mapAttr.put("courseName", class_id);
                    mapAttr.put("unitName", unit_id);
                    mapAttr.put("word", word);
                    mapAttr.put("colletionResult", "1");
                    Anisize.AEvent(WordsActivity.this, EvenId.StudyWords_like, mapAttr);

                } else {
                    Message message = new Message();
                    message.what = 1;
                    SubFragment.refresh.sendMessage(message);
                }

                Toast.makeText(WordsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
            }
            // Code "105" means the add was refused; the box is unchecked again and the toast says
            // the textbook is not subscribed.
            if (msg.what == 0x222) {
                like.setChecked(false);
                Toast.makeText(WordsActivity.this, "课本尚未订阅", Toast.LENGTH_SHORT).show();
            }
            // The bookmark was not added (0x333) or not removed (0x444): the box shows the
            // server's state again.
            if (msg.what == 0x333 || msg.what == 0x444) {
                // For example, a failed add (0x333) sets the box to false, and a failed remove
                // (0x444) sets it to true.
                like.setChecked(msg.what == 0x444);
                Toast.makeText(WordsActivity.this, "服务器错误！请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }

    };


    // TTS语音合成

    private void initTextToSpeech() {
        //实例化监听
        mText2Speech = new TextToSpeech(WordsActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The TTS engine initializes asynchronously, and US English is set only once it
                // reports SUCCESS. If the engine fails to start, no toast is shown.
                if (status == TextToSpeech.SUCCESS) {
                    //设置语言
                    int result = mText2Speech.setLanguage(Locale.US);
                    if (result == TextToSpeech.ERROR || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(WordsActivity.this, "语言不支持，请前去装载TTS", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    //声明变量
    Locale loc;
    /**
     * Coloured memory-hint text built by setwords and shown in ex_lianxiang; it is rebuilt on
     * every call.
     */
    SpannableStringBuilder style;
    /**
     * Popup created from popwindowlayout in initView; nothing in this class shows it.
     */
    PopupWindow window;

    /**
     * Binds the views, sets paging-button and bookmark-box state from the extras, then fills the
     * word views through setwords.
     */
    private void initView() {
        //返回按钮
        back = (ImageView) findViewById(R.id.left_im);
        //scroll
        scrollView = (ScrollView) findViewById(R.id.words_scroll);
        //图片
        image_words = (ImageView) findViewById(R.id.image_words);
        //拆分
        ex_chaifen = (TextView) findViewById(R.id.ex_chaifen);
        //联想
        ex_lianxiang = (TextView) findViewById(R.id.ex_lianxiang);
        //发音
        voice = (RelativeLayout) findViewById(R.id.voice);

        //单词
        danci = (TextView) findViewById(R.id.danci);
        //音标
        yinbiao = (TextView) findViewById(R.id.yinbiao);
        //意思
        yisi = (TextView) findViewById(R.id.yisi);

        read = (ImageView) findViewById(R.id.read);
        write = (ImageView) findViewById(R.id.write);
        gendu = (Button) findViewById(R.id.gendu);

        rw = (RelativeLayout) findViewById(R.id.re_rw);
        like = (CheckBox) findViewById(R.id.like);
        next = (RelativeLayout) findViewById(R.id.next);
        up = (RelativeLayout) findViewById(R.id.up);
        tupian = (RelativeLayout) findViewById(R.id.tup_rely);
        // INVISIBLE keeps the buttons' layout space, so the page layout does not shift when paging
        // is off.
        if (allsub == 1) {
            next.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.INVISIBLE);
            up.setVisibility(View.INVISIBLE);
        }
        // Both 1 and 3 show the box checked; they differ only in which list is refreshed after a
        // bookmark change.
        if (collectionType == 0) {
            like.setChecked(false);
        } else if (collectionType == 1) {
            like.setChecked(true);
        } else if (collectionType == 3) {
            like.setChecked(true);
        } else {
            like.setVisibility(View.INVISIBLE);
        }

        Log.i("qsd", "获取单词详情" + wordId + "==" + phone);

        setwords();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = mLayoutInflater.inflate(R.layout.popwindowlayout, null);
        // The window gets match-parent width and wrap-content height at creation.
        window = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);


    }

    /**
     * Logs the word id and shows progressDialog.
     */
    private void initData(String wordId) {
        Log.i("qsd", "获取单词详情" + wordId + "==" + phone);
        progressDialog.show();
    }

    /**
     * Redraws every word view from the current fields. associate must be non-null and img_id must
     * be non-null, since both are dereferenced here.
     */
    private void setwords() {
        // String.split drops trailing empty pieces, so "ab~cd~" gives 2 parts and takes the
        // plain-text branch.
        String[] parts = associate.split("~");
        if (parts.length == 3) {
            text = parts[0] + parts[1] + parts[2];
            style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, parts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Parts alternate black, red, black, each span running from the end of the previous
            // part. For "ab~cd~ef" the text is "abcdef", with "ab" black over 0 to 2, "cd" red
            // over 2 to 4 and "ef" black over 4 to 6.
            style.setSpan(new ForegroundColorSpan(Color.RED), parts[0].length(), parts[0].length() + parts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), parts[0].length() + parts[1].length(), parts[0].length() + parts[1].length() + parts[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (parts.length == 5) {
            text = parts[0] + parts[1] + parts[2] + parts[3] + parts[4];
            style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, parts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.RED), parts[0].length(), parts[0].length() + parts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), parts[0].length() + parts[1].length(), parts[0].length() + parts[1].length() + parts[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The five-part case adds a second red piece: for "a~b~c~d~e", "b" and "d" are red and
            // the rest black.
            style.setSpan(new ForegroundColorSpan(Color.RED), parts[0].length() + parts[1].length() + parts[2].length(), parts[0].length() + parts[1].length() + parts[2].length() + parts[3].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), parts[0].length() + parts[1].length() + parts[2].length() + parts[3].length(), parts[0].length() + parts[1].length() + parts[2].length() + parts[3].length() + parts[4].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Any other part count shows the hint with all "~" removed and no colour.
            style = new SpannableStringBuilder(associate.replace("~", ""));
        }
        // An img_id of "#" hides the picture container, but Picasso is still asked to load that
        // string below.
        if (img_id.equals("#")) {
            tupian.setVisibility(View.GONE);
        } else {
            tupian.setVisibility(View.VISIBLE);
        }
        // R.mipmap.example shows while the image loads. RGB_565 decodes the bitmap without an
        // alpha channel, using half the memory of ARGB_8888.
        Picasso.with(this).load(img_id).placeholder(R.mipmap.example).config(Bitmap.Config.RGB_565).into(image_words);
        danci.setText(word);
        yinbiao.setText(phonogram);
        yisi.setText(word_explain);
        ex_chaifen.setText(split);

        // With any part count other than 3 or 5, style holds the text unstyled.
        ex_lianxiang.setText(style);

    }


    /**
     * Analytics page timing for "wordDetail": resume and pause bracket each visible stretch, and
     * onDestroy marks the page end.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Anisize.AResume(this, "wordDetail");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, "wordDetail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, "wordDetail");
        // Releases the TTS engine; speaking after this point is not possible, so no listener above
        // may fire once the activity is destroyed.
        mText2Speech.shutdown();
    }
}
