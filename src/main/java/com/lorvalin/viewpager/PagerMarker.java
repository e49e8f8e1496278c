/*
 * Empty package-private interface that declares no members for its implementers.
 */
package com.lorvalin.viewpager;

interface PagerMarker {
}
