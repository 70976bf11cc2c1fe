// Stand-in for android-async-http's DataAsyncHttpResponseHandler (relocated copy), which no registry serves in
// this shape: it receives the outcome of an AsyncHttpClient request.
package com.loopj.android.jpush.http;

import org.apache.http.Header;

public abstract class DataAsyncHttpResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /** A chunk of the body as it arrives, with the body's whole length (-1 when the server did not tell it). */
    public void onProgressData(byte[] responseBody, int contentLength) {
    }
}
