/*
 * Reads a tool definition from an XML string and checks what ComponentInfo derives from it. It
 * then drives a PropertySheetModel over a bean that serves the definition's descriptors and views
 * together with a map of values. The definition declares four properties, a requires list of two
 * entries, a group name, and one Basic view whose Train group also names an undeclared property.
 * The second test shows the sheet's rows changing with the chosen view and with group expansion,
 * edits reaching both the listeners and the value map, and protection turning editing off.
 */
package com.ralnoro.analytics.eminer.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.controls.ChoiceListControl;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ComponentInfoTest {

	private static final String TOOL = "<Component name='Sample' displayName='Sample' group='SAMPLE' requires='3,7'"
			+ " propertyController='SVMPropertySheetListener'>"
			+ "<PropertyDescriptors>"
			+ "<Property name='Method' type='String' initial='RANDOM'>"
			+ "<Control><ChoiceList><Choice rawValue='RANDOM' displayValue='Random'/><Choice rawValue='FIRST' displayValue='First'/></ChoiceList></Control>"
			+ "</Property>"
			+ "<Property name='Size' type='int' initial='100'/>"
			+ "<Property name='Seed' type='int' initial='12345' allowMissing='Y'/>"
			+ "<Property name='Id' edit='N'/>"
			+ "</PropertyDescriptors>"
			+ "<Views><View name='Basic'><Property name='Id'/><PropertyGroup name='Train'><Property name='Method'/>"
			+ "<Property name='Size'/><Property name='Missing'/></PropertyGroup></View></Views>"
			+ "</Component>";

	/** A tool definition read from its XML: descriptors, controls, the view's groups, products. */
	@Test
	void definitionGivesDescriptorsViewsAndProducts() {
		ComponentInfo tool = ComponentInfo.makeComponent(TOOL);
		// The four descriptors are Method, Size, Seed and Id.
		assertEquals(4, tool.getPropertyDescriptors().length);
		assertTrue(tool.getPropertyDescriptor("Method").getControl() instanceof ChoiceListControl);
		assertFalse(tool.getPropertyDescriptor("Id").isEditAllowed());
		assertTrue(tool.getPropertyDescriptor("Seed").isMissingValueAllowed()); // a range cell may be left blank
		assertFalse(tool.getPropertyDescriptor("Size").isMissingValueAllowed());
		// Missing is named in the view but has no descriptor.
		assertNull(tool.getPropertyDescriptor("Missing"));

		// The top level of the view holds Id and the Train group.
		PropertyInfo[] basic = tool.getView("Basic");
		assertEquals(2, basic.length);
		assertEquals("Id", basic[0].getName());
		PropertyGroup train = (PropertyGroup) basic[1];
		assertEquals(2, train.getPropertyDescriptors().length); // the unknown name is left out
		// The count of 3 is Id plus Train's two properties.
		assertEquals(3, tool.getAllPropertiesForView(tool.getViews()[0]).size());
		// An unknown view name gives an empty array, not null.
		assertEquals(0, tool.getView("Advanced").length);

		// requires='3,7' gives two product dependencies.
		assertEquals(2, tool.getProductDependencies().length);
		assertEquals("SAMPLE", tool.getSemmaGroup());
	}

	/** The sheet of a bean: a view's rows, a group that collapses, read-only rows, edits reach the rules. */
	@Test
	void sheetShowsTheViewAndPassesEditsToItsRules() {
		final ComponentInfo tool = ComponentInfo.makeComponent(TOOL);
		final Map<String, Object> values = new HashMap<String, Object>();
		values.put("Id", "Smpl");
		values.put("Method", "RANDOM");
		PropertyViewProvider bean = new PropertyViewProvider() {
			public Map getProperties() { return values; }
			public PropertyDescriptor[] getPropertyDescriptors() { return tool.getPropertyDescriptors(); }
			public PropertyInfo[] getView(String name) { return tool.getView(name); }
			public DefaultPropertyView[] getViews() { return tool.getViews(); }
		};
		PropertySheetModel sheet = new PropertySheetModel();
		sheet.setPropertyProvider(bean);
		// Before a view is chosen, the sheet has one row for each descriptor.
		assertEquals(4, sheet.getRowCount()); // all descriptors until a view is chosen
		sheet.setView("Basic");
		assertEquals(4, sheet.getRowCount()); // Id, Train, Method, Size
		assertTrue(sheet.isGroupRow(1));
		// Column 2 holds the value. Id's edit='N' keeps that cell read-only, while Method at row 2
		// can be edited.
		assertFalse(sheet.isCellEditable(0, 2)); // edit='N'
		assertTrue(sheet.isCellEditable(2, 2));
		// Collapsing Train hides its two rows, leaving Id and Train. The second toggle expands it
		// again, so Method is back at row 2.
		sheet.toggleExpand("Train");
		assertEquals(2, sheet.getRowCount());
		sheet.toggleExpand("Train");

		final String[] updated = new String[1];
		sheet.addPropertySheetListener(new PropertySheetListener() {
			public void propertyUpdated(String name, Object value) { updated[0] = name + "=" + value; }
		});
		// Setting row 2 writes Method into the bean's map and tells each listener the name and the
		// new value.
		sheet.setValueAt("FIRST", 2, 2);
		assertEquals("Method=FIRST", updated[0]);
		assertEquals("FIRST", sheet.getProperties().get("Method"));
		// Protection makes even an editable row read-only.
		sheet.setProtected(true);
		assertFalse(sheet.isCellEditable(2, 2));
	}
}
