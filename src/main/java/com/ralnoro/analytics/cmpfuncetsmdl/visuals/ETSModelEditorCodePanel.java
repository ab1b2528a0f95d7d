/*
 * Wraps an editor code panel so it fills this panel's center, and forwards summary get, set and
 * validation to it, casting between the model summary and the code summary type.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.EditorCodePanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ETSModelAware;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Hosts an EditorCodePanel and forwards the summary and validation calls to it.
 */
public class ETSModelEditorCodePanel extends JPanel implements ETSModelAware {
	
	EditorCodePanel _codePanel = null;

	static {
		// Runs once when the class loads, so the bundle is loaded before any instance is built.
		ResourceManager.loadBundle(ETSModelComponentKeys.class);
	}

	public ETSModelEditorCodePanel() {
		_codePanel = new EditorCodePanel("Model.Comp.Str.Body.txt");
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder());
		this.add(_codePanel.getPanel(), BorderLayout.CENTER);
	}
	
    /**
     * Releases the editor only once. Later calls only remove the children again.
     */
    public void cleanup(){
    	if (_codePanel != null){
    		_codePanel.cleanup();
    		_codePanel = null;
    	}
    	this.removeAll();
    }

	/**
	 * The summary must also be an ETSSasCodeSummary, or the cast throws; after cleanup the editor
	 * is null, so this and the methods below must not be called.
	 */
	public void setSasCodeSummary(ETSModelSummary m) {
		_codePanel.setSasCodeSummary((ETSSasCodeSummary)m);
	}

	public ETSModelSummary getSasCodeSummary() {
		return (ETSModelSummary) _codePanel.getSasCodeSummary();
	}

	public boolean validateInput(boolean forSyntaxChecking) {
		return _codePanel.validateInput(forSyntaxChecking);
	}

}
