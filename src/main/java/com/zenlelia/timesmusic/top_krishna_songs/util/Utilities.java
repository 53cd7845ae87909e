/*
 * Collects helpers for converting between millisecond playback positions and 0–100 progress,
 * pixel-to-density conversions, a connectivity check, string and array helpers, and reads of
 * telephony, network-interface, package and build values. The two progress methods are instance
 * methods and the rest are static, and no state is shared between them. Most telephony readers
 * catch any exception and return an empty string or a fixed fallback instead of throwing.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

public class Utilities {

	/**
	 * Both durations are cut to whole seconds before dividing. For example, 61500 ms of 245300 ms
	 * gives 61/245*100 = 24.89, returned as 24. A total under one second gives 0 seconds, and the
	 * double division then yields NaN (0) or Infinity (Integer.MAX_VALUE).
	 */
	public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;
         
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
         
        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
         
        // return percentage
        return percentage.intValue();
    }
     
    /**
     * Function to change progress to timer
     * @param progress
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        // The total is cut to whole seconds first. For example, progress 50 with 245300 ms gives
        // 245 s, then 0.5*245 = 122.5, truncated to 122, so 122000 ms is returned.
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
         
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
	public static void showToastShort(Context context, String Message) {
		Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Pixels divided by the screen's logical density.
	 */
	public static float pixelToDip(Context context, int valueInPixels) {
		return valueInPixels / context.getResources().getDisplayMetrics().density;
	}
	/**
	 * Returns false when there is no active network, as well as when one exists but is not
	 * connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Unlike pixelToDip, this rounds to the nearest int: 301 px at density 2.0 gives 150.5, which
	 * rounds to 151.
	 */
	public static int pxToDp(int px, Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Scales by the logical density, the density bucket against the 160 dpi baseline.
		int dp = Math.round(px / displayMetrics.density);
		return dp;
	}
	public static String[][] concat(String[][] first, String[][] second) {
		// The result holds first's rows followed by second's; the row arrays themselves are
		// shared, not copied.
		String[][] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		return both;
	}

	public static String removeSpecialCharFromTitle(String strTitle) {
		// Strips / ? < > | : * and " so a title can serve as a file name; for example "A/B: C?"
		// becomes "AB C".
		return strTitle.replaceAll("[/?<>|:*\"]", "");
	}
	
	public static String get_Mobile_Number(Context context){
        String getMobileNumber = "";
        try {
        	TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	 getMobileNumber = tMgr.getLine1Number();
        	 // A null number throws inside this check and is caught, so the result is still an
        	 // empty string.
        	 if(getMobileNumber.equals("") || getMobileNumber == null){
        		 getMobileNumber = "";
        	 }
        	 Log.v("getMobileNumber:",getMobileNumber);
        	 
		
		} catch (Exception e) {
			
			getMobileNumber = "";
		}
        return getMobileNumber;
    }
	public static String get_IP_Address(){
		String ipAddress = "";
		try{
			// Each non-loopback address overwrites the previous one, so the last one found wins,
			// IPv4 or IPv6; an exception returns whatever was found so far.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipAddress = inetAddress.getHostAddress();
					}
				}
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		return ipAddress;
	}
	public static String getVersionName(Context context) {
	    try {
	        // Any lookup failure falls back to "0.0".
	        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        return pInfo.versionName;
	    } catch (Exception e) {
	    	return "0.0";
		} 
	}
	public static boolean CompareDates(String CreatedDate, String CurrentDate){
		boolean isEqual = false;
		try{
		// Both strings are parsed to whole days and compared for equality; parse failures print a
		// trace and return false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		d1 = format.parse(CreatedDate);
		d2 = format.parse(CurrentDate);

		System.out.println(format.format(d1));
		System.out.println(format.format(d2));
		int iResult = d1.compareTo(d2);
		if(iResult==0){
			isEqual =true;
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isEqual;
	}
	public static String getCurrentDate(){
		String getcurrentDate = null;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
		// Uses the same yyyy-MM-dd pattern as CompareDates, in the default time zone.
		getcurrentDate = mdformat.format(calendar.getTime());
		return getcurrentDate;
	}
	public static long getCurrentDateTimeinMillis(){
		
		return System.currentTimeMillis();
	}

	public static String getNetwork(Context context){
        String operator="";
         try {
        	 TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	 
        	 // Any failure yields an empty string.
        	 operator = tMgr.getNetworkOperator();
        	 
         } catch (Exception e) {
        	 operator = "";
		}
         return operator;
         
    }
	public static String getOperatorName(Context context)
	 //User defined method to get the name of Operator
    {
           String carrierName = "";
           try {
        	   TelephonyManager manager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        	   carrierName = manager.getSimOperatorName();
           } catch (Exception e) {
			carrierName = "";
		}
		
           return carrierName;
           }
	/**
	 * Joins the external storage directory, a fixed download subfolder and fileName.
	 */
	static String getPath(String fileName) {
		return new File(Environment.getExternalStorageDirectory()
				+ "/Download/Sonymusic/" + fileName).getPath();
	}
	
	public static String getIMEINumber(Context context) {
		 
		   String strDeviceID = "";
		   String input = "";
		   try {
			   TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			   String szImei = manager.getDeviceId();
			   // A null id throws here and is caught, giving fifteen zeros.
			   if (szImei.equals("")) {
			        szImei = "000000000000000";
			    }
			 // The id is right-aligned to fifteen characters, and the padding spaces become zeros,
			 // so "12345" becomes ten zeros followed by "12345".
			 input = String.format ("%15s", szImei);
			 input = input.replace(" ", "0");
			 strDeviceID = input;
		} catch (Exception e) {
			e.printStackTrace();
			strDeviceID =  "000000000000000";
		}
		   return strDeviceID;
		   
		  }
	public static String getDeviceId(Context context) {
		String input = "";
		try {
			
		    final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		    final String tmDevice, tmSerial, androidId;
		    tmDevice = tm.getDeviceId();
		    tmSerial = tm.getSimSerialNumber();

		    androidId = Settings.Secure.getString(context.getContentResolver(), 
		    Settings.Secure.ANDROID_ID);
		    // The device hash is widened to long before the shift by 32, so it fills the upper half.
		    // OR-ing in a negative serial hash sign-extends over the whole value.
		    // Any null input throws and the result is "0000".
		    UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		    input = deviceUuid.toString();
		} catch (Exception e) {
			e.printStackTrace();
			input = "0000";
		}
		
		return input;
	}
	private static String capitalize(String s) {
	        // Uppercases the whole string, not just its first letter.
	        return s.toUpperCase();
	}
	public static String getMobileBrand(){
		String phoneBrand = "";
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model already starts with the manufacturer, only the model is used: "maker M1"
		// gives "MAKER M1", while a model "M1" gives "MAKER M1".
		if (model.startsWith(manufacturer)) {
			phoneBrand = capitalize(model);
		    
		} else {
			phoneBrand = capitalize(manufacturer) + " " + model;
		}
		return phoneBrand;
	}
	public static String getPhoneType(Context context){
		String iPhoneType = "";
		try{
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = tm.getPhoneType();
			// Any type other than CDMA or GSM, and any exception, reports "UNKNOWN".
			if(phoneType==TelephonyManager.PHONE_TYPE_CDMA){
				iPhoneType = "CDMA";
			}else if(phoneType==TelephonyManager.PHONE_TYPE_GSM){
				iPhoneType = "GSM";
			}else{
				iPhoneType = "UNKNOWN";
			}
		}catch(Exception e){
			e.printStackTrace();
			iPhoneType = "UNKNOWN";
			
		}
		return iPhoneType;
	}
}
