/*
 * Backs a JTable with one row per project of the adapter's current environment, in eight columns
 * drawn from each ProjectDescription, with headers and sharing labels read from a resource bundle.
 * The constructor, setNodeType and refresh all load rows through init; refresh clears the list
 * first and fires a data-changed event afterwards. DetailsTableModelDecorator wraps this model,
 * maps its sorted row order onto these row indexes through its indexes array and reads the name
 * column for lookups. The list stays empty when loading is flagged unsuccessful or no current
 * environment exists.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.actions.ContextActionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class DetailsTableModel extends AbstractTableModel {
	//
	// attributes
	//
	private ContextActionHelper.Context nodeType;
	/**
	 * Null between refresh clearing it and init filling it. It stays null if
	 * getCurrentEnvironmentName throws or getProjectDescriptions throws, and every reader treats
	 * null as zero rows.
	 */
	private List<ProjectDescription> projList;
	// Forecasting API Adapter
	private PluginAdapter adapter;
	/**
	 * The JTable asks for columns 0 to nbrColumns minus 1. A value above 8 gives extra columns an
	 * empty header and null cells, because neither switch has a case for them.
	 */
	int nbrColumns = 8;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.resources");
	
	
	/**
	 * These indexes drive both switches and the decorator's name lookup, so headers, values and
	 * NAME_COLUMN must agree.
	 */
	public final static int NAME_COLUMN = 0;
	public final static int DATASET_COLUMN = 1;
	public final static int OWNER_COLUMN = 2;
	public final static int PROJECT_CREATED_COLUMN = 3;
	public final static int LAST_UPDATED_COLUMN = 4;
	public final static int ACCESS_SETTINGS_COLUMN = 5;
	public final static int VERSION_COLUMN = 6;
	public final static int DESCRIPTION_COLUMN = 7;
	
	/**
	 * Resolved once when the class loads. A missing key makes rb.getString throw
	 * MissingResourceException, which fails class initialization.
	 */
	public static final String SHARING_ENABLED_VALUE = rb.getString("TableModel.ColumnValue.Sharing.Enabled.txt");
	public static final String SHARING_DISABLED_VALUE = rb.getString("TableModel.ColumnValue.Sharing.Disabled.txt");

	//
	// constructors
	//
	/**
	 * Constructor
	 * @param type
	 * @throws AdminClientException
	 */
	public DetailsTableModel(ContextActionHelper.Context type, PluginAdapter _adapter, boolean isSuccessfullyLoaded)
			throws AdminClientException {
		nodeType = type;
		adapter = _adapter;
		
		init(isSuccessfullyLoaded);
	}


	/**
	 * initialize the table with data
	 */
	private void init(boolean isSuccessfullyLoaded) throws AdminClientException {
		if (isSuccessfullyLoaded){
		
			String envName = null;

			// retrieve all projects of the current environment
			try {
				envName = adapter.getCurrentEnvironmentName();
				if (envName != null) {
					ProjectDescription[] projectDescs = adapter
							.getProjectDescriptions(envName);
					projList = Arrays.asList(projectDescs);
					// set columns
					nbrColumns = 8;
				} else {
					projList = new ArrayList<ProjectDescription>();
				}
	
			} catch (ForecastingSessionException e) {
				// Only printed, so projList keeps its prior value: null when called from the
				// constructor or from refresh.
				e.printStackTrace();
			}
		}
		else{
			// allocate an empty list 
			projList = new ArrayList<ProjectDescription>();
		}
	}

	/**
	 * Set the type of node selected in the TreeView.
	 * 
	 * 
	 * @param type {@link ContextActionHelper.Context} the type to set for the table
	 */
	public void setNodeType(ContextActionHelper.Context type, boolean isSuccessfullyLoaded) throws AdminClientException {
		nodeType = type;

		// refresh content
		refresh(isSuccessfullyLoaded);
	}

	/**
	 * Clearing first means a failed reload leaves an empty table rather than stale rows.
	 */
	public void refresh(boolean isSuccessfullyLoaded) throws AdminClientException {
		projList = null;

		// populate with content
		init(isSuccessfullyLoaded);

		// The decorator's tableChanged ignores this event; its own refresh fires again afterwards
		// and reallocates the sort indexes.
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return nbrColumns;
	}
	
	
	public void setColumnCount(int nbrColumns){
		this.nbrColumns=nbrColumns;
	}

	public String getColumnName(int ColumnIndex) {
		String strColumnName = "";

		// An index outside 0 to 7 falls through every case and gets an empty header.
		switch (ColumnIndex) {
		case NAME_COLUMN:
			strColumnName = rb
					.getString("TableModel.ColumnHeader.ProjectName.txt");
			break;
		case DATASET_COLUMN:
			strColumnName = rb
					.getString("TableModel.ColumnHeader.DataSet.txt");
			break;
		case OWNER_COLUMN:
			strColumnName = rb.getString("TableModel.ColumnHeader.Owner.txt");
			break;
		case PROJECT_CREATED_COLUMN:
			strColumnName = rb.getString("TableModel.ColumnHeader.Created.txt");
			break;
		case LAST_UPDATED_COLUMN:
			strColumnName = rb
					.getString("TableModel.ColumnHeader.LastUpdated.txt");
			break;
		case ACCESS_SETTINGS_COLUMN:
			strColumnName = rb.getString("TableModel.ColumnHeader.Sharing.txt");
			break;
		case VERSION_COLUMN:
			strColumnName = rb.getString("TableModel.ColumnHeader.Version.txt");
			break;
		case DESCRIPTION_COLUMN:
			strColumnName = rb
					.getString("TableModel.ColumnHeader.Description.txt");
			break;
		}

		return strColumnName;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;

		if (projList != null) {
			switch (columnIndex) {
			case NAME_COLUMN:
				value = projList.get(rowIndex).getName();
				break;
			case VERSION_COLUMN:
				value = projList.get(rowIndex).getVersion();
				break;
			case PROJECT_CREATED_COLUMN:
				value = projList.get(rowIndex).getMetaDataCreated();
				break;
			case LAST_UPDATED_COLUMN:
				value = projList.get(rowIndex).getMetaDataUpdated();
				break;
			case DESCRIPTION_COLUMN:
				value = projList.get(rowIndex).getDescription();
				break;
			case OWNER_COLUMN:
				value = projList.get(rowIndex).getOwningUser();
				break;
			case ACCESS_SETTINGS_COLUMN:
				// Maps the project's public-access flag onto one of the two bundle labels.
				value = projList.get(rowIndex).isPublicAccessEnabled() ? SHARING_ENABLED_VALUE
						: SHARING_DISABLED_VALUE;
				break;
			case DATASET_COLUMN:
				// Joins library and data set with a dot. For example, library SALES with data set
				// MONTHLY shows SALES.MONTHLY. A project without a data specification shows an
				// empty string.
				DataSpecificationDescription dataSpec = projList.get(rowIndex).getDataSpecification();
				if (dataSpec != null) {
					value = dataSpec
							.getLibraryName()
							+ "."
							+ projList.get(rowIndex).getDataSpecification()
									.getDataSetName();
				} else {
					value = "";
				}

				break;

			}
		}
		return value;
	}

	/**
	 * The number of projects in the list of projects.
	 * 
	 * @return {@link Integer}
	 */
	public int getRowCount() {
		return (projList != null ? projList.size() : 0);
	}
	
	
	
	
	
	/**
	 * Get the object at the row specified
	 * 
	 * @param index {@link Integer}
	 * @return {@link Object}
	 */
	public Object getObjectAt(int index){
		// A null list gives null. An out-of-range index throws IndexOutOfBoundsException from
		// List.get.
		return projList!=null ? projList.get(index) : null;
	}
	
	
	/**
	 * Get list of selected items
	 */
	public List getSelectedObjects(ListSelectionModel selectionModel){
		int i;
		Object object;
		List selectedItemList = new ArrayList();

		// Treats selection indexes as model rows with no mapping. The decorator's version of this
		// method maps each row through its sort indexes instead.
		for (i = 0; i < this.getRowCount(); i++) {
			if (selectionModel.isSelectedIndex(i)) {
				object = projList.get(i);
				selectedItemList.add(object);
			}
		}

		return selectedItemList;
	}
}
