/*
 * Checks RingDeque's iterator with for-each walks and Iterator.remove. It also checks the
 * IllegalStateException when remove is called twice with no next between.
 */
package com.lorvalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DequeIteratorTest {

    /**
     * Collects the elements through for-each, which goes through iterator().
     */
    private static List<Object> walk(RingDeque deque) {
        List<Object> seen = new ArrayList<>();
        for (Object o : deque) {
            seen.add(o);
        }
        return seen;
    }

    @Test
    public void iteratorWalksAndRemovesAcrossTheRingsWrap() {
        RingDeque deque = new RingDeque();
        for (int i = 0; i < 40; i++) {
            deque.add(i);
        }
        Iterator it = deque.iterator();
        while (it.hasNext()) {
            // Only multiples of 3 survive: 0, 3 and so on up to 39, fourteen values in their
            // original order.
            if (((Integer) it.next()) % 3 != 0) {
                it.remove();
            }
        }
        List<Object> expected = new ArrayList<>();
        for (int i = 0; i < 40; i += 3) {
            expected.add(i);
        }
        assertEquals(expected, walk(deque));
    }

    @Test(expected = IllegalStateException.class)
    public void secondRemoveWithoutNextThrows() {
        RingDeque deque = new RingDeque();
        deque.add("a");
        deque.add("b");
        Iterator it = deque.iterator();
        it.next();
        // This first remove is legal, but the second has no next before it.
        it.remove();
        it.remove();
    }

    @Test
    public void removingTheHeadLeavesTheRest() {
        RingDeque deque = new RingDeque();
        deque.add("a");
        deque.add("b");
        Iterator it = deque.iterator();
        it.next();
        // After the head is removed, the same iterator still yields b, and then nothing.
        it.remove();
        assertEquals("b", it.next());
        assertFalse(it.hasNext());
    }
}
