package com.ralnoro.analytics.crm.app.lists;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.CreateReportCommand;
import com.ralnoro.analytics.crm.app.commands.DeleteReportCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshReportsCommand;
import com.ralnoro.analytics.crm.app.commands.ShowReportCommand;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.event.ReportEvent;
import com.ralnoro.analytics.crm.app.event.ReportListener;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatter;

/**
 * Panel for displaying a table of reports and associated actions.
 * 
 */
public class ListReportsPanel extends ListPanel implements ReportListener {

	// Table column labels.
	private static final String[] TBL_COL_NAMES = new String[] {
		AppResources.getResource("ViewReports.reportNameCol.txt"),
		AppResources.getResource("ViewReports.reportTypeCol.txt"),
		AppResources.getResource("ViewReports.targetName.txt"),
		AppResources.getResource("ViewReports.owner.txt"),
		AppResources.getResource("ViewReports.dateCreated.txt")
	};

	// Table columns types corresponding to column labels.
	private static final int[] TBL_COL_TYPES = new int[] {
		2,
		2,
		2,
		2,
		1
	};

    // Table column widths.
	private static final int[] TBL_COL_WIDTHS = new int[] { 150, 150, 150, 125, 150 };

	// Column indices.
	private static final int NAME_COL = 0;
	private static final int TYPE_COL = 1;
    private static final int TARGET_NAME_COL = 2;
	private static final int OWNER_COL = 3;
	private static final int DATE_COL = 4;


	// All reports, unfiltered by any selected filter items.
	private List _allReports = new ArrayList();
	
	// Table model.
	private ReportTableModel _tableModel = new ReportTableModel();


    // Cache current user name for filtering.
    private static final String USER_NAME = MAApp.getInstance().getMAUser().getUserName();



	/**
	 * Construct panel with the specified filter items for the section drop-down.
	 *
	 * @param filters	filter items for the section drop-down.
	 */
	public ListReportsPanel(List filters) {

		init(filters);
	}

	/**
	 * Refresh the table with the given collection of reports.
	 * (Overrides method in superclass).
	 *
	 * @param reports	a collection of MAReportDO objects.
	 */
	public void refreshData(List reports) {
	
		_allReports = reports;
		
		_tableModel.refresh(_allReports, getSelectedFilter());
		
		scrollToTop();
	}


	/**
	 * Get all reports that are currently selected in the table.
	 *
	 * @return	a collection of selected MAReportDO objects
	 */
	public List getSelectedReports() {
	
		List rval = new ArrayList();
	
		int[] selRows = getSelectedModelRows();
		for (int i = 0; i < selRows.length; i++) {
			MAReportDO report = _tableModel.getReport(selRows[i]);
			if (report != null) {
				rval.add(report);
			}
		}

		return rval;
	}


	/**
	 * Refresh the report list.
	 */
	public void doRefresh() {
	
		RefreshReportsCommand cmd = new RefreshReportsCommand();
		cmd.execute(this);	
	}

   
	/**
	 * (Implements method in ReportListener).
	 */
	public void handleReportEvent(ReportEvent event) {
	
		doRefresh();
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
	 * Get the initial column sizing mode for the table.
	 * (Overrides method in superclass).
	 *
	 * @return	mode constant
	 */
	protected int getTableAutoResizeMode() {
		return JTable.AUTO_RESIZE_OFF;
	}


	/**
	 * Get the initial column width, in pixels, to use for the specified column in the table.
	 * (Overrides method in superclass).
	 *
	 * @return	width in pixels
	 */
	protected int getColumnPreferredWidth(int col) {

		return TBL_COL_WIDTHS[col];
	}


	/**
	 * (Overrides method in superclass).
	 */
	protected String getHelpTopic() {

		return "maug_reports";
	}


	/**
	 * (Overrides method in superclass).
	 */
	public void windowClosed() {

		super.windowClosed();

		// Stop listening.
		EventManager.getInstance().removeReportListener(this);
	}


	/**
	 * Determine whether multiple row selection is allowed.
	 * (Overrides method in superclass).
	 */
	protected boolean allowMultipleRowSelection() {
		return true;
	}


	/**
	 * Create table button panel for editing reports.
	 * (Overrides method in superclass).
	 *
	 * @return	the table button panel
	 */
	protected TableButtonPanel createTableButtonPanel() {

		return new CustomTableButtonPanel();
	}
	

	/**
	 * Apply the given filter item to the list.
	 * (Overrides method in superclass).
	 *
	 * @param filter			the filter item to apply
	 */
	protected void applyFilter(FilterItemDO filter) {

		_tableModel.refresh(_allReports, filter);
    		
		scrollToTop();
	}


	/**
	 * Create list of field objects describing each table column.
	 * (Overrides method in superclass).
	 *
	 * @return	a list of FieldInfoDO
	 */
	protected List createFilterFields() {

		List fields = new ArrayList();
		
		// Describe each table column.
		for (int i = 0; i < TBL_COL_NAMES.length; i++) {
		
			FieldInfoDO field = new FieldInfoDO();
			field.setDisplayLabel(TBL_COL_NAMES[i]);
			field.setDataType(TBL_COL_TYPES[i]);
			field.setRequired(true);
		
			fields.add(field);
		}
			
		return fields;
	}


	/**
	 * Get formatter to use with the given column.
	 * (Overrides method in superclass).
	 *
	 * @param col	column number (model based).
	 * @return		formatter to use with the column; or null to use default.
	 */
	protected DefaultFormatter getColumnFormatter(int col) {

		DefaultFormatter rval = null;

		if(col == DATE_COL) {
			rval = new DateFormatter(Const.DATETIME_DISPLAY_FORMAT);
		}

		return rval;
	}


	/**
	 * Helper to initialize panel UI and state.
	 *
	 * @param filters	collection of filter items
	 */
    private void init(List filters) {

		initPanel(filters);

		EventManager.getInstance().addReportListener(this);

		// Listen for double clicks in table.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand().equals("doubleClick")) {
                    editSelectedReports();
				}
			}
		});
	}
    

    /**
     * Open dialogs for editing selected reports.
     */
    private void editSelectedReports() {
    
    	Iterator iter = getSelectedReports().iterator();
    	while (iter.hasNext()) {

    		MAReportDO report = (MAReportDO)iter.next();

 			ShowReportCommand cmd = new ShowReportCommand();
        	cmd.execute(report);   		
    	}
    }


	/**
	 * Table model for displaying a list of reports
	 */	
	private class ReportTableModel extends AbstractTableModel {
		
		// List of domain objects in the table.
		private List _filteredReports = new ArrayList();

		
		/**
		 * Get number of columns in the table.
		 *
		 * @return	the column count
		 */
		public int getColumnCount() {
			return TBL_COL_NAMES.length;
		}
		

		/**
		 * Get number of rows in the table.
		 *
		 * @return	the row count
		 */
		public int getRowCount() {
			return _filteredReports.size();
		}
			

		/**
		 * Get the column label for the specified column.
		 *
		 * @param col	column number (model based).
		 * @return		the column label
		 */
		public String getColumnName(int col) {
		
			return TBL_COL_NAMES[col];
		}


		/**
		 * Get the class of the specified column.
		 *
		 * @param c		column number (model based).
		 * @return		the class of object that appears in the given column
		 */
		public Class getColumnClass(int c) {

			Class rval = String.class;
			if (c == DATE_COL) {
				rval = Date.class;
			}

			return rval;
		}
		

		/**
		 * (Overrides method in superclass).
		 */
		public Object getValueAt(int row, int col) { 
		
			Object rval = null;
	
			// Specified row's underlying data object.
			MAReportDO report = getReport(row);

			switch (col) {
				case NAME_COL:
					rval = report.getReportName();
					break;
				case OWNER_COL:
					rval = report.getOwner();
					break;
				case TARGET_NAME_COL:
					rval = report.getTarget().getName();
					break;
				case TYPE_COL:
					rval = getReportTypeLabel(report.getReportType(), report.getProperties());
					break;
				case DATE_COL:
					rval = report.getDateGenerated();
					break;
			}
			
			return rval;
		}
   

		/**		
		 * Return the domain object at the given row index.
		 *
		 * @param row	the row index
		 * @return		a MAReportDO
		 */
		public MAReportDO getReport(int row) {
	
			if (row >= 0 && row < getRowCount()) {
				return (MAReportDO)_filteredReports.get(row);
			}

			return null;
		}
	

		/**
		 * Refresh the table with the specified collection of domain objects.
		 *
		 * @param reports	a collection of MAReportDO
		 * @param filter	filter items to apply when displaying the reports
		 */
		public void refresh(List reports, FilterItemDO filter) {
	
			// Filter the specified reports.
			filterReports(reports, filter);
	
			fireTableDataChanged();
		}
	
	
		/**
		 * Helper to generate a display label for the given report type.
		 *
		 * @param type	type of the report
		 * @param props report display/type properties
		 * @return		the display label
		 */
		private String getReportTypeLabel(String type, Properties props) {
			
			String rval = "";
			if (type.equals("cellSizing")) {
				rval = AppResources.getResource("ViewReports.typeCellSizing.txt");
			} else if (type.equals("diagramDocumentation")) {
				rval = AppResources.getResource("ViewReports.typeDiagramDoc.txt");
			} else if (type.equals("auditLog")) {
				rval = AppResources.getResource("ViewReports.typeAuditLog.txt");
			} else if (type.equals("campaignSummary")) {
				rval = AppResources.getResource("ViewReports.typeCampaignSummary.txt");
			} else if (type.equals("diagramImage")) {
				rval = AppResources.getResource("ViewReports.typeDiagramImage.txt");
			} else if (type.equals("summary")) {
				rval = AppResources.getResource("ViewReports.typeSummary.txt");
			} else if (type.equals("nodeDetails")) {
				rval = AppResources.getResource("ViewReports.typeNodeDetails.txt");
			} else if (type.equals("testCase")) {
				rval = AppResources.getResource("ViewReports.typeTestCases.txt");
			} else if (type.equals("consolidated")) {

				// Compose the label from all component labels.
				StringBuffer buf = new StringBuffer();

				List typeList = ReportOptionsDO.getContainedReportTypes(props);
				Iterator iter = typeList.iterator();
				while (iter.hasNext()) {
					String subType = (String)iter.next();

					// Just in case, ensure that no strange recursion occurs.
					if (subType.equals("consolidated")) {
						continue;
					}
					
					String label = getReportTypeLabel(subType, props);
					if (AppUtil.isEmpty(label)) {
						continue;
					}

					if (buf.length() > 0) {
						buf.append("; ");
					}
					buf.append(label);
				}
				
				rval = buf.toString();
			}

			return rval;
		}


		/**
		 * Filter the given reports based on the specified filter item,
		 * and set the results.
		 *
		 * @param reports	a collection of MAReportDO.
		 * @param filter	the filter item
		 */
		private void filterReports(List reports, FilterItemDO filter) {

			// Whittle down the reports.
			_filteredReports = new ArrayList();

			Iterator iter = reports.iterator();
			while (iter.hasNext()) {

				MAReportDO report = (MAReportDO)iter.next();

				if (checkFilter(report, filter)) {
					_filteredReports.add(report);
				}
			}
		}


		/**
		 * Check the given report against the filter item's criteria.
		 *
		 * @param report	a report
		 * @param filter	the filter item
		 * @return			true if the report meets the criteria; false otherwise.
		 */
		private boolean checkFilter(MAReportDO report, FilterItemDO filter) {
	
			boolean rval = true;
	
			String code = filter.getCode();
			if (code == null || code.equals("CannedFilter1")) {

				// All reports.
				rval = true;

			} else if (code.equals("CannedFilter3")) {

				// Active (non-read-only) reports.
				rval = !report.isReadOnly();

			} else if (code.equals("CannedFilter4")) {

				// Read-only reports.
				rval = report.isReadOnly();

			} else if (code.equals("CannedFilter2")) {

				// Reports owned by current user.
				rval = report.getOwner().equals(USER_NAME);

			} else if (code.equals("CannedFilter5")) {

				// Reports with open targets.
				rval = isReportTargetOpen(report);
			}

			return rval;
		}


		/**
		 * Determine whether the given report is associated with a flow or campaign that's open.
		 *
		 * @param report	a report
		 * @return			true if the report is associated with a document that's open; false otherwise.
		 */
		private boolean isReportTargetOpen(MAReportDO report) {
	
			boolean rval = false;

			CIReferenceDO target = report.getTarget();

			if (target.getType().equals("flow")) {
				
				String flowId = target.getId();
				rval = AppHelper.isFlowOpen(flowId);
				
			} else if (target.getType().equals("campaign")) {

				String campId = target.getId();
				rval = AppHelper.isCampaignOpen(campId);

			} else {
				throw new IllegalArgumentException("Unsupported report target type.");
			}

			return rval;
		}
	}


	/**
	 * Custom panel with edit buttons for this list.
	 */
	private class CustomTableButtonPanel extends TableButtonPanel {
	
		public CustomTableButtonPanel() {
	
			super(ListReportsPanel.this.getTable(), 135);
			
			setAddToolTip(AppResources.getResource("ViewReports.addButton.tip"));
			setRemoveToolTip(AppResources.getResource("ViewReports.removeButton.tip"));
			setEditToolTip(AppResources.getResource("ViewReports.editButton.tip"));

			setButtonIcon(4, AppHelper.getIcon("res/Document.gif"));
			setAllowMultipleEdit(true);
			
			updateButtonStates();
		}
	
		/**
		 * Handler for when the add button is pressed.
		 * (Overrides corresponding method in superclass).
		 */	
		protected void onAdd() {
			CreateReportCommand cmd = new CreateReportCommand();
			cmd.execute(null);
		}
	
	
		/**
		 * Handler for when the remove button is pressed.
		 * (Overrides corresponding method in superclass).
		 */	
		protected void onRemove() {
	
			// Confirm deletion.
			if (Message.confirm(ListReportsPanel.this, "ViewReports.deleteConfirmMsg.txt")) {
		
				DeleteReportCommand cmd = new DeleteReportCommand();
				cmd.execute(ListReportsPanel.this);
			}
		}


		/**
		 * Handler for when the edit button is pressed.
		 * (Overrides corresponding method in superclass).
		 */
		protected void onEdit() {
	
	    	editSelectedReports();
		}

		
		/**
		 * Handler for when the refresh button is pressed.
		 * (Overrides corresponding method in superclass).
		 */
		protected void onRefresh() { 

			ListReportsPanel.this.doRefresh();
		}
	}
}
