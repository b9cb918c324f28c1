/*
 * Passes bytes through to another stream while reporting the running total written to a listener
 * after each write call.
 */
package com.telsario.lvpn.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;

    CountingOutputStream(final OutputStream out, final ProgressListener listener) {
        super(out);
        this.listener = listener;
        this.bytesWritten = 0;
    }

    @Override
    public void write(int oneByte) throws IOException {
        out.write(oneByte);
        this.bytesWritten++;
        this.listener.onProgress(this.bytesWritten);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // FilterOutputStream routes write(byte[]) here, so bulk writes are delegated whole and
        // counted once.
        out.write(buffer, offset, length);
        this.bytesWritten += length;
        this.listener.onProgress(this.bytesWritten);
    }
}
