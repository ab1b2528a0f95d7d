/*
 * Checks the SAS SQL text that TableEditorModelImpl builds for the table WORK.RULES. One test
 * covers the column list and default values of an added row, and the other covers the update
 * statement submitted when a numeric cell is set to NaN. Columns come from ColumnDescriptors built
 * on hand-made <Column> elements. A workspace proxy collects each string passed to submit, so the
 * exact code can be compared.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The table editor's model: the SAS code it builds when rows are added or cells are set.
 */
class TableEditorModelImplTest {

	/**
	 * The default attribute supplies the value that getDefaultAddRowValue puts in the values list
	 * for this column.
	 */
	private static ColumnDescriptor column(String name, String type, String defaultValue) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Column");
		e.setAttribute("name", name);
		e.setAttribute("type", type);
		e.setAttribute("default", defaultValue);
		return new ColumnDescriptor(e);
	}

	private static TableEditorModelImpl model(ColumnDescriptor... columns) {
		return model(null, columns);
	}

	/**
	 * Only the table name, the column list and the workspace are given; the remaining arguments
	 * are null or an empty action array.
	 */
	private static TableEditorModelImpl model(SASWorkspace sas, ColumnDescriptor... columns) {
		ArrayList<ColumnDescriptor> list = new ArrayList<ColumnDescriptor>();
		for (ColumnDescriptor c : columns)
			list.add(c);
		return new TableEditorModelImpl("WORK.RULES", null, new ActionDescriptor[0], list, sas, null);
	}

	/** A workspace that keeps the code submitted to it. */
	private static SASWorkspace workspace(final List<String> submitted) {
		// Only submit is recorded; every method of the proxy, submit included, returns null.
		return (SASWorkspace) Proxy.newProxyInstance(SASWorkspace.class.getClassLoader(),
				new Class<?>[] { SASWorkspace.class }, (p, m, a) -> {
					if (m.getName().equals("submit"))
						submitted.add((String) a[0]);
					return null;
				});
	}

	@Test
	void addingARowNamesEveryColumnInOneInsert() throws Exception {
		TableEditorModelImpl model = model(column("NAME", "String", "new"), column("AGE", "int", "0"));

		// The String default is quoted ('new') while the int default goes in bare (0), and names
		// and values follow the order of the columns.
		assertEquals(" (NAME, AGE) values ('new', 0)", model.getDefaultAddRowValue());
	}

	@Test
	void settingANumericCellToMissingWritesTheMissingValueDot() throws Exception {
		List<String> submitted = new ArrayList<String>();
		TableEditorModelImpl model = model(workspace(submitted), column("AGE", "int", "0"));

		// NaN is written as the SAS missing value "." in the update, and the row is selected by
		// _OBSID_ equal to the given id 3.
		model.setCellValue("3", "AGE", Double.NaN);

		assertEquals("proc sql UNDO_POLICY=NONE; update WORK.RULES set AGE=. where _OBSID_=3;run;quit;\n",
				submitted.get(0));
	}
}
