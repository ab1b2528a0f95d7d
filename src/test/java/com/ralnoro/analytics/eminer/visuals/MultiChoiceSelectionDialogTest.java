/*
 * Creates a MultiChoiceSelectionDialog with choices A and B and a stored value string of two
 * quoted entries, Old and B. After doDataExchange(true) it reads the values back and expects only
 * the quoted B, since Old is not among the choices.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.eminer.controls.Choice;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/**
 * The choice dialog preselects the stored values that are among its choices.
 */
class MultiChoiceSelectionDialogTest {

	@Test
	void onlyStoredValuesThatAreChoicesArePreselected() {
		MultiChoiceSelectionDialog dialog = new MultiChoiceSelectionDialog(
				new Choice[] { choice("A"), choice("B") }, "\"Old\" \"B\"");
		// The dialog is disposed in finally, so its window does not outlive a failed assertion.
		try {
			dialog.doDataExchange(true);
			assertEquals("\"B\"", dialog.getValues());
		} finally {
			dialog.dispose();
		}
	}

	@SuppressWarnings("serial")
	private static Choice choice(final String value) {
		// A minimal Choice whose raw and display values are the same string and which is always
		// enabled; applyResource does nothing.
		return new Choice() {
			public String getRawValue() {
				return value;
			}

			public String getDisplayValue() {
				return value;
			}

			public boolean isEnabled() {
				return true;
			}

			public void applyResource(ResourceBundle rb) {
			}
		};
	}
}
