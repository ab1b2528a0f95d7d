/*
 * Tree leaf for one analysis module that works out whether the analysis belongs to any analysis
 * set and shows a different icon when it does. A parent can push the answer in through
 * setUsedInAnalysisSet; otherwise the first isUsedInAnalysisSet call asks the environment for the
 * set names and caches the result.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents an item in the analysis module list in the left-hand tree.
 */
public class AnalysisItem extends RiskItem {

	protected boolean _usedInAnalysisSets = false;
	/**
	 * Marks the cached flag as valid; once true, the environment is not queried again.
	 */
	protected boolean _analysisSetUsageSet = false;

	// Constructor
	public AnalysisItem(Object source) {
		super(source, null, null);
		setObjectClass(Analysis.class);
	}

	@Override
	public List<RiskItem> createItems() {
		// Analyses have no children, so expansion always yields an empty list.
		return new ArrayList<RiskItem>();
	}

	public void setUsedInAnalysisSet(boolean b) {
		_usedInAnalysisSets = b;
		_analysisSetUsageSet = true;
	}

	public boolean isUsedInAnalysisSet() {
		if (_analysisSetUsageSet)
			return _usedInAnalysisSets;

		try {
			String[] setNames = isUsedInAnalysisSets();
			// Null or empty means unused; for example, two set names give true.
			_usedInAnalysisSets = setNames != null && setNames.length > 0;
			_analysisSetUsageSet = true;
		} catch (Exception elim) {
			System.err
					.println("Could not determine set usage of analysis tree item. "
							+ getName());
			System.err.println(elim.getMessage());
			elim.printStackTrace();
		}
		return _usedInAnalysisSets;
	}

	public String[] isUsedInAnalysisSets() {
		try {
			String[] setNames = getEnvironment().getAnalysisSetNames(getName());
			return setNames;
		} catch (Exception elim) {
			System.err
					.println("Could not determine set usage of analysis tree item. "
							+ getName());
			System.err.println(elim.getMessage());
			elim.printStackTrace();
		}
		return null;
	}

	@Override
	public String getIconKey() {
		String iconKey = null;
		if (isUsedInAnalysisSet()) {
			try
			{
				iconKey = MetaData.getProperty("AnalysisInGrouping.icon"); 
			} catch (MetaDataException bigProb) {
				iconKey = null;
			}
		}
			
			// Falls back to the base icon when unused or when the property lookup fails.
			if (iconKey == null)
				iconKey = super.getIconKey();

		return iconKey;
	}

}
