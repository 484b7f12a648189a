/*
 * Lets a Lua script open native date and time pickers and receive the chosen value asynchronously.
 * execute dispatches on the action name: one action stores the callback ID in a static field, and
 * the other two show a picker on the activity context. Each picker's callback formats the pick as
 * text and posts it to a static Handler, which forwards it to LuaManager under the stored callback
 * ID. The listener action therefore has to run before a pick for the result to be delivered. Date
 * and time results share that one callback ID.
 */
package com.calnolor.video.luatojava;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;

public class Utils extends LuaContent {

	public Context mContext = null;
	/**
	 * Holds the latest callback ID from setDateOrTimeListen, and each new registration replaces
	 * the previous one. While it is null, the handler drops picked values.
	 */
	public static String Utils_Loading = null;
	private static final String TAG = "Utils";
	private static Utils instance = null;
	private static final String ACTION_SetDateOrTimeListen = "setDateOrTimeListen";
	private static final String ACTION_GetDate = "getDate";
	private static final String ACTION_GetTime = "getTime";
	/**
	 * Message code that marks picker results for m_Handler.
	 */
	public static final int Imessage_id = 0x101;
	
	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		
		return instance;
	}
	
	/**
	 * Reads VenusActivity.appActivity once; mContext is assigned nowhere else, so the singleton
	 * keeps whatever that field held at creation.
	 */
	public Utils() {
		this.mContext = VenusActivity.appActivity;
	}
	
	/**
	 * Returns false for every action.
	 */
	@Override
	public boolean isSynch(String sAction) {
		
		return false;
	}

	@Override
	public LuaResult execute(final String action, JSONArray args, final String callbackId) {
		LuaResult.Status status = LuaResult.Status.OK;
		String result = "";
		Log.d(TAG, "action =" + action + "...callbackId==" + callbackId);
		if(action.equals(ACTION_SetDateOrTimeListen)) {
			Utils.Utils_Loading = callbackId;
		} else if (action.equals(ACTION_GetDate)) {
			getDate();
		} else if(action.equals(ACTION_GetTime)) {
			getTime();
		}
		
		return new LuaResult(status, result);
	}
	
	private void getDate() {
		Log.d(TAG, "getDate");
		// Starts from the current date, so the dialog opens on today.
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		
		DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				// monthOfYear is zero-based; fields are not zero-padded.
				String date = new StringBuilder().append(year).append("-")
						.append((monthOfYear + 1)).append("-")
						.append(dayOfMonth).toString();
				
				// With monthOfYear 2 and dayOfMonth 5, the text ends in "-3-5".
				Message msg = m_Handler.obtainMessage();
                msg.what = Imessage_id;
                msg.obj = date;
                m_Handler.sendMessage(msg);
			}
		};
		
		new DatePickerDialog(mContext, d, dateAndTime.get(Calendar.YEAR),
				dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
		
	}
	
	private void getTime() {
		Log.d(TAG, "getTime");
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		
		TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                dateAndTime.set(Calendar.MINUTE, minute);

                // For 9:05 this yields "9:5", because the minute is not zero-padded.
                String time = new StringBuilder().append(hourOfDay).append(":")
                        .append(minute).toString();
                Message msg = m_Handler.obtainMessage();
                msg.what = Imessage_id;
                msg.obj = time;
                m_Handler.sendMessage(msg);
                
			}
		};
		
		// The final true selects the 24-hour view, matching the HOUR_OF_DAY used for both the
		// initial hour and the result.
		new TimePickerDialog(mContext, t, dateAndTime.get(Calendar.HOUR_OF_DAY), 
				dateAndTime.get(Calendar.MINUTE), true).show();
		
	}
	
	public static Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "msg.what ==" + msg.what);
			
			// Other message codes are ignored.
			if(msg.what == Imessage_id) {
				// The picked string is wrapped in an OK LuaResult, and its JSON is sent back under
				// the stored callback ID; with no registered ID, the value is discarded.
				if (Utils_Loading!=null) {
				Log.d(TAG, "Utils_Loading ==" + Utils_Loading);
				//通知lua
				LuaManager.getInstance().nativeAsyncRet(Utils_Loading, new LuaResult(
						LuaResult.Status.OK, String.valueOf(msg.obj)).getJSONString());
			}
			}
			
		}
		
	};
}
