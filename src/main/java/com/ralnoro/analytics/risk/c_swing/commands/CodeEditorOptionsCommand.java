/*
 * Options command that opens the code editor's options dialog, passing true for both of its flags.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.util.EventObject;

public class CodeEditorOptionsCommand extends CodeEditorCommand
{
	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor ce = getCodeEditor();
		ce.dlgOptions(true, true);

	}
}
