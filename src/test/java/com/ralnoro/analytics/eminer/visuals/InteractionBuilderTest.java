/*
 * Builds an InteractionBuilder over two variables with one existing term and finds its lists and
 * buttons by walking its component tree. The test selects the term and then a variable, and
 * expects the variable to stay selected, the term selection to be cleared and the first button to
 * be enabled.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

/**
 * Building an interaction: picking a variable while a term is selected keeps the variable picked,
 * clears the term and lets the variable be added.
 */
class InteractionBuilderTest {

	/**
	 * Depth-first walk that adds each descendant of c that is an instance of type, in child order;
	 * matches are still searched, so a nested match is found as well.
	 */
	private static <T> void collect(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	@Test
	void pickingAVariableAfterATermKeepsItReadyToAdd() {
		InteractionBuilder builder = new InteractionBuilder(new ArrayList<String>(Arrays.asList("AGE", "INCOME")));
		builder.setTerms(new String[] { "AGE" });
		List<JList> lists = new ArrayList<JList>();
		collect(builder, JList.class, lists);
		List<JButton> buttons = new ArrayList<JButton>();
		collect(builder, JButton.class, buttons);
		// Lists and buttons are taken by their position in traversal order, so the test depends on
		// the variable list coming before the term list and on the add button being the first
		// button found.
		JList vars = lists.get(0);
		JList terms = lists.get(1);
		JButton add = buttons.get(0);

		// The term is selected first, then the variable, because the selection of the variable is
		// what must clear the term.
		terms.setSelectedIndex(0);
		vars.setSelectedIndex(1);

		assertEquals("INCOME", vars.getSelectedValue());
		assertTrue(terms.isSelectionEmpty());
		assertTrue(add.isEnabled());
	}
}
