/*
 * Submits editor code through the session and records it for recall. The selected text is
 * submitted if there is any, otherwise the whole editor text. A successful submit pushes the code
 * onto the editor's SASSubmitHistoryManager stack and shows the returned log in a
 * ProgramEditorPrompt. On a RiskException, the log of a SubmitException found in the cause chain
 * is shown instead, and any other failure goes to UnhandledExceptionPrompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ProgramEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.SASSubmitHistoryManager;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.editor.CodeEditor;

import java.util.EventObject;

public class ProgramEditorSubmitCommand extends CodeEditorCommand
{
	private CodeEditorClearAllCommand _clearAll = new CodeEditorClearAllCommand();
	
	@Override
	protected boolean canDoCodeEditorCommand(EventObject event, Object context) throws Exception
	{
		if (!super.canDoCodeEditorCommand(event, context))
		{
			return false;
		}
		String source = getSource();
		// Enabled only when the editor holds non-blank text, because getSource returns null for
		// blank text.
		return source != null;
	}
	
	@Override
	protected void doCodeEditorCommand(EventObject event, Object context) throws Exception
	{
		String source = getSource();
		CodeEditor editor = getCodeEditor();
		String selected = editor.getSelectedText();
		// A selection takes precedence over the full text, even when the selection is only
		// whitespace.
		source = selected != null ? selected : source;
		submit(source);
	}
	
	protected void submit(String source) throws RiskException
	{
		if (source != null) 
		{
			// submit code and display the log
			String log = "";
			try
			{
				log = MainView.getView().getSession().submitSASCodeForSession(source);
				// add to history stack
				CodeEditor editor = getCodeEditor();
				// Pushed only after the submit returns, so code whose submit threw is never added
				// to the recall history.
				SASSubmitHistoryManager.get(editor).push(source);
				// The log is shown only when the prompt is a ProgramEditorPrompt; with any other
				// prompt it is dropped.
				if (getCodeEditorPrompt() instanceof ProgramEditorPrompt)
                {
					((ProgramEditorPrompt) getCodeEditorPrompt()).setLogResults(log);
                }
			}
			catch(RiskException re)
			{
				SubmitException se = null;
				Throwable t = re;
				// Walks the cause chain until it reaches the first SubmitException, then sets t to
				// null to end the loop. A RiskException caused by a SubmitException is found on
				// the second step.
				while(t != null)
				{
					if (t instanceof SubmitException)
					{
						se = (SubmitException) t;
						t = null;
					}
					else
					{
						t = t.getCause();
					}
				}
				// t ends as the SubmitException when one was found, otherwise the original
				// exception; only the unhandled branch uses it.
				t = (se != null) ? se : re;
				if (se != null)
				{
					// A submit failure that carries log text shows that log like a normal result,
					// but the code is not pushed to history.
					if (getCodeEditorPrompt() instanceof ProgramEditorPrompt)
                    {
						((ProgramEditorPrompt) getCodeEditorPrompt()).setLogResults(se.getLogText());
                    }
				}
				else
				{
					UnhandledExceptionPrompt.handleUnhandledException(getCodeEditor(), t);
				}
			}
		}
	}
	
    protected String getSource()
    {
        CodeEditor editor = getCodeEditor();
        String source = editor.getEditorPane().getText();
        // Blank text maps to null, which both disables the command and makes submit do nothing.
        source = (source != null && source.trim().length() != 0) ? source : null;
        return source;
    }
}
