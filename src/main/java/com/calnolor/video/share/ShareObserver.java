/*
 * Bridges Lua script requests to ShareSDK's social-sharing platforms and sends each share outcome
 * back to Lua. Lua calls execute with an action name and a JSON argument array. setListen stores
 * the callback id, and the share actions unpack positional arguments and hand them to the
 * per-platform manager singletons. Those managers' listeners post a string such as
 * "SinaWeibo,onComplete" to the shared static m_Handler, which forwards it to the stored callback.
 * setListen must therefore run before any outcome arrives, or that outcome is dropped.
 */
package com.calnolor.video.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.LuaManager;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareObserver extends LuaContent {

	
	//消息标识，防止和其他消息冲突
	public static final int Imessage_id = 0x101;
	
	//分享结果回调，结果通过setListen注册的回调返回给Lua
	public static Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Outcomes that arrive before setListen has stored a callback id are discarded here
			// rather than queued.
			if (msg.what == Imessage_id && Share_Loading != null) {
				// Every outcome, including onError and onCancel, is sent with status OK, so Lua
				// tells them apart only by the "platform,event" string carried in msg.obj.
				LuaManager.getInstance().nativeAsyncRet(Share_Loading,
						new LuaResult(LuaResult.Status.OK, (String) msg.obj).getJSONString());
			}
		}
	};
	/**
	 * Callback id from the latest setListen call. Each call replaces the previous one, so only one
	 * Lua listener receives results at a time.
	 */
	private static String Share_Loading = null;
	
	private static final String ACTION_SetListen = "setListen";
	
	private static final String ACTION_shareByWeixin = "shareByWeixin";
	private static final String ACTION_shareByWeixinFriends = "shareByWeixinFriends";
	private static final String ACTION_shareBySinaWeibo = "shareBySinaWeibo";
	private static final String ACTION_shareByTencentWeibo = "shareByTencentWeibo";
	private static final String ACTION_shareByShortMessage = "shareByShortMessage";
	private static final String ACTION_shareByQQ = "shareByQQ";
	private static final String ACTION_shareByQZone = "shareByQZone";
	
	private static final String ACTION_shareByYiXin = "shareByYiXin";
	
	private static ShareObserver  instance = null;
	public Context mContext = null;
	
    /**
     * Creates the instance on first use. Because the constructor also assigns instance, any other
     * construction replaces the object returned here.
     */
    public static ShareObserver getInstance() {
        if (instance == null) {
        	instance = new ShareObserver();
        }
        return instance;
    }
    
    /**
     * Reads VenusActivity.appContext, so that context must already be set when the first instance
     * is built. The platform managers later receive this same mContext.
     */
    public ShareObserver(){
    	instance = this;
    	mContext = VenusActivity.appContext;
    	ShareSDK.initSDK(mContext);
    }
    
	@Override
	public boolean isSynch(String action) {
		Util.Trace("[shareSdk]isSynch...action==" + action);
		if (action.equals(ACTION_SetListen)) {
			   return false;
			}

		if (action.equals(ACTION_shareByWeixin)) {
			   return false;
			}
		if (action.equals(ACTION_shareByWeixinFriends)) {
			   return false;
			}
		
		if (action.equals(ACTION_shareBySinaWeibo)) {
			   return false;
			}
		
		if (action.equals(ACTION_shareByTencentWeibo)) {
			   return false;
			}
		
		if (action.equals(ACTION_shareByShortMessage)) {
			   return false;
			}
		
		if (action.equals(ACTION_shareByQQ)) {
			   return false;
			}
		
		if (action.equals(ACTION_shareByQZone)) {
			   return false;
			}
		
		if (action.equals(ACTION_shareByYiXin)) {
			    return false;
			}
		
		return false;
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		LuaResult.Status status = LuaResult.Status.OK;
		String jsonResult = "";
		Util.Trace("[shareSdk]execute...action==" + action);

	  try {
		if (action.equals(ACTION_SetListen)) {
			// The callbackId of the setListen call itself becomes the target for all later share
			// outcomes.
			Share_Loading = callbackId;
		} else if (action.equals(ACTION_shareByWeixin)) {
			// Arguments are read by position as [shareType, title, desc, imagePath, url]. getInt
			// throws JSONException when position 0 is missing or cannot be converted to a number.
			shareByWeixin(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4));
		} else if (action.equals(ACTION_shareByWeixinFriends)) {
				shareByWeixinFriends(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4));
		} else if (action.equals(ACTION_shareBySinaWeibo)) {//1-文本，2-图片
		   // Only [shareType, text, imagePath] are read. For example, [2, "hello",
		   // "/sdcard/a.png"] asks SinaWeiboManager for an image share.
		   shareBySinaWeibo(args.getInt(0),args.getString(1),args.getString(2));
		} else if (action.equals(ACTION_shareByTencentWeibo)) {//1-文本，2-图片
		   shareByTencentWeibo(args.getInt(0),args.getString(1),args.getString(2));
		} else if (action.equals(ACTION_shareByShortMessage)) {//1-文本，2-图片
		   // Short message arguments are [shareType, address, title, text, imagePath].
		   shareByShortMessage(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4));
		} else if (action.equals(ACTION_shareByQQ)) {
		   // The QQ order differs from WeChat: [shareType, text, imagePath, title, titleurl].
		   shareByQQ(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4));
		} else if (action.equals(ACTION_shareByQZone)) {
		   // QZone reads seven positions: [shareType, title, titleurl, text, site, siteurl,
		   // imagePath].
		   shareByQZone(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4),args.getString(5),args.getString(6));
		} else if (action.equals(ACTION_shareByYiXin)) {
			// The last argument, isFriendCircle, is read as an int from position 5.
			shareByYiXin(args.getInt(0),args.getString(1),args.getString(2),args.getString(3),args.getString(4),args.getInt(5));
	    } 
		} catch (JSONException e) {
			// A missing or mistyped argument stops the dispatch before any manager is called, and
			// JSON_EXCEPTION is reported synchronously.
			return new LuaResult(LuaResult.Status.JSON_EXCEPTION);
		}
		// status stays OK and jsonResult stays empty for every action that reaches this line,
		// including unrecognized names.
		return new LuaResult(status, jsonResult);
	}

	private void shareByShortMessage(int shareType,String address,String title,String text ,String imagePath){
		Util.Trace("[sharesdk]...shareByShortMessage...shareType=="+shareType+"...address=="+address+"...title=="+title+"...text=="+text+"...imagePath=="+imagePath);
		ShortMessageManager.getInstance(mContext).shareByShortMessage(shareType, address, title, text,imagePath);
	}

	/**
	 * Both WeChat actions use one WeixinManager and differ only in which of its methods is called.
	 */
	public void shareByWeixin(int shareType,String title,String desc,String imagePath,String url){
		Util.Trace("[sharesdk]...shareByWeixin...shareType=="+shareType+"...title=="+title+"...desc=="+desc+"...imagePath=="+imagePath+"...url=="+url);
		WeixinManager.getInstance(mContext).shareByWeixin(shareType,title,desc,imagePath,url);
	}

	public void shareByWeixinFriends(int shareType,String title,String desc,String imagePath,String url){
		Util.Trace("[sharesdk]...shareByWeixinMoments...shareType=="+shareType+"...title=="+title+"...desc=="+desc+"...imagePath=="+imagePath+"...url=="+url);
		WeixinManager.getInstance(mContext).shareByWeixinFriends(shareType,title,desc,imagePath,url);
	}
	
	/**
	 * The first Sina call constructs SinaWeiboManager, whose constructor starts authorization
	 * before this share runs.
	 */
	public void shareBySinaWeibo(int shareType,String text ,String imagePath){
		Util.Trace("[sharesdk]...shareBySinaWeibo...shareType=="+shareType+"...text=="+text+"...imagePath=="+imagePath);
		SinaWeiboManager.getInstance(mContext).shareBySinaWeibo(shareType, text,imagePath);
	}
	
	private void shareByTencentWeibo(int shareType,String text ,String imagePath){
		Util.Trace("[sharesdk]...shareByTencentWeibo...shareType=="+shareType+"...text=="+text+"...imagePath=="+imagePath);
		TencentWeiboManager.getInstance(mContext).shareBytencentWeibo(shareType, text,imagePath);
	}

	
	private void shareByQQ(int shareType,String text ,String imagePath,String title,String titleurl){
			Util.Trace("[sharesdk]...shareByQQ...shareType=="+shareType+"...text=="+text+"...imagePath=="+imagePath);

	}
	
	private void shareByQZone(int shareType,String title,String titleurl,String text ,String site,String siteurl,String imagePath){
			Util.Trace("[sharesdk]...shareByQZone...shareType=="+shareType+"...text=="+text+"...imagePath=="+imagePath);

	}
	
	private void shareByYiXin(final int shareType,final String title,final String desc,final String imagePath,final String url,final int isFriendCircle){
			Util.Trace("[sharesdk]...shareByWeixin...shareType=="+shareType+"...title=="+title+"...desc=="+desc+"...imagePath=="+imagePath+"...url=="+url+"...isFriendCircle=="+isFriendCircle);
	   }

}
