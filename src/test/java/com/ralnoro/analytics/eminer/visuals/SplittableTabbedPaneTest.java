/*
 * Splits the middle of three tabs, moves its divider, selects the last tab and checks the XML that
 * getState returns. It then applies that XML to a fresh pane of three new pages and checks the
 * split, the selection and the state read back. Malformed XML must raise IllegalArgumentException.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A window's split tab layout is written as XML and restored into a new pane. */
class SplittableTabbedPaneTest {

	/**
	 * Adds the pages as tabs named page0, page1 and so on, in the given order.
	 */
	private static SplittableTabbedPane pane(JPanel... pages) {
		SplittableTabbedPane pane = new SplittableTabbedPane();
		for (int i = 0; i < pages.length; i++) {
			pane.addTab("page" + i, pages[i]);
		}
		return pane;
	}

	@Test
	void splitLayoutIsSavedAndRestored() {
		JPanel table = new JPanel(), graph = new JPanel(), log = new JPanel();
		SplittableTabbedPane pane = pane(table, graph, log);
		pane.split(graph, 2);
		((JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, graph)).setDividerLocation(120);
		pane.setSelectedTab(log);
		String state = pane.getState();
		// The XML records the selected tab index and, for each split tab, its index, the direction
		// passed to split and the divider location.
		assertEquals("<Splits selectedTab=\"2\"><Split tabIndex=\"1\" splitDirection=\"2\" dividerLocation=\"120\"></Split></Splits>", state);

		JPanel table2 = new JPanel(), graph2 = new JPanel(), log2 = new JPanel();
		SplittableTabbedPane restored = pane(table2, graph2, log2);
		restored.setState(state);
		// The restored graph page reports 2, the direction passed to split, and the unsplit table
		// page reports 0.
		assertEquals(2, restored.getTabState(graph2));
		assertEquals(0, restored.getTabState(table2));
		assertSame(log2, restored.getSelectedTab());
		assertEquals(state, restored.getState());

		assertThrows(IllegalArgumentException.class, () -> restored.setState("<Splits"));
	}
}
