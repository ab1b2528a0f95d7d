/*
 * Exit command that closes the code editor by cancelling its prompt, enabled by the inherited
 * connected-session check.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt;

import java.util.EventObject;

public class CodeEditorExitCommand extends CodeEditorCommand
{
	@Override
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		CodeEditorPrompt cp = getCodeEditorPrompt();
		cp.doCancel();
	}
}
