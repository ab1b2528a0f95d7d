/*
 * Pairs one cascade rule item with ordered lists of the items and the filters that depend on it.
 * The add methods skip null and anything already in the list, as judged by equals, so neither list
 * holds duplicates. The indexed add variants insert at a given position instead of appending. The
 * getters return unmodifiable views, so callers see later additions but cannot change the lists.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.business.CascadableFilter;
import com.ralnoro.iquery.metadata.business.CascadeRule;
import com.ralnoro.iquery.metadata.business.CascadeRuleItem;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A cascade rule item together with the items and filters that depend on it.
 */
final class CascadeRuleImpl implements CascadeRule {

	private CascadeRuleItem _item;

	private final List<CascadeRuleItem> _dependentItems;

	private final List<CascadableFilter> _dependentFilters;

	protected CascadeRuleImpl(final CascadeRuleItem item) {
		_item = item;
		_dependentItems = new ArrayList<CascadeRuleItem>();
		_dependentFilters = new ArrayList<CascadableFilter>();
	}

	public CascadeRuleItem getItem() {
		return _item;
	}

	public Collection<CascadableFilter> getDependentFilters() {
		return Collections.unmodifiableCollection(_dependentFilters);
	}

	public Collection<CascadeRuleItem> getDependentItems() {
		return Collections.unmodifiableCollection(_dependentItems);
	}

	/**
	 * A temporary CascadeRuleItemImpl is built from the prompt and its value, so whether a match
	 * is found depends entirely on that class's equals.
	 */
	public boolean hasDependentItemFor(
			final PromptDefinitionInterface prompt,
			final PromptValuesInterface promptValue) {

		return _dependentItems.contains(
				new CascadeRuleItemImpl(prompt, promptValue));
	}

	public boolean containsDependentFilter(CascadableFilter filter) {		
		return _dependentFilters.contains(filter);
	}

	protected void addDependentItem(final CascadeRuleItem item) {
				
		if ((item != null) && (!_dependentItems.contains(item))) {
			_dependentItems.add(item);
		}
	}
	
	/**
	 * The index must lie between 0 and the current size, or ArrayList throws
	 * IndexOutOfBoundsException. If the item is already present, the existing entry keeps its
	 * position and nothing is inserted.
	 */
	protected void addDependentItem(final int index, final CascadeRuleItem item) {
		
		if ((item != null) && (!_dependentItems.contains(item))) {			
			_dependentItems.add(index, item);
		}
	}

	protected void addDependentFilter(final CascadableFilter filter) {
		
		if ((filter != null) && (!_dependentFilters.contains(filter))) {
			_dependentFilters.add(filter);
		}
	}
	
	protected void addDependentFilter(final int index, final CascadableFilter filter) {
		
		if ((filter != null) && (!_dependentFilters.contains(filter))) {			
			_dependentFilters.add(index, filter);
		}
	}
		
	/**
	 * Each section goes on its own line, and the two lists print through their elements' toString.
	 */
	@Override
	public String toString() {

		StringBuffer output = new StringBuffer();

		output.append("CascadeRuleItem: " + _item.toString() + "\n");
		output.append("DependentItems: " + _dependentItems + "\n");
		output.append("DependentFilters: " + _dependentFilters + "\n");

		return output.toString();
	}
}
