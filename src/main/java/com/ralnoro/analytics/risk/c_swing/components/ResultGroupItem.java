/*
 * Groups Results objects under one tree node and gives each results child a run time.
 * createRiskItem lets the superclass build the child, then sets the run time before relabelling,
 * because the label only shows a time once one is set.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.util.Date;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ResultGroupItem extends RiskItem {

	public ResultGroupItem(Object source) {
		super(source, null, null);
		setObjectClasses(new Class[] { Results.class });
	}

	/**
	 * Finds the live node by matching a probe item of object type ResultGroup against the analysis
	 * tree, then casts the last path component.
	 */
	public static ResultGroupItem getResultGroupItem(MainWindowBuilder builder) {

		JTree tree = builder.getAnalysisTree();
		RiskItem analysisResults = new RiskItem();
		analysisResults.setObjectType("ResultGroup");
		TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, analysisResults);
		analysisResults = (RiskItem) treepath.getLastPathComponent();
		return (ResultGroupItem) analysisResults;

	}

	public RiskItem createRiskItem(Object source, String type, RiskObjectIdxProperties properties) {
		RiskItem ri = super.createRiskItem(source, type, properties);
		if (ri instanceof ResultsItem) {
			ResultsItem results = (ResultsItem) ri;
			//Copy properties that were just set by superclass
			String oldLabel = results.getOriginalLabel();
			Date runDate = null;
			// The extra column holds a numeric SAS datetime; a null or unparseable value leaves
			// runDate null and the label unformatted.
			String s = properties.getAdd1Column();
			try {
				double datenum = Double.valueOf(s).doubleValue();
				runDate = SASDate.fromSASDateTime(datenum);
			} catch (Exception e) {
			}
			((ResultsItem) ri).setRunTime(runDate);
			//replace the label with the original label
			ri.setLabel(oldLabel);
		}
		return ri;
	}

}
