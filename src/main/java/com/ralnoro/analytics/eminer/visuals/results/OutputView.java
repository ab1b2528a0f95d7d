package com.ralnoro.analytics.eminer.visuals.results;

/**
 * This class is used to display the output results 
 * within Mining Results Viewer application.
 *
 */
@SuppressWarnings("serial")
public class OutputView extends TextView 
{
	/**
	 * Output listings are saved with the .lst extension and written as UTF-8.
	 */
	protected String getSaveFileExtension() {
		return "lst";
	}

	protected String getSaveFileExtensionDescription() {
		return RB.getString("labels.filters.lst.txt");
	}

	protected boolean useUTF8()
	{
		return true;
	}
}
