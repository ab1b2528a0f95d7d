package com.ralnoro.analytics.eminer.visuals.common.rulesbuilder;

import java.util.List;

/**
 * Helpers of the rules builder.
 */
public class RBUtility {

	private RBUtility() {
	}

	/**
	 * The values of a class rule as SAS string constants, comma separated: [EAST, WEST] gives
	 * <code>"EAST","WEST"</code>.
	 */
	public static String getStringRepresentation(List values) {
		StringBuilder b = new StringBuilder();
		if (values != null) {
			for (Object o : values) {
				if (b.length() > 0) {
					b.append(',');
				}
				b.append('"').append(String.valueOf(o).replace("\"", "\"\"")).append('"');
			}
		}
		return b.toString();
	}
}
