/*
 * Page setup command that opens the code editor's page setup dialog once the connected-session
 * check allows it.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.editor.CodeEditor;

import java.util.EventObject;

public class CodeEditorPageSetupCommand extends CodeEditorCommand
{
	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditor ce = getCodeEditor();
		getCodeEditorPrompt();
		ce.pageSetupDlg();
	}

}
