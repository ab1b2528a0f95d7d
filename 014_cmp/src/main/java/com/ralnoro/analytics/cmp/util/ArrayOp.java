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
}
