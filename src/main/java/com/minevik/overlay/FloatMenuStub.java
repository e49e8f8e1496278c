/*
 * Subclass of FloatMenuView built with a null context; it only adds two shared static ints.
 */
package com.minevik.overlay;

public class FloatMenuStub extends FloatMenuView {
	protected FloatMenuStub() {
		super(null);
	}

	public static int slotX, slotY;
}
