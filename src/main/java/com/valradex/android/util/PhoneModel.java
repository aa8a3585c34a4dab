package com.valradex.android.util;

import android.os.Build;

public class PhoneModel {
    /**
     * 获取手机型号
     */
    protected static String getModel() {
        String model = Build.MODEL;
        return model;
    }
    
    /**
     * 获取系统版本
     */
    protected static String getVersion() {
        String version = Build.VERSION.RELEASE;

        return version;
    }
    
    protected static String getSystemType(){
    	String type = "Android";
    	return type;
    }
}
