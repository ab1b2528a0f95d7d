/*
 * Shows the legal notices text in an AboutInfoDlg, using the read-only text pane of MainPanel. The
 * text is centered in 12-point SansSerif through a named document style, and the same text becomes
 * the pane's accessible name.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

class LegalNoticesDlg extends AboutInfoDlg
{
	LegalNoticesDlg()
	{
		super(SimulationAppProperties.LEGAL_NOTICES_ACTION_LABEL);
	}

	@Override
	JComponent getMainComponent()
	{
		return new LegalNoticesPanel();
	}

	class LegalNoticesPanel extends MainPanel
	{
		LegalNoticesPanel()
		{
			super();
			JTextPane textPane = getTextPane();
			StyledDocument doc = textPane.getStyledDocument();

			//Add a style to the document.
			Style s = doc.addStyle("PlainCentered",
				StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE));

			StyleConstants.setFontFamily(s, "SansSerif");
			StyleConstants.setFontSize(s, 12);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

			try
			{
				// The logical style is set at the insertion point before inserting, so the
				// inserted paragraph picks up the centered style; the insert itself passes no
				// attributes.
				doc.setLogicalStyle(doc.getLength(), s);
				doc.insertString(doc.getLength(), SimulationAppProperties.LEGAL_NOTICES_TXT + "\n", null);

				textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
			}
			catch (BadLocationException ble)
			{
				// On failure the stack trace is printed and the panel still shows whatever text
				// was inserted.
				System.err.println(ble);
				ble.printStackTrace(System.err);
			}
		}
	}

}
