package com.ralnoro.analytics.eminer.plugins.emsmcpi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * A table element made for its owner alone, with no metadata object and no node of its own, has an
 * empty name.
 */
class EMTableElementTest {

	@Test
	void anElementWithNeitherNodeNorMetadataObjectHasAnEmptyName() {
		assertEquals("", new EMTableElement(null).getName());
	}
}
