/*
 * No-argument callback named recount; the implementer decides what gets recomputed.
 */
package com.privanor.interfaces;

/**
 * 重新统计金额
 */
public interface IMedicineCountAmountInterface {
    void recount();
}
