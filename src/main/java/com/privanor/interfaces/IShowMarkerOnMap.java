/*
 * Callback given an address string plus a latitude and a longitude as doubles.
 */
package com.privanor.interfaces;

/**
 * 地图标记回调
 */
public interface IShowMarkerOnMap {

    void showOnMap(String address, double latitude, double longitude);

}
