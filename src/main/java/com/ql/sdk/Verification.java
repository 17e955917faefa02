/*
 * Loads a native library at class initialization; both methods are implemented there.
 */
package com.ql.sdk;

/**
 * SDK 功能的其他校验
 *
 */
public class Verification {

	static {
		System.loadLibrary("vellalor_safe");
	}

	public static native void setVerify(boolean flag);

	/**
	 * 验证接口，由本地库实现
	 */
	public static native Object hook();

}
