/*
 * Shows one vocabulary word's detail page and lets the learner hear, say and spell it.
 * onViewCreated reads the fragment arguments, starts the text-to-speech engine, finds and fills
 * the views through initView and setwords, shows a one-time guide dialog, then wires the three
 * click listeners. Listening speaks the word. Reading opens a speech recognizer and compares its
 * result with the word. Writing opens a bottom popup and compares the typed text with the word.
 * Both checks flash a success or fail dialog for one second and log an event built in the shared
 * mapAttr field.
 */
package com.example.qsd.edictionary.module.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.base.BaseFragment;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.google.gson.Gson;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WordsDetailFragment extends BaseFragment{
    private TextView danci,yinbiao,yisi;
    private ImageView image_words;
    private ImageView read;
    private ImageView write;
    private RelativeLayout voice;
    private ImageView relativeLayout;
    //获取值
    private String phonogram;
    private String word;
    private String word_explain;
    private String img_id;
    private String associate;
    private String split;
    int collectionType;
    private String token;
    private String phone;
    private String wordId;
    private String unit_id;
    private String class_id;
    private TextView ex_chaifen;
    private TextView ex_lianxiang;
    private RelativeLayout rw;
    private ScrollView scrollView;
    SpannableStringBuilder style;
    private String text = "";
    private String s;
    private Button gendu;
    private CheckBox like;
    private RelativeLayout tupian;
    private int allsub;
    private int index;
    /**
     * True once the guide dialog has been shown; initView loads it from the "Words" key of the
     * "ED" preferences.
     */
    boolean guideShown;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; container
        // only supplies layout parameters.
        View view=inflater.inflate(R.layout.fragment_words_detail,container,false);
        return view;
    }

    /**
     * Built once per view in onViewCreated and reused by every read and write attempt.
     */
    private AlertDialog successDialog,failDialog;
    private AlertDialog guideDialog;
    private SharedPreferences sharedPreferences;

    @Override
    public void onViewCreated(View view, @Nullable Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);

        // The dialogs are built before any listener is wired, so click handlers never find them
        // null.
        successDialog = MyDialogUtil.getDialog2(mActivity, View.inflate(mActivity, R.layout.success, null), Gravity.CENTER);
        failDialog = MyDialogUtil.getDialog2(mActivity, View.inflate(mActivity, R.layout.no_success, null), Gravity.CENTER);
        guideDialog = MyDialogUtil.getDialog2(mActivity, View.inflate(mActivity, R.layout.show_caozuo2, null), Gravity.CENTER);
        // Without a bundle every word field stays null, and setwords then dereferences associate
        // and img_id, so callers must pass arguments.
        if (getArguments() != null) {
            phonogram = getArguments().getString("phonogram");
            word = getArguments().getString("word");
            word_explain = getArguments().getString("word_explain");
            img_id = getArguments().getString("img_id");
            associate = getArguments().getString("associate");
            wordId = getArguments().getString("wordId");
            unit_id = getArguments().getString("unit_id");
            class_id = getArguments().getString("class_id");
            split = getArguments().getString("split");
            // getInt yields 0 when the key is absent.
            collectionType = getArguments().getInt("collectionType");
            allsub = getArguments().getInt("allsub");
            Log.i("qsd",word+"传递过来NoSubFragment"+word_explain);

        }
        initTextToSpeech();
        // initView must run before the guideShown check below, because it loads the
        // sharedPreferences field and the guideShown flag from it; swapping the order leaves
        // sharedPreferences null.
        initView(view);
        if (!guideShown) {
            guideDialog.show();
            // commit writes synchronously, so the flag is stored at once and the guide is not
            // shown again for this preferences file.
            sharedPreferences.edit().putBoolean("Words", true).commit();
        }
        onClick();

    }

    private void onClick() {
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置语音的音调
                mText2Speech.setPitch(1.0f);
                //开始合成语音
                mText2Speech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
            }
        });

        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWindow(view);
            }
        });

        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             initSpeech(mActivity);
            }
        });

    }

    /**
     * Builds a fresh recognizer dialog on each tap; the parameter shadows the field of the same
     * name but receives that same activity from onClick.
     */
    private void initSpeech(final BaseActivity mActivity) {
        //1，创建RecognizerDialog对象
        RecognizerDialog mDialog = new RecognizerDialog(mActivity, null);
        //2，设置accent、 language等参数
        mDialog.setParameter("language", "en_us");
        mDialog.setParameter("accent", "mandarin");

        mDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Only results flagged as not last are scored; a chunk with isLast true is
                // ignored.
                if (!isLast) {
                    String result = parseVoice(recognizerResult.getResultString());
                    // Both sides are lowercased, so "Apple" matches the word "apple", but any
                    // extra character in the joined result, such as a trailing period, makes it a
                    // miss.
                    String s = result.toLowerCase();
                    // mapAttr is rebuilt per result, so no result key from an earlier read or
                    // write attempt leaks into this event.
                    mapAttr = new HashMap<>();
                    mapAttr.put("courseName", class_id);
                    mapAttr.put("unitName", unit_id);
                    mapAttr.put("word", word);
                    if (s.equals(word.toLowerCase())){
                        mapAttr.put("readResult", "1");
                        successDialog.show();
                        // The Handler runs the dismissal 1000 ms later, so the dialog closes by
                        // itself.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successDialog.dismiss();
                            }
                        },1000);

                    }else {
                        mapAttr.put("readResult", "0");
                        failDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                failDialog.dismiss();
                            }
                        },1000);
                    }
                    // The event is logged for both outcomes, with readResult set to "1" or "0".
                    Anisize.AEvent(mActivity,EvenId.StudyWords_read,mapAttr);
                }
            }

            @Override
            public void onError(SpeechError speechError) {

                // Errors are only logged; the user sees no success or fail dialog.
                Log.i("qsd",speechError.toString()+"##"+speechError.getErrorDescription());
            }
        });
        mDialog.show();
    }


    /**
     * Gson parses the recognizer JSON into Voice; each ws segment contributes the w of its first
     * candidate, and the pieces are joined without separators. For example, segments with w "hel"
     * and "lo" yield "hello". An empty cw list throws IndexOutOfBoundsException, and a missing ws
     * array makes the loop throw NullPointerException.
     */
    public String parseVoice(String resultString) {
        Gson gson = new Gson();
        Voice voiceBean = gson.fromJson(resultString, Voice.class);

        StringBuffer sb = new StringBuffer();
        ArrayList<Voice.WSBean> ws = voiceBean.ws;
        for (Voice.WSBean wsBean : ws) {
            String word = wsBean.cw.get(0).w;
            sb.append(word);

        }
        return sb.toString();
    }

    //语音识别的实体类
    public class Voice {

        public ArrayList<WSBean> ws;

        public class WSBean {
            public ArrayList<CWBean> cw;
        }

        public class CWBean {
            public String w;
        }
    }

    PopupWindow window;
    Map<String, String> mapAttr;

    private void showWindow(View view) {
        //设置提交
        View contentView = LayoutInflater.from(mActivity).inflate(
                R.layout.popupwindow_genxie, null);
        // A new popup with its own EditText is built on every tap, so text typed earlier is not
        // kept.
        PopupWindow popupWindow = new PopupWindow(contentView);
        final EditText genxie = (EditText) contentView.findViewById(R.id.et_genxie);
        final Button sure = (Button) contentView.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapAttr = new HashMap<>();
                mapAttr.put("courseName",class_id);
                mapAttr.put("unitName", unit_id);
                mapAttr.put("word", word);
                // Empty input only shows a toast and logs no event.
                if (TextUtils.isEmpty(genxie.getText().toString())) {
                    Toast.makeText(mActivity, "请拼写单词", Toast.LENGTH_SHORT).show();
                }else {
                    // The match ignores case but not whitespace: "APPLE" matches "apple", while
                    // "apple " does not.
                    if (genxie.getText().toString().toLowerCase().equalsIgnoreCase(word)) {
                        successDialog.show();
                        mapAttr.put("writeResult", "1");
                        Log.i("qsd",mapAttr+"===");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                successDialog.dismiss();
                            }
                        },1000);
                    }else {
                        mapAttr.put("writeResult", "0");
                        failDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                failDialog.dismiss();
                            }
                        },1000);
                    }
                    // Logged for both outcomes with writeResult "1" or "0", mirroring the read
                    // flow.
                    Anisize.AEvent(mActivity,EvenId.StudyWords_write,mapAttr);
                }

            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置软键盘弹出模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Focusable lets the EditText take keyboard input; with outside touches disabled, tapping
        // elsewhere does not close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Shown at the bottom of the window holding the tapped view, with no offset.
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
    }

    private void initView(View view) {
        // The speech utility is set up here, before any read tap can build a RecognizerDialog.
        SpeechUtility.createUtility(mActivity, "appid=YOUR_APP_ID");
        sharedPreferences = mActivity.getSharedPreferences("ED", Context.MODE_PRIVATE);
        // Defaults to false, so the guide appears on first use.
        guideShown = sharedPreferences.getBoolean("Words", false);

        image_words = (ImageView) view.findViewById(R.id.image_words);
        ex_chaifen = (TextView) view.findViewById(R.id.ex_chaifen);
        ex_lianxiang = (TextView) view.findViewById(R.id.ex_lianxiang);
        voice = (RelativeLayout) view.findViewById(R.id.voice);
        danci = (TextView) view.findViewById(R.id.danci);
        yinbiao = (TextView) view.findViewById(R.id.yinbiao);
        yisi = (TextView) view.findViewById(R.id.yisi);
        read = (ImageView) view.findViewById(R.id.read);
        write = (ImageView) view.findViewById(R.id.write);
        rw = (RelativeLayout) view.findViewById(R.id.re_rw);
        tupian = (RelativeLayout) view.findViewById(R.id.tup_rely);
        // setwords fills the views found above, so it must run after every findViewById.
        setwords();

    }

    private void setwords() {
        //对联想字符串进行拆分
        String[] parts = associate.split("~");
        // Only 3 or 5 pieces are styled; any other count shows the text unstyled, without the "~".
        if (parts.length == 3) {
            // Example: "ab~cd~ef" gives text "abcdef", black over 0–2, red over 2–4, black over
            // 4–6.
            text = parts[0] + parts[1] + parts[2];
            style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, parts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.RED), parts[0].length(), parts[0].length() + parts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), parts[0].length() + parts[1].length(), parts[0].length() + parts[1].length() + parts[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (parts.length == 5) {
            text = parts[0] + parts[1] + parts[2] + parts[3] + parts[4];
            style = new SpannableStringBuilder(text);
            // Five parts alternate black, red, black, red, black; each span starts where the
            // previous one ends, using the summed part lengths.
            style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, parts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.RED), parts[0].length(), parts[0].length() + parts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), parts[0].length() + parts[1].length(), parts[0].length() + parts[1].length() + parts[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.RED), parts[0].length() + parts[1].length() + parts[2].length(), parts[0].length() + parts[1].length() + parts[2].length() + parts[3].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.BLACK), parts[0].length() + parts[1].length() + parts[2].length() + parts[3].length(), parts[0].length() + parts[1].length() + parts[2].length() + parts[3].length() + parts[4].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style = new SpannableStringBuilder(associate.replace("~", ""));
        }
        // "#" marks a word without a picture and hides the image section; Picasso is still asked
        // to load the value below.
        if (img_id.equals("#")){
            tupian.setVisibility(View.GONE);
        }else {
            tupian.setVisibility(View.VISIBLE);
        }
        // The placeholder shows until loading ends; RGB_565 stores two bytes per pixel instead of
        // four.
        Picasso.with(mActivity)
                .load(img_id)
                .placeholder(R.mipmap.example)
                .config(Bitmap.Config.RGB_565)
                .into(image_words);
        danci.setText(word);
        yinbiao.setText(phonogram);
        yisi.setText(word_explain);
        ex_chaifen.setText(split);
        // The span colors travel with the text, so the marked pieces of the association show in
        // red.
        ex_lianxiang.setText(style);
    }
    private TextToSpeech mText2Speech;

    /**
     * The engine binds asynchronously; the listener sets the US locale only after a successful
     * init, because setLanguage needs a ready engine. A failed status leaves the language unset
     * with no message.
     */
    private void initTextToSpeech() {

        // 初始化 创建TextToSpeech的实例，通过监听器可判断是否初始化成功
        mText2Speech = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    /**
                     * 使用setLanguage()方法设置TTS将用来表示字符串开头语言的Locale对象
                     * 如果语言数据丢失或者不支持，则引起LANG_MISSING_DATA或LANG_NOT_SUPPORTED
                     * TextToSpeech。将退回到默认语言。
                     */
                    int result = mText2Speech.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(mActivity, "语言不支持，请前去装载TTS", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    // The engine made in onViewCreated is shut down with the view, so it does not outlive the page.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mText2Speech.shutdown();
    }

}
