package com.example.qsd.edictionary.net.retrofit;

import rx.Observable;

/**
 * rx Observable subclass whose only addition is a protected constructor taking an OnSubscribe.
 */
public class DRResponseData extends Observable {

    protected DRResponseData(OnSubscribe f) {
        super(f);
    }

}
