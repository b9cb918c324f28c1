/*
 * Wraps one AsyncHttpClient whose default headers go on every request. Screens fetch the shared
 * instance through fromContext and send GETs or form-encoded POSTs through it.
 */
package com.telsario.lvpn.api;

import android.content.Context;

import com.http.client.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telsario.lvpn.FlowApplication;

import java.nio.charset.StandardCharsets;

import org.apache.http.entity.ByteArrayEntity;

/**
 * The app's HTTP client. Every request carries the ClientId, Version and Channel headers.
 */
public class ApiClient {

    private final AsyncHttpClient client = new AsyncHttpClient();

    public ApiClient(Context context) {
        // ClientId starts as 0. setClientId adds the header again under the same name, and
        // AsyncHttpClient keeps one value per header name, so the later value is the one sent.
        client.addHeader("ClientId", "0");
        client.addHeader("Version", FlowApplication.appVersion);
        client.addHeader("Channel", FlowApplication.channelCode);
    }

    /**
     * Looked up as AppPreferences.from does; throws before FlowApplication.onCreate registered it.
     */
    public static ApiClient fromContext(Context context) {
        // The given context is tried first and the application context second; the exception is
        // thrown only when both miss.
        ApiClient client = (ApiClient) context.getSystemService("com.telsario.lvpn.api.ApiHttpClient");
        if (client == null) {
            client = (ApiClient) context.getApplicationContext()
                    .getSystemService("com.telsario.lvpn.api.ApiHttpClient");
        }
        if (client == null) {
            throw new IllegalStateException("ApiClient not available");
        }
        return client;
    }

    public void setClientId(String clientId) {
        client.addHeader("ClientId", clientId);
    }

    public void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }

    // The params go form-encoded in the body.
    public void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        // Encodes the params as UTF-8; for example, ConfigId 11 becomes the body ConfigId=11.
        ByteArrayEntity entity = new ByteArrayEntity(params.getEncodedParams().getBytes(StandardCharsets.UTF_8));
        client.post(null, url, entity, "application/x-www-form-urlencoded", handler);
    }
}
