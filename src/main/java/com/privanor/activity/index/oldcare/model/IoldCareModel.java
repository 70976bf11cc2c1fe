/*
 * Declares a source of grid entries, each a raw Map, handed to a CommonListener.
 */
package com.privanor.activity.index.oldcare.model;

import com.privanor.activity.index.oldcare.CommonListener;

import java.util.List;
import java.util.Map;

/**
 * 老年人关怀Activity对应的Model
 */
public interface IoldCareModel {
    void getGridData(CommonListener<List<Map>> commonListener);
}
