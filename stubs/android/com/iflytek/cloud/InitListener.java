package com.iflytek.cloud;

/**
 * Plain stand-in for iFlytek's engine start-up listener (a speech recognizer, not rebuilt): the
 * type of RecognizerDialog's second constructor argument.
 */
public interface InitListener {

    void onInit(int code);
}
