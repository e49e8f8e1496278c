/*
 * Declares a package-private class with no members.
 */
package com.minevik.crash;

class EmptyHolder {
}
