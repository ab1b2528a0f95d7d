package com.ralnoro.analytics.risk.c_swing.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 *  ObjectSearchTreeNode is an inner node of an {@link ObjectSearchTree},
 *  mapping each of its keys to a subtree.
 */
public class ObjectSearchTreeNode extends ObjectSearchTree {

    private Comparable[] keys;

    private TreeMap sortedKeys;

    private ObjectSearchTree[] children;

    protected ObjectSearchTreeNode(Comparable[] keys,
                                   ObjectSearchTree[] children){
        // drop any null or blank keys along with their subtrees
        List k = new ArrayList();
        List c = new ArrayList();

        for(int i = 0; i < keys.length; i++) {
            // A key is kept only if it is non-null and its string form is not blank. Children are
            // kept in step with keys, so index i still pairs them. Example: keys {"a", " ", "b"}
            // keep "a" and "b" with children 0 and 2.
            if(keys[i] != null && String.valueOf(keys[i]).trim().length() > 0) {
                k.add(keys[i]);
                c.add(children[i]);
            }
        }
        this.keys = (Comparable[]) k.toArray(new Comparable[0]);
        this.children = (ObjectSearchTree[]) c.toArray(new ObjectSearchTree[0]);

        sortedKeys = new TreeMap();
        // Filled from last to first, so for a duplicate key the lowest index is put last and wins.
        // TreeMap needs keys at one node to be mutually comparable; mixed types there throw
        // ClassCastException.
        for( int j = this.keys.length - 1; j >= 0; j--){
            sortedKeys.put( this.keys[j], j);
        }
    }

    public Comparable[] getKeys(){
        return keys;
    }
    
    public ObjectSearchTree[] getSubtrees(){
        return children;
    }
    
    public ObjectSearchTree getSubtree(int i){
        return children[i];
    }

    /**
     *
     * @param searchKey
     * @return the subtree associated with the key
     * @throws NoSuchElementException if the key isn't found
     */
    public ObjectSearchTree getSubtree(Comparable searchKey){
        int index = search(searchKey);
        if(index < 0)
            throw new NoSuchElementException(searchKey.toString());
        return children[index];
    }

    // search the keys for the target and return the
    // key's index if it's found, -1 otherwise
    protected int search(Comparable searchKey) {

        // The lookup uses compareTo, not equals. A null searchKey throws NullPointerException.
        Integer i = (Integer) sortedKeys.get( searchKey);
    
        return i == null ? -1 : i.intValue();
    }

    /**
     * 
     * @param keySequence  
     * @param where zero-indexed
     * @return the object (most likely an ObjectSearchTree) at which the key sequence runs out
     */
    protected Object getNext(Comparable[] keySequence, int where){
        if(where >= keySequence.length)
            return this;

        // Consumes one key per level. An unknown key throws from getSubtree.
        return getSubtree(keySequence[where]).getNext(keySequence, where+1);
    }


    protected LinkedList constructPaths(int maxDepth){
        LinkedList result = new LinkedList();
        // maxDepth counts the nodes traversed. At 0 this node contributes one empty path, cutting
        // the paths short here. maxDepth 1 at the root gives one single-key path per child.
        if(maxDepth > 0){
            for(int i = 0; i < children.length; i++){
                LinkedList paths = children[i].constructPaths(maxDepth-1);
                Iterator iter = paths.iterator();
                while(iter.hasNext()){
                    LinkedList element = (LinkedList)iter.next();
                    // Prefixes this node's key onto the lists the child has just built.
                    element.addFirst(keys[i]);
                }
                result.addAll(paths);
            }
        } else {
            result.add(new LinkedList());
        }
        return result;
    }

}
