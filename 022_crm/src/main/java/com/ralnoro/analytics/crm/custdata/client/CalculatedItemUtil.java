package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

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
							int test = getDepth(id);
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

}
