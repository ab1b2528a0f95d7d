package com.ralnoro.bidata.result;

import com.ralnoro.bidata.query.HierarchyCategoryColumnIdentifier;
import com.ralnoro.bidata.query.filter.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * This is intended to hold metadata and state associated with an individual row.
 *
 */
public class RowMetadata {

	/**
	 * This is used for when we need a list of identifiers for which we are an "Other"
	 */
	private List<String> _identifiersForWhichWeAreOther = null;

	/**
	 * Set when the row is a grand total.
	 */
	private boolean _grandTotal = false;
	/**
	 * Set only by getInstanceForRowTotal and getInstanceForColumnTotal. These flags are carried by
	 * copies and merges, and are counted by isAnySortOfTotal.
	 */
	private boolean _rowTotal = false;
	private boolean _columnTotal = false;

	/**
	 * Optional additional filter for this single row.
	 */
	private Filter _filter = null;

	public RowMetadata() {
	}

	private RowMetadata(boolean grandTotal) {
		_grandTotal = grandTotal;
	}

	private RowMetadata(boolean grandTotal, Filter filter) {
		_grandTotal = grandTotal;
		_filter = filter;
	}

	public List<String> getIdentifiersForWhichWeAreOther() {
		return _identifiersForWhichWeAreOther;
	}

	private RowMetadata(String identifier, boolean grandTotal, Filter filter) {
		if (_identifiersForWhichWeAreOther == null) {
			_identifiersForWhichWeAreOther = new ArrayList<String>();
		}

		_identifiersForWhichWeAreOther.add(identifier);
		_grandTotal = grandTotal;
		_filter = filter;

	}

	/**
	 * The caller's list is copied, not kept, so later changes to it do not affect this row. A null
	 * list throws from addAll.
	 */
	private RowMetadata(List<String> identifierList, boolean grandTotal, Filter filter) {
		if (_identifiersForWhichWeAreOther == null) {
			_identifiersForWhichWeAreOther = new ArrayList<String>();
		}

		_identifiersForWhichWeAreOther.addAll(identifierList);
		_grandTotal = grandTotal;
		_filter = filter;

	}

	/**
	 * Copy constructor. The identifier list is copied, the filter is shared.
	 * 
	 * @param otherRowMetadata row metadata to copy
	 */
	private RowMetadata(RowMetadata otherRowMetadata) {
		// The list is copied so that merging into the copy never alters this instance. The filter
		// is shared.
		if (otherRowMetadata._identifiersForWhichWeAreOther != null) {
			_identifiersForWhichWeAreOther = new ArrayList<String>();
			_identifiersForWhichWeAreOther.addAll(otherRowMetadata._identifiersForWhichWeAreOther);
		}

		_grandTotal = otherRowMetadata._grandTotal;
		_filter = otherRowMetadata._filter;
		_rowTotal = otherRowMetadata._rowTotal;
		_columnTotal = otherRowMetadata._columnTotal;

	}
	
	/**
	 * Sets an additional filter that applies to this row.
	 * 
	 * @param filter the additional row metadata filter.
	 */
	public void setAdditionalRowFilter(Filter filter) {
		_filter = filter;
	}
		
	public Filter getAdditionalRowFilter() {
		return _filter;
	}

	/**
	 * Merging with an empty instance leaves flags and identifiers unchanged. If a filter is set,
	 * it is wrapped in a new Filter paired with null rather than reused.
	 */
	public RowMetadata makeCopy() {
		return mergeIntoCopy(new RowMetadata());
	}

	/**
	 * This instance is never modified. Identifiers are appended in order, this one first, with
	 * duplicates kept. Flags are ORed, so a grand total merged with a normal row stays a grand
	 * total. A null argument yields a plain copy.
	 */
	public RowMetadata mergeIntoCopy(RowMetadata otherRowMetadata) {

		RowMetadata merged = new RowMetadata(this);

		if (otherRowMetadata != null) {
			if ((merged._identifiersForWhichWeAreOther != null) || (otherRowMetadata._identifiersForWhichWeAreOther != null)) {

				if (merged._identifiersForWhichWeAreOther == null) {
					merged._identifiersForWhichWeAreOther = new ArrayList<String>();
				}

				if (otherRowMetadata._identifiersForWhichWeAreOther != null) {
					merged._identifiersForWhichWeAreOther.addAll(otherRowMetadata._identifiersForWhichWeAreOther);
				}
			}

			merged._grandTotal = merged._grandTotal || otherRowMetadata._grandTotal;
			merged._rowTotal = merged._rowTotal || otherRowMetadata._rowTotal;
			merged._columnTotal = merged._columnTotal || otherRowMetadata._columnTotal;
			
			// The Filter constructor is given both sides even when one of them is null.
			if ((merged._filter != null) || (otherRowMetadata._filter != null)) {				
				merged._filter = new Filter(merged._filter, otherRowMetadata._filter);
			}
		}
		return merged;
	}

	public static RowMetadata getInstanceForNormal() {
		return new RowMetadata(false);
	}

	/**
	 * Creates a new Row metadata object for this list of other hierarchy category columns.
	 * 
	 * @param identifierList
	 *            the identifier list for the hierarchy category columns
	 * @param filter
	 * 			  the additional row filter
	 * 
	 * @return return RowMetadata object for the list of other identifier and filter passed in
	 */
	public static RowMetadata getInstanceForOtherHierarchyCategoryList(List<HierarchyCategoryColumnIdentifier> identifierList, Filter filter) {
		List<String> stringIdentifierList = new ArrayList<String>();
		// A null identifierList throws here.
		for(HierarchyCategoryColumnIdentifier hierarchyCategoryColumn : identifierList) {
			stringIdentifierList.add(hierarchyCategoryColumn.getHierarchyIdentifier());
		}
		
		return new RowMetadata(stringIdentifierList, false, filter);
	}
	
	public static RowMetadata getInstanceForOther(List<String> identifierList, Filter filter) {
		return new RowMetadata(identifierList, false, filter);
	}

	public static RowMetadata getInstanceForGrandTotal() {
		return new RowMetadata(true);
	}

	public static RowMetadata getInstanceForRowTotal() {
		RowMetadata rowMetadata = new RowMetadata();
		rowMetadata._rowTotal = true;
		return rowMetadata;
	}

	public static RowMetadata getInstanceForColumnTotal() {
		RowMetadata rowMetadata = new RowMetadata();
		rowMetadata._columnTotal = true;
		return rowMetadata;
	}

	public boolean isGrandTotal() {
		return _grandTotal;
	}

	/**
	 * True if any one of the three total flags is set.
	 */
	public boolean isAnySortOfTotal() {
		return _grandTotal || _rowTotal || _columnTotal;
	}	

	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();

		// Only the Other identifiers and the grand-total flag are written. Row and column total
		// flags do not appear.
		if ((_identifiersForWhichWeAreOther != null) && (_identifiersForWhichWeAreOther.size() > 0)) {
			stringBuilder.append("Other:");
			stringBuilder.append(_identifiersForWhichWeAreOther.toString());
		}
		if (_grandTotal) {
			stringBuilder.append("Grand total:");
		}

		return stringBuilder.toString();
	}
}
