package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.model.ICopyable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection helpers of the model.
 */
public class CollectionUtil {

	/**
	 * Returns a new list holding a copy of each element of the list given (elements that are not
	 * ICopyable are shared); null for null.
	 */
	public static List copyList(List list) {
		if (list == null) {
			return null;
		}
		List copy = new ArrayList(list.size());
		for (Object element : list) {
			copy.add(element instanceof ICopyable ? ((ICopyable) element).copy() : element);
		}
		return copy;
	}
}
