package com.calnolor.video.luatojava.base;

import org.json.JSONArray;

/**
 * A plugin the Lua engine calls: an action name, its JSON arguments and the callback id that an
 * asynchronous answer is sent to.
 */
public abstract class LuaContent {

	/** Whether the engine waits for the action's answer (true) or takes it from a callback. */
	public abstract boolean isSynch(String action);

	/**
	 * An asynchronous action sends its answer to callbackId; a synchronous one returns it here.
	 */
	public abstract LuaResult execute(String action, JSONArray args, String callbackId);
}
