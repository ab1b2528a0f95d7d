package com.ralnoro.analytics.crm.util;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A comparator class that allows you to sort Nodes in an array so that lower numbered (depth) nodes will always appear before higher depth ones. 
 * That is, if node A takes input from one or more other nodes (1..N), nodes 1..N appear in the list before A.
 * 
 * @param <T> the node type
 */
public class TreeDepthComparator< T extends TreeNode & Comparable<T> > implements Comparator<T> {
	public enum HandleUnknown {
        /** place unknown values first in the sort order */
        UNKNOWN_FIRST,
        /** place unknown values last in the sort order */
        UNKNOWN_LAST,
        /** throw an exception when an unknown object is compared */
        UNKNOWN_EXCEPTION
	}

	/** stores a HashMap of the depth of each object based on uniqueID */	
	private final Map<String, Integer> sortOrder = new HashMap<String, Integer>();
	/** HandleUnknown enum: defines how to handle unknown inputs */	
	private final HandleUnknown handleUnknown;
	/** default unknown value */	
	private final int unknownValue;
	/** unknown value used while the depths are being calculated */	
	private int tempUnknownValue = Integer.MIN_VALUE;
	
	/**
	 * Edges come both from a node's own input IDs and from other nodes' output IDs. IDs with no
	 * object in the list are unknown. Null items are skipped, and for a duplicate ID the later
	 * object wins the map.
	 */
	public TreeDepthComparator(@NonNull List< T > itemsToConsider, HandleUnknown hu) {
		this.handleUnknown = hu;

		Map<String, T> objectMap = new HashMap<String, T>();
		// references to id -> a set of ids it references (inputs)
		Map<String, Set<String>> inputValues = new HashMap<String, Set<String>>();

		for (T o : itemsToConsider) {
			if (null == o) {
				continue;
			}
			final String uniqueID = o.getUniqueID();
			// build a map of id -> object 
			objectMap.put(uniqueID, o);
			// make sure every node has an input set
			getAndInit(inputValues, uniqueID);

			final List<String> inputIDs = o.getInputIDs();
			if (null != inputIDs) {
				final Set<String> inputs = inputValues.get(uniqueID);
				inputs.addAll(inputIDs);
			}
			final List<String> outputIDs = o.getOutputIDs();
			if (null != outputIDs) {
				for (String key : outputIDs) {
					final Set<String> inputs = getAndInit(inputValues, key);
					inputs.add(uniqueID);
				}
			}
		}

		// initialize our unknown value
		int uv = 0;
		switch (hu) {
		case UNKNOWN_FIRST:
			uv = Integer.MIN_VALUE;
			break;
		case UNKNOWN_LAST:
			uv = Integer.MAX_VALUE;
			break;
		default:
			uv = 0;
			break;
		}
		this.unknownValue = uv;
		// During calculation, unknown IDs get this value. For UNKNOWN_LAST it is MAX_VALUE-1-size,
		// so adding depth along any chain cannot overflow: 10 items give 2147483636. Otherwise it
		// is 0.
		this.tempUnknownValue = (HandleUnknown.UNKNOWN_LAST == hu ? (Integer.MAX_VALUE - 1) - itemsToConsider.size() : 0);
		
		// calculate the depth
		for (T o : itemsToConsider) {
			if (null == o)
				continue;
			calculateDepth(o, objectMap, inputValues);
		}
		// MIN_VALUE marks calculation as finished, so getDepth switches to unknownValue.
		this.tempUnknownValue = Integer.MIN_VALUE;
}
	
	@Override
	public int compare(T o1, T o2) {
		if (null == o1 && null == o2) { return 0; }
		// A null o1 sorts last. A null o2 goes through getDepth as an unknown.
		if (null == o1) { return 1; }

		// Equal depths fall back to the nodes' natural order.
		int rv = Integer.compare(getDepth(o1), getDepth(o2));
		return (0 != rv ? rv : o1.compareTo(o2));
	}

	/**
	 * Gets the Set associated with the given key, creates a new one if one does not exist and put it in the map.
	 * @param map the map to work with 
	 * @param key the key to get it with
	 * @return the existing or new set associated with the key
	 */
	private @NonNull Set<String> getAndInit(@NonNull Map<String, Set<String>> map, String key) {
		Set<String> rv = map.get(key);
		if (null == rv) {
			rv = new TreeSet<String>();
			map.put(key, rv);
		}
		return rv;
	}

	/**
	 * Recursively determine the depth of this node by diving down the tree until you run out of ids.
	 * @param o The original object
	 * @param objectMap id -> object 
	 * @param inputValues id -> the ids of the nodes it takes input from
	 * @return the depth of this node in the hierarchical structure
	 */
	private int calculateDepth(T o, @NonNull Map<String, T> objectMap, @NonNull Map<String, Set<String>> inputValues) {
		if (null == o) {
			return getDepth(null);
		}
		final String uniqueID = o.getUniqueID();

		Integer v = this.sortOrder.get(uniqueID);
		if (null == v) {
			// Seeding 0 before recursing ends cycles, so a node reached again through a cycle
			// counts as depth 0.
			sortOrder.put(uniqueID, 0); // Initialize for recursion

			int tmp = 0;
			final Set<String> inputs = getAndInit(inputValues, uniqueID);
			for (String i : inputs) {
				int inputDepth = calculateDepth(objectMap.get(i), objectMap,
						inputValues);
				// Depth is 1 + the deepest input, and a node with no inputs has depth 0. For A ->
				// B -> C this gives 0, 1, 2.
				if (inputDepth >= tmp) {
					tmp = inputDepth + 1;
				}
			}
			v = Integer.valueOf(tmp);
			sortOrder.put(uniqueID, v);
		}

		return (null == v ? getDepth(null) : v.intValue());
	}

	/**
	 * Once the depths are calculated, an unknown node throws under UNKNOWN_EXCEPTION. Otherwise it gets MIN_VALUE for
	 * UNKNOWN_FIRST and MAX_VALUE for UNKNOWN_LAST.
	 */
	public int getDepth(T o) {
		final Integer i = (null == o ? null : this.sortOrder.get(o.getUniqueID()));
		if ((null == i) && (HandleUnknown.UNKNOWN_EXCEPTION == this.handleUnknown)
				&& (Integer.MIN_VALUE == this.tempUnknownValue)) {
			throw new IllegalStateException(String.valueOf(o));
		}
		if (Integer.MIN_VALUE != this.tempUnknownValue) {
			return (null == i ? this.tempUnknownValue : i.intValue());
		}
		return (null == i ? this.unknownValue : i.intValue());
	}
}
