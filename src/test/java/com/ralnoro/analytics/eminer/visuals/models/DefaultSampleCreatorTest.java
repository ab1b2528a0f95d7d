/*
 * Tests the SAS code DefaultSampleCreator generates for source table LIB.T with MAX_DOWNLOAD_SIZE.
 * The code must start with the %exploreObs call for that table and end with a sample size taken
 * from the &_exploreobs_max macro variable.
 */
package com.ralnoro.analytics.eminer.visuals.models;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The sample call that the explore window submits for a table. */
class DefaultSampleCreatorTest {

	@Test
	void maximumDownloadSizeUsesTheMaximumCountOfTheExploreSettings() {
		// The creator is built with a null argument; generating the code needs only the table and
		// the size constraint.
		DefaultSampleCreator creator = new DefaultSampleCreator(null);
		creator.setSourceTable("LIB.T");
		creator.setSizeConstraint(DefaultSampleCreator.MAX_DOWNLOAD_SIZE);
		String code = creator.generateSASCode();
		assertTrue(code.startsWith("%exploreObs(data=LIB.T);\n"), code);
		assertTrue(code.endsWith("samplesize=&_exploreobs_max);"), code);
	}
}
