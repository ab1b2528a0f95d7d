package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * This is the table model, which can deal with multiple pages.
 */
public class AggregatedPageTableModel extends AbstractTableModel
{
    /**
     * Rows are split into pages of _pageSize rows, held by FilterPageMemoizer. Page numbers start
     * at 1.
     */
    FilterProcessor _processor;
    String _filterName;
    static final int DEFAULT_PAGE_SIZE = 100;
    int _pageSize = DEFAULT_PAGE_SIZE;
    public static final String 	CACHE_FACTORY_DEFAULT_NAME 	= "AggregatedPageTableModel.DefaultCacheFactory";
    public static final String   CACHE_FACTORY_LRU_NAME	 	= "AggregatedPageTableModel.LruCacheFactory";
    /**
     * These names are read as system properties only when the development property is true.
     */
    public static final String FILTER_PAGE_SIZE = "AggregatedPageTableModel.FilterProcessor.PageSize";
    public static final String MAX_CACHE_SIZE = "FilterPageMemoizer.CacheFactory.MaxCacheSize";
    public static final String LOAD_SINGLE_PAGES = "PageLodingPolicy.SinglePage";
    public static final String LOAD_MULTIPLE_PAGES = "PageLodingPolicy.MultiplePages";
    
    
   	/**
   	 * Taken from the filter's unit count, not from the pages loaded so far.
   	 */
   	int totalRowCount;
   	FilterPageMemoizer 	_pageMemoizer;
   	
   	boolean initialRefreshUnitsAndOrderNeeded = true;
    /**
     * Passed to the memoizer when the first page is inserted.
     */
    private int refreshFilterTag = 100;
    /**
     * Page loaded at construction time.
     */
    int startPageToInsert = 1; 


    /**
     * Every constructor sets its fields before calling initModelDetails, because that call reads
     * them to contact the processor.
     */
    public AggregatedPageTableModel(FilterProcessor processor, String filterName)
    {
    	_processor = processor;
        _filterName = filterName;
        initModelDetails();
    }
    
    public AggregatedPageTableModel(FilterProcessor processor,
			String filterName, int refreshFilterTag) {
    	_processor = processor;
        _filterName = filterName;
        this.refreshFilterTag = refreshFilterTag;
        initModelDetails();
	}
    
    
    public AggregatedPageTableModel(FilterProcessor processor,
			String filterName, int refreshFilterTag, int startPage) {
    	_processor = processor;
        _filterName = filterName;
        this.refreshFilterTag = refreshFilterTag;
        this.startPageToInsert = startPage;
        initModelDetails();
	}
    
	/**
     * Allows the Caller to decide on making the initial call to the filter with
     * refresh units and order or not
     * 
     * @param processor
     * @param filterName
     * @param initialRefreshNeeded
     */
    public AggregatedPageTableModel(FilterProcessor processor, String filterName, boolean initialRefreshNeeded) {
        _processor = processor;
        _filterName = filterName;
        initialRefreshUnitsAndOrderNeeded = initialRefreshNeeded;
        initModelDetails();
    }

    public AggregatedPageTableModel(FilterProcessor processor, String filterName, boolean initialRefreshNeeded,
            int startPage) {
        _processor = processor;
        _filterName = filterName;
        initialRefreshUnitsAndOrderNeeded = initialRefreshNeeded;
        startPageToInsert = startPage;
        initModelDetails();

    }

	/**
	 * <p>
	 * Returns the column name.
	 * </p>
	 */
	public String getColumnName(int column)
	{
		FilterVariable[] columnVars = getColumnVariables();
		if (columnVars == null || columnVars.length == 0)
        {
            return "";
        }
        else
        {
            FilterVariable var = columnVars[column];
            return (var == null) ? "" : var.getName();
        }
	}
	/**
	 * <p>
	 * Returns the number of columns in the model. A
	 * <code>JTable<code>uses this method to determine how many columns it
	 * should create and display by default.
	 * </p>
	 */
	public int getColumnCount()
	{
		return (getColumnVariables() == null)? 0 : getColumnVariables().length;
	}
	

	/**
	 * <p>
	 * Returns the number of rows in the model. A
	 * <code>JTable<code>uses this method to determine how many rows it
	 * should create and display.
	 * </p>
	 */
	public int getRowCount()
	{
		return totalRowCount;
	}
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column) {
		// get the SimpleFilterPageTableModel associated with the row.
		SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
		if (modelAtRow != null) {
			// get the value from the SimpleFilterPageTableModel model for the row, reindexed to start from 0 within its page.
			return modelAtRow.getValueAt(getAdjustedRowIndex(row),column);
		}
		
		return "";
	}

    public void setValueAt (Object value, int row, int column) {
        // get the SimpleFilterPageTableModel associated with the row.
        SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
        if (modelAtRow != null) {
            // set the value in the SimpleFilterPageTableModel model for the row, reindexed to start from 0 within its page.
            modelAtRow.setValueAt(value, getAdjustedRowIndex(row),column);
        }
    }
	
	private int getAdjustedRowIndex(int row) {
		// Row index within its page. With page size 100, row 250 becomes index 50.
		return row % _pageSize;
	}
	
	ArrayList getRowValues(int row)
    {
        SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
        // Like getValueAt, a row whose page the memoizer does not return yields no values.
        if (modelAtRow == null)
            return null;
        return modelAtRow.getRowValues(getAdjustedRowIndex(row));
    }
	
	/**
	 * returns number of by variables for the level of the row.
	 * @param row
	 * @return number of by variables at the row's level
	 */
	public Integer getNumByvarForLevel(int row)
    {
        SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
        return modelAtRow.getNumByvarForLevel(getAdjustedRowIndex(row));
    }
	
	/**
	 * Returns the Model corresponding to the row passed.
	 * This will return a loaded page model. It will be loaded from filter returned result, 
	 * if not found already in cache.
	 * @param row
	 * @return the page model holding the row
	 */
	SimpleFilterPageTableModel getModelAtRow(int row){
		SimpleFilterPageTableModel modelAtRow = null;
		// Pages are numbered from 1. With page size 100, row 250 is on page 250/100+1 = 3.
		int pageNum = (row / _pageSize) + 1 ;
			modelAtRow = _pageMemoizer.getModelAtPage(pageNum);
		return modelAtRow ;
	}

	public void updateTableRowData(final int selectedRow) {
		int selectedPage = getPageNumberForRow(selectedRow);
		// -1 means the memoizer has no page for this row, so nothing is refreshed.
		if (selectedPage != -1) {
			refreshSinglePage(selectedPage);
			// The update event is queued on the event dispatch thread and fires only after the
			// page has been reloaded.
			SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    AggregatedPageTableModel.this.fireTableRowsUpdated(selectedRow, selectedRow);
                }
            });
			
		}
	}
	
    public void updateTableData(final int selectedRow) {
        int selectedPage = getPageNumberForRow(selectedRow);
        if (selectedPage != -1) {
            // Every page is marked dirty, so the event covers all rows from 0 to totalRowCount - 1.
            refreshPage(selectedPage, false);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    AggregatedPageTableModel.this.fireTableRowsUpdated(0, totalRowCount - 1);
                }
            });

        }
    }
	
	int getPageNumberForRow(int row){
		SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
		if(modelAtRow==null){
			return -1;
		}
		return modelAtRow.getPageNum();
	}
	
	void refreshSinglePage(int page){
		  // Marks only this one page dirty, unlike refreshPage.
		  _pageMemoizer.getModelAtPage(page).markAsDirty();
		  _pageMemoizer.updateSinglePageOnly(page);
		
	}
	
	void refreshPage(int page, boolean recalculateColumns){
		 _pageMemoizer.markAllPagesDirty();
		_pageMemoizer.updatePage(page);
	}
		
	
	
	void initModelDetails() {

		//Setting from the property for testing.
		int pageSize = -1;
		
        CacheFactory cacheFactory = FilterPageMemoizer.DEFAULT_CACHE_FACTOTY;
		int pageLoadingPolicy = 110;
		
		// The overrides below apply only when the "development" system property equals "true",
		// ignoring case.
		if(Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development"))){
			
			if(System.getProperty(FILTER_PAGE_SIZE)!= null)
				pageSize  = Integer.valueOf(System.getProperty(FILTER_PAGE_SIZE));
				
			boolean isLru = false;
			if(System.getProperty(CACHE_FACTORY_LRU_NAME) != null){
				isLru  = Boolean.valueOf(System.getProperty(CACHE_FACTORY_LRU_NAME)).booleanValue();
			}
			
			boolean isSingleLoad = false;
			if(System.getProperty(LOAD_SINGLE_PAGES) != null)
				isSingleLoad = Boolean.valueOf(System.getProperty(LOAD_SINGLE_PAGES));
			
			int maxCacheSize = -1;
			if (System.getProperty(MAX_CACHE_SIZE) != null) {
				maxCacheSize = Integer.valueOf(System.getProperty(MAX_CACHE_SIZE));
			}
			
			// Page sizes of zero or less are ignored.
			if (pageSize > 0) {
				_pageSize = pageSize;
			} 
			// A missing or negative cache size becomes 20. Zero is kept. The size is used only for
			// the LRU cache.
			if (maxCacheSize < 0) {
				maxCacheSize = 20;
			}
			if (isLru) {
				cacheFactory = new LruCacheFactory(maxCacheSize);
			} else {
				cacheFactory = new DefaultCacheFactory();
			}
			
			// 100 loads one page at a time, 110 loads multiple pages
			if (isSingleLoad) {
				pageLoadingPolicy = 100;
			}else{
				pageLoadingPolicy = 110;
			}
		}
		
			  try {
				  
				// The processor must use the same page size as the row-to-page arithmetic in this
				// class, and it is set before any page is fetched.
				_processor.setResultPageSize(_pageSize);
				_pageMemoizer = new FilterPageMemoizer(_processor,_filterName, cacheFactory, pageLoadingPolicy);
				_pageMemoizer.insertPage(startPageToInsert, refreshFilterTag);
				ServerSideFilter filter = _processor.getFilter(_filterName);
				if (filter != null) {
					// The unit count is truncated to an int.
					totalRowCount = new Double(filter.getNumFilteredUnits()).intValue();
				} else {
					totalRowCount = 0;
				}

			} catch (HierarchyFilterException e) {
				// On failure only the stack trace is printed, and totalRowCount keeps its earlier
				// value.
				e.printStackTrace();
				
			}

	
	}

	/**
	 *  This function will clear all cache pages for this model and release the processor.
	 */
	void clearAllPages(){
		_pageMemoizer.clearAllPages();
		_processor = null;
	}
	
	FilterVariable[] getColumnVariables (){
		return _pageMemoizer.getColumnVariables();
	}

	int getOverrideColumn()
    {
        // Stays -1 when there are no column variables or none has type 1003.
        int overrideCol = -1;

        FilterVariable[] vars = getColumnVariables();
        for (int i = 0; vars != null && i < vars.length; i++)
        {
            // 1003 marks the override column
            if (vars[i].getType() == 1003)
            {
                return i;
            }
        }
        return overrideCol;
    }

    int getNoteColumn()
    {
        // Stays -1 when there are no column variables or none has type 1004.
        int noteCol = -1;

        FilterVariable[] vars = getColumnVariables();
        for (int i = 0; vars != null && i < vars.length; i++)
        {
            // 1004 marks the note column
            if (vars[i].getType() == 1004)
            {
                return i;
            }
        }
        return noteCol;
    }

	
	Integer[] getColumnTypes(){
		return _pageMemoizer.getColumnTypes();
	}
	
	public int getNumPagesInCache (){
		return _pageMemoizer.getNumPages();
	}

    public void updateSelectedRow(final int firstRow, final int lastRow)
    {
        // The event is fired later on the event dispatch thread, not during this call.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                AggregatedPageTableModel.this.fireTableRowsUpdated(firstRow, lastRow);
            }
        });
    }



}
