/*
 * Find command that fires the editor pane's find-dialog action with the triggering event. It is
 * enabled by the inherited connected-session check alone.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.Action;
import javax.swing.ActionMap;

public class CodeEditorFindCommand extends CodeEditorCommand
{

	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor codeEditor = getCodeEditor();
		// get the find action in the code editor's code text area
		ActionMap map = codeEditor.getEditorPane().getActionMap();
		Action action = map.get("find-dialog");
		// Requires the triggering event to be an ActionEvent.
		action.actionPerformed((ActionEvent)e);
	}
}
