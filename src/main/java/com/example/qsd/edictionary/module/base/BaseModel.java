/*
 * Base data model: a public adapter item type, plus a usability check that returns true by
 * default.
 */
package com.example.qsd.edictionary.module.base;

public class BaseModel {
    public int adapterItemType;

    public boolean dataCanUse() {
        return true;
    }

}
