/*
 * Screen for a three-stage network test started by the detail button. PingLatencyTask measures
 * latency, then startSpeedTest downloads with SpeedDownloadCallback, whose finish launches
 * SpeedUploadTask; the upload's result enables the button again. The stages share this activity's
 * package-private views, the forward and oilRunning flags read by SpeedHandler, and one
 * blinkAnimation that each stage starts on its own text view and stops through stopAnimation.
 */
package com.telsario.lvpn.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsario.lvpn.R;
import com.telsario.lvpn.widget.OilTalView;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.IOException;

public class SpeedActivity extends BaseActivity implements View.OnClickListener{
	View speedView;
	Handler handler=new SpeedHandler(this);
	boolean forward=true;
	boolean oilRunning=true;
	
	TextView delayText;
	Animation blinkAnimation;
	TextView downloadText;
	TextView uploadText;
	ImageView pointer;
	OilTalView oilView;
	
	TextView startButton;
	
	/**
	 * One Animation instance serves three text views, so it is reset and cancelled here so that
	 * the next startAnimation begins fresh.
	 */
	void stopAnimation(View v){
		v.clearAnimation();
		blinkAnimation.reset();
		blinkAnimation.cancel();
	}
	
	final void startSpeedTest(){
		// The cache file is created empty if missing and then receives the download; its final
		// length is what SpeedDownloadCallback.onFinish divides by the elapsed time.
		File tmp=new File(this.getCacheDir(),"tst.apk");
		if(!tmp.exists()){
			try {
				tmp.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    AsyncHttpClient downloader=new AsyncHttpClient();
	    String url="http://speedtest.example/test.apk";
		downloader.get(url,new SpeedDownloadCallback(this,tmp,tmp));	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.detail:
			// Disabling the button stops a second run from starting while one is in progress;
			// SpeedUploadTask.showResult enables it again.
			startButton.setEnabled(false);
			startButton.setText("正在测速中");
			
			new PingLatencyTask(this).execute(new Void[0]);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_speed);
		findViewById(R.id.back).setOnClickListener(this);
		startButton =(TextView) findViewById(R.id.detail);
		startButton.setOnClickListener(this);
		
		delayText=(TextView) findViewById(R.id.speed_delay);
		downloadText=(TextView) findViewById(R.id.speed_download);
		uploadText=(TextView) findViewById(R.id.speed_upload);
		pointer=(ImageView) findViewById(R.id.pointer);
		oilView=(OilTalView) findViewById(R.id.oil);
		speedView=findViewById(R.id.speed);
		
		// Fades between 20% and full opacity each second, reversing indefinitely until
		// stopAnimation runs.
		blinkAnimation=new AlphaAnimation(0.2f, 1.0f);
		blinkAnimation.setDuration(1000);
		blinkAnimation.setFillAfter(true);
		blinkAnimation.setFillEnabled(true);
		blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);
		blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
	}
}
