/*
 * Text view for log results that saves with a .log extension under a log filter label and reads
 * UTF-8.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

public class LogView extends TextView {
	@Override
	protected String getSaveFileExtension() {
		return "log";
	}

	@Override
	protected String getSaveFileExtensionDescription() {
		return RB.getString("labels.filters.log.txt");
	}

	@Override
	protected boolean useUTF8() {
		return true;
	}
}
