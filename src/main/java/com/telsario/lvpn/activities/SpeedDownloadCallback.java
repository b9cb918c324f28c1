/*
 * Receives the download stage of the speed test into a file and turns its progress into a speed
 * shown on SpeedActivity's pointer, gauge and downloadText. onStart sets startTime, and every
 * speed is bytes divided by the time since then. onFinish computes the final figure from the saved
 * file's length and starts SpeedUploadTask with that same file.
 */
package com.telsario.lvpn.activities;

import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.http.Header;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.telsario.lvpn.util.SpeedAngles;

class SpeedDownloadCallback extends FileAsyncHttpResponseHandler {
    final SpeedActivity activity;
    private final File file;
    long startTime=0;
    int progress=0;
    
    SpeedDownloadCallback(SpeedActivity activity, File savedFile, File file){
    	super(savedFile);
    	this.activity=activity;
    	this.file=file;
    }

    @Override public void onStart() {
        super.onStart();
        startTime=System.currentTimeMillis();
        activity.downloadText.startAnimation(activity.blinkAnimation);
    }

    @Override public void onProgress(int received, int total) {
        super.onProgress(received, total);
        long duration=System.currentTimeMillis()-startTime;
        // Kilobytes per second: 512000 bytes received after 2000 ms gives 500/2 = 250. The #.##
        // format keeps at most two decimals, so this shows "250".
        double kbps=(received/1024D)/(duration/1000D);
        activity.pointer.setRotation(SpeedAngles.toAngle(kbps));
        activity.oilView.setUseAngle(SpeedAngles.toAngle(kbps));
        DecimalFormat df=new DecimalFormat("#.##");
        activity.downloadText.setText(df.format(kbps));
    }

    @Override public void onSuccess(int statusCode, Header[] headers, File file) {
        Log.i("TAG", "tstDownload  onSuccess ## statusCode:" + statusCode);
        activity.stopAnimation(activity.downloadText);
    }

    @Override public void onFailure(int statusCode, Header[] headers, Throwable error,
        File file) {
        Log.i("TAG","onFailure ## statusCode:"+statusCode);
        activity.stopAnimation(activity.downloadText);
    }

    @Override public void onFinish() {
        Log.i("TAG", "tstDownload  onFinish");
        long duration=System.currentTimeMillis()-startTime;
        double kbps=(file.length()/1024D)/(duration/1000D);
        DecimalFormat df=new DecimalFormat("#.##");
        activity.downloadText.setText(df.format(kbps));
        activity.oilView.setUseAngle(SpeedAngles.toAngle(kbps));
        activity.pointer.setRotation(SpeedAngles.toAngle(kbps));

        activity.stopAnimation(activity.downloadText);
        // The upload is chained from onFinish, not onSuccess, and uses the downloaded file as its
        // payload.
        new SpeedUploadTask(activity).execute(new File[]{file});
    }
}
