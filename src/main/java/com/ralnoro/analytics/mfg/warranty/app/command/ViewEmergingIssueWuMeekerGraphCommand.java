/*
 * Builds the Wu & Meeker graph descriptor for the first selected alert graph. getViewedAlertGraph
 * reads the first view of that graph's analysis result and maps each Wu-Meeker variable to its
 * first selected value in the graph data. It then asks the proxy for the graphic, passing the
 * selected alert organizer's type and id, the graph's id and that map.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Command represents the event of viewing a Wu & Meeker graph for an
 * emerging issue.
 */
public class ViewEmergingIssueWuMeekerGraphCommand extends BaseViewEmergingIssueAlertGraphCommand 
{
    private static final Logger LOG = Logger.getLogger(ViewEmergingIssueWuMeekerGraphCommand.class);
    
	/**
	 * Needs at least one selected alert graph, a result with at least one view, a selected alert
	 * organizer and a selection for every Wu-Meeker variable; a variable with no selection aborts
	 * with IllegalStateException.
	 */
	@Override
	protected EIAlertGraphicsDescriptor getViewedAlertGraph() throws Exception 
	{
		EIAlertGraphicsDescriptor wuMeekerGraphDesc = null;
		
		EIAlertGraphicsDescriptor graphDesc = (EIAlertGraphicsDescriptor) getSelectedAlertGraphs().get(0);
		EmergingIssuesView view = (EmergingIssuesView) graphDesc.getAnalysisResult().getViews().get(0);
		GraphData graphData = GraphFactory.getInstance().getGraphData(view);
		List vars = view.getWuMeekerVariables();
		Map values = new HashMap();
		
		Iterator iter = vars.iterator();
		
		while (iter.hasNext()) 
		{
		    Object var = iter.next();
		    List selVals = graphData.getSelectedValues(var);
		    int nSelVals = selVals.size();
		    
		    if (nSelVals == 0)
		    {
		        throw new IllegalStateException("No selections found in the data for variable: " + var);
		    }
		    else if (nSelVals > 1)
		    {
		        LOG.warn("Multiple selections found in the data, using the first for variable: " + var);
		    }
		    
		    // The key is the variable's toString in upper case: a variable printing as month with
		    // selections [3, 7] logs a warning and stores MONTH mapped to 3.
		    values.put(var.toString().toUpperCase(), selVals.get(0));
		}
		
		EIAlertOrganizer selRunGroup = getSelectedAlertOrganizer();
		wuMeekerGraphDesc = getProxy().getWuMeekerGraphicForReportContext(selRunGroup.getType(), selRunGroup.getId(), graphDesc.getId(), values);
		
		return wuMeekerGraphDesc;
	}
}
