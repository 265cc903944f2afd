/*
 * Carries the envelope's code and message when a response code is not 200; read them through the
 * public fields.
 */
package com.example.qsd.edictionary.net.exception;

public class DRResponseException extends Exception {
    public int resultCode;
    public String errMsg;

    public DRResponseException(int resultCode, String errMsg) {
        this.resultCode = resultCode;
        this.errMsg = errMsg;
    }
}
