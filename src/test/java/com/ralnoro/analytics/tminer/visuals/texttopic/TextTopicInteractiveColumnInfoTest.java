package com.ralnoro.analytics.tminer.visuals.texttopic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** The interactive topic window's tables keep the columns of their view variables, in that order. */
class TextTopicInteractiveColumnInfoTest {

	private static ColumnDescriptor column(String name) throws Exception {
		return new ColumnDescriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<Column name='" + name + "' type='String'/>")))
				.getDocumentElement());
	}

	@Test
	void aDocumentViewVariableMissingFromTheTableIsLeftOut() throws Exception {
		// the documents table has no key column; SNIPPET is not in the table
		TextTopicInteractiveColumnInfo info = new TextTopicInteractiveColumnInfo(null, "WORK.DOCS", "",
				new ArrayList(Arrays.asList("TEXT", "SNIPPET", "ID")));
		info.matchedColumnsArray = new ArrayList(Arrays.asList(column("TEXT"), column("ID")));
		ArrayList kept = info.removeRedundantColumns(info.matchedColumnsArray);
		assertEquals(2, kept.size());
		assertEquals("TEXT", ((ColumnDescriptor) kept.get(0)).getName());
		assertEquals("ID", ((ColumnDescriptor) kept.get(1)).getName());
	}
}
