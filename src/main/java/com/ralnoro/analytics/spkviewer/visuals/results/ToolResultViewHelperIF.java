/*
 * Services that the host application supplies to result views: the view factories keyed by element
 * name, text loading with truncation messages, the dialog parent frame, saving options and the
 * maximum line size.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import javax.swing.JFrame;

public interface ToolResultViewHelperIF {
	String STR_JAVA_HEAP_SPACE = "Java heap space";

	public Map<String, ToolResultViewFactory> getViewTypes();
	
	public void loadText(Reader input, String heading, StringBuffer txt) throws IOException;
	
	public JFrame getDisplayParent();

	public boolean canSave();

	public void saveSgTable(String schemaNm);

	public int getMaxLineSize();

	public void appendTruncatedTextMessage(StringBuffer txt, String name, boolean truncated, String heading);

	
}
