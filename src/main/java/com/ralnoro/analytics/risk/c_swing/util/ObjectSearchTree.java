package com.ralnoro.analytics.risk.c_swing.util;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * ObjectSearchTree houses objects in a tree hierarchy, in which leaves
 * contain the objects proper, and the other nodes simply organise the 
 * objects and optimise the times needed to retrieve them.  It provides
 * a <em>get()</em> method to retrieve objects causing the least waste
 * of search time, along with a couple of <em>getPaths()</em> methods that retrieve
 * an array of Comparables that, considered individually, represent the
 * possible paths to leaves in the tree.
 *
 */
public abstract class ObjectSearchTree {

    /**
     * Retrieves an object in the tree with thanks to the supplied key sequence.
     * @param keySequence
     * @return an object associated with the given keys
     * @throws java.util.NoSuchElementException if the tree doesn't contain an object
     * associated with the given sequence of keys
     */
    public Object get(Comparable[] keySequence){
        // A top-level walk starts at key index 0.
        return getNext(keySequence, 0);
    }


    /**
     * Returns an object associated with a single key.  If the key leads
     * to a node rather than a leaf, that node is returned.
     * @param key
     * @return the object associated with the given key
     * @throws java.util.NoSuchElementException if the tree doesn't contain that object
     */
    public Object get(Comparable key){
        Comparable[] keySequence = {key};
        return get(keySequence);
    }

    /**
     * Returns the object at the end of <em>keySequence</em>, if there is one;
     * otherwise, returns the node at which the key sequence runs out.
     * @param keySequence the keys to follow
     * @param where zero-indexed -- <em>where</em> should be set to 0 when a 
     * top-level call to this method is made
     */
    protected abstract Object getNext(Comparable[] keySequence, int where);

    /**
     * Constructs a new <code>ObjectSearchTree</code> from an array
     * of <code>Comparable</code>s (of any length) along with an array of values to associate to
     * the tree's leaves.  The key arrays <b>do not have to contain identical types</b>.
     * @param source the array of <code>Comparable</code> arrays
     * @param leaves the nodes to be associated to the <code>Comparable</code> arrays,
     * indexed with those arrays (first value of <code>source</code>
     * corresponds to first value of <code>leaves</code>, etc.)
     * @throws java.lang.IllegalArgumentException if source and leaves
     * are of different lengths
     * @return an object search tree giving access to each leaf by
     * way of calls to {@link com.ralnoro.analytics.risk.c_swing.util.ObjectSearchTree#get}
     * navigating the caller's key arrays
     */
    public static ObjectSearchTree getInstance(Comparable[][] source,
                                               Object[] leaves) {
        if(source.length != leaves.length)
            throw new IllegalArgumentException("source length ("+source.length+
                    ") not equal to leaves length ("+leaves.length+")");
        // The root is built at level -1, so its children are keyed by each row's first key. The
        // one-element array is a cursor shared by all recursive calls. Rows must be grouped so
        // that rows with equal leading keys are adjacent.
        return constructSubtree(-1,
                                0,
                                source,
                                leaves,
                                new int[]{0});
    }

    /**
     * Type tokens for List.toArray.
     */
    private static final Comparable[] comparableArrayType = new Comparable[0];

    private static final ObjectSearchTree[] searchTreeArrayType = 
        new ObjectSearchTree[0];
    
    // startIndex is index of source that has the keys
    // leading up to this node, whose key is in source[startIndex][currentLevel];
    // sourceIndex[0] is the shared position in source, advanced as leaves are built
    private static ObjectSearchTree constructSubtree(int currentLevel,
                                                     int startIndex,
                                                     Comparable[][] source,
                                                     Object[] leaves,
                                                     int[] sourceIndex){
        // A row becomes a leaf once currentLevel reaches its last key index, so rows may differ in
        // length. A zero-length row at the cursor makes the root itself a leaf. An empty source
        // yields a node with no children.
        if(source.length > 0 && currentLevel == source[sourceIndex[0]].length-1)
            return new ObjectSearchTreeLeaf(leaves[sourceIndex[0]++]);
    
        // go through source, finding contiguous runs
        // whose first currentLevel+1 keys are identical
    
        LinkedList keys = new LinkedList();
        LinkedList subtrees = new LinkedList();
        // Consumes consecutive rows whose keys 0..currentLevel match the row at startIndex. At
        // level -1 no keys are compared, so every row matches. Example: for rows {a,x}, {a,y},
        // {b,z}, the root gets children a and b, and a's node gets x and y.
        while(sourceIndex[0] < source.length && 
            keySequenceEquals(source, currentLevel, startIndex, sourceIndex[0])){
            int nextLevel = currentLevel +1;
            // Read before recursing, because the recursion advances the shared cursor.
            Comparable nextKey = source[sourceIndex[0]][nextLevel];
            ObjectSearchTree subtree = constructSubtree(nextLevel,
                                                        sourceIndex[0],
                                                        source,
                                                        leaves,
                                                        sourceIndex);
            keys.add(nextKey);
            subtrees.add(subtree);
        }
    
        // Keys stay in source order. The node constructor drops null or blank keys.
        return new ObjectSearchTreeNode((Comparable[])keys.toArray(comparableArrayType),
                                        (ObjectSearchTree[])subtrees.toArray(searchTreeArrayType));
    }

    private static boolean keySequenceEquals(Comparable[][] source,
                                             int level,
                                             int index1,
                                             int index2){
        try {
        for(int i = 0; i <= level; i++){
            Comparable c1 = source[index1][i];
            Comparable c2 = source[index2][i];
            // Two null keys count as equal. A null key never equals a non-null one.
            if( c1 != c2 && (c1 == null || !c1.equals(c2)))
                return false;
        }
        } catch(NullPointerException e){
            // A null row in source raises this. It is logged, then rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
        return true;
    }

    /**
     * Retrieves every possible path to the leaves of the tree, up to
     * the maximum depth supplied.
     * @param maxDepth
     * @return the set of all available leaf paths
     */
    public Comparable[][] getPaths(int maxDepth){
        // Paths come out in each node's key order, not in sorted order.
        LinkedList paths = constructPaths(maxDepth);
        Comparable[][] result = new Comparable[paths.size()][];
        int i = 0;
        Iterator iter = paths.iterator();
        while(iter.hasNext()){
            LinkedList element = (LinkedList)iter.next();
            result[i] = (Comparable[])element.toArray(comparableArrayType);
            i++;
        }
        return result;
    }

    /**
     * Constructs and returns all available paths to the leaves of the tree
     * @return all leaf paths
     */
    public Comparable[][] getAllPaths(){
        return getPaths(Integer.MAX_VALUE);
    }

    /**
     * Retrieves every possible path from the node associated
     * with the supplied sequence of keys, up to
     * the maximum depth supplied.
     * @param keySequence identifies the node from which the possible paths
     * are sought
     * @param maxDepth
     * @return the set of all available node paths
     */
    public Comparable[][] getPathsFrom(Comparable[] keySequence, int maxDepth){
        // Throws NoSuchElementException for an unknown key. A sequence that ends on a leaf yields
        // the leaf's value rather than a tree.
        Object nodeMaybe = get(keySequence);
        if(nodeMaybe instanceof ObjectSearchTree){
            return ((ObjectSearchTree)nodeMaybe).getPaths(maxDepth);
        } else {
            // A single path of length zero.
            return new Comparable[1][0];
        }
    }

    /**
     * Constructs and returns all available paths from the desired node
     * of the tree
     * @return all paths originating at the given node
     */
    public Comparable[][] getAllPathsFrom(Comparable[] keySequence){
        return getPathsFrom(keySequence, Integer.MAX_VALUE);
    }

    /**
     * Returns all available paths to the leaves (up to a certain maximum
     * depth) of this
     * <code>ObjectSearchTree</code>
     * @param maxDepth the maximum number of traversed nodes in each path
     * to be returned
     * @return a list of paths, each a list of keys
     */
    protected abstract LinkedList constructPaths(int maxDepth);
    
}
