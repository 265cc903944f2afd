/*
 * Carries an integer result code and an error message as public fields on a checked exception for
 * data-access failures.
 */
package com.example.qsd.edictionary.data.exception;

public class DRDataAccessorException extends Exception {
    public static final int SELF_NETWORK_ERROR = 1001;

    public int resultCode;
    public String errMsg;

    public DRDataAccessorException(int resultCode, String errMsg) {
        this.resultCode = resultCode;
        this.errMsg = errMsg;
    }
}
