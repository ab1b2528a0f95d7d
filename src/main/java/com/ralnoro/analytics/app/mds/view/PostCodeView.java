/*
 * Edits a ScoringTask's post code in a code editor that has line numbers, coloring and a Find
 * entry in its popup menu. A Save button runs the shared save-scoring-task-action. A document
 * listener sets saveRequired on any insert, remove or attribute change. updateData detaches that
 * listener while loading the task's post code, so loading text does not set the flag.
 * isSaveRequired and getText expose the state, and resetSaveRequiredFlag clears the flag.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PostCodeView extends View
{
    private static final long serialVersionUID = 1L;
    CodeEditor codeEdit;
    CodeEditorDefaults codeEditorDefault;
    CodeDocumentListener codeDocumentListener;
    /**
     * Set by any edit after the listener is attached; it is cleared only by resetSaveRequiredFlag,
     * not by updateData.
     */
    private boolean saveRequired = false;
    
	public PostCodeView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
	}

	private void initGUI()
	{
		codeEditorDefault = new CodeEditorDefaults((String) null);
		codeEditorDefault.setShowLineNumbers(true, false);
		codeEditorDefault.setDocumentColoring(true, false);
		
		// A new JFrame is created solely to pass to the editor's constructor.
		codeEdit = new CodeEditor(new JFrame(),codeEditorDefault);
		codeDocumentListener = new CodeDocumentListener();
		
		JPopupMenu popup = codeEdit.getPopupMenu();
		popup.addSeparator();

		// Add find capability to code editor pop up menu
		JMenuItem menuItem =  new JMenuItem(codeEdit.getAction("find-dialog"));
		menuItem.setText(TXT.FIND);
		popup.add(menuItem);
		
		//Save button to save the code
		JButton save = new JButton();
		save.setText(TXT.SAVE);
		save.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// The action is looked up by name on each click, and the button just executes it.
				AppAction saveAction = UIFactory.getAction("save-scoring-task-action"); //$NON-NLS-1$
				saveAction.execute();
			}
		});
		
		JPanel Btnpanel = new JPanel(new BorderLayout());
		Btnpanel.add(save, BorderLayout.EAST);

		add(codeEdit);
		add(Btnpanel, BorderLayout.SOUTH);
	}
	
	public String getText()
	{
		return codeEdit.getText();
	}
		
	public boolean isSaveRequired()
	{
		return this.saveRequired;			
	}
	
	public void resetSaveRequiredFlag()
	{	
		AppLog.debug("PostCodeView - resetSaveRequiredFlag"); //$NON-NLS-1$
		this.saveRequired = false;
	}
	
	public void updateData()
	{
		AppLog.debug("PostCodeView - removed doc listener"); //$NON-NLS-1$
		// The listener is removed before setText, so loading the task's code does not set
		// saveRequired.
		codeEdit.getDocument().removeDocumentListener(codeDocumentListener);
		// With no master object the previous code stays in the editor.
		if (perspective.getMasterObj() != null)
			codeEdit.setText(((ScoringTask)perspective.getMasterObj()).getPostCode());
		codeEdit.getEditorPane().setCaretPosition(0);
		AppLog.debug("PostCodeView - add doc listener"); //$NON-NLS-1$
		// Because each call removes the listener before adding it back, repeated updates leave a
		// single registration.
		codeEdit.getDocument().addDocumentListener(codeDocumentListener);
	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		// updateData casts the master object to ScoringTask, which relies on this type check.
		if( ((ServerObj) selectedObj).getType().equals("ScoringTask")) //$NON-NLS-1$
			return true;
		
		return false;
	}
	
	class CodeDocumentListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e) 
		{
			actionOccured(e);			
		}
	
		public void insertUpdate(DocumentEvent e) 
		{
			actionOccured(e);
		}
	
		public void removeUpdate(DocumentEvent e) 
		{
			actionOccured(e);	
		}
		
		/**
		 * Every kind of document event sets the flag, and nothing in this listener clears it.
		 */
		private void  actionOccured(DocumentEvent e)
		{	
			saveRequired  = true;
		}
		
	}

}
