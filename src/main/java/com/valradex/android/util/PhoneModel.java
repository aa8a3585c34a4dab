/*
 * Reports the device model and Android release straight from Build, plus the fixed system name
 * Android.
 */
package com.valradex.android.util;

import android.os.Build;

public class PhoneModel {
    /**
     * 获取手机型号
     */
    protected static String getModel() {
        return Build.MODEL;
    }
    
    /**
     * 获取系统版本
     */
    protected static String getVersion() {
        return Build.VERSION.RELEASE;
    }
    
    protected static String getSystemType(){
    	return "Android";
    }
}
