/*
 * Passes ProgressEntity callbacks to SpeedUploadTask, which republishes each byte count to the UI
 * thread.
 */
package com.telsario.lvpn.activities;

import com.telsario.lvpn.util.ProgressListener;

class UploadProgressListener implements ProgressListener {
	final SpeedUploadTask task;
	
	UploadProgressListener(SpeedUploadTask task){
		this.task=task;
	}

    public void onProgress(long progress) {
    	task.reportProgress(progress);
    }
}
