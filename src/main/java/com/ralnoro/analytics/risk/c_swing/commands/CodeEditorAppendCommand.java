/*
 * Append command that runs the code editor's append dialog, owned by the editor prompt's window.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt;
import com.ralnoro.editor.CodeEditor;

import java.util.EventObject;

import javax.swing.JFrame;

public class CodeEditorAppendCommand extends CodeEditorCommand
{

	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor codeEditor = getCodeEditor();
		CodeEditorPrompt codeEditorDialog = getCodeEditorPrompt();
		// The cast requires the prompt's window to be a JFrame.
		codeEditor.dlgAppend((JFrame) codeEditorDialog.getWindow());
	}
}
