/*
 * Tests that SgTableCopy copies the rows selected when the action runs, not when the copier is
 * built. The table selects row 0, the copier is built, row 2 is selected, and the copy must put
 * the variable id line "V" and then "c" on the system clipboard. The system clipboard needs a
 * non-headless AWT toolkit.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Copying table rows to the clipboard. */
class SgTableCopyTest {

	/** A one-column table that is its own data filter. */
	static class Table extends JTable implements DataFilterReadInterface {
		Table() {
			super(new Object[][] { { "a" }, { "b" }, { "c" } }, new Object[] { "V" });
		}

		/**
		 * getValue takes the variable first and the row second, the reverse of the model's
		 * getValueAt(row, column).
		 */
		public Object getValue(int variable, int row) {
			return getModel().getValueAt(row, variable);
		}

		public Object getVariableId(int variable) {
			return "V";
		}

		public int getNumberVariables() {
			return 1;
		}
	}

	@Test
	void copyTakesTheRowsSelectedAtThatTime() throws Exception {
		Table table = new Table();
		table.setRowSelectionInterval(0, 0);
		SgTableCopy copier = new SgTableCopy(table);
		table.setRowSelectionInterval(2, 2);
		copier.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "Copy"));
		// One header line holding the variable id, then one line for the selected row, each ending
		// in a newline.
		assertEquals("V\nc\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}
}
