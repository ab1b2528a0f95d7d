/*
 * Caches per-page table models for a named filter's results, fetching rows from the
 * FilterProcessor on a miss and counting hits and misses. getModelAtPage is the entry point. A
 * cached page counts as a hit; otherwise insertPage fetches either that one page (policy 100) or a
 * window of up to PAGE_LOT_SIZE pages around it, and a page marked dirty is refetched in place
 * through updatePage. The first successful insert records the column variables, types, formats,
 * by-column value maps and total page count, and once _columnVars is set the window becomes
 * centred and clipped. clearAllPages resets that metadata so the next fetch reads it again, while
 * markAllPagesDirty only flags pages for refetch on their next access.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterPageMemoizer implements PageLodingPolicy, CacheStatistics {
	
	/**
	 * Number of pages requested per multi-page fetch; the default is 5, and the constructor may
	 * replace it from a system property.
	 */
	int PAGE_LOT_SIZE=5;
	/**
	 * Read only when the "development" property equals true, ignoring case; a value of 1 or more
	 * overrides PAGE_LOT_SIZE.
	 */
	public static final String PAGE_LOAD_SIZE = "PageLodingPolicy.MultiplePages.NumPagesToLoad";
	
	FilterProcessor _processor;
	String _filterName;
	FilterResults _results;
	FilterVariable[] _columnVars;
	Integer[] _colDataTypes;
	String[] _columnFormats;
	Map[] byColumnValues;
	/**
	 * Page count taken from the first results; it is the upper bound when a centred window is
	 * clipped.
	 */
	int totalPages;
	CacheFactory _cacheFactory;
	int _pageLoadPolicy;
	
	/**
	 * Any policy other than 100 selects multi-page loading, so this default takes the window path.
	 */
	static final int DEFAULT_PAGE_LOAD_STRATEGY = 110;
	static final int MAX_PAGES_IN_CACHE = 20;
	/**
	 * Static, so this one factory object serves every instance built through the two-argument
	 * constructor.
	 */
	static final CacheFactory DEFAULT_CACHE_FACTOTY = new LruCacheFactory(MAX_PAGES_IN_CACHE);
	
	/**
	 * Maps an Integer page number to a SimpleFilterPageTableModel; it stays null until the first
	 * load creates it.
	 */
	Map _pageModelCache;
	
	private int hits;
	private int misses;
	
	public FilterPageMemoizer(FilterProcessor processor, String filterName) {
		this(processor, filterName, DEFAULT_CACHE_FACTOTY, DEFAULT_PAGE_LOAD_STRATEGY);
	}
	
	public FilterPageMemoizer(FilterProcessor processor, String filterName, CacheFactory factory, int pageLoadPolicy) {
		_processor=processor;
		_filterName=filterName;
		_cacheFactory=factory;
		_pageLoadPolicy=pageLoadPolicy;
		setPageLotSize();
	}
	
	private void setPageLotSize() {
		// Starting at -1 leaves PAGE_LOT_SIZE unchanged when the property is absent or not in
		// development mode; a non-numeric value makes Integer.valueOf throw NumberFormatException
		// out of the constructor.
		int pageLoadSize = -1;
		if (Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development")) && (System
				.getProperty(PAGE_LOAD_SIZE) != null))
			pageLoadSize = Integer.valueOf(System.getProperty(PAGE_LOAD_SIZE));
		if (pageLoadSize > 0)
			PAGE_LOT_SIZE=pageLoadSize;
	}
	
	/**
	 * A miss is counted before loading, whether or not the fetch then succeeds.
	 */
	void insertPage(int page, int refreshFilterTag) {
		misses++;
		switch(_pageLoadPolicy) {
			case 100:	insertSinglePage(page, refreshFilterTag); 		break;
			default:	insertMultiplePages(page, refreshFilterTag);	break;
		}
	}
	
	/**
	 * Refetches one page and writes its rows into the cached model, or caches a new model if that
	 * page is no longer in the cache. It returns the row count, or 0 on null or empty results or
	 * an exception. It passes a fixed 100 as the refresh argument and reads no column metadata, so
	 * it relies on an earlier insert having set that metadata.
	 */
	private int updateSinglePage(int page) {
	    SimpleFilterPageTableModel pageModel= (SimpleFilterPageTableModel)_pageModelCache.get(new Integer(page)); 
		int rowsUpdated = 0;
		
		try {
			_results=_processor.getFilterResultPage(_filterName, page, 1, true, 100,!isSystemException());
			if (_results != null) {
				ArrayList pages = (ArrayList)_results.getResultPages();
				List numByVarPages = _results.getResultNumByVarPages();
				if (pages.isEmpty())
					return rowsUpdated;
				ArrayList filterPage = (ArrayList)pages.get(0);
				List numByVarPage = null;
				if (numByVarPages != null)
					numByVarPage = (ArrayList)numByVarPages.get(0);
				rowsUpdated = filterPage.size();
				if (pageModel != null) {
					pageModel.setResultRows(filterPage);
					pageModel.setNumByVars(numByVarPage);
				}
				else {
					_pageModelCache.put(new Integer(page), new SimpleFilterPageTableModel(filterPage, numByVarPage, _colDataTypes, _columnFormats, _columnVars, page));
				}
			}
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
		return rowsUpdated;
	}

	/**
	 * Refetches the window around page and refreshes each returned model. It returns -1 when there
	 * is no processor, the range is empty or the results are null; otherwise it returns the summed
	 * row count.
	 */
	private int updateMultiplePages(int page) {
		int rowsUpdated = -1;
		if (_processor == null) {
			return rowsUpdated;
		}
		
		int possibleStartPage;
		int possibleEndPage;

		if (_columnVars != null) {
			// The window is centred on page. With PAGE_LOT_SIZE 5 and page 7 it spans 5..9. For
			// page 1 the start of -1 clamps to 1, giving 1..5, and with totalPages 3 the end clips
			// to 3.
			possibleStartPage = page - PAGE_LOT_SIZE/2 ; 
			if (possibleStartPage < 1) possibleStartPage=1;
			
			possibleEndPage = possibleStartPage+PAGE_LOT_SIZE-1;
			if (possibleEndPage > totalPages) possibleEndPage=totalPages;
		} else {
			// Without metadata totalPages is unknown, so the window starts at page and runs
			// forward, and a fresh cache replaces any cached pages.
			possibleStartPage = page; 
			possibleEndPage = page+PAGE_LOT_SIZE-1;
			_pageModelCache = _cacheFactory.createCache();
		}

		SimpleFilterPageTableModel pageModel=null;
	    
		try {
			// The end falls below the start when totalPages is 0 or page lies past the last page,
			// and then no request is made.
			if (possibleStartPage > possibleEndPage) return rowsUpdated;
			
			_results=_processor.getFilterResultPage(_filterName, possibleStartPage, (possibleEndPage-possibleStartPage+1), true, 100, !isSystemException());
			if (_results == null)
				return rowsUpdated;
			rowsUpdated = 0;
			ArrayList pages = (ArrayList)_results.getResultPages();
			List byVarPages = _results.getResultNumByVarPages();
			
			ArrayList filterPage  = null;
			List numByVarsPages = null;
			for(int i=0;i<pages.size();i++){
				filterPage = (ArrayList)pages.get(i);
				if (byVarPages != null)
					numByVarsPages = (ArrayList) byVarPages.get(i);
				rowsUpdated = rowsUpdated + filterPage.size();
				// Response pages are matched by position, so entry i belongs to page
				// possibleStartPage+i.
				pageModel= (SimpleFilterPageTableModel)_pageModelCache.get(new Integer(possibleStartPage+i));
				if (pageModel != null) {
					pageModel.setResultRows(filterPage);
					pageModel.setNumByVars(numByVarsPages);
				}
				else {
					_pageModelCache.put(new Integer(possibleStartPage+i), new SimpleFilterPageTableModel(filterPage, numByVarsPages, _colDataTypes, _columnFormats, _columnVars, possibleStartPage+i));
				}
			}
			
		}
		catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
		return rowsUpdated ;
	}
	
	/**
	 * Returns the cached model for page, loading it on a miss. The result is null if the cache was
	 * never created or the load stored nothing for that page. A dirty model is refetched, and the
	 * same object is returned with its rows replaced.
	 */
	SimpleFilterPageTableModel getModelAtPage(int page) {
		if (_pageModelCache != null && _pageModelCache.containsKey(new Integer(page))) {
			hits++;
		}
		else {
			insertPage(page, 101);
		}
		SimpleFilterPageTableModel pageModel = _pageModelCache == null ? null : (SimpleFilterPageTableModel)_pageModelCache.get(new Integer(page));
		
		//Should check the page for right values 
		if (pageModel != null && pageModel.isDirty()) {
			updatePage(page);
		}
		
		return pageModel;
	}
	
	void updatePage(int page) {
		
		switch(_pageLoadPolicy) {
			case 100:	updateSinglePage(page); 	break;
			default:	updateMultiplePages(page); 	break;
		}
	}
	
	/**
	 * Bypasses the load policy and refetches only this page.
	 */
	void updateSinglePageOnly(int page) {
		updateSinglePage(page);
	}

	/**
	 * Caches a model even when the response has no pages, in which case the rows and by-variable
	 * list are null.
	 */
	private void insertSinglePage(int page, int refreshFilterTag) {
		if (_pageModelCache == null)
			_pageModelCache = _cacheFactory.createCache();

		try {
			_results=_processor.getFilterResultPage(_filterName, page, 1, true, refreshFilterTag, !isSystemException());
			if (_results == null)
				return;
			
			if (_results != null) {
				// Metadata is captured only from the first non-null response; later pages reuse it
				// until clearAllPages resets it.
				if (_columnVars == null) {
		    		_columnVars = _results.getColumnVariables();
		    		_colDataTypes = _results.getColumnDataTypes();
		    		_columnFormats = _results.getColumnFormatNames();	
		    		byColumnValues=_results.getByColumnRawToFormattedValues();
					// getMaxPageNumber is wrapped in a Double and truncated to int.
					totalPages=new Double(_results.getMaxPageNumber()).intValue();	    		
				}
			}
			ArrayList pages = (ArrayList) _results.getResultPages();
			List byVarPages = _results.getResultNumByVarPages();
			
			ArrayList filterPage = null;
			List numByVarPage = null;				

			if (!pages.isEmpty()) {
				filterPage = (ArrayList)pages.get(0);
				if (byVarPages != null)
					numByVarPage = (ArrayList) byVarPages.get(0);
			}
			_pageModelCache.put(new Integer(page), new SimpleFilterPageTableModel(filterPage, numByVarPage, _colDataTypes, _columnFormats, _columnVars,byColumnValues, page));
	    
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
	}
	
	private void insertMultiplePages(int page, int refreshFilterTag) {
		if (_processor == null)
			return;
		
		int possibleStartPage;
		int possibleEndPage;

		if (_columnVars != null) {
			possibleStartPage = page - PAGE_LOT_SIZE/2 ; 
			if (possibleStartPage < 1) possibleStartPage=1;
			
			possibleEndPage = possibleStartPage+PAGE_LOT_SIZE-1;
			if (possibleEndPage > totalPages) possibleEndPage=totalPages;
		} else {
			possibleStartPage = page; 
			possibleEndPage = page+PAGE_LOT_SIZE-1;
			// The new cache replaces any existing one, so a load made before metadata exists
			// starts from an empty cache.
			_pageModelCache = _cacheFactory.createCache();
		}

	    
		try {
			if (possibleStartPage > possibleEndPage) return;
			
			// The page count is end minus start plus one; for example, 5..9 requests 5 pages.
			_results=_processor.getFilterResultPage(_filterName, possibleStartPage, possibleEndPage - possibleStartPage + 1, true, refreshFilterTag, !isSystemException());
			if (_results == null)
				return;
			if (_results != null) {
				if (_columnVars == null) {
		    		_columnVars=_results.getColumnVariables();
		    		_colDataTypes = _results.getColumnDataTypes();
		    		_columnFormats = _results.getColumnFormatNames();	
		    		byColumnValues=_results.getByColumnRawToFormattedValues();
		    		// Keep track of total page count for the result set
					totalPages=new Double(_results.getMaxPageNumber()).intValue();	    		
				}
			}
				
			ArrayList pages = (ArrayList)_results.getResultPages();
			List byVarPages = _results.getResultNumByVarPages();
			
			ArrayList filterPage  = null;
			List numByVarsPages = null;

			for(int i=0;i<pages.size();i++){
				filterPage = (ArrayList)pages.get(i);
				if (byVarPages != null)
					numByVarsPages = (ArrayList) byVarPages.get(i);
				_pageModelCache.put(new Integer(possibleStartPage+i), new SimpleFilterPageTableModel(filterPage, numByVarsPages, _colDataTypes, _columnFormats, _columnVars, byColumnValues, possibleStartPage+i));
			}			
		} catch (HierarchyFilterException e) {
			BusyStateIndicator.setBusy(false);
		}
	}
	
	FilterVariable[] getColumnVariables() {
		return _columnVars;
	}
	
	Integer[] getColumnTypes() {
		return _colDataTypes;
	}
	
	String[] getColumnFormatNames() {
		return _columnFormats;
	}

	public int getHits() {
		return hits;
	}

	public int getMisses() {
		return misses;
	}

	public int getMaxPagesToLoadAtATime() {
		return PAGE_LOT_SIZE;
	}

	/**
	 * Each cached model is cleaned up before the cache is emptied. Nulling _columnVars makes the
	 * next load read metadata again and use a forward window. A page must have been loaded first,
	 * since the cache is created lazily.
	 */
	void clearAllPages() {
		for (Iterator iter = _pageModelCache.values().iterator(); iter.hasNext(); ) {
			SimpleFilterPageTableModel pageModel = (SimpleFilterPageTableModel) iter.next();
			pageModel.cleanUpFilterModel();
		}
		_pageModelCache.clear();
		_results = null;
		_columnVars = null;
		_colDataTypes = null;
		byColumnValues = null;
		_columnFormats = null;
	}
	
	/**
	 * Only flags the models; each one is refetched on its next getModelAtPage call. The cache must
	 * already exist.
	 */
	void markAllPagesDirty() {
		for (Iterator iter = _pageModelCache.values().iterator(); iter.hasNext(); ) {
			SimpleFilterPageTableModel pageModel = (SimpleFilterPageTableModel)iter.next();
			pageModel.markAsDirty();
		}
	}

	/**
	 * Counts the pages held in the cache, not the total pages in the result set.
	 */
	public int getNumPages() {
		return _pageModelCache.size();
	}
	
	/**
	 * A filter named SystemException passes false as the last argument of getFilterResultPage, and
	 * every other filter passes true.
	 */
	private boolean isSystemException() {
		return _filterName.compareTo("SystemException")==0;
	}
	
}
