package com.ralnoro.ci.services.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 *         Utilities class for dealing with Collections of object.
 * 
 */
public class CollectionUtil
{
    /**
     * Returns null for a null or empty list, and also when the first element is null.
     */
    public static Object getFirst(List<?> coll)
    {
        if (hasEntries(coll))
        {
            return coll.get(0);
        }
        else
        {
            return null;
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Map<?,?> createMap(Object... objects) throws Exception
    {
        // Arguments alternate key, value. For example, createMap("a", 1, "b", 2) gives {a=1, b=2}.
        // No arguments give an empty map, and a repeated key keeps its last value.
        if (objects.length % 2 == 0)
        {
            Map vals = new HashMap(objects.length / 2);
            for (int i = 0; i < objects.length; i++)
            {
                // ++i consumes the value, so each pass covers one key and one value.
                vals.put(objects[i], objects[++i]);
            }
            return vals;
        }
        else
        {
            throw new Exception("There must be an even number of values and keys.");
        }
    }

    /**
     * A shallow copy; null in gives null out.
     */
    public static <T> ArrayList<T> copyToArrayList(List<T> fromList)
    {
        if (fromList != null)
        {
            ArrayList<T> toList = new ArrayList<T>(fromList);
            return toList;
        }

        return null;
    }

    public static <T> ArrayList<T> toArrayList(List<T> fromList)
    {
        if (fromList != null)
        {

            // Exact class check, so subclasses of ArrayList are still copied. When no copy is
            // made, changes to the result affect the caller's list.
            if (ArrayList.class.equals(fromList.getClass()))
            {
                // to avoid a copy.
                ArrayList<T> toAList = (ArrayList<T>) fromList;
                return toAList;
            }

            ArrayList<T> toList = new ArrayList<T>(fromList);
            return toList;
        }

        return null;
    }

    /**
     * Checks if a collection is empty. A <code>null</code> collection is
     * considered empty.
     * 
     * @param collection
     *            the collection to check
     * @return <code>true</code> if the collection is empty
     */
    public static boolean isEmpty(final Collection<?> collection)
    {
        if (collection == null) return true;
        return collection.isEmpty();
    }

    /**
     * Whether two lists hold equal entries in the same order; two nulls are equal, a null and a
     * list are not.
     */
    public static boolean equals(final List<?> first, final List<?> second)
    {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Checks if a collection has entries. Non-null empty collections are
     * treated as if they have no entries.
     * 
     * @param collection
     *            the collection to check
     * @return <code>true</code> if the collection has entries
     */
    public static boolean hasEntries(final Collection<?> collection)
    {
        if ( collection == null ) {
            return false;
        }
        return !collection.isEmpty();
    }

    /**
     * Checks if a map has entries. Non-null empty maps are treated as if they
     * have no entries.
     * 
     * @param map
     *            the map to check
     * @return <code>true</code> if the map has entries
     */
    public static boolean hasEntries(final Map<?, ?> map)
    {
        if ( map == null ) {
            return false;
        }
        return !map.isEmpty();
    }

    /**
     * Gets the list passed in if not null. If the list is null is creates and
     * returns a blank list.
     * 
     * @param input
     *            - a possibly null input list.
     * @return non null list.
     */
    public static <T> List<T> nonNullList( final List<T> input )
    {
        if ( null == input )
        {
            // A new mutable list on each call, so callers can add to it without sharing state.
            return new ArrayList<T>( 0 );
        }
        return input;
    }

    /**
     * The set given, or a new empty set when it is null.
     */
    public static <T> Set<T> nonNullSet( final Set<T> input )
    {
        if ( null == input )
        {
            return new HashSet<T>();
        }
        return input;
    }

    /**
     * The map given, or a new empty map when it is null.
     */
    public static <K, V> Map<K, V> nonNullHashMap( final Map<K, V> input )
    {
        if ( null == input )
        {
            return new HashMap<K, V>();
        }
        return input;
    }

    /**
     * Removes the null elements of the collection, in place.
     */
    public static void removeNulls( final Collection<?> collection )
    {
        if ( null != collection )
        {
            collection.removeAll( java.util.Collections.singleton( null ) );
        }
    }

    /**
     * Joins a collection using the input String as a separator.
     * 
     * @param joinValue
     *            String to used
     * @return String representation of the list.
     */
    public static <T> String join( final String joinValue,
                    final Collection<T> input )
    {
        if ( null == input )
        {
            // A null input gives null; an empty input gives "".
            return null;
        }
        // The capacity of 32 characters per element is only a sizing hint.
        StringBuilder sb = new StringBuilder( 32 * input.size() );
        for ( T t : input )
        {
            // The separator depends on what has been written so far. join(",", ["", "b"]) gives
            // "b", not ",b".
            if ( sb.length() > 0 )
            {
                sb.append( joinValue );
            }
            sb.append( String.valueOf( t ) );
        }
        return sb.toString();
    }

}
