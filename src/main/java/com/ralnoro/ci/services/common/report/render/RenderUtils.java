package com.ralnoro.ci.services.common.report.render;

import java.awt.Color;

/** Helpers of the renderers: text of values, colours of hexadecimal strings, column widths. */
public class RenderUtils {

	private RenderUtils() {
	}

	/** The text of a value: empty for none. */
	public static String asString(Object value) {
		return null == value ? "" : String.valueOf(value);
	}

	/** The colour of six hexadecimal digits ("F0F0F0"), a leading '#' allowed; none for none. */
	public static Color getColor(String hex) {
		if (null == hex || hex.trim().isEmpty()) {
			return null;
		}
		String digits = hex.trim();
		if (digits.startsWith("#")) {
			digits = digits.substring(1);
		}
		return new Color(Integer.parseInt(digits, 16));
	}

	/**
	 * The widths that fit a table into maxWidth. While the columns are wider than that, each column is
	 * narrowed towards its minimum in proportion to its weight (the sum of its cells' widths beyond the
	 * minimum, else its own width beyond the minimum); if the minimums alone are too wide, all columns are
	 * scaled to fit. The invisible column (none when negative) takes the width that is left.
	 */
	public static float[] calculateOptimalColumnWidths(int maxWidth, float[] minWidths, float[] widths, float[] excessSums,
			int invisibleColumn) {
		float[] result = widths.clone();
		int n = result.length;
		float total = 0f;
		for (int i = 0; i < n; i++) {
			if (i != invisibleColumn) {
				result[i] = Math.max(result[i], minWidths[i]);
				total += result[i];
			}
		}
		float over = total - maxWidth;
		if (over > 0f) {
			boolean capped;
			do {
				capped = false;
				over = total - maxWidth;
				float weightTotal = 0f;
				float[] weights = new float[n];
				for (int i = 0; i < n; i++) {
					if (i != invisibleColumn) {
						float room = result[i] - minWidths[i];
						weights[i] = room <= 0f ? 0f : (excessSums[i] > 0f ? excessSums[i] : room);
						weightTotal += weights[i];
					}
				}
				if (weightTotal > 0f) {
					for (int i = 0; i < n; i++) {
						if (i != invisibleColumn && weights[i] > 0f) {
							float cut = Math.min(result[i] - minWidths[i], over * weights[i] / weightTotal);
							capped |= cut >= result[i] - minWidths[i];
							result[i] -= cut;
							total -= cut;
						}
					}
				}
			} while (capped && total > maxWidth);
			if (total > maxWidth && total > 0f) {
				float scale = maxWidth / total;
				total = 0f;
				for (int i = 0; i < n; i++) {
					if (i != invisibleColumn) {
						result[i] *= scale;
						total += result[i];
					}
				}
			}
		}
		if (invisibleColumn >= 0 && invisibleColumn < n) {
			result[invisibleColumn] = Math.max(0f, maxWidth - total);
		}
		return result;
	}
}
