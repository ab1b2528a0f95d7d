/*
 * Tests three pages of DSWizard, all built with null constructor arguments: table information,
 * decision matrix and summary. The tests write straight into the wizard's tableMeta map and
 * targetFactory field. The summary test also overrides getRoleLevelCount, getTableName and
 * getTableRole, so the page has data without a data source. find walks the component tree depth
 * first; alignment renders one cell and reads its label's horizontal alignment.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.TargetFactory;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The data source wizard's table information page names each property of the chosen table. */
class DSWizardTest {

	@Test
	void tableInformationPageNamesEachProperty() {
		DSWizard wizard = new DSWizard(null, null);
		// NOBS is put into tableMeta before the page is fetched; the table must show it at row
		// index 6, the seventh row, labelled "Number of rows".
		wizard.tableMeta.put("NOBS", Integer.valueOf(5));
		JTable table = find((Container) wizard.getPage("TableInfo"), JTable.class);
		assertEquals("Property", table.getColumnName(0));
		assertEquals("Number of rows", table.getValueAt(6, 0));
		assertEquals(Integer.valueOf(5), table.getValueAt(6, 1));
	}

	/** Built before the targets are known, the decision matrix page shows one message however often it is entered. */
	@Test
	void decisionMatrixPageShowsOneMessageWhenEnteredAgain() {
		DSWizard wizard = new DSWizard(null, null);
		DSDecisionMatrixPage page = (DSDecisionMatrixPage) wizard.getPage("DecisionMatrix");
		// A new TargetFactory is set after the page has been created, so the page is entered with
		// a factory it did not see when it was built.
		wizard.targetFactory = new TargetFactory();
		page.showPage(1);
		page.hidePage(1);
		page.showPage(1);
		// Showing, hiding and showing the page again still leaves exactly one component, a label.
		assertEquals(1, page.getComponentCount());
		assertTrue(page.getComponent(0) instanceof JLabel);
	}

	/** On the summary page only the count column is right-aligned, wherever the user drags the columns. */
	@Test
	void summaryPageRightAlignsOnlyTheCountColumn() {
		// The anonymous subclass supplies one row of role, level and count, plus a table name and
		// role, so the summary page can be filled.
		DSWizard wizard = new DSWizard(null, null) {
			public DefaultTableModel getRoleLevelCount() {
				return new DefaultTableModel(new Object[][] {{"Input", "Interval", "3"}}, new Object[] {"Role", "Level", "Count"});
			}
			public String getTableName() {
				return "SALES";
			}
			public String getTableRole() {
				return "RAW";
			}
		};
		wizard.tableMeta.put("LIBNAME", "WORK");
		Container page = (Container) wizard.getPage("Summary");
		((DSSummaryPage) page).showPage(1);
		JTable table = find(page, JTable.class);
		// The columns start as Role, Level, Count. Moving column 0 to 2 gives Level, Count, Role,
		// so view column 2 is now Role, which must stay leading. Moving back restores Role, Level,
		// Count, with Count at view column 2 and right-aligned.
		table.moveColumn(0, 2);
		assertEquals(SwingConstants.LEADING, alignment(table, 2));
		table.moveColumn(2, 0);
		assertEquals(SwingConstants.LEADING, alignment(table, 0));
		assertEquals(SwingConstants.RIGHT, alignment(table, 2));
	}

	/**
	 * prepareRenderer sets up the renderer for row 0 at this view column, so the alignment follows
	 * wherever that column has been dragged. The cast expects a label-based renderer.
	 */
	private static int alignment(JTable table, int column) {
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(0, column), 0, column)).getHorizontalAlignment();
	}

	/**
	 * Searches depth first and returns the first component of the given type, or null if there is
	 * none.
	 */
	private static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
