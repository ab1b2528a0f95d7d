package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The ResultsReportsItem/ResultsReportsItem is the item/UI Item under which all Results are displayed.
 */
public class ResultsReportsItem extends RiskItem {

	/** Specifies the constant for batch reports. */
	public static final String RESULT_BatchReport = "BatchResult"; // $NON-NLS-1$
	/** Specifies the constant for HTML reports. */
	public static final String RESULT_HTMLReport = "HTMLReport"; // $NON-NLS-1$
	/** Specifies the constant for graph reports. */
	public static final String RESULT_DSReport = "DatasetPlot"; // $NON-NLS-1$
	/**
	 * The resource bundle.
	 */
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(ResultGroupItem.class);

	/**
	 * The key prefix for program based resource bundle keys.
	 */
	public static final String RBKEY = "ResultGroupItem."; //$NON-NLS-1$

	/**
	 * The constructor. Sets the object type to ReportGroup.
	 * 
	 * @param source
	 *            Typically contains an Environment object.
	 */
	public ResultsReportsItem(Object source) {
		super(source, null, null);
		setObjectType("ReportGroup");
	}

	/**
	 * Returns null if there is no Parent. Otherwise returns what the parent returns for the getObject() method.
	 * 
	 * @return Object
	 */
	public Object getObject() {
		// This folder has no object of its own and exposes the parent's Results.
		if (getParent() == null) {
			return null;
		}
		return getParent().getObject();
	}

	/**
	 * Create the items in the reports folder.
	 */
	public List createItems() {
		List items = new ArrayList();
		Environment env = getEnvironment();
		if (env == null) {
			return items;
		}
		Results results = (Results) getObject();
		if (results == null) {
			return items;
		}

		String[] labels = results.getReportLabels();
		String[] names = results.getReportNames();

		for (int j = 0; names != null && j < names.length; j++) {
			RiskItem item = new RiskItem(env);
			String label = labels[j];
			// The six simulation and profit-loss names become dataset plots, EfficientFrontier and
			// ALGap become HTML reports, and every other name becomes a batch report.
			if (names[j].equals("SimulationStatistics") || names[j].equals("SimulationDensityPlot") || names[j].equals("SimulationSensitivityPlot") || names[j].equals("ProfitLossCurvePlot") || names[j].equals("ProfitLossSurfacePlot") || names[j].equals("SimulationOverTime")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				item.setObjectType(RESULT_DSReport);
			} else if (names[j].equals("EfficientFrontier") || names[j].equals("ALGap")) {
				item.setObjectType(RESULT_HTMLReport);
			} else {
				item.setObjectType(RESULT_BatchReport);
			}

			// The name keeps the raw report label; only the shown label is localised.
			item.setName(label);
			try {
				// E.g. the label "VaR" looks up "ResultGroupItem.report.type.VaR.label". A missing
				// key keeps the raw label.
				label = RB.getString(RBKEY + "report.type." + label + ".label"); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (MissingResourceException e) {
			}

			item.setLabel(label);
			item.setParent(this);
			items.add(item);
		}

		return items;
	}
}
