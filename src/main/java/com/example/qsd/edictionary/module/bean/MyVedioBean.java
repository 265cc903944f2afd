package com.example.qsd.edictionary.module.bean;

import com.example.qsd.edictionary.module.base.BaseModel;

/**
 * The user's memory videos; its rows carry no data that the list binds yet.
 */
public class MyVedioBean extends BaseModel {

    public static class GetMyMemoryVideoBean extends BaseModel {
    }
}
