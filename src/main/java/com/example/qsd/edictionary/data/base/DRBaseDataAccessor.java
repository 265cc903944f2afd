/*
 * Contract for data accessors: an initial load and a follow-up load, each given a callback.
 */
package com.example.qsd.edictionary.data.base;

public abstract class DRBaseDataAccessor<M> {
    public abstract void getData(M requestCallback);
    public abstract void getNextData(M requestCallback);
}
