/*
 * Treats a list-backed model as usable only when its list is non-null and non-empty. Subclasses
 * supply that list through findList.
 */
package com.example.qsd.edictionary.module.base;

import java.util.List;

public abstract class BaseListModel<T extends BaseModel> extends BaseModel {

    @Override
    public boolean dataCanUse() {
        List<T> list = findList();
        if (list == null || list.size() == 0) {
            return false;
        }
        return true;
    }

    public abstract List<T> findList();
}
