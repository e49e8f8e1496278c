/*
 * Array copy helpers: copyOf checks for a null original and a negative length, then delegates to
 * copyOfRange, which builds a new array of the original's runtime component type and copies the
 * elements that exist in range.
 */
package com.lorvalin.util;

import java.lang.reflect.Array;

public class ArrayUtils {

    public static <T> T[] copyOf(final T[] original, final int newLength) {
        if (original == null) {
            throw new NullPointerException("original == null");
        }

        if (newLength < 0) {
            throw new NegativeArraySizeException(Integer.toString(newLength));
        }

        return copyOfRange(original, 0, newLength);
    }

    public static <T> T[] copyOfRange(final T[] original, final int start, final int end) {
        final int originalLength = original.length;
        // end may exceed the original length; only start is bounds-checked, and a null original
        // fails on the length read above.
        if (start > end) {
            throw new IllegalArgumentException();
        }

        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }

        final int resultLength = end - start;
        // Result length is end - start, but copying stops at the original's end, leaving the
        // remaining slots null; length 3 with start 1 and end 5 gives length 4, copies 2, last two
        // null.
        final int copyLength = Math.min(resultLength, originalLength - start);
        final T[] result = (T[]) Array.newInstance(original.getClass().getComponentType(), resultLength);
        System.arraycopy(original, start, result, 0, copyLength);

        return result;
    }

}
