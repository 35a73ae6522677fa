/*
 * Request outcome: plain success, failure with an ErrorResponse, or login required again.
 */
package com.lannorix.doctor.listener;

import com.renbenix.toolslib.http.ErrorResponse;

public interface ResponseResultListener {

    void onSuccess();

    void onFailed(ErrorResponse response);

    void loginAgain();
}
