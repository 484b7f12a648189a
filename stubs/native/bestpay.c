/*
 * Stand-in for the Lua engine's native pay binding (libbestpay.so; the engine is a host program
 * this project does not hold). nativeSendResult hands the payment result on to the engine
 * stand-in's record, LuaManager.sendResult, where the start and the tests read it.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_calnolor_video_bestpay_Bestpay_nativeSendResult(JNIEnv *env, jclass cls,
		jint observer, jint msg, jint status)
{
	jclass engine = (*env)->FindClass(env, "com/calnolor/video/luatojava/LuaManager");
	if (engine == NULL) {
		return;
	}
	jmethodID send = (*env)->GetStaticMethodID(env, engine, "sendResult", "(III)V");
	if (send == NULL) {
		return;
	}
	(*env)->CallStaticVoidMethod(env, engine, send, observer, msg, status);
}
