package com.lorvalin.util;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a ring deque from head to tail. Index wrapping uses & (length - 1), so the elements array
 * length must be a power of two.
 */
class DequeIterator implements Iterator {
    /**
     * Index of the element to return on the next call to next.
     */
    private int cursor;

    /**
     * Tail of the deque as last seen; ends the iteration and
     * detects concurrent modification.
     */
    private int tail;

    /**
     * Index of the element returned by the most recent call to next,
     * or -1 if there is none or it has been removed.
     */
    private int lastReturned;

    DequeIterator(RingDeque ringDeque) {
        this.deque = ringDeque;
        cursor = ringDeque.head;
        tail = ringDeque.tail;
        lastReturned = -1;
    }

    final RingDeque deque;

    public boolean hasNext() {
        return cursor != tail;
    }

    public Object next() {
        if (cursor == tail)
            throw new NoSuchElementException();
        Object result = deque.elements[cursor];
        // A changed tail or an empty slot means the deque changed outside this iterator.
        if (deque.tail != tail || result == null)
            throw new ConcurrentModificationException();
        lastReturned = cursor;
        cursor = (cursor + 1) & (deque.elements.length - 1);
        return result;
    }

    public void remove() {
        if (lastReturned < 0)
            throw new IllegalStateException();
        if (deque.delete(lastReturned)) {
            // step the cursor back when delete reports shifted elements
            cursor = (cursor - 1) & (deque.elements.length - 1);
            // Resync the tail so this iterator's own removal is not taken as a concurrent change.
            tail = deque.tail;
        }
        // Reset so a second remove without a next call throws.
        lastReturned = -1;
    }
}
