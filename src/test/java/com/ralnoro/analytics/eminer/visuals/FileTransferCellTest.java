package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * A viewer copy that cannot replace the previous one gets the next suffixed name whose file, with
 * the extension, does not exist yet.
 */
class FileTransferCellTest {

	@Test
	void suffixedViewerNameSkipsFilesThatExist() throws Exception {
		File dir = Files.createTempDirectory("viewer").toFile();
		new File(dir, "Property_W1_N_report_3.pdf").createNewFile();
		VisualUtilities.FILE_SUFFIX = 3;
		String name = new FileTransferCell().getModifiedFileName(dir.getPath(), "Property_W1_N_report.pdf", ".pdf");
		assertEquals("Property_W1_N_report_4", name);
	}
}
