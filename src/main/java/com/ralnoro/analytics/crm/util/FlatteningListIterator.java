package com.ralnoro.analytics.crm.util;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * FlatteningListIterator
 * <P>
 * An Iterator() that does a pre-order traversal over a List and returns every
 * Object() that is not a List() or Iterator().
 * <P>
 * Useful when you have a tree data structure stored in Lists and Iterators and
 * just want a flattened representation.
 */
public class FlatteningListIterator implements Iterator {

    /** The object used to indicate there is no next object to return. */
    private final Object _blank = new Object();

    /** The stack of iterators. */
    private final Stack _iterators = new Stack();

    /** The next object to return. */
    private Object _next = _blank;

    /**
     * The list must be non-null; nested Iterators are consumed in place, while nested Lists get a
     * fresh iterator.
     */
    public FlatteningListIterator(List object) {
        super();
        _iterators.push(object.iterator());
    }

    /** This Iterator does not support remove(). */
    public void remove() {
    }

    /** Move to the next object. */
    private void moveToNext() {
        // Does nothing while an object is buffered, so repeated hasNext() calls never skip
        // elements.
        if ((_next == _blank) && (false == _iterators.empty())) {
            if (false == ((Iterator) _iterators.peek()).hasNext()) {
                // Recursion depth grows with nesting depth and with runs of exhausted or empty
                // nested collections.
                _iterators.pop();
                moveToNext();
            } else {
                final Object next = ((Iterator) _iterators.peek()).next();
                if (next instanceof Iterator) {
                    _iterators.push((Iterator) next);
                    moveToNext();
                } else if (next instanceof List) {
					_iterators.push(((List) next).iterator());
					moveToNext();
				} else {
                    // Null elements are returned like any other object, since only the private
                    // marker means "none".
                    _next = next;
                }
            }
        }
    }

    /** Return the Object(). */
    public Object next() {
        moveToNext();

        if (_next == _blank)
            throw new NoSuchElementException();

        final Object next = _next;
        _next = _blank;
        return next;
    }

    /** Return true if next() would return an object. */
    public boolean hasNext() {
        moveToNext();
        return _next != _blank;
    }
}
