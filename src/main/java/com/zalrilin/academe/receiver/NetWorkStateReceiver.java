/*
 * Reports network connectivity changes to GameActivity by comparing each broadcast against the
 * last connected flag and network type, which are kept in two fields and overwritten at the end of
 * every broadcast. Both fields start from NetworkUtil when the receiver is built. The connect
 * notification, the type-change notification and the activity's SDK init each fire depending on
 * which of the two values changed.
 */
package com.zalrilin.academe.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.zalrilin.academe.GameActivity;
import com.zalrilin.util.NetworkUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetWorkStateReceiver extends BroadcastReceiver {
	/**
	 * Must stay declared before currNetworkType, because that field's initializer calls
	 * getNetworkType, which reads this flag.
	 */
	private boolean currNetworkConnected = NetworkUtil.isNetworkAvailable(GameActivity.getContext());
	private int currNetworkType = getNetworkType();
	
	/**
	 * Returns 0 when not connected. A type of 0 while connected also clears the connected flag, so
	 * the two fields agree from the start.
	 */
	private int getNetworkType() {
		if (!currNetworkConnected)
			return 0;
		
		int netType = NetworkUtil.getMobileNetType(GameActivity.getContext());
		if (netType == 0)
			currNetworkConnected = false;
		return netType;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isConnected = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? isConnectedV21(context) : isConnectedLgeV21(context);
		GameActivity act = (GameActivity)Cocos2dxActivity.getContext();
		// The type falls back to 0 when disconnected or when no GameActivity is available, the
		// same 0 that stands for a disconnected state.
		int currType = isConnected && act != null ? NetworkUtil.getMobileNetType(act) : 0;
		
		// Example: stored state is connected with type 1. A broadcast with type 2 skips this
		// branch and sends only (true, 1, 2). A disconnect enters it and sends false, then (false,
		// 1, 0).
		if (currNetworkConnected != isConnected) {
		    GameActivity.NetWorkIsConnectedNotify(isConnected);
		    GameActivity.NetWorkTypeIsChangedNotify(isConnected, currNetworkType, currType);
		    if (isConnected && act != null)
		    	act.initOtherSDK();
		} else {
			if (isConnected && currNetworkType != currType)
			    GameActivity.NetWorkTypeIsChangedNotify(true, currNetworkType, currType);
		}
		
	    // Stored last so the next broadcast is compared against this one.
	    currNetworkConnected = isConnected;
	    currNetworkType = isConnected ? currType : 0;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private boolean isConnectedV21(Context context) {
		boolean isConnected = false;
	    System.out.println("API level 大于21");
	    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    // True at the first network whose info reports connected; a null array gives false.
	    Network[] networks = cm.getAllNetworks();
	    if(networks != null){
	        for (int i = 0; i < networks.length; i++){
	        	NetworkInfo ni = cm.getNetworkInfo(networks[i]);
	            if(ni != null && ni.isConnected()){
	                isConnected = true;
	                break;
	            }
	        }
	    }
	    
	    return isConnected;
	}
	
	private boolean isConnectedLgeV21(Context context) {
		boolean isConnected = false;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        // With both infos present, the result is true when either is connected.
        if(mobile == null)
        {
            if(wifi == null || wifi.isConnected()){
                isConnected = true; 
               
            }         
        }
        else if(wifi == null)
        {
            if(mobile == null || mobile.isConnected()){
                isConnected = true; 
               
            }      
        }
        else
        {
            if(wifi.isConnected() && mobile.isConnected() || wifi.isConnected() && !mobile.isConnected() || !wifi.isConnected() && mobile.isConnected()){
                isConnected = true;     
            }    
        }
        
        return isConnected;
	}
}
