/*
 * Checked exception offering an empty constructor and one taking a message.
 */
package com.lorvalin.util;

public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException() {
	}

	public AppException(String str) {
		super(str);
	}
}
