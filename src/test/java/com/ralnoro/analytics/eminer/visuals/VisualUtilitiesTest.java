package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Writing a report to the file a viewer opens: when that file cannot be written, the report's
 * stream is still closed.
 */
class VisualUtilitiesTest {

	@TempDir
	File dir;

	@Test
	void closesTheReportStreamWhenTheFileCannotBeWritten() {
		final boolean[] closed = { false };
		ByteArrayInputStream in = new ByteArrayInputStream("report".getBytes()) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		assertThrows(IOException.class, () -> VisualUtilities.createReportFileToView(in, dir));
		assertTrue(closed[0]);
	}
}
