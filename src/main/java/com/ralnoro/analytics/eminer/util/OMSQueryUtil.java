package com.ralnoro.analytics.eminer.util;

import java.util.Map;

/**
 * Writes the metadata server's search of mining results from the values the user asks for.
 */
public final class OMSQueryUtil {

	/** The keys of the values asked for: the results' attributes. */
	public static final String MINING_FUNCTION = "MiningFunction";
	public static final String MINING_ALGORITHM = "MiningAlgorithm";
	public static final String MINING_NAME = "Name";
	public static final String MODEL_GROUP = "ModelGroup";

	private static final String[] KEYS = {MINING_NAME, MINING_FUNCTION, MINING_ALGORITHM, MODEL_GROUP};

	private OMSQueryUtil() {
	}

	/**
	 * @return the search of the mining results whose attributes have every value given (keys
	 *         without a value are left out), e.g. MiningResult[@Name='m1' and
	 *         @MiningFunction='CLASSIFICATION']; all results where no value is given
	 */
	public static String generateTemplateQuery(Map values) {
		StringBuilder sb = new StringBuilder();
		for (String key : KEYS) {
			Object v = values != null ? values.get(key) : null;
			if (v == null || v.toString().trim().length() == 0) continue;
			sb.append(sb.length() == 0 ? "" : " and ").append('@').append(key).append("='")
					.append(v.toString().trim().replace("'", "''")).append('\'');
		}
		return sb.length() == 0 ? "MiningResult" : "MiningResult[" + sb + "]";
	}
}
