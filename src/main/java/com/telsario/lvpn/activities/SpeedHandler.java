/*
 * Drives the sweep animation shown while ping runs. Each message 1000 moves the gauge or the
 * pointer by 5 degrees and reposts itself 5 ms later, until PingLatencyTask.showDelay removes it.
 */
package com.telsario.lvpn.activities;

import android.os.Handler;
import android.os.Message;

class SpeedHandler extends Handler {
    final SpeedActivity activity;
    SpeedHandler(SpeedActivity activity){
    	this.activity=activity;
    }
    public void handleMessage(Message msg) {
        float angle=0;
        if(msg.what==1000){
            if(activity.oilRunning){
                if(activity.forward){
                    angle = activity.oilView.getUseAngle()+5;
                }else{
                    angle = activity.oilView.getUseAngle()-5;
                }
                // The first time the gauge reaches 270, it is pinned there, oilRunning turns false
                // and angle resets to 0. The check below then sets forward to true, and the sweep
                // moves on to the pointer.
                if(angle>=270){
                    activity.oilRunning=false;
                    angle=0;
                    activity.oilView.setUseAngle(270);
                }
            }else{
                if(activity.forward){
                    angle = activity.pointer.getRotation()+5;
                }else{
                    angle = activity.pointer.getRotation()-5;
                }
            }

            // The pointer bounces: forward turns false at 270 and true again at 5 or below.
            if(angle>=270){
                activity.forward=false;
            }
            if(angle<=5){
                activity.forward=true;
            }

            if(activity.oilRunning){
                activity.oilView.setUseAngle(angle>270?270:angle);
            }else {
                activity.pointer.setRotation(angle>270?270:angle);
            }

            activity.handler.sendEmptyMessageDelayed(1000, 5);
        }
    }
}
