package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.CompositeView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Pagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFactoryProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions.BaseAction;
import com.ralnoro.analytics.mfg.warranty.webapp.lpage.common.model.AnalysisDataList;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * The purpose of this class is to provide method to check 
 * analysis data for PDF warnings like individual analysis cell limit 
 * exceeded. 
 *  
 */
public class CheckViewPdfWarningsAction {

	/**
	 * This method evaluates in all analysis cells having paged tables if
	 * any of the cell has its page count exceeded. The outcome and the allowed
	 * page count are stored as request attributes.
	 * @param request
	 * @param analysisResult
	 */
	public static void checkPDFWarnings(HttpServletRequest request, AnalysisResult analysisResult) throws Exception {
		List analysisViews = analysisResult.getViews();
		Iterator analysisViewsIterator  = analysisViews.iterator();
		Locale locale = getLocale(request);
		AnalysisDataList results = new AnalysisDataList();
		boolean addTitle = false;
		while(analysisViewsIterator.hasNext()) {
			AnalysisView view = (AnalysisView) analysisViewsIterator.next();
			checkAnalysisData(request, view, results, locale, addTitle);
			addTitle = true;
		}
		// Both attributes are set on every call, even when no paged table was found. The page can
		// therefore always read them. When nothing was flagged, their values are whatever the
		// result list starts with.
		request.setAttribute("hasPageLimitExceeded", results.hasPageLimitExceededInAnyAnalysis());
		// When several tables exceed the limit, this holds the limit recorded by the last one
		// checked.
		request.setAttribute("maxPageLimit", new Integer(results.getNoOfAllowedPages()));
	}
	
	/**
	 * Checks the pagecount for any paged table found in the analysis and records
	 * in the results whether the allowed page count is exceeded.
	 * @param request
	 * @param viewData
	 * @param results
	 */
    private static void checkAnalysisData( HttpServletRequest request, AnalysisView viewData,
            AnalysisDataList results, Locale locale, boolean addTitle) throws Exception
    {
        // Composite views are walked recursively, so paged tables nested at any depth are checked.
        // Views of any other type are ignored.
        if (viewData instanceof CompositeView)
        {
            CompositeView compositeView = (CompositeView) viewData;

            List views = compositeView.getViews();
            for (Iterator iter = views.iterator();
                 iter.hasNext();
                )
            {
                AnalysisView childView = (AnalysisView) iter.next ();
                checkAnalysisData( request, childView, results, locale, true);
            }
        }
        else if (viewData instanceof PagedTableView)  // Check to see if to stop pdf generation based
        											// on table pagecount.
        {
            checkPagedTableView(request, (PagedTableView)viewData, results);
        }
    }

 	/**
	 * @param request
	 * @return The 'user.locale' from the HttpServletRequest.
	 */
	protected static Locale getLocale (HttpServletRequest request)
	{
		// This is null when the attribute is absent. It throws ClassCastException when the
		// attribute holds something other than a Locale.
		Locale locale = (Locale) request.getAttribute ("user.locale");
		return locale;
	}
	
	/**
	 * @param request
	 * @param pagedTableView
	 * @param results
	 */
	private static void checkPagedTableView(HttpServletRequest request,
			PagedTableView pagedTableView, AnalysisDataList results) throws Exception {
		List tableMetaDataList = pagedTableView.getTableMetadata();
		// Only the first metadata entry is checked. An empty list throws
		// IndexOutOfBoundsException.
		TableMetadata tableMetadata = (TableMetadata) tableMetaDataList.get(0);
		WarrantyAnalysisApplication application = BaseAction.getApplication(request);
		// With no application on the request the table is skipped, so it counts as within the
		// limit.
		if (application != null){
			TableFactoryProxy factory = application.getTableFactory();
			TableProxy tableProxy = factory.getTable(tableMetadata);
			// The page count comes from the table fetched through the factory, not from the view's
			// own metadata.
			Pagination pagination = tableProxy.getTableMetadata().getPagination();
			int maxAllowedPageCount = application.getConfigurations().getNumericValue("maxPagedTablePagesForPdfExport");
			int currentPageCount = pagination.getPageCount();

			// A count equal to the limit passes; only a strictly larger count is flagged. With a
			// limit of 50, a table of 50 pages passes and one of 51 is flagged.
			if ( currentPageCount > maxAllowedPageCount ){
				// The flag is only ever set to true, so one oversized table marks the whole
				// analysis.
				results.setHasPageLimitExceededInAnyAnalysis(true);
				results.setNoOfAllowedPages(maxAllowedPageCount);
			}
		}
	}
}
