package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.console.plugins.CustomTableColumnInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The path column of a table of model groups names the groups of that table, even after a table
 * for other groups has been made.
 */
class ModelGroupTableColumnTest {

	private static List groups(String... names) {
		List groups = new ArrayList();
		for (String name : names)
			groups.add(new ModelGroupNode(null, new ArrayList(), name));
		return groups;
	}

	@Test
	void aTableKeepsItsOwnGroupNamesAfterAnotherTableIsMade() {
		CustomTableColumnInterface[] first = ModelGroupTableColumn.createTableColumns(null, groups("/Lib/A/", "/Lib/B/"));
		ModelGroupTableColumn.createTableColumns(null, groups("/Other/C/"));

		ModelGroupTableColumn names = (ModelGroupTableColumn) first[ModelGroupTableColumn.TC_name];
		assertEquals("/Lib/A/", names.getDisplayValue(0));
		assertEquals("/Lib/B/", names.getDisplayValue(1));
	}
}
