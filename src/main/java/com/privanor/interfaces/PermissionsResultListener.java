/*
 * Two no-argument callbacks, one for the granted permission outcome and one for the denied
 * outcome.
 */
package com.privanor.interfaces;

public interface PermissionsResultListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
