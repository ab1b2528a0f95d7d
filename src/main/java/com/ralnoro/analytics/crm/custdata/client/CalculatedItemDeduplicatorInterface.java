package com.ralnoro.analytics.crm.custdata.client;

import java.util.List;
import java.util.Map;

/**
 * The outcome of deduplicating calculated items: the items that had to be created, and for each
 * given item the item (and its id) that stands for it.
 */
public interface CalculatedItemDeduplicatorInterface {

	/**
	 * @return the calculated items that had no equal and were created.
	 */
	List<CalculatedItemDO> getNewCalculatedItems();

	/**
	 * @return for each given calculated item id, the calculated item that stands for it.
	 */
	Map<String, CalculatedItemDO> getMappedCalculatedItems();

	/**
	 * @return for each given calculated item id, the id of the calculated item that stands for it.
	 */
	Map<String, String> getMappedCalculatedItemIDs();

    /** @return true if the deduplication created new calculated items */
    public boolean isCreatedNewCalculatedItems();
}
