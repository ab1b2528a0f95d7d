package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * ResultsReportsItem - this class is a subclass of RiskItem that lists
 * the reports of its parent results item
 */
public class ResultsReportsItem extends RiskItem {

	public static final String RESULT_BatchReport = "BatchResult";
	public static final String RESULT_HTMLReport = "HTMLReport";
	public static final String RESULT_DSReport = "DatasetPlot";

	/**
	 * Labels come from the resource bundle of ResultGroupItem, under the ResultGroupItem. prefix,
	 * not from this class's own bundle.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(com.ralnoro.analytics.risk.c_swing.components.ResultGroupItem.class);
	public static final String RBKEY = "ResultGroupItem.";

	public ResultsReportsItem(Object source) {
		super(source, null, null);
		setObjectType("ReportGroup");
	}
	/**
	 * getObject - return the object associated with the parent
	 * RiskItem
	 */
	@Override
	public Object getObject() {
		// An item not yet attached to a parent has no object, so createItems then returns an empty
		// list.
		if(this.getParent() == null) {
			return null;
		}
		return this.getParent().getObject();
	}

	@Override
	public List createItems() {
		// results folders will hold the list of names
		List items = new ArrayList();
		// cache the environment, so that it doesn't have to be fetched
		// several times, below
		Environment env = getEnvironment();

		// get the parent results object
		Results results = (Results)getObject();
		if(results == null) {
			return items;
		}

		String[] labels = results.getReportLabels();
		String[] names = results.getReportNames();
		// A null name array yields no items. Each name is paired with the label at the same index.
		for(int j=0 ; names != null && j < names.length ; j++ ) {
			RiskItem item = new RiskItem( env );
			String label = labels[j];

			// set the report type of the item
			if(names[j].equals("SimulationStatistics")
					|| names[j].equals("SimulationDensityPlot")
					|| names[j].equals("SimulationSensitivityPlot")
					|| names[j].equals("ProfitLossCurvePlot")
					|| names[j].equals("ProfitLossSurfacePlot")) {
				item.setObjectType(RESULT_DSReport);
			} else if(names[j].equals("SimulationOverTime")) {
				item.setObjectType(RESULT_DSReport);
			} else if(names[j].equals("EfficientFrontier") || names[j].equals("ALGap")) {
				item.setObjectType(RESULT_HTMLReport);
			} else {
				item.setObjectType(RESULT_BatchReport);
			}

			// label the item
			item.setName(label);
			// The item name keeps the raw label. The shown label is looked up under
			// report.type.<label>.label, and the raw label is shown when that key is missing.
			try {
				label = RB.getString(RBKEY + "report.type." + label + ".label");
			} catch (MissingResourceException e) {
				// label string is not found, then it is
				// okay to set the default label
			}

			item.setLabel(label);

			item.setParent(this);

			items.add(item);
		}

		return items;
	}


}
