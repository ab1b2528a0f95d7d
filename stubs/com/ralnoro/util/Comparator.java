// Stand-in for the platform's general helpers (com.ralnoro.util.Comparator): the ordering interface of the platform's
// sorters, a java.util.Comparator of objects.
package com.ralnoro.util;

public interface Comparator extends java.util.Comparator
{
}
