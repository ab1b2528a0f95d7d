package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Shows filter results as one table of totalRowCount rows, split into pages of _pageSize rows that
 * a FilterPageMemoizer supplies as SimpleFilterPageTableModel instances.
 */
public class AggregatedPageTableModel extends AbstractTableModel {
  
   FilterProcessor _processor;

   String _filterName;
   
   static final int DEFAULT_PAGE_SIZE = 100;
   int _pageSize = DEFAULT_PAGE_SIZE;
   
   public static final String CACHE_FACTORY_DEFAULT_NAME = "AggregatedPageTableModel.DefaultCacheFactory";
   public static final String CACHE_FACTORY_LRU_NAME     = "AggregatedPageTableModel.LruCacheFactory";
   public static final String FILTER_PAGE_SIZE           = "AggregatedPageTableModel.FilterProcessor.PageSize";
   public static final String MAX_CACHE_SIZE             = "FilterPageMemoizer.CacheFactory.MaxCacheSize";
   public static final String LOAD_SINGLE_PAGES          = "PageLodingPolicy.SinglePage";
   public static final String LOAD_MULTIPLE_PAGES        = "PageLodingPolicy.MultiplePages";
   
   int totalRowCount;
   
   FilterPageMemoizer _pageMemoizer;
   
   boolean initialRefreshUnitsAndOrderNeeded = true;

   /**
    * Tag passed with the first page insert in initModelDetails.
    */
   private int refreshFilterTag = 100;
   
   /** First page where units must be inserted in the model. Subsequent pages are lazy loaded. */
   int startPageToInsert = 1;

   /**
    * Every constructor sets its fields before initModelDetails, which reads them.
    */
   public AggregatedPageTableModel(FilterProcessor processor, String filterName){
      this._processor = processor;
      this._filterName = filterName;
      
      initModelDetails();
   }
   public AggregatedPageTableModel(FilterProcessor processor, String filterName, int refreshFilterTag){
      this._processor = processor;
      this._filterName = filterName;
      this.refreshFilterTag = refreshFilterTag;
      
      initModelDetails();
   }
   public AggregatedPageTableModel(FilterProcessor processor, String filterName, int refreshFilterTag, int startPage){
      this._processor = processor;
      this._filterName = filterName;
      this.refreshFilterTag = refreshFilterTag;
      this.startPageToInsert = startPage;
      
      initModelDetails();
   }
   
   public AggregatedPageTableModel(FilterProcessor processor, String filterName, boolean initialRefreshNeeded){
      this._processor = processor;
      this._filterName = filterName;
      this.initialRefreshUnitsAndOrderNeeded = initialRefreshNeeded;
      
      initModelDetails();
   }
   
   public AggregatedPageTableModel(FilterProcessor processor, String filterName, boolean initialRefreshNeeded, int startPage){
      this._processor = processor;
      this._filterName = filterName;
      this.initialRefreshUnitsAndOrderNeeded = initialRefreshNeeded;
      this.startPageToInsert = startPage;
      
      initModelDetails();
   }

/*
 * (non-Javadoc)
 *
 * @see javax.swing.table.TableModel#getColumnName(int)
 */
@Override
public String getColumnName(int column) {
   FilterVariable[] columnVars = getColumnVariables();
   if ((columnVars == null) || (columnVars.length == 0)) {
      return "";
   }
   FilterVariable var = columnVars[column];
   return (var == null) ? "" : var.getName(); 
}

/*
 * (non-Javadoc)
 *
 * @see javax.swing.table.TableModel#getColumnCount()
 */
@Override
public int getColumnCount() {
   return (getColumnVariables() == null) ? 0 : getColumnVariables().length;
}

/*
 * (non-Javadoc)
 *
 * @see javax.swing.table.TableModel#getRowCount()
 */
@Override
public int getRowCount() {
   return totalRowCount;
}

/*
 * (non-Javadoc)
 *
 * @see javax.swing.table.TableModel#getValueAt(int, int)
 */
@Override
public Object getValueAt(final int row, final int column) {
   SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
   if(modelAtRow != null) {
      return modelAtRow.getValueAt(getAdjustedRowIndex(row), column);
   }
   return "";
}
public @Override void setValueAt(Object value, int row, int column) {
   SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
   if(modelAtRow != null) {
      modelAtRow.setValueAt(value, getAdjustedRowIndex(row), column);
   }
}

private int getAdjustedRowIndex(int row) {
   // Work out from the page size how many rows to adjust
   int rowAdjustment = row % (_pageSize);
   return (rowAdjustment);
}

/**
 * If there are a set of units in the table model representing findings for units <em>x</em> to
 * <em>y</em>, this will retrieve the list of values for a single row.
 * 
 * @param row Row for which you want to retrieve the list of unit's aggregated values.
 * @return List of values for the specified row, or null if none was found.
 */
ArrayList getRowValues(int row) {
   SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
   // Like getValueAt, a row whose page the memoizer does not return yields no values.
   if(modelAtRow == null) {
      return null;
   }
   return modelAtRow.getRowValues(getAdjustedRowIndex(row));
}

public Integer getNumByvarForLevel(int row) {
   SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
   return modelAtRow.getNumByvarForLevel(getAdjustedRowIndex(row));
}

SimpleFilterPageTableModel getModelAtRow(int row) {
   SimpleFilterPageTableModel modelAtRow = null;
   
   // Work out from the page size what page this row is from
   int pageNum  = (row / (_pageSize))+1;
   modelAtRow = _pageMemoizer.getModelAtPage(pageNum);
   
   return modelAtRow;
}

public void updateTableRowData(final int selectedRow){
   // First work out what page the selected row is in
   int selectedPage = getPageNumberForRow(selectedRow);
   
   if(selectedPage != -1) {
      // Only the selected page is reloaded, and only the selected row is reported as changed.
      refreshSinglePage(selectedPage);
      
      // Fire the table update
      SwingUtilities.invokeLater(new Runnable(){

         @Override
         public void run() {
            // Queued with invokeLater so the event fires on the event dispatch thread after the
            // refresh, whatever thread called.
            fireTableRowsUpdated(selectedRow, selectedRow);
         }
         
      });
   }
}

public void updateTableData(final int selectedRow){
   // First work out what page the selected row is in
   int selectedPage = getPageNumberForRow(selectedRow);
   
   if(selectedPage != -1) {
      // Every cached page is marked dirty, but only the selected page is reloaded now.
      refreshPage(selectedPage, false);
      
      // Fire the table update
      SwingUtilities.invokeLater(new Runnable(){

         @Override
         public void run() {
            // Reports every row from 0 to totalRowCount - 1 as updated.
            fireTableRowsUpdated(0, totalRowCount - 1);
         }
         
      });
   }
   
}

int getPageNumberForRow(int row) {
   SimpleFilterPageTableModel modelAtRow = getModelAtRow(row);
   if(modelAtRow == null) {
      return -1;
   }
   // Page number comes from the page model itself, not from the row arithmetic.
   return modelAtRow.getPageNum();
}

void refreshSinglePage(int page){
   _pageMemoizer.getModelAtPage(page).markAsDirty();
   
   _pageMemoizer.updateSinglePageOnly(page);
}

/**
 * Marks all cached pages dirty and reloads the given page
 * 
 * @param page Page to refresh
 */
void refreshPage(int page, boolean recalculateColumns){
  
   _pageMemoizer.markAllPagesDirty();
   
   _pageMemoizer.updatePage(page);
}

void initModelDetails() {
   // Check the developer properties for alternative settings
   int pageSize = -1;
   CacheFactory cacheFactory = FilterPageMemoizer.DEFAULT_CACHE_FACTOTY;
   // 110 loads multiple pages and 100 single pages only; without developer settings the
   // multiple-page policy is used.
   int pageLoadingPolicy = 110;
   
   // Overrides are read only when the "development" property equals "true", ignoring case;
   // otherwise page size 100 and the default cache factory apply.
   if(Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development"))) {
      if(System.getProperty(FILTER_PAGE_SIZE) != null ) {
         // A non-numeric value throws NumberFormatException out of the constructor.
         pageSize = Integer.valueOf(System.getProperty(FILTER_PAGE_SIZE)).intValue();
      }
      

      boolean isLru = false;
      if(System.getProperty(CACHE_FACTORY_LRU_NAME) != null) {
         isLru = Boolean.valueOf(System.getProperty(CACHE_FACTORY_LRU_NAME)).booleanValue();
      }
      
      boolean isSingleLoad = false;
      if(System.getProperty(LOAD_SINGLE_PAGES) != null) {
         isSingleLoad = Boolean.valueOf(System.getProperty(LOAD_SINGLE_PAGES)).booleanValue();
      }

      /**
       *  Max cache size can be configured for either cache type
       */
      int maxCacheSize = -1;
      if(System.getProperty(MAX_CACHE_SIZE) != null) {
         maxCacheSize = Integer.valueOf(System.getProperty(MAX_CACHE_SIZE)).intValue();
      }
      
      // A missing or non-positive size keeps the default of 100.
      if(pageSize > 0) {
         _pageSize = pageSize;
      }
      
      // The cache size only reaches the LRU factory; the default factory ignores it.
      if(maxCacheSize < 0) {
         maxCacheSize = 20; // Fall back to a default 20 page cache size
      }

      if(isLru) {
         cacheFactory = new LruCacheFactory(maxCacheSize);
      } else {
         cacheFactory = new DefaultCacheFactory();
      }
      

      
      // 100 loads single pages only, 110 loads multiple pages
      if(isSingleLoad) {
         pageLoadingPolicy = 100;
      } else {
         pageLoadingPolicy = 110;
      }      
   }


   try {
      // Make sure the filter processor has the page size on it
      _processor.setResultPageSize(_pageSize);
      
      // Setup the memoizer
      _pageMemoizer = new FilterPageMemoizer(_processor, _filterName, cacheFactory, pageLoadingPolicy);
      
      // Insert the page
      _pageMemoizer.insertPage(startPageToInsert, refreshFilterTag);
      
      // Get the number of filtered units after this last update
      ServerSideFilter filter = _processor.getFilter(_filterName);
      if (filter != null){
            // The unit count is truncated to an int.
            totalRowCount = new Double( filter.getNumFilteredUnits()).intValue();
      } else {
         totalRowCount = 0;
      }

   } catch (HierarchyFilterException e) {
      // After a failure the row count is left at its current value, 0 on first construction, and
      // the memoizer may not exist.
      e.printStackTrace();
   }
}

void clearAllPages() {
   // The processor reference is dropped after the pages are cleared.
   _pageMemoizer.clearAllPages();
   /** Clear all internal data structure references **/
   this._processor = null;
}

FilterVariable[] getColumnVariables() {
   return _pageMemoizer.getColumnVariables();
}

/** Needed to let renderer know where Override column is **/
int getOverrideColumn() {
   int overrideCol = -1;
   
   FilterVariable[] vars = getColumnVariables();
   for(int i = 0; vars != null && i < vars.length; i++) {
      // The first column of type 1003 is returned; -1 when there is none or no column information.
      if(vars[i].getType() == 1003) {
         return i;
      }
   }
   
   return overrideCol;
}

/** Needed to let renderer know where note column is **/
int getNoteColumn() {
   int noteCol = -1;
   
   FilterVariable[] vars = getColumnVariables();
   for(int i = 0; vars != null && i < vars.length; i++) {
      // The first column of type 1004 is returned; -1 when there is none or no column information.
      if(vars[i].getType() == 1004) {
         return i;
      }
   }
   
   return noteCol;
}

Integer[] getColumnTypes() {
   return _pageMemoizer.getColumnTypes();
}

public int getNumPagesInCache() {
   return _pageMemoizer.getNumPages();
}
public void updateSelectedRow(final int firstRow , final int lastRow)  {
   
   // Only fires the update event on the event dispatch thread; no data is reloaded.
   SwingUtilities.invokeLater(new Runnable(){
      public void run() {
         fireTableRowsUpdated(firstRow, lastRow);
      }
   });
}
}
