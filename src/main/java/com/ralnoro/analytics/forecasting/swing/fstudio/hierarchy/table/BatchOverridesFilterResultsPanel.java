/*
 * Shows the rows returned by a server-side filter in a JTable, turns table selections into
 * forecastable unit holders, and re-sorts by storing user sort variables on the filter and running
 * it again. A caller first supplies the project holder, which creates the key-unit helper. Each
 * filter call then builds a BatchOverridesFilterTableModel from the project's FilterProcessor,
 * gives it to both the table and the helper, restores the sort header, selects the first row and
 * fires an EmptyFilterEvent saying whether the result is empty. The model, the helper and the
 * remembered sort column are shared by the filter, sort and refresh paths.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingHierarchyException;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A BorderLayout panel holding the results table in a scroll pane; it also acts as the Sortable
 * target that FilterSortableHeaderListener calls back when a header is clicked.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BatchOverridesFilterResultsPanel extends JPanel implements Sortable{

	// Model currently shown in the table. It is replaced on each filter or column change, and the
	// helper, renderer and sort lookup all read their columns from it.
	protected AggregatedPageTableModel resultsModel;
    private JTable resultsTable;
    
    protected ForecastingProjectHolder forecastingProjectHolder;
    // Maps table rows to forecastable units. It is recreated with each new project holder and must
    // be given the current page model before selections can be resolved.
    private KeyUnitHelperForFilterResults keyUnitHelper;
    // Holder of the last row the selection listener resolved; refreshTableForModelRepository reads
    // its baseline model.
    private ForecastableUnitHolder forecastableUnitHolder;
    // Units for the latest non-empty selection. An empty selection, or one where no row resolves,
    // leaves the previous list in place.
    private List<ForecastableUnitHolder> selectedUnits;
    protected FilterSortableHeaderListener headerListener;
    private boolean isPropertiesUpdated = false;
    // Set by each filter run: true when the new result has no rows, false otherwise.
    public boolean isEmptyFilter = false;
    // View passed as the source of every EmptyFilterEvent this panel fires.
    public AbstractView m_parentView = null;
    private int filteredUnits;
    
    // Shared resource bundle, loaded when the class is initialised, for the status texts,
    // yes/no/unknown labels and busy messages.
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table.resources");
    private static final String failedToForecast = rb.getString("SystemExceptionTableView.failedToForecast.txt");
    private static final String variablesExcluded = rb.getString("SystemExceptionTableView.variablesExcluded.txt");
    private static final String modelListFailed = rb.getString("SystemExceptionTableView.modelListFailed.txt");
    
    // Builds the table once, locks column order so indexes stay tied to model columns, and
    // installs a multi-interval selection model whose listener keeps selectedUnits current.
    public BatchOverridesFilterResultsPanel() {
        super(new BorderLayout());
        resultsTable = getResultsTable();
        selectedUnits = new ArrayList<ForecastableUnitHolder>();
        resultsTable.getTableHeader().setReorderingAllowed(false);
        DefaultListSelectionModel lsm = new DefaultListSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a drag or keyboard sweep is handled, so units are
                // resolved once per completed selection.
                if (!e.getValueIsAdjusting()) {
                    int[] selected_rows = resultsTable.getSelectedRows();
                    if(selected_rows.length == 0) {
                        return;
                    }
                    List<ForecastableUnitHolder> units = new ArrayList<ForecastableUnitHolder>();
                    for (int i = 0; i < selected_rows.length; i++) {
                        try {
                            // Each selected table row goes through keyUnitHelper and then
                            // DomainHolderMap. A row whose lookup throws is skipped after its
                            // trace is printed, and a null holder is left out of the list.
                            forecastableUnitHolder = DomainHolderMap.getUnitHolder(keyUnitHelper.getForecastableUnit(selected_rows[i]));
                            if(forecastableUnitHolder != null) {
                                units.add(forecastableUnitHolder);
                            }
                        } catch (ForecastingHierarchyException hierarchyException) {
                            hierarchyException.printStackTrace();
                        } catch (ForecastingException exception) {
                            exception.printStackTrace();
                        }
                    }
                    // Replacing the list only when something resolved means a failed lookup for
                    // every row keeps the earlier selection.
                    if(units.size() > 0) selectedUnits = units;
                }
            }
        });
        resultsTable.setSelectionModel(lsm);
        // The header listener is created with no column pressed and this panel as its Sortable, so
        // header clicks come back through sortAndRestoreSelection.
        headerListener = new FilterSortableHeaderListener(resultsTable.getTableHeader(), null, 0, this);
        resultsTable.getTableHeader().setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
        resultsTable.getTableHeader().addMouseListener(headerListener);
        JScrollPane pane = new JScrollPane(resultsTable);
        // Gives the empty part of the viewport the table background so short results do not show
        // the panel colour below the rows.
        pane.getViewport().setBackground(UIManager.getColor("Table.background")); //$NON-NLS-1$
        add(pane, BorderLayout.CENTER);
    }
    
    // Sets every column to a 50-pixel minimum and preferred width. Since auto-resize is off, these
    // widths are what the table shows until the user drags a column.
    void setColumnsWidth() {
        TableColumnModel model = resultsTable.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            if (column != null) {
                column.setMinWidth(50);
                column.setPreferredWidth(50);
            }
        }
    }
    
    // Clears the pages of the old model before switching projects, then builds a fresh helper
    // bound to the new holder. This must run before setFilter, applyFilterForCustomizedColumns or
    // any sorting, because they all read forecastingProjectHolder.
    public void setForecastingProjectHolder(ForecastingProjectHolder forecastingProjectHolder_p){
        if(resultsModel != null)		
	        resultsModel.clearAllPages();
        
        forecastingProjectHolder = forecastingProjectHolder_p;
        keyUnitHelper = new KeyUnitHelperForFilterResults();
        keyUnitHelper.setForecastingProjectHolder(forecastingProjectHolder);
    }
    
    public int getNoOfFilteredUnits() {
    	return filteredUnits;
    }
    public List<ForecastableUnitHolder> getSelectedUnits() {
    	return selectedUnits;
    }
    // Runs the named filter and shows its result. A null filter is only stored in
    // filter_to_applied, leaving the table and events untouched. The table is hidden while the
    // model is swapped so no repaint reads a half-wired model.
    public void setFilter(String filter, int refreshType){
    
        if(filter != null) {
        	resultsTable.setVisible(false);
            AggregatedPageTableModel newResultsModel = null;
            FilterProcessor filterProcessor = null;
            try {
                filterProcessor = forecastingProjectHolder.getFilterProcessor();
            } catch (ForecastingProjectException e) {
                e.printStackTrace();
            }
			// Without a filter processor no new model is built, and the old model stays on the
			// table, so the emptiness check below tests the old rows.
			if (filterProcessor != null) {
				newResultsModel = new BatchOverridesFilterTableModel(filterProcessor, filter, refreshType);
			}
			if (newResultsModel != null) {
					resultsModel = newResultsModel;
					// The total series count comes from the processor and the filtered count is
					// the new model's row count. Both go to whichever count label is attached.
					updateFilteredAndTotalSeries(filterProcessor.getTotalNumberOfSeries(), resultsModel.getRowCount());
					keyUnitHelper.setPageTableModel(resultsModel);
					resultsTable.setModel(resultsModel);
               resultsTable.setDefaultRenderer(Object.class, new FilterTableCellRenderer());
               // Runs after resultsModel is assigned because the sort lookup matches sort
               // variables against this model's columns.
               pressSortedColumn(filter);
               headerListener.setHeaderRenderer();
               if(resultsModel.getRowCount() > 0) {
                   // Selecting row 0 fires the selection listener, so selectedUnits becomes the
                   // first unit of the new result. With no rows, the old units are cleared
                   // instead.
                   resultsTable.getSelectionModel().setSelectionInterval(0,0);
               } else if(selectedUnits != null) {
                   selectedUnits.clear();
               }
            }
            // Two EmptyFilterEvent constructors tell listeners apart: without the extra argument
            // the result is empty, and with 0 it has rows.
            if(resultsTable.getRowCount() <= 0)
            {
                SubscriptionToken token;
    			AbstractView view = getParentView();
				token = SubscriptionTokenFactory.createToken();
				EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), view);
				dummyEvent.fire();
				isEmptyFilter = true;
            }
           else
            {
                 SubscriptionToken token;
	 			 AbstractView view = getParentView();
	 		     token = SubscriptionTokenFactory.createToken();
	 			 EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), view, 0);
	 			 dummyEvent.fire();
	 		     isEmptyFilter = false;
            } 	
            resultsTable.setVisible(true);
            if(resultsModel != null)
                resultsModel.updateSelectedRow(0, 0);
        }
        else {
        	filter_to_applied = filter;
        }
    }
    
    public String filter_to_applied = null;  
    
    
    // Rebuilds the table for the last served filter and page after the column set changes, keeping
    // the selected row index. If no filter was served yet, ALL_SERIES is used with refresh type
    // 101; otherwise the last filter is used with 100.
    public void applyFilterForCustomizedColumns() {
    	int selectedRow = resultsTable.getSelectedRow();
    	resultsTable.setVisible(false);
	        String last_served_filter = null;
	        int lastServedPage = -1;
	        AggregatedPageTableModel pageTableModel = null;
	        FilterProcessor filterProcessor = null;
	        try {
	            filterProcessor = forecastingProjectHolder.getFilterProcessor();
	            last_served_filter = filterProcessor.getLastServedFilterName();
	            // The page number from the processor is converted through Double, so any fraction
	            // is dropped, e.g. 3.0 becomes 3.
	            lastServedPage = new Double(filterProcessor.getLastServedPageNumber()).intValue();
	        } catch (ForecastingProjectException e) {
	            e.printStackTrace();
	        }
	        if(filterProcessor != null){
				if(resultsModel != null)		
					{
	            	    // The plain renderer is installed before the old pages are cleared, so a
	            	    // repaint in between does not run the model-specific renderer against a
	            	    // cleared model.
	            	    resultsTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
			 	       	resultsModel.clearAllPages();
					}
			   
				
	            if(last_served_filter == null){
	                pageTableModel = new BatchOverridesFilterTableModel(filterProcessor, PropertiesNameDescriptionMap.ALL_SERIES, 101, lastServedPage);         
	            }
	            else{
	                pageTableModel = new BatchOverridesFilterTableModel(filterProcessor, last_served_filter, 100, lastServedPage);
	            }
				// Emptiness is judged on the new model before it is installed, using the same two
				// event forms as setFilter.
				if(pageTableModel.getRowCount() <= 0)
	            {
					SubscriptionToken token;
		 			AbstractView view = getParentView();
		 			token = SubscriptionTokenFactory.createToken();
	  				EmptyFilterEvent dummayEvent = new EmptyFilterEvent(token.getBroker(), view);
	  				dummayEvent.fire();
	  				isEmptyFilter = true;
				}
	            else{
					SubscriptionToken token;
		 			AbstractView view = getParentView();
		 	 		token = SubscriptionTokenFactory.createToken();
		 			EmptyFilterEvent dummyEvent = new EmptyFilterEvent(token.getBroker(), view, 0);
		 			dummyEvent.fire();
		     		isEmptyFilter = false;
		        }
	         }
	        if(pageTableModel != null){
	            // The helper, counts, model and renderer are switched in that order, then the
	            // header renderer is refreshed for the new columns.
	            keyUnitHelper.setPageTableModel(pageTableModel);
	            updateFilteredAndTotalSeries(filterProcessor.getTotalNumberOfSeries(), pageTableModel.getRowCount());
	            resultsTable.setModel(pageTableModel);
	            resultsTable.setDefaultRenderer(Object.class, new FilterTableCellRenderer());
	            headerListener.setHeaderRenderer();
	            
				if(pageTableModel.getRowCount() > 0) {
	                // Reselects the row index that was selected before the rebuild. The same index
	                // may hold a different unit if the page content changed.
	                resultsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
	            }
	        }
	    	resultsTable.setVisible(true);
	    	if(pageTableModel == null)
	    		return;
	    	if(resultsModel != null)		
	    	 {
	    	  resultsModel.clearAllPages();
			  resultsModel = null;
	    	}
		  resultsModel = pageTableModel;
          // The sort header is restored only after resultsModel points at the new model, because
          // the sort lookup reads its column variables.
          pressSortedColumn(last_served_filter);
          isPropertiesUpdated = true;  
    }
    // Reloads the selected row's data from the model and selects it again, which fires the
    // listener so selectedUnits reflects the refreshed row. Nothing is reloaded when no row is
    // selected.
    public void refreshTableForMSL()
    {
        int selectedRow = resultsTable.getSelectedRow();
        if(selectedRow != -1) {
        		resultsTable.setVisible(false);
        		resultsModel.updateTableData(selectedRow);
		        		resultsTable.setVisible(true);
		        		resultsTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
        }
       
		isPropertiesUpdated = true;  
    }
    
    // Refreshes the selected row only when the resolved unit's baseline model name exactly equals
    // one of the modified names. The first match ends the loop, and null entries are skipped.
    // Lookup failures print a trace and change nothing.
    public void refreshTableForModelRepository(String[] modifiedModelNames) {
        if(forecastableUnitHolder != null) {
            try {
                SASName baselineModelName = forecastableUnitHolder.getFittedModelListHolder().getBaselineModel().getName();
                String modified_model_name;
                if(baselineModelName != null) {
                    for (int i = 0; i < modifiedModelNames.length; i++) {
                        modified_model_name = modifiedModelNames[i];
                        if(modified_model_name != null && baselineModelName.toString().compareTo(modified_model_name) == 0) {
                            refreshTableForMSL();
                            return;
                        }
                    }
                }
            } catch (FittedModelException e) {
                e.printStackTrace();
            } catch (SASNameException e) {
                e.printStackTrace();
            } catch (ForecastingException e) {
                e.printStackTrace();
            }
        }
    }
     
	// Switches project and runs the filter in one call, always with refresh type 102.
	public void  setFilter(ForecastingProjectHolder forecastingProjectHolder_p, String filter) {
		setForecastingProjectHolder(forecastingProjectHolder_p);
		setFilter(filter, 102);
	}

	// Returns the selected index, or -1 when nothing is selected. It then clears all pages of the
	// current model, drops the reference to it and clears the table selection, so the value must
	// be read from this call and not from the table afterwards.
	public int getSelectedRow()
	{
		int selected_index = -1;
		if(resultsTable != null)
		{
			selected_index = resultsTable.getSelectedRow();
			if(resultsModel != null)		
			{
				
				resultsModel.clearAllPages();
			    resultsModel = null;
			}
			resultsTable.clearSelection();
		}			
		return selected_index;
	}
	
	// Selecting the row fires the selection listener, which recomputes selectedUnits.
	public void setSelectedRow(int index)
	{
		if(resultsTable != null)
		{
			resultsTable.getSelectionModel().setSelectionInterval(index, index);
		}
	}
	
    // Creates the table on first call only. Auto-resize is off so columns keep their set widths
    // and the scroll pane scrolls sideways when they exceed the view.
    private JTable getResultsTable() {
        if (resultsTable == null) {
            resultsTable = new JTable();
            resultsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            resultsTable.setName(FSUIKeys.FILTERED_TABLE);
            resultsTable.setDefaultRenderer(Object.class, new FilterTableCellRenderer());
        }
        return resultsTable;
    }
        
    // Reads the column the header listener marks as sorted. When it is -1 nothing happens.
    // Otherwise the busy indicator is shown while the filter is re-run sorted on that column.
    public void sortAndRestoreSelection(){
    	sort_index = headerListener.getSortedColumn();
		if(sort_index != -1){
			BusyStateIndicator.setBusy(true,  rb.getString("FilterTableView.sortingInProgress.txt"), rb.getString("FilterTableView.sorting.txt"));
			refreshFilterTableView(sort_index);
			BusyStateIndicator.setBusy(false);
		}
    }
    
    private boolean columnPressed = false;
    // Copies the filter's stored sort column and direction onto the header and scrolls that column
    // into view at row 0. The status map always holds exactly one entry; when no sort matches a
    // column its key is -1, and -1 is passed on to the header and scroll calls.
    public void pressSortedColumn(String filter) {
        Map sort_col_status = getCurrentSortedColumnStatus();

        if(sort_col_status != null) {
            Iterator itr = sort_col_status.keySet().iterator();
            Integer sort_obj = (Integer)itr.next();
            Boolean asc = (Boolean)sort_col_status.get(sort_obj);
            if(sort_obj != null && asc != null) {
                int sort_index = sort_obj.intValue();
                boolean ascending = asc.booleanValue();
                headerListener.setAscending(sort_index, ascending);
                headerListener.setColumnPressed(sort_index);
                scrollToVisible(0, sort_index);
            }
        }
        columnPressed = true;
    }
    
    // Maps a _STATUS_ code to its problem description.
    private String getProblemText(String value) {
        // Unknown or null codes give an empty string, so the cell shows blank. Codes 3000, 3001,
        // 3006, 3007 and 3008 share the failed-to-forecast text, 3003 to 3005 the model-list text,
        // and 3002 the excluded-variables text.
        String text = "";

        if (value != null){
				if (value.compareTo("3000") == 0 || value.compareTo("3001") == 0 || value.compareTo("3006") == 0 ||
						value.compareTo("3007") == 0 || value.compareTo("3008") == 0)
				{
		            text = failedToForecast;
				}
                else if (value.compareTo("3003") == 0 || value.compareTo("3004") == 0 ||  value.compareTo("3005") == 0) {
		            text = modelListFailed;
	            }
                else if (value.compareTo("3002") == 0) {
                    text = variablesExcluded;
                }
        }
        return text;
    }

    // Returns a one-entry map from column index to ascending flag. It reads the last served
    // filter, or ALL_SERIES if none, and prefers user sort variables over system ones when the
    // user map has entries.
    protected Map getCurrentSortedColumnStatus(){
        int sort_col_index = -1;
        boolean isAscending = false;
		try {
            FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
			String lsf = filterProcessor.getLastServedFilterName();
			ServerSideFilter serverSideFilter = null;
			if(lsf != null)
				serverSideFilter = filterProcessor.getFilter(lsf);
			else
				serverSideFilter = filterProcessor.getFilter(PropertiesNameDescriptionMap.ALL_SERIES);
			if (serverSideFilter != null && resultsModel != null) {
				Map sort_map = serverSideFilter.getUserSortVariables();
				if (sort_map == null || sort_map.isEmpty())
					sort_map = serverSideFilter.getSystemSortVariables();
                FilterVariable[] filterVariables = resultsModel.getColumnVariables();
                if (sort_map != null && !sort_map.isEmpty() && filterVariables != null) {
                    int order;

                    Iterator iter = sort_map.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry varOrder = (Map.Entry) iter.next();
						FilterVariable var = (FilterVariable) varOrder.getKey();
						order = ((Integer) varOrder.getValue()).intValue();
                        // Only entries whose order is exactly 1 or -1 are used, and the first one
                        // found wins, so the column tie-break depends on the map's iteration
                        // order.
                        if (Math.abs(order) == 1) {
                            if (order < 0) {
                                isAscending = false;
                            } else {
                                isAscending = true;
                            }
							// Finds the column by equality with the model's column variables. For
							// instance, sort map {REGION: -1} with columns [PRODUCT, REGION] gives
							// {1: false}. If the variable is not a column, the index stays -1 but
							// the direction is still set.
							for (int i = 0; i < filterVariables.length; i++) {
								FilterVariable candidate = filterVariables[i];
								if (candidate.equals(var)) {
									sort_col_index = i;
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (HierarchyFilterException e) {
            e.printStackTrace();	
        } catch (ForecastingProjectException e) {
            e.printStackTrace();	
        }
        // Without a filter processor result, model or matching entry, the map is {-1: false},
        // which callers treat as no sort.
        Map map = new HashMap();
        map.put(sort_col_index,isAscending);
        return map;
    }

    // Decides whether the column last sorted on is still shown. Sum counts the BY variables, plus
    // one when there is no hierarchy and more than one dependent variable. For example, 2 BY
    // variables and 3 dependent variables without a hierarchy give sum 3.
    public boolean isSortVariableRemoved(){
        boolean isRemoved = true;
        int sum = 0;
		try {
            DataSpecificationHolder dataSpecificationHolder = forecastingProjectHolder.getDataSpecificationHolder();
            if (dataSpecificationHolder != null)
            {
                ByVariable[] byVariables = dataSpecificationHolder.getByVariables();
                if (byVariables != null && byVariables.length > 0)
                {
                    sum = byVariables.length;
                }
                if(!dataSpecificationHolder.isHierarchyPresent())
                {
                    int no_of_depvar = dataSpecificationHolder.getDependentVariables().length;
                    if(no_of_depvar > 1){
                        sum = sum+1;
                    }
                }
            }
            FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
            // Indexes up to sum count as still present. Above it, the sort variable must equal, by
            // compareTo, one of the processor's display-only variables. If a lookup throws, the
            // result stays true.
            if(sort_index > sum){
				Map dvm = filterProcessor.getDisplayOnlyVariables();
				Iterator dvm_itr = dvm.keySet().iterator();
				FilterVariable fv1 = null;
				lookup: while (dvm_itr.hasNext()) {
					fv1 = (FilterVariable) dvm_itr.next();
                    if(fv1 != null){
                        if(fv1.compareTo(sort_fv) == 0){
                            isRemoved = false;
                            break lookup;
                        }
                    }
                }
            }
            else{
                isRemoved = false;
            }
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
        if(isRemoved){
            // When the variable is gone, the header is marked pressed at column sum.
            headerListener.setColumnPressed(sum);
        }
        return isRemoved;
    }
    // Index and variable of the last column sorted by this panel. Both are set by
    // refreshFilterTableView and read by isSortVariableRemoved.
    protected int sort_index = -1;
    protected FilterVariable sort_fv = null;
    private FilterTableView.FiltersPanel filtersPanel;
	private SystemExceptionTableView exceptionTableView;
    // Stores the clicked column's variable with order 1 for ascending or -1 for descending as the
    // filter's user sort, then re-runs setFilter with refresh type 101. That rebuilds the model
    // and lets getCurrentSortedColumnStatus read the order back for the header.
    private void refreshFilterTableView(int sort_column){
	    sort_index = sort_column;
        // The column index is used directly on the current model's variable array, so it must be a
        // valid column of resultsModel.
        sort_fv = resultsModel.getColumnVariables()[sort_index];	
        int sort_order;
		sort_order = 1;
		if (headerListener.isAscending() == false)
        {
			sort_order = -sort_order;
        }
		Map sortOrderMap = new HashMap();
		sortOrderMap.put(sort_fv, new Integer(sort_order));
		if (!sortOrderMap.isEmpty()) {
			try {
				FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
				if (filterProcessor != null) {
					try {
						String current_filter = filterProcessor.getLastServedFilterName();
						ServerSideFilter serverSideFilter = null;
						if (current_filter != null)
							serverSideFilter = filterProcessor.getFilter(current_filter);
						else
							serverSideFilter = filterProcessor.getFilter(PropertiesNameDescriptionMap.ALL_SERIES);
						if (serverSideFilter != null) {
							serverSideFilter.setUserSortVariables(sortOrderMap);
							// The same fallback to ALL_SERIES used to pick the filter is used to
							// re-run it, so the sort is stored on exactly the filter being run.
							setFilter(current_filter != null ? current_filter : PropertiesNameDescriptionMap.ALL_SERIES, 101);							
						}
					} catch (HierarchyFilterException e) {
						e.printStackTrace();
					}
				}
			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}

		}
	}

    // Cell renderer that turns flag, status and missing-value cells into icons or text. It casts
    // the table model to BatchOverridesFilterTableModel, so it only works while the table holds
    // that model type.
    class FilterTableCellRenderer extends DefaultTableCellRenderer {
    	
		private ImageIcon notesIcon;
        private ImageIcon overridesIcon;
        private String YES;
        private String NO;
        private String UNKNOWN;
        private ClassLoader classLoader = this.getClass().getClassLoader();

        public FilterTableCellRenderer(){
            // Icons load through the class loader, so the gif files must be on the classpath under
            // images/listicons.
            overridesIcon = new ImageIcon(classLoader.getResource("images/listicons/override.gif")); //$NON-NLS-1$
            overridesIcon.setDescription("images/listicons/override.gif"); //$NON-NLS-1$
            notesIcon = new ImageIcon(classLoader.getResource("images/listicons/note.gif")); //$NON-NLS-1$
            notesIcon.setDescription("images/listicons/note.gif"); //$NON-NLS-1$
            YES = rb.getString("FilterTableView.yes.txt");
            NO = rb.getString("FilterTableView.no.txt");
            UNKNOWN = rb.getString("FilterTableView.unknown.txt");
        }
        
        /**
         * Branches first on the model's column type (0 or 1), then on the variable type. The
         * superclass hands back one shared label for all cells, so each branch sets icon,
         * alignment and text again, or values from the previous cell would leak into this one.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected,boolean hasFocus,int row,int col){
            JLabel label = (JLabel)super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
            
            BatchOverridesFilterTableModel tableModel = (BatchOverridesFilterTableModel)table.getModel();
            
            if(tableModel != null){
                FilterVariable fv = tableModel.getColumnVariables()[col];
                // For the _STATUS_ column the cell value must be a non-null String; its trimmed
                // code is swapped for the matching problem text.
                if(fv != null && fv.getType() == 1012 && fv.getName().trim().compareTo("_STATUS_") == 0) {
                    label.setText(getProblemText(((String)value).trim()));
                }
                Integer[] colTypes = tableModel.getColumnTypes();
                if(colTypes[col].intValue() == 0 ){
                    // Note and override columns show their icon only for a trimmed value of Y, and
                    // blank text in every case, centred.
                    if(col == tableModel.getNoteColumn()){    
                        this.setHorizontalAlignment(SwingConstants.CENTER);
                        if(value != null && value.toString().trim().equals("Y")){
                            label.setIcon(notesIcon);
                            label.setText("");
                        }
                        else{
                            label.setIcon(null);
                            label.setText("");
                        }
                    }
                    else if(col == tableModel.getOverrideColumn()){
                        this.setHorizontalAlignment(SwingConstants.CENTER);
                        if(value != null && value.toString().trim().equals("Y")){
                            label.setIcon(overridesIcon);
                            label.setText("");
                        }
                        else{
                            label.setIcon(null);
                            label.setText("");
                        }
                    }
                    else{
                        this.setHorizontalAlignment(SwingConstants.LEFT);
                        label.setIcon(null);
                        if(tableModel.getColumnVariables()[col].getType() == 1000){
                            // A blank or "." string in a type 1000 column is missing. It shows "_
                            // _" when the column is one of the BY columns of that row's level,
                            // else "*". For example, with 2 BY variables at the row's level,
                            // column 1 shows "_ _" and column 3 shows "*".
                            if(value != null && value instanceof String && ( ((String)value).trim().length() == 0 || value.toString().trim().equals("."))){
                                    Integer numByVars = tableModel.getNumByvarForLevel(row);
                                    if(numByVars != null && col < numByVars.intValue()){
                                            label.setText("_ _");
                                    }
                                    else{
                                        label.setText("*");
                                    }
                            }
                        }
                    }
                }
                else if(colTypes[col].intValue() == 1){
                    label.setIcon(null);
                    label.setHorizontalAlignment(SwingConstants.RIGHT);
                    // Codes 1, 0 and -1 become the yes, no and unknown texts. Any other value
                    // keeps the text the superclass set.
                    if(tableModel.getColumnVariables()[col].getType() == 1012){
                        if(value != null && value.toString().trim().equals("1")){
                            label.setText(YES);
                        }
                        else if(value != null && value.toString().trim().equals("0")){
                            label.setText(NO);
                        }
                        else if(value != null && value.toString().trim().equals("-1")){
                            label.setText(UNKNOWN);
                        }
                    }
                    else if(tableModel.getColumnVariables()[col].getType() == 1000){
                        // For numeric missing values, both a "." string and a Double NaN count,
                        // and the same BY-column marker rule is applied.
                        if(value != null && 
                                (value.toString().trim().equals(".") || (((value instanceof Double) && (((Double)value).isNaN())) )) ){
                                Integer numByVars = tableModel.getNumByvarForLevel(row);
                                if(numByVars != null && col < numByVars.intValue()){
                                        label.setText("_ _");
                                }
                                else{
                                    label.setText("*");
                                }
                        }
                    }
                }
            }
            return label;
        }
    }

    protected void scrollToVisible(int rowIndex, int colIndex) {
        // Only scrolls when the table sits directly in a viewport, as it does inside the scroll
        // pane built by the constructor.
        if (!(resultsTable.getParent() instanceof JViewport)) {
            return;
        }
        JViewport viewport = (JViewport)resultsTable.getParent();
        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = resultsTable.getCellRect(rowIndex, colIndex, true);
        // The location of the viewport relative to the table
        Point pt = viewport.getViewPosition();
        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        rect.setLocation(rect.x-pt.x, rect.y-pt.y);
        // Scroll the area into view
        viewport.scrollRectToVisible(rect);
    }
    
    // True when any display-only variable, or any where-clause variable of the last served filter,
    // has the given type. If no filter was served, only the display-only variables are checked.
    // Both lookup exceptions give false.
    public boolean isTypePartOfFilterDisplay(int type){
        try{
            FilterProcessor filterProcessor = forecastingProjectHolder.getFilterProcessor();
			Map dvm = filterProcessor.getDisplayOnlyVariables();
			if (dvm != null) {
				Iterator dvm_itr = dvm.keySet().iterator();
				FilterVariable fv1 = null;
				while (dvm_itr.hasNext()) {
					fv1 = (FilterVariable) dvm_itr.next();
					if (fv1 != null) {
						if (fv1.getType() == type) {
							return true;
						}
					}
				}
			}
            String filterName = filterProcessor.getLastServedFilterName();
            if(filterName != null) {
                ServerSideFilter serverSideFilter = filterProcessor.getFilter(filterName);
                if(serverSideFilter != null) {
                    ArrayList wc_list  = serverSideFilter.getWhereClauseElements();
                    if(wc_list != null) {
                        Iterator itr = wc_list.iterator();
                        WhereClauseElement clauseElement;
                        while (itr.hasNext()){
                            clauseElement = (WhereClauseElement)itr.next();
                            if(clauseElement != null){
                                if(clauseElement.getVariable().getType() == type){
                                    return true;
                                }
                            }   
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch(ForecastingProjectException e){
            return false;
        } catch (HierarchyFilterException e) {
            return false;
        }
        return false;
    }

	public void setFiltersPanel(FilterTableView.FiltersPanel fltPanel) {
		this.filtersPanel = fltPanel;
	}
	
	public void setSystemExceptionTableView(SystemExceptionTableView except){
		this.exceptionTableView = except;
	}
	
	// The filters panel takes priority when both count labels are attached. With neither attached,
	// the counts are dropped.
	private void updateFilteredAndTotalSeries(double totalNoOfSeriesint, int noOfFilteredUnits) {
		if(filtersPanel!=null) {
			filtersPanel.updateNoOfFilteredUnitsLabel(totalNoOfSeriesint, noOfFilteredUnits);
		} else if(exceptionTableView!=null) {
			exceptionTableView.updateNoOfFilteredUnitsLabel(totalNoOfSeriesint, noOfFilteredUnits);
		}
	}


	public void setParentView(AbstractView view) {
		m_parentView = view;
	}
	
	public AbstractView getParentView() {
		return m_parentView;
	}
    
    
}
