/*
 * Single-method interface whose implementations answer, as a boolean, whether loading is possible.
 */
package com.lorvalin.listview;

public interface LoadCondition {
    public boolean isLoadable();
}
