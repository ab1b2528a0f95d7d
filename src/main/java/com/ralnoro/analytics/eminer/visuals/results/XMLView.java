/*
 * Text result view for XML content: it sets the editor language before the superclass sets up, and
 * saves as UTF-8 with an xml extension.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.editor.CodeLanguage;

public class XMLView
    extends TextView {

    /**
     * <p>Specifies that XMLViews use UTF-8.</p>
     *
     * @return true.
     */
	protected boolean useUTF8() {
        return true;
    }
	
    protected String getSaveFileExtension() {
		return "xml";
	}

    protected String getSaveFileExtensionDescription() {
		return RB.getString("labels.filters.xml.txt");
	}

	public void init()
        throws ResultViewException,Exception {
		// Set before super.init() so that setup can use it.
		language = CodeLanguage.HTML;
		super.init();
	}
}
