package com.ralnoro.analytics.simulation.schedule;

import java.util.Collection;

/**
 * 
 * <code>SchedulableList</code> is an interface of a list of Schedulables.
 * Each Schedulable.getTime() returns a time notion.  Thus, Schedulables are ordered and
 * the top or bottom can be identified.
 */
interface SchedulableList {
    /**
     * Validates if it is empty.
     * @return <code>true</code> if it is empty; otherwise <code>false</code>.
     */
    boolean isEmpty();
    
    /**
     * Inserts a new Schedulable to the list based on its time.
     * @param s the new Schedulable.
     * @throws NullPointerException if the input is null.
     */
    void add( Schedulable s );
    
    /**
     * Inserts a new Schedulable to the front of the list.  Such act could potentially disturbing the ordering of the 
     * list.  Use with great care.
     * @param s the new Schedulable.
     * @throws NullPointerException if the input is null.
     */
    void addFirst( Schedulable s );
    
    /**
     * Inserts a new Schedulable to the rear of the list. Such act could potentially disturbing the ordering of the 
     * list.  Use with great care especially when list is not empty.
     * @param s the new Schedulable.
     * @throws NullPointerException if the input is null.
     */
    void addLast( Schedulable s );
    
    /**
     * Inserts a new Schedulable to the list right before a given Schedulable.
     * @param sNew the new Schedulable.
     * @param sOld the existing Schedulable.
     * @throws NullPointerException if the schedulable is not in the list.
     * @throws NullPointerException if the given input is null.
     */
    void addBefore( Schedulable sNew, Schedulable sOld );
    
    /**
     * Inserts a new Schedulable to the list right after a given Schedulable.
     * @param sNew the new Schedulable.
     * @param sOld the existing Schedulable.
     * @throws NullPointerException if the schedulable is not in the list.
     * @throws NullPointerException if the given schedulable is null.
     */
    void addAfter( Schedulable sNew, Schedulable sOld );
    
    /**
     * Removes a given Schedulable from the list.
     * @param s the existing Schedulable.
     * @return the removed Schedulable; <code>null</code>, if the given Schedulable is not in the list.
     * @throws NullPointerException if the given Schedulable is null.
     */
    Schedulable remove( Schedulable s );
    
    /**
     * Removes all elements.
     */
    void removeAll();
    
    /**
     * Checks the element with earliest time.
     * @return the element with earliest time; <code>null</code>, if the list is empty.
     */
    Schedulable getFirst();
    
    /**
     * Removes the element with earliest time.
     * @return the element with earliest time; <code>null</code>, if the list is empty.
     */
    Schedulable removeFirst();
    
    /**
     * Removes all instances containing the given tag. It should provide 
     * fast mechanism to allow managing more than one agenda or entry.
     * @param tag the tag assigned to the Schedulable instances to be removed.
     * @return all instances removed; null or an empty set when could not find any.
     */
    Collection<Schedulable> removeAllWithTag( Object tag );
}
