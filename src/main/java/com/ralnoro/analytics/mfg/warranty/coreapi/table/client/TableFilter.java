package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.CollectionsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TableFilter contains information about the filters to be 
 * applied against table data, as a list of column search entries.
 * 
 */
public class TableFilter extends BaseDTO {

	/** for serialization */
	private static final long serialVersionUID = 0x4040L;

	/**
	 * One search for one column. The owning TableFilter keeps at most one entry per column and
	 * updates that entry on a repeat add.
	 */
	public static class ColumnSearchEntry implements Serializable {

		/** for serialization */
		private static final long serialVersionUID = 0x4040L;
		
		private TableColumnMetadata _column;
		/**
		 * The options allowed for the column's type, computed once at construction and used to
		 * check each option passed to setColumnSearch.
		 */
		List _permissibleOptions;
        private SearchOption _option;
        private List _words; // for String fields
        /**
         * The constructor always overwrites this default. A null argument therefore leaves it
         * null, which turns on validation in setColumnSearch.
         */
        private Boolean _hideMissingData = Boolean.FALSE;
        
        /**
         * Create a column search entry.
         * 
         * @param column TableColumnMetadata
         * @param option SearchOption
         * @param words List
         * @param hideMissingData Boolean, allows client to override models
         *  that hide missing data.
         */
        ColumnSearchEntry(TableColumnMetadata column, SearchOption option, List words, Boolean hideMissingData) {
		    if (column == null) {
		    	throw new IllegalArgumentException("null column");
		    }
		    _column = column;
		    _permissibleOptions = CollectionsUtil.arrayToList(SearchOption.getSearchOptionsByInputFieldType(column.getType()));
		    // NOTE: hideMissingData is expected to be INDEPENDENT of the search options expected for the column!!
		    _hideMissingData = hideMissingData; 
		    // This must run after _hideMissingData is assigned, because a null value is what
		    // enables validation.
		    setColumnSearch(option, words);
		}
		
		/**
		 * Get the column metadata.
		 * @return TableColumnMetadata
		 */
		public TableColumnMetadata getColumnMetadata() { return _column; }
        
        /**
         * Get the column's search option.
         * @return SearchOption
         */
        public SearchOption getColumnSearchOption() { return _option; }

        /**
         * Get list of words the column should match upon.
         * @return unmodifiable List of words in search match list
         */
        public List getWords() { return _words; }
        
		/**
		 * If true, exclude missing data from returned set of data.
		 * @return Boolean
		 */
		public Boolean getExcludeMissingData() { return _hideMissingData; }

        
        /**
         * Set the search option and words. Validation is only done when
         * no missing-data override was given.
         */
        protected void setColumnSearch(SearchOption option, List words) {
        	// Validation runs only when no missing-data override was given. With an override, a
        	// null option or an empty word list is stored without any check.
        	if (_hideMissingData == null) {
	    		if (option == null) {
	    			throw new IllegalArgumentException("null option");
	    		} 
	    		if ((words == null) || (words.isEmpty())) {
	    			throw new IllegalArgumentException("null or empty word list");
	    		}
		    	// Internal options skip both the type check and the numeric check.
		    	if ((!option.isInternalOption()) && (!_permissibleOptions.contains(option))) {
		    		throw new IllegalArgumentException(_column.getName() + ": invalid option (" + option + ") for column type (" + _column.getType() + "), permissible=" + _permissibleOptions);
		    	}
				if ((_column.getValidator() instanceof NumericInputFieldValidator) && (!option.isInternalOption())) {
		        // Numeric columns take exactly one word, e.g. ["42"]. Two words such as ["1", "2"]
		        // are rejected.
		        if (words.size() != 1) {
		          throw new IllegalArgumentException("Word list contains more than one value: " + words);
		        }
					// parseValue is called only to reject an unparsable value. Its result is
					// discarded.
					_column.getValidator().parseValue((String) words.get(0));// throws IllegalArgumentException with message 
				}
		    }
            _option = option;
        	// A null word list leaves any earlier words in place when an entry is updated.
        	if (words != null) {
        		_words = Collections.unmodifiableList(words);
        	}
		}
	}
	
	/**
	 * Entries are kept in insertion order, at most one per column, with columns compared by
	 * equals.
	 */
	private ArrayList _columnSearchOptions = new ArrayList();

    /**
     * Add a column search to the filter.
     * 
     * @param column TableColumnMetadata
     * @param option SearchOption
     * @param words List of strings to match upon.
     */
    
    public void addColumnSearchEntry(TableColumnMetadata column, SearchOption option, List words) {
    	addColumnSearchEntry(column, option, words, null);
    }
	
    /**
     * Add a column search to the filter.
     * 
     * @param column TableColumnMetadata
     * @param option SearchOption
     * @param words List of strings to match upon.
     * @param hideMissingData Boolean or null, allows client to override models
     *  that hide missing data.
     */
    public void addColumnSearchEntry(TableColumnMetadata column, SearchOption option, List words, Boolean hideMissingData) {
        ColumnSearchEntry entry = null;
    	int len = _columnSearchOptions.size();
    	for (int i = 0; i < len; i++) {
    		entry = (ColumnSearchEntry) _columnSearchOptions.get(i);
    		// An existing entry for the column is updated in place. It keeps its original
    		// hideMissingData, and the new value is ignored.
    		if (entry.getColumnMetadata().equals(column)) {
    			entry.setColumnSearch(option, words);
    			break;
    		}
    		// Reset on each pass, so a loop that finds no match ends with entry null and a new
    		// entry is added.
    		entry = null; 
    	}
    	if (entry == null) {
    		entry = new ColumnSearchEntry(column, option, words, hideMissingData);
    		_columnSearchOptions.add(entry);
    	}
    }
    
    /**
     * Get the column search entries of the filter.
     * @return unmodifiable List of ColumnSearchEntry
     */
	public List getColumnSearchEntries() {
		return Collections.unmodifiableList(_columnSearchOptions);
	}

    /**
     * Whether the filter has any column search entries.
     * @return boolean
     */
	public boolean hasColumnSearchEntries() {
		return (_columnSearchOptions.size() > 0);
	}

}
