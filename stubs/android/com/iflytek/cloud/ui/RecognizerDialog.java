package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for iFlytek's speech recognizer dialog (a speech recognizer, not rebuilt): no
 * recognizer is installed here, so show() reports onError. Only a test's own call to
 * setResultForTest makes the next show() deliver that text, as the recognizer's JSON
 * ({"ws":[{"cw":[{"w":text}]}]}) with isLast false, then an empty last result.
 */
public class RecognizerDialog {

    private static String sNextText;

    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerDialogListener mListener;

    /**
     * The InitListener is never called here, unlike iFlytek's dialog, which reports its start-up
     * result to it.
     */
    public RecognizerDialog(Context context, InitListener listener) {
    }

    /** Test hook: the next show() (once) recognizes this text. */
    public static synchronized void setResultForTest(String text) {
        sNextText = text;
    }

    public boolean setParameter(String key, String value) {
        mParams.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        final String text;
        synchronized (RecognizerDialog.class) {
            text = sNextText;
            sNextText = null;
        }
        final RecognizerDialogListener listener = mListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (text == null) {
                    listener.onError(new SpeechError(21001, "no speech recognizer is installed here"));
                    return;
                }
                listener.onResult(new RecognizerResult(toJson(text)), false);
                listener.onResult(new RecognizerResult("{\"ws\":[]}"), true);
            }
        });
    }

    private static String toJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
