/*
 * Turns the byte-based success and failure callbacks of BinaryHttpResponseHandler into String
 * callbacks. Each body is decoded with the charset set at construction, which is UTF-8 by default.
 */
package com.http.client;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class TextHttpResponseHandler extends BinaryHttpResponseHandler {

    public TextHttpResponseHandler() {
        this( "UTF-8" );
    }

    public TextHttpResponseHandler( String encoding ) {
        super();
        setCharset( encoding );
    }

    /**
     * Returns null for a null body, and also for an unsupported charset name. The unsupported case
     * is only logged, not thrown, so both String callbacks may receive null text.
     */
    public static String toStringWithEncoding( byte bytes[], String encoding ) {
        String text = null;
        if ( bytes != null )
            try {
                text = new String( bytes, encoding );
            } catch ( UnsupportedEncodingException ex ) {
                Log.e( "TextHttpResponseHandler", "Encoding response into string failed", ex );
            }
        return text;
    }

    public abstract void onFailure( int code, Header headers[], String text, Throwable error );

    public abstract void onSuccess( int code, Header headers[], String text );

    @Override
    public void onFailure( int code, Header headers[], byte body[], Throwable error ) {
        // Failure bodies are decoded the same way, so an error response body reaches subclasses as
        // text.
        onFailure( code, headers, toStringWithEncoding( body, getCharset() ), error );
    }

    @Override
    public void onSuccess( int code, Header headers[], byte body[] ) {
        onSuccess( code, headers, toStringWithEncoding( body, getCharset() ) );
    }
}
