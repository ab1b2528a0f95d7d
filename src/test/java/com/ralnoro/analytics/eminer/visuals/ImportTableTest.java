package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The import table dialog opens, and closing its window ends it as a cancel.
 */
class ImportTableTest {

	@Test
	void closingTheWindowCancelsTheDialog() throws Exception {
		final ImportTable[] dlg = new ImportTable[1];
		SwingUtilities.invokeAndWait(() -> {
			dlg[0] = new ImportTable();
			dlg[0].dispatchEvent(new WindowEvent(dlg[0], WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(EMDialog.CANCEL, dlg[0].getStatus());
		assertFalse(dlg[0].isDisplayable());
	}
}
