/*
 * Receives a request's reply body together with the caller's request tag.
 */
package com.belrofen.tgsuite.retrofitwebservice;

public interface ServiceCallBack {
    void onSuccess(String tag, Object response);
    void onFailure(String tag, Object response);
}
