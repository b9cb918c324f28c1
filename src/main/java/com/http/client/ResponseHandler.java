package com.http.client;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * Callbacks for one request's lifecycle; failures carry the status code, headers, raw body bytes
 * and cause.
 */
public abstract interface ResponseHandler {

    public abstract void onCancel();

    public abstract void onFinish();

    public abstract void onStart();

    public abstract boolean isFinished();

    public abstract void sendFailure( int code, Header[] headers, byte body[], Throwable error );

    public abstract void onHeaders( Header[] headers );

    public abstract void onRedirect( URI uri );

    public abstract void onResponse( HttpResponse response );

    public abstract void onRetry( int i );
}
