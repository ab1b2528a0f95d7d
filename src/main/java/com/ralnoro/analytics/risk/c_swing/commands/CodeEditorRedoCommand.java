/*
 * Redo command that runs the editor pane's redo action. It is enabled only when the session check
 * passes and the editor reports it can redo.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.ActionMap;

public class CodeEditorRedoCommand extends CodeEditorCommand
{

	@Override
	protected boolean canDoCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		// canRedo is consulted only after the inherited test finds a connected session; the base
		// class evaluates all of this on the event dispatch thread.
		if (!super.canDoCodeEditorCommand(e, context))
		{
			return false;
		}
		CodeEditor codeEditor = getCodeEditor();
		return codeEditor.canRedo();
	}
	
	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor codeEditor = getCodeEditor();
		
		// get the redo action in the code editor's code text area
		ActionMap map = codeEditor.getEditorPane().getActionMap();
		Action action = map.get("redo");
		// Requires the triggering event to be an ActionEvent, or the cast throws.
		action.actionPerformed((ActionEvent)e);
	}
}
