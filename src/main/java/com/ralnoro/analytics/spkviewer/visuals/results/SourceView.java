/*
 * Shows a source file in the text view, using the result file's extension to choose the editor's
 * syntax highlighting and the file type offered when saving. Line numbers are turned on once the
 * content is loaded, and the editor and its border are then repainted.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.editor.CodeLanguage;

/**
 * View to display source files with line numbers
 *
 * @see com.ralnoro.analytics.spkviewer.visuals.results.TextView
 */


public class SourceView extends TextView
{
	private String _extension;
	private String _extensionDescription;

	@Override
	protected String getSaveFileExtension()
	{
		return _extension;
	}

	@Override
	protected String getSaveFileExtensionDescription()
	{
		return _extensionDescription;
	}

	public void init() throws ResultViewException, Exception
	{
		super.init();
		// Only the first required result key is read; its file name picks the branch. Only names
		// ending in .java or .JAVA, or in .c or .C, are recognised. Any other name, including a
		// null one, falls through to SAS.
		String key = getRequiredResultKeys()[0];
		ToolResultData trd = getData(key);
		String filename = trd.getFileName();
		if (filename != null && (filename.endsWith(".java") || filename.endsWith(".JAVA"))) {
			m_Output.setLanguage(CodeLanguage.JAVA);
			_extension = "java";
			_extensionDescription = RB.getString("labels.filters.java.txt");
		}
		else if (filename != null && (filename.endsWith(".c") || filename.endsWith(".C"))) {
			_extension = "c";
			_extensionDescription = RB.getString("labels.filters.c.txt");
		}
		else {
			m_Output.setLanguage(CodeLanguage.SAS);
			_extension = "sas";
			_extensionDescription = RB.getString("labels.filters.sas.txt");
		}
		
		m_Output.invalidate();
		m_Output.setLineNumbers(true, false);
		m_Output.getEditorPane().repaint();
		m_Output.getEditorPane().getBorderManager().repaintBorder();
		m_Output.validate();
	}
	
	@Override
	public int getMaxLineSize(){
		return viewHelper.getMaxLineSize();
	}
}
