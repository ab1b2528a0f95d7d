package com.ralnoro.analytics.eminer.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Filtering of lists and arrays.
 */
public final class Objects {

	private Objects() {
	}

	/**
	 * @return the objects of the list that the filter accepts, in their order
	 */
	public static List filter(List list, Filter filter) {
		List<Object> kept = new ArrayList<Object>();
		for (Object o : list) {
			if (filter.accept(o)) {
				kept.add(o);
			}
		}
		return kept;
	}

	/**
	 * @return the objects of the array that the filter accepts, in an array of the same type
	 */
	public static Object[] filter(Object[] array, Filter filter) {
		List<Object> kept = new ArrayList<Object>();
		for (Object o : array) {
			if (filter.accept(o)) {
				kept.add(o);
			}
		}
		Object[] result = (Object[]) Array.newInstance(array.getClass().getComponentType(), kept.size());
		return kept.toArray(result);
	}

	/**
	 * @return a copy of the object and of everything it refers to (by serialization); null for
	 *         null
	 */
	public static Object deepCopy(Object o) {
		if (o == null) return null;
		try {
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
			return in.readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot copy " + o.getClass().getName() + ": " + e.getMessage(), e);
		}
	}
}
