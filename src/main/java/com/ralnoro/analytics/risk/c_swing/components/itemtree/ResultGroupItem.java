/*
 * Builds the analysis-tree node that groups all results and the child nodes shown under it. It
 * reads the environment's results index and first rewrites each entry's project and sequence names
 * to the spelling found in the environment's name lists. Entries with no sequence name become
 * direct Results items. Entries that share a sequence name are gathered into one
 * ResultsSequenceItem, which receives the list of those entries.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ResultGroupItem extends RiskItem {
	public ResultGroupItem(Object source) {
		super(source, null, null);
		setObjectClasses(new Class[] { Results.class });
	}

	/**
	 * Finds the group node by building a probe item with only the "ResultGroup" object type set
	 * and asking the analysis tree for the matching path. The last node on that path is returned.
	 */
	public static ResultGroupItem getResultGroupItem(MainWindowBuilder mainWindow) {
		JTree jt = mainWindow.getAnalysisTree();
		RiskItem item = new RiskItem();
		item.setObjectType("ResultGroup");
		TreePath tp = JTreeItemEventAdapter.getTreePath(jt, item);
		item = (RiskItem) tp.getLastPathComponent();
		return (ResultGroupItem) item;
	}

	/**
	 * Returns the element of the list that indexOf matches, so the caller gets the list's own
	 * spelling; for example, if "alpha" matches the element "Alpha", "Alpha" is returned. A null
	 * list leaves the name unchanged, and a null name becomes "".
	 */
	protected String getName(List<String> names, String nameToLookup) {
		if (names == null) {
			return nameToLookup;
		}
		if (nameToLookup == null) {
			return "";
		}
		int idx = names.indexOf(nameToLookup);
		if (idx >= 0) {
			return names.get(idx);
		}
		return nameToLookup;
	}

	@Override
	protected Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(String objType) {
		// The objType argument is not used here; the whole results index is always read.
		Environment env = getEnvironment();
		if (env == null) {
			return new HashMap<>();
		}
		Map<String, RiskObjectIdxProperties> indexData = null;
		try {
			indexData = env.getResultsIndexInfo();
			List<String> prjMixedCaseNames = new CaseInsensitiveList2();
			String[] projectNames = null;
			// A failure to read project names is ignored, so the list stays empty and getName
			// leaves each project name as it is. The same holds for sequence names below.
			try {
				projectNames = env.getProjectNames();
			} catch (Exception any) {
			}
			if (projectNames != null) {
				prjMixedCaseNames.addAll(Arrays.asList(projectNames));
			}
			List<String> seqMixedCaseNames = new CaseInsensitiveList2();
			String[] sequenceNames = null;

			try {
				sequenceNames = env.getProjectSequenceNames();
			} catch (Exception any) {
			}

			if (sequenceNames != null) {
				seqMixedCaseNames.addAll(Arrays.asList(sequenceNames));
			}
			// Copies the keys to an array and updates the RiskObjectIdxProperties values in place.
			// Add2Column holds the project name and Add4Column the sequence name. A RiskException
			// is only printed, and the map read so far is returned.
			String[] keys = new String[indexData.size()];
			keys = indexData.keySet().<String> toArray(keys);
			for (int i = 0; i < keys.length; i++) {
				RiskObjectIdxProperties ro = indexData.get(keys[i]);
				ro.setAdd2Column(getName(prjMixedCaseNames, ro.getAdd2Column()));
				ro.setAdd4Column(getName(seqMixedCaseNames, ro.getAdd4Column()));
			}
		} catch (RiskException e) {
			e.printStackTrace();
		}

		return indexData;
	}

	public List<RiskItem> createItems() {
		Environment env = getEnvironment();
		List<RiskItem> items = new ArrayList<>();
		if (env == null) {
			return items;
		}
		Map<String, RiskObjectIdxProperties> indexData = getRiskObjectsIndexInfo("Results");
		if (indexData == null || indexData.size() == 0) {
			return items;
		}
		// Groups entries by the exact sequence string in a HashMap. orderedSeqNames keeps the
		// order in which each name first appears in the key iteration. For example, keys B(S1),
		// A(none), C(S1) give one direct item for A and one S1 group holding [B, C].
		List<String> orderedSeqNames = new ArrayList<>();
		Map<String, List<RiskObjectIdxProperties>> seqs = new HashMap<>();
		String[] keys = new String[indexData.size()];
		keys = indexData.keySet().<String> toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			RiskObjectIdxProperties data = indexData.get(keys[i]);
			String seqName = data.getAdd4Column();
			if (StringUtility.isNullOrEmpty(seqName)) {
				RiskItem ri = createRiskItem(env, Results.class, data);
				ri.setParent(this);
				items.add(ri);
			} else {
				List<RiskObjectIdxProperties> prjs = seqs.get(seqName);
				if (prjs == null) {
					prjs = new ArrayList<>();
					seqs.put(seqName, prjs);
					orderedSeqNames.add(seqName);
				}
				prjs.add(data);

			}
		}

		for (int i = 0; i < orderedSeqNames.size(); i++) {
			String sequenceName = orderedSeqNames.get(i);
			List<RiskObjectIdxProperties> prjs = seqs.get(sequenceName);
			if (prjs != null && prjs.size() > 0) {

				// The last entry in the group supplies the properties of the sequence item. The
				// full group list is passed on through setResultsList.
				RiskObjectIdxProperties seqResults = prjs.get(prjs.size() - 1);
				String seqNameMixedCase = seqResults.getAdd4Column();
				if (StringUtility.isNullOrEmpty(seqNameMixedCase)) {
					seqNameMixedCase = sequenceName;
				}
				RiskItem ri = super.createRiskItem(env, "ResultsSequence", seqResults);
				ri.setObjectClass(Results.class);
				if (ri instanceof ResultsSequenceItem) {
					ResultsSequenceItem rsi = (ResultsSequenceItem) ri;
					rsi.setSequenceName(seqNameMixedCase);
					rsi.setResultsList(prjs);
				}
				ri.setParent(this);
				items.add(ri);
			}
		}// end of for seq names

		return items;
	}

}
