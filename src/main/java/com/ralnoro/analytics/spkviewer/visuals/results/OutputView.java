package com.ralnoro.analytics.spkviewer.visuals.results;

/**
 * A ResultView implementation for listing (aka LST) result types
 *
 */
public class OutputView extends TextView {
	@Override
	protected String getSaveFileExtension() {
		return "lst";
	}

	@Override
	protected String getSaveFileExtensionDescription() {
		return RB.getString("labels.filters.lst.txt");
	}

	/**
	 * Returns true so TextView handles listing text as UTF-8.
	 */
	@Override
	protected boolean useUTF8() {
		return true;
	}
}
