/*
 * Restores the most recently submitted code into the editor. It pops the top of the editor's
 * submit history stack and sets the editor text to that entry followed by the current text. The
 * command is enabled only while that stack is non-empty, and because it pops, each recall uses up
 * one entry.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.SASSubmitHistoryManager;
import com.ralnoro.editor.CodeEditor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.EventObject;
import java.util.Stack;

public class ProgramEditorRecallLastSubmitCommand extends CodeEditorCommand
{
	@Override
	protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
	{
		if (!super.canDoCodeEditorCommand(event, context))
		{
			return false;
		}
        CodeEditor editor = getCodeEditor();
		// The stack is kept per editor, so recall only sees submits made from this editor.
		return !SASSubmitHistoryManager.get(editor).empty();
	}
	
	@Override
	protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
	{
        CodeEditor editor = getCodeEditor();
		Stack stack = SASSubmitHistoryManager.get(editor);
		// Popping removes the entry, so a second recall gives the submit before it.
		String recall = (String) stack.pop();
		String source = getSource();
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// println ends each part with the platform line separator: recall "run;" with source
		// "x=1;" gives "run;", a newline, "x=1;", and a newline.
		pw.println(recall);
		pw.println(source);
		pw.flush();
        editor.setText(sw.toString());
        // The caret goes to the start, where the recalled code now sits.
        editor.getEditorPane().setCaretPosition(0);
		
	}
	
    protected String getSource()
    {
        CodeEditor editor = getCodeEditor();
        String source = editor.getEditorPane().getText();
        // Blank or whitespace-only text becomes an empty string, so a blank editor leaves just an
        // empty line after the recalled code.
        source = (source != null && source.trim().length() != 0) ? source : "";
        return source;
    }

}
