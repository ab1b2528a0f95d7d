/*
 * A dialog, titled "Legal Notices", that shows fixed notice text. getMainComponent() supplies a
 * MainPanel subclass, which styles the inherited text pane's document, inserts the text and copies
 * that text into the pane's accessible name. Any failure while filling the document is printed to
 * standard error, and the pane then shows whatever text was inserted before the failure.
 */
package com.ralnoro.analytics.simulation.app.visual;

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
	    super("Legal Notices");
    }

    @Override
    JComponent getMainComponent()
    {
	    // Builds a new panel, with freshly filled text, on every call.
	    return new LegalNoticesPanel();
    }

    class LegalNoticesPanel extends MainPanel
    {
        LegalNoticesPanel()
        {
            JTextPane textPane = getTextPane();

            StyledDocument doc = textPane.getStyledDocument();
            Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
            // The style is based on the default style, so any attribute not set below comes from
            // that style.
            Style plainCenteredStyle = doc.addStyle("PlainCentered", defaultStyle);

            StyleConstants.setFontFamily(plainCenteredStyle, "SansSerif");
            StyleConstants.setFontSize(plainCenteredStyle, 12);
            StyleConstants.setAlignment(plainCenteredStyle, StyleConstants.ALIGN_CENTER);

        	try
            {
            	// On the still-empty document, the offset is 0, so the style applies to its single
            	// paragraph. Text inserted there with null attributes then takes its font and
            	// centring from this style.
            	doc.setLogicalStyle(doc.getLength(), plainCenteredStyle);
                doc.insertString(doc.getLength(),
                		"Copyright (c) 2007-2011, Example Software Inc., Anytown, USA, All Rights Reserved" +
            			"\n\nThis software is protected by copyright laws and international treaties." +
                		"\n\nU.S. GOVERNMENT RESTRICTED RIGHTS\n" +
                		"Use, duplication, or disclosure of this software and related\n" +
            			"documentation by the U.S. government is subject to the\n" +
            			"Agreement with Example Software and the restrictions set forth\n" +
            			"in FAR 52.227-19, Commercial Computer Software\n- Restricted Rights (June 1987).\n", null);
            	// Screen readers get the whole notice text, read back from offset 0 up to the
            	// document's length.
            	textPane.getAccessibleContext().setAccessibleName(doc.getText(0, doc.getLength()));
            }
            catch (BadLocationException ble)
            {
                // The error is only logged, and the dialog still opens.
                System.err.println(ble);
                ble.printStackTrace(System.err);
            }
        }
    }
}
