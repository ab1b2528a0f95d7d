/*
 * Asks the user how many leading lines of the editor source to submit, then submits only those
 * lines. doCodeEditorCommand reads the text from getSource, shows an OK/Cancel dialog holding a
 * centred label and a text field, and parses the entry into a line count. It then copies that many
 * lines through a BufferedReader into a StringWriter and passes the result to submit. A null
 * source, a cancelled dialog, or an entry that yields zero lines submits nothing.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.EventObject;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ProgramEditorSubmitNLinesCommand extends ProgramEditorSubmitCommand
{
	protected void doCodeEditorCommand(EventObject e, Object context) throws Exception
	{
		String source = getSource();
		// A null source returns before any dialog is built, so the user is never prompted.
		if (source == null)
			return;

        String title = ResourceManager.getResource(getClass(), "title");
        String message = ResourceManager.getResource(getClass(),"label");

        // Create an input prompt to specify the number of lines to submit
        JLabel label = new JLabel(message);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        JTextField field = new JTextField();
        // The adapter lets the vetoable listener from createNumericTextLimiter reject edits to the
        // field as they are typed.
        VetoableTextAdapter vetoableTextAdapter = new VetoableTextAdapter(field);
        vetoableTextAdapter.addVetoableChangeListener(InputTextLimiterFactory.createNumericTextLimiter());

        JPanel panel = new JPanel(new BorderLayout(7,7));
        panel.add(label, BorderLayout.CENTER);
        panel.add(field, BorderLayout.SOUTH);
		// Any result other than OK_OPTION, such as Cancel or closing the dialog, returns without
		// submitting.
		if (UIUtilities.showConfirmDialog(getCodeEditor(), panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return;

        // Create a substring based on N lines
        String s = field.getText();
        int i = 0;
        try
        {
            // Parsing as a double and truncating accepts decimals, so "3.9" gives 3 lines; "-2"
            // gives -2 and the loop never runs; a value beyond int range saturates to
            // Integer.MAX_VALUE and the loop ends at the last source line.
            double d = Double.parseDouble(s);
            i = (int)d;
        }
        catch (Exception ex)
        {
            // An empty or unparsable entry such as "" or "abc" leaves the count at zero, so
            // nothing is submitted.
            i = 0;  //ignore the exception
        }

        BufferedReader reader = new BufferedReader(new StringReader(source));
        StringWriter submitted = new StringWriter();
        PrintWriter pw = new PrintWriter(submitted);
        // Reading stops at the end of the source, so asking for 10 lines of a 3-line program
        // submits 3; println ends every copied line with the platform line separator, even the
        // source's last line if it had none.
        for (int j = 0; j < i; j++)
        {
            String line = reader.readLine();
            if (line == null)
                break;
            pw.println(line);
        }
        source = submitted.toString();

        // Submit N lines
        if (source.length() > 0)
            submit(source);
	}
}
