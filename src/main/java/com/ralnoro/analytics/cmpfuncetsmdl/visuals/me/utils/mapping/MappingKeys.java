package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping;

import com.ralnoro.analytics.cmp.resources.CommonKeys;

/**
 * The key class of the mapping package's bundle (mapping/resources), which the mapping tab,
 * the time series task and the model desktop load through this class.
 */
public class MappingKeys extends CommonKeys {
	public static final String TABLE_SOURCE_TITLE = "FitMappingTab.TableSource.title";
	public static final String TABLE_TARGET_TITLE = "FitMappingTab.TableTarget.title";
	public static final String EVAL_TITLE = "Mapping_EvalTitle.fmt.txt";
}
