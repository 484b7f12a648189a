/*
 * Loads a native library when the class is initialised, and bridges native payment requests to a
 * payment activity. javaPayOrder saves the observer handle and message code, splits the
 * comma-separated parameters into 14 order fields, builds the payment intent and starts it with
 * request code 103. onActivityResult later sends the result code to native code using the saved
 * handle and code. Because that state is static, a second order placed before the first returns
 * overwrites where the first order's result goes.
 */
package com.calnolor.video.bestpay;

import android.content.Intent;

import com.evlevio.bestpayclientlite.jar.OrderInfo;
import com.evlevio.bestpayclientlite.jar.PayAction;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.VenusApplication;

public final class Bestpay {
	static {
		String soPath = VenusApplication.appAbsPath+"lib2/bestpay/libbestpay.so";
		// Runs on first use of the class; if loading fails, the error aborts class initialisation.
		System.load(soPath);
	}
	
	/**
	 * Set by the most recent javaPayOrder call and read back by onActivityResult.
	 */
	private static int m_msg;
	private static int m_hObserver;
	private static final String TAG = Bestpay.class.getSimpleName();
	
	// JNI方法
	public static native void nativeSendResult(int hObserver, int msg, int status);
	
	public static void javaPayOrder(int hObserver, int msg, String paramstr)
	{
		m_hObserver = hObserver;
		m_msg = msg;
		String[] param = parseParams(paramstr);
		// The 14 parsed fields are passed in order; any field missing from the input arrives as
		// "".
		OrderInfo orderinfo = new OrderInfo(param[0], param[1], param[2], param[3], param[4], param[5], param[6], param[7], param[8], param[9], param[10], param[11], param[12], param[13]);
		
        // 获取支付Intent
        PayAction action = new PayAction();
        int rawID = VenusActivity.appContext.getResources().getIdentifier("bestpayclientlite", "raw", VenusActivity.appContext.getPackageName());
        Intent intent = action.getIntent(orderinfo, rawID, VenusActivity.appActivity);
        
		
        if (intent!=null){
        	// When the intent is null, no activity starts, so no result is ever sent to native
        	// code for this order.
        	VenusActivity.appActivity.startActivityForResult(intent, 103);
        }
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is forwarded; requestCode and data are not read.
		nativeSendResult(m_hObserver, m_msg, resultCode);
	}
	
	public static String []parseParams(String paramstr)
	{
		if (paramstr != null)
		{
			String []ret = new String[14];
			int beginIndex = 0;
			int endIndex = 0;
			int count = 0;
			
			// Cuts at each comma, up to 14 fields. For example, "a,b,,c" gives "a", "b" and ""
			// here, then exits with beginIndex 5 and count 3.
			while (((endIndex = paramstr.indexOf(',', beginIndex))!=-1)&&(count < 14)){
				ret[count] = paramstr.substring(beginIndex, endIndex);
				beginIndex = endIndex+1;
				count++;
			}
			// Keeps the text after the last comma when it is non-empty and fewer than 14 fields
			// are filled; for "a,b,,c" that adds "c" as the fourth field.
			if ((count<14)&&(beginIndex < paramstr.length())){
				ret[count] = paramstr.substring(beginIndex);
				count++;
			}
			// 设置空字符串
			for (int i = count; i < 14; ++i)
				ret[i] = "";
			
			return ret;
		}
		// A null input returns null, and javaPayOrder would then throw when it indexes the array.
		return null;
	}
}
