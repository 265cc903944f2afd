package com.iflytek.cloud;

/**
 * Plain stand-in for iFlytek's recognition error (a speech recognizer, not rebuilt).
 */
public class SpeechError extends Exception {

    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "SpeechError " + mErrorCode + ": " + getMessage();
    }
}
