/*
 * Shows an unsupported template's raw bytes as text in a code editor that has line numbers,
 * colouring and a Find entry in its popup menu. The constructor decodes the bytes once; updateData
 * loads that text into the editor, and stopEditing encodes the editor text back into the template.
 * content is never updated, so updateData always shows the text read at construction.
 */
package com.ralnoro.analytics.app.mds.template.editor.view;

import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.template.editor.models.impl.UnsupportTemplate;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TextView extends View
{
	private static final long serialVersionUID = 310L;
	
    private String content;

    private CodeEditor codeEdit;
    private CodeEditorDefaults codeEditorDefault;
    private UnsupportTemplate template;
    
    private final static String UTF8 = "UTF-8";

    /**
     * Default Constructor
     * 
     * @param template
     */
    public TextView(UnsupportTemplate template)
    {
		try {
			this.template = template;
    		// The bytes are decoded as UTF-8 once, here. stopEditing encodes with the same
    		// charset, so text round-trips unchanged.
    		content = new String(template.getByteArray(), UTF8);
	        codeEditorDefault =
	            new CodeEditorDefaults(
	                    (String)null
	                );
	        codeEditorDefault.setShowLineNumbers(true, false);
	        codeEditorDefault.setDocumentColoring(true, false);
	        
	        codeEdit = new CodeEditor(
	            new JFrame(), codeEditorDefault);
	        JPopupMenu popup = codeEdit.getPopupMenu();
	        popup.addSeparator();
	        // The Find entry reuses the editor's own action named "find-dialog", with only its
	        // label changed.
	        JMenuItem menuItem = new JMenuItem(
	            codeEdit.getAction(
	                "find-dialog"));
	        menuItem.setText(TXT.FIND);
	        popup.add(menuItem);
	        
	        add(codeEdit);
		} catch (Exception e) {
			// Any failure, including decoding or editor setup, is rethrown unchecked, so the
			// constructor declares no exceptions.
			throw new RuntimeException(e);
		}
     }

    protected boolean isValidDataObjectType(
            Object newValue)
    {
        // Always false: no data object is accepted for this view.
        return false;
    }

    public void updateData()
    {
        codeEdit.setText(content);
        // The caret goes back to the start so the view opens at the top of the text.
        codeEdit.getEditorPane().setCaretPosition(0);
    }
    
    public void stopEditing() {
		try {
			template.setByteArray(codeEdit.getText().getBytes(UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
