/*
 * A tree node for one results sequence whose children are the Results items of that sequence.
 * Those results come from the index entries handed in by ResultGroupItem. If no entries were
 * handed in, they are fetched from the environment by the upper-cased sequence name.
 */
package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This extends RiskItem. It is used for a results sequence item. It fetches the results of the sequence
 * under it.
 */
public class ResultsSequenceItem extends RiskItem {

	/**
	 * The index entries for this sequence. While this is null, lookups go to the environment.
	 */
	List<RiskObjectIdxProperties> _projs = null;
	String _seqName = null;

	public ResultsSequenceItem(Object source) {
		super(source);
		setObjectClass(Results.class);
	}

	public void setResultsList(List<RiskObjectIdxProperties> projs) {
		_projs = projs;
	}

	public void setSequenceName(String sequenceName) {
		_seqName = sequenceName;
	}

	public String getSequenceName() {
		return _seqName;
	}

	public String getDisplayName() {
		String dName = getSequenceName();
		if (StringUtility.isNullOrEmpty(dName)) {
			dName = getName();
		}
		return dName;
	}

	/**
	 * Creates the results items under this item.
	 */
	public List<RiskItem> createItems() {
		List<RiskItem> items = super.createItems();
		if (items == null) {
			items = new ArrayList<>();
		}
		Environment env = getEnvironment();
		if (env == null) {
			return items;
		}
		createItemsOT(items, env, "Results", Results.class, Results.OBJECT_TYPE);
		return items;
	}

	protected Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(String objType) {
		Map<String, RiskObjectIdxProperties> sr = new HashMap<>();
		// Keys the supplied entries by their name. When two entries share a name, the later one
		// replaces the earlier.
		if (_projs != null) {
			for (int i = 0; i < _projs.size(); i++) {
				RiskObjectIdxProperties ro = _projs.get(i);
				sr.put(ro.getName(), ro);
			}
			return sr;
		} else {
			// This lookup needs a non-null sequence name and an environment.
			return getEnvironment().getResultsIndexInfo(getSequenceName().toUpperCase());
		}

	}

	/**
	 * Uses the "ResultsSequence.icon" metadata property. If that property is missing or cannot be
	 * read, the inherited icon key is used.
	 */
	public String getIconKey() {
		String iconKey = null;
		try {
			iconKey = MetaData.getProperty("ResultsSequence.icon");
		} catch (MetaDataException e) {
			iconKey = null;
		}
		if (iconKey == null) {
			iconKey = super.getIconKey();
		}
		return iconKey;
	}
}
