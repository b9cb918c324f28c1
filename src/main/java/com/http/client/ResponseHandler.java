/*
 * Callback contract for one HTTP request's lifecycle: start, headers, redirect, retry, the raw
 * response, failure delivery, cancel and finish, plus an isFinished query.
 */
package com.http.client;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public interface ResponseHandler {

    void onCancel();

    void onFinish();

    void onStart();

    boolean isFinished();

    void sendFailure( int code, Header[] headers, byte body[], Throwable error );

    void onHeaders( Header[] headers );

    void onRedirect( URI uri );

    void onResponse( HttpResponse response );

    void onRetry( int i );
}
