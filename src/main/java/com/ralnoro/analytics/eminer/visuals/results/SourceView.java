/*
 * Sets a text result view's save-file extension and filter label from the file name of its first
 * required result, and sets the editor's syntax language for Java and SAS. It then turns on line
 * numbers and forces the editor and its border to redraw.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.editor.CodeLanguage;

public class SourceView extends TextView{

    /**
     * Holds the extension without a leading dot; it stays null until init has run.
     */
    private String _extension;
    private String _extensionDescription;
    
    protected String getSaveFileExtension() {
        return _extension;
    }

    protected String getSaveFileExtensionDescription(){
    	return _extensionDescription;
    }
    
    
    @Override
    public void init() throws ResultViewException, Exception {
        super.init();
        // Only the first required result key is consulted; any other keys are ignored here.
        String key = getRequiredResultKeys()[0];
        ToolResultData trd = getData(key);
        String filename = trd.getFileName();
        // Only all-lowercase or all-uppercase suffixes match, so "Main.Java", or a null file name,
        // falls through to the SAS branch.
        if (filename != null && (filename.endsWith(".java") || filename.endsWith(".JAVA"))) {
            m_Output.setLanguage(CodeLanguage.JAVA);
            _extension = "java";
            _extensionDescription = RB.getString("labels.filters.java.txt");
        } 
        else
        if (filename != null && (filename.endsWith(".c") || filename.endsWith(".C"))) {
            _extension = "c";
            _extensionDescription = RB.getString("labels.filters.c.txt");
        } 
        else {
            m_Output.setLanguage(CodeLanguage.SAS);
            _extension = "sas";
            _extensionDescription = RB.getString("labels.filters.sas.txt");
        }
    	// source views have line numbers, we have enabled them, but new syntax
    	// line not yet been repainted so invalidate and force a repaint
        m_Output.invalidate();
        m_Output.setLineNumbers(true, false);
    	m_Output.getEditorPane().repaint();
    	m_Output.getEditorPane().getBorderManager().repaintBorder();
        m_Output.validate();
    }
}
