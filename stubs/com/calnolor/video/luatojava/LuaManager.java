package com.calnolor.video.luatojava;

import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Lua engine's Java face (the engine itself is a host program this project does
 * not hold). It keeps the plugins the app registers, calls them as the Lua scripts would, and
 * records every answer the engine receives: asynchronous plugin answers (nativeAsyncRet) and the
 * native pay binding's results (sendResult, reached from libbestpay.so).
 */
public final class LuaManager {

	private static LuaManager instance;

	private final Map<String, LuaContent> plugins = new HashMap<String, LuaContent>();
	private final Map<String, List<String>> answers = new HashMap<String, List<String>>();
	private final List<int[]> payResults = new ArrayList<int[]>();

	public static synchronized LuaManager getInstance() {
		if (instance == null) {
			instance = new LuaManager();
		}
		return instance;
	}

	public synchronized void register(String name, LuaContent plugin) {
		plugins.put(name, plugin);
	}

	public synchronized LuaContent getPlugin(String name) {
		return plugins.get(name);
	}

	/** What a Lua script's call does: runs the plugin's action with JSON arguments. */
	public LuaResult call(String name, String action, String jsonArgs, String callbackId) throws JSONException {
		return getPlugin(name).execute(action, new JSONArray(jsonArgs), callbackId);
	}

	public synchronized void nativeAsyncRet(String callbackId, String json) {
		List<String> list = answers.get(callbackId);
		if (list == null) {
			list = new ArrayList<String>();
			answers.put(callbackId, list);
		}
		list.add(json);
	}

	/** The answers a callback received, oldest first. */
	public synchronized List<String> answers(String callbackId) {
		List<String> list = answers.get(callbackId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/** Called by the native pay binding's nativeSendResult. */
	public static void sendResult(int observer, int msg, int status) {
		synchronized (getInstance()) {
			getInstance().payResults.add(new int[] {observer, msg, status});
		}
	}

	public synchronized List<int[]> payResults() {
		return new ArrayList<int[]>(payResults);
	}
}
