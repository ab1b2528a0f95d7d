/*
 * Text view for XML results: read as UTF-8, shown with the HTML code language and saved with an
 * xml extension under a localized filter label.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.editor.CodeLanguage;

public class XMLView extends TextView 
{
	
	public XMLView()
	{
		super();
	}
	
	protected boolean useUTF8()
	{
		return true;
	}
	
	protected String getSaveFileExtension()
	{
		return "xml";
	}
	
	protected String getSaveFileExtensionDescription()
	{
		return RB.getString("labels.filters.xml.txt");
	}
	
	public void init() throws ResultViewException, Exception
	{
		language = CodeLanguage.HTML;
		super.init();
	}
}
