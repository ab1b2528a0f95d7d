package com.ralnoro.analytics.eminer.visuals.dswizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.TargetFactory;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The data source wizard's table information page names each property of the chosen table. */
class DSWizardTest {

	@Test
	void tableInformationPageNamesEachProperty() {
		DSWizard wizard = new DSWizard(null, null);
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
		wizard.targetFactory = new TargetFactory();
		page.showPage(1);
		page.hidePage(1);
		page.showPage(1);
		assertEquals(1, page.getComponentCount());
		assertTrue(page.getComponent(0) instanceof JLabel);
	}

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
