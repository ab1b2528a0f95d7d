package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalculatedItemUtil {

	/** This comparator will sort based on:
	 * 
	 * "nesting", so that calcitems referencing other calcitems will sort later than the ones they reference, 
	 * the "name" attribute, then the ID attribute. 
	 */
	public static class ListComparator implements Comparator<CalculatedItemDO>
	{
		/**
		 * Depth is 0 for an item that references no known item; otherwise it is 1 more than the
		 * deepest item it references. For example, if A uses B and B uses nothing, then B is 0 and
		 * A is 1.
		 */
		private Map<String, Integer> _depthMap = new HashMap<String, Integer>();
		private Map<String, CalculatedItemDO> _itemsById = null;

		/**
		 * Without a list every depth is 0, so ordering falls back to name and then id.
		 */
		public ListComparator() {
			this(null);
		}
		
		public ListComparator(List<CalculatedItemDO> fullCalcItemList) {
			this(fullCalcItemList, false);
		}
		
		/**
		 * Items with a null id are skipped. With duplicate ids the later item wins. saveItemsById
		 * keeps the lookup for getItemByID.
		 */
		public ListComparator(List<CalculatedItemDO> fullCalcItemList, boolean saveItemsById) {
			if (null == fullCalcItemList) {
				return;
			}
			// first build a look up table to find a CalcItemDO by its id
			_itemsById = new HashMap<String, CalculatedItemDO>(2*fullCalcItemList.size());
			for(Iterator iter = fullCalcItemList.iterator(); iter.hasNext(); ) {
				CalculatedItemDO item = (CalculatedItemDO) iter.next();
				if (null != item  &&  null != item.getId()) {
					_itemsById.put(item.getId() , item);
					_itemsById.put(item.getQualifiedId(), item);
				}
			}		
			for(Iterator iter = fullCalcItemList.iterator(); iter.hasNext(); ) {
				CalculatedItemDO item = (CalculatedItemDO) iter.next();
				// Each starting item gets a fresh traversed set; finished depths are reused
				// through _depthMap.
				buildDepthMap(item, new HashSet<String>(), _itemsById);
			}
			if (!saveItemsById) {
				_itemsById = null;
			}
		}

		private void buildDepthMap(CalculatedItemDO target, Set<String> traversed, Map<String, CalculatedItemDO> itemsByID) {
			if (null == target) {
				return;
			}
			if( !_depthMap.containsKey(target.getId()) ){
				// In a cycle the revisited item has no depth yet and reads as 0. For a cycle A→B→A
				// started at A, B gets 1 and A gets 2.
				if (traversed.contains(target.getId())) {
					// we have a cycle; stop here
					return;
				}
				Integer rv = 0;
				traversed.add(target.getId());
				List<String> testIDs = target.getDirectlyReferencedIDs();
				if (null != testIDs) {
					for (String id : testIDs) {
						CalculatedItemDO nextDO = itemsByID.get(id);
						if (null == nextDO) {
							continue;
						} else {
							buildDepthMap(nextDO,traversed, itemsByID);
							int test = getDepth(nextDO.getId());
							// Keeps the maximum referenced depth plus one.
							if (rv <= test) {
								rv = test + 1;
							}
						}
					}
				}
				_depthMap.put(target.getId(), rv );
			}
		}
		
		public int compare(CalculatedItemDO o1, CalculatedItemDO o2) {
			int cValue = 0;

			// Depths stay below the item count, so the subtraction cannot overflow.
			cValue = getDepth(o1.getId()) - getDepth(o2.getId());
			if (0 == cValue ) {
				// calcitems at same level compare by name
				cValue = BaseDO.compareStrings(o1.getName(), o2.getName());
			}
			if (0 == cValue ) {
				// calcitems with same level and name compare by id
				cValue = BaseDO.compareStrings(o1.getId(), o2.getId());
			}
			return cValue;
		}
		
		private final int getDepth(String calcItemID) 
		{
			Integer rv = _depthMap.get(calcItemID);
			// Ids outside the list passed to the constructor have depth 0.
			return null == rv ? 0 : rv;
		}
		
		public CalculatedItemDO getItemByID(String id) {
			// Returns null unless the comparator was built with saveItemsById true.
			return (null == _itemsById) ? null : _itemsById.get(id);
		}
	}
	

	/**
	 * A simple comparator that uses the comparison function from BaseDO
	 * 
	 */
	public static class BaseStringComparator implements Comparator<String>
	{
		/** The locale the strings are compared in (the default locale where none is given). */
		private final java.util.Locale locale;

		public BaseStringComparator() {
			this(java.util.Locale.getDefault());
		}

		public BaseStringComparator(java.util.Locale locale) {
			this.locale = locale;
		}

		public int compare(String o1, String o2) {
			return BaseDO.compareStrings(o1, o2, locale);
		}
	}

	/**
	 * Makes a calculated item from its concise information; the references between items are not set up.
	 */
	public static CalculatedItemDO buildUnreferencedItem(CalculatedItemConciseInfoDO conciseDO)
	{
		CalculatedItemDO item = new CalculatedItemDO(conciseDO.getId());
		item.setName(conciseDO.getName());
		item.setDescription(conciseDO.getDescription());
		item.setExpression(conciseDO.getExpression());
		item.setType(conciseDO.getCalculatedItemType());
		item.setCalculatedItemType(conciseDO.getCalculatedItemType());
		item.setValidSubjects(conciseDO.getValidSubjects());
		item.setCategory(conciseDO.getCategory());
		item.setBusinessContextId(conciseDO.getBusinessContextId());
		return item;
	}

	/**
	 * Sets on each item the ids of the items it references and the qualified ids of the items that
	 * reference it.
	 *
	 * @return the items, those referenced before those that reference them
	 */
	public static List<CalculatedItemDO> setupItemDependencies(Collection<CalculatedItemDO> items)
	{
		List<CalculatedItemDO> rv = new ArrayList<CalculatedItemDO>(items);
		Map<String, CalculatedItemDO> itemsById = getItemsById(rv);
		for (CalculatedItemDO item : rv) {
			item.setCalculatedItemsReferenced(item.getDirectlyReferencedIDs());
			item.setReferencedBy(new ArrayList<String>());
		}
		for (CalculatedItemDO item : rv) {
			for (String id : item.getCalculatedItemsReferenced()) {
				CalculatedItemDO referenced = itemsById.get(id);
				if (null != referenced && !referenced.getReferencedBy().contains(item.getQualifiedId())) {
					referenced.getReferencedBy().add(item.getQualifiedId());
				}
			}
		}
		Collections.sort(rv, new ListComparator(rv));
		return rv;
	}

	/**
	 * @return the qualified ids of the items that reach themselves through their references
	 */
	public static Set<String> searchForCircularReferences(List<CalculatedItemDO> items)
	{
		Map<String, CalculatedItemDO> itemsById = getItemsById(items);
		Set<String> rv = new HashSet<String>();
		for (CalculatedItemDO item : items) {
			if (null != item && reaches(item, item, itemsById, new HashSet<CalculatedItemDO>())) {
				rv.add(item.getQualifiedId());
			}
		}
		return rv;
	}

	private static boolean reaches(CalculatedItemDO from, CalculatedItemDO target, Map<String, CalculatedItemDO> itemsById,
			Set<CalculatedItemDO> visited)
	{
		for (String id : from.getDirectlyReferencedIDs()) {
			CalculatedItemDO next = itemsById.get(id);
			if (next == target) {
				return true;
			}
			if (null != next && visited.add(next) && reaches(next, target, itemsById, visited)) {
				return true;
			}
		}
		return false;
	}

	/** The items by their ids and their qualified ids, as expressions may name either. */
	private static Map<String, CalculatedItemDO> getItemsById(Collection<CalculatedItemDO> items)
	{
		Map<String, CalculatedItemDO> rv = new HashMap<String, CalculatedItemDO>(4 * items.size());
		for (CalculatedItemDO item : items) {
			if (null != item && null != item.getId()) {
				rv.put(item.getId(), item);
				rv.put(item.getQualifiedId(), item);
			}
		}
		return rv;
	}

}
