/*
 * Response envelope; doNextCall treats code 200 as success and parses data.
 */
package com.example.qsd.edictionary.net.retrofit;

public class DRNetResponseModel {
    public int code;
    public Object data;
    public String message;
}
