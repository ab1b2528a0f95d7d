package com.ralnoro.analytics.cmp.util;

/**
 * <code>ArrayOp</code> encapsulates a collection of utilities related to 
 * array operations.
 */
public final class ArrayOp
{
    private ArrayOp()
    {
    }

    /**
     * Whether the array holds the string.
     * 
     * @param array the strings to look in; null holds nothing.
     * @param s the string to look for; null matches a null element.
     * @param ignoreCase whether the case of the letters is ignored.
     * @return true if an element of the array equals the string.
     */
    public static boolean contains(String[] array, String s, boolean ignoreCase)
    {
        if (array == null) return false;
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] == null ? s == null : (ignoreCase ? array[i].equalsIgnoreCase(s) : array[i].equals(s)))
                return true;
        }
        return false;
    }

    /** Whether the array holds an element equal to the object (null matches a null element). */
    public static boolean contains(Object[] array, Object o)
    {
        return indexOf(array, o) >= 0;
    }

    /** The index of the first element equal to the object, or -1. */
    public static int indexOf(Object[] array, Object o)
    {
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] == null ? o == null : array[i].equals(o)) return i;
        }
        return -1;
    }

    /** The index of the first element equal to the string, or -1. */
    public static int indexOf(String[] array, String s, boolean ignoreCase)
    {
        if (array == null) return -1;
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] == null ? s == null : (ignoreCase ? array[i].equalsIgnoreCase(s) : array[i].equals(s)))
                return i;
        }
        return -1;
    }

    /** Whether the two arrays hold equal elements in the same order (two nulls are equal). */
    public static boolean equals(Object[] a, Object[] b)
    {
        return java.util.Arrays.equals(a, b);
    }

    /** The elements of a that are also in b, in the order of a. */
    public static <T> T[] intersection(T[] a, T[] b)
    {
        java.util.List<T> result = new java.util.ArrayList<T>();
        if (a != null)
            for (T o : a)
                if (contains(b, o)) result.add(o);
        return toTyped(result, a, b);
    }

    /** The strings of a that are also in b, in the order of a. */
    public static String[] intersection(String[] a, String[] b, boolean ignoreCase)
    {
        java.util.List<String> result = new java.util.ArrayList<String>();
        if (a != null)
            for (String s : a)
                if (contains(b, s, ignoreCase)) result.add(s);
        return result.toArray(new String[result.size()]);
    }

    /** The elements of a, then those of b that are not in a. */
    public static <T> T[] union(T[] a, T[] b)
    {
        java.util.List<T> result = new java.util.ArrayList<T>();
        if (a != null) result.addAll(java.util.Arrays.asList(a));
        if (b != null)
            for (T o : b)
                if (!contains(a, o)) result.add(o);
        return toTyped(result, a, b);
    }

    /** The strings of a, then those of b that are not in a. */
    public static String[] union(String[] a, String[] b, boolean ignoreCase)
    {
        java.util.List<String> result = new java.util.ArrayList<String>();
        if (a != null) result.addAll(java.util.Arrays.asList(a));
        if (b != null)
            for (String s : b)
                if (!contains(a, s, ignoreCase)) result.add(s);
        return result.toArray(new String[result.size()]);
    }

    /** The elements that are in only one of the two arrays: those of a, then those of b. */
    public static <T> T[] xor(T[] a, T[] b)
    {
        java.util.List<T> result = new java.util.ArrayList<T>();
        if (a != null)
            for (T o : a)
                if (!contains(b, o)) result.add(o);
        if (b != null)
            for (T o : b)
                if (!contains(a, o)) result.add(o);
        return toTyped(result, a, b);
    }

    /** The strings that are in only one of the two arrays: those of a, then those of b. */
    public static String[] xor(String[] a, String[] b, boolean ignoreCase)
    {
        java.util.List<String> result = new java.util.ArrayList<String>();
        if (a != null)
            for (String s : a)
                if (!contains(b, s, ignoreCase)) result.add(s);
        if (b != null)
            for (String s : b)
                if (!contains(a, s, ignoreCase)) result.add(s);
        return result.toArray(new String[result.size()]);
    }

    /** The array without the string when it holds it, else with the string added. */
    public static String[] xor(String[] a, String s, boolean ignoreCase)
    {
        return xor(a, new String[] { s }, ignoreCase);
    }

    /** The elements of the array in an array of the given type (a new one when it is too short). */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Object[] array, T[] a)
    {
        if (array == null) array = new Object[0];
        if (a.length < array.length)
            a = (T[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), array.length);
        System.arraycopy(array, 0, a, 0, array.length);
        if (a.length > array.length) a[array.length] = null;
        return a;
    }

    /** The ints as Integers. */
    public static Integer[] toWrapper(int[] values)
    {
        if (values == null) return null;
        Integer[] result = new Integer[values.length];
        for (int i = 0; i < values.length; i++) result[i] = Integer.valueOf(values[i]);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] toTyped(java.util.List<T> list, T[] a, T[] b)
    {
        T[] model = a != null ? a : b;
        Class<?> type = model != null ? model.getClass().getComponentType() : Object.class;
        return list.toArray((T[]) java.lang.reflect.Array.newInstance(type, list.size()));
    }
}
