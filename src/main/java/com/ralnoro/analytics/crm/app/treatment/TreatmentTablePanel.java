package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.ComboCellEditor;
import com.ralnoro.analytics.crm.app.table.FilterInterface;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableLinkHandler;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.table.ToolTipProvider;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class TreatmentTablePanel extends JPanel
{
	//
	// Public methods
	//

	public static final String CMD_TREATMENT_LIST_CHANGED = "treatmentListChanged";
	
	/**
	 * Constructor.
	 */
	public TreatmentTablePanel()
	{
		this(false);
	}
	
	/**
	 * Constructor.
	 * @param markEditableCells  true to mark the editable table cells
	 */
	public TreatmentTablePanel(boolean markEditableCells)
	{
		// Field initializers run before this body, so the default false declared on the field does
		// not overwrite this value. It must be set before init(), because the column model reads
		// it when it builds each renderer.
		_markEditableCells = markEditableCells;
		init();
	}
	
	/**
	 * Sets the list of treatments in the panel, overriding existing treatment objects.
	 * @param treatments  list of treatment objects
	 */
	public void setTreatmentList(List treatments)
	{
		// Null is treated as an empty list, which clears the table and still fires the change
		// event.
		if (treatments == null)
			treatments = new ArrayList();

		_tableModel.setRowData(treatments);

		// Resets every treatment's action to NONE_VAL. Actions from the previous list are
		// discarded.
		_treatmentActionMap.clear();
		for(Iterator iter=treatments.iterator(); iter.hasNext(); )
		{
			_treatmentActionMap.put(iter.next(), NONE_VAL);
		}

		fireActionEvent(CMD_TREATMENT_LIST_CHANGED);
	}
	
	/**
	 * Returns the complete list of treatments in the panel.  This may not be the same as the list
	 * passed to <code>setTreatmentList</code> if the user modified it. 
	 * @return  list of TreatmentDO objects
	 */
	public List getTreatmentList()
	{
		return _tableModel.getAllRows();
	}
	
	/**
	 * Returns the action defined for the treatment. 
	 * @param treatment  treatment object
	 * @return  action string: NONE_VAL, ACCEPT_VAL, or REJECT_VAL
	 */
	public String getTreatmentAction(TreatmentDO treatment)
	{
		// Treatments added through addTreatments get no entry here until an action is set, so
		// NONE_VAL is returned for them, matching the Action column.
		String action = (String) _treatmentActionMap.get(treatment);
		return action != null ? action : NONE_VAL;
	}

	/**
	 * Adds the specified list of treatments after the last selected row in the treatment table.
	 * @param treatments  list of TreatmentDO objects
	 */
	public void addTreatments(List treatments)
	{
		// The maximum selection index is -1 when nothing is selected. The else branch relies on
		// the converted index staying negative. For example, if the last selected row maps to
		// model row 4, the new rows are inserted at 5.
		int index = _table.convertMARowIndexToMAModel(_table.getSelectionModel().getMaxSelectionIndex());
		if (index >= 0)
		{
			// add after last selected row
			index ++;
		}
		else
		{
			// no selected rows, so add at end of table
			index = _tableModel.getRowCount();
		}
		_tableModel.insertRows(treatments, index);
		
		fireActionEvent(CMD_TREATMENT_LIST_CHANGED);
	}
	
	/**
	 * Returns list of selected treatments.
	 * @return  list of TreatmentDO objects 
	 */
	public List getSelectedTreatments()
	{
		List rval = new ArrayList();
		int[] selRows = _table.getSelectedRows();
		for(int i=0; i<selRows.length; i++)
		{
			int modelRow = _table.convertMARowIndexToMAModel(selRows[i]);
            // Selected view rows are mapped to model rows, and the result follows view order.
            rval.add(_tableModel.getRowObject(modelRow));
		}
		return rval;
	}
	
	/**
	 * Removes the selected treatments from the table.  If there are rows after the selection, the 
	 * first selected row is selected; otherwise, the last row in the table is selected.
	 */
	public void removeSelectedTreatments()
	{
		// The first selected view row is captured before removal, because the selection is lost
		// once its rows are removed.
		int firstSelRow = -1;
		int[] selRows = _table.getSelectedRows();
		if (selRows.length > 0)
			firstSelRow = selRows[0];
		
		removeTreatments(getSelectedTreatments());
		
		if (firstSelRow >= 0 && _table.getRowCount() > 0)
		{
			// Keeps the selection at the same position, clamped to the last row. For example, with
			// 5 rows and rows 3-4 removed, 3 rows remain, so row 2 is selected.
			int newRow = firstSelRow < _table.getRowCount() ? firstSelRow : _table.getRowCount()-1;
			_table.setRowSelectionInterval(newRow, newRow);
		}				
	}
	
	/**
	 * Removes the specified treatments from the table.
	 *  @param treatments  list of TreatmentDO objects
	 */
	public void removeTreatments(List treatments)
	{
		_tableModel.removeRows(treatments);

		fireActionEvent(CMD_TREATMENT_LIST_CHANGED);
	}

	/**
	 * Replaces treatments in the table with modified copies.
	 * @param treatments  list of TreatmentDO objects
	 */
	public void updateTreatments(List treatments)
	{
		if (treatments == null)
			return;
		
		for(Iterator iter=treatments.iterator(); iter.hasNext(); )
		{
			TreatmentDO tdo = (TreatmentDO) iter.next();
			// Treatments not already in the table are ignored, and the change event fires even
			// when none matched.
			int index = _tableModel.indexOf(tdo);
			if (index >= 0)
				_tableModel.setRow(tdo, index);
		}
		
		fireActionEvent(CMD_TREATMENT_LIST_CHANGED);
	}

	/**
	 * Specifies whether a double-click on the treatment table will display the treatment properties dialog.
	 * @param flag  true to display the dialog on a double-click
	 */
	public void setViewOnDoubleClick(boolean flag)
	{
		_viewOnDoubleClick = flag;		
	}
	
	/**
	 * If there is a treatment selected in the table, the treatment's properties are displayed
	 * in the treatment properties dialog.
	 */
	public void viewSelectedTreatment()
	{
		List selTreatments = getSelectedTreatments();
		if (selTreatments.size() > 0)
		{
			// The top-level ancestor is cast to Dialog, so this panel must sit inside a dialog.
			// Only the first selected treatment is shown.
			TreatmentDialog dialog = new TreatmentDialog(
					(Dialog) getTopLevelAncestor(), (TreatmentDO) selTreatments.get(0), true);
			AppHelper.showDialog(dialog);		
		}
	}

	/**
	 * Applies a filter to the table to show only rejected (or unrejected) treatments.
	 * @param flag  true to show rejected treatments; false to show un-rejected treatments
	 */
	public void setShowRejectedTreatments(boolean flag)
	{
		// The filter is created on the first call only. Until then every row is shown and
		// isShowingRejectedTreatments reports false.
		if (_filter == null)
		{
			_filter = new TreatmentFilter();
			_table.getFilterModel().setFilter(_filter);
		}
		_filter.setShowRejected(flag);
		_table.refreshTable();
	}
	
	/**
	 * Returns whether the filter is showing rejected treatments.
	 * @return true if the filter is showing rejected treatments; false if showing un-rejected
	 */
	public boolean isShowingRejectedTreatments()
	{
		if (_filter != null)
		{
			return _filter.isShowingRejected();
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Validates that there are the required values specified for each treatment in the table.
	 * @return  true if the required values are defined; otherwise false
	 */
	public boolean validateData()
	{
		boolean rval = true;
		if (AppHelper.useExternalTreatments())
		{
			// ensure name and code are unique
			rval = checkColumnUnique(NAME_COL);
			// Codes are checked only when the names are unique, so the user sees at most one error
			// message.
			if (rval)
				rval = checkColumnUnique(CODE_COL);
		}
		else
		{
			// ensure code is specified for each treatment
			rval = checkCode();
		}
		return rval;
	}
	
	/**
	 * Returns the underlying table.
	 * @return MATable instance
	 */
	public MATable getTable()
	{
		return _table;
	}
	
	/**
	 * Adds an ActionListener to the panel.  The <code>actionPerformed</code> method in this listener
	 * is called when treatments are added to or removed from the table.
	 * @param l  <code>ActionListener</code> instance
	 */
	public void addActionListener(ActionListener l)
	{
		_listeners.add(l);
	}
	
	/**
	 * Removes an ActionListener from the panel. 
	 * @param l  <code>ActionListener</code> instance
	 */
	public void removeActionListener(ActionListener l)
	{
		_listeners.remove(l);
	}
	
	//
	// Private methods
	//
	
	/**
	 * Initializes panel.
	 */
	private void init()
	{
		setLayout(new BorderLayout());

		// The table is wrapped in a scroll pane so that its header is shown and it scrolls
		// horizontally, since auto-resize is off.
		JScrollPane sp = new JScrollPane(createTable());
		add(sp);
	}
	
	/**
	 * Creates the table containing the treatments.
	 * @return  JComponent instance
	 */
	private JComponent createTable()
	{
		_tableModel = new TreatmentsTableModel();
		_table = new MATable(_tableModel, new TreatmentsTableColumnModel());
		_table.setColumnSelectionAllowed(false);
		_table.setRowSelectionAllowed(true);
		_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		_table.setRowHeight(20);
		_table.setToolTipProvider(new ToolTipProvider()
		{
			public String getToolTip(int modelRow, int modelCol)
			{
				// Only the description column has a tooltip, which shows its full text.
				if (modelCol == DESCRIPTION_COL)
					return (String) _tableModel.getValueAt(modelRow, modelCol);
				else
					return null;
			}
		});
		
		_table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent event)
			{
				if (_viewOnDoubleClick && SwingUtilities.isLeftMouseButton(event) 
						&& event.getClickCount() == 2)
				{
					viewSelectedTreatment();
				}
			}
		});
		
		_table.setTableLinkHandler(new TableLinkHandler()
		{
			public boolean isLinkCell(int row, int col)
			{
				return col == ASSET_COL;
			}
			public void handleLink(int row, int col)
			{
				TreatmentDO treatment = (TreatmentDO) _tableModel.getRowObject(row);
				if (treatment != null && treatment.getAssetLink() != null)
					AppUtil.showURLInApplication(treatment.getAssetLink().getLink());
			}			
		});
		
		// The Action, Status and Priority columns start hidden. With external treatments, the
		// folder and modification columns are hidden as well.
		_table.setColumnVisible(ACTION_COL, false);
		_table.setColumnVisible(STATUS_COL, false);
		_table.setColumnVisible(PRIORITY_COL, false);
		if (AppHelper.useExternalTreatments())
		{
			_table.setColumnVisible(FOLDER_COL, false);
			_table.setColumnVisible(MOD_BY_COL, false);
			_table.setColumnVisible(MOD_DATE_COL, false);
		}
		
		return _table;
	}

	/**
	 * Sets the action of all currently visible treatments to the specified action.
	 * @param action  one of NONE_VAL, ACCEPT_VAL, or REJECT_VAL
	 */
	public void setAllActions(String action)
	{
		// Only rows that pass the current filter get the new action. Hidden treatments keep their
		// existing action.
		for(Iterator iter=getTreatmentList().iterator(); iter.hasNext(); )
		{
			TreatmentDO treatment = (TreatmentDO) iter.next();
			if (isTreatmentVisible(treatment))
				_treatmentActionMap.put(treatment, action);
		}
		// The action map lives outside the model's row data, so the table must be told to repaint
		// after it changes.
		_tableModel.fireTableDataChanged();
	}

	/**
	 * Returns whether the specified treatment is visible in the table (used with table filtering
	 * feature).
	 * @param treatment  treatment to check 
	 * @return true if the treatment is visible in at least one row in the table; false if not visible
	 */
	public boolean isTreatmentVisible(TreatmentDO treatment)
	{
		int modelIndex = _tableModel.indexOf(treatment);
		// Only rows that pass the filter have a view index of zero or more.
		return _table.convertRowIndexToView(modelIndex) >= 0;
	}
	
	/**
	 * Checks that the values in the specified column (name or code) are unique.
	 * @return  true if there are no treatments with duplicate names/codes; otherwise false
	 */
	private boolean checkColumnUnique(int col)
	{
		int duplicateRowIndex = SwingUtil.checkColumnUnique(_tableModel, col);
		if (duplicateRowIndex >= 0)
		{
			String msgKey;
			// Only the name and code columns have an error message, and any other column is
			// rejected.
			if (col == NAME_COL)
				msgKey = "TreatmentTablePanel.dupName.error.fmt";
			else if (col == CODE_COL)
				msgKey = "TreatmentTablePanel.dupCode.error.fmt";
			else
				throw new IllegalArgumentException("No validation message for col: " + col);
						
			Object duplicateValue = _tableModel.getValueAt(duplicateRowIndex, col);
			Message.showMessage(this, msgKey, new Object[] {duplicateValue});
		
			// select the duplicate row
			_table.selectRow(_table.convertRowIndexToView(duplicateRowIndex));
			return false;
		}
		return true;
	}
	
	/**
	 * Checks that each row of the table has a code value.
	 * @return true  if all treatments have a code; false if any do not 
	 */
	private boolean checkCode()
	{
		for(int i=0; i<_tableModel.getRowCount(); i++)
		{
			Object rowValue = _tableModel.getValueAt(i, CODE_COL);
			// Both a null code and an empty code count as missing. Checking stops at the first
			// such row, so only that row is reported and selected.
			if (rowValue == null || rowValue.equals(""))
			{
				Message.showMessage(this, "CampaignBriefDialog.treatments.missingCodeError.txt");
				_table.selectRow(_table.convertRowIndexToView(i));
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sends an action event to listeners.
	 * @param cmd  command string for action event
	 */
	private void fireActionEvent(String cmd)
	{
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
		// Listeners are called last-registered first. Walking the list by index from the end lets
		// a listener remove itself during the callback without causing another listener to be
		// skipped.
		for(int i=_listeners.size()-1; i>=0; i--)
		{
			((ActionListener) _listeners.get(i)).actionPerformed(event);
		}		
	}
	
	//
	// Private classes
	//
	
	/**
	 * Private Inner Class
	 *
	 * This class provides the underlying TableModel for the TreatmentsTable.
	 */
	private class TreatmentsTableModel extends MutableTableModel
	{	
		public TreatmentsTableModel()
		{
			super(TBL_COL_NAMES);
		}
		
        public String getColumnName(int col)
        {
        	// Column names are resource keys. The header text is resolved from them in the column
        	// model.
        	return TBL_COL_NAMES[col];
        }

		public Class getColumnClass(int col)
		{
            // Dates and priorities report their real types, and every other column is treated as
            // text.
            if (col == MOD_DATE_COL)
                return Date.class;
			if (col == PRIORITY_COL)
				return Integer.class;
			else
				return String.class;
		}
		
		public boolean isCellEditable(int row, int column)
		{
            // Action is the only editable column, which is why setColumnValue handles no other
            // column.
            return (column == ACTION_COL);
		}
		
		public Object getColumnValue(Object rowObject, int col)
		{
			Object rval = null;
			TreatmentDO treatment = (TreatmentDO) rowObject;	
			switch(col)
			{			
			case ACTION_COL:
				rval = _treatmentActionMap.get(treatment);
				// Rows with no map entry show NONE_VAL.
				if (rval == null)
					rval = NONE_VAL;
				break;
			
			case STATUS_COL:
				if (treatment.isDeletedInBC())
					rval = AppResources.getResource("TreatmentTablePanel.status.deleted.txt");
				else
					rval = AppResources.getResource("TreatmentTablePanel.status.updated.txt");
				break;

			case PRIORITY_COL:
				// Priority is the row's position in the current view plus one, so it follows the
				// filter. For example, the treatment in the first visible row shows 1.
				rval = new Integer(_table.convertRowIndexToView(indexOf(treatment)) + 1);
				break;

			case NAME_COL:
				rval = treatment.getDisplayName();
				break; 
			
			case CODE_COL:
				rval = treatment.getDisplayCode();
				break;
			
			case FOLDER_COL:
                rval = AppHelper.getShortenedFolderName(treatment.getFolder());
				break;
			
			case DESCRIPTION_COL:
				rval = treatment.getDescription();
				break;
			
			case ASSET_COL:
				rval = treatment.getAssetLink();
				break;
			
            case MOD_BY_COL:
                rval = treatment.getWhoModified();
                break;
			
            case MOD_DATE_COL:
                rval = treatment.getDateModified();
                break;
                
			default:
				break;
			}
			return rval;
		}
		
		public void setColumnValue(Object rowObject, int col, Object value)
		{
			switch(col)
			{			
			case ACTION_COL:
				TreatmentDO treatment = (TreatmentDO) rowObject;
				_treatmentActionMap.put(treatment, value);
				break;
			}
		}
	}
	
	/**
	 * Private Inner Class
	 * 
	 * This class defines the columns of the TreatmentsTable.
	 *
	 */
	private class TreatmentsTableColumnModel extends DefaultTableColumnModel
	{
		public TreatmentsTableColumnModel()
		{
			super();
			for(int i=0; i<TBL_COL_NAMES.length; i++)
            {
            	TableColumn col = new TableColumn(i);
            	col.setIdentifier(TBL_COL_NAMES[i]);
            	col.setPreferredWidth(TBL_COL_WIDTHS[i]);
            	// The maximum width equals the preferred width, so the priority column cannot be
            	// widened.
            	if (i == PRIORITY_COL)
            		col.setMaxWidth(TBL_COL_WIDTHS[i]);
            	col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
    			col.setCellRenderer(new TextCellRenderer(_markEditableCells));
    			if (i == ACTION_COL)
    				col.setCellEditor(new ActionCellEditor());
    			else
    				col.setCellEditor(new TextCellEditor());
            	addColumn(col);
            }	
		}
	}
	
	/**
	 * Private Inner Class
	 * 
	 * This class is a cell editor for the "Action" column of the TreatmentsTable.
	 *
	 */
	private class ActionCellEditor extends ComboCellEditor
	{
		public ActionCellEditor()
		{
			super(new DefaultComboBoxModel());			
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
				int row, int column)
		{
			// update combo model with options based on whether user is viewing rejected or unrejected
			// treatments
			DefaultComboBoxModel model = (DefaultComboBoxModel) 
					((JComboBox) editorComponent).getModel();
			// The options are rebuilt on every edit because the rejected filter can change between
			// edits. Rows viewed under the rejected filter do not offer REJECT_VAL.
			model.removeAllElements();
			if (isShowingRejectedTreatments())
			{
				model.addElement(NONE_VAL);
				model.addElement(ACCEPT_VAL);
			}
			else
			{
				model.addElement(NONE_VAL);
				model.addElement(ACCEPT_VAL);
				model.addElement(REJECT_VAL);
			}
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}

	/**
	 * Private Inner Class
	 * 
	 * This class is a table filter.  It filters rows based on whether their ignoring-changes flag
	 * (TreatmentDO.isIgnoringChanges) equals the "show rejected" setting of the filter.
	 */
	private class TreatmentFilter implements FilterInterface
	{
		private boolean _showRejected = false;
		
		public TreatmentFilter()
		{
		}
		
		public void setShowRejected(boolean flag)
		{
			_showRejected = flag;
		}
		
		public boolean isShowingRejected()
		{
			return _showRejected;
		}
		
		public boolean isRowVisible(int row, TableModel model)
		{
			TreatmentDO treatment = (TreatmentDO) _tableModel.getRowObject(row);
			// A row is visible only when its ignoring-changes flag equals the show-rejected
			// setting. Each treatment therefore appears under exactly one of the two filter
			// states.
			return _showRejected == treatment.isIgnoringChanges();
		}
		
		public void clear()
		{
		}
	}
    
	//
	// Instance variables
	//
	
	private MATable _table;                                 // table
	private TreatmentsTableModel _tableModel = new TreatmentsTableModel();   // table model
	private boolean _markEditableCells = false;             // whether editable cells are marked
	private HashMap _treatmentActionMap = new HashMap();    // TreatmentDO -> action (String: see constants below)
	private List _listeners = new ArrayList();              // action listeners
	private boolean _viewOnDoubleClick = false;             // double-click view support
	private TreatmentFilter _filter = null;                 // table filter: shows/hides rejected treatments
	
	//
	// Static variables
	//
	
	// table column names
	private static final String[] TBL_COL_NAMES =
	{
		"TreatmentTablePanel.actionCol.txt",               // 0
        "TreatmentTablePanel.statusCol.txt",               // 1
		"TreatmentTablePanel.priorityCol.txt",             // 2
		"TreatmentTablePanel.nameCol.txt",                 // 3
		"TreatmentTablePanel.codeCol.txt",                 // 4
		"TreatmentTablePanel.folderCol.txt",               // 5
		"TreatmentTablePanel.descCol.txt",                 // 6
        "TreatmentTablePanel.assetCol.txt",                // 7
        "TreatmentTablePanel.modifiedByCol.txt",           // 8
        "TreatmentTablePanel.dateModifiedCol.txt"          // 9 
	};

	// column widths - specified in same order as table column names
	private static final int[] TBL_COL_WIDTHS =
	{
		100,   // Action
        100,   // Status
		100,   // Priority
		150,   // Name
		100,   // Code
		150,   // Folder
		150,   // Description
        150,   // Asset
        100,   // Modified By
        100,   // Date Modified
	};
	
	/**
	 * These indexes must match the positions in TBL_COL_NAMES and TBL_COL_WIDTHS, because both
	 * arrays are read by column index.
	 */
	public static final int ACTION_COL = 0;
	public static final int STATUS_COL = 1;
	public static final int PRIORITY_COL = 2;
	public static final int NAME_COL = 3;
	public static final int CODE_COL = 4;
	public static final int FOLDER_COL = 5;
	public static final int DESCRIPTION_COL = 6;
    public static final int ASSET_COL = 7;
    public static final int MOD_BY_COL = 8;
    public static final int MOD_DATE_COL = 9;
        
	// action column constants
	public static final String NONE_VAL = AppResources.getResource("TreatmentTablePanel.action.none.txt");      
	public static final String ACCEPT_VAL = AppResources.getResource("TreatmentTablePanel.action.accept.txt");
	public static final String REJECT_VAL = AppResources.getResource("TreatmentTablePanel.action.reject.txt");  
}
