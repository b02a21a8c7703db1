/*
 * Callback pair through which the request tasks report a result or an error message.
 */
package com.belrofen.tgsuite.WebService;

public interface AsyncCallListener {
    void onResponseReceived(Object result);
    void onErrorReceived(String error);
}
