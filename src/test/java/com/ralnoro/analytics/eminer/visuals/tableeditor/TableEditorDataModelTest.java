/*
 * Checks that TableEditorDataModel turns an edit at a grid row and column into a setCellValue call
 * keyed by that row's _OBSID_ value, not by the row index. A dynamic proxy answers the
 * TableEditorModel methods that the data model reads from fixed arrays and records every argument
 * passed to setCellValue. Any other method returns null.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/** A cell edited in the table editor is written to the observation shown in its row. */
class TableEditorDataModelTest {

	/**
	 * Parses a <Column> element that has only a name and a String type and wraps it in a
	 * descriptor.
	 */
	private static ColumnDescriptor column(String name) throws Exception {
		return new ColumnDescriptor(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<Column name='" + name + "' type='String'/>")))
				.getDocumentElement());
	}

	@Test
	void anEditedCellIsWrittenToTheObservationOfItsRow() throws Exception {
		ColumnDescriptor[] columns = { column("_OBSID_"), column("NAME") };
		// sorted by name: the second row shows observation 3
		Object[][] rows = { { "7", "ANN" }, { "3", "BOB" } };
		List<Object> written = new ArrayList<Object>();
		TableEditorModel table = (TableEditorModel) Proxy.newProxyInstance(TableEditorModel.class.getClassLoader(),
				new Class[] { TableEditorModel.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getColumnCount":
						return columns.length;
					case "getColumnDescriptor":
						return columns[(Integer) a[0]];
					case "getValueAt":
						return rows[(Integer) a[0]][(Integer) a[1]];
					case "setCellValue":
						written.addAll(Arrays.asList(a));
						return null;
					default:
						return null;
					}
				});

		// Row 1 holds "3" in its _OBSID_ column, so the edit must arrive as ("3", "NAME", "BEA").
		// The row index 1 must not appear as the first argument.
		new TableEditorDataModel(table).setValueAt("BEA", 1, 1);
		assertEquals(Arrays.asList("3", "NAME", "BEA"), written);
	}
}
