/*
 * Narrows specification retrieval to a single selection list by appending a filter that names that
 * list, while keeping the specifications print function and output statement inherited from
 * RetrieveModels.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.repository;

import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class that retrieves models that are in the specified selection list
 */
public class RetrieveModelsInSelectionList extends RetrieveModels {

	private HpfModelSelectionList _selectionList;
	
	/**
	 * Creates a RetrieveModelsInSelectionList.
	 */
	public RetrieveModelsInSelectionList(HpfModelSelectionList selectionList) {
		_selectionList = selectionList;
	}
	
	/**
	 * @see com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository#appendFilter(java.lang.StringBuffer)
	 */
	protected void appendFilter(StringBuffer buf) {
		// The keyword and its trailing space come first, then the list's SAS name; for a list
		// named MYLIST the buffer gains "selections MYLIST".
		buf.append("selections ");
		buf.append(_selectionList.getSASName());
	}

	/**
	 * Each call returns an iterator over a new empty list.
	 */
	public Iterator getModels() {
		return new ArrayList().iterator();
	}

}
