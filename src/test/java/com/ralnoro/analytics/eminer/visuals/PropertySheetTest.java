/*
 * Builds a property sheet model from a component descriptor with two properties and a value map.
 * It then checks that the sheet has three columns, that selecting a name cell moves the selection
 * to the value cell, and that row 1 shows Size with the value 100.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The property sheet: its three columns (expand mark, name, value) over the model; a click on a
 * name moves to the value.
 */
class PropertySheetTest {

	@Test
	void nameClickMovesToTheValueColumn() {
		// LinkedHashMap keeps insertion order, which here matches the order in the descriptor.
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("Method", "RANDOM");
		values.put("Size", "100");
		ComponentInfo tool = ComponentInfo.makeComponent("<Component name='Sample'><PropertyDescriptors>"
				+ "<Property name='Method' type='String'/><Property name='Size' type='int'/></PropertyDescriptors></Component>");
		PropertySheetModel model = new PropertySheetModel();
		model.setPropertyDescriptors(tool.getPropertyDescriptors());
		model.setProperties(values);

		PropertySheet sheet = new PropertySheet(model);
		assertEquals(3, sheet.getColumnCount());
		// Selects row 1, column 1 (a name cell); the next assertion expects the selection to land
		// on column 2, the value cell.
		sheet.changeSelection(1, 1, false, false);
		assertEquals(2, sheet.getSelectedColumn());
		assertEquals("Size", sheet.getValueAt(1, 1));
		assertEquals("100", sheet.getValueAt(1, 2));
	}
}
