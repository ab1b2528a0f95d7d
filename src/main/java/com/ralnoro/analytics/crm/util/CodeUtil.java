package com.ralnoro.analytics.crm.util;

public class CodeUtil {
    /**
     *
     * This is just an encapsulation of the unchecked cast.
     * If this works you'll have to suppress the warning or the compiler will whine.
     */
    @SuppressWarnings("unchecked")
	public static<T> T coerce(Object o) {
        // The cast is unchecked. A wrong type only fails with ClassCastException where the caller
        // assigns the result.
        return (T)o;
    }

    /**
     * Coerce Object to type T or null
     */
    @SuppressWarnings("unchecked")
    public static<T> T coerceOrNull(Object o, Class<T> c) {
        // A null argument gives null, because isInstance(null) is false.
        return (c.isInstance(o) ? (T)o : null);
    }

    /**
     * Two nulls are equal, and a null is never equal to a non-null.
     */
    public static<T> boolean equals(T o1, T o2) {
        if (null == o1 || null == o2) {
            return (null == o1 && null == o2);
        }
        return o1.equals(o2);
    }

    /**
     * Two nulls compare as 0. Otherwise the non-null side decides, and if it throws
     * NullPointerException the null sorts first.
     */
    public static<T extends Comparable<T>> int compare(T o1, T o2) {
        if (null == o1 || null == o2) {
            if (null == o1 && null == o2) {
                return 0;
            }
            try {
                // let the non-null side decide how it compares against null
                return (null == o1) ? -o2.compareTo(o1) : o1.compareTo(o2);
            } catch (NullPointerException e) {
                // the non-null side does not accept null; null sorts first
                return (null == o1) ? -1 : 1;
            }
        }
        return o1.compareTo(o2);
    }

    /**
     * Get an object's class name, but handle null objects.
     * You can't do o.getClass().getName() safely if you're not sure
     * o is not null.
     */
    public static String safeClassName(Object o) {
        return (null == o ? "null" : o.getClass().getName());
    }

    /**
     * Check an array of objects for a null.
     */
    public static boolean anyAreNull(Object ... objects) {
        // Covers a caller passing an explicit null array instead of elements.
        if (null == objects) return true; // for safety
        for(Object o : objects) {
            if (null == o) return true;
        }
        return false;
    }
}
