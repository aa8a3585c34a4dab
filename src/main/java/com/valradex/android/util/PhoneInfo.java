/*
 * Collects device identifiers: a MAC address, SIM operator codes, free external storage, the
 * Android ID and a UUID kept in properties files. getMacAddress chooses a source by OS version and
 * falls back through a file read, the network interface list and ifconfig output, then uppercases
 * the result. getDeviceUUID reads user_token from the internal file, then from the external sgData
 * copy, and makes a random UUID only if both lack it. It always calls saveDeviceIDIntoFile, so
 * both copies end up holding the same value. Most failures are caught and printed, so methods
 * return an empty string or zero instead of throwing.
 */
package com.valradex.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

public class PhoneInfo {
	/**
	 * A null MAC from the connection info, or any exception, gives an empty string.
	 */
	private static String getMacAddressFromWifiInfo(Context context){
        String macAddress= "";  
        try {
	        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);       
	        macAddress = wifiMgr.getConnectionInfo().getMacAddress();
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        return macAddress == null ? "" : macAddress;
	}

	/*
	 * 读取Reader的全部内容为字符串
	 */
	private static String loadReaderAsString(Reader reader) throws Exception {
		// Reads in chunks of 1024 chars until read returns -1; a read of 0 chars appends nothing
		// and the loop continues.
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[1024];
		int numRead = reader.read(buffer);
		while (numRead >= 0) {
			builder.append(buffer, 0, numRead);
			numRead = reader.read(buffer);
		}
		return builder.toString();
	}

	private static String loadFileAsString(String filePath) throws Exception {
		FileReader reader = new FileReader(filePath);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}    
	
	/**
	 * Takes the first non-blank line printed by running cat on wlan0's address file. If that gives
	 * nothing, it uses the first 17 characters of eth0's address file, which is the length of six
	 * hex pairs and five colons. A shorter file throws in substring, the exception is caught and
	 * the result stays empty; the result is never null.
	 */
	private static String getMacAddressFromFile(){  
        String macAddress= "";  
        
        try {
        	Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");  
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());                    
            LineNumberReader input = new LineNumberReader(ir);  
            
            String str = null;  
            while((str = input.readLine() ) != null){
            	str = str.trim();
            	if(!str.isEmpty()){
            		macAddress = str;
            		break;
            	}
            }  
            input.close();
            ir.close();
        }
        catch (Exception e) {  
            e.printStackTrace();
        }
        
        if(null == macAddress || macAddress.isEmpty() ){
            try{
            	macAddress = loadFileAsString("/sys/class/net/eth0/address").substring(0,17);
            }catch(Exception ex) {
                ex.printStackTrace();
            }  
        }
        return macAddress;
	}

	/*
	 * 对MAC地址形式作转换
	 */
	private static String bytes2String(byte[] bytes){
		// Formats each byte as two uppercase hex digits joined by colons, so {0x0A, 0x1B, 0xFF}
		// gives 0A:1B:FF. %02X on a Byte prints a negative value in unsigned form, so 0xFF appears
		// as FF. ii only records whether a separator is due.
		if(null == bytes || bytes.length==0) return "";
		
		StringBuilder macStr = new StringBuilder();
		int ii=0;
		for(byte b : bytes){
			if(ii!=0){
				macStr.append(":");
			}
			else{
				ii = 1;
			}
			macStr.append(String.format("%02X", b));
		}
		return macStr.toString();
	}
	/*
	 * 用mac地址显示  android 7.0
	 */
	private static String getMacAddressFromHardware() {  
        String macAddress = "";
        
        try {  
            // Walks the interfaces in enumeration order and keeps the first non-empty hardware
            // address. Interfaces with no address give an empty string and are skipped, and the
            // chosen interface need not be wlan0.
            Enumeration<NetworkInterface>interfaces = NetworkInterface.getNetworkInterfaces();  
            if(null == interfaces) return "";  
            
            while(interfaces.hasMoreElements()){  
				NetworkInterface nif = interfaces.nextElement();
				byte[] bytes = nif.getHardwareAddress();
				macAddress = bytes2String(bytes);
				if(!macAddress.isEmpty()) break;  
            }
        } catch (Exception e) {  
        	e.printStackTrace();
        }

        return macAddress;  
    }
	
	private static String getMacAddressFromBusybox(){
		String macAddress = "";
		
		try {
			Process pro = Runtime.getRuntime().exec("ifconfig");   
		    InputStreamReader ir = new InputStreamReader(pro.getInputStream());   
		    BufferedReader in = new BufferedReader(ir);   
		    String st = null;        
		    int index = -1;
		    
		    // Stops at the first line that contains HWaddr, with index just past that word. If no
		    // line matches, st is null after the loop and the method returns an empty string.
		    while ((st=in.readLine())!=null){   
		    	st = st.trim();
		    	if(st.isEmpty()) continue;
		    	
		    	index = st.indexOf("HWaddr");   
		        if (index >= 0){   		          
		        	index += ("HWaddr").length();
		        	break;     
		        }   
		    }   
		    in.close();
		    ir.close();
		    
		    if(null == st) return "";
		    
		    // ignore whitespace chars before
		    int begin = 0, end = 0;
		    // Skips to the first hex digit after HWaddr, then extends end over hex digits and
		    // colons. For "HWaddr 0A:1B:2C", begin is at '0' and end is just after 'C', giving
		    // 0A:1B:2C. If no hex digit follows, begin and end stay 0 and the result is empty.
		    for(; index<st.length(); ++index){
		    	if(isMacAddressNum(st.charAt(index))){
		    		begin = index;
		    		end = index + 1;
		    		break;
		    	}
		    }
		    
		    // find mac address number
		    for(; index<st.length(); ++index){
		    	if(isMacAddressNum(st.charAt(index))
		    || st.charAt(index)==':'){
			    	end = index + 1;
		    	}
		    	else{
		    		break;
		    	}
		    }
		    
		    macAddress = st.substring(begin, end);
		}
		catch (Exception e){
			e.printStackTrace();
		} 
		
		return macAddress;
	}
	
	@SuppressLint("HardwareIds") 
	public static String getMacAddress(Context context){
		String macAddress = "";
		// Below API 23 only the WifiManager value is used. From 23 the file read comes first, and
		// from 24 each later source is tried only while the result is still empty.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){		// 6.0
			macAddress = getMacAddressFromWifiInfo(context);
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M 
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.N ){	// 7.0
			// For 6.0, Android security mechanism adjustments, no longer get WiFi MAC, fixed to 02:00:00:00:00:00
			macAddress = getMacAddressFromFile();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){
			// For 7.0 and above, fall back to hardware interfaces and ifconfig
			macAddress = getMacAddressFromFile();
			
			if(macAddress.isEmpty())
				macAddress = getMacAddressFromHardware();
			
			if(macAddress.isEmpty())
				macAddress = getMacAddressFromBusybox();
		}

		// Every branch returns a non-null string, so the result is never null; uppercasing turns
		// lowercase hex from the file or ifconfig into the same form as bytes2String's output.
		return macAddress.toUpperCase();
	}

	/**
	 * 获取通信运营商
	 * 返回 MCC+MNC，多卡以|分隔
	 */
	@SuppressLint("MissingPermission")
	public static String getTelecomOperator(Context context) {
		String carrierId = "";
		// Any exception is swallowed, and the codes built before it are still returned.
		try {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			SubscriptionManager subMgr = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
			if (subMgr == null) return carrierId;
			
			List<SubscriptionInfo> subList = subMgr.getActiveSubscriptionInfoList();
			if (null == subList || subList.isEmpty()) return carrierId;
				
			// Each active subscription adds one MCC+MNC code, with | before every code after the
			// first, so two SIMs give code1|code2.
			for(SubscriptionInfo subInfo : subList){
				// Before API 29, the integer MCC and MNC are padded to three and at least two
				// digits, so MCC 310 with MNC 5 gives 31005, and a three-digit MNC is written in
				// full.
				if(!carrierId.isEmpty()) carrierId += "|"; 
				// From 10 on the MNC's own digits keep a leading zero, as in 310012
				carrierId += Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? subInfo.getMccString() + subInfo.getMncString()
						: String.format("%03d%02d", subInfo.getMcc(), subInfo.getMnc());
			}
		}
		else {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telMgr == null) return carrierId;

			// Before API 22, only the single string from getSimOperator is returned.
			carrierId = telMgr.getSimOperator();
		}}
		catch(Exception ex) {}
		
		 return carrierId;
	}

	/**
	 * Returns free external storage in whole megabytes: available blocks times block size gives
	 * bytes, so 2,000,000 × 4096 = 8,192,000,000, which filesize cuts to 7812. Any state other
	 * than mounted returns 0, including the removed branch.
	 */
	protected static long getSDCardRest(){
		long rest = 0l;
         if (Environment.getExternalStorageState().equals(	// 如果sd卡存在
                 android.os.Environment.MEDIA_MOUNTED)) {
                 File Path = Environment.getExternalStorageDirectory();	//取得sdcard文件路径
                 StatFs statfs = new StatFs(Path.getPath());
                 long blocSize = statfs.getBlockSize();	//获取block的SIZE
                 long availaBlocks = statfs.getAvailableBlocks();//空闲的Block的数量
                 //总可用大小:availaBlocks * blocSize;
                 rest = filesize(availaBlocks * blocSize);
         } else if(Environment.getExternalStorageState().equals("removed")){
                 rest = 0l;
         }
		return rest;
	}
	private static long filesize(long size){// 传入的参数是Byte,需换算成MB
         size = size / 1024; // kb
         size = size / 1024; // M
         return size;
	}

	/**
	 * Writes accessToken under user_token into two copies of AccessToken.properties. One is in the
	 * files folder built from the data directory and package name; the other is in an sgData
	 * folder on external storage. Each copy has its own try blocks, so a failure on one does not
	 * stop the other.
	 */
	public static void saveDeviceIDIntoFile(Context context, String accessToken) {
		String spliteDir = File.separator;
		String dataPath = Environment.getDataDirectory().getAbsoluteFile()
				+ "/data/" + context.getPackageName() + "/files";

		File fileDir = new File(dataPath + spliteDir);
		File accessTokenFile = new File(dataPath + spliteDir
				+ "AccessToken.properties");

		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		Properties prop = new Properties();
		if (accessTokenFile.exists()) {
			try {
				// An existing file is loaded first so its other keys are kept. The output stream
				// is opened only after load, because opening it truncates the file.
				FileInputStream is = new FileInputStream(accessTokenFile);
				prop.load(is);// 读取文件
				prop.setProperty("user_token", accessToken);
				FileOutputStream oStream = new FileOutputStream(accessTokenFile);
				prop.store(oStream, "This value will be updated every time");
				oStream.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				// A new file gets a Properties object holding only user_token.
				FileOutputStream oStream = new FileOutputStream(accessTokenFile);
				prop.setProperty("user_token", accessToken);
				prop.store(oStream, "This value will be updated every time");
				oStream.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// save to another location
		String dataPathMinor =Environment.getExternalStorageDirectory().getAbsolutePath();
		File mFile = new File(dataPathMinor + "/" + "sgData" + "/" + "AccessToken.properties");
		File mFileDir = new File(dataPathMinor + "/" + "sgData" + "/");
		if(!mFileDir.exists()) mFileDir.mkdirs();
		
    	Properties mProp = new Properties();
    	// Uses the same load-then-truncate order as the internal copy.
    	if(mFile.exists()){
    		try {
    			FileInputStream is = new FileInputStream(mFile);
				mProp.load(is);
				mProp.setProperty("user_token", accessToken);
				FileOutputStream oStream = new FileOutputStream(mFile);
				mProp.store(oStream, "This value will be updated every time");
				oStream.close();
				is.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	else{
    		try {
    			FileOutputStream oStream = new FileOutputStream(mFile);
				mProp.setProperty("user_token", accessToken);
				mProp.store(oStream, "This value will be updated every time");
				oStream.close();
				
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}
	
    /**
	 * 根据文件读取获得device_uuid or 随机变量生成
	 */
	public static String getDeviceUUID(Context context) {
		String accessToken = null;
		
		String spliteDir = File.separator;
		String dataPath = Environment.getDataDirectory().getAbsoluteFile()
				+ "/data/" + context.getPackageName() + "/files";
		File fileDir = new File(dataPath + spliteDir);
		File accessTokenFile = new File(dataPath + spliteDir
				+ "AccessToken.properties");
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		
		// The internal copy takes priority. A missing file, a read error or a missing key leaves
		// accessToken null.
		if (accessTokenFile.exists()) {
			try {
				Properties prop = new Properties();
				FileInputStream is = new FileInputStream(accessTokenFile);
				prop.load(is);// 读取文件
				accessToken = prop.getProperty("user_token", null);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// if first failed, then use the different located saved file
		if (accessToken == null) {
			// The external sgData copy is read only when the internal one gave no token.
			String dataPathMinor = Environment.getExternalStorageDirectory().getAbsolutePath();

			File mFile = new File(dataPathMinor + spliteDir + "sgData"+ spliteDir + "AccessToken.properties");
			if (mFile.exists()) {
				try {
					Properties prop = new Properties();
					FileInputStream is = new FileInputStream(mFile);
					prop.load(is);// 读取文件
					accessToken = prop.getProperty("user_token", null);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// A random UUID, 36 characters in 8-4-4-4-12 form, is made only when neither file gives a
		// token.
		if (accessToken == null) {
			accessToken = UUID.randomUUID().toString();
        }

		// Saving on every call, even after a successful read, copies the found value into
		// whichever file lacked it, so the two locations converge.
		saveDeviceIDIntoFile(context, accessToken);
		return accessToken;
	}
	
	/**
	 * Reads the value stored under the ANDROID_ID key through the content resolver on every call,
	 * with no caching.
	 */
	public static String getAndroidId(Context context){
		return Settings.System.getString(context.getContentResolver(), 
        		Settings.Secure.ANDROID_ID);
	}
    
	/**
	 * True for 0-9, A-F and a-f; the ifconfig parser uses it to find where the address starts and
	 * ends.
	 */
	private static boolean isMacAddressNum(char ch){
		if(ch>='0' && ch<='9'){
			return true;
		}
		else if(ch>='A' && ch<='F'){
			return true;
		}
		else if(ch>='a' && ch<='f'){
			return true;
		}
		else{ 
			return false;
		}
	}
}
