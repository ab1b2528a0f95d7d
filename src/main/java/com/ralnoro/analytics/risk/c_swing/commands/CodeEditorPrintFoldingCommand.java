/*
 * Command that calls the code editor's printCodeFolding with true; enabling uses only the
 * inherited connected-session check.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.util.EventObject;

public class CodeEditorPrintFoldingCommand extends CodeEditorCommand
{
	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor ce = getCodeEditor();
		ce.printCodeFolding(true);
		
	}

}
