package com.ralnoro.analytics.eminer.visuals.codenode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The dialog choosing the code node's panes opens centred over its frame, which stays put. */
class CodeNodeSelectViewDialogTest {

	@Test
	void opensCentredOverTheFrameWithoutMovingIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			frame.setBounds(100, 100, 800, 600);
			CodeNodeSelectViewDialog dialog = new CodeNodeSelectViewDialog(frame, true);

			assertEquals(new Point(100, 100), frame.getLocation());
			assertEquals(new Point(350, 295), dialog.getLocation());
			dialog.dispose();
			frame.dispose();
		});
	}
}
