/*
 * Wraps an HTTP entity so its bytes are counted as they are written, reporting progress to a
 * listener.
 */
package com.telsario.lvpn.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressEntity extends HttpEntityWrapper  {
    private final ProgressListener listener;

    public ProgressEntity(final HttpEntity entity, final ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // Reuses an existing counting stream, so nested wrappers do not count twice.
        wrappedEntity.writeTo(out instanceof CountingOutputStream ? out : new CountingOutputStream(out, listener));
    }
}
