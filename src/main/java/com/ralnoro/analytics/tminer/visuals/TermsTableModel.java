package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;
import com.ralnoro.analytics.tminer.visuals.textfilter.TermsTextFilterXMLData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;

import org.apache.log4j.Logger;

/**
 * The terms model.
 */
public class TermsTableModel extends JModel {

	/**
	 * Stays -1 until showYNasCheckBox finds the keep column.
	 */
	protected int m_keepColumnIndex = -1;
	private int wtColIndex = -1;
	private int freqColIndex = -1;
	private int numdocColIndex = -1;
	
	// Flag that indicates if selected parents contain other selected parents.
	protected boolean m_containsAllParents = false;
	
	// Error thrown by Swing worker thread
	private Throwable _error;
	
	// Terms that are to be kept
	protected Map m_keptTermsMap;

	// Terms that are to be dropped
	protected Map m_droppedTermsMap;
	
	// True if a "toggle keep" of a term is pending.
	private boolean m_isTogglePending = false;
	
	// True if "save synonyms" is pending.
	private boolean m_isSaveSynonymsPending = false;
	
	// True if "save start list" is pending.
	private boolean m_isSaveStartPending = false;
	
	// True if a "toggle keep" is executed
	private boolean m_ranToggleKeep = false;

	private static Logger logger = Logger.getLogger(TermsTableModel.class);
	
	protected int m_parentId = -1;
	
	private int roleColIndex = -1;
	
	private int maxRoleLength = 0;
	
	private String maxRoleLengthValue;
	
    private boolean m_interactiveFilterViewSavePeding = false;
    
    private boolean m_interactiveFilterViewSearchSave = false;
    
    private boolean m_interactiveFilterViewSaveSynonymPeding = false;
    
    /**
     * Maps a term key to the row where that term was first toggled.
     */
    private HashMap m_rowMap = new HashMap();
    
	/**
	 * Creates a TermModel, initializes the underlying xmlData
	 * and calls refresh().
	 * 
	 * @param data TMXMLData that contains data.
	 * @throws Exception if the data cannot be loaded
	 */
	public TermsTableModel(TMXMLData data) throws Exception {
		super(data);
		TMViewManager.addServerDataChangedListener(this);
		logger.debug("\r\n\r\nCreating TermsTableModel...\r\n\r\n");
		MODEL_TYPE = 1;
		m_filterListName = "termList";
		m_findSimilarListName = "termId";
		refresh();
		try {
			// A failure here is handled without aborting construction, while failures from refresh
			// propagate to the caller.
			calculateRoleColumnWidth();
		}catch (Throwable e) {
			// Handle the exception.
			TextMiningUtility.handleException(e);
	    }
	} // TermsTableModel()

	protected void refresh() throws TMModelException {
		super.refresh();
		m_parentId = getVariableColumnIndex(TermsTMXMLData.PARENT_COLUMN_NAME);
		findColumn = getVariableColumnIndex(TermsTMXMLData.TERMS_COLUMN_NAME);

		// The column index of weight is stored in wtColIndex for use in the 
		// customize getValueAt method
		wtColIndex = getVariableColumnIndex(TermsTMXMLData.WEIGHT_COLUMN_NAME);
		roleColIndex = getVariableColumnIndex(TermsTMXMLData.ROLE_COLUMN_NAME);
		// The column index of frequency is stored in freqColIndex for use in the 
		// customize getValueAt method
		freqColIndex = getVariableColumnIndex(TermsTMXMLData.FREQ_COLUMN_NAME);
		// The column index of numdocs is stored in numdocColIndex for use in the 
		// customize getValueAt method
		numdocColIndex = getVariableColumnIndex(TermsTMXMLData.NUMDOCS_COLUMN_NAME);
		logger.debug("findColumn = " + findColumn);
	} // refresh
	
	protected void fireTableUpdate() {
		// The keep column index must be resolved before the superclass fires the update, because
		// getValueAt and isCellEditable compare against it.
		showYNasCheckBox(TermsTMXMLData.KEEP_COLUMN_NAME);
		super.fireTableUpdate();
	}

	/**
	 * Check if term is present with in the Map.
	 * 
	 * @param map
	 * @param _termId
	 * 
	 * @return boolean TRUE if present, else FALSE
	 */
	private boolean checkTermInMap(Map map, int _termId) {
    	boolean flag = false;

    	// The term ids are the map values; parsing through toString accepts Integer or numeric
    	// String entries.
    	Object values[] = map.values().toArray();

    	for (int i = 0; i < values.length; i++) {
    		int termId = Integer.parseInt(values[i].toString());

            // if current entry has _termId as value then return TRUE
            if (_termId == termId) {
            	flag = true;
         	}
    	}

    	return flag;
    } // checkTermInMap
	
	public Object getValueAt(int row, int col) {
		
		if (m_resultSet == null) {
			return "";
		}
		
		try {
			Integer ii = new Integer(row);
			// The col != 0 test keeps column 0 out of the special cases. The indexes stay -1 when
			// their column is absent, so they never match a real column.
			if (col != 0 && col == m_keepColumnIndex) {
				
				int term_id = getIdAt(row);
				// Toggles not yet sent to the server override the stored Y/N value, and the kept
				// map is checked first. The term id is matched against the map values.
				if (m_keptTermsMap != null && checkTermInMap(m_keptTermsMap, term_id)) {
					return Boolean.TRUE;
				} else if (m_droppedTermsMap != null && checkTermInMap(m_droppedTermsMap, term_id)) {
					return Boolean.FALSE;
				}

				// ResultSet rows are 1-based, so table row r is cursor row r + 1, and the cursor
				// moves only when it is elsewhere. Column numbers are shifted by one the same way.
				if (m_resultSet.getRow() != row + 1)
					m_resultSet.absolute(row + 1);

				Object o = m_resultSet.getObject(m_keepColumnIndex + 1);

				// Anything other than a trimmed, case-insensitive "Y" reads as unchecked.
				String keep = ((String) o).trim();

				if (keep.equalsIgnoreCase("Y"))
					return Boolean.TRUE;
				else
					return Boolean.FALSE;
			} else if (col != 0 && col == wtColIndex)	{				
				if (m_resultSet.getRow() != row + 1) {
					m_resultSet.absolute(row + 1);
				}
				Object o = m_resultSet.getObject(wtColIndex + 1);
				if (o instanceof Double) {
					Double wt = (Double) o;
					// The pattern "0.###" keeps at most three decimals and drops trailing zeros.
					// For example, 0.12345 becomes "0.123" and 2.0 becomes "2", which parse back
					// to 0.123 and 2.0.
					DecimalFormat df = new DecimalFormat("0.###");
					DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
					dfs.setDecimalSeparator('.');
					df.setDecimalFormatSymbols(dfs);
					double dblVal = wt.doubleValue();
					// Round with '.' as decimal separator so that the
					// formatted string can be parsed back into a Double.
					String fmtStr = df.format(dblVal);
					Double fmtWt = new Double(fmtStr);
					return fmtWt;
				} else
					return super.getValueAt(row, col);
			} else if (col != 0 && col == freqColIndex) {
				if (m_resultSet.getRow() != row + 1) {
					m_resultSet.absolute(row + 1);
				}
				Object o = m_resultSet.getObject(freqColIndex + 1);
				if (o instanceof Double) {
					Double wt = (Double) o;
					// Counts arrive as Double and are truncated to Integer, so 3.0 becomes 3.
					return wt.intValue();
				} else
					return super.getValueAt(row, col);
			} else if (col != 0 && col == numdocColIndex) {
				if (m_resultSet.getRow() != row + 1) {
					m_resultSet.absolute(row + 1);
				}
				Object o = m_resultSet.getObject(numdocColIndex + 1);
				if (o instanceof Double) {
					Double wt = (Double) o;
					return wt.intValue();
				} else
					return super.getValueAt(row, col);
			}

			return super.getValueAt(row, col);
		} catch (Exception e) {
			logger.debug("Exception occured in row= " + row + " col= " + col);
			return null;
		}
	} // getValueAt

	public void setValueAt(Object value, int row, int col) {

		// The passed value is ignored. An edit of the keep cell flips it through toggleKeep, and
		// edits to any other column are dropped.
		if (col == m_keepColumnIndex) {
			toggleKeep(new int[] { row });
			fireTableChanged(new TableModelEvent(this, row, row, col));
		}
	} // setValueAt

	public boolean isCellEditable(int row, int col) {
		
		if (col == 0) {
			return true;
		}
		// Check if this is a keep cell
		if (col == m_keepColumnIndex && !getValueAt(row, 0).toString().equals(".")) {
			return true;
		}
		return false;
	} // isCellEditable

	/**
	 * Shows Y's and N's in the given column as CheckBoxes.
	 * 
	 * @param variableName name of the column that represents Keep
	 */
	public void showYNasCheckBox(String variableName) {
		try {
			m_keepColumnIndex = getVariableColumnIndex(variableName);
			// Without a keep column the maps are left as they are, possibly null, and getValueAt
			// allows for that.
			if (m_keepColumnIndex == -1)
				return;
			
			if (m_keptTermsMap == null) {
				m_keptTermsMap = new TreeMap();
			} else {
				// Toggles not yet sent to the server survive a table refresh. The maps are cleared
				// only when no toggle is pending.
				if (!m_isTogglePending) {
					m_keptTermsMap.clear();
				}
			}

			if (m_droppedTermsMap == null) {
				m_droppedTermsMap = new TreeMap();
			} else {
				if (!m_isTogglePending) {
					m_droppedTermsMap.clear();
				}
			}

			logger.debug(" finished converting into checkboxes in showYNasCheckBox ");
			logger.debug("\r\n......................End showYNasCheckBox................................");
		} catch (Exception e) {
		}
	} // showYNasCheckBox

	/**
	 * Returns -1 if there is no keep column.
	 * @return int index of keep column.
	 */
	public int getKeepColumnIndex() {
		return m_keepColumnIndex;
	}

	
	/**
	 * Toggles the "keep" flag of the terms in the passed rows and records
	 * them in the kept or dropped terms map.
	 * @param rowIndices array of selected table rows.
	 */
	public void toggleKeep(int rowIndices[]) {
		logger.debug("\n\n Into updateKeep() - setting m_isTogglePending to true");
		m_isTogglePending = true;
		int selectedRowIds[] = rowIndices;
		int[] termKeys = convertRowIdsToKeys(selectedRowIds);
		int col = getKeepColumnIndex();
		// termKeys must line up index for index with rowIndices.
		for (int i = 0; i < termKeys.length; i++) {
			// Remember the row of each term key the first time it is toggled.
			if (!m_rowMap.containsKey(termKeys[i])) {
				m_rowMap.put(termKeys[i], rowIndices[i]);
			}
			Integer value = new Integer(termKeys[i]);
			// The maps are keyed by the term key, not the row. A later toggle of the
			// same term from a different row therefore replaces its entry instead of adding a
			// second.
			int row = Integer.parseInt(m_rowMap.get(termKeys[i]).toString());
			Integer rowNo = value;
			// getValueAt consults the maps before the result set, so each toggle flips the last
			// toggled state. After its first toggle a term sits in only one of the two maps.
			Boolean isKeepTerm = (Boolean) getValueAt(rowIndices[i], col);
			if (isKeepTerm.equals(Boolean.TRUE)) {
				if (m_keptTermsMap.remove(rowNo) != null) {
					logger.debug("Removed from keptTermsMap");
				}
				m_droppedTermsMap.put(rowNo, value);
				logger.debug("Added into droppedTermsMap");
			} else {
				if (m_droppedTermsMap.remove(rowNo) != null) {
				}
				m_keptTermsMap.put(rowNo, value);
			}
		} // For	
		setRanToggleKeep(true);
		setSaveStartPending(true);
		setInteractiveFilterViewSavePeding(true);
		// rowIndices must be non-empty. The event spans the first to the last element, so it
		// covers every toggled row only when the indices ascend.
		fireTableChanged(new TableModelEvent(this, rowIndices[0], rowIndices[rowIndices.length - 1], col));
	} // toggleKeep

	/**
	 * Sets the flag that indicates that a toggle Keep requires execution.
	 */
	protected void setIsTogglePending(boolean toggle) {
		m_isTogglePending = toggle;
	} // setIsTogglePending
	
	/**
	 * Checks whether the "toggle keep" needs to be called and calls the server accordingly.
	 */
	public void checkAndExecuteToggle() throws Exception {
		
		// Convert the toggled term ids to an input list before calling
		// the toggle server.
		logger.debug("\r\n\r\n Into checkAndExecuteToggle() ");
		// The maps are collected even when no toggle is pending. If they are empty, the call ends
		// before the flag is touched.
		int[] toggleTerms = doToggle();
		if (toggleTerms == null || toggleTerms.length == 0) {
			return;
		}
		if (m_isTogglePending) {
			// The pending flag is cleared before the request, so a failed request is reported once
			// and the next call does not send it again.
			setIsTogglePending(false);
			String ipList = "<inputList>" + TextMiningUtility.arrayToXml(toggleTerms, m_filterListName) + "</inputList>";
			logger.debug("\r\n\r\nInputList for toggleKeep is: " + ipList);
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					try {
						TMService.callTMDoRequest(TMEditAction.TOGGLE_KEEP, ipList);
						return null;
					} catch (Exception e) {
						return e;
					}
				} // construct
			}; // SwingWorker
			logger.debug("Calling start of toggleProcess");
			worker.start();
			logger.debug("Finished start of toggleProcess");
			// get() blocks until construct() finishes, so the request completes before this method
			// returns. A failure comes back as the result and is rethrown here on the caller's
			// thread.
			Object o = worker.get();
			if (o instanceof Exception)
				throw (Exception) o;
		}
	} // checkAndExecuteToggle
	
	/**
	 * Collects the ids of the terms in m_keptTermsMap and m_droppedTermsMap.
	 */
	protected int[] doToggle() {
	   	logger.debug("Executing doToggle...");
    	// The merged map is keyed by term key, so ids come out in ascending id order. A dropped entry
    	// replaces a kept entry that has the same key.
    	Map toggleTermsMap = new TreeMap();
    	if (m_keptTermsMap != null && m_keptTermsMap.size() != 0) {
    		toggleTermsMap.putAll(m_keptTermsMap);
    	}
		logger.debug(" m_droppedTermsMap =  " + m_droppedTermsMap);
		if(m_droppedTermsMap != null && m_droppedTermsMap.size() != 0) {
			toggleTermsMap.putAll(m_droppedTermsMap);
    	}

    	Object[] objArr = toggleTermsMap.values().toArray();
    	int[] toggleTermsArr = TextMiningUtility.integerToIntArray(objArr);
    	return toggleTermsArr;
    } // doToggle
	
	/**
	 * Returns the term at the given row.
	 * @param row index of the row in the table.
	 * @return the term at the given row in <code>String</code> form.
	 */
	public String getTermAt(int row) {
		String term = (String) getValueAt(row, getVariableColumnIndex(TermsTMXMLData.TERMS_COLUMN_NAME));
		return term;
	} // getTermAt
	
	/**
	 * Returns the sign at the given row.
	 * @param row index of the row in the table.
	 * @return the sign at the given row in <code>String</code> form.
	 */
	String getSignAt(int row) {
		String sign = (String) getValueAt(row, getVariableColumnIndex("ICONDISP"));
		return sign;
	} // getSignAt

	/**
	 * Returns the term_key at the given row.
	 * @param row index of the row in the table.
	 * @return term_key at the given row
	 */
	public int getIdAt(int row) {
		String idString = getValueAt(row, m_idVariableColumnIndex).toString();
		// Ids are parsed as double and truncated, so "12.0" gives 12.
		int id = (int) Double.parseDouble(idString);
		return id;
	} // getIdAt
	
	/**
	 * Returns the parent_id of the element at the given row.
	 * @param row index of the row in the table.
	 * @return parent_id of the element at the row.
	 */
	public int getParentIdAt(int row) throws MissingParentException {
		// -1 means the parent cannot be looked up at all. A null parent value instead throws
		// MissingParentException, which callers treat as a root term.
		if (row < 0 || m_parentId == -1 || m_resultSet == null) {
			return -1;
		}

		Object o = getValueAt(row, m_parentId);
		if (o == null) {
			throw new MissingParentException();
		}

		String parentIdString = o.toString();
		int parentId = (int) Double.parseDouble(parentIdString);
		return parentId;
	} // getParentIdAt

	/**
	 * Returns the parent_ids of the element at the given row id's.
	 * @param rows array of row index of the row in the table.
	 * @return parent_id of the element at the row.
	 */
	protected int[] getParentIdAt(int[] rows) {
		if (rows == null || m_parentId == -1 || m_resultSet == null) {
			return null;
		}
		String parentIdString = null;
		int[] parentId = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			parentIdString = getValueAt(rows[i], m_parentId).toString();
			parentId[i] = (int) Double.parseDouble(parentIdString);
		}
		return parentId;
	} // getParentIdAt

	/**
	 * Checks if all the terms are part of the same concept
	 * Note that a synonymous pair might have the same parent.
	 * Parent id -1 is considered incorrect.
	 * @param rows rows which needs to be validated
	 * @return whether list is valid for grouping.
	 */
	public boolean validateSynonyms(int rows[]) {

		if (rows == null || m_idVariableColumnIndex == -1 || m_parentId == -1) {
			return false;
		}

		// An empty array passes. Every row needs a parent other than -1 and other than itself, and
		// all rows must share the first row's parent. Any exception fails the check.
		int prevParentId = -1;
		int parentId = -1;
		int termId = -1;
		for (int i = 0; i < rows.length; i++) {
			try {
				parentId = getParentIdAt(rows[i]);
				if (parentId == -1) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			termId = getIdAt(rows[i]);
			// A term cannot be its own parent.
			if (parentId == termId) {
				return false;
			}
			if (i == 0) {
				prevParentId = parentId;
			} else if (parentId != prevParentId) {
				return false;
			}
		} // for (int i = 0...)

		return true;
	} // validateSynonyms
	
	/**
	 * Checks that none of the terms has a parent.
	 * A missing parent is the valid condition.
	 * 
	 * @param rows rows which needs to be validated
	 * @return whether all the terms are roots.
	 */
	public boolean validateNotAChild(int rows[]) {

		if (rows == null || m_idVariableColumnIndex == -1 || m_parentId == -1) {
			return false;
		}

		int termId = -1;
		int parentId = -1;

		for (int i = 0; i < rows.length; i++) {
			try {
				parentId = getParentIdAt(rows[i]);
				// Reaching this line means the row has a parent value, so one child fails the
				// whole check. An empty array passes.
				return false;
			} catch (MissingParentException e) {
				// A missing parent marks a root term, so the control skips 
				// to the next row; otherwise FALSE is returned 
				// (only roots are allowed in this filter)
				continue;
			}
		} // for (int i = 0...)
		 
		return true;
	} // validateNotAChild
	
	/**
	 * Checks if all the terms are part of the same concept
	 * Note that a synonymous pair might have the same parent.
	 * Null Parent is a valid condition.
	 * @param rows rows which needs to be validated
	 * @return boolean TRUE if all children are included 
	 *                 including parents if any, else FALSE
	 */
	protected boolean containsAllChildren(int rows[]) {
		// Returns true only if at least one selected term has a parent and none of those parents
		// is selected. m_containsAllParents ends true only when every such parent is selected.
		// Example: selecting 5 (a root) with 7 and 8 (parent 5) returns false and sets
		// m_containsAllParents true. Selecting 7 and 8 alone returns true and leaves it false.
		boolean containsAllParents = true;
		boolean containsAllChildren = true;
		// Reset first so every early return leaves the flag false, including a mix of selected and
		// unselected parents or a parent id of -1.
		m_containsAllParents = false;
		if (rows == null || m_idVariableColumnIndex == -1 || m_parentId == -1) {
			return false;
		}

		Map childParentMap = new HashMap();
		Map parentMap = new HashMap();
		int prevParentId = -1;
		int parentId = -1;
		int termId = -1;
		for (int i = 0; i < rows.length; i++) {
			try {
				// termId is read before the parent lookup because the MissingParentException
				// handler records termId as a root. Reading it afterwards would record the
				// previous row's id.
				termId = getIdAt(rows[i]);
				parentId = getParentIdAt(rows[i]);
				if (parentId != -1) {
					childParentMap.put(new Integer(termId), new Integer(parentId));
					// if a parent contains itself add it to the parent list.
					if (termId == parentId) {
						// A self-parented term counts as a selected parent, so its own entry in
						// childParentMap makes containsAllChildren false.
						parentMap.put(new Integer(termId), null);
					}
				} else {
					return false;
				}
			} catch (MissingParentException e) {
				// A missing parent marks a root term; it is added to the
				// parent list and the control skips to the next row.
				parentMap.put(new Integer(termId), null);	
				continue;
			}
		} // for

		// The parents of the selected terms are checked for existence 
		// in the list of selected parents
		Iterator it = childParentMap.keySet().iterator();
		
		// Set the flag containsAllChildren to FALSE if there are no selected children
		if (childParentMap.size() == 0) {
			containsAllChildren = false;
		}
		
		while (it.hasNext()) {
			Integer parent =  (Integer)childParentMap.get(it.next());
			if (parent != null) {
				if (!parentMap.containsKey(parent)) {
					// A parent which is not selected exists.
					containsAllParents = false;
					if (!containsAllChildren) {
						// Neither flag can hold anymore.
						return false;
					}
				} else {
					containsAllChildren = false;
					if (!containsAllParents) {
						// Neither flag can hold anymore.
						return false;
					}
				}
			}			
		}
		m_containsAllParents = containsAllParents;
		return containsAllChildren;
	} // containsAllChildren
	
	/**
	 * Returns Boolean that states if all parents in the set of terms selected
	 * are selected.
	 * @return boolean TRUE if all parents are present otherwise FALSE
	 */
	public boolean getContainsAllParents() {
		return m_containsAllParents;
	} // getContainsAllParents

	/**
	 * Makes the given tableIds equivalent in scope.
	 * @param inputList array of ids of the terms which have to be made equivallent
	 * @param isSortAction
	 * @exception Exception if the server request fails
	 */
	public void makeEquivalentTerms(String inputList, boolean isSortAction) throws Exception {
		// Call the server with the terms table ids of terms to be made equivalent.
		TMService.callTMDoRequest(TMEditAction.MAKE_EQUIVALENT_TERMS, inputList.toString());
		// Server failures are reported through TMService.exception rather than thrown by the call,
		// so it is checked right after.
		if (TMService.exception != null) {
			throw TMService.createServerException("exceptions.gui.termsmodel.makeequivalentterms");
		}
		// A sort does not mark the synonyms as needing a save.
		if (!isSortAction) {
			setSaveSynonymsPending(true);
		}
	} // makeEquivalentTerms
	
	/**
	 * Returns a Synonyms object that is the current set of synonyms for the given term.
	 * @param inputList terms which should result as valid synonyms
	 * @param row represents parent term
	 * @exception Exception if the server request fails
	 */
	public Synonyms getSynonyms(int row, String inputList) throws Exception {
		// Get the parent id and the parent term from the parent.
		int parentId = getIdAt(row);
		String parentTerm = getTermAt(row);

		// Call the server with the parent and all term ids to get the list of all synonyms.
		TMService.callTMDoRequest(TMEditAction.EDIT_EQUIVALENT_TERMS, inputList);
		if (TMService.exception != null) {
			throw TMService.createServerException("exceptions.gui.termsmodel.getsynonyms");
		}

		// Set the returned list as the new synonyms list.			
		Object o = extractSynonyms(parentId, parentTerm, TMService.returnList);
		if (o == null)
			return null;
		return (Synonyms) o;
	} // getSynonyms
	
	/**
	 * Expands the given parent node.
	 * @param parentId id of the node that needs to be expanded
	 * @param row representing parent id
	 * @exception Exception if the parent cannot be expanded
	 */
	protected void expandParent(int parentId, int row) throws Exception {
		// Models backed by other data types leave the expansion state unchanged. The row argument
		// is not used.
		if(xmlData instanceof TermsTMXMLData)
				((TermsTMXMLData) xmlData).addExpandedParent(parentId);
		else if(xmlData instanceof TermsTextFilterXMLData)
			((TermsTextFilterXMLData) xmlData).addExpandedParent(parentId);
	} // expandParent
	
	/**
	 * Collapses the node corresponding to the given parentId.
	 * @param parentId the parentId corresponding to the given node.
	 * @exception Exception if the parent cannot be collapsed
	 */
	protected void collapseParent(int parentId) throws Exception {		
		if(xmlData instanceof TermsTMXMLData)
			((TermsTMXMLData) xmlData).removeExpandedParent(parentId);
		else if(xmlData instanceof TermsTextFilterXMLData)
			((TermsTextFilterXMLData) xmlData).removeExpandedParent(parentId);
		     
	} // collapseParent

	/**
	 * Extracts the synonyms for the given parent id from the service return list.
	 * @param parentId identifier of the parent.
	 * @param parentTerm the term corresponding to the parent term id.
	 * @param returnList the service returned list.
	 * @return <code>Synonyms</code>.
	 */
	private Synonyms extractSynonyms(int parentId, String parentTerm, String returnList) {
		
		HashMap synonymMap = TextMiningUtility.parseReturnList(returnList, "termList", null, new String[] {TermsTMXMLData.KEY_COLUMN_NAME,
				TermsTMXMLData.TERMS_COLUMN_NAME });
		
		// If the return list has no KEY entry, there are no synonyms and null is returned. Term
		// ids and terms are passed on as parallel arrays.
		String[] strKeys = (String[])synonymMap.get("KEY");
		if (strKeys == null) 
			return null;
		int[] termIds = TextMiningUtility.stringToIntArray(strKeys);
		String[] terms = (String[])synonymMap.get("TERM");
		
		Synonyms selectedSynonyms = new Synonyms(parentId, parentTerm, termIds,terms);
		
		return selectedSynonyms;
	} // extractSynonyms
	
	/**
	 * Removes the synonyms.
	 * 
	 * @param inputList id of terms which no more remain in synonyms.
	 * @exception Exception if the server request fails
	 */
	protected void removeSynonyms(String inputList) throws Exception {
		// Reset the selected synonyms to their original parents.
		TMService.callTMDoRequest(TMEditAction.REMOVE_EQUIVALENT_TERMS, inputList);
		if (TMService.exception != null) {
			throw TMService.createServerException("exceptions.gui.termsmodel.removesynonyms");
		}
	} // removeSynonyms
	
	/**
	 * Requests the display of the dropped terms from the server.
	 * @exception Exception if the server request fails
	 */
	protected void updateDrop() throws Exception {
		TMService.callTMDoRequest(TMToolsAction.DISPLAY_DROP_TERMS, "<inputList/>");
		if (TMService.exception != null) {
			throw TMService.createServerException("exceptions.gui.termsmodel.updatedrop");
		}
	} // updateDrop
	
	/**
	 * Requests the display of the kept terms from the server.
	 * @exception Exception if the server request fails
	 */
	protected void updateKeep() throws Exception {
		logger.debug("In update keep");
		TMService.callTMDoRequest(TMToolsAction.DISPLAY_KEPT_TERMS, "<inputList/>");
		if (TMService.exception != null) {
			throw TMService.createServerException("exceptions.gui.termsmodel.updatekeep");
		}
	} // updateKeep

	/**
	 * Returns whether the "save synonyms" action is ready to save the synonyms.
	 * @return boolean TRUE if save synonyms is pending or it is ready to
	 *         save else FALSE
	 */
	public boolean getSaveSynonymsPending() {
		return m_isSaveSynonymsPending;
	} // getSaveSynonymsPending
	
	/**
	 * Sets whether "Save Synonyms" can be executed.
	 * @param pending boolean TRUE if pending else FALSE
	 */	
	protected void setSaveSynonymsPending(boolean pending) {
		m_isSaveSynonymsPending = pending;
		// Reset the isEnabled property of the save synonyms list.
		TMFileAction.SAVE_SYNONYMS_LIST.setEnabled(pending);
	} // setSaveSynonymsPending
	
	/**
	 * Returns whether Keep List or Stop List should be executed to 
	 * reflect the changes made in the current output set.
	 * @return boolean TRUE if Save Start List is pending else FALSE
	 */
	public boolean getSaveStartPending() {
		return m_isSaveStartPending;
	} // getSaveStartPending
	
	/**
	 * Sets whether "Save Start List" can be executed.
	 * @param pending boolean TRUE if pending else FALSE.
	 */	
	protected void setSaveStartPending(boolean pending) {
		logger.debug("Setting m_isSaveStartPending to: " + pending);
		m_isSaveStartPending = pending;
		// Reset the isEnabled property of save start list.
		TMFileAction.SAVE_START_LIST.setEnabled(pending);
		// Keep and stop lists share one pending flag, so both save actions are enabled together.
		TMFileAction.SAVE_STOP_LIST.setEnabled(pending);
	} // setSaveStartPending
		
	/**
	 * Returns whether the toggle keep action was executed.
	 * @return boolean TRUE if toggle Keep is executed else FALSE
	 */
	public boolean getRanToggleKeep() {
		return m_ranToggleKeep;
	} // getRanToggleKeep
	
	/**
	 * Sets whether the toggle keep action was executed.
	 * @param ranToggleKeep boolean TRUE if "toggle keep" is executed else FALSE
	 */
	protected void setRanToggleKeep(boolean ranToggleKeep) {
		m_ranToggleKeep = ranToggleKeep;
	} // setRanToggleKeep

	protected String getModelSortingName() {
		return "TERM";
	} // getModelSortingName

	/**
	 * Sets the passed column id as the sorted column for the model.
	 * Persists the property.
	 * @param sortedColumnId String passed column id
	 * @exception Exception if the sorted column cannot be set
	 */
	public void setSortedColumnId(String sortedColumnId) throws Exception {

		// Set property to persist the sorting by this name.
		super.setSortedColumnId(sortedColumnId);
		TextMiningUtility.putProperty("termSortColumn", sortedColumnId);

	} // setSortedcolumnId

	/**
	 * Sets the passed direction as the sort order for the model.
	 * Persists the property.
	 * @param dir int passed sort order
	 * @exception Exception if the sort order cannot be set
	 */
	public void setSortOrder(int dir) throws Exception {

		// Call base classe method.
		super.setSortOrder(dir);
	
 		// Set property to persist the sorting by this name.
		if (dir == -1) {
			TextMiningUtility.putProperty("termSortDirection","DESC");
		} else {
			TextMiningUtility.putProperty("termSortDirection","ASC");
		}
	} // setSortOrder
	
	public void sort(int col) throws Throwable {
		_error = null;
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					// Before the term list is sorted, check to see if the user 
					// has toggled the "keep" flag on the terms. If so, then 
					// update the text filter with the selected keep/drop terms.
					performTextfilterToggleKeep();
				} catch (Exception e) {
					_error = e;
					return e;
				}
				return null;
			} // construct
		}; // SwingWorker
		// get() blocks until the macros are submitted, so the toggles reach the server before
		// super.sort runs. A failure is rethrown and the sort is skipped.
		worker.start();
		Object o = worker.get();
		if (o != null)
			throw (Exception) o;
		super.sort(col);
	} // sort

	public boolean checkModelType(int type) {
		// Besides its own MODEL_TYPE of 1, types 4 and 9 are accepted.
		if (type == 4)
			return true;
		if (type == 9)
			return true;
		if (type == MODEL_TYPE)
			return true;
		return false;
	} // checkModelType			

	public String getMaxRoleLengthValue()	{
		return maxRoleLengthValue;
	}
	
	private void calculateRoleColumnWidth()	{
		// Without GROUP BY, the HAVING clause compares each row with the table-wide maximum, so
		// ties return several rows and only the first is kept. A SQL failure leaves
		// maxRoleLengthValue unset.
		String query = "select role from " + this.xmlData.getDatasetName() + " having klength(role)=max(klength(role))";
		MiningWorkspace ws = WorkspaceAction.getWorkspace();
		ResultSet rs = null;
		try {
			rs = ws.submitSQLQuery(query);
			if(rs.next())
				maxRoleLengthValue = rs.getString(1).trim();
		} catch (SQLException e) {
			logger.debug(e.getMessage());			
		} catch(ApplicationException e){
			logger.debug(e.getMessage());			
		} finally{
			try {
				if(rs!=null)
					rs.close();
			} catch (SQLException e) {
				logger.debug(e.getMessage());
			}
		}
	}
	
	public int findTerm(String term, TMViewerSelection selection) throws Exception {
		if(term==null) return -1;
		logger.debug("term.toString() = " + term.toString());
		m_perviousFindTerm =term;		
		String[] terms = null;
		if(xmlData instanceof TermsTextFilterXMLData)
			terms= ((TermsTextFilterXMLData)xmlData).getFindParentTerm(term);
		else
			terms = ((TermsTMXMLData)xmlData).getFindParentTerm(term);
		
		int rowId =-1;
		// Index 0 holds the term and index 1 its id. An empty term skips the scan and ends in the
		// not-found exception. The value 10 scans from the first row.
		if((terms[0]!=null) && (!terms[0].equals(""))){
			// find the row of the term in the Terms table
			rowId = scanTermInColumn(findColumn, 10,terms,selection);
		}		
		
		logger.debug("rowId >>>>>>  " + rowId);
		
		if (rowId == -1) {
			String msg = TabularView.RB_2.getString("messages.tm.norecordfound.txt");
			throw new Exception(msg);

		}

		return rowId;

	}
	
	/**
     * Scans the given column for the given string, from the selected row or at the
     * start of the column, according to the <code>repeatFindOrFind</code> flag. 
     * Returns the row index of the first occurrence of the string or -1 if scan is unsuccesful.
     * 
	 * @param columnIndex given column index
	 * @param repeatFindOrFind 11 to scan from the row after the selected one, 10 to scan from the start
	 * @param findObject the term string and the term id which are to be found in the column of the table
	 * @param selection an object of TMViewerSelection
	 * @return int -  returns -1, if the string could not be found
	 */
	
	public int scanTermInColumn(int columnIndex, int repeatFindOrFind, String[] findObject,TMViewerSelection selection ) {
		int i = 0;
		if (findObject == null) return -1;
		String findTerm = findObject[0];
		// findObject[1] must parse as an integer.
		int termId = Integer.valueOf(findObject[1]);
		// 11 starts one row past the first selected row, or at row 0 when nothing is selected. Any
		// other value scans from row 0, and the scan does not wrap around.
		if (repeatFindOrFind == 11) {
			int selectedRows[] = selection.getSelectedRows();
			if (selectedRows == null || selectedRows.length == 0)
				i = 0;
			else
				i = selectedRows[0] + 1;
		}
		String term = "";
		Class cls = getColumnClass(columnIndex);	
		if (!cls.getName().equalsIgnoreCase("java.lang.String")) {
			return -1;
		}
		term = findTerm;
		for (; i < getRowCount(); i++) {
			String value = (String)getValueAt(i, columnIndex);
			// A row matches only if it contains the term as a case-insensitive substring and also
			// carries the same term id.
			if ((value.toUpperCase().indexOf(term.toUpperCase()) != -1) && (termId == getIdAt(i)))
				return i;
		}
		return -1;
	} // scanTermInColumn
	
	
	public int repeatFindTerm(TMViewerSelection selection) throws Exception {
		if(m_perviousFindTerm == null) return -1;
		logger.debug("term.toString() = " + m_perviousFindTerm.toString());
		//Position the to next row after the selected row 
		//and then return row index value.
		int rowId = scanTermInColumn(findColumn, 11,m_perviousFindTerm,selection);
		if (rowId == -1) {
			String msg = TabularView.RB_2.getString("messages.tm.norecordfound.txt");
			throw new Exception(msg);
		}

		return rowId;

	}

	/**
	 * Returns the role at the given row.
	 * @param selectedRow index of the row in the table.
	 * @return the role at the given row in <code>String</code> form.
	 */
	public String getRoleAt(int selectedRow) {
		return getValueAt(selectedRow, roleColIndex).toString();
	}

	
	/**
	 * Returns the ids of the terms to be kept, separated by spaces.
	 */
	public String getKeepTermsString()
    {
		// Ids come out in ascending key order, each followed by a space. For example, {17=17,
		// 42=42} gives "17 42 ", so callers trim the result.
		Iterator it = m_keptTermsMap.values().iterator();
		StringBuilder builder = new StringBuilder();
		while(it.hasNext())	{
			builder.append(it.next().toString());
			builder.append(" ");
		}		
    	return builder.toString();
    }
	
	
	public String getDropTermsString()
    {
		Iterator it = m_droppedTermsMap.values().iterator();
		StringBuilder builder = new StringBuilder();
		while(it.hasNext())	{
			builder.append(it.next().toString());
			builder.append(" ");
		}		
    	return builder.toString();
    }
	
	 public Map getKeptTermsMap() {
		 return m_keptTermsMap;
	 }

	 public Map getDropTermsMap(){
		 return m_droppedTermsMap;
	 }

	 public String getSearchString(int rows[]) {
			StringBuilder str=new StringBuilder();
			for (int i=0; i < rows.length; i++) {
				
				String strSign = getSignAt(rows[i]);
				String strTerm = getTermAt(rows[i]);
				// to handle phrases as schema element behaves weired to phrases
				// put the phrases in double quotes
				if (strTerm.indexOf(" ")!=-1)
					strTerm="\""+strTerm+"\"";

				// A "+" or "-" sign prefixes the term with ">#", and a blank or "." sign adds it
				// plainly. Any other sign leaves the term out. Example: "data mining" with "+" and
				// "model" with a blank sign give >#"data mining" model.
				if (strSign.equals("+") || strSign.equals("-")) {
					str.append(">#" + strTerm);
				} else if (strSign.trim().equals("")) {
					str.append(strTerm);
				} else if (strSign.trim().equals(".")) {
					str.append(strTerm);
				}
				str.append(" ");
				
			} // For
			
			// return the search string after trimming it
			return str.toString().trim();
		} // getSearchString
	    		
	 public boolean isInteractiveTopicViewSavePeding() {
			return m_interactiveFilterViewSavePeding;
		}

	public void setInteractiveFilterViewSavePeding(boolean filterViewSavePeding) {
		m_interactiveFilterViewSavePeding = filterViewSavePeding;
	}
	
	/**
     * Submits the keep macro for the given terms when interactive filter view is activated
     * @param termId ids of the terms to keep, separated by spaces
     */
	
	 public void toggleKeepMacros(String termId)
	    {
			   try				{
				String buffer = null;
				// Each call submits a three-statement program that includes the macro source and
				// runs KEEP_TERM for the space-separated ids. Failures are handled here and not
				// thrown.
				buffer = "filename temp catalog 'sashelp.emtxtext.filter_interactive.source';";
				buffer = buffer + "\n %include temp;";
				buffer = buffer + "\n %KEEP_TERM(TM_LIB=" + WorkspaceAction.getWorkspace().getId() + ", " + "TM_NODEID=" + NodeAction.node + ", TERM_ID=" +termId + ");";
				TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), buffer.toString());	
			
	    	    }        
	    	      catch (Throwable re)	    	     {
	    	        	TextMiningUtility.handleException(re);
	    	      }	   
	    }
	
	 public void toggleDropMacros(String termId)
	    {
			   try				{
				String buffer = null;
				buffer = "filename temp catalog 'sashelp.emtxtext.filter_interactive.source';";
				buffer = buffer + "\n %include temp;";
				buffer = buffer + "\n %DROP_TERM(TM_LIB=" + WorkspaceAction.getWorkspace().getId() + ", " + "TM_NODEID=" + NodeAction.node + ", TERM_ID=" +termId + ");";
				TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), buffer.toString());	
			
	    	    }        
	    	      catch (Throwable re)	    	     {
	    	        	TextMiningUtility.handleException(re);
	    	      }	   
	    }

	    /**
	* This method performs toggling of TextFilter node by submitting
	* the keep and drop macros for the toggled terms.
	* 
	*/
		public void performTextfilterToggleKeep()
		{
			
		   // Both maps must be non-null here. Keep macros are submitted before drop macros, and
		   // the maps themselves are not cleared.
		   if  (getKeptTermsMap().size() > 0 ) {
		         toggleKeepMacros(getKeepTermsString().trim());
		      }
		 
		  if  (getDropTermsMap().size() > 0 ) {
		            toggleDropMacros(getDropTermsString().trim());
		  }
		 
		    setRanToggleKeep(false);			   
		}

		public boolean isInteractiveFilterViewSearchSave() {
			return m_interactiveFilterViewSearchSave;
		}

		public void setInteractiveFilterViewSearchSave(
				boolean filterViewSearchSave) {
			m_interactiveFilterViewSearchSave = filterViewSearchSave;
		}

		public boolean isInteractiveFilterViewSaveSynonymPeding() {
			return m_interactiveFilterViewSaveSynonymPeding;
		}

		public void setInteractiveFilterViewSaveSynonymPeding(
				boolean filterViewSaveSynonymPeding) {
			m_interactiveFilterViewSaveSynonymPeding = filterViewSaveSynonymPeding;
		}
		
		/**
		 * save client settings - sort variable & sort order to the 
		 * <node_code>_tm_client_settings table
		 * 
		 * saving TermsTableModel sort var & order
		 * 
		 * @throws ApplicationException
		 */
		public void saveSortClientSettings() throws ApplicationException {
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			String sortColumn = getSortedColumnId();
			// Only 1 is stored as asc. Every other value, including -1 and 0, is stored as desc.
			String sortDirection = ((getSortOrder() == 1) ? "asc" : "desc");
			String clientSettingsTable = ws.getId() + "." + NodeAction.node + "_TM_CLIENT_SETTINGS";
			String deleteQuery = "delete * from " + clientSettingsTable + " where viewer='TERMS' and (key='"
								+ "SortVariable" + "' or key='"	
								+ "SortOrder" + "');";

			String insertSortVariableQuery = "insert into " + clientSettingsTable
								+ " (viewer,key,value) values('TERMS','" + "SortVariable"
								+ "','" + sortColumn + "');";

			String insertSortOrderQuery = "insert into " + clientSettingsTable
								+ " (viewer,key,value) values('TERMS','"+ "SortOrder"
								+ "','" + sortDirection +"');";
								
			// The old sort rows are deleted in the same batch before the two inserts, which leaves
			// one row per key for the TERMS viewer.
			ws.submitBatchSQLUpdate(new String[]{deleteQuery,insertSortVariableQuery,insertSortOrderQuery});
		}
		
		
}// class TermsTableModel
