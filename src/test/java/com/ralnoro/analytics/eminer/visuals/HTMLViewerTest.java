/*
 * Builds an HTMLViewer on the event dispatch thread and gives it HTML whose font tag carries a
 * face and a size. It then reads the resulting HTMLDocument to check that the text is kept and
 * that the FONT attribute on its character run has the face sans-serif.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

/**
 * The HTML viewer shows a font tag with a face and further attributes, its face set to sans-serif.
 */
class HTMLViewerTest {

	@Test
	void showsFontTextInSansSerif() throws Exception {
		final HTMLViewer[] viewer = new HTMLViewer[1];
		// The viewer is made and filled on the event dispatch thread, and invokeAndWait returns
		// only after setText has run, so the reads below see the parsed document.
		SwingUtilities.invokeAndWait(() -> {
			viewer[0] = new HTMLViewer();
			viewer[0].setText("<html><body><font face=\"Arial\" size=\"2\">Gains</font></body></html>");
		});
		HTMLDocument doc = (HTMLDocument) viewer[0].getDocument();
		assertEquals("Gains", doc.getText(0, doc.getLength()).trim());
		// The document text may hold leading whitespace, so the offset of 'G', not 0, is used to
		// reach the character element of the font text.
		Element run = doc.getCharacterElement(doc.getText(0, doc.getLength()).indexOf('G'));
		// HTMLDocument stores an inline tag as an attribute keyed by its HTML.Tag, whose value is
		// the tag's own AttributeSet holding attributes such as FACE.
		AttributeSet font = (AttributeSet) run.getAttributes().getAttribute(HTML.Tag.FONT);
		assertEquals("sans-serif", font.getAttribute(HTML.Attribute.FACE));
	}
}
