/*
 * Indexes wrap with a mask of length − 1, which is why the length must stay a power of two. head
 * and tail are equal only while the deque is empty; add grows the buffer the moment they would
 * meet. delete is package-private and is meant for DequeIterator.
 */
package com.lorvalin.util;

import java.util.Iterator;

/**
 * Deque on a ring buffer whose length is a power of two; head is the first element, tail the slot
 * after the last. DequeIterator walks it from head to tail.
 */
public class RingDeque implements Iterable {

    Object[] elements = new Object[16];

    int head;

    int tail;

    /**
     * Adds at the tail, doubling the buffer when it becomes full.
     */
    public void add(Object e) {
        // Null is rejected because empty slots are null.
        if (e == null)
            throw new NullPointerException();
        elements[tail] = e;
        tail = (tail + 1) & (elements.length - 1);
        // tail meeting head after an add means all slots are full. Example: length 16 with head 5.
        // The copies move slots 5..15 to 0..10 and slots 0..4 to 11..15; then head is 0 and tail
        // is 16 in a 32-slot array.
        if (tail == head) {
            Object[] grown = new Object[elements.length * 2];
            int front = elements.length - head;
            System.arraycopy(elements, head, grown, 0, front);
            System.arraycopy(elements, 0, grown, front, head);
            head = 0;
            tail = elements.length;
            elements = grown;
        }
    }

    public Iterator iterator() {
        return new DequeIterator(this);
    }

    /**
     * Removes the element at index i. Returns true when the elements after it moved back one slot
     * (the tail moved), false when i was the head and only the head moved.
     */
    boolean delete(int i) {
        int mask = elements.length - 1;
        if (i == head) {
            elements[head] = null;
            head = (head + 1) & mask;
            return false;
        }
        // Elements after i move one slot toward i, wrapping at the end of the array. Example: head
        // 3, tail 7, delete(4) copies 5 into 4 and 6 into 5, then tail becomes 6 and slot 6 is
        // cleared.
        for (int j = i; j != ((tail - 1) & mask); j = (j + 1) & mask) {
            elements[j] = elements[(j + 1) & mask];
        }
        tail = (tail - 1) & mask;
        elements[tail] = null;
        return true;
    }
}
