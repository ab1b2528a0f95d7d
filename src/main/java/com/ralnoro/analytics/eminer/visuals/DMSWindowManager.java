package com.ralnoro.analytics.eminer.visuals;

/**
 * Shows and hides the program windows (editor, log, output) and runs the editor's code.
 */
public interface DMSWindowManager {

	/**
	 * Shows or hides the window of that type (one of the program window actions' types).
	 */
	void setVisible(int windowType, boolean visible);

	/** Submits the code of the program editor. */
	void submit();

	/** Stops the code that runs. */
	void stopCodeRun();
}
