/*
 * Labels the active network connection. Wi-Fi gives wifi, a mobile connection is labelled by its
 * radio subtype, any other connection type gives an empty string, and no connection gives the text
 * null. Each call queries ConnectivityManager once and keeps no state.
 */
package com.valradex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetType {
	protected static String getNetType(Context context) {
        // Kept when a mobile subtype matches no case below, for example NR or any unlisted value
        // that reaches default.
        String type = "未知网络连接";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            // Returns the four-letter text null rather than a null reference, so the method never
            // returns null.
            return "null";
        }else if (networkInfo.getType()==ConnectivityManager.TYPE_WIFI) {
            type = "wifi";
        } else if (networkInfo.getType()==ConnectivityManager.TYPE_MOBILE) {
            int subType=networkInfo.getSubtype();
            // LTE maps to 4G, CDMA/EDGE/GPRS to 2G and EVDO_0/A/B/UMTS to 3G. The HSPA family,
            // EHRPD, 1xRTT and IDEN keep their own names instead of a generation.
            switch (subType) {
	            case TelephonyManager.NETWORK_TYPE_LTE:
	            	type = "4G";
	            	break;
	            case TelephonyManager.NETWORK_TYPE_HSPAP:
	            	type = "HSPAP";
	            	break;
	            case TelephonyManager.NETWORK_TYPE_EHRPD:
	            	type = "EHRPD";
	            	break;
               case TelephonyManager.NETWORK_TYPE_CDMA:
   	           case TelephonyManager.NETWORK_TYPE_EDGE:
	            case TelephonyManager.NETWORK_TYPE_GPRS:
	            	type = "2G";
	                break;
               case TelephonyManager.NETWORK_TYPE_EVDO_0: 
               case TelephonyManager.NETWORK_TYPE_EVDO_A: 
               case TelephonyManager.NETWORK_TYPE_UMTS: 
       	       case TelephonyManager.NETWORK_TYPE_EVDO_B: 
                   type = "3G";
                   break;
               
               /*
            * 以下是其他网络类型
            */
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                	type = "1xRTT";
                	break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                	type = "HSDPA";
                	break;        
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                	type = "HSUPA";
                	break;            
                case TelephonyManager.NETWORK_TYPE_HSPA:
                	type = "HSPA";
                	break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                	type = "IDEN";
                	break;  
                default:
                    break;
            }
        } else
			type = "";
        return type;
    }
}
