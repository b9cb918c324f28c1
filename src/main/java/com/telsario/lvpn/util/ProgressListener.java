/*
 * Callback that receives the cumulative count of bytes written so far.
 */
package com.telsario.lvpn.util;

public interface ProgressListener {
    void onProgress(long progress);
}
