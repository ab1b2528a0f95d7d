/*
 * Submits only the first line of the editor source without prompting, using the same
 * reader-to-writer copy as the N-lines command with the count fixed at one.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.EventObject;

public class ProgramEditorSubmitTopLineCommand extends ProgramEditorSubmitCommand
{
    protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
    {
		String source = getSource();
		if (source == null)
			return;

        // Create a substring based on 1 line
        BufferedReader reader = new BufferedReader(new StringReader(source));
        StringWriter submitted = new StringWriter();
        PrintWriter pw = new PrintWriter(submitted);
        int numberOfLine = 1;
        // The loop runs at most once: an empty source yields no line and nothing is submitted,
        // otherwise the first line is submitted followed by the platform line separator.
        for (int i = 0; i < numberOfLine; i++)
        {
            String line = reader.readLine();
            if (line == null)
                break;
            pw.println(line);
        }
        source = submitted.toString();

        // Submit the top line
        if (source.length() > 0)
            submit(source);
    }
}
