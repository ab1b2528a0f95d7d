/*
 * Maps an analysis view to the results panel that displays it, creates that panel as a child of
 * the given composite and hands it the view data before returning it. The view's runtime type is
 * tested in a fixed order and the first match wins. A paged table view holding several tables and
 * no table selectors is rewritten into a composite view of single-table paged views, and that
 * rewritten view, not the original, becomes the panel's view data.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.graph.GraphGridPanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.StatGraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.StaticImagePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AccessRestrictedView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.CompositeView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DetailsView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.NonInteractiveTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableColumnValueView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StandardTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StatGraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StaticImageView;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;

public class AnalysisResultsPanelFactory {
	private static final Logger LOG = Logger.getLogger(AnalysisResultsPanelFactory.class);

	private static final String DEBUG_LOG_PATTERN = "unrecognized type of {0} found: {1}.  Defaulting to EmptyResultPanel.";

	public static AnalysisResultsPanel createPanel(Composite parent, Analysis analysis, AnalysisView viewData,
			int panelStyle) {
		Object o = viewData;
		AnalysisResultsPanel rval = null;

		// Graphic views use the grid panel when the view asks for it, and the grid shows explore
		// results only when the view has filters.
		if ((o instanceof SilkGraphicView)) {
			SilkGraphicView graphicView = (SilkGraphicView) o;
			if (graphicView.useGrid()) {
				boolean exploreResultsVisible = !graphicView.getViewFilters().isEmpty();
				rval = new GraphGridPanel(parent, 0, panelStyle, exploreResultsVisible);
			} else {
				rval = new GraphPanel(parent, 0, panelStyle);
			}
		} else if ((o instanceof NonInteractiveTableView)) {
			rval = new NonInteractiveTableResultsPanel(parent, 0, panelStyle);
		} else if ((o instanceof StandardTableView)) {
			rval = new TableResultsPanel(parent, 0, panelStyle);
		} else if ((o instanceof StatGraphView)) {
			rval = new StatGraphPanel(parent, 0, panelStyle);
		} else if ((o instanceof StaticImageView)) {
			rval = new StaticImagePanel(parent, 0, panelStyle);
		} else if ((o instanceof DetailsView)) {
			rval = new AnalysisDetailResultsPanel(parent, 0, panelStyle, analysis);
		} else if ((o instanceof CompositeView)) {
			rval = new CompositeResultsPanel(parent, 0, panelStyle);
		} else if ((o instanceof PagedTableView)) {
			PagedTableView ptv = (PagedTableView) o;

			List tmList = ptv.getTableMetadata();
			List tmSel = ptv.getTableSelectors();
			// Splitting happens only with more than one table and null or empty selectors; for
			// example three tables and no selectors give a composite of three collapsable
			// sub-views, while one table, or any selectors, keep a single paged table panel.
			if ((tmList.size() > 1) && ((tmSel == null) || (tmSel.isEmpty()))) {
				ArrayList subViews = new ArrayList(tmList.size());
				int len = tmList.size();
				for (int i = 0; i < len; i++) {
					TableMetadata tm = (TableMetadata) tmList.get(i);

					// Each sub-view holds exactly one table and is named by that table's label; it
					// copies the original's search-option visibility and gets its own column value
					// view and empty selectors.
					ArrayList l = new ArrayList(1);
					l.add(tm);
					PagedTableView subptv = new PagedTableView(l);
					subptv.setCollapsable(true);
					subptv.setName(tm.getTableDescriptor().getLabel());
					subptv.setColumnValueView(new PagedTableColumnValueView());
					subptv.setSearchOptionsVisible(ptv.isSearchOptionsVisible());
					subptv.setTableSelectors(Collections.EMPTY_LIST);
					subViews.add(subptv);
				}

				// The composite takes the original's analysis id, drill index column variable,
				// name and title, and is itself not collapsable.
				CompositeView cv = new CompositeView(subViews, 1);
				cv.setAnalysisId(((AnalysisView) o).getAnalysisId());
				cv.setCollapsable(false);
				cv.setDrillIndexColumnVariable(((AnalysisView) o).getDrillIndexColumnVariable());
				cv.setName(((AnalysisView) o).getName());
				cv.setTitle(((AnalysisView) o).getTitle());
				// Replacing o means setViewData below receives the composite view instead of the
				// original.
				o = cv;
				rval = new CompositeResultsPanel(parent, 0, panelStyle);
			} else {
				rval = new PagedTableResultsPanel(parent, 0, panelStyle);
			}
		} else if ((o instanceof AccessRestrictedView)) {
			rval = new AccessRestrictedResultsPanel(parent, 0, panelStyle);
		} else {
			// Any other view type is logged at debug level and shown with an empty result panel.
			LOG.debug(AppUtil.format("unrecognized type of {0} found: {1}.  Defaulting to EmptyResultPanel.",
					new Object[] { AnalysisView.class.getName(), o.getClass().getName() }));
			rval = new EmptyResultPanel(parent, 0, panelStyle);
		}

		if (rval != null) {
			// Setting view data here triggers the panel's onViewDataChanged before the caller sees
			// the panel.
			rval.setViewData((AnalysisView) o);
		}

		return rval;
	}
}
