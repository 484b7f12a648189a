package com.calnolor.video.luatojava.base;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer a plugin hands back to the Lua engine: a status and a message. */
public class LuaResult {

	public enum Status {
		OK, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;

	public LuaResult(Status status) {
		this(status, "");
	}

	public LuaResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getJSONString() {
		JSONObject json = new JSONObject();
		try {
			// The status goes out as its ordinal (OK 0, JSON_EXCEPTION 1, ERROR 2), so reordering
			// the enum changes what Lua receives.
			json.put("status", status.ordinal());
			json.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
