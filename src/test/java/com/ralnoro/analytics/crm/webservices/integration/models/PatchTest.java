/*
 * Checks that Patch.validate rejects a replace patch on the cellsDynamicWhenRefdByLink path when
 * its value is null.
 */
package com.ralnoro.analytics.crm.webservices.integration.models;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PatchTest {

	@Test
	void aSupportedPatchWithoutAValueIsInvalid() {
		Patch patch = new Patch("replace", "/campaign/flow/cellsDynamicWhenRefdByLink", null);
		assertFalse(Patch.validate(patch));
	}
}
