package com.ralnoro.analytics.crm.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>The NestedHashMapAndSet class implements a nested map of maps to sets of objects. Methods are available
 *    to retrieve maps and sets or remove values at each level, and to add an object to the set at the
 *    innermost level.<br>
 *    The object lock should always be sent in to serialize updates to the maps and sets.</p>
 *
 * <p>A common use case is if a map is created inside an object (a server object) to receive a list of
 * other objects (client objects) which are maintaining data to the map.</p>
 * <p>This class does not maximize speed.</p>
 */

public class NestedHashMapAndSet
{
  // Create the top level map used by all client objects
  protected Map<String,Map<String, Set<String>>> outerMap = new HashMap<String,Map<String, Set<String>>>();
  /**
   * Every public method synchronizes on this object. Passing in a caller's own lock lets updates
   * here be serialized with that caller's other work.
   */
  protected Object objectLock;

    /**
  * constructor needs to create an internal object that will be synchronized on if one is not sent in
  * @param providedLock the lock to synchronize on, or null to use an internal one
  */
  public NestedHashMapAndSet(Object providedLock)
  {
    // With no lock supplied, a private one is used, and only this instance's methods serialize on
    // it.
    if( providedLock == null ) {
      objectLock = new Object();
    }
    else {
      objectLock = providedLock;
    }
  }
    /**
     * This method returns the set of the keys for the outer most map
     * @return a copy of the outer map's key set
     */
    @NonNull public Set<String> getKeysFromOuterMap()
    {
      // The returned copy can be iterated without holding the lock, and changes to it do not reach
      // the internal map.
      synchronized(objectLock) {
        // make a copy of the keyset
        return new HashSet<String>(outerMap.keySet() );
      }
    }

    /**
     * This method returns the set of keys for the inner map associated with a key of the top level map.
     * If nothing exists for the outerKey, an empty set is returned.
     */
    @NonNull public Set<String> getSubKeys(final String outerKey)
    {
      synchronized(objectLock) {
        // get the map for this key
        Set<String> result = new HashSet<String>();
        // A missing outer key returns an empty set, never null.
        Map<String,Set<String>> subMap = outerMap.get(outerKey);
        // if map not null, copy the keyset into the results
        if( subMap != null ) {
          result = new HashSet<String>(subMap.keySet());
        }

        return result;
      }
    }

    /**
     * Returns the set of objects of all the innermost values for the given outer key
     * If nothing exists for the outerKey, an empty set is returned.
     */
    @NonNull public Set<String> getAllInnerMostValues( final String outerKey )
    {
      synchronized( objectLock ) {
        // get the map for this key
        Set<String> result = new HashSet<String>();

        Map<String,Set<String>> subMap = outerMap.get(outerKey);
        // if map not null, copy the inner sets' values into the results
        if( subMap != null ) {
          Collection<Set<String>> innerMostValues = subMap.values();

          if( innerMostValues != null) {
            // for all of the collection of innerMostValue sets, add the entries to the return set
            for( Iterator<Set<String>> iterator = innerMostValues.iterator(); iterator.hasNext();) {
              Set<String> someInnerMostValues = iterator.next();
              if( someInnerMostValues != null) {
                // The inner sets are merged into one set, so a value stored under several inner
                // keys appears once.
                result.addAll( someInnerMostValues );
              }
            }
          }
        }

        return result;
      }
    }
    /**
     * This methods returns the list of values for the set with the given keys
     * If nothing is found, an empty set is returned.
     */
    @NonNull public Set<String> getSet( final String outerKey, final String innerKey )
    {
      synchronized(objectLock) {
        // get the map for this key
        // if set is not null, copy the values into the results
        Set<String> result = null;
        Map<String,Set<String>> subMap = outerMap.get(outerKey);
        if( subMap != null ) {
          if( subMap.get( innerKey) != null) {
            // A copy is returned, so callers cannot change the stored set.
            result = new HashSet<String>(subMap.get(innerKey));
          }
        }

        if( result == null ) {
          result = new HashSet<String>();
        }
        return result;
      }
    }

    /**
     * Adds an entry the the internal map at the inner most level
     * If the mapnames are not found, they are added to the internal set
     * @param outerKey the key of the outer map
     * @param innerKey the key of the inner map
     * @param value the value to add to the inner set
     */
    public void addEntry(final String outerKey, final String innerKey, final String value)
    {
      synchronized(objectLock) {
        Map<String,Set<String>> subMap = outerMap.get(outerKey);
        // if the map is null, create it and add it to the outerMap
        if( subMap == null ) {
          // Inner keys keep insertion order inside the map, but getSubKeys copies them into a
          // HashSet, so callers, including displayInfo, do not see that order.
          subMap = new LinkedHashMap<String,Set<String>>();
          outerMap.put(outerKey, subMap);
        }
        Set <String> innerSet = subMap.get( innerKey);
        // if the set is null, create it and add it to the subMap
        if( innerSet == null ) {
          innerSet = new HashSet<String>();
          // Adding a value already in the set changes nothing.
          subMap.put( innerKey, innerSet);
        }

        // now add the value
        innerSet.add(value);
      }
    }

    /**
     * Removes the entry from the inner set from the internal map
     * If the set at the inner level is empty after this, remove the set from the internal map
     * If the subMap is empty at this point, remove the map from the outerMap
     * @param outerKey the key of the outer map
     * @param innerKey the key of the inner map
     * @param value the value to remove from the inner set
     */
    public void removeEntry( final String outerKey, final String innerKey, final String value)
    {
      synchronized(objectLock) {
        Map<String,Set<String>> subMap = outerMap.get(outerKey);
        // if not null, process it
        if( subMap != null ) {
          Set<String> mySet = subMap.get(innerKey);
          if( mySet != null ) {
            mySet.remove(value);
            // if this set is empty now, remove it from the subMap
            if( mySet.isEmpty() ) {
              // Together with the check below, this keeps removeEntry from leaving an empty inner
              // set or an empty inner map behind.
              subMap.remove( innerKey );
            }
          }
          // check for subMap being empty here since the subMap could have been not-null initially
          // And after the innerMost set is removed, it could be empty
          if( subMap.isEmpty()) {
            // This check also runs when the inner key was absent, which removes an inner map that
            // was already empty.
            outerMap.remove(outerKey);
          }
        }
      }
    }

    /**
     * Removes the subSet from the internal map at the outer and inner levels given by the
     * keys input.
     * This is more efficient than removing the entried one at a time in the loop
     * @param outerKey the key of the outer map
     * @param innerKey the key of the inner map
     */
    public void removeSet( final String outerKey, final String innerKey )
    {
      synchronized(objectLock) {
        Map<String,Set<String>> subMap = outerMap.get(outerKey);
        // if subMap not null, remove the set and finally remove the map if empty
        if( subMap != null ) {
          // The whole inner set goes at once. The outer entry is dropped if this was its last
          // inner key.
          subMap.remove( innerKey );
          // if subMap is empty now, remove it from the map
          if( subMap.isEmpty() ) {
            outerMap.remove(outerKey);
          }
        }
      }
    }
    /**
    * Removes an entry from the outer map
    * @param outerKey the key of the outer map
    */
    public void removeKeyFromOuterMap( final String outerKey )
    {
      synchronized(objectLock) {
        outerMap.remove(outerKey);
      }
    }

    /**
    * Describes the entire map as a string
    * @param use label describing the use of the map
    * @param name name of the map
    * @param firstEntry label for the outer keys
    * @param secondEntry label for the inner keys
    * @return the description of the map
    */
    public String displayInfo( final String use,
                               final String name,
                               final String firstEntry,
                               final String secondEntry)
    {
      synchronized(objectLock) {
        StringBuffer sb = new StringBuffer();
        sb.append( "info for " + use + " " + name + "\n");
        // Outer keys come out in HashMap order, which is unspecified.
        for( Iterator <String> outerKeysIterator = outerMap.keySet().iterator(); outerKeysIterator.hasNext(); ) {
          String firstKey = outerKeysIterator.next();
          sb.append( "  " + firstEntry + " " + firstKey + "\n");

          // getSubKeys and getSet lock objectLock again. This works because Java monitors are
          // reentrant for the thread that already holds them.
          for( Iterator <String> innerMostKeysIterator = getSubKeys(firstKey).iterator(); innerMostKeysIterator.hasNext(); ) {
            String secondKey = innerMostKeysIterator.next();

            sb.append("    " + secondEntry + ":    " + secondKey + " " + getSet( firstKey, secondKey)  + "\n");
          }
        }

        return sb.toString();
      }
    }
}
