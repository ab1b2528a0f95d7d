/*
 * Tests ConfirmActionPage of LibraryWizard. With a library named MYLIB selected and action type 0,
 * showing the page must produce a label whose text contains a green color style.
 * hasLabelContaining searches nested containers depth first and returns as soon as a label
 * matches.
 */
package com.ralnoro.analytics.eminer.visuals.libwizard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class ConfirmActionPageTest {

	/** After a library action succeeds, the status heading is shown in green. */
	@Test
	void successfulActionShowsAGreenStatusHeading() {
		// The wizard starts with no owner and an empty list of libnames.
		LibraryWizard wizard = new LibraryWizard(null, false, new LibnameTableModel(new ArrayList()));
		LibraryTableCell library = new LibraryTableCell();
		library.setName("MYLIB");
		wizard.setSelectedLibrary(library);
		// Action type 0 is the case this test drives; the green heading is checked once the page
		// has been shown.
		wizard.setLibActionType(0);

		ConfirmActionPage page = (ConfirmActionPage) wizard.getPage("ConfirmAction");
		page.showPage(1);
		assertTrue(hasLabelContaining(page, "color:green"));
	}

	private static boolean hasLabelContaining(Container c, String text) {
		for (Component child : c.getComponents()) {
			// String.valueOf turns a null label text into "null", so a label without text never
			// throws here.
			if (child instanceof JLabel && String.valueOf(((JLabel) child).getText()).contains(text)) {
				return true;
			}
			if (child instanceof Container && hasLabelContaining((Container) child, text)) {
				return true;
			}
		}
		return false;
	}
}
