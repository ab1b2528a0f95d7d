/*
 * Builds table metadata from hand-made columns and checks lookups by name or by repository id, the
 * order and filtering of lookups for several names, and which hierarchies are kept. The second
 * test checks how a LASR column, and the instance made for a LASR column that is missing, describe
 * themselves.
 */
package com.ralnoro.bidata.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralnoro.bidata.model.lasr.LasrColumnInfoImpl;
import com.ralnoro.bidatacache.MetadataColumnInfo;
import com.ralnoro.lasr.messages.LASRColInfo;
import org.junit.jupiter.api.Test;

/** A table's column metadata for the data cache: columns by name and repository id, hierarchies, LASR columns. */
class MetadataTableInfoImplTest {

	/**
	 * Makes a column with only a name and a repository id set.
	 */
	static MetadataColumnInfoWithIdImpl column(String name, String id) {
		MetadataColumnInfoWithIdImpl column = new MetadataColumnInfoWithIdImpl();
		column.setName(name);
		column.setReposId(id);
		return column;
	}

	@Test
	void columnsByNameOrIdAndHierarchiesOfKnownColumns() {
		MetadataColumnInfoWithIdImpl year = column("Year", "A1.Y"), month = column("Month", "A1.M"), sales = column("Sales", "A1.S");
		MetadataTableInfoImpl table = new MetadataTableInfoImpl();
		table.setColumns(new MetadataColumnInfo[] { year, month, sales });
		assertSame(month, table.getColumn("Month"));
		// The same lookup also accepts a repository id, so "A1.M" finds Month too.
		assertSame(month, table.getColumn("A1.M"));
		assertNull(table.getColumn("Day"));
		// The result follows the table's column order, Year then Sales, not the order asked for,
		// and the id "A1.M" is not matched here, unlike getColumn.
		assertArrayEquals(new MetadataColumnInfo[] { year, sales }, table.getColumns(new String[] { "Sales", "Year", "A1.M" }));

		// Before any hierarchy is added the answer is null, not an empty array.
		assertNull(table.getColumnHierarchies());
		// "Day" is not a column of the table, yet this hierarchy is kept because it also names
		// known columns.
		table.addColumnHierarchy("Calendar", new String[] { "Year", "Day", "Month" });
		table.addColumnHierarchy("Nothing known", new String[] { "Day" });
		// The hierarchy that names only an unknown column is dropped, so one of the two remains.
		assertEquals(1, table.getColumnHierarchies().length);
		assertEquals("Calendar", table.getColumnHierarchy("Calendar").getName());
	}

	@Test
	void aLasrColumnDescribedForTheCache() {
		LasrColumnInfoImpl numeric = new LasrColumnInfoImpl(new LASRColInfo() {
			@Override public String getName() { return "Sales"; }
			@Override public int getSasType() { return 1; }
			@Override public String getFormat() { return "DOLLAR12.2"; }
		});
		// SAS type 1 gives the column type "N".
		assertEquals("N", numeric.getSasColumnType());
		// With no label of its own the label falls back to the name, "Sales".
		assertEquals("Sales", numeric.getLabel());
		assertEquals("DOLLAR12.2", numeric.getSasFormat());

		MetadataColumnInfoImpl region = new MetadataColumnInfoImpl();
		region.setName("Region");
		region.setLabel("Sales region");
		region.setSasColumnType("C");
		// The instance for a missing LASR column takes its type and label from the metadata
		// column.
		LasrColumnInfoImpl missing = LasrColumnInfoImpl.getInstanceForMissingLasrColumn(region);
		assertEquals("C", missing.getSasColumnType());
		assertEquals("Sales region", missing.getLabel());
	}
}
