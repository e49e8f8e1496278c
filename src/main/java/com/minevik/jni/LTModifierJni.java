package com.minevik.jni;

/**
 * Native entry points. ModifierEngine passes the process name it gave to initWork as appId.
 */
public class LTModifierJni {

	static {
		System.loadLibrary("ltmodifier");
	}

	/**
	 * hasRoot is 1 with root and 0 without.
	 */
	public native int initServer(int hasRoot);
	
	public native int initWork(String packageName);

	public native LTScanResult searchValue(String appId, int value);
	
	public native LTScanResult searchValueByLast(String appId, int value);
	
	public native int modifyValue(String appId, int offset, int value);
	
}
