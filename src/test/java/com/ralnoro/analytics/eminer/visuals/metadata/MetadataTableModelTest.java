/*
 * Tests MetadataTableModel over a MiningRelationalTable. Two columns built by the column helper
 * must give two rows and six table columns. The test reads table column 0 as the name, 1 as the
 * description, 2 as the length, 3 as the SAS format and 5 as the SAS column type. A table whose
 * columns were never set must give zero rows and zero columns.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.miningresult.MiningColumn;
import com.ralnoro.analytics.eminer.miningresult.MiningRelationalTable;

import org.junit.jupiter.api.Test;

/** The model manager's table of a model's columns (one row a column, one table column an attribute). */
class MetadataTableModelTest {
	/**
	 * Fills every attribute that the table model's columns are checked against.
	 */
	private static MiningColumn column(String name, String desc, int length, String format, String type) {
		MiningColumn c = new MiningColumn();
		c.setName(name);
		c.setDesc(desc);
		c.setColumnLength(length);
		c.setSASFormat(format);
		c.setSASColumnType(type);
		return c;
	}

	@Test
	void listsEachColumnWithItsAttributes() {
		MiningRelationalTable table = new MiningRelationalTable("SCORE_OUT");
		table.setColumns(new MiningRelationalTable.Columns());
		table.getColumns().getColumn().add(column("AGE", "Age in years", 8, "BEST12.", "N"));
		table.getColumns().getColumn().add(column("JOB", "Occupation", 16, "$16.", "C"));
		MetadataTableModel model = new MetadataTableModel(table);
		assertEquals("SCORE_OUT", model.getTableName());
		assertEquals(2, model.getRowCount());
		assertEquals(6, model.getColumnCount());
		assertEquals("JOB", model.getValueAt(1, 0));
		assertEquals("Occupation", model.getValueAt(1, 1));
		// The length must come back as the Integer 8, since assertEquals compares it as an object.
		assertEquals(8, model.getValueAt(0, 2));
		assertEquals("$16.", model.getValueAt(1, 3));
		// Table column 4 is not checked by this test.
		assertEquals("N", model.getValueAt(0, 5));
	}

	@Test
	void aTableWithoutColumnsIsEmpty() {
		// setColumns is never called on this table, and the model must still report an empty table
		// rather than fail.
		MetadataTableModel model = new MetadataTableModel(new MiningRelationalTable("EMPTY"));
		assertEquals(0, model.getRowCount());
		assertEquals(0, model.getColumnCount());
	}
}
