/*
 * Checks how the interactive topic window handles view variables. removeRedundantColumns keeps the
 * matched columns in variable order and drops a variable the table lacks. A table editor component
 * built over a proxy model leaves out the column the model names as key, and the remaining columns
 * keep their own identifiers.
 */
package com.ralnoro.analytics.tminer.visuals.texttopic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.impl.TableEditorControlImpl;

import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModel;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** The interactive topic window's tables keep the columns of their view variables, in that order. */
class TextTopicInteractiveColumnInfoTest {

	/**
	 * Parses a one-element XML string, with the name placed as-is inside the quoted attribute.
	 */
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
		// matchedColumnsArray is set directly to what matching would give: TEXT and ID, with no
		// SNIPPET.
		info.matchedColumnsArray = new ArrayList(Arrays.asList(column("TEXT"), column("ID")));
		ArrayList kept = info.removeRedundantColumns(info.matchedColumnsArray);
		assertEquals(2, kept.size());
		assertEquals("TEXT", ((ColumnDescriptor) kept.get(0)).getName());
		assertEquals("ID", ((ColumnDescriptor) kept.get(1)).getName());
	}

	@Test
	void theColumnsAfterTheHiddenKeyKeepTheirOwnNames() throws Exception {
		ColumnDescriptor[] columns = { column("TERM"), column("KEY"), column("ROLE"), column("FREQ") };
		// The proxy answers by method name, and any other method gets false, 0 or null according
		// to its return type, because returning null for a primitive would throw.
		TMTableEditorModel model = (TMTableEditorModel) Proxy.newProxyInstance(TMTableEditorModel.class.getClassLoader(),
				new Class[] { TMTableEditorModel.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getColumnCount":
						return columns.length;
					case "getColumnDescriptor":
						return columns[(Integer) a[0]];
					case "getColumnDescriptors":
						return new ArrayList(Arrays.asList(columns));
					// getColumnName answers KEY whatever the index.
					case "getColumnName":
						return "KEY";
					default:
						Class<?> t = m.getReturnType();
						if (t == boolean.class)
							return false;
						return t == int.class ? (Object) 0 : null;
					}
				});
		// The control XML lists only TERM, as not editable, with displayAll set to Y, so the shown
		// columns come from the model's descriptors.
		TableColumnModel shown = new TextTopicTableEditorComponent(model, new TableEditorControlImpl(DocumentBuilderFactory.newInstance()
				.newDocumentBuilder().parse(new InputSource(new StringReader(
						"<TableEditCreate><Columns displayAll='Y'><Column name='TERM' type='String' editable='N'/>"
								+ "</Columns></TableEditCreate>"))).getDocumentElement())).getTableEditor().getColumnModel();
		// Of the four columns, KEY is left out and the other three keep their name:type
		// identifiers in order, so ROLE and FREQ are not shifted onto a neighbour's name.
		assertEquals(3, shown.getColumnCount());
		assertEquals("TERM:String", shown.getColumn(0).getIdentifier());
		assertEquals("ROLE:String", shown.getColumn(1).getIdentifier());
		assertEquals("FREQ:String", shown.getColumn(2).getIdentifier());
	}
}
