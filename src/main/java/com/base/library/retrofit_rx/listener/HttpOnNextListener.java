/*
 * Both callbacks carry the method string, so one listener can serve several requests and tell
 * their replies apart.
 */
package com.base.library.retrofit_rx.listener;

import com.base.library.retrofit_rx.exception.ApiException;

/**
 * Receives the reply of a request on the main thread, with the request's method.
 */
public interface HttpOnNextListener {
    void onNext(String resulte, String method);

    void onError(ApiException e, String method);
}
