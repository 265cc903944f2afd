package com.iflytek.cloud;

/**
 * Plain stand-in for iFlytek's recognition result (a speech recognizer, not rebuilt): the result
 * JSON as a string.
 */
public class RecognizerResult {

    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
