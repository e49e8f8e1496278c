/*
 * Turns a subclass's delimited or query StringBuilder into a single newline-terminated line; both
 * line methods are final, so subclasses only supply the builders.
 */
package com.lorvalin.model;

public abstract class BaseLogBean extends ListItemBean implements Loggable {

	@Override
	public final String toLogLine() {
		StringBuilder line = toDelimitedString();
		line.append("\n");
		return line.toString();
	}
	
	@Override
	public final String toQueryLine(){
		StringBuilder line = toQueryString();
		line.append("\n");
		return line.toString();
	}

	public abstract StringBuilder toDelimitedString();
	
    public abstract StringBuilder toQueryString();
}
