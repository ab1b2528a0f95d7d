/*
 * Checks that parsing keeps the characters of XML text even when its declaration names another
 * encoding.
 */
package com.ralnoro.analytics.crm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** An XML text parsed into a document. */
class XMLUtilTest {

	@Test
	void textKeepsItsCharactersWhateverEncodingItsDeclarationNames() throws Exception {
		// The text is already a Java string, so the ISO-8859-1 declaration must not cause the
		// accented characters to be decoded a second time.
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><offer>Caf\u00e9 cr\u00e8me</offer>";
		assertEquals("Caf\u00e9 cr\u00e8me", XMLUtil.parse(xml).getDocumentElement().getTextContent());
	}
}
