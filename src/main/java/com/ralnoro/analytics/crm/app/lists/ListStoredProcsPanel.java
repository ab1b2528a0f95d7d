package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Table-based panel for choosing a stored process.
 * 
 */
public class ListStoredProcsPanel extends ListPanel {
 
 	// Data model.
 	private StoredProcTableModel _tableModel = new StoredProcTableModel();
 	private SubjectFilter _filter = new SubjectFilter();

	// From/To subject filter for identifying matching programs.
	private String _matchFromSubjectId = null;
	private String _matchToSubjectId = null;


	// Canned filter codes.
	private static final String ALL_PROCS_FILTER = "allProcsFilter";
	private static final String MATCHING_SUBJECTS_FILTER = "matchingSubjectsFilter";

	// Column labels.
	private static final String[] COL_NAMES = new String[] {
		"ListStoredProcsPanel.nameCol.txt",
		"ListStoredProcsPanel.descriptionCol.txt",
		"ListStoredProcsPanel.fromSubjectCol.txt",
		"ListStoredProcsPanel.toSubjectCol.txt"
	};
	
    // Column widths.
	private static final int[] COL_WIDTHS = new int[] { 150, 200, 100, 100 };

	// Column types.
	private static final int[] COL_TYPES = new int[] {
		2,
		2,
		2,
		2
	};

	// Column indices.
	private static final int NAME_COL = 0;
	private static final int DESC_COL = 1;
	private static final int FROM_SUBJECT_COL = 2;
	private static final int TO_SUBJECT_COL = 3;


	/**
	 * Construct panel to display data from the given stored procedure list.
	 *
	 * @param storedProcList	a list of StoredProcDetailDO objects
	 */
	public ListStoredProcsPanel(List storedProcList) {
		
		_tableModel.setRowData(storedProcList);
		initPanel(createFilterItems());
		
		// Add the subject filter.
		getTable().getFilterModel().addFilter(_filter);
	}


    /**
     * Get the program that was last selected in the table.
     *
	 * @return program that was selected in the table
	 */
	public StoredProcDetailDO getSelectedStoredProc() {
	
		StoredProcDetailDO rval = null;

		int selRow = getSelectedModelRow();
		if (selRow >= 0) {
			rval = (StoredProcDetailDO)_tableModel.getRowObject(selRow);
		}	
	
		return rval;
	}


    /**
     * Set the from/to subjects being matched, to aid in automatically selecting which stored
     * procedures to display.
     *
     * @param fromSubject		the from subject
     * @param toSubject 		the to subject
     * @param autoSelectFilter  automatically activate this filter option
     */
    public void setMatchedSubjects(String fromSubject, String toSubject, boolean autoSelectFilter) {
        
        _matchFromSubjectId = fromSubject;
        _matchToSubjectId = toSubject;

		if (autoSelectFilter) {
			setSelectedFilter(MATCHING_SUBJECTS_FILTER);
		}
    }


	/**
	 * Get the TableModel.
	 * (Overrides method in superclass).
	 *
	 * @return	the table model
	 */
	protected TableModel getTableModel() {
		return _tableModel;
	}


	/**
	 * Apply the given filter item to the panel.
	 * (Overrides method in superclass).
	 *
	 * @param filter			the filter item to apply
	 */
	protected void applyFilter(FilterItemDO filter) {

		if (isCustomFilter(filter)) {
			_filter.clear();
		
		// Show subject-matching programs.
		} else if (filter.getCode().equals(MATCHING_SUBJECTS_FILTER)) {
			_filter.setSubjectFilter(_matchFromSubjectId, _matchToSubjectId);
		} else {
			_filter.clear();
		}

		// Apply the filter.
		getTable().refreshTable();
	}


	/**
	 * Create list of field objects describing each table column.
	 * (Overrides method in superclass).
	 *
	 * @return	a list of FieldInfoDO
	 */
	protected List createFilterFields() {
		
		List filterFields = new ArrayList();
	
		// Describe each table column.
		for(int i=0; i < COL_NAMES.length;i++) {
		
			FieldInfoDO field = new FieldInfoDO();
			field.setDisplayLabel(AppResources.getResource(COL_NAMES[i]));
			field.setDataType(COL_TYPES[i]);
			field.setRequired(true);
		
			filterFields.add(field);
		}
		
		return filterFields;
	}


	/**
	 * Get the initial column width, in pixels, to use for the specified column in the table.
	 * (Overrides method in superclass).
	 *
	 * @param col	the column number (model-based)
	 * @return		width in pixels
	 */
	protected int getColumnPreferredWidth(int col) {

		return COL_WIDTHS[col];
	}


	/**
	 * Get the model-based indices of the table columns that are displayed completely in the tool tip.
	 * (Overrides method in superclass).
	 * 
	 * @return an array of column numbers
	 */
	protected int[] getToolTipColumns() {

		return new int[] { DESC_COL, FROM_SUBJECT_COL, TO_SUBJECT_COL };
	}


	/**
	 * Create collection of filter items for displaying selected subset of programs.
	 *
	 * @return		a list of FilterItemDO objects
	 */
	private List createFilterItems() {
	
		List items = new ArrayList();

		// All stored procedures.
        FilterItemDO allItem = new FilterItemDO(AppResources.getResource("ListStoredProcsPanel.allProcs.txt"),
        										 ALL_PROCS_FILTER,
        										 null, null);
		items.add(allItem);

		// Stored procedures that operate on given subjects.
        FilterItemDO subjectMatchItem = new FilterItemDO(AppResources.getResource("ListStoredProcsPanel.subjectMatchFilter.txt"),
        												  MATCHING_SUBJECTS_FILTER,
        												  null, null);
		items.add(subjectMatchItem);

		return items;
	}


	/**
	 * Table model for viewing stored procedures.
	 */
	private class StoredProcTableModel extends MutableTableModel {
        
        /**
         * Constructor.
         */
        public StoredProcTableModel() {
            super(COL_NAMES);
        }
        

		/**
		 * Get the column label for the specified column.
		 * (Overrides corresponding method in superclass).
		 *
		 * @param col	column number (model based).
		 * @return		the column label
		 */
		public String getColumnName(int col) {
		
			return AppResources.getResource(COL_NAMES[col]);
		}


		/**
		 * Return the appropriate value to appear in the specified column, for the given object.
		 * (Overrides corresponding method in superclass).
		 */
		public Object getColumnValue(Object rowObject, int col) {
			
			Object rval = null;
			StoredProcDetailDO stp = (StoredProcDetailDO)rowObject;

			switch (col) {
				case NAME_COL:
					rval = stp.getName();
					break;
				case DESC_COL:
					rval = stp.getDescription();
					break;
				case FROM_SUBJECT_COL:
					rval = AppUtil.formatList(stp.getPermissibleInputSubjects(), ";");
					break;
				case TO_SUBJECT_COL:
					rval = AppUtil.formatList(stp.getPermissibleOutputSubjects(), ";");
					break;
			}

			return rval;
		}
	}


    /**
     * Inner class to support filter for whittling down the set of stored procedures
     * based on specified from/to subjects.
     */
    private class SubjectFilter implements FilterInterface {
        
        private String _fromSubjectId = null;
        private String _toSubjectId = null;
        
        
        /**
         * Set from/to subject filtering criteria.
         *
		 * @param from		filter on this subject id; if null, no filtering by "from" subject
		 * @param to		filter on this subject id; if null, no filtering by "to" subject
         */
        public void setSubjectFilter(String from, String to) {
            
            _fromSubjectId = from;
            _toSubjectId = to;
        }
        
        
        /**
         * Reset the filter.
         */
        public void clear() {
            
            _fromSubjectId = null;
            _toSubjectId = null;
        }

        
        /**
         * Determine whether the specified row was accepted by the filter for display and editing.
         *
         * @return true if the row may be displayed, false if it should be excluded
         */
        public boolean isRowVisible(int row, TableModel model) {
        
	    	boolean rval = true;
	    	
			StoredProcDetailDO spdo = (StoredProcDetailDO) _tableModel.getRowObject(row);

			// Filter by from subject?
            if (_fromSubjectId != null 
				&& _fromSubjectId.equals("sAsSubjectNotDefined") == false) {
				
				List fromSubjects = spdo.getPermissibleInputSubjects();
				rval = isMatchingSubject(fromSubjects, _fromSubjectId); 
			}

			// The from subject looks good, but does the to subject look good?
            if (rval && _toSubjectId != null 
                && _toSubjectId.equals("sAsSubjectNotDefined") == false) {

				List toSubjects = spdo.getPermissibleOutputSubjects();
				rval = isMatchingSubject(toSubjects, _toSubjectId); 
			}

            return rval;
        }
        
        
        /**
         * Determine whether the specified subject appears in the given collection, or
         * the collection is empty.
         *
         * @param subjects   a collection of SubjectDO objects
         * @param subjectId 	id of the subject to be matched
         * @return true if the subject was matched; false otherwise.
         */
        public boolean isMatchingSubject(List subjects, String subjectId) {
            
            // An empty subject list matches any subject.
            if (AppUtil.isEmpty(subjects)) {
                return true;
            }

            Iterator iter = subjects.iterator();
            while (iter.hasNext()) {
                if (subjectId.equals(((SubjectDO)iter.next()).getId())) {
                    return true;
                }
            }
            
            return false;
        }
    }
}
