/*
 * Receives push commands from Lua as LuaContent actions and passes them on to the BaiduPushManager
 * singleton. execute matches the action name, reads its arguments from the JSON array, and returns
 * an OK result with an empty string unless reading an argument fails. Integer flags count as true
 * only when they equal 1. The setListen action saves the caller's callback id in a static field.
 * The static handler later uses that id to send string messages with code 257 back to Lua as
 * asynchronous OK results.
 */
package com.calnolor.video.baidupush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 推送观察者
 */
public class BaidupushObserver extends LuaContent {
	/**
	 * 日志标记
	 */
	private final static String TAG = "BaidupushObserver";
	
	/**
	 * Action names are matched in execute with case-sensitive equals.
	 */
	private static final String ACTION_SetListen = "setListen";

	private static final String ACTION_SetPushEnable = "setPushEnable";

	private static final String ACTION_SetConfig = "setConfig";

	private static final String ACTION_SetTags = "setTags";

	private static final String ACTION_DelTags = "delTags";
	
	/**
	 * The only message code m_Handler acts on; it ignores all other codes.
	 */
	public static final int Imessage_id = 257;
	private static BaidupushObserver instance = null;
	/**
	 * Callback id saved by the latest setListen call; while it is null, messages sent to m_Handler
	 * are dropped.
	 */
	public static String CBID_Loading = null;
	public static Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Imessage_id) {
				if (CBID_Loading != null) {
					Log.d(TAG, "CBID_Loading ==!=null==" + msg.obj);
					// msg.obj is cast to String, so posting any other object type with this code
					// throws ClassCastException.
					LuaManager.getInstance().nativeAsyncRet(
							CBID_Loading,
							new LuaResult(LuaResult.Status.OK,
									(String) msg.obj).getJSONString());
				}

			}
		}
	};
	/**
	 * 上下文指针
	 */
	public Context mContext = null;

	/**
	 * <code>BaidupushObserver</code>构造方法
	 */
	public BaidupushObserver() {
		// The context is taken from VenusActivity.appActivity at construction time.
		mContext = VenusActivity.appActivity;

	}

	/**
	 * 获得实例
	 * 
	 * @return 实例
	 */
	public static BaidupushObserver getInstance() {
		if (instance == null)
			instance = new BaidupushObserver();
		return instance;
	}

	@Override
	public LuaResult execute(String action, JSONArray inpara, String CBID) {
		LuaResult iResult;
		LuaResult.Status st = LuaResult.Status.OK;
		String json = "";
		Log.d(TAG, "action =" + action);

		try {

			if (action.equals(ACTION_SetListen)) {
				// A later setListen replaces the saved id, so only the most recent listener gets
				// messages.
				CBID_Loading = CBID;
			} else if (action.equals(ACTION_SetPushEnable)) {
				// getInt throws JSONException when the index is missing or not numeric, which
				// yields a JSON_EXCEPTION result.
				int inum = inpara.getInt(0);
				setPushEnable(inum);
			} else if (action.equals(ACTION_SetConfig)) {
				int bVibrator = inpara.getInt(0);
				int bVoice = inpara.getInt(1);
				// Both indexes are read before the call, so if index 1 fails to parse, setConfig
				// is never reached.
				setConfig(bVibrator, bVoice);
			} else if (action.equals(ACTION_SetTags)) {
				String tags = inpara.getString(0);
				setTags(tags);
			} else if (action.equals(ACTION_DelTags)) {
				String tags = inpara.getString(0);
				delTags(tags);
			}

			// An action name that matches none of the branches also ends here and returns OK.
			iResult = new LuaResult(st, json);
		} catch (JSONException e) {
			iResult = new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		return iResult;
	}

	@Override
	public boolean isSynch(String action) {

		// Every action is reported as asynchronous.
		return false;
	}

	/**
	 * 推送使能
	 * 
	 * @param bEnable
	 *            使能
	 */
	public void setPushEnable(int bEnable) {
		Log.d(TAG, "setPushEnable===bEnable===" + bEnable);

		// Only exactly 1 enables push; 0, 2 or -1 all disable it.
		if (bEnable == 1) {
			BaiduPushManager.getInstance(VenusActivity.appActivity)
					.setPushEnable(true);
		} else {
			BaiduPushManager.getInstance(VenusActivity.appActivity)
					.setPushEnable(false);
		}

	}

	/**
	 * 配置通知栏样式
	 * @param bVibrator 震动
	 * @param bVoice 声音
	 */
	public void setConfig(int bVibrator, int bVoice) {
		Log.d(TAG, "setConfig===bVibrator===" + bVibrator);
		boolean b1 = false, b2 = false;
		// Same rule for each flag: for example, (1, 0) turns on vibrate only, and (2, 1) turns on
		// voice only.
		if (bVibrator == 1) {
			b1 = true;
		}
		if (bVoice == 1) {
			b2 = true;
		}
		BaiduPushManager.getInstance(VenusActivity.appActivity).setConfig(b1,
				b2);
	}

	/**
	 * 设置标签
	 * @param tags 标签
	 */
	public void setTags(String tags) {
		Log.d(TAG, "setTags===tags===" + tags);
		// If the manager already exists, it keeps its original context and the activity passed
		// here is ignored.
		BaiduPushManager.getInstance(VenusActivity.appActivity).setTags(tags);
	}

	/**
	 * 删除标签
	 * @param tags 标签
	 */
	public void delTags(String tags) {
		Log.d(TAG, "delTags===tags===" + tags);
		BaiduPushManager.getInstance(VenusActivity.appActivity).delTags(tags);
	}
}
