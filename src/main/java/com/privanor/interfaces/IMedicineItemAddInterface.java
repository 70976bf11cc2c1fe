/*
 * Callback that receives one String through addToCart.
 */
package com.privanor.interfaces;

public interface IMedicineItemAddInterface {
    void addToCart(String s);
}
