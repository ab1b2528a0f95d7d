/*
 * createEditMenu copies a popup's contents into a JMenu in their original order, turning each
 * popup separator into a JSeparator at the same position. The popup here has three items and one
 * separator, so the menu is expected to have four components.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.junit.jupiter.api.Test;

/**
 * The Edit menu built from a popup keeps the popup's items in order, with the separators between
 * their groups.
 */
class BuildEditMenuTest {

	@Test
	void keepsTheSeparatorsBetweenItemGroups() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(new JMenuItem("Cut"));
		popup.add(new JMenuItem("Copy"));
		// The separator after Copy should become the JSeparator at index 2 of the menu.
		popup.addSeparator();
		popup.add(new JMenuItem("Select All"));

		// The first argument is null; only the popup supplies the menu's contents.
		JMenu edit = new BuildEditMenu().createEditMenu(null, popup);

		assertEquals(4, edit.getMenuComponentCount());
		assertEquals("Cut", ((JMenuItem) edit.getMenuComponent(0)).getText());
		assertEquals("Copy", ((JMenuItem) edit.getMenuComponent(1)).getText());
		assertTrue(edit.getMenuComponent(2) instanceof JSeparator);
		assertEquals("Select All", ((JMenuItem) edit.getMenuComponent(3)).getText());
	}
}
