package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.Arrays;
import java.util.List;

/**
 * This represents the &quot;Modules&quot; group in the left-hand tree. The name
 * is simply a resource key.
 * 
 */
public class AnalysisGroupItem extends RiskItem {

	public AnalysisGroupItem(Object source) {
		super(source, null, null);
		// AnalysisSetGroupItem looks this group up by this exact name, so the two must change
		// together.
		setName("AnalysisGroup");
		setObjectClasses(new Class[] { Analysis.class });
	}

	@Override
	public List<RiskItem> createItems() {
		List<RiskItem> riskItems = super.createItems();

		// Marking is skipped when the list is null or empty.
		if (riskItems != null && riskItems.size() != 0)
			configureSetItems(riskItems);

		return riskItems;
	}

	/**
	 * Re-marks the children already built instead of recreating them, then repaints the tree so
	 * their icons change.
	 */
	public void updateItems() {
		List<RiskItem> riskItems = getItemsList();
		if (riskItems != null && riskItems.size() != 0) {
			configureSetItems(riskItems);

			// Kick the tree for repaint.
			getMainWindowBuilder().getAnalysisTree().invalidate();
			getMainWindowBuilder().getAnalysisTree().repaint();
		}
	}

	/**
	 * Spin through list, mark those that are members of an analysis group with
	 * an incidcator.
	 */
	protected void configureSetItems(List<RiskItem> riskItems) {
		// Starts empty, so if the lookup throws, every item is marked as not used rather than
		// keeping its old flag.
		String[] analysisInSets = new String[0];
		try {
			Environment env = getEnvironment();
			// With no environment, the items keep whatever flags they already had.
			if (env == null)
				return;
			analysisInSets = env.getAnalysisNamesUtilizedInSets();
		} catch (RiskException re) {
			// no matter. we're here to help, and at worst, the modules will not
			// likely be properly marked as belonging to an analysis group.
			System.err
					.println("Unable to mark visually those analysis which are utilized by a analysis group.");
			System.err.println(re.getMessage());
			re.printStackTrace();
		}

		// Names are compared without regard to case.
		CaseInsensitiveList2 insensitiveList = new CaseInsensitiveList2();

		insensitiveList.addAll(Arrays.asList(analysisInSets));

		// For each item, set if it should be marked that it is used in a set
		// or not.
		for (int i = 0; i < riskItems.size(); i++) {
			RiskItem riskItem = riskItems.get(i);
			// Items of other types are left untouched.
			if (riskItem instanceof AnalysisItem) {
				AnalysisItem analysisItem = (AnalysisItem) riskItem;
				boolean isUsed = insensitiveList.contains(analysisItem
						.getName());
				analysisItem.setUsedInAnalysisSet(isUsed);
			}
		}

	}

}
