package com.ralnoro.analytics.crm.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {
    /**
     * Get the first element of a list or null if there isn't one.
     */
    public static Object getFirst(List<?> coll) {
        // A null first element also returns null, so it can't be told apart from an empty list.
        if (hasEntries(coll)) {
            return coll.get(0);
        }
        return null;
    }

    /**
     * Creates a map from a list of key values and object values
     * puts them in a map like, key1 = obj1
     */
    public static Map<?,?> createMap(Object... keyValuePairs) throws Exception {
        // An odd count throws, and no arguments give an empty map.
        if (keyValuePairs.length % 2 == 0) {
            Map<Object,Object> vals = new HashMap<Object,Object>(keyValuePairs.length / 2);
            for(int i =0; i < keyValuePairs.length; i++) {
                // The inner i++ moves to the value and the loop's i++ moves to the next key. For
                // example, ("a",1,"b",2) gives {a=1, b=2}, and a repeated key keeps its last
                // value.
                vals.put(keyValuePairs[i++], keyValuePairs[i]);
            }
            return vals;
        }
        throw new Exception("There must be an even number of values and keys.");
    }

    /**
     * Copies a list to an ArrayList returns null for null.
     */
    public static<T> ArrayList<T> copyToArrayList(List<T> fromList) {
        if (fromList != null) {
            return new ArrayList<T>(fromList);
        }
        return null;
    }

    /**
     * Converts a list (if it is not already) to an ArrayList,
     * returns null for null, returns the same list if it's already
     * an ArrayList.
     */
    public static<T> ArrayList<T> toArrayList(List<T> fromList) {
        if (fromList != null) {
            // Exact class match only. Subclasses of ArrayList are copied, while a plain ArrayList
            // is returned as is, so changes to it reach the caller's list.
            if (ArrayList.class.equals(fromList.getClass())) {
                return (ArrayList<T>)fromList;
            }
            return new ArrayList<T>(fromList);
        }
        return null;
    }

    /**
     * Check if a collection is empty (or null)
     */
    public static boolean isEmpty(Collection<?> collection) {
        return (collection == null ? true : collection.isEmpty());
    }

    /**
     * Check if a collection has entries
     */
    public static boolean hasEntries(Collection<?> collection) {
        return (collection == null ? false : !collection.isEmpty());
    }

    public static boolean hasEntries(Map<?, ?> map) {
        return (map == null ? false : !map.isEmpty());
    }

    /**
     * guarantees you a list that is not null.
     * @return null safe list.
     */
    public static<T> List<T> nonNullList(List<T> input) {
        // A non-null input is returned as the same instance, not a copy.
        return (null == input ? new ArrayList<T>(0) : input);
    }

    /**
     * Joins the string values of a collection's elements with the given
     * separator. Returns null for a null collection.
     */
    public static<T> String join(String joinValue, Collection<T> input) {
        // An empty collection gives "", and null elements are written as "null".
        if (null == input) return null;
        // Only sizes the initial capacity; longer text still grows the builder.
        StringBuilder sb = new StringBuilder(input.size() * 32); // presume 32 average length
        boolean first = true;
        for(T t : input) {
            if (!first) {
                sb.append(joinValue);
            }
            first = false;
            sb.append(String.valueOf(t));
        }
        return sb.toString();
    }

    /**
     * Makes sure you don't get a null set.
     */
    public static<T> Set<T> nonNullSet(Set<T> input) {
        if (null == input) {
            return new HashSet<T>();
        }
        return input;
    }


    /**
     * Removes all of the nulls from the collection through its iterator,
     * which avoids modifying the collection while looping over it.
     * A null collection is ignored.
     */
    public static<T> void removeNulls(Collection<T> inputCollection) {
        if (null == inputCollection)  {
            return;
        }

        // Needs an iterator that supports remove. An unmodifiable collection throws
        // UnsupportedOperationException at the first null.
        Iterator<T> iter = inputCollection.iterator();

        while(iter.hasNext()) {
            if (null == iter.next()) {
                iter.remove();
            }
        }

    }

}
