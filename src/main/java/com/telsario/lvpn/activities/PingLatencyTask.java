/*
 * Runs the latency stage of SpeedActivity's test on a raw AsyncTask. onPreExecute resets the
 * gauges, starts the blink on delayText and starts SpeedHandler's sweep loop with message 1000.
 * doInBackground runs the system ping binary and extracts a number from its summary. onPostExecute
 * shows that number, stops the sweep and starts the download stage through startSpeedTest.
 */
package com.telsario.lvpn.activities;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

class PingLatencyTask extends AsyncTask{
    final SpeedActivity activity;
    
    PingLatencyTask(SpeedActivity activity){
    	this.activity=activity;
    }
    
	protected String pingHost(Void... params) {
        // Stays "0" when ping exits non-zero, when the summary line is absent, or when anything
        // throws.
        String latency="0";
        try{
           Process p=Runtime.getRuntime().exec("/system/bin/ping -c 10 www.baidu.com");
           int statusCode=p.waitFor();
           if(statusCode == 0){
               BufferedReader buf=new BufferedReader(new InputStreamReader(p.getInputStream()));
               String str="";
               StringBuffer sb=new StringBuffer();
               while((str=buf.readLine())!= null){
                   sb.append(str).append("\r\n");
               }
               str=sb.toString();
               Log.i("TAG", ""+str);
               final String avg="rtt min/avg/max/mdev = ";
               // For a summary such as "rtt min/avg/max/mdev = 10.1/20.2/30.3/4.0 ms", the text
               // after the prefix is split on "/" and the first field, "10.1", is returned.
               int found=str.indexOf(avg);
               if(found>=0){
                   str=str.substring(found+avg.length());
                   String strs[]=str.split("/");
                   latency=strs[0];
               }
           }
           // Also closes the streams the output was read from.
           p.destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
        return latency;
    }
	
	protected void showDelay(String delay) {
		activity.stopAnimation(activity.delayText);
		activity.delayText.setText(delay);
		
        // Removing pending 1000 messages ends SpeedHandler's self-rescheduling loop before the
        // download stage starts moving the pointer.
        activity.handler.removeMessages(1000);
        activity.startSpeedTest();
    }
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast succeeds because SpeedActivity calls execute with a Void[] array.
		return pingHost((Void[])params);
	}

	@Override
    protected void onPostExecute(Object result) {
		showDelay((String) result);
	}
	@Override
    protected void onPreExecute() { 
		super.onPreExecute();
        activity.forward=true;
        activity.oilRunning=true;
        activity.oilView.setUseAngle(0);
        activity.pointer.setRotation(0);
        activity.delayText.startAnimation(activity.blinkAnimation);
        activity.delayText.setText("0");
        activity.downloadText.setText("0");
        activity.uploadText.setText("0");
        activity.handler.sendEmptyMessage(1000);
    }
}
