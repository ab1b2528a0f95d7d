package com.ralnoro.analytics.eminer.visuals.tableeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The table editor's model: the SAS code it builds when rows are added or cells are set.
 */
class TableEditorModelImplTest {

	private static ColumnDescriptor column(String name, String type, String defaultValue) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Column");
		e.setAttribute("name", name);
		e.setAttribute("type", type);
		e.setAttribute("default", defaultValue);
		return new ColumnDescriptor(e);
	}

	private static TableEditorModelImpl model(ColumnDescriptor... columns) {
		ArrayList<ColumnDescriptor> list = new ArrayList<ColumnDescriptor>();
		for (ColumnDescriptor c : columns)
			list.add(c);
		return new TableEditorModelImpl("WORK.RULES", null, new ActionDescriptor[0], list, null, null);
	}

	@Test
	void addingARowNamesEveryColumnInOneInsert() throws Exception {
		TableEditorModelImpl model = model(column("NAME", "String", "new"), column("AGE", "int", "0"));

		assertEquals(" (NAME, AGE) values ('new', 0)", model.getDefaultAddRowValue());
	}
}
