/*
 * Upload stage of SpeedActivity's test on a raw AsyncTask. upload wraps the given file in a
 * multipart entity, then in a ProgressEntity whose UploadProgressListener reports sent bytes back
 * through reportProgress, and posts it synchronously with postFile. onPreExecute records startTime
 * and starts the blink on uploadText. Progress updates and the final result both turn bytes over
 * the time since startTime into a speed for the pointer, gauge and uploadText. showResult ends the
 * whole test by restoring startButton.
 */
package com.telsario.lvpn.activities;

import android.os.AsyncTask;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;

import com.telsario.lvpn.util.ProgressEntity;
import com.telsario.lvpn.util.SpeedAngles;

public class SpeedUploadTask extends AsyncTask{
	final SpeedActivity activity;
	private String url="http://speedtest.example/SpeedTest.aspx";
	private long startTime;
	private long totalBytes;
	
    public SpeedUploadTask(SpeedActivity activity){
    	this.activity=activity;
    }
	
    public String postFile(String path,ProgressEntity entity) {
        // The returned text is the fixed success string only for HTTP 200; any other status or any
        // exception yields the fixed failure string.
        String result="文件上传失败";
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
         CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpClient.getParams().setParameter(
         CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        HttpPost post=new HttpPost(path);
        post.setEntity(entity);
        boolean error=false;
        try {
            HttpResponse response=httpClient.execute(post);
            int statusCode=response.getStatusLine().getStatusCode();
            if(statusCode == 200){
            	result="文件上传成功";
            }else{
            	result="文件上传失败";
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            error=true;
        } catch (ConnectTimeoutException e){
            e.printStackTrace();
            error=true;
        }catch (Exception e) {
            e.printStackTrace();
            error=true;
        }finally{
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                // Shutting down the connection manager in finally releases the client's
                // connections on every path, failures included.
                httpClient.getConnectionManager().shutdown();
            }
            if(error)
            	result="文件上传失败";
        }
        return result;
   }
	
    protected String upload(File... params){
    	MultipartEntityBuilder builder=MultipartEntityBuilder.create();
    	builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName("UTF-8"));

        File f=params[0];
        FileBody fb=new FileBody(f);
        builder.addPart("PIC", fb);
        HttpEntity e=builder.build();
        // totalBytes is the full multipart length, with boundaries and part headers included, so
        // it exceeds the file size; showResult divides it by the total elapsed time.
        totalBytes=e.getContentLength();
        ProgressEntity pe=new ProgressEntity(e,new UploadProgressListener(this));
        return postFile(url,pe);
    }

    // lets the upload listener publish progress from outside this class
    void reportProgress(long sent) {
    	publishProgress(new Long[]{sent});
    }

    protected void showResult(String result) {
    	long duration=System.currentTimeMillis()-startTime;
        // The speed averages over everything since onPreExecute, connection setup included:
        // 1048576 bytes in 4000 ms gives 1024/4 = 256.
        double kbps=(totalBytes/1024D)/(duration/1000D);
        DecimalFormat df=new DecimalFormat("#.##");
        activity.uploadText.setText(df.format(kbps));
        activity.oilView.setUseAngle(SpeedAngles.toAngle(kbps));
        activity.pointer.setRotation(SpeedAngles.toAngle(kbps));
        
        activity.stopAnimation(activity.uploadText);
        activity.startButton.setEnabled(true);
        activity.startButton.setText("开始测速");
    }

    protected void showProgress(Long... progress) {
        long duration=System.currentTimeMillis()-startTime;
        // progress[0] is the byte count that ProgressEntity reported; it is divided by the time
        // since startTime, the same way as the final result.
        double kbps=(progress[0]/1024D)/(duration/1000D);
        DecimalFormat df=new DecimalFormat("#.##");
        activity.uploadText.setText(df.format(kbps));
        activity.oilView.setUseAngle(SpeedAngles.toAngle(kbps));
        activity.pointer.setRotation(SpeedAngles.toAngle(kbps));
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		// The casts here and in onProgressUpdate succeed only because execute receives a File[]
		// and reportProgress publishes a Long[].
		return upload((File[])params);
	}
	
	@Override
    protected void onPreExecute() { 
		startTime = System.currentTimeMillis(); 
		activity.uploadText.startAnimation(activity.blinkAnimation);
    }
	@Override
    protected void onProgressUpdate(Object... progress) {
		showProgress((Long[])progress);
	}	
	
	@Override
    protected void onPostExecute(Object result) {
		showResult((String) result);
	}
}
