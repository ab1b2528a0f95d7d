/*
 * Shows the forecastable units that match a server-side filter in a paged, single-selection table
 * and publishes the selected unit to the rest of the application. Selecting a row maps it through
 * the key unit helper to a unit holder, runs a diagnosis when the holder asks for one, and fires
 * that unit's hierarchy selection event. Most work is gated on isViewSelected: a filter or
 * property refresh requested while the tab is hidden is stored in filter_to_applied or
 * isPropertiesUpdated and replayed by fireHierarchySelectionEvent when the tab is activated.
 * setForecastingProjectHolder must run before setFilter, because it creates the helper that
 * setFilter hands the new page model to. Sorting writes a one-entry user sort map onto the current
 * filter and reapplies it, and pressSortedColumn reads that order back to mark the header.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFitException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.PropertiesNameDescriptionMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class defines the member level page view for 'Filtered Member Leveled Results' and 'Exceptions' tabs
 *
 */

public class AggregateFilterResultsPanel extends JPanel implements Sortable{

	/**
	 * Current page model. It is replaced each time a filter is applied, and the old model's pages
	 * are cleared before it is dropped.
	 */
	protected AggregatedPageTableModel resultsModel;
	
	private JTable resultsTable; 
	
	protected ForecastingProjectHolder forecastingProjectHolder;
	
	/**
	 * Maps a table row index to its forecastable unit. It is rebuilt per project holder and given
	 * each new page model, and it is set to null by clearFilteredTableModel until
	 * setForecastingProjectHolder runs again.
	 */
	private KeyUnitHelperForFilterResults keyUnitHelper;

	/**
	 * Holder of the unit in the last selected row; refreshForOverrides, refreshForNotes and
	 * refreshTableForModelRepository all act on it.
	 */
	private ForecastableUnitHolder forecastableUnitHolder;
	
	protected FilterSortableHeaderListener headerListener;
	/**
	 * Selection event of the selected unit. The refresh methods fire it again, and its fired flag
	 * is reset when the tab is hidden so that reactivation publishes it once more.
	 */
	private HierarchySelectionEvent hse = null;
	/**
	 * Set when a refresh is requested while the tab is hidden; fireHierarchySelectionEvent
	 * consumes it by running applyFilterForCustomizedColumns.
	 */
	private boolean isPropertiesUpdated = false; 

	/**
	 * True after the last applied filter produced no rows, false after one that produced rows.
	 */
	public boolean isEmptyFilter = false;
	// store parent view, for fire event
	public AbstractView m_parentView = null;
	protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources"); //$NON-NLS-1$
	
	/**
	 * Texts that getProblemText returns for the _STATUS_ column codes.
	 */
	private static final String failedToForecast			= rb.getString("SystemExceptionTableView.failedToForecast.txt");  //$NON-NLS-1$
	private static final String variablesExcluded        = rb.getString("SystemExceptionTableView.variablesExcluded.txt");  //$NON-NLS-1$
	private static final String modelListFailed          = rb.getString("SystemExceptionTableView.modelListFailed.txt");  //$NON-NLS-1$
	/**
	 * MessageFormat pattern, formatted with the unit name as its only argument while a diagnosis
	 * runs.
	 */
	private static final String diagnoseNeededMSG = rb.getString("AggregateFilterResultsPanel.diagnoseNeededMSG.fmt.txt");
	private static final String diagnoseNeededMSGTitle = rb.getString("AggregateFilterResultsPanel.diagnoseNeededMSG.title.txt");
	
	/**
	 * Default constructor: sets up the results table, its selection handling and cell renderer
	 * 
	 */
	
	public AggregateFilterResultsPanel() {
		super(new BorderLayout());
		resultsTable = getResultsTable();
		// The renderer and the sort code use the view column index directly as an index into the
		// model's column variables, so columns must keep their model order.
		resultsTable.getTableHeader().setReorderingAllowed(false);
		
		// Select single row
		DefaultListSelectionModel lsm = new DefaultListSelectionModel();
		// A single selection lets getSelectedRow identify exactly one unit.
		lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lsm.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Handles only the settled selection, so each click resolves and fires the unit
				// once.
				if (!e.getValueIsAdjusting()) { 
					int selected_row = resultsTable.getSelectedRow();
					// -1 appears after clearSelection, for example from getSelectedRow or
					// clearFilteredTableModel.
					if (selected_row == -1)
					{
						// no row selected
						return;
					}
					try {
						// Row to unit to holder; when no holder is mapped, nothing is diagnosed or
						// fired.
						forecastableUnitHolder = DomainHolderMap.getUnitHolder(keyUnitHelper.getForecastableUnit(resultsTable.getSelectedRow()));
						if (forecastableUnitHolder != null) {
							boolean isDiagnosed = false;
							try {
								// Diagnosis runs before the event is created so that the event is
								// built from the diagnosed holder; the busy indicator is on only
								// while it runs.
								if(forecastableUnitHolder.isDiagnoseNeeded()){
									BusyStateIndicator.setBusy(true, MessageFormat.format(diagnoseNeededMSG, new String[]{forecastableUnitHolder.getName()}), diagnoseNeededMSGTitle);
									forecastableUnitHolder.diagnose();
									isDiagnosed = true;
									BusyStateIndicator.setBusy(false);
								}
							}catch (ForecastableUnitException e1) {
								// If the diagnosis fails, the busy state is cleared, isDiagnosed
								// stays false and the selection still proceeds.
								BusyStateIndicator.setBusy(false);
							}
								
							// The event is created even while the tab is hidden; it is kept in hse
							// so that activation can fire it later.
							hse = forecastableUnitHolder.createHierarchySelectionEvent(); 
							// if this view has been activated
							if (isViewSelected) {
								BusyStateIndicator.setCursorBusy(true);
								// The isFired guard keeps an event from being published twice for
								// the same selection.
								if (hse != null && !hse.isFired()) {
									hse.fire();
								}
								if (isDiagnosed) {
									// Only when a diagnosis ran in this handler is the holder's
									// createDomainEvent(0) event fired, after the selection event.
									forecastableUnitHolder.createDomainEvent(0).fire();
								}
								BusyStateIndicator.setCursorBusy(false);
							}
						}
					}
					catch (StatisticsOfFitException e1) {
						e1.printStackTrace();
					}
					catch (ForecastableUnitException e1) {
						e1.printStackTrace();
					}
					catch (ForecastingHierarchyException e1) {
						e1.printStackTrace();
					}
					catch (ForecastingException e1) {
						e1.printStackTrace();
					}
				}
			}
		});
		resultsTable.setSelectionModel(lsm);
		
		// This panel is passed as the listener's Sortable, and the listener keeps the pressed
		// column and its direction that the sort methods read.
		headerListener = new FilterSortableHeaderListener(
				resultsTable.getTableHeader(), null, 0, this);
		resultsTable.getTableHeader().setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
		
		resultsTable.getTableHeader().addMouseListener(headerListener);
		
		JScrollPane pane = new JScrollPane(resultsTable);
		// The viewport takes the table background so the empty area below the last row matches the
		// rows.
		pane.getViewport().setBackground(UIManager.getColor("Table.background"));
		this.add(pane, BorderLayout.CENTER);
	}
	
	/**
	 * Update the just edited row's overrides(as soon as override edit ends from
	 * the UI Table level controls).
	 * 
	 */


	public void refreshForOverrides() {
		// Assumes the selected row is the row whose unit is in forecastableUnitHolder, which the
		// selection listener keeps true.
		int selectedRow = resultsTable.getSelectedRow();
		int overrideCol = resultsModel.getOverrideColumn();
		if (overrideCol != -1 && forecastableUnitHolder != null) {
			try {
				// The model stores "Y" or "N"; the renderer turns "Y" in the override column into
				// the override icon and "N" into an empty cell.
				if(forecastableUnitHolder.hasOverrides())
				{
					resultsModel.setValueAt("Y", selectedRow, overrideCol);
				}
				else
				{
					resultsModel.setValueAt("N", selectedRow, overrideCol);
				}
			} catch (ForecastableUnitException e) {

				e.printStackTrace();
			}
			
		}
		// Notifies the table that the cell changed, then revalidates and repaints so the icon
		// updates at once.
		resultsModel.fireTableCellUpdated(selectedRow, overrideCol);
		resultsTable.revalidate();
		resultsTable.repaint();
	}	


	/**
	 * Gives every column a minimum and preferred width of 50 pixels; with auto resize off, these
	 * widths hold and the table scrolls horizontally.
	 */
	void setColumnsWidth()
	{
		TableColumnModel model = resultsTable.getColumnModel();
		for (int i=0;i<model.getColumnCount();i++)
	    {  
	        TableColumn column = model.getColumn(i);
	        
	        if (column != null)
	        {
	            column.setMinWidth(50);
	            column.setPreferredWidth(50);
	        }
	    }
	}
	
	/**
	 * Update the just edited row's notes(as soon as note edit ends from
	 * the UI Table level controls).
	 * 
	 */

	public void refreshForNotes() {
		// Same flow as refreshForOverrides, using hasNote, which throws no checked exception, and
		// the note column.
		int selectedRow = resultsTable.getSelectedRow();
		int notesCol = resultsModel.getNoteColumn();
		if (notesCol != -1 && forecastableUnitHolder != null) {
			if(forecastableUnitHolder.hasNote())
			{
				resultsModel.setValueAt("Y", selectedRow, notesCol);
			}
			else
			{
				resultsModel.setValueAt("N", selectedRow, notesCol);
			}
		}
		resultsModel.fireTableCellUpdated(selectedRow, notesCol);
		resultsTable.revalidate();
		resultsTable.repaint();
	}
	
	
	/**
	 * Set forecastingProjectHolder and keyUnitHelper ForecastingProjectHolder
	 * 
	 * @param forecastingProjectHolder - 
	 * 			the forecastingProjectHolder
	 */
	
	public void setForecastingProjectHolder(ForecastingProjectHolder forecastingProjectHolder) {
		
		// Clears the old model's pages before the project changes, so no cached rows from the
		// previous project remain.
		if (resultsModel != null) {
			resultsModel.clearAllPages();
		}
		this.forecastingProjectHolder = forecastingProjectHolder;
		// Initialize key unit helper
		keyUnitHelper = new KeyUnitHelperForFilterResults();
		keyUnitHelper.setForecastingProjectHolder(this.forecastingProjectHolder);
		
	}
	
	/**
	 * Last refresh type passed to setFilter, reused when a deferred filter is applied on
	 * activation; clearFilteredTableModel resets it to 102.
	 */
	private int refreshType = 100;
	
	private int filteredUnits;
	
	public int getNoOfFilteredUnits()
	{
		return filteredUnits;
	}
	
	/**
	 * When a filter is selected, create model for table populating.
	 * Take a measure to avoid the problem when there are 0 forecastable unit matches the filter.
	 * 
	 * @param filter - name of the server side filter.
	 * @param refreshType - type of refresh.
	 */

	public void setFilter(String filter, int refreshType) {
		// Stored even when the filter is deferred, so the later replay uses the same type.
		this.refreshType = refreshType;
		// A filter is built only while the tab is visible; otherwise it is stored in
		// filter_to_applied.
		if (filter != null && isViewSelected) {
			// The table is hidden while its model and renderer are swapped and shown again
			// afterwards.
			resultsTable.setVisible(false);
			AggregatedPageTableModel newResultsModel = null;
			
				FilterProcessor filterProcessor=null;
				// If the processor cannot be fetched, no new model is built and the table keeps
				// its previous model.
				try {
					filterProcessor = forecastingProjectHolder.getFilterProcessor();
				} catch (ForecastingProjectException e1) {

					e1.printStackTrace();
				}
				if(filterProcessor != null)
				{
					newResultsModel = new AggregatedPageTableModel(filterProcessor,
							filter, refreshType);	
				}
				
			if (newResultsModel != null) {
				resultsModel = newResultsModel;
				// The count labels get the total series count from the processor and the filtered
				// count from the new model's rows.
				updateFilteredAndTotalSeries(filterProcessor.getTotalNumberOfSeries(), resultsModel.getRowCount());
				// The helper must hold the new model before row 0 is selected, because that
				// selection triggers the listener, which resolves the row through the helper.
				keyUnitHelper.setPageTableModel(resultsModel);
				resultsTable.setModel(resultsModel);
				// A new renderer instance is installed for each model, since it reads column
				// variables from whatever model the table holds.
				resultsTable.setDefaultRenderer(Object.class,
						new FilterTableCellRenderer());				
				
				//Press sorted column
				pressSortedColumn(filter);
				headerListener.setHeaderRenderer();
				// Selecting row 0 runs the selection listener, so the first unit is resolved and
				// published.
				if(resultsModel.getRowCount()>0){
				resultsTable.getSelectionModel().setSelectionInterval(0, 0);
				}
			}
			// Uses the table's row count, which is the previous model's count when no new model
			// was built. An empty result fires EmptyFilterEvent without an index, and a non-empty
			// one fires it with 0.
			if(resultsTable.getRowCount()<=0){
			SubscriptionToken token = SubscriptionTokenFactory.createToken();
			EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), getParentView());
			dummyEvent.fire();
			isEmptyFilter = true;
			}else{
				SubscriptionToken token = SubscriptionTokenFactory.createToken();
				EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), getParentView(), 0);
				dummyEvent.fire();
				isEmptyFilter = false;
			}
			
			isDefaultFilterApplied = true;
			
			resultsTable.setVisible(true);
			// Call updateSelectedRow when all segements of new filter are identical to existing one,
			// then exception tool bar will call RefreshTreeAndGraphView in order to reset series plot to top ranked series
			if (resultsModel != null)
				resultsModel.updateSelectedRow(0, 0);
		} else {
			isDefaultFilterApplied =false;
			// default filter hasn't been applied, store it now and have it later
			filter_to_applied = filter;
		}
	}
	
	public String filter_to_applied = null;

	/**
	 * When properties have been updated, apply the same filter that was 
	 * used the last time it was selected with new length of data/properties. 
	 * Take a measure to avoid the problem when there are 0 forecastable 
	 * unit matches the filter.
	 * 
	 */
	
	public void applyFilterForCustomizedColumns(){		
		if (isViewSelected) {
			// Captured before the model swap, so the same row index can be selected in the rebuilt
			// table.
			int selectedRow = resultsTable.getSelectedRow();
			resultsTable.setVisible(false);
			String last_served_filter = null;
			int lastServedPage = -1;
			AggregatedPageTableModel pageTableModel = null;
				FilterProcessor filterProcessor=null;
				try {
					filterProcessor = forecastingProjectHolder.getFilterProcessor();
					last_served_filter = filterProcessor.getLastServedFilterName();
					// The served page number is converted through Double to int, dropping any
					// fraction, so the rebuilt model opens on the same page.
					lastServedPage = new Double(filterProcessor.getLastServedPageNumber()).intValue();
				} catch (ForecastingProjectException e1) {
					e1.printStackTrace();
				}

				if(filterProcessor != null)
				{
					if(resultsModel != null){
						// A plain renderer is installed while the old model's pages are cleared;
						// the filter renderer is put back once the new model is set.
						resultsTable.setDefaultRenderer(Object.class,
								new DefaultTableCellRenderer());
						resultsModel.clearAllPages();
					}
					// With no served filter, ALL_SERIES is used with refresh type 101; otherwise
					// the last filter is reused with type 100, both at lastServedPage.
					if(last_served_filter == null)
					{
						pageTableModel = new AggregatedPageTableModel(filterProcessor,
								PropertiesNameDescriptionMap.ALL_SERIES, 101, lastServedPage);
					}
					else
					{
						pageTableModel = new AggregatedPageTableModel(filterProcessor,
								last_served_filter, 100, lastServedPage);
					}					
					
					// The empty or non-empty event is fired from the new model's row count before
					// the table shows that model.
					if(pageTableModel.getRowCount()<=0){
						SubscriptionToken token = SubscriptionTokenFactory.createToken();
						EmptyFilterEvent dummayEvent = new EmptyFilterEvent(token.getBroker(), getParentView());
						dummayEvent.fire();
						isEmptyFilter = true;
						}else{
							SubscriptionToken token = SubscriptionTokenFactory.createToken();
							EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), getParentView(), 0);
							dummyEvent.fire();
							isEmptyFilter = false;
						}
					
				}

			// Same helper-first order as setFilter, so the reselection below resolves rows through
			// the new model.
			if (pageTableModel != null) {
				keyUnitHelper.setPageTableModel(pageTableModel);
				updateFilteredAndTotalSeries(filterProcessor.getTotalNumberOfSeries(), pageTableModel.getRowCount());
				resultsTable.setModel(pageTableModel);
				resultsTable.setDefaultRenderer(Object.class,
						new FilterTableCellRenderer());
				
				headerListener.setHeaderRenderer();
				if(pageTableModel.getRowCount()>0){
				// Restores the previous row index, not the previous unit; if rows moved, a
				// different unit is selected.
				resultsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
				}
			}
			
			resultsTable.setVisible(true);
			// resultsModel is replaced only after the table shows the new model; its pages were
			// already cleared above.
			if (pageTableModel != null) {
				if (resultsModel != null) {
					resultsModel.clearAllPages();
					resultsModel = null;
				}
				
				resultsModel = pageTableModel;
			}
			
			// Marks the header from the sort order of the last served filter against the new
			// columns.
			pressSortedColumn(last_served_filter);
		}else{
			isPropertiesUpdated = true;
		}
	}	
	
	/**
	 * Update the data of the selected row and fire the hierarchy selection event again.
	 * 
	 */
	
	public void refreshTableWithSelectedRow(){
		if (isViewSelected) {
			int selectedRow = resultsTable.getSelectedRow();
			if(selectedRow!=-1){
				resultsTable.setVisible(false);
				// Reloads only the selected row's data, then re-fires the stored event without
				// checking isFired, so listeners refresh even if they saw it already.
				resultsModel.updateTableRowData(selectedRow);
				resultsTable.setVisible(true);
				hse.fire();
			}
		}else{
			isPropertiesUpdated = true;
		}
	}
	
	/**
	 * Update the table data and restore the current selection.
	 * 
	 */
	
	public void refreshTable(){
		if (isViewSelected) {
			int selectedRow = resultsTable.getSelectedRow();
			if(selectedRow!=-1){
				resultsTable.setVisible(false);
				// Reloads the table data around the selected row.
				resultsModel.updateTableData(selectedRow);
				resultsTable.setVisible(true);
				int selectedRow2 = resultsTable.getSelectedRow();
				// If the selection survived the reload, the stored event is fired directly;
				// otherwise reselecting runs the listener, which builds and fires a new event.
				if(selectedRow2 == selectedRow){
					hse.fire();
				}else{
					resultsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
				}
				
			}
		}else{
			isPropertiesUpdated = true;
		}
	}
	
	/**
	 * Refresh the Table after the MSL has been modified.
	 * 
	 */
	public void refreshTableForMSL(){
		if (isViewSelected) {
			int selectedRow = resultsTable.getSelectedRow();
			if(selectedRow!=-1){
				resultsTable.setVisible(false);
				resultsModel.updateTableData(selectedRow);
				resultsTable.setVisible(true);
				// Reloads the data and selects the same row index again without firing hse
				// directly.
				resultsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
			}			
		}else{
			isPropertiesUpdated = true;
		}
	}

	/**
	 * Refresh the Table if one of the modified models is the baseline 
	 * model of the current forecastable unit. 
	 * 
	 * @param modifiedModelNames -
	 * 			modified model names array.
	 */
	
	public void refreshTableForModelRepository(String[] modifiedModelNames) 
	{
		if(forecastableUnitHolder != null)
		{
			try {
				// Compares the baseline model name as a string with each modified name; for
				// example, names {"A", "B"} with baseline "B" refresh once at the second entry and
				// stop.
				SASName baselineModelName = forecastableUnitHolder.getFittedModelListHolder().getBaselineModel().getName();
				if(baselineModelName != null)
				{
					for (int i=0;i<modifiedModelNames.length;i++)
					{
						String modified_model_name = modifiedModelNames[i];
						if(modified_model_name != null && baselineModelName.toString().compareTo(modified_model_name) == 0)
						{							
							refreshTableForMSL();
							break;
						}							
					}
				}
			} catch (FittedModelException e) {
				e.printStackTrace();
			} catch (SASNameException e) {
				e.printStackTrace();
			}  catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cleans data out of result table
	 * 
	 */
	
	public void clearFilteredTableModel() {
		// A plain renderer is installed first, since the table is about to lose its page model.
		resultsTable.setDefaultRenderer(Object.class,
				new DefaultTableCellRenderer());
		if (resultsModel != null) {
			resultsModel.clearAllPages();
			resultsModel = null;
		}
		resultsTable.clearSelection();
		isViewSelected = false;
		filter_to_applied = null;
		isDefaultFilterApplied =false;
		
		// Resets every piece of state, including the helper, so setForecastingProjectHolder must
		// run before the next setFilter.
		keyUnitHelper = null;
		columnPressed = false;
		isEnabled = false;
		hse = null;
		refreshType = 102; 
		isPropertiesUpdated = false;
	}

	/**
	 * Get the filter and set it in filter table
	 * 
	 * @param forecastingProjectHolder -
	 * 			forecasting project holder.
	 * 
	 * @param selectedFilter -
	 * 			selected server side filter name.
	 * 
	 */

	public void setFilter(ForecastingProjectHolder forecastingProjectHolder, String selectedFilter) {
		// The holder comes first because setFilter passes its new model to the helper that
		// setForecastingProjectHolder creates; type 102 is used here.
		setForecastingProjectHolder(forecastingProjectHolder);
		setFilter(selectedFilter, 102);
	}
	
	/**
	 * Get current selection from filter table, clean up the old model. 
	 * 
	 * @return selected_index 
	 * 					current selection 
	 */
	
	public int getSelectedRow()
	{
		// Besides returning the selected index, or -1 when no row is selected, this clears the
		// current model's pages, drops the model and clears the selection.
		int selected_index = -1;
		// clear the filter model used for the current filter
		if(resultsTable!=null){
			selected_index = resultsTable.getSelectedRow();
			if (resultsModel != null) {
				resultsModel.clearAllPages();
				resultsModel = null;
			}
			resultsTable.clearSelection();
		}		
		return selected_index;
	}
	
	/**
	 * Highlight an row with an index value for filter table
	 * 
	 * @param index - row index which needs to be highlighted in the filter table.
	 * 
	 */
	
	public void setSelectedRow(int index)
	{
		if(resultsTable!=null){
			// Selecting a row runs the selection listener, which resolves and publishes that row's
			// unit.
			resultsTable.getSelectionModel().setSelectionInterval(index, index);
		}		
	}
	
	/**
	 * Instantiate results table
	 * 
	 * @return resultsTable
	 * 
	 */
	
	private JTable getResultsTable() {
		// Created only once; AUTO_RESIZE_OFF keeps column widths and adds horizontal scrolling,
		// and the name lets other code find the table by key.
		if (resultsTable == null) {
			resultsTable = new JTable();
			resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			resultsTable.setName(FSUIKeys.FILTERED_TABLE);
			resultsTable.setDefaultRenderer(Object.class, new FilterTableCellRenderer());
		}
		return resultsTable;
	}
	
	/**
	 * Sort the table by the column selected in the header
	 * 
	 */

	
	
	public void sortAndRestoreSelection()
	{		
		// The header listener reports -1 when no column is pressed, and then nothing is reloaded.
		sort_index = headerListener.getSortedColumn();
		if(sort_index != -1){
			BusyStateIndicator.setBusy(true, rb.getString("FilterTableView.sortingInProgress.txt"), rb.getString("FilterTableView.sorting.txt"));
			refreshFilterTableView(sort_index);
			BusyStateIndicator.setBusy(false);
		}
	}
	
	/**
	 * Records that the header has been marked, so fireHierarchySelectionEvent marks it only once
	 * when replaying a deferred filter.
	 */
	private boolean columnPressed=false;

	/**
	 * Mark the currently sorted column in the table header and scroll to it
	 * 
	 */
	
	public void pressSortedColumn(String filter)
	{
		// Works only while the tab is visible. The status map always has exactly one entry, so the
		// first key is the sorted index, which may be -1 when no primary sort column matches.
		if (isViewSelected) {
			Map sort_col_status = getCurrentSortedColumnStatus();
			if(sort_col_status != null)
			{
				Iterator itr = sort_col_status.keySet().iterator();
				Integer sort_obj = (Integer)itr.next();
				Boolean asc = (Boolean)sort_col_status.get(sort_obj);
				if(sort_obj != null && asc != null){
					int sort_index = sort_obj.intValue();
					boolean ascending = asc.booleanValue();
					headerListener.setAscending(sort_index, ascending);
					headerListener.setColumnPressed(sort_index);
					// Scrolls to row 0 of the sorted column so the pressed header can be seen.
					scrollToVisible(0,sort_index);
				}
			}
			columnPressed = true;
		}
	}

	/**
	 * Retrieving the data for the _STATUS_ column
	 * 
	 * @param value status code
	 * @return text 
	 */
	private String getProblemText(String value) {
		// Returns "" for null and for any code outside the lists; for example, "3002" gives
		// variablesExcluded and "9999" gives "". The caller trims the value first.
		String text= "";			
		if(value != null) {						
				if(value.compareTo("3000") == 0 ||
				   value.compareTo("3001") == 0 ||
				   value.compareTo("3006") == 0 ||
				   value.compareTo("3007") == 0 ||
				   value.compareTo("3008") == 0){
					text = failedToForecast;
				}else if(value.compareTo("3003") == 0 ||
						   value.compareTo("3004") == 0 || 
						   value.compareTo("3005") == 0){							
					text =  modelListFailed;
				}else if(value.compareTo("3002") == 0){							
					text = variablesExcluded;						
				}
		}
		return text;
	}
	
	/**
	 * Get the current sort column index and sort direction of the filter table
	 * 
	 * @return Map<sort_index,isAscending> 
	 */
	
	
	protected Map getCurrentSortedColumnStatus() {
		// Defaults to index -1 and descending, and these defaults are returned when no filter,
		// model or primary sort variable is found or an exception occurs.
		int sort_col_index = -1;
		boolean isAscending = false;
		try
		{
			FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
			String lsf = filterProcessor.getLastServedFilterName();
			ServerSideFilter serverSideFilter = null;
			if(lsf != null)
			{
				serverSideFilter = filterProcessor.getFilter(lsf);
			}
			else
			{
				serverSideFilter = filterProcessor.getFilter(PropertiesNameDescriptionMap.ALL_SERIES);
			}
			
			if(serverSideFilter != null && resultsModel != null)
			{
				Map sort_map = serverSideFilter.getUserSortVariables();
				// User sort variables take precedence; the system sort variables are used only
				// when the user map is null or empty.
				if(sort_map == null || sort_map.isEmpty())
				{
					sort_map = serverSideFilter.getSystemSortVariables();
				}
				FilterVariable[] filterVariables = resultsModel.getColumnVariables();
				if(sort_map != null && !sort_map.isEmpty() &&
				   filterVariables != null)
				{
					Iterator iter = sort_map.entrySet().iterator();
					while (iter.hasNext())
					{
					    Map.Entry varOrder = (Map.Entry)iter.next();
					    FilterVariable var = (FilterVariable)varOrder.getKey(); 
					    // use the primary sort variable (order +/-1);
					    // if it is no longer a column, the sort index stays -1
					    int order = ((Integer)varOrder.getValue()).intValue();
					    // The entry with order +1 or -1 is the primary sort, and its sign sets the
					    // direction. For example, {X: -1, Y: 2} with columns [A, X] gives {1:
					    // false}.
					    if(Math.abs(order) == 1){
						    if(order < 0){
								isAscending = false;
							}else{
								isAscending = true;
							}
							for(int i = 0; i < filterVariables.length; i++)
							{
								FilterVariable filterVariable2 = filterVariables[i];
								if(filterVariable2.equals(var))
								{
									sort_col_index = i;
									break;
								}
							}
							// Stops at the first primary entry even if its variable is not a
							// column, leaving the index at -1.
							break;
					    }
					}
				}
			}
		}
		catch (HierarchyFilterException e)
		{			
			e.printStackTrace();
		} catch (ForecastingProjectException e) {
			e.printStackTrace();
		}
		
		Map map = new HashMap();
		map.put(sort_col_index, isAscending);
		return map;			
	}
	
	public boolean isSortVariableRemoved()
	{
		// lastFixedIndex is the number of by variables, plus one when there is no hierarchy and
		// more than one dependent variable; for example, 2 by variables and 3 dependent variables
		// with no hierarchy give 3.
		boolean isRemoved = true;		
		int lastFixedIndex = 0;
		try{			
			DataSpecificationHolder dataSpecificationHolder = forecastingProjectHolder.getDataSpecificationHolder();					
			if(dataSpecificationHolder != null){
				ByVariable[] byVariables = dataSpecificationHolder.getByVariables();
				if(byVariables != null && byVariables.length > 0){
					lastFixedIndex = byVariables.length;
				}
				
				if(!dataSpecificationHolder.isHierarchyPresent()){
					int no_of_depvar = dataSpecificationHolder.getDependentVariables().length;
					if(no_of_depvar > 1){
						lastFixedIndex++;
					}
				}					
			}
			FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();			
			// Columns at or below lastFixedIndex count as present. A higher sorted column counts
			// as removed unless sort_fv is still one of the display-only variables.
			if(sort_index > lastFixedIndex){
				Map dvm = filterProcessor.getDisplayOnlyVariables();
				Iterator dvm_itr = dvm.keySet().iterator();
				FilterVariable fv1 = null;
				while(dvm_itr.hasNext()){
					fv1 = (FilterVariable)dvm_itr.next();
					if(fv1 != null && fv1.compareTo(sort_fv) == 0){
						isRemoved = false;
						break;
					}
				}
			}else{
				isRemoved = false;
			}			
		}catch (ForecastingException e) {
			e.printStackTrace();
		}
		// When the sort column is gone, the header is pressed at lastFixedIndex; this also happens
		// after an exception, since isRemoved starts true.
		if(isRemoved){
			headerListener.setColumnPressed(lastFixedIndex);
		}
		return isRemoved;
	}
	
	/**
	 * Set by refreshFilterTableView and read by isSortVariableRemoved to check whether the sorted
	 * column still exists.
	 */
	protected int sort_index = -1;	
	protected FilterVariable sort_fv = null;
	private void refreshFilterTableView(int sort_column)
	{
		sort_index = sort_column;
		// The header column index is used directly in the model's column variables, which relies
		// on column reordering being disabled.
		sort_fv = resultsModel.getColumnVariables()[sort_index];
		// 1 for ascending and -1 for descending, the primary-sort convention that
		// getCurrentSortedColumnStatus reads back.
		int	sort_order = 1;
		if(headerListener.isAscending() == false){
			sort_order = -sort_order;
		}
		Map sortOrderMap = new HashMap();
		sortOrderMap.put(sort_fv, new Integer(sort_order));
		if(sortOrderMap != null && !sortOrderMap.isEmpty())
		{
			try
			{
				FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
				if(filterProcessor != null)
				{
					try
					{
						String current_filter = filterProcessor.getLastServedFilterName();
						ServerSideFilter serverSideFilter = null;
						if(current_filter != null)
						{
							serverSideFilter = filterProcessor.getFilter(current_filter);
						}
						else
						{
							serverSideFilter = filterProcessor.getFilter(PropertiesNameDescriptionMap.ALL_SERIES);
						}

						if(serverSideFilter != null)
						{
							// The single-entry map replaces the filter's user sort variables, and
							// the filter is then reapplied with refresh type 101.
							serverSideFilter.setUserSortVariables(sortOrderMap);
							// Falls back to ALL_SERIES when nothing has been served; setFilter
							// rebuilds the model only while the tab is visible.
							setFilter(current_filter != null ? current_filter : PropertiesNameDescriptionMap.ALL_SERIES, 101);
						}
						
					}
					catch (HierarchyFilterException e)
					{
						e.printStackTrace();
					}						
				}
			}
			catch (ForecastingProjectException e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * Inner class FilterTableCellRenderer that extends DefaultTableCellRenderer.
	 * This class is used to set cell renders in table. 
	 * 
	 * @see javax.swing.table.DefaultTableCellRenderer
	 */
	
	class FilterTableCellRenderer extends DefaultTableCellRenderer{
		/**
		 * Icons and localized texts are loaded once per renderer instance, and a new instance is
		 * created each time a filter model is installed.
		 */
		private ImageIcon notesIcon;
		private ImageIcon overridesIcon;
		private String YES;
		private String NO;
		private String UNKNOWN;
		private String NONE;
		private ClassLoader classLoader = getClass().getClassLoader();
		
		/**
		 * FilterTableCellRenderer constructor.
		 * 
		 */
		
		public FilterTableCellRenderer()
		{
			super();
			overridesIcon = new ImageIcon(classLoader.getResource("images/listicons/override.gif")); //$NON-NLS-1$
			overridesIcon.setDescription("images/listicons/override.gif"); //$NON-NLS-1$
			notesIcon = new ImageIcon(classLoader.getResource("images/listicons/note.gif")); //$NON-NLS-1$
			notesIcon.setDescription("images/listicons/note.gif"); //$NON-NLS-1$
			YES = rb.getString("FilterTableView.yes.txt");
			NO = rb.getString("FilterTableView.no.txt");
			UNKNOWN = rb.getString("FilterTableView.unknown.txt");
			NONE = rb.getString("AggregateFilterResultsPanel.DEPTRANS.NONE.txt");
		}
		
	    @Override
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column)
	    {
	        // The superclass returns this renderer itself with the value's text and selection
	        // colors; every branch below resets the icon and alignment because that one component
	        // paints all cells.
	        JLabel label = (JLabel) super.getTableCellRendererComponent(
	            table, value, isSelected, hasFocus, row, column);
	                    
			// The cast requires an AggregatedPageTableModel, which is why a plain renderer is
			// installed whenever the table is given another model.
			AggregatedPageTableModel tableModel = (AggregatedPageTableModel)table.getModel();
			if(tableModel != null){
				FilterVariable fv = tableModel.getColumnVariables()[column];
					// For type 1012, _STATUS_ is shown through getProblemText, and NONE or UNKNOWN
					// under _DEPTRANS_ are shown with localized text; other values keep the
					// superclass text.
					if(fv != null && fv.getType()  ==  1012){
						if(fv.getName().trim().compareTo("_STATUS_") == 0)
						{	
							label.setText(getProblemText(value == null ? null : ((String)value).trim()));	
						}						
						else if(fv.getName().trim().compareTo("_DEPTRANS_") == 0)
						{
							if(value!=null && value.toString().trim().equals("NONE"))
							{
								label.setText(NONE);
							}
							else if(value!=null && value.toString().trim().equals("UNKNOWN"))
							{
								label.setText(UNKNOWN);
							}
						}						
					}				
				Integer[] colTypes = tableModel.getColumnTypes();
				// Type 0 columns are left-aligned text or icon columns; type 1 columns below are
				// right-aligned.
				if(colTypes[column] == 0)
				{
					
					if(column == tableModel.getNoteColumn()){
					    setHorizontalAlignment(SwingConstants.CENTER);
						// A "Y" shows the icon with no text; anything else leaves the cell empty.
						if(value!=null && value.toString().trim().equals("Y")){
							label.setIcon(notesIcon);
							label.setText("");
						}else{
							label.setIcon(null);
							label.setText("");
						}
					}else if(column == tableModel.getOverrideColumn()){
					    setHorizontalAlignment(SwingConstants.CENTER);
						if( value!=null && value.toString().trim().equals("Y"))
						{
							label.setIcon(overridesIcon);
							label.setText("");
						}else{
							label.setIcon(null);
							label.setText("");
						}
					}else{
						setHorizontalAlignment(SwingConstants.LEFT);
						label.setIcon(null);
						// A blank or "." string in a type 1000 column becomes "_ _" when the
						// column index is below the row level's by-variable count, otherwise "*";
						// with 2 by variables, column 1 shows "_ _" and column 3 shows "*".
						if(tableModel.getColumnVariables()[column].getType()==1000
								&&value!=null&&value instanceof String&&(((String)value).trim().length()==0||value.toString().trim().equals("."))){
							
							Integer numByVars = tableModel.getNumByvarForLevel(row);
							if(numByVars!=null && column < numByVars){
									setText("_ _");
							}else{
									setText("*");
							}
						}
					}
				}
				else if(colTypes[column] == 1){
					label.setIcon(null);
					label.setHorizontalAlignment(SwingConstants.RIGHT);
					// For type 1012 numbers, "1", "0" and "-1" become yes, no and unknown; other
					// values keep their text.
					if(tableModel.getColumnVariables()[column].getType()  ==  1012){
							if(value!=null && value.toString().trim().equals("1")){
							label.setText(YES);
							}else if(value!=null && value.toString().trim().equals("0")){
							label.setText(NO);
							}else if(value!=null && value.toString().trim().equals("-1")){
							label.setText(UNKNOWN);
							}
					}else if(tableModel.getColumnVariables()[column].getType()==1000
							&&value!=null&&(value.toString().trim().equals(".")||((value instanceof Double)&&((Double)value).isNaN()) )){
							
							Integer numByVars = tableModel.getNumByvarForLevel(row);
							if(numByVars!=null && column < numByVars){
									setText("_ _");
							}else{
									setText("*");
							}
					}
					
				}
			}
	        return label;
	    }
	}
	/**
	 * Gates every reload, since setFilter and the refresh methods only record pending work while
	 * this is false.
	 */
	private boolean isViewSelected = false; 
	private boolean isDefaultFilterApplied = false; 
	/**
	 * Processes action of switching to this tab
	 * 
	 * @param isSelected - true - if view selected
	 */

	public void fireHierarchySelectionEvent(boolean isSelected) {
		
		// Set before anything else, because setFilter and applyFilterForCustomizedColumns only act
		// while it is true.
		isViewSelected = isSelected; 
		if (isSelected) {
			// default filter hasn't been applied yet, go
			// ahead and apply the previously stored one
			if(!isDefaultFilterApplied && filter_to_applied !=null){
				
				setFilter(filter_to_applied, refreshType);
				if(!columnPressed)
				{
					pressSortedColumn(filter_to_applied);
					columnPressed = true;
				}
				if(!isEnabled)
				{
					resultsTable.setVisible(true);
					isEnabled = true;
				}
				isDefaultFilterApplied = true;				
			}
			
			// Pending property changes cause a full reload, whose row selection publishes the
			// unit; only without them is the stored event fired.
			if (isPropertiesUpdated) {
				applyFilterForCustomizedColumns();
				isPropertiesUpdated = false;
			}
			else if (hse!= null && !hse.isFired()){
				BusyStateIndicator.setCursorBusy(true);
				// hierarchy selection event
				hse.fire();
				BusyStateIndicator.setCursorBusy(false);
			}
			
		} else {
			// Resetting the fired flag makes the next activation publish the selected unit again.
			if(hse!=null)
			hse.setFired(false);
			isViewSelected = false;
		}
	}
	
	private boolean isEnabled = false;

	/**
	 * Count label target; when both targets are set, updateFilteredAndTotalSeries uses this one.
	 */
	private FilterTableView.FiltersPanel filtersPanel;

	private SystemExceptionTableView exceptionTableView;
	
	/**
	 * Set the flag whether Result view is enabled or not 
	 * 
	 */
	public void setEnableResultView(boolean isEnable)
	{						
		// Disabling hides the table, installs an empty model with a plain renderer, zeroes the
		// counts and drops the stored event.
		if(!isEnable)
		{
			resultsTable.setVisible(isEnable);
			resultsTable.setModel(new DefaultTableModel());
			updateFilteredAndTotalSeries(0,0);
			resultsTable.setDefaultRenderer(Object.class,
					new DefaultTableCellRenderer());
			hse = null;
		}else
		{
			// Enabling shows the table only when the tab is visible and a page model exists.
			if(isViewSelected && resultsModel!=null){
				resultsTable.setVisible(isEnable);
				isEnabled = true;
			}
		}		
	}
	
	
	private void scrollToVisible(int rowIndex) {
	    if (!(resultsTable.getParent() instanceof JViewport)) {
	        return;
	    }
	    JViewport viewport = (JViewport) resultsTable.getParent();
	    // This rectangle is relative to the table where the
	    // northwest corner of cell (0,0) is always (0,0).
	    Rectangle rect = resultsTable.getCellRect(rowIndex, 0, true);
	    // The location of the viewport relative to the table
	    Point pt = viewport.getViewPosition();
	    // Translate the cell location so that it is relative
	    // to the view, assuming the northwest corner of the
	    // view is (0,0)
	    rect.setLocation(rect.x-pt.x, rect.y-pt.y);
	    // Scroll the area into view
	    viewport.scrollRectToVisible(rect);
	  }
	
	/**
	 * Called by pressSortedColumn for row 0. For example, a cell at x=400 with the view at x=300
	 * becomes a rectangle at x=100, which the viewport then scrolls into view.
	 */
	protected void scrollToVisible(int rowIndex, int colIndex) {
	    if (!(resultsTable.getParent() instanceof JViewport)) {
	        return;
	    }
	    JViewport viewport = (JViewport)resultsTable.getParent();
	    // This rectangle is relative to the table where the
	    // northwest corner of cell (0,0) is always (0,0).
	    Rectangle rect = resultsTable.getCellRect(rowIndex, colIndex,true);
	    // The location of the viewport relative to the table
	    Point pt = viewport.getViewPosition();
	    // Translate the cell location so that it is relative
	    // to the view, assuming the northwest corner of the
	    // view is (0,0)
	    rect.setLocation(rect.x-pt.x, rect.y-pt.y);
	    // Scroll the area into view
	    viewport.scrollRectToVisible(rect);
	    
	  }
	/**
	 * True when any display-only variable has the type, or when any where-clause element of the
	 * last served filter does; false when no filter has been served or on either exception.
	 */
	public boolean isTypePartOfFilterDisplay(int type)
	{
		try
		{
			FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
			Map dvm = filterProcessor.getDisplayOnlyVariables();
			if(dvm != null)
			{
				Iterator dvm_itr = dvm.keySet().iterator();
				FilterVariable fv1 = null;
				while(dvm_itr.hasNext())
				{
					fv1 = (FilterVariable)dvm_itr.next();
					if(fv1 != null && fv1.getType() == type)
					{
						return true;
					}
				}
			}
			String filterName = filterProcessor.getLastServedFilterName();
			if(filterName != null)
			{
				ServerSideFilter serverSideFilter = filterProcessor.getFilter(filterName);
				if(serverSideFilter != null)
				{
					ArrayList wc_list = serverSideFilter.getWhereClauseElements();
					if(wc_list != null)
					{
						Iterator itr = wc_list.iterator();
						while(itr.hasNext())
						{
							WhereClauseElement clauseElement = (WhereClauseElement)itr.next();
							if(clauseElement != null && clauseElement.getVariable().getType() == type)
							{
								return true;
							}
						}						
					}	
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}		
			else
			{
				return false;
			}
		} catch (ForecastingProjectException e1)
		{
			return false;
		} catch (HierarchyFilterException e1)
		{
			return false;
		}
		return false;
	}

	public void setFiltersPanel(FilterTableView.FiltersPanel filtersPanel) {
		this.filtersPanel = filtersPanel;
	}

	public void setSystemExceptionTableView(
			SystemExceptionTableView exceptionTableView) {
		this.exceptionTableView = exceptionTableView;
	}

	/**
	 * Updates the filters panel when one is set, otherwise the exception view; with neither set,
	 * nothing is updated.
	 */
	private void updateFilteredAndTotalSeries(double totalNoOfSeriesint, int noOfFilteredUnits) {
		if (filtersPanel != null) {
			filtersPanel.updateNoOfFilteredUnitsLabel(totalNoOfSeriesint,
					noOfFilteredUnits);
		} else if (exceptionTableView != null) {
			exceptionTableView.updateNoOfFilteredUnitsLabel(totalNoOfSeriesint,
					noOfFilteredUnits);
		}
	}
	
	// need to set parent view from calling class
	public void setParentView(AbstractView view) {
		// Used as the source view of the EmptyFilterEvent fired after each reload; it stays null
		// until this setter is called.
		m_parentView = view;
	}
	// need to this function in dummy fire event to retrieve
	// parent view in context
	public AbstractView getParentView() {
		return m_parentView;
	}
}
