/*
 * Log record contract where prepare fills in values before a line is built.
 */
package com.lorvalin.model;

public interface Loggable {

	public void prepare();

	public String toLogLine();
	
	public String toQueryLine();

}
