package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import com.ralnoro.analytics.forecasting.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches page table models for one filter, loading pages one at a time (policy 100) or in windows
 * of PAGE_LOT_SIZE pages (any other policy), and counts hits and misses.
 */
public class FilterPageMemoizer implements PageLodingPolicy,CacheStatistics {
	
	int PAGE_LOT_SIZE = 5;
	
	public static final String PAGE_LOAD_SIZE = "PageLodingPolicy.MultiplePages.NumPagesToLoad";

	/**
	 * FilterProcessor to be used for retreiving pages.
	 */
	FilterProcessor _processor;
	
	/**
	 * The filter name against which the filter results are to be retreived.
	 */
	String _filterName;
	
	/**
	 * Latest filter results retreived.
	 */
	FilterResults _results;
	
	/**
	 * The columns of the variales associated with the filter.
	 */
	FilterVariable [] _columnVars;

	/**
	 * The data types of the variables associated with the filter.
	 */
	Integer[] _colDataTypes;
	
	/**
	 * The column format names.
	 */
	String[] _columnFormats;
	
	Map[] byColumnValues;
	
	int totalPages;
	
	/**
	 * An instance of {@link CacheFactory} to be used for 
	 * creating an instances of the desired cache.
	 * */
	CacheFactory _cacheFactory;
	
	/**
	 * The current page loading policy, represented as an int.
	 * */
	int _pageLoadPolicy;
	
	/**
	 * The default page loading stategy if no explicit policy is set.
	 * */
	static final int DEFAULT_PAGE_LOAD_STRATEGY = 110;
	
	/**
	 * The max pages to be cached. 
	 * */
	static final int MAX_PAGES_IN_CACHE = 20;
	
	/**
	 * The default factory for creating the page cache.
	 * */
	static final CacheFactory DEFAULT_CACHE_FACTOTY =
		new LruCacheFactory(MAX_PAGES_IN_CACHE); 
	
	/**
	 * The actual cache for storing pages.
	 * */
	Map _pageModelCache;
	
	private int hits;

	private int misses;
	
	/**
	 * Constructs a new <code>FilterPageMemoizer</code> with the 
	 * supplied {@link FilterProcessor} and the filterName. The cache factory is 
	 * used as {@link DEFAULT_CACHE_FACTOTY} and the page loading stratgy is used
	 * as {@link DEFAULT_PAGE_LOAD_STRATEGY}.
	 * 
	 * @param processor - The FilterProcessor to be used for retreiving pages
	 * @param filterName - Name of the Filter agaist which pages are to retreived 
	 */	
	public FilterPageMemoizer(FilterProcessor processor, String filterName) {
		this(processor, filterName, DEFAULT_CACHE_FACTOTY, DEFAULT_PAGE_LOAD_STRATEGY);		
	}
	
	/**
	 * Constructs a new <code>FilterPageMemoizer</code> with the 
	 * supplied {@link FilterProcessor}, the filterName, cache factory and the 
	 * page loading stratgy.
	 * 
	 * @param processor - The FilterProcessor to be used for retreiving pages
	 * @param filterName - Name of the Filter agaist which pages are to retreived 
	 * @param factory - Cache factory 
	 * @param pageLoadPolicy - int representing the page loading strategy
	 */
	public FilterPageMemoizer(FilterProcessor processor, String filterName,
			CacheFactory factory, int pageLoadPolicy) {
		super();
		_processor = processor;
		_filterName = filterName;
		_cacheFactory = factory;
		_pageLoadPolicy = pageLoadPolicy;
		setPageLotSize();
	}
	
	/*
	 * In development mode the page lot size can be overridden
	 * through a JVM property.
	 */
	private void setPageLotSize() {
		// The size only changes when the "development" property is "true" and the override parses
		// to a positive number, so 0 or a negative value keeps the default of 5.
		int pageLoadSize = -1;
		if(Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("development")) && System.getProperty(PAGE_LOAD_SIZE) != null){
			pageLoadSize = Integer.valueOf(System.getProperty(PAGE_LOAD_SIZE));		
		}
		if(pageLoadSize > 0)
			PAGE_LOT_SIZE = pageLoadSize;			
	}
	
	/**
	 * Every call counts as a miss, including the single-page path.
	 */
	void insertPage(int page, int refreshFilterTag){
		misses++;
		switch (_pageLoadPolicy) {
		case 100: // single page
			insertSinglePage(page, refreshFilterTag);
			break;
		default:
			insertMultiplePages(page, refreshFilterTag);
			break;
		}
	}
	
	private int updateSinglePage(int page) {
		
		SimpleFilterPageTableModel pageModel =
			(SimpleFilterPageTableModel) _pageModelCache.get(new Integer(page));
		int rowsUpdated = 0;
		
		/*
		 * Filters the one page as  defined.
		 * */
		try {
 			// Refreshes always pass 100 as the tag, while inserts pass the caller's tag.
 			_results = _processor.getFilterResultPage(_filterName, page, 1,
					 true, 100, !isSystemException());

			if(_results != null){				
				ArrayList pages = (ArrayList)_results.getResultPages();				
				List numByVarPages = _results.getResultNumByVarPages();
				
				if(pages.isEmpty())
					return rowsUpdated;
				ArrayList filterPage = (ArrayList) pages.get(0);
				List numByVarPage = null;
				if(numByVarPages != null)
					numByVarPage = (ArrayList) numByVarPages.get(0);
				
				rowsUpdated = filterPage.size();
				
				if(pageModel != null){
					pageModel.setResultRows(filterPage);
					pageModel.setNumByVars(numByVarPage);
				}else
					_pageModelCache.put(new Integer(page),
							new SimpleFilterPageTableModel(filterPage,
									numByVarPage, _colDataTypes,
									_columnFormats, _columnVars, page));
			}
	
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
		return rowsUpdated;
	}
	
	/**
	 * Re-inserts multiple pages into the cache 
	 * for the dirty-page's page no. 
	 * 
	 * @param page - The actual page no. which is dirty.
	 * 
	 * @return the no. of rows updated.
	 */
	private int updateMultiplePages(int page) {

		// Returns -1 with no processor, an empty window or no results; otherwise the sum of rows
		// over the refreshed pages.
		int rowsUpdated = -1;
		
		if (_processor == null)
			return rowsUpdated;
	
		int possibleStartPage;
		int possibleEndPage;

		if (_columnVars != null) {
			// Centres the window on the page. With PAGE_LOT_SIZE 5 and page 10 this loads 8..12;
			// page 1 gives -1, clamped to 1..5; with totalPages 3 the end is cut to 3.
			possibleStartPage = page - PAGE_LOT_SIZE / 2;
			if (possibleStartPage < 1) 
				possibleStartPage = 1;

			possibleEndPage = possibleStartPage + PAGE_LOT_SIZE - 1;
			if (possibleEndPage > totalPages) 
				possibleEndPage = totalPages;
			
		} else {
			// Until column metadata exists, the window starts at the page itself and the cache is
			// replaced with a fresh one.
			possibleStartPage = page;
			possibleEndPage = possibleStartPage + PAGE_LOT_SIZE - 1;
			_pageModelCache = _cacheFactory.createCache();	
		}

		SimpleFilterPageTableModel pageModel = null;
		try {
			
			// The start can pass the end when the page lies beyond totalPages.
			if(possibleStartPage > possibleEndPage)
				return rowsUpdated;
			
			_results = _processor.getFilterResultPage(_filterName, possibleStartPage,
							possibleEndPage - possibleStartPage + 1, true,				
							100, !isSystemException());


			if (_results == null)
				return rowsUpdated;

			rowsUpdated = 0;
			ArrayList pages = (ArrayList) _results.getResultPages();
			List byVarPages = _results.getResultNumByVarPages();
			ArrayList filterPage = null;
			List numByVarsPages = null;

			for (int i = 0; i < pages.size(); i++) {

				filterPage = (ArrayList) pages.get(i);
				if (byVarPages != null)
					numByVarsPages = (ArrayList) byVarPages.get(i);

				rowsUpdated = rowsUpdated + filterPage.size();
				pageModel = (SimpleFilterPageTableModel) _pageModelCache
						.get(new Integer(possibleStartPage + i));

				if (pageModel != null) {

					pageModel.setResultRows(filterPage);
					pageModel.setNumByVars(numByVarsPages);

					} else
						_pageModelCache.put(new Integer(possibleStartPage
								+ i), new SimpleFilterPageTableModel(filterPage,
								numByVarsPages, _colDataTypes, _columnFormats,
								_columnVars, possibleStartPage + i));
			}
 
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}

		return rowsUpdated;
	}
	
	/**
	 * A page that is not cached is loaded first; a page marked dirty is refetched before it is
	 * returned.
	 */
	SimpleFilterPageTableModel getModelAtPage(int page) {
		
		if(_pageModelCache != null && _pageModelCache.containsKey(new Integer(page)))
			hits++;
		else{
			insertPage(page, 101);
		}
		
		SimpleFilterPageTableModel pageModel = (SimpleFilterPageTableModel) _pageModelCache
				.get(new Integer(page));
		
		if(pageModel != null && pageModel.isDirty())
			updatePage(page);
		
		return pageModel;
	}
	
	void updatePage(int page){
		
		switch (_pageLoadPolicy) {
		case 100: // single page
			updateSinglePage(page);
			break;
		default:
			updateMultiplePages(page);
			break;
		}
	}

	/**
	 * Refreshes a single page, it assumes that page model entry 
	 * for that page exists in the cache - pageModelCache. If not it adds 
	 * a new one.
	 * */
	void updateSinglePageOnly(int page) {
		updateSinglePage(page);
	}
	
	/**
	 * Inserts only one page starting from the <code>page</code>> and
	 * upto pase <code>page</code>.
	 * 
	 * @param page - The actual page no. to be added
	 * @param refreshFilterTag - Refresh Tag 
	 */
	private void insertSinglePage(int page, int refreshFilterTag) {
		
		if (_pageModelCache == null)
			_pageModelCache = _cacheFactory.createCache();
		
		/*
		 * Filters the one page as  defined.
		 * */
		try {
			 _results = _processor.getFilterResultPage(_filterName, page, 1,
					 true, refreshFilterTag,
					 !isSystemException());

			if(_results == null)
				return;
			// Column metadata and totalPages are captured only on the first load and kept until
			// clearAllPages resets them.
			if(_results != null && _columnVars == null){
				_columnVars = _results.getColumnVariables();
				_colDataTypes = _results.getColumnDataTypes();
				_columnFormats = _results.getColumnFormatNames();
				byColumnValues = _results.getByColumnRawToFormattedValues();
				// The maximum page number arrives as a double and is truncated, so 3.0 gives 3.
				totalPages = new Double(_results.getMaxPageNumber()).intValue();			
			}
			ArrayList pages = (ArrayList)_results.getResultPages();				
			List byVarPages = _results.getResultNumByVarPages();
			ArrayList filterPage = null;
			List numByVarPage = null;
			// An empty result still caches a model for the page, with null rows.
			if(!pages.isEmpty()){
				filterPage = (ArrayList) pages.get(0);
				if(byVarPages != null)
					numByVarPage = (ArrayList) byVarPages.get(0);
			}
				
			_pageModelCache.put(new Integer(page),
					new SimpleFilterPageTableModel(filterPage, numByVarPage,
							_colDataTypes, _columnFormats, _columnVars,
							byColumnValues,page));
	
		} catch (HierarchyFilterException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Inserts up to PAGE_LOT_SIZE pages around the <code>page</code>
	 * into the cache. On the first load the pages start at <code>page</code>.
	 * 
	 * @param page - The actual page no. to be added
	 * @param refreshFilterTag - Refresh Tag 
	 */
	private void insertMultiplePages(int page, int refreshFilterTag) {
		
		if (_processor == null)
			return;
	
		int possibleStartPage;
		int possibleEndPage;

		// Same window rule as updateMultiplePages, so inserts and refreshes cover the same pages.
		if (_columnVars != null) {
			possibleStartPage = page - PAGE_LOT_SIZE / 2;
			if (possibleStartPage < 1) 
				possibleStartPage = 1;

			possibleEndPage = possibleStartPage + PAGE_LOT_SIZE - 1;
			if (possibleEndPage > totalPages) 
				possibleEndPage = totalPages;
			
		} else {
			possibleStartPage = page;
			possibleEndPage = possibleStartPage + PAGE_LOT_SIZE - 1;
			_pageModelCache = _cacheFactory.createCache();	
		}

		if (possibleStartPage > possibleEndPage)
			return;
		
		try {

			_results = _processor.getFilterResultPage(_filterName,
							possibleStartPage,
							possibleEndPage - possibleStartPage + 1, true, refreshFilterTag,
							!isSystemException());

			if (_results == null)
				return;

			if (_results != null && _columnVars == null) {
				
				_columnVars = _results.getColumnVariables();
				_colDataTypes = _results.getColumnDataTypes();
				_columnFormats = _results.getColumnFormatNames();
				byColumnValues = _results.getByColumnRawToFormattedValues();
				totalPages = new Double(_results.getMaxPageNumber()).intValue();
			}
 
			ArrayList pages = (ArrayList) _results.getResultPages();
			List byVarPages = _results.getResultNumByVarPages();
			ArrayList filterPage = null;
			List numByVarsPages = null;

			for (int i = 0; i < pages.size(); i++) {

				filterPage = (ArrayList) pages.get(i);
				if (byVarPages != null)
					numByVarsPages = (ArrayList) byVarPages.get(i);

				_pageModelCache.put(new Integer(possibleStartPage + i),
						new SimpleFilterPageTableModel(filterPage,
								numByVarsPages, _colDataTypes, _columnFormats,
								_columnVars, byColumnValues, possibleStartPage + i));
			}
 
		} catch (HierarchyFilterException e) {
			// Turns the busy indicator off on failure so the busy state is cleared.
			BusyStateIndicator.setBusy(false);
			System.out.println("Exception loading page  >>>>>>>>>>>>>>>>>>>"); 
			e.printStackTrace();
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
	 * Each model is cleaned up before the cache is emptied. Nulling _columnVars makes the next
	 * insert behave as a first load. The cache must already exist.
	 */
	void clearAllPages(){
		Iterator iter = _pageModelCache.values().iterator();
		SimpleFilterPageTableModel pageModel = null;
		while (iter.hasNext()) {
			pageModel = (SimpleFilterPageTableModel) iter.next();
			pageModel.cleanUpFilterModel();
		}
		_pageModelCache.clear();
		_results = null;
		_columnVars = null;
		_colDataTypes = null;
		byColumnValues = null; 
		_columnFormats = null;
	}
	
	void markAllPagesDirty() {
		Iterator iter = _pageModelCache.values().iterator();
		SimpleFilterPageTableModel pageModel = null;
		while (iter.hasNext()) {
			pageModel = (SimpleFilterPageTableModel) iter.next();
			pageModel.markAsDirty();
		}
	}
	
	public int getNumPages(){
		return _pageModelCache.size();
	}
	
	private boolean isSystemException() {
		// The final fetch argument is false only when the name is exactly "SystemException",
		// case-sensitive; the name must not be null.
		return _filterName.compareTo("SystemException") == 0;
	}
}
