/*
 * Stand-in for the crash SDK's native library (libcrashsdk.so), which
 * com.minevik.crash.CrashReporter loads with System.loadLibrary("crashsdk").
 * The stand-in's work is done in Java (stubs/java/com/uc/crashsdk/c); this
 * library only answers the JVM's load-time call with the JNI version it uses.
 * Built without jni.h, so the JNI types are plain pointers here.
 */
#define CRASHSDK_JNI_VERSION 0x00010006 /* JNI_VERSION_1_6 */

int JNI_OnLoad(void *vm, void *reserved)
{
	(void)vm;
	(void)reserved;
	return CRASHSDK_JNI_VERSION;
}
