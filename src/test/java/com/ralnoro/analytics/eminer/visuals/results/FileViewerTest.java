package com.ralnoro.analytics.eminer.visuals.results;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The name of the local copy that a report viewer opens when an older copy is still in use. */
class FileViewerTest {

	@TempDir
	File dir;

	@Test
	void skipsASuffixedCopyThatAlreadyExists() throws Exception {
		int n = VisualUtilities.FILE_SUFFIX;
		new File(dir, "Results_W1_N2_report_" + n + ".pdf").createNewFile();
		String name = new FileViewer().getModifiedFileName(dir.getPath(), "Results_W1_N2_report.pdf", ".pdf");
		assertTrue(name.startsWith("Results_W1_N2_report_"), name);
		assertFalse(new File(dir, name + ".pdf").exists(), name);
	}
}
