package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The moving progress bar turns back into view when its panel is made narrower while the bar is
 * heading right.
 */
class IndeterminateProgressBarTest {

	@Test
	void turnsBackIntoANarrowedPanel() {
		IndeterminateProgressBar bar = new IndeterminateProgressBar();
		Graphics g = new BufferedImage(90, 20, BufferedImage.TYPE_INT_RGB).getGraphics();
		bar.setSize(90, 20);
		bar.start();
		try {
			for (int i = 0; i < 50; i++) {
				bar.paint(g);
			}
			bar.setSize(60, 20);
			for (int i = 0; i < 100; i++) {
				bar.paint(g);
			}
			assertTrue(bar.barPos + 60 / 3 <= 60, "bar at " + bar.barPos);
		} finally {
			bar.stop();
		}
	}
}
