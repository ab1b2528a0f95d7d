/*
 * Drives a VariablesFilterTableColumnModel over five columns whose identifiers are proxy
 * VariableAttributes, each with a name and a category. setCategoryType is called once all columns
 * are added. In the events used here, the action command names a category, id 0 hides that
 * category and id 1 shows it again. getTrueIndex and getVisibleAttribute translate between
 * positions among the visible columns and positions among all columns.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesFilterTableColumnModel;

import java.awt.event.ActionEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

/**
 * The variables table's column filter: a category's columns are hidden and shown again in their
 * place, and the default filter keeps the Name and Fixed columns.
 */
class FilterTableColumnModelTest {

	/**
	 * The default branch answers false for boolean methods because a proxy that returns null for a
	 * primitive boolean result throws NullPointerException. equals and hashCode go by identity, so
	 * each proxy counts only as itself.
	 */
	private static VariableAttribute attribute(final String name, final String category) {
		return (VariableAttribute) Proxy.newProxyInstance(VariableAttribute.class.getClassLoader(),
				new Class<?>[] { VariableAttribute.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getName":
					case "getDisplayName":
						return name;
					case "getCategory":
						return category;
					case "toString":
						return name;
					case "hashCode":
						return System.identityHashCode(p);
					case "equals":
						return p == a[0];
					default:
						return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
					}
				});
	}

	/**
	 * Collects the names of the visible columns in their current order, taken from each column's
	 * identifier.
	 */
	private static List<String> visible(VariablesFilterTableColumnModel m) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < m.getColumnCount(); i++) {
			names.add(((VariableAttribute) m.getColumn(i).getIdentifier()).getName());
		}
		return names;
	}

	private static VariablesFilterTableColumnModel model() {
		VariablesFilterTableColumnModel m = new VariablesFilterTableColumnModel();
		String[][] cols = { { "NAME", "Name" }, { "ROLE", "Fixed" }, { "MEAN", "Basic" }, { "STD", "Statistics" },
				{ "MIN", "Basic" } };
		for (int i = 0; i < cols.length; i++) {
			TableColumn c = new TableColumn(i);
			c.setIdentifier(attribute(cols[i][0], cols[i][1]));
			m.addColumn(c);
		}
		m.setCategoryType();
		return m;
	}

	@Test
	void categoryHiddenThenShownInItsPlace() {
		VariablesFilterTableColumnModel m = model();
		// Hiding "basic" removes MEAN and MIN, whose category is spelled "Basic", so the category
		// match ignores case.
		m.setColumnFilterAction(new ActionEvent(this, 0, "basic"));
		assertEquals(Arrays.asList("NAME", "ROLE", "STD"), visible(m));
		// the third column shown is the fourth of all
		assertEquals(3, m.getTrueIndex(2));
		// MEAN and MIN come back at their original places between the other columns, not at the
		// end. getVisibleAttribute(5) then yields MIN, the fifth column.
		m.setColumnFilterAction(new ActionEvent(this, 1, "Basic"));
		assertEquals(Arrays.asList("NAME", "ROLE", "MEAN", "STD", "MIN"), visible(m));
		assertEquals("MIN", m.getVisibleAttribute(5).getName());
	}

	@Test
	void defaultFilterKeepsNameAndFixedAndUnselectedCategoriesHidden() {
		VariablesFilterTableColumnModel m = model();
		// After Statistics is shown with id 1, the default filter keeps NAME, ROLE and the
		// Statistics column STD, and hides the Basic columns MEAN and MIN.
		m.setColumnFilterAction(new ActionEvent(this, 1, "Statistics"));
		m.setDefaultColumnFilterAction();
		assertEquals(Arrays.asList("NAME", "ROLE", "STD"), visible(m));
		// With filter display turned off, the default filter hides nothing and all five columns
		// stay.
		m.setColumnFilterDisplayed(false);
		m.setDefaultColumnFilterAction();
		assertEquals(5, m.getColumnCount());
	}
}
