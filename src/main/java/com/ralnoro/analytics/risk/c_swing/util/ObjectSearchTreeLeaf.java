package com.ralnoro.analytics.risk.c_swing.util;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 *  ObjectSearchTreeLeaf is used by {@link ObjectSearchTree} to
 *  structure the leaves of the tree.  It has no children, only a
 *  value, which it returns whenever a sequence of Comparable keys
 *  ends at it.  It does not contain any indication of the keys
 *  associated with it -- the parent {@link com.ralnoro.analytics.risk.c_swing.util.ObjectSearchTreeNode}
 *  performs that function
 * 
 */
public class ObjectSearchTreeLeaf extends ObjectSearchTree{

    private Object value;

    public ObjectSearchTreeLeaf(Object value){
        super();
        this.value = value;
    }

    /**
     * Returns the object associated with this <code>ObjectSearchTreeLeaf</code>
     * @return the leaf's value
     */
    public Object getValue(){
        return value;
    }

    /**
     * Keys left over after reaching a leaf cannot be followed. Reaching the leaf returns its
     * stored value, not the leaf itself.
     */
    protected Object getNext(Comparable[] keySequence, int where) {
        if(where < keySequence.length)
            throw new NoSuchElementException(Arrays.toString(keySequence));
        return value;
    }

    /**
     * Returns the leaf's empty path
     * @return an empty path
     */
    protected LinkedList constructPaths(int maxDepth){
        // One empty path, so the parent can prefix its key and produce a path ending here; an
        // empty list would drop this leaf. maxDepth plays no part here.
        LinkedList result = new LinkedList();
        result.add(new LinkedList());
        return result;
    }

}
