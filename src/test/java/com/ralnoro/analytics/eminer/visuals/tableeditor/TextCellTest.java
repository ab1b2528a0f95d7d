/*
 * Checks that a TextCell for a String column whose length attribute is 8 hands back at most 8
 * characters after a 12-character value is set. The assertion bounds only the length, so it
 * accepts any value of 8 or fewer characters and prints that value when it fails.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The text cell of the table editor keeps a character value within the column's length.
 */
class TextCellTest {

	private static ColumnDescriptor column(String name, String type, String length) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Column");
		e.setAttribute("name", name);
		e.setAttribute("type", type);
		e.setAttribute("length", length);
		return new ColumnDescriptor(e);
	}

	@Test
	void aLongerTextDoesNotGoPastTheColumnLength() throws Exception {
		TextCell cell = new TextCell(null, null, column("CODE", "String", "8"));

		cell.setValue("ABCDEFGHIJKL");

		String value = (String) cell.getValue();
		assertTrue(value.length() <= 8, value);
	}
}
