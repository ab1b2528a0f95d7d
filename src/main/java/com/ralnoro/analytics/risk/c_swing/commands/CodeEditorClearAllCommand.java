package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.ActionMap;

public class CodeEditorClearAllCommand extends CodeEditorCommand
{

	@Override
	protected boolean canDoCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		// The base session check runs first, so canClearAll is only asked when a session is
		// connected.
		if (!super.canDoCodeEditorCommand(e, context))
		{
			return false;
		}
		CodeEditor codeEditor = getCodeEditor();
		return codeEditor.canClearAll();
	}
	
	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor codeEditor = getCodeEditor();
		
		// get the clear all action in the code editor's code text area
		ActionMap map = codeEditor.getEditorPane().getActionMap();
		Action action = map.get("clear-all");
		// The triggering event must be an ActionEvent or the cast throws.
		action.actionPerformed((ActionEvent)e);
		// also clear the editor text explicitly
		codeEditor.setText("");
	}
}
