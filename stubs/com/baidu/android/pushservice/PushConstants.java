package com.baidu.android.pushservice;

/** Stand-in for the Baidu push SDK's PushConstants: the message broadcast and its text extra. */
public class PushConstants {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
}
