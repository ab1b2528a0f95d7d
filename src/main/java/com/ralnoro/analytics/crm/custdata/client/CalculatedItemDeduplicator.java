package com.ralnoro.analytics.crm.custdata.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Matches calculated items against the items already known: an item with the same type and expression as a
 * known one is mapped to it, every other item is new. One deduplicator is kept per session.
 */
public class CalculatedItemDeduplicator implements CalculatedItemDeduplicatorInterface {

	private final Locale _locale;

	private final Map<String, CalculatedItemDO> _knownByKey = new HashMap<String, CalculatedItemDO>();

	private final List<CalculatedItemDO> _newItems = new ArrayList<CalculatedItemDO>();

	private final Map<String, CalculatedItemDO> _mappedItems = new LinkedHashMap<String, CalculatedItemDO>();

	private final Map<String, String> _mappedIDs = new LinkedHashMap<String, String>();

	private final Map<String, Set<String>> _reservedNames = new HashMap<String, Set<String>>();

	public CalculatedItemDeduplicator(Locale locale) {
		_locale = locale;
	}

	/**
	 * Loads the known items.
	 * @param knownItems items already stored
	 * @param keepPrevious where false, what an earlier run found is dropped first
	 */
	public void initialize(Collection<CalculatedItemDO> knownItems, boolean keepPrevious) {
		if (!keepPrevious) {
			_knownByKey.clear();
			_newItems.clear();
			_mappedItems.clear();
			_mappedIDs.clear();
		}
		if (null != knownItems) {
			for (CalculatedItemDO item : knownItems) {
				if (null != item)
					_knownByKey.put(keyOf(item), item);
			}
		}
	}

	/** Maps each item to a known one of the same type and expression, or takes it as new. */
	public void deduplicateAndAddCalculatedItems(List<CalculatedItemDO> items) {
		if (null == items)
			return;
		for (CalculatedItemDO item : items) {
			if (null == item)
				continue;
			String key = keyOf(item);
			CalculatedItemDO used = _knownByKey.get(key);
			if (null == used) {
				used = item;
				_knownByKey.put(key, item);
				_newItems.add(item);
			}
			_mappedItems.put(item.getId(), used);
			_mappedIDs.put(item.getId(), used.getId());
		}
	}

	public boolean isCreatedNewCalculatedItems() {
		return !_newItems.isEmpty();
	}

	public List<CalculatedItemDO> getNewCalculatedItems() {
		return _newItems;
	}

	public Map<String, CalculatedItemDO> getMappedCalculatedItems() {
		return _mappedItems;
	}

	public Map<String, String> getMappedCalculatedItemIDs() {
		return _mappedIDs;
	}

	/** Marks a name as taken in a category. */
	public void addReservedName(String category, String name) {
		reserved(category).add(name.toLowerCase(_locale));
	}

	/** @return baseName, or baseName with the first free number after it, reserved from now on */
	public String getUniqueName(String category, String baseName) {
		Set<String> taken = reserved(category);
		String name = baseName;
		for (int i = 1; taken.contains(name.toLowerCase(_locale)); i++)
			name = baseName + " " + i;
		taken.add(name.toLowerCase(_locale));
		return name;
	}

	private Set<String> reserved(String category) {
		String cat = (null == category) ? "" : category;
		Set<String> taken = _reservedNames.get(cat);
		if (null == taken) {
			taken = new HashSet<String>();
			_reservedNames.put(cat, taken);
		}
		return taken;
	}

	private static String keyOf(CalculatedItemDO item) {
		return item.getType() + ":" + item.getExpression();
	}
}
