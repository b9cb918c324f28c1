package com.http.client;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Hands the raw body bytes to onSuccess and onFailure; the charset is kept for subclasses that
 * decode text.
 */
public abstract class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
}
